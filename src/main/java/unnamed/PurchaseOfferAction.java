package unnamed;

import main.GameCanvas;

final class PurchaseOfferAction implements Action {
	PurchaseOfferAction(MainMenu owner) {
	}

	/**
	 * Asks first; only the yes answer sends the request through PurchaseStartAction.
	 */
	public final void run() {
		GameCanvas.showConfirm("Bạn có muốn mua thêm 15 nước đi hoặc 30 giây với giá 00.VND không?",
				new PurchaseStartAction(this));
	}
}
