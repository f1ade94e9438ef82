package unnamed;

final class ShowHomeAction implements Action {
	private GameScreen screen;

	ShowHomeAction(GameScreen parent) {
		screen = parent;
	}

	/**
	 * Bound to retryButton, which the OK tap in GameScreen.handleInput runs.
	 */
	public final void run() {
		GameScreen.showHome();
	}
}
