/*
 * Action, passed to the confirm dialog by OpenWebsiteAction, that calls
 * LevelSelectScreen.storeTimeAndExit when run.
 */
package unnamed;

final class NewGameAction
        implements Action {

    NewGameAction(OpenWebsiteAction openwebsiteaction) {
        this.parentLevelSelectScreen = openwebsiteaction;
    }

    public final void run() {
        LevelSelectScreen.storeTimeAndExit();
    }

    private OpenWebsiteAction parentLevelSelectScreen;
}
