/*
 * Singleton created when the class is first initialised, holding image 3 as an icon and image 10
 * cut into 16-pixel frames.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ResourceHolder {
	public static ResourceHolder instance;

	public Image icon;

	public SpriteSheet sprite;

	static {
		ResourceHolder.instance = new ResourceHolder();
	}

	public ResourceHolder() {
		icon = BamFileSystem.loadImage(3);
		BamFileSystem.loadImage(10);
		sprite = new SpriteSheet(BamFileSystem.loadImage(10), 16, 16);
	}
}
