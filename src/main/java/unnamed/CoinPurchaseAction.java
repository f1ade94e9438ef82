package unnamed;

import main.NuoiThuMidlet;

/**
 * Starts a request with the player name. Success adds lives through AddCoinsAction.
 */
final class CoinPurchaseAction
implements Action {
    CoinPurchaseAction(PurchaseMenuAction purchaseMenuAction) {
    }

    public final void run() {
        NuoiThuMidlet.startRequest(new StringBuffer("GTV CCS MM ").append(LevelScreen2.playerName).toString(), "8612", new AddCoinsAction(this), new ResumeAction(this));
    }
}
