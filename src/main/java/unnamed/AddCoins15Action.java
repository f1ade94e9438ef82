package unnamed;

import main.GameCanvas;

final class AddCoins15Action implements Action {
	AddCoins15Action(Purchase15StartAction owner) {
	}

	public final void run() {
		// Saved at once so the 15-life grant persists even if the app closes before the next save.
		GameCanvas.lives += 15;
		RecordStorage.saveInt(GameCanvas.livesKey, GameCanvas.lives);
		GameCanvas.closeDialog();
	}
}
