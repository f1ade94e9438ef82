package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemSprite {
	public static SpriteSheet sprite;

	static {
		// Loaded once per class: image 54 cut into 23x23 frames, the same sheet GameScreen uses
		// for jelly.
		ItemSprite.sprite = new SpriteSheet(BamFileSystem.loadImage(54), 23, 23);
	}

	public int kind;

	public int posX;

	public int posY;

	public ItemSprite(int kind) {
		this.kind = kind;
	}

	/**
	 * Only kind 5 is drawn; any other kind paints nothing.
	 */
	public final void paint(Graphics g) {
		if (5 == kind)
			ItemSprite.sprite.drawFrame(kind, posX, posY, g);
	}
}
