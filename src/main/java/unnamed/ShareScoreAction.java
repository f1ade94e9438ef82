/*
 * Starts a request with a message built from LevelScreen.playerName, passing ShareConfirmAction
 * and ShareCancelAction as its follow-up actions.
 */
package unnamed;

import main.NuoiThuMidlet;

final class ShareScoreAction
implements Action {
    ShareScoreAction(LevelScreen levelScreen) {
    }

    public final void run() {
        NuoiThuMidlet.startRequest("GTV CCS SS " + LevelScreen.playerName, "8712", new ShareConfirmAction(this), new ShareCancelAction(this));
    }
}
