package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The box the canvas shows over the current screen: wrapped text and a list of items. Keys 2 and 8
 * move the choice, key 5 or the centre soft key runs it, and a tap on an item runs that item. It
 * stays open until an action closes it through GameCanvas.closeDialog.
 */
public final class Dialog extends BaseScreen {
	private static final int ROW_HEIGHT = 22;

	private Vector lines = new Vector();

	private Vector items;

	private int selected;

	public Dialog(String text, Vector items) {
		this.items = items;
		menu = (MenuItem) items.elementAt(0);
		String[] words = TextRenderer.split(text.trim(), " ");
		String line = "";
		for (int i = 0; i < words.length; i++) {
			String longer = line.length() == 0 ? words[i] : line + " " + words[i];
			if (line.length() > 0 && TextRenderer.font.stringWidth(longer) > GameCanvas.screenWidth - 40) {
				lines.addElement(line);
				longer = words[i];
			}
			line = longer;
		}
		lines.addElement(line);
	}

	private int top() {
		return (GameCanvas.screenHeight - (lines.size() + items.size()) * ROW_HEIGHT) / 2;
	}

	public void handleInput() {
		if (GameCanvas.keyFlags[2]) {
			GameCanvas.keyFlags[2] = false;
			if (selected > 0) {
				selected--;
			}
		}
		if (GameCanvas.keyFlags[8]) {
			GameCanvas.keyFlags[8] = false;
			if (selected < items.size() - 1) {
				selected++;
			}
		}
		menu = (MenuItem) items.elementAt(selected);
		int y = top() + lines.size() * ROW_HEIGHT;
		for (int i = 0; i < items.size(); i++) {
			if (GameCanvas.isPointerIn(10, y + i * ROW_HEIGHT, GameCanvas.screenWidth - 20, ROW_HEIGHT)) {
				GameCanvas.pointerPressed = false;
				selected = i;
				((MenuItem) items.elementAt(i)).action.run();
				return;
			}
		}
		handleMenuInput();
	}

	public void paint(Graphics g) {
		super.paint(g);
		int y = top();
		ShapeRenderer.fillPanel(g, 10, y - 5, GameCanvas.screenWidth - 20, (lines.size() + items.size()) * ROW_HEIGHT + 10, 16705725);
		for (int i = 0; i < lines.size(); i++, y += ROW_HEIGHT) {
			TextRenderer.drawString(g, (String) lines.elementAt(i), GameCanvas.screenWidth / 2, y + 3, 0, 1);
		}
		for (int i = 0; i < items.size(); i++, y += ROW_HEIGHT) {
			if (i == selected) {
				ShapeRenderer.fillPanel(g, 20, y, GameCanvas.screenWidth - 40, ROW_HEIGHT, 16632778);
			}
			TextRenderer.drawString(g, ((MenuItem) items.elementAt(i)).label, GameCanvas.screenWidth / 2, y + 3, 0, 1);
		}
	}
}
