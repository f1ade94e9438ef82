package unnamed;

import main.GameCanvas;

final class AddPointsAction implements Action {
    AddPointsAction(PurchaseFullAction owner) {
    }

    /**
     * Adds 5 lives and stores them immediately, so the total survives a restart.
     */
    public final void run() {
        GameCanvas.lives += 5;
        RecordStorage.saveInt(GameCanvas.livesKey, GameCanvas.lives);
        GameCanvas.closeDialog();
    }
}
