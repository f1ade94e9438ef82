/*
 * Starts a NuoiThuMidlet request whose text ends with the player name, passing RewardAction and
 * CloseAction as callbacks.
 */
package unnamed;

import main.NuoiThuMidlet;

final class SmsPurchaseAction implements Action {
    SmsPurchaseAction(PurchaseMenuAction owner) {
    }

    public final void run() {
        NuoiThuMidlet.startRequest("GTV CCS MM " + LevelScreen2.playerName, "8712", new RewardAction(this), new CloseAction(this));
    }
}
