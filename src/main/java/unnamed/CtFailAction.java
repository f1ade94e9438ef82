package unnamed;

import main.GameCanvas;

final class CtFailAction implements Action {
	CtFailAction(CtStartAction owner) {
	}

	/**
	 * Copies the score, clears it, then ends the turn, which costs a life.
	 */
	public final void run() {
		GameCanvas.closeDialog();
		GemBoardScreen.started = 0;
		GameScreen.score = GemBoardScreen.score;
		GemBoardScreen.score = 0;
		GameScreen.getInstance().show();
	}
}
