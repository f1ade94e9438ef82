package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The beam of a striped gem, moved and drawn by GemBoardScreen. Direction 1 sends the first end
 * right and the second left along a row; 2 sends the first end up and the second down a column;
 * 0 is at rest. Colour picks the gem frame and the 23 px row of gemStrip.
 */
public final class LineBlast {
	public static SpriteSheet gemSprites;

	public static Image beamImage;

	public static Image gemStrip;

	static {
		// Loaded once per class: the gem heads in 23x23 frames, the beam, and one strip per colour.
		LineBlast.gemSprites = new SpriteSheet(BamFileSystem.loadImage(44), 23, 23);
		LineBlast.beamImage = BamFileSystem.loadImage(24);
		LineBlast.gemStrip = BamFileSystem.loadImage(23);
	}

	public int firstX;

	public int firstY;

	public int secondX;

	public int secondY;

	public int firstTargetX;

	public int firstTargetY;

	public int secondTargetX;

	public int secondTargetY;

	public int direction;

	public int colour;
}
