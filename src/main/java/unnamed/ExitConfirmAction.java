/*
 * Asks the player to confirm leaving the board; only the yes answer acts, by calling
 * GemBoardScreen.quitLevel.
 */
package unnamed;

import main.GameCanvas;

final class ExitConfirmAction implements Action {
	private GemBoardScreen state;

	ExitConfirmAction(GemBoardScreen board) {
		state = board;
	}

	public final void run() {
		GameCanvas.showConfirm("Bạn có muốn thoát không?", new ExitYesAction(this));
	}
}
