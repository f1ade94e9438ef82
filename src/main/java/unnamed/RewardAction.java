package unnamed;

/**
 * Adds 15 lives and saves the total before closing the dialog.
 */
final class RewardAction implements Action {

    RewardAction(SmsPurchaseAction action) {
    }

    public final void run() {
        main.GameCanvas.coins += 15;
        RecordStorage.saveInt(main.GameCanvas.coinsKey, main.GameCanvas.coins);
        main.GameCanvas.refreshScreen();
    }
}
