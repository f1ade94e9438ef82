/*
 * Action that closes the info dialog RewardPromptAction opens after granting bombs.
 */
package unnamed;

final class OkAction implements Action {

    OkAction(RewardPromptAction rewardpromptaction) {
    }

    public final void run() {
        main.GameCanvas.closeDialog();
    }
}
