package unnamed;

/**
 * Closes the message shown by RewardPromptAction. The argument is ignored.
 */
final class OkAction implements Action {

    OkAction(RewardPromptAction rewardpromptaction) {
    }

    public final void execute() {
        main.GameCanvas.closeDialog();
    }
}
