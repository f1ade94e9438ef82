/*
 * Success follow-up for the 5-life offer: adds five lives, saves the balance and closes the
 * dialog.
 */
package unnamed;

import main.GameCanvas;

final class AddCoins5Action implements Action {
	AddCoins5Action(SendSmsAction owner) {
	}

	public final void run() {
		GameCanvas.lives += 5;
		RecordStorage.saveInt(GameCanvas.livesKey, GameCanvas.lives);
		GameCanvas.closeDialog();
	}
}
