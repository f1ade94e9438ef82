/*
 * Failure follow-up of the double-score request; difficulty stays 0, so the offer remains.
 */
package unnamed;

import main.GameCanvas;

final class X2FailAction implements Action {
	X2FailAction(X2StartAction owner) {
	}

	public final void run() {
		GameCanvas.closeDialog();
	}
}
