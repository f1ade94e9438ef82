/*
 * Each test opens a level board, writes gem types into cells with put, swaps by cursor keys or
 * taps, and then checks types, score, moves or goal counters. Types 6, 12, 18 and 19 are the
 * colour-0 specials.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GemBoardScreen;
import unnamed.Tile;

/**
 * The board: swaps by keys and taps, clears, specials, blockers, goals, moves. Boards are the
 * levels' own, with the tiles arranged (background 3, 4, 5; the gems that matter 0, 1, 2).
 */
public class BoardTest extends GameTest {
	@Test
	public void keySwapThatMakesALineClearsScoresAndSpendsAMove() throws Exception {
		openBoard(1);
		assertEquals(15, GemBoardScreen.movesLeft);
		// Row 4 becomes 0, 0, 1, 0 from column 1; swapping column 3 right brings the 0 in, so
		// columns 1 to 3 line up.
		put(4, 1, 0, 0, 1, 0);
		swap(4, 3, 6);
		assertEquals(0, type(4, 3));
		assertEquals(14, GemBoardScreen.movesLeft);
		// The score is awaited, up to 30 frames, rather than read at once.
		assertTrue(framesUntil(() -> GemBoardScreen.score != 0, 30));
		assertEquals("three plain gems at 20", 60, GemBoardScreen.score);
	}

	@Test
	public void tapSwapThatMakesALineClearsAndScores() throws Exception {
		openBoard(1);
		put(4, 1, 0, 0, 1, 0);
		tapCell(4, 3);
		tapCell(4, 4);
		assertEquals(14, GemBoardScreen.movesLeft);
		assertTrue(framesUntil(() -> GemBoardScreen.score != 0, 30));
		assertEquals(60, GemBoardScreen.score);
	}

	@Test
	public void swapThatMakesNoLineSwapsBack() throws Exception {
		openBoard(1);
		int left = type(4, 4), right = type(4, 5);
		// The background gives no line here, so the pair slides back and no move is spent.
		swap(4, 4, 6);
		Tile moved = tiles()[4 * 9 + 4];
		assertTrue("the gem slides back", moved.x != moved.targetX);
		frames(20);
		assertEquals(left, type(4, 4));
		assertEquals(right, type(4, 5));
		assertEquals(15, GemBoardScreen.movesLeft);
		assertEquals(0, GemBoardScreen.score);
	}

	@Test
	public void fourInARowMakesAStripedGemWhereTheGemMoved() throws Exception {
		openBoard(1);
		// Row 4 from column 2 is 0, 1, 0, 0; moving the 0 at (3, 3) down replaces the 1 and makes
		// four across.
		put(4, 2, 0, 1, 0, 0);
		put(3, 3, 0);
		swap(3, 3, 8);
		assertEquals("column striped of colour 0", 6, type(4, 3));
	}

	@Test
	public void fiveInARowMakesAColourBomb() throws Exception {
		openBoard(1);
		put(4, 2, 0, 0, 1, 0, 0);
		put(3, 4, 0);
		swap(3, 4, 8);
		assertEquals(18, type(4, 4));
	}

	@Test
	public void keyOneTurnsTheCursorGemIntoAColourBombWhileBombsLast() throws Exception {
		openBoard(1);
		// With one bomb the first press converts the cursor gem and spends it; the second press,
		// with none left, changes nothing.
		GemBoardScreen.bombCount = 1;
		cursor(4, 4);
		key(1);
		assertEquals(18, type(4, 4));
		assertEquals(0, GemBoardScreen.bombCount);
		int before = type(4, 5);
		cursor(4, 5);
		key(1);
		assertEquals(before, type(4, 5));
	}

	@Test
	public void clearingAGemOverABlockerCountsItDown() throws Exception {
		openBoard(3);
		assertEquals(4, GemBoardScreen.blockersLeft);
		// Swapping (2, 2) down lines up row 3 columns 0 to 2, clearing a gem over a blocker.
		put(3, 0, 0, 0, 1);
		put(2, 2, 0);
		swap(2, 2, 8);
		assertTrue(framesUntil(() -> GemBoardScreen.blockersLeft == 3, 30));
	}

	@Test
	public void goalTypeThreeCountsTheGoalGemsOfALine() throws Exception {
		openBoard(3);
		assertEquals(12, GemBoardScreen.goals[1]);
		// Swapping down puts a 1 at (4, 4), making three 1s across columns 2 to 4.
		put(4, 2, 1, 1, 0);
		put(3, 4, 1);
		swap(3, 4, 8);
		assertEquals("twelve of type 1 less three", 9, GemBoardScreen.goals[1]);
		assertEquals(12, GemBoardScreen.goals[3]);
	}

	// ---- rules of matching and specials

	@Test
	public void fourInAColumnMakesARowStripedGem() throws Exception {
		openBoard(1);
		put(2, 4, 0);
		put(3, 4, 0);
		put(4, 3, 0, 1);
		put(5, 4, 0);
		swap(4, 3, 6);
		assertEquals(12, type(4, 4));
	}

	@Test
	public void aRowCrossingAColumnMakesAWrappedGem() throws Exception {
		openBoard(1);
		// After the swap down, (4, 2) joins three 0s across row 4 and three down column 2, and the
		// crossing cell gets the wrapped gem.
		put(4, 2, 1, 0, 0);
		put(5, 2, 0);
		put(6, 2, 0);
		put(3, 2, 0);
		swap(3, 2, 8);
		assertEquals(19, type(4, 2));
	}

	@Test
	public void aMatchedStripedGemClearsItsColumn() throws Exception {
		openBoard(1);
		// The 6 at (4, 3) is colour 0, so it lines up with the 0s beside it once (4, 4) becomes 0.
		put(4, 2, 0, 6, 1);
		put(3, 4, 0);
		swap(3, 4, 8);
		assertTrue(framesUntil(() -> {
			try {
				return type(4, 3) == -1;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 30));
		for (int row = 0; row < 9; row++) {
			assertEquals("row " + row, -1, type(row, 3));
		}
	}

	@Test
	public void aColourBombSwappedWithAGemClearsThatColour() throws Exception {
		openBoard(1);
		put(1, 1, 0);
		put(7, 6, 0);
		// Checked with no frames run: the bomb's clear happens within the swap's frame.
		put(4, 4, 18, 0);
		swap(4, 4, 6);
		for (int cell = 0; cell < 81; cell++) {
			assertTrue(tiles()[cell].type != 0 && tiles()[cell].type != 18);
		}
		assertEquals(-1, type(1, 1));
		assertEquals(-1, type(7, 6));
	}

	@Test
	public void doublePointsDoubleTheFourInARowBonus() throws Exception {
		int[] bonus = new int[2];
		for (int difficulty = 0; difficulty < 2; difficulty++) {
			// Each pass needs its own fresh game, since the @Before method runs only once per
			// test.
			newGame();
			openBoard(1);
			GemBoardScreen.difficulty = difficulty;
			put(4, 2, 0, 1, 0, 0);
			put(3, 3, 0);
			swap(3, 3, 8);
			bonus[difficulty] = GemBoardScreen.score;
		}
		assertEquals(2 * bonus[0], bonus[1]);
	}
}
