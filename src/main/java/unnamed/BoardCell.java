/*
 * One board cell with a kind and a pixel position. paint draws only kind 5, using that frame of a
 * shared sheet of 23-pixel frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BoardCell {
	public static SpriteSheet sprite;

	static {
		// Loaded once, when the class is first initialised.
		BoardCell.sprite = new SpriteSheet(BamFileSystem.loadImage(54), 23, 23);
	}

	public int kind;

	public int x;

	public int y;

	public BoardCell(int kind) {
		this.kind = kind;
	}

	public final void paint(Graphics g) {
		if (5 == kind)
			BoardCell.sprite.drawFrame(kind, x, y, g);
	}
}
