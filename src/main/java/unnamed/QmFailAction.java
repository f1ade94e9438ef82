/*
 * Failure follow-up of the level-skip request: closes the dialog and changes no level or score
 * state.
 */
package unnamed;

import main.GameCanvas;

final class QmFailAction implements Action {
	QmFailAction(QmStartAction owner) {
	}

	public final void run() {
		GameCanvas.closeDialog();
	}
}
