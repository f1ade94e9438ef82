/*
 * Runs every shop and SMS offer twice, first through buy(..., false) and then through buy(...,
 * true), and checks that the refused attempt changes nothing while the paid one grants the offer.
 * The offers are reached in three places: on the board through the shop panel, after the last
 * move, and on the level summary through the option slots. assertLives checks both the in-memory
 * lives and the saved record, so a grant only passes if it is also stored.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameScreen;
import unnamed.GemBoardScreen;
import unnamed.LevelScreen2;
import unnamed.MenuScreen;
import unnamed.RecordStorage;

/**
 * The shop panel and every SMS offer, each refused by billing (nothing granted) and paid for.
 */
public class OffersTest extends GameTest {
	/** On the level summary: runs option slot n (1 bombs, 2 double points, 3 lives). */
	static void slot(int n) {
		// Key 6 pressed n - 1 times steps from slot 1 to slot n, so slot 1 takes no presses of
		// that key.
		key(2);
		keys(4, 2);
		keys(6, n - 1);
		key(13);
	}

	static void toSummary() {
		toList();
		key(12);
		assertTrue(showing(LevelScreen2.class));
	}

	static void assertLives(int lives) {
		assertEquals(lives, GameCanvas.lives);
		// Both values must agree, so a purchase that is not saved fails this check.
		assertEquals(lives, RecordStorage.loadInt(GameCanvas.livesKey));
	}

	@Test
	public void theShopPanelPausesTheTimerAndListsItsRows() throws Exception {
		openBoard(2);
		// On the board, key 13 opens the shop panel and pauses the timer at the same moment.
		key(13);
		assertTrue(MenuScreen.isOpen);
		assertTrue(GemBoardScreen.timerPaused);
		frames(14);
		// The panel's slide reaches 140 after 14 frames.
		assertEquals(140, MenuScreen.slideOffset);
		keys(8, 5);
		assertEquals(4, MenuScreen.selectedOption);
		key(2);
		assertEquals(3, MenuScreen.selectedOption);
		int time = GemBoardScreen.timeLeft;
		// More than a second passes, but the timer is paused, so the next frame leaves timeLeft
		// unchanged.
		Thread.sleep(1100);
		frame();
		assertEquals(time, GemBoardScreen.timeLeft);
		// the lower half of the first row as drawn: screenHeight - 100 to - 80
		tap(220, GameCanvas.screenHeight - 100 + 15);
		// The tap selects row 1 and opens its offer dialog, and choice 1 then closes that dialog
		// without buying.
		assertEquals(1, MenuScreen.selectedOption);
		assertTrue(dialogText().contains("15 nước đi hoặc 30 giây"));
		choose(1);
		assertNull(dialog());
		// Closing the panel restarts the timer, and the second that passed while it was paused is
		// taken on the next frame.
		key(13);
		assertFalse(MenuScreen.isOpen);
		frame();
		assertEquals(time - 1, GemBoardScreen.timeLeft);
	}

	@Test
	public void shopMovesOrTime() throws Exception {
		openBoard(2);
		key(13);
		// Level 2 is timed (movesLeft is -1), so the paid offer adds 30 seconds and leaves the
		// moves at -1.
		keys(2, 3);
		key(12);
		buy(0, false);
		assertNull(dialog());
		assertEquals(-1, GemBoardScreen.movesLeft);
		int time = GemBoardScreen.timeLeft;
		key(12);
		buy(0, true);
		assertNull(dialog());
		assertEquals(time + 30, GemBoardScreen.timeLeft);
		assertEquals(-1, GemBoardScreen.movesLeft);
	}

	@Test
	public void shopColourBombs() throws Exception {
		openBoard(1);
		key(13);
		keys(8, 3);
		key(12);
		assertTrue(dialogText().contains("5 candy đặc biệt"));
		buy(0, false);
		assertNull(dialog());
		assertEquals(0, GemBoardScreen.bombCount);
		key(12);
		buy(0, true);
		// After the bombs are granted, a further dialog explains how to use them, and it is
		// dismissed with choice 0.
		assertEquals(5, GemBoardScreen.bombCount);
		assertTrue(dialogText().contains("Bấm phím 1"));
		choose(0);
		assertNull(dialog());
	}

	@Test
	public void continueAfterTheLastMove() throws Exception {
		openBoard(1);
		// When the last move is refused, the board is lost and one life is charged, taking the
		// count from 10 to 9. When it is paid, 15 moves are added on the same board and the count
		// stays at 9.
		outOfMoves();
		buy(0, false);
		assertTrue("unpaid: the board is lost", showing(GameScreen.class));
		assertLives(9);
		retry();
		outOfMoves();
		buy(0, true);
		assertNull(dialog());
		assertTrue(showing(GemBoardScreen.class));
		assertEquals(15, GemBoardScreen.movesLeft);
		assertFalse(GemBoardScreen.gameOver);
		assertLives(9);
	}

	@Test
	public void summaryColourBombs() throws Exception {
		toSummary();
		slot(1);
		assertTrue(dialogText().contains("5 candy đặc biệt"));
		buy(0, false);
		assertNull(dialog());
		assertEquals(0, GemBoardScreen.bombCount);
		slot(1);
		buy(0, true);
		assertNull(dialog());
		assertEquals(5, GemBoardScreen.bombCount);
	}

	@Test
	public void summaryDoublePoints() throws Exception {
		toSummary();
		slot(2);
		assertTrue(dialogText().contains("nhân đôi điểm"));
		buy(0, false);
		assertNull(dialog());
		// Buying double points raises difficulty from 0 to 1, and a third try only reports that
		// the offer was already bought.
		assertEquals(0, GemBoardScreen.difficulty);
		slot(2);
		buy(0, true);
		assertNull(dialog());
		assertEquals(1, GemBoardScreen.difficulty);
		slot(2);
		assertTrue("bought once only", dialogText().contains("đã mua"));
		choose(0);
		play();
		// Three plain gems matched on the board score 120, which is 3 × 40.
		put(4, 1, 0, 0, 1, 0);
		swap(4, 3, 6);
		assertTrue(framesUntil(() -> GemBoardScreen.score != 0, 30));
		assertEquals("three plain gems at 40", 120, GemBoardScreen.score);
	}

	@Test
	public void summaryLives() throws Exception {
		toSummary();
		// Lives are read again on each pass, so the packs add up: +5, then +10, then +15.
		for (int i = 0; i < 3; i++) {
			int lives = GameCanvas.lives;
			slot(3);
			assertTrue(dialogText().contains("mua thêm mạng"));
			buy(i, false);
			assertNull(dialog());
			assertEquals(lives, GameCanvas.lives);
			slot(3);
			buy(i, true);
			assertNull(dialog());
			assertLives(lives + 5 * (i + 1));
		}
	}

	@Test
	public void livesWhenNoneAreLeft() throws Exception {
		toSummary();
		// At zero lives, play opens the lives offer, and a paid pack sets the count to 5 × (i + 1)
		// while the summary stays showing.
		for (int i = 0; i < 3; i++) {
			GameCanvas.lives = 0;
			key(8);
			key(13);
			assertTrue(dialogText().contains("mua thêm mạng"));
			buy(i, false);
			assertNull(dialog());
			assertEquals(0, GameCanvas.lives);
			key(8);
			key(13);
			buy(i, true);
			assertNull(dialog());
			assertLives(5 * (i + 1));
			assertTrue(showing(LevelScreen2.class));
		}
	}
}
