/*
 * Reloads the level screen through the static MainMenuScreen.reloadLevelScreen call.
 */
package unnamed;

final class ForwardToShopAction implements Action {
	private MainMenuScreen controller;

	ForwardToShopAction(MainMenuScreen parent) {
		controller = parent;
	}

	public final void run() {
		MainMenuScreen.reloadLevelScreen();
	}
}
