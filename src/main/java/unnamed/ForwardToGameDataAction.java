/*
 * Opens the level menu through the static LevelScreen2.openLevelMenu call.
 */
package unnamed;

final class ForwardToGameDataAction implements Action {
	private LevelScreen2 gameData;

	ForwardToGameDataAction(LevelScreen2 data) {
		gameData = data;
	}

	public final void run() {
		LevelScreen2.openLevelMenu();
	}
}
