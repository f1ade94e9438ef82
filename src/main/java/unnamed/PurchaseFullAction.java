/*
 * Starts a request with a message built from LevelScreen2.playerName, passing AddPointsAction and
 * DismissMenuAction as its follow-up actions.
 */
package unnamed;

import main.NuoiThuMidlet;

final class PurchaseFullAction
implements Action {
    PurchaseFullAction(PurchaseMenuAction purchaseMenuAction) {
    }

    public final void run() {
        NuoiThuMidlet.startRequest("GTV CCS MM " + LevelScreen2.playerName, "8512", new AddPointsAction(this), new DismissMenuAction(this));
    }
}
