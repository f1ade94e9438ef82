/*
 * Closes the open GameCanvas dialog and does nothing else.
 */
package unnamed;

import main.GameCanvas;

final class ReturnToGameAction
implements Action {
    ReturnToGameAction(PurchaseMenuAction purchaseMenuAction) {
    }

    public final void run() {
        GameCanvas.closeDialog();
    }
}
