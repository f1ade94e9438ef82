/*
 * Plays level boards to their ends through GameTest's helpers and checks which screen follows,
 * what the record store holds for stars, points and lives, and when the skip offer appears. win
 * and fail are shared steps that other tests call.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameScreen;
import unnamed.GemBoardScreen;
import unnamed.LevelScreen;
import unnamed.LevelScreen2;
import unnamed.LevelSelectScreen;
import unnamed.RecordStorage;

/** How a board ends: won, lost (and the skip offer), or left. */
public class EndingTest extends GameTest {
	/** Level 1 won by a line that takes the score past the 600 target. */
	static int win() throws Exception {
		openBoard(1);
		// 590 plus the line's 60 points gives 650, past the target.
		GemBoardScreen.score = 590;
		put(4, 1, 0, 0, 1, 0);
		swap(4, 3, 6);
		assertTrue(framesUntil(() -> showing(LevelScreen.class), 300));
		assertEquals(0, GemBoardScreen.started);
		return LevelScreen2.levelStats.countStars(GemBoardScreen.score);
	}

	/** Out of moves, no continuing: the lost screen. */
	static void fail() throws Exception {
		outOfMoves();
		choose(1);
		assertTrue(showing(GameScreen.class));
	}

	@Test
	public void aWinShowsTheResultAndTheNextLevelSavesTheBests() throws Exception {
		int stars = win();
		int score = GemBoardScreen.score;
		assertTrue(stars > 0);
		// The left soft key moves on to the list with the next level selected and saves the bests.
		key(12);
		assertTrue(showing(LevelSelectScreen.class));
		assertEquals(1, LevelSelectScreen.selectedLevel);
		int[] saved = readInts("nbstar");
		assertEquals("one int per level", 4, saved.length);
		assertEquals(stars, saved[0]);
		assertEquals(score, readInts("nbpoint")[0]);
		// A second press opens that next level, number 2.
		key(12);
		assertEquals(2, LevelScreen2.currentLevel);
	}

	@Test
	public void replayOpensTheSameLevelsSummary() throws Exception {
		win();
		tap(48 + 35, 208 + 14);
		assertTrue(showing(LevelScreen2.class));
		assertEquals(1, LevelScreen2.currentLevel);
	}

	@Test
	public void theLastMoveWithoutTheTargetOffersToContinueAndNoShowsTheLostScreen() throws Exception {
		openBoard(1);
		// One move left: the line spends it and its 60 points stay under the target, so the
		// continue offer comes.
		GemBoardScreen.movesLeft = 1;
		put(4, 1, 0, 0, 1, 0);
		swap(4, 3, 6);
		assertEquals(0, GemBoardScreen.movesLeft);
		assertTrue(framesUntil(GameTest::dialogOpen, 100));
		assertTrue(dialogText().contains("tiếp tục chơi màn này"));
		// Item 1 declines, which shows the lost screen and takes a life, from ten to nine, both in
		// memory and in the record store.
		choose(1);
		assertTrue(showing(GameScreen.class));
		assertEquals(9, GameCanvas.lives);
		assertEquals(9, RecordStorage.loadInt(GameCanvas.livesKey));
		assertEquals(0, GemBoardScreen.started);
		key(13);
		assertTrue(showing(LevelSelectScreen.class));
	}

	@Test
	public void threeFailsInARowOfferToSkipTheLevel() throws Exception {
		openBoard(1);
		fail();
		// fails other tests left on this level count too: fail until the offer comes
		for (int i = 0; i < 2 && dialog() == null; i++) {
			retry();
			fail();
		}
		assertTrue(dialogText().contains("thất bại 3 lần"));
		// Item 0 sends the skip request; with billing refused the dialog closes and the lost
		// screen stays.
		buy(0, false);
		assertNull(dialog());
		assertTrue(showing(GameScreen.class));
		// Declining restarts the count: the next two fails bring no offer, the third does.
		for (int i = 0; i < 2; i++) {
			retry();
			fail();
			assertNull(dialog());
		}
		retry();
		fail();
		assertTrue(dialogText().contains("thất bại 3 lần"));
		buy(0, true);
		assertTrue(showing(LevelSelectScreen.class));
		assertEquals(1, LevelSelectScreen.selectedLevel);
		assertEquals("the skipped level gets its first star", 1, readInts("nbstar")[0]);
	}

	@Test
	public void leavingALevelCostsALifeAndReturnsToTheList() throws Exception {
		openBoard(1);
		key(12);
		assertTrue(dialogText().contains("thoát"));
		// Item 1 stays on the board; item 0 on the second ask leaves, costing a life.
		choose(1);
		assertNull(dialog());
		assertTrue(showing(GemBoardScreen.class));
		key(12);
		choose(0);
		assertTrue(showing(LevelSelectScreen.class));
		assertEquals(9, GameCanvas.lives);
		assertEquals(9, RecordStorage.loadInt(GameCanvas.livesKey));
		assertEquals(0, GemBoardScreen.started);
	}
}
