package unnamed;

import main.NuoiThuMidlet;

final class HintPurchase implements Action {
	HintPurchase(MainMenu owner) {
	}

	/**
	 * The same request as DbStartAction: success adds 5 colour bombs through RewardPromptAction.
	 */
	public final void run() {
		NuoiThuMidlet.startRequest("GTV CCS DB " + LevelScreen2.playerName, "8712", new RewardPromptAction(this),
				new CancelAction(this));
	}
}
