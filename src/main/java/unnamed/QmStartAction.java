/*
 * Sends the level-skip request that GameScreen.show offers after three failures, naming
 * GameScreen.playerName.
 */
package unnamed;

import main.NuoiThuMidlet;

final class QmStartAction implements Action {
	QmStartAction(GameScreen owner) {
	}

	public final void run() {
		NuoiThuMidlet.startRequest("GTV CCS QM " + GameScreen.playerName, "8712", new QmSuccessAction(this),
				new QmFailAction(this));
	}
}
