package unnamed;

import main.GameCanvas;

/**
 * Runs the shop panel's chosen row: rows 1 to 3 offer extra moves or time, row 4 colour bombs.
 */
final class MainMenu implements Action {
	MainMenu(MenuScreen owner) {
	}

	public final void run() {
		if (MenuScreen.selectedOption == 4) {
			GameCanvas.showConfirm("Bạn có muốn mua thêm 5 candy đặc biệt với giá 00.VND không?", new HintPurchase(this));
		} else {
			new PurchaseOfferAction(this).run();
		}
	}
}
