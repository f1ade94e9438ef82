package unnamed;

import main.GameCanvas;

final class PurchaseFailAction implements Action {
	PurchaseFailAction(PurchaseStartAction owner) {
	}

	public final void run() {
		// A failed request grants nothing; the dialog only closes.
		GameCanvas.closeDialog();
	}
}
