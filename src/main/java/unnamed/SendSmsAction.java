/*
 * Action that starts an SMS request carrying the player name, passing AddCoins5Action and
 * RefreshAction as its two callbacks.
 */
package unnamed;

import main.NuoiThuMidlet;

final class SendSmsAction
        implements Action {

    SendSmsAction(PurchaseMenuAction purchasemenuaction) {
    }

    public final void run() {
        NuoiThuMidlet.startRequest("GTV CCS MM " + LevelScreen2.playerName, "8512", new AddCoins5Action(this), new RefreshAction(this));
    }
}
