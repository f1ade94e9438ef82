package unnamed;

import main.GameCanvas;

final class DbFailAction implements Action {
	DbFailAction(DbStartAction owner) {
	}

	/**
	 * Failure grants nothing and only redraws.
	 */
	public final void run() {
		GameCanvas.refreshScreen();
	}
}
