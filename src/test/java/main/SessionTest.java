/*
 * Rebuilds the MIDlet from chosen saved lives, a saved exit time, and a fixed clock in
 * GameCanvas.date, then reads the lives after the splash has added its time credit. Other tests
 * check the main menu's ways into the list, and that both exit paths save the hour and the minute
 * while charging a life only on the board. The last test checks how RecordStorage stores a small
 * value and what it returns for a missing store.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

import unnamed.LevelSelectScreen;
import unnamed.MainMenuScreen;
import unnamed.RecordStorage;
import unnamed.TimeRewardScreen;

/** The start of a run (splash, lives over time, main menu), its end (exit) and the records. */
public class SessionTest extends GameTest {
	static Date at(int hour, int minute) {
		// Only the hour and the minute are set, so the result keeps today's date and the current
		// seconds.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c.getTime();
	}

	/**
	 * Starts the game at hour:minute after a run that ended at the saved time with the lives
	 * saved (-1: nothing saved); gives the lives after the splash's credit.
	 */
	int livesAfter(int lives, int savedHour, int savedMinute, int hour, int minute) throws Exception {
		String[] keys = { GameCanvas.livesKey, GameCanvas.hourKey, GameCanvas.minuteKey };
		int[] values = { lives, savedHour, savedMinute };
		// Each store is deleted first, and a missing store is ignored; a value of -1 leaves the
		// store absent, as if nothing had been saved.
		for (int i = 0; i < 3; i++) {
			try {
				RecordStore.deleteRecordStore(keys[i]);
			} catch (RecordStoreNotFoundException e) {
			}
			if (values[i] != -1) {
				RecordStorage.saveInt(keys[i], values[i]);
			}
		}
		GameCanvas.date = at(hour, minute);
		// the splash works the credit out once, when it is made
		field(TimeRewardScreen.class, "instance", (Object) null);
		// Building a new MIDlet makes a new splash, which credits the time away from the fixed
		// clock.
		game = new NuoiThuMidlet();
		return GameCanvas.lives;
	}

	@Test
	public void splashCreditsTimeAwayThenShowsTheMainMenu() throws Exception {
		// One life for 45 minutes takes the count from 1 to 2; the splash shows for 50 frames and
		// gives way to the main menu on the next frame.
		assertEquals("45 minutes away: one life", 2, livesAfter(1, 10, 5, 10, 50));
		frames(50);
		assertTrue(showing(TimeRewardScreen.class));
		frame();
		assertTrue(showing(MainMenuScreen.class));
	}

	@Test
	public void livesComeBackOnePerHalfHourUpToFive() throws Exception {
		// Worked cases: 30 minutes away gives nothing, and 59 minutes gives one life; 4 lives
		// reach the cap of 5, and 5 stay at 5. A count of 8 is left above the cap, and a saved
		// time later than now gives nothing.
		assertEquals("30 minutes is not more than 30", 2, livesAfter(2, 10, 0, 10, 30));
		assertEquals(5, livesAfter(4, 10, 0, 10, 59));
		assertEquals(5, livesAfter(5, 10, 0, 10, 59));
		assertEquals("bought lives are kept", 8, livesAfter(8, 10, 0, 10, 59));
		assertEquals("a time later than now", 3, livesAfter(3, 12, 0, 11, 0));
	}

	@Test
	public void anHourAwayIsSixtyMinutes() throws Exception {
		// 9:50 to 10:35 spans the hour for 45 minutes, giving one life; 8:00 to 10:00 is 120
		// minutes, giving four lives, so 1 + 4 = 5.
		assertEquals("9:50 to 10:35", 2, livesAfter(1, 9, 50, 10, 35));
		assertEquals("8:00 to 10:00", 5, livesAfter(1, 8, 0, 10, 0));
	}

	@Test
	public void mainMenuPlayButtonOrLeftSoftKeyOpensTheList() throws Exception {
		mainMenu();
		// A tap at y = 100 hits no button, while a tap at y = 205 is the play button.
		tap(120, 100);
		assertTrue(showing(MainMenuScreen.class));
		tap(120, 205);
		assertTrue(showing(LevelSelectScreen.class));
		newGame();
		mainMenu();
		key(12);
		assertTrue(showing(LevelSelectScreen.class));
	}

	@Test
	public void exitSavesTheTimeAndChargesALifeOnlyOnTheBoard() throws Exception {
		GameCanvas.date = at(13, 25);
		// Exiting away from the board saves 13:25 and keeps all 10 lives; exiting on the board
		// saves 9.
		game.destroyApp(false);
		assertEquals(13, RecordStorage.loadInt(GameCanvas.hourKey));
		assertEquals(25, RecordStorage.loadInt(GameCanvas.minuteKey));
		assertEquals(10, RecordStorage.loadInt(GameCanvas.livesKey));
		openBoard(1);
		game.destroyApp(false);
		assertEquals(9, RecordStorage.loadInt(GameCanvas.livesKey));

		newGame();
		toList();
		GameCanvas.date = at(14, 40);
		tap(3, 300); // the power icon (24x24 around 14, 296) where it overlaps the left soft key
		assertTrue(showing(LevelSelectScreen.class));
		assertTrue(dialogText().contains("http://www.studio.example"));
		// Confirming the exit dialog saves the new time, 14:40.
		choose(0); // "Có"
		assertEquals(14, RecordStorage.loadInt(GameCanvas.hourKey));
		assertEquals(40, RecordStorage.loadInt(GameCanvas.minuteKey));
		// The private flag on the MIDlet is read by reflection to confirm that the MIDlet was
		// destroyed.
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		assertTrue("the MIDlet ends", destroyed.getBoolean(game));
	}

	@Test
	public void aSmallRecordIsOneByteInOneRecord() throws Exception {
		// A missing store reads as -1, and two saves leave a single one-byte record that holds the
		// later value, 100.
		assertEquals(-1, RecordStorage.loadInt("absent"));
		RecordStorage.saveInt(GameCanvas.livesKey, 7);
		RecordStorage.saveInt(GameCanvas.livesKey, 100);
		RecordStore store = RecordStore.openRecordStore(GameCanvas.livesKey, false);
		assertEquals(1, store.getNumRecords());
		assertEquals(1, store.getRecordSize(1));
		store.closeRecordStore();
		assertEquals(100, RecordStorage.loadInt(GameCanvas.livesKey));
	}
}
