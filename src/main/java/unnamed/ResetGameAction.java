/*
 * Exit action of GameScreen: clears the board score and shows level selection.
 */
package unnamed;

final class ResetGameAction implements Action {
	private GameScreen screen;

	ResetGameAction(GameScreen parent) {
		screen = parent;
	}

	public final void run() {
		GameScreen.resetAndReturn();
	}
}
