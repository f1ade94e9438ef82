/*
 * Runs the LevelScreen button chosen by mode: 1 returns to LevelScreen2, 2 advances the stage, and
 * any other value does nothing.
 */
package unnamed;

final class ModeSelectAction
implements Action {
    private LevelScreen screen;

    ModeSelectAction(LevelScreen levelScreen) {
        this.screen = levelScreen;
    }

    public final void run() {
        if (LevelScreen.mode == 1) {
            LevelScreen.continueGame();
        }
        if (LevelScreen.mode == 2) {
            LevelScreen.advanceStage();
        }
    }
}
