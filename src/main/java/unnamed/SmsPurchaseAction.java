package unnamed;

import main.NuoiThuMidlet;

final class SmsPurchaseAction implements Action {
    SmsPurchaseAction(PurchaseMenuAction owner) {
    }

    /**
     * Sends "GTV CCS MM " plus the player name to 8712, with RewardAction and CloseAction as
     * handlers.
     */
    public final void run() {
        NuoiThuMidlet.startRequest((new StringBuffer("GTV CCS MM ")).append(LevelScreen2.playerName).toString(), "8712", new RewardAction(this), new CloseAction(this));
    }
}
