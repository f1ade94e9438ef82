package unnamed;

final class ExitYesAction implements Action {
	private ExitConfirmAction parent;

	ExitYesAction(ExitConfirmAction owner) {
		parent = owner;
	}

	/**
	 * Confirming restarts the board through GemBoardScreen.quitLevel.
	 */
	public final void run() {
		GemBoardScreen.quitLevel();
	}
}
