/*
 * Action that closes the open dialog; the constructor argument is not kept.
 */
package unnamed;

final class CloseDialogAction implements Action {

    CloseDialogAction(PurchaseMenuAction purchasemenuaction) {
    }

    public final void run() {
        main.GameCanvas.closeDialog();
    }
}
