package unnamed;

import main.GameCanvas;

final class RefreshAction implements Action {
	RefreshAction(SendSmsAction owner) {
	}

	/**
	 * Only closes the dialog and changes no game state, for follow-ups that need nothing else.
	 */
	public final void run() {
		GameCanvas.closeDialog();
	}
}
