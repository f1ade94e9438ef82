package unnamed;

import main.GameCanvas;

final class DbSuccessAction implements Action {
	DbSuccessAction(DbStartAction owner) {
	}

	public final void run() {
		// Adds 5 to bombCount and closes the dialog; nothing is persisted in this method.
		GemBoardScreen.bombCount += 5;
		GameCanvas.closeDialog();
	}
}
