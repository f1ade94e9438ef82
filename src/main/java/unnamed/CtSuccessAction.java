package unnamed;

import main.GameCanvas;

final class CtSuccessAction implements Action {
	CtSuccessAction(CtStartAction owner) {
	}

	public final void run() {
		// Checks the LevelScreen2.levelStats limits rather than the live counters; -1 gives no bonus.
		GemBoardScreen.tickCount = 0;
		if (LevelScreen2.levelStats.moves != -1)
			GemBoardScreen.movesLeft += 15;
		if (LevelScreen2.levelStats.time != -1)
			GemBoardScreen.timeLeft += 30;
		// Clearing both flags lets play continue on the same board.
		GemBoardScreen.gameOver = false;
		GemBoardScreen.outOfMoves = false;
		GameCanvas.closeDialog();
	}
}
