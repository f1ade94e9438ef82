/*
 * Sends the DB request with the player name from LevelScreen2; PurchaseMenuAction confirms it for
 * slot 1.
 */
package unnamed;

import main.NuoiThuMidlet;

final class DbStartAction implements Action {
	DbStartAction(PurchaseMenuAction owner) {
	}

	public final void run() {
		// Code "8712"; success adds 5 to GemBoardScreen.bombCount.
		NuoiThuMidlet.startRequest("GTV CCS DB " + LevelScreen2.playerName, "8712", new DbSuccessAction(this),
				new DbFailAction(this));
	}
}
