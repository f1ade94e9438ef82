/*
 * Sends a request joining MenuScreen.labelFive and labelOne, the player name set in startApp;
 * success adds bonus moves or time.
 */
package unnamed;

import main.NuoiThuMidlet;

final class PurchaseStartAction implements Action {
	PurchaseStartAction(PurchaseOfferAction owner) {
	}

	public final void run() {
		NuoiThuMidlet.startRequest(MenuScreen.labelFive + " " + MenuScreen.labelOne, "8712", new BonusGrantAction(this),
				new PurchaseFailAction(this));
	}
}
