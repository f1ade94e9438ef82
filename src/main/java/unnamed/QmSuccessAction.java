/*
 * Completes a skipped level: sets the board score to the level's first target, closes the dialog,
 * moves to the next level unless at index levelCount - 1, then shows level selection.
 */
package unnamed;

import main.GameCanvas;

final class QmSuccessAction implements Action {
	QmSuccessAction(QmStartAction owner) {
	}

	public final void run() {
		GemBoardScreen.score = LevelScreen2.levelStats.targets[0];
		GameCanvas.closeDialog();
		if (LevelSelectScreen.selectedLevel < LevelSelectScreen.levelCount - 1) {
			LevelSelectScreen.selectedLevel++;
			LevelSelectScreen.levelNumber++;
		}
		LevelSelectScreen.getInstance().show();
	}
}
