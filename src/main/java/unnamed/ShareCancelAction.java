/*
 * Closes the open GameCanvas dialog, just as ShareConfirmAction does.
 */
package unnamed;

import main.GameCanvas;

final class ShareCancelAction
implements Action {
    ShareCancelAction(ShareScoreAction shareScoreAction) {
    }

    public final void run() {
        GameCanvas.closeDialog();
    }
}
