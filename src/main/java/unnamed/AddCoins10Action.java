package unnamed;

import main.GameCanvas;

final class AddCoins10Action implements Action {
	AddCoins10Action(Purchase10StartAction owner) {
	}

	public final void run() {
		// Adds and persists in one step; livesKey holds the saved balance.
		GameCanvas.lives += 10;
		RecordStorage.saveInt(GameCanvas.livesKey, GameCanvas.lives);
		GameCanvas.closeDialog();
	}
}
