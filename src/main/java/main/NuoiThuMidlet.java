/*
 * Entry point for the game on MIDP. The constructor stores the static instance, builds and
 * initialises the GameCanvas, loads the session and shows the time-reward screen; startApp then
 * hands the canvas to the display. startApp reads /config.txt into a string and splits it into
 * lines. It compares a salted checksum of the trimmed first line with the second line and calls
 * notifyDestroyed if they differ. The first line is then used as the player name by MenuScreen and
 * LevelScreen2. destroyApp saves the clock time and charges a life for an unfinished board, and
 * startRequest runs a RequestTask on its own thread.
 */
package main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.Checksum;
import unnamed.GemBoardScreen;
import unnamed.LevelScreen2;
import unnamed.MenuScreen;
import unnamed.RecordStorage;
import unnamed.TextRenderer;
import unnamed.TimeRewardScreen;

public class NuoiThuMidlet extends MIDlet {
	private static GameCanvas canvas;
	public static NuoiThuMidlet instance;

	public NuoiThuMidlet() {
		// startApp reaches notifyDestroyed through this static field, so it is set before anything
		// else.
		NuoiThuMidlet.instance = this;
		canvas = new GameCanvas();
		canvas.init();
		GameCanvas.session.load();
		TimeRewardScreen.getInstance().show();
	}

	@Override
	protected void destroyApp(boolean unconditional) {
		// Saves the hour and minute of GameCanvas.date.
		GameCanvas.calendar.setTime(GameCanvas.date);
		int hour = GameCanvas.calendar.get(Calendar.HOUR_OF_DAY);
		int minute = GameCanvas.calendar.get(Calendar.MINUTE);
		RecordStorage.saveInt(GameCanvas.hourKey, hour);
		RecordStorage.saveInt(GameCanvas.minuteKey, minute);
		// Quitting mid-board costs one life, the same charge GameScreen.show makes.
		if (1 == GemBoardScreen.started) {
			GameCanvas.lives -= 1;
			RecordStorage.saveInt(GameCanvas.livesKey, GameCanvas.lives);
		}
	}

	@Override
	protected void pauseApp() {
	}

	@Override
	protected void startApp() {
		String s = "";
		InputStream stream = getClass().getResourceAsStream("/config.txt");
		int count = 0;
		try {
			int ch;
			// Each byte read becomes one char, so only single-byte text survives the conversion.
			while ((ch = stream.read()) != -1) {
				Character character = new Character((char) ch);
				String part = character.toString();
				if (count == 0) {
					s = part;
				} else {
					s += part;
				}
				count++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// first line is the player name, second line its salted checksum
		String[] lines = TextRenderer.split(s, "\n");
		s = Checksum.checksum(lines[0].trim() + "CHECKSUM_SALT");
		// The second line is compared untrimmed, so it must match the checksum exactly.
		if (!s.equals(lines[1])) {
			instance.notifyDestroyed();
		}
		MenuScreen.labelOne = lines[0].trim();
		LevelScreen2.playerName = lines[0].trim();
		Display.getDisplay(this).setCurrent(canvas);
	}

	public static void startRequest(String message, String code, Action positive, Action negative) {
		// RequestTask takes the code before the message, the reverse of this method's parameters;
		// this call returns at once and the follow-up actions run later.
		Thread thread = new Thread(new RequestTask(code, message, positive, negative));
		thread.start();
	}
}
