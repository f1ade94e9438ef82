package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Base of every full screen. The left and right soft keys (flags 12 and 13, or a tap on the first
 * and third 40x22 areas at the bottom) run primaryCommand and secondaryCommand.
 */
public abstract class BaseScreen2 {
	public static Point[] softKeyPositions;

	public static int scrollDelta;

	public static int scrollAccumulator;

	MenuItem primaryCommand;

	MenuItem secondaryCommand;

	/**
	 * Makes this screen the one the canvas updates and paints.
	 */
	public void show() {
		GameCanvas.current = this;
	}

	public void handleInput() {
		if (GameCanvas.keyFlags[12]) {
			GameCanvas.keyFlags[12] = false;
			runCommand(primaryCommand);
		}
		if (GameCanvas.keyFlags[13]) {
			GameCanvas.keyFlags[13] = false;
			runCommand(secondaryCommand);
		}
		if (GameCanvas.isPointerIn(softKeyPositions[0].x, softKeyPositions[0].y, 40, GameCanvas.softKeyHeight)) {
			GameCanvas.pointerPressed = false;
			runCommand(primaryCommand);
		}
		if (GameCanvas.isPointerIn(softKeyPositions[2].x, softKeyPositions[2].y, 40, GameCanvas.softKeyHeight)) {
			GameCanvas.pointerPressed = false;
			runCommand(secondaryCommand);
		}
	}

	private static void runCommand(MenuItem command) {
		if (command != null) {
			command.action.run();
		}
	}

	public void update() {
	}

	public void paint(Graphics g) {
	}
}
