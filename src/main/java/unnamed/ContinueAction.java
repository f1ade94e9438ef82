/*
 * Action whose run reloads the stage data through the static LevelSelectScreen.reloadStageData
 * call.
 */
package unnamed;

final class ContinueAction
        implements Action {

    ContinueAction(LevelSelectScreen levelselectscreen) {
        this.levelSelectScreen = levelselectscreen;
    }

    public final void run() {
        LevelSelectScreen.reloadStageData();
    }

    private LevelSelectScreen levelSelectScreen;
}
