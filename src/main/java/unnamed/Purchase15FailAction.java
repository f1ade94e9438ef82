package unnamed;

import main.GameCanvas;

final class Purchase15FailAction implements Action {
	Purchase15FailAction(Purchase15StartAction owner) {
	}

	public final void run() {
		// Failure leaves lives untouched; the dialog only closes.
		GameCanvas.closeDialog();
	}
}
