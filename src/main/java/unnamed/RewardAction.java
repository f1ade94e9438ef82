/*
 * Action that adds 15 lives, saves the new total under the lives key and then closes the dialog.
 */
package unnamed;

final class RewardAction implements Action {

    RewardAction(SmsPurchaseAction action) {
    }

    public final void run() {
        main.GameCanvas.lives += 15;
        RecordStorage.saveInt(main.GameCanvas.livesKey, main.GameCanvas.lives);
        main.GameCanvas.closeDialog();
    }
}
