package unnamed;

import main.GameCanvas;

final class PurchaseCancelAction implements Action {
	PurchaseCancelAction(PurchaseMenuAction owner) {
	}

	/**
	 * Choosing "Không" closes the offer with no request sent; the dialog just closes.
	 */
	public final void run() {
		GameCanvas.closeDialog();
	}
}
