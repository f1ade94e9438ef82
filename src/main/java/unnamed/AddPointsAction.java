package unnamed;

import main.GameCanvas;

final class AddPointsAction implements Action {
    AddPointsAction(PurchaseFullAction owner) {
    }

    /**
     * Adds 5 coins and stores them immediately, so the total survives a restart.
     */
    public final void run() {
        GameCanvas.coins += 5;
        RecordStorage.saveInt(GameCanvas.coinsKey, GameCanvas.coins);
        GameCanvas.refreshScreen();
    }
}
