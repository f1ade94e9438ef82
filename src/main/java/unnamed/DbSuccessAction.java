package unnamed;

import main.GameCanvas;

final class DbSuccessAction implements Action {
	DbSuccessAction(DbStartAction owner) {
	}

	public final void run() {
		// Adds 5 to hintCount and closes the dialog; nothing is persisted in this method.
		GemBoardScreen.hintCount += 5;
		GameCanvas.closeDialog();
	}
}
