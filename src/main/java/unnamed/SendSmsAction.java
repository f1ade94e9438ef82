package unnamed;

import main.NuoiThuMidlet;

/**
 * Sends a request with playerName appended. The two callbacks handle its two outcomes.
 */
final class SendSmsAction
        implements Action {

    SendSmsAction(PurchaseMenuAction purchasemenuaction) {
    }

    public final void run() {
        NuoiThuMidlet.startRequest((new StringBuffer("GTV CCS MM ")).append(LevelScreen2.playerName).toString(), "8512", new AddCoins5Action(this), new RefreshAction(this));
    }
}
