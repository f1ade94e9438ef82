package unnamed;

import main.GameCanvas;

final class AddCoins15Action implements Action {
	AddCoins15Action(Purchase15StartAction owner) {
	}

	public final void run() {
		// Saved at once so the 15-coin grant persists even if the app closes before the next save.
		GameCanvas.coins += 15;
		RecordStorage.saveInt(GameCanvas.coinsKey, GameCanvas.coins);
		GameCanvas.refreshScreen();
	}
}
