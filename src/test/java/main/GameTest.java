package main;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;
import org.microemu.cldc.sms.Connection;

import unnamed.GemBoardScreen;
import unnamed.LevelScreen2;
import unnamed.LevelSelectScreen;
import unnamed.MainMenuScreen;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.RecordStorage;
import unnamed.Tile;

/**
 * Runs the game's classes inside one headless MicroEmulator per JVM (behind the licence check:
 * startApp is never called) and drives them frame by frame as the canvas loop does: input and
 * update, then paint.
 */
public abstract class GameTest {
	/** The MIDlet MicroEmulator starts; it only gives the game a device and a record store. */
	public static class Host extends MIDlet {
		static boolean started;

		protected void startApp() {
			started = true;
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}

	static Graphics screen;

	NuoiThuMidlet game;

	@BeforeClass
	public static void emulator() {
		if (!Host.started) {
			Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--rms", "memory",
					"--appclassloader", "system", Host.class.getName() });
			screen = Image.createImage(240, 320).getGraphics();
		}
	}

	/**
	 * A fresh start: empty record store but for ten lives, the last run's time set to now (nothing
	 * to credit), no level played; then the MIDlet's constructor.
	 */
	@Before
	public void newGame() throws Exception {
		Connection.paid = false;
		GameCanvas.closeDialog();
		MenuScreen.isOpen = false;
		Arrays.fill(GameCanvas.keyFlags, false);
		GameCanvas.pointerPressed = false;
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++) {
			RecordStore.deleteRecordStore(stores[i]);
		}
		GameCanvas.date = new Date();
		saveTime(GameCanvas.date);
		RecordStorage.saveInt(GameCanvas.livesKey, 10);
		RecordStorage.writeRecord("nbstar", ints(0, 0, 0, 0));
		RecordStorage.writeRecord("nbpoint", ints(0, 0, 0, 0));
		GemBoardScreen.started = 0;
		GemBoardScreen.score = 0;
		GemBoardScreen.difficulty = 0;
		GemBoardScreen.bombCount = 0;
		LevelSelectScreen.selectedLevel = 0;
		LevelSelectScreen.levelNumber = 1;
		game = new NuoiThuMidlet();
	}

	static void saveTime(Date time) {
		GameCanvas.calendar.setTime(time);
		RecordStorage.saveInt(GameCanvas.hourKey, GameCanvas.calendar.get(11));
		RecordStorage.saveInt(GameCanvas.minuteKey, GameCanvas.calendar.get(12));
	}

	// ---- frames, keys, taps

	static void frame() {
		GameCanvas.frame();
		GameCanvas.session.paint(screen);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	static void key(int n) {
		GameCanvas.keyFlags[n] = true;
		frame();
	}

	static void keys(int n, int times) {
		for (int i = 0; i < times; i++) {
			key(n);
		}
	}

	static void tap(int x, int y) {
		GameCanvas.session.pointerPressed(x, y);
		frame();
	}

	/** Runs frames until the condition holds; false after max frames. */
	static boolean framesUntil(BooleanSupplier done, int max) {
		for (int i = 0; i < max && !done.getAsBoolean(); i++) {
			frame();
		}
		return done.getAsBoolean();
	}

	static boolean showing(Class<?> screen) {
		return screen.isInstance(GameCanvas.current);
	}

	static void mainMenu() {
		assertTrue("main menu after the splash", framesUntil(() -> showing(MainMenuScreen.class), 60));
	}

	static void toList() {
		mainMenu();
		key(12);
		assertTrue(showing(LevelSelectScreen.class));
	}

	// ---- dialogs

	static Object dialog() throws Exception {
		return field(GameCanvas.class, "dialog");
	}

	static boolean dialogOpen() {
		try {
			return dialog() != null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String dialogText() throws Exception {
		Object d = dialog();
		if (d == null) {
			return null;
		}
		StringBuffer text = new StringBuffer();
		Vector lines = (Vector) field(d, "lines");
		for (int i = 0; i < lines.size(); i++) {
			text.append(lines.elementAt(i)).append(' ');
		}
		Vector items = (Vector) field(d, "items");
		for (int i = 0; i < items.size(); i++) {
			text.append('[').append(((MenuItem) items.elementAt(i)).label).append(']');
		}
		return text.toString();
	}

	/** Runs the dialog's item by keys: down to it, then fire. */
	static void choose(int item) {
		keys(8, item);
		key(5);
	}

	/**
	 * Chooses an item that sends a request, with the billing answer given, and waits for the
	 * request's thread to end.
	 */
	static void buy(int item, boolean paid) throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Connection.paid = paid;
		choose(item);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) {
				t.join(5000);
			}
		}
		Connection.paid = false;
	}

	// ---- records

	static byte[] ints(int... values) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int v : values) {
			out.writeInt(v);
		}
		return bytes.toByteArray();
	}

	static int[] readInts(String store) throws Exception {
		byte[] data = RecordStorage.readRecord(store);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		int[] values = new int[data.length / 4];
		for (int i = 0; i < values.length; i++) {
			values[i] = in.readInt();
		}
		return values;
	}

	// ---- the board

	/** From a fresh start to the given level's board, through the list and the summary. */
	static void openBoard(int level) throws Exception {
		int[] stars = new int[4];
		Arrays.fill(stars, 0, level - 1, 1);
		RecordStorage.writeRecord("nbstar", ints(stars));
		toList();
		keys(8, level - 1);
		key(12);
		play();
	}

	/**
	 * Plays from the level summary: the board, arranged at once (a random start can hold lines
	 * that clear and score by themselves), then its tiles settled.
	 */
	static void play() throws Exception {
		key(8);
		key(13);
		assertTrue(showing(GemBoardScreen.class));
		arrange();
		frames(20);
	}

	/** Runs the board out of moves: the continue offer. */
	static void outOfMoves() throws Exception {
		GemBoardScreen.movesLeft = 0;
		assertTrue(framesUntil(GameTest::dialogOpen, 100));
		assertTrue(dialogText().contains("tiếp tục chơi màn này"));
	}

	/** From the lost screen back to the same board, through its OK button and the summary. */
	static void retry() throws Exception {
		tap(120, 230);
		assertTrue(showing(LevelScreen2.class));
		play();
	}

	static Tile[] tiles() throws Exception {
		return (Tile[]) field(GemBoardScreen.getInstance(), "tiles");
	}

	static int type(int row, int col) throws Exception {
		return tiles()[row * 9 + col].type;
	}

	/**
	 * A known board: every gem cell gets a background of types 3, 4, 5 with no line and no move
	 * between them; refills come from a seeded generator; no selection is pending.
	 */
	static void arrange() throws Exception {
		Tile[] t = tiles();
		for (int i = 0; i < t.length; i++) {
			if (t[i].type != -4) {
				t[i].type = 3 + (i / 9 + i % 9) % 3;
			}
		}
		field(GemBoardScreen.getInstance(), "random", new Random(7));
		field(GemBoardScreen.class, "stuckCounter", 0);
		field(GemBoardScreen.class, "dragging", false);
		field(GemBoardScreen.class, "selecting", false);
		field(GemBoardScreen.class, "placingBomb", false);
	}

	/** Sets types along a row from (row, col). */
	static void put(int row, int col, int... types) throws Exception {
		for (int i = 0; i < types.length; i++) {
			tiles()[row * 9 + col + i].type = types[i];
		}
	}

	/** Moves the cursor with the arrow keys. */
	static void cursor(int row, int col) throws Exception {
		for (int i = 0; i < 20 && (Integer) field(GemBoardScreen.class, "cursorRow") != row; i++) {
			key((Integer) field(GemBoardScreen.class, "cursorRow") < row ? 8 : 2);
		}
		for (int i = 0; i < 20 && (Integer) field(GemBoardScreen.class, "cursorCol") != col; i++) {
			key((Integer) field(GemBoardScreen.class, "cursorCol") < col ? 6 : 4);
		}
	}

	/** Selects the gem at (row, col) with key 5 and swaps it with the arrow key given. */
	static void swap(int row, int col, int direction) throws Exception {
		cursor(row, col);
		key(5);
		key(direction);
	}

	static void tapCell(int row, int col) {
		tap(16 + 23 * col + 11, 56 + 23 * row + 11);
	}

	// ---- reflection, for arranging and reading private state only

	static Object field(Object owner, String name, Object... value) throws Exception {
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Object target = owner instanceof Class ? null : owner;
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		if (value.length > 0) {
			f.set(target, value[0]);
		}
		return f.get(target);
	}
}
