package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in the system font and splits strings.
 */
public final class TextRenderer {
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Anchor 0 places the top-left corner at x, y; bit 1 centres the text on x and bit 2 centres
	 * it on y, so 1 is top-centre and 3 the centre.
	 */
	public static void drawString(Graphics g, String text, int x, int y, int colour, int anchor) {
		if ((anchor & 2) != 0) {
			y -= font.getHeight() / 2;
		}
		g.setFont(font);
		g.setColor(colour);
		g.drawString(text, x, y, Graphics.TOP | ((anchor & 1) != 0 ? Graphics.HCENTER : Graphics.LEFT));
	}

	/**
	 * Returns the parts of text between separators, empty parts included.
	 */
	public static String[] split(String text, String separator) {
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = text.indexOf(separator, start)) != -1) {
			parts.addElement(text.substring(start, end));
			start = end + separator.length();
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
