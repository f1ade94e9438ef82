/*
 * Action that closes the open dialog; the constructor argument is not kept.
 */
package unnamed;

final class CancelAction
        implements Action {

    CancelAction(HintPurchase purchase) {
    }

    public final void run() {
        main.GameCanvas.closeDialog();
    }
}
