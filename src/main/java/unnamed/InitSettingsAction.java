/*
 * Pauses the board timer and opens MenuScreen, passing the level's move and time limits, where -1
 * means none.
 */
package unnamed;

final class InitSettingsAction implements Action {
	InitSettingsAction(GemBoardScreen board) {
	}

	public final void run() {
		GemBoardScreen.timerPaused = true;
		MenuScreen.isOpen = true;
		MenuScreen.moveLimit = LevelScreen2.levelStats.moves;
		MenuScreen.timeLimit = LevelScreen2.levelStats.time;
	}
}
