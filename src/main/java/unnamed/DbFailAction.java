package unnamed;

import main.GameCanvas;

final class DbFailAction implements Action {
	DbFailAction(DbStartAction owner) {
	}

	/**
	 * Failure grants nothing and only closes the dialog.
	 */
	public final void run() {
		GameCanvas.closeDialog();
	}
}
