package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image cut into equal frames, numbered left to right and then row by row.
 */
public final class SpriteSheet {
	private Image image;

	public int frameWidth;

	public int frameHeight;

	public SpriteSheet(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public final void drawFrame(int n, int x, int y, Graphics g) {
		int columns = image.getWidth() / frameWidth;
		g.drawRegion(image, n % columns * frameWidth, n / columns * frameHeight, frameWidth, frameHeight, Sprite.TRANS_NONE, x, y, 0);
	}
}
