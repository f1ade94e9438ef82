package unnamed;

final class InitSettingsAction implements Action {
	InitSettingsAction(GemBoardScreen board) {
	}

	/**
	 * Pauses the board timer and passes the level's move and time limits to MenuScreen.
	 */
	public final void run() {
		GemBoardScreen.timerPaused = true;
		MenuScreen.isOpen = true;
		MenuScreen.countMode = LevelScreen2.levelStats.moves;
		MenuScreen.timeMode = LevelScreen2.levelStats.time;
	}
}
