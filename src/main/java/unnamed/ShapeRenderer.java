package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fills panels drawn in code rather than from images.
 */
public final class ShapeRenderer {
	/**
	 * A filled rectangle in the colour, with a darker one-pixel edge.
	 */
	public static void fillPanel(Graphics g, int x, int y, int w, int h, int colour) {
		g.setColor(colour);
		g.fillRect(x, y, w, h);
		g.setColor((colour >> 1) & 0x7f7f7f);
		g.drawRect(x, y, w - 1, h - 1);
	}
}
