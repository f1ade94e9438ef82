package unnamed;

import main.GameCanvas;

final class Purchase10FailAction implements Action {
	Purchase10FailAction(Purchase10StartAction owner) {
	}

	public final void run() {
		// A failed request changes no lives or state; the dialog only closes.
		GameCanvas.closeDialog();
	}
}
