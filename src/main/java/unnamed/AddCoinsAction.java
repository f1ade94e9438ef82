package unnamed;

import main.GameCanvas;

/**
 * Success outcome that adds 10 lives and saves them. Only the low byte is kept.
 */
final class AddCoinsAction
implements Action {
    AddCoinsAction(CoinPurchaseAction coinPurchaseAction) {
    }

    public final void onAction() {
        GameCanvas.lives += 10;
        RecordStorage.saveInt(GameCanvas.livesRecordName, GameCanvas.lives);
        GameCanvas.returnToGame();
    }
}
