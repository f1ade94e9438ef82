/*
 * Only closes the open GameCanvas dialog and changes no other state.
 */
package unnamed;

import main.GameCanvas;

final class ShareConfirmAction
implements Action {
    ShareConfirmAction(ShareScoreAction shareScoreAction) {
    }

    public final void run() {
        GameCanvas.closeDialog();
    }
}
