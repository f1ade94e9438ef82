package unnamed;

import main.GameCanvas;

final class BonusGrantAction implements Action {
	BonusGrantAction(PurchaseStartAction owner) {
	}

	public final void run() {
		// A value of -1 is left alone, so only counters in use get +15 moves or +30 time.
		if (GemBoardScreen.movesLeft != -1) {
			GemBoardScreen.movesLeft += 15;
		}
		if (GemBoardScreen.timeLeft != -1) {
			GemBoardScreen.timeLeft += 30;
		}
		GameCanvas.closeDialog();
	}
}
