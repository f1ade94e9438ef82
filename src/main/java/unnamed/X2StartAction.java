/*
 * Sends the X2 request with code 8512; on success X2SuccessAction sets GemBoardScreen.difficulty
 * to 1.
 */
package unnamed;

import main.NuoiThuMidlet;

final class X2StartAction implements Action {
	X2StartAction(PurchaseMenuAction owner) {
	}

	public final void run() {
		NuoiThuMidlet.startRequest("GTV CCS X2 " + LevelScreen2.playerName, "8512", new X2SuccessAction(this),
				new X2FailAction(this));
	}
}
