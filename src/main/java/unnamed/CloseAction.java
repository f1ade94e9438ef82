/*
 * Action that closes the open dialog; the constructor argument is not kept.
 */
package unnamed;

final class CloseAction implements Action {

    CloseAction(SmsPurchaseAction action) {
    }

    public final void run() {
        main.GameCanvas.closeDialog();
    }
}
