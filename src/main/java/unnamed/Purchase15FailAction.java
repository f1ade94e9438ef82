package unnamed;

import main.GameCanvas;

final class Purchase15FailAction implements Action {
	Purchase15FailAction(Purchase15StartAction owner) {
	}

	public final void run() {
		// Failure leaves coins untouched; the screen is only redrawn.
		GameCanvas.refreshScreen();
	}
}
