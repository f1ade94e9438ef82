/*
 * Seeds the saved star and point records, opens the level list, and checks the static state that
 * LevelSelectScreen and LevelScreen2 expose after key presses and taps. In every test, a level can
 * be moved to or tapped open only when the level before it holds at least one star. A first tap on
 * an open row selects it, and a second tap on the selected row opens its summary. The summary
 * tests then check the level figures, the star counting, the play and back actions, and the lives
 * check on play.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GemBoardScreen;
import unnamed.LevelScreen2;
import unnamed.LevelSelectScreen;
import unnamed.LevelStats;
import unnamed.RecordStorage;

/** The level list (moves, locks, scroll, saved bests) and the level summary (play, back). */
public class LevelListTest extends GameTest {
	/** Taps the lock icon of list row i (the list starts below the 40 px header, rows 48 high). */
	static void tapRow(int i) {
		// The y value is the middle of row i: for i = 2 it is 40 + 96 + 24 = 160.
		tap(20, 40 + 48 * i + 24);
	}

	static void stars(int... stars) throws Exception {
		// The record must be written before toList, because the list reads the saved stars when it
		// is shown.
		RecordStorage.writeRecord("nbstar", ints(stars));
	}

	@Test
	public void movingDownNeedsAStarOnTheCurrentLevel() throws Exception {
		// Only level 1 has a star here, so level 2 is open and level 3 is locked.
		stars(2, 0, 0, 0);
		toList();
		// Pressing up on the first row leaves the selection at 0 and does not wrap.
		key(2);
		assertEquals(0, LevelSelectScreen.selectedLevel);
		key(8);
		assertEquals(1, LevelSelectScreen.selectedLevel);
		// levelNumber is the one-based counterpart of selectedLevel.
		assertEquals(2, LevelSelectScreen.levelNumber);
		// The second move down is refused because level 2 has no star.
		key(8);
		assertEquals(1, LevelSelectScreen.selectedLevel);
		key(2);
		assertEquals(0, LevelSelectScreen.selectedLevel);
		assertEquals(1, LevelSelectScreen.levelNumber);
	}

	@Test
	public void savedStarsAndPointsAreRead() throws Exception {
		stars(3, 1, 0, 0);
		RecordStorage.writeRecord("nbpoint", ints(1234, 700, 0, 0));
		toList();
		// Both arrays come back in the order in which the records were written.
		assertArrayEquals(new int[] { 3, 1, 0, 0 }, LevelSelectScreen.starScores);
		assertArrayEquals(new int[] { 1234, 700, 0, 0 }, LevelSelectScreen.pointScores);
	}

	@Test
	public void theStartCommandOpensTheSelectedLevelsSummary() throws Exception {
		stars(1, 0, 0, 0);
		toList();
		key(8);
		// Key 12 opens the summary for the selected level, which is level 2 here, and loads that
		// level's figures.
		key(12);
		assertTrue(showing(LevelScreen2.class));
		assertEquals(2, LevelScreen2.currentLevel);
		LevelStats level = LevelScreen2.levelStats;
		assertEquals(1000, level.targets[0]);
		assertEquals(2600, level.targets[4]);
		assertEquals(-1, level.moves);
		assertEquals(60, level.time);
		assertEquals(2, level.goalType);
		assertEquals(1000, LevelScreen2.itemCounts[0]);
	}

	@Test
	public void aTapSelectsOnlyAnOpenRowAndStartsTheSelectedOne() throws Exception {
		stars(1, 0, 0, 0);
		toList();
		// Row 2 is level 3, which is locked because level 2 has no star, so the tap changes
		// nothing.
		tapRow(2);
		assertEquals("level 3 is locked", 0, LevelSelectScreen.selectedLevel);
		tapRow(1);
		assertEquals(1, LevelSelectScreen.selectedLevel);
		assertTrue(showing(LevelSelectScreen.class));
		// Tapping the row that is already selected starts it rather than reselecting it.
		tapRow(1);
		assertTrue(showing(LevelScreen2.class));
		assertEquals(2, LevelScreen2.currentLevel);
	}

	@Test
	public void theLastRowOpensByTapToo() throws Exception {
		stars(1, 1, 1, 0);
		toList();
		// The last row lies at y = 40 + 144 + 24 = 208, and it still maps to level 4.
		tapRow(3);
		assertEquals(3, LevelSelectScreen.selectedLevel);
	}

	@Test
	public void aListThatFitsTheScreenDoesNotScroll() throws Exception {
		stars(1, 1, 0, 0);
		toList();
		// After two moves down and ten frames, the four rows must not have shifted, so row 2 still
		// maps to level 3.
		keys(8, 2);
		frames(10);
		tapRow(2);
		assertTrue(showing(LevelScreen2.class));
		assertEquals(3, LevelScreen2.currentLevel);
	}

	@Test
	public void starsCountTheTargetsReached() throws Exception {
		// With no stars saved, key 12 opens level 1's summary.
		toList();
		key(12);
		LevelStats level = LevelScreen2.levelStats;
		// countStars counts the targets reached: 599 misses the first target and 600 meets it,
		// 1799 falls short of the fifth and 1800 reaches it, and any higher score stays at 5.
		assertEquals(0, level.countStars(599));
		assertEquals(1, level.countStars(600));
		assertEquals(2, level.countStars(900));
		assertEquals(4, level.countStars(1799));
		assertEquals(5, level.countStars(1800));
		assertEquals(5, level.countStars(100000));
	}

	@Test
	public void summaryPlayNeedsALife() throws Exception {
		toList();
		key(12);
		// With no lives left, play opens the buy-lives dialog instead of the board, and choice 3
		// closes it without a purchase.
		GameCanvas.lives = 0;
		key(8);
		key(13);
		assertTrue(dialogText().startsWith("Bạn có muốn mua thêm mạng"));
		choose(3);
		assertNull(dialog());
		assertTrue(showing(LevelScreen2.class));
		GameCanvas.lives = 1;
		// Once a life is available, a tap on the play area starts the board.
		tap(120, 210);
		assertTrue(showing(GemBoardScreen.class));
		assertEquals(1, GemBoardScreen.started);
	}

	@Test
	public void summaryBackReturnsToTheList() throws Exception {
		toList();
		key(12);
		// A second press of key 12 on the summary goes back to the list, and so does a tap at (10,
		// 290).
		key(12);
		assertTrue(showing(LevelSelectScreen.class));
		key(12);
		tap(10, 290);
		assertTrue(showing(LevelSelectScreen.class));
	}
}
