package unnamed;

import main.GameCanvas;

final class AddCoins10Action implements Action {
	AddCoins10Action(Purchase10StartAction owner) {
	}

	public final void run() {
		// Adds and persists in one step; coinsKey holds the saved balance.
		GameCanvas.coins += 10;
		RecordStorage.saveInt(GameCanvas.coinsKey, GameCanvas.coins);
		GameCanvas.refreshScreen();
	}
}
