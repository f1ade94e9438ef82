/*
 * Adds ten lives, stores the new count under GameCanvas.livesKey and closes the open dialog.
 */
package unnamed;

import main.GameCanvas;

final class AddCoinsAction
implements Action {
    AddCoinsAction(CoinPurchaseAction coinPurchaseAction) {
    }

    public final void run() {
        GameCanvas.lives += 10;
        RecordStorage.saveInt(GameCanvas.livesKey, GameCanvas.lives);
        GameCanvas.closeDialog();
    }
}
