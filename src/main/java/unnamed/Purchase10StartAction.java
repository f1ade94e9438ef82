package unnamed;

import main.NuoiThuMidlet;

final class Purchase10StartAction implements Action {
	Purchase10StartAction(PurchaseMenuAction owner) {
	}

	public final void run() {
		// Same message as Purchase15StartAction, but with code "8612" and a 10-life reward.
		NuoiThuMidlet.startRequest("GTV CCS MM " + LevelScreen2.playerName, "8612", new AddCoins10Action(this),
				new Purchase10FailAction(this));
	}
}
