package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class PurchaseMenuAction implements Action {
	private LevelScreen2 data;

	PurchaseMenuAction(LevelScreen2 parent) {
		data = parent;
	}

	/**
	 * focus 2 is set to 1 only after the focus-1 check has run, so one run never takes both
	 * branches.
	 */
	public final void run() {
		if (LevelScreen2.focus == 1) {
			// selectedSlot picks the offer: 1 is DbStartAction, 2 the X2 offer, 3 a list of life
			// offers.
			if (LevelScreen2.selectedSlot == 1) {
				GameCanvas.showConfirm("Bạn có muốn mua thêm 5 candy đặc biệt với giá 00.VND không?",
						new DbStartAction(this));
			}
			if (LevelScreen2.selectedSlot == 2) {
				// X2SuccessAction sets difficulty to 1; after that only a notice is shown.
				if (GemBoardScreen.difficulty == 0) {
					GameCanvas.showConfirm("Bạn có muốn mua nhân đôi điểm với giá 0.VND không?",
							new X2StartAction(this));
				} else {
					GameCanvas.showInfo("Bạn đã mua nhân đôi kinh nghiệm này rồi",
							new ReturnToGameAction(this));
				}
			}
			if (LevelScreen2.selectedSlot == 3) {
				Vector options = new Vector();
				options.addElement(new MenuItem("5 mạng (0.VND)", new PurchaseFullAction(this)));
				options.addElement(new MenuItem("10 mạng (00.VND)", new CoinPurchaseAction(this)));
				options.addElement(new MenuItem("15 mạng (00.VND)", new SmsPurchaseAction(this)));
				options.addElement(new MenuItem("Không", new CloseDialogAction(this)));
				GameCanvas.showMenu("Bạn có muốn mua thêm mạng", options);
			}
		}
		if (LevelScreen2.focus == 2) {
			LevelScreen2.focus = 1;
			// With lives left the level starts; at zero or below the life offers come first.
			if (GameCanvas.lives > 0) {
				LevelScreen2.openStartMenu();
			} else {
				Vector options = new Vector();
				options.addElement(new MenuItem("5 mạng (0.VND)", new SendSmsAction(this)));
				options.addElement(new MenuItem("10 mạng (00.VND)", new Purchase10StartAction(this)));
				options.addElement(new MenuItem("15 mạng (00.VND)", new Purchase15StartAction(this)));
				options.addElement(new MenuItem("Không", new PurchaseCancelAction(this)));
				GameCanvas.showMenu("Bạn có muốn mua thêm mạng", options);
			}
		}
	}
}
