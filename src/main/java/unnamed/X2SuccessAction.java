package unnamed;

import main.GameCanvas;

final class X2SuccessAction implements Action {
	X2SuccessAction(X2StartAction owner) {
	}

	public final void run() {
		// 1 marks the double as bought until GameScreen.show resets it to 0.
		GemBoardScreen.difficulty = 1;
		GameCanvas.closeDialog();
	}
}
