package unnamed;

import main.NuoiThuMidlet;

final class Purchase15StartAction implements Action {
	Purchase15StartAction(PurchaseMenuAction owner) {
	}

	public final void run() {
		// Same message as the 10-life offer; only code "8712" and the 15-life reward differ.
		NuoiThuMidlet.startRequest("GTV CCS MM " + LevelScreen2.playerName, "8712", new AddCoins15Action(this),
				new Purchase15FailAction(this));
	}
}
