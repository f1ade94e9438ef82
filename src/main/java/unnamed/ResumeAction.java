/*
 * Action whose run only closes the open dialog via GameCanvas.closeDialog.
 */
package unnamed;

import main.GameCanvas;

final class ResumeAction implements Action {
    ResumeAction(CoinPurchaseAction owner) {
    }

    public final void run() {
        GameCanvas.closeDialog();
    }
}
