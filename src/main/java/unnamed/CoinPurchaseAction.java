/*
 * Starts a request with a message built from LevelScreen2.playerName, passing AddCoinsAction and
 * ResumeAction as its two follow-up actions.
 */
package unnamed;

import main.NuoiThuMidlet;

final class CoinPurchaseAction
implements Action {
    CoinPurchaseAction(PurchaseMenuAction purchaseMenuAction) {
    }

    public final void run() {
        NuoiThuMidlet.startRequest("GTV CCS MM " + LevelScreen2.playerName, "8612", new AddCoinsAction(this), new ResumeAction(this));
    }
}
