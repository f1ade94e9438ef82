package unnamed;

import main.NuoiThuMidlet;

final class CtStartAction implements Action {
	CtStartAction(GemBoardScreen board) {
	}

	/**
	 * Success lets the round go on; failure ends it through GameScreen.show.
	 */
	public final void run() {
		NuoiThuMidlet.startRequest("GTV CCS CT " + LevelScreen2.playerName, "8712", new CtSuccessAction(this),
				new CtFailAction(this));
	}
}
