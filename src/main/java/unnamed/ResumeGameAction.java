/*
 * Ends the board from a dialog: clearing started stops destroyApp from charging again, the score
 * moves to GameScreen, and GameScreen.show charges one life.
 */
package unnamed;

import main.GameCanvas;

final class ResumeGameAction implements Action {
	ResumeGameAction(GemBoardScreen parent) {
	}

	public final void run() {
		GameCanvas.closeDialog();
		GemBoardScreen.started = 0;
		GameScreen.score = GemBoardScreen.score;
		GemBoardScreen.score = 0;
		GameScreen.getInstance().show();
	}
}
