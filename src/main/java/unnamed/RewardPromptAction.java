/*
 * Action that adds 5 bombs, closes the current dialog and opens an info dialog whose OK button
 * closes it.
 */
package unnamed;

final class RewardPromptAction implements Action {

    RewardPromptAction(HintPurchase purchase) {
    }

    public final void run() {
        GemBoardScreen.bombCount += 5;
        main.GameCanvas.closeDialog();
        main.GameCanvas.showInfo("Bấm phím 1 để sử dụng", new OkAction(this));
    }
}
