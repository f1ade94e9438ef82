/*
 * Moves to the next level, if there is one, and shows level selection, through
 * LevelScreen.advanceStage.
 */
package unnamed;

final class AdvanceStageAction
implements Action {
    private LevelScreen screen;

    AdvanceStageAction(LevelScreen levelScreen) {
        this.screen = levelScreen;
    }

    public final void run() {
        LevelScreen.advanceStage();
    }
}
