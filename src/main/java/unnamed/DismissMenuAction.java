/*
 * Action that only closes the current dialog through GameCanvas.closeDialog.
 */
package unnamed;

import main.GameCanvas;

final class DismissMenuAction implements Action {
    DismissMenuAction(PurchaseFullAction owner) {
    }

    public final void run() {
        GameCanvas.closeDialog();
    }
}
