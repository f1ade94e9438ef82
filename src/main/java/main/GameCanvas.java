package main;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Action;
import unnamed.BaseScreen2;
import unnamed.Dialog;
import unnamed.MenuItem;
import unnamed.MenuScreen;
import unnamed.Point;
import unnamed.RecordStorage;

/**
 * The full-screen canvas and its loop. Each frame the open dialog, else the shop panel over the
 * current screen, else the current screen takes input, updates and paints. Key events set
 * keyFlags by keypad number (12 and 13 for the left and right soft keys); the screens clear the
 * flags they use. A pointer press holds for the frame that handles it.
 */
public class GameCanvas extends Canvas implements Runnable {
	public static GameCanvas session;

	public static BaseScreen2 current;

	private static Dialog dialog;

	private static Thread loop;

	public static int screenWidth;

	public static int screenHeight;

	public static int softKeyHeight = 22;

	public static int menuLabelX;

	public static boolean[] keyFlags = new boolean[14];

	public static boolean pointerPressed;

	public static int pointerX;

	public static int pointerY;

	/**
	 * Lives ("Mạng"), saved under livesKey.
	 */
	public static int lives;

	public static String livesKey = "lives";

	public static String hourKey = "hour";

	public static String minuteKey = "minute";

	public static int savedHour;

	public static int savedMinute;

	public static long elapsedMinutes;

	public static Calendar calendar = Calendar.getInstance();

	/**
	 * When this run of the game started.
	 */
	public static Date date = new Date();

	private static final Action CLOSE = new Action() {
		public void run() {
			closeDialog();
		}
	};

	public GameCanvas() {
		session = this;
		setFullScreenMode(true);
	}

	/**
	 * Takes the screen size and lays the three soft-key areas along the bottom.
	 */
	public void init() {
		screenWidth = getWidth();
		screenHeight = getHeight();
		menuLabelX = screenWidth / 2;
		int y = screenHeight - softKeyHeight;
		BaseScreen2.softKeyPositions = new Point[] { new Point(0, y), new Point(screenWidth / 2 - 20, y),
				new Point(screenWidth - 40, y) };
	}

	/**
	 * Reads the saved lives and the hour and minute of the last run; each is -1 when absent.
	 */
	public void load() {
		lives = RecordStorage.loadInt(livesKey);
		savedHour = RecordStorage.loadInt(hourKey);
		savedMinute = RecordStorage.loadInt(minuteKey);
	}

	protected void showNotify() {
		if (loop == null) {
			loop = new Thread(this);
			loop.start();
		}
	}

	public void run() {
		while (true) {
			frame();
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * One frame's input and updates. A screen under a dialog is not updated.
	 */
	public static void frame() {
		if (dialog != null) {
			dialog.handleInput();
		} else if (MenuScreen.isOpen) {
			MenuScreen.getInstance().handleInput();
			current.update();
			MenuScreen.getInstance().update();
		} else {
			current.handleInput();
			current.update();
		}
		pointerPressed = false;
	}

	protected void paint(Graphics g) {
		current.paint(g);
		if (MenuScreen.isOpen) {
			MenuScreen.getInstance().paint(g);
		}
		if (dialog != null) {
			dialog.paint(g);
		}
	}

	protected void keyPressed(int keyCode) {
		int key = -1;
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			key = keyCode - KEY_NUM0;
		} else if (keyCode == -6) {
			key = 12;
		} else if (keyCode == -7) {
			key = 13;
		} else {
			switch (getGameAction(keyCode)) {
			case UP:
				key = 2;
				break;
			case DOWN:
				key = 8;
				break;
			case LEFT:
				key = 4;
				break;
			case RIGHT:
				key = 6;
				break;
			case FIRE:
				key = 5;
				break;
			}
		}
		if (key >= 0) {
			keyFlags[key] = true;
		}
	}

	protected void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerPressed = true;
	}

	/**
	 * True when this frame's press lies inside the rectangle.
	 */
	public static boolean isPointerIn(int x, int y, int w, int h) {
		return pointerPressed && pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
	}

	public static void showConfirm(String text, Action yes) {
		Vector items = new Vector();
		items.addElement(new MenuItem("Có", yes));
		items.addElement(new MenuItem("Không", CLOSE));
		showMenu(text, items);
	}

	public static void showInfo(String text, Action ok) {
		Vector items = new Vector();
		items.addElement(new MenuItem("OK", ok));
		showMenu(text, items);
	}

	public static void showMenu(String title, Vector items) {
		dialog = new Dialog(title, items);
	}

	/**
	 * Closes the open dialog.
	 */
	public static void closeDialog() {
		dialog = null;
	}
}
