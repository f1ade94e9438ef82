/*
 * Main menu that paints a background, a header strip, mirrored side ornaments, a footer image and
 * a title above a centered play button. The only instance comes from getInstance; tapping the
 * button or using the primary command runs ForwardToShopAction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

public final class MainMenuScreen extends BaseScreen2 {
    private static MainMenuScreen instance = null;
    private Image[] images;
    private MenuItem playCommand;

    public static MainMenuScreen getInstance() {
        if (instance == null) {
            instance = new MainMenuScreen();
        }

        return instance;
    }

    private MainMenuScreen() {
        this.images = new Image[5];
        this.images[0] = BamFileSystem.loadImage(36);
        this.images[1] = BamFileSystem.loadImage(52);
        this.images[2] = BamFileSystem.loadImage(19);
        this.images[3] = BamFileSystem.loadImage(49);
        this.images[4] = BamFileSystem.loadImage(16);
        this.playCommand = new MenuItem(null, new ForwardToShopAction(this));
        this.primaryCommand = this.playCommand;
    }

    /**
     * Shows the level list screen through its own instance.
     */
    public static void reloadLevelScreen() {
        LevelSelectScreen.getInstance().show();
    }

    public final void handleInput() {
        // The hit box equals the button image as paint centers it: horizontally centered, with its
        // top half its height above the summed heights of images 1, 2 and 3.
        if (GameCanvas.isPointerIn(GameCanvas.screenWidth / 2 - this.images[0].getWidth() / 2, this.images[1].getHeight() + this.images[2].getHeight() + this.images[3].getHeight() - this.images[0].getHeight() / 2, this.images[0].getWidth(), this.images[0].getHeight())) {
            this.playCommand.action.run();
        }

        super.handleInput();
    }

    public final void paint(Graphics g) {
        g.setColor(16316671);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        g.drawImage(this.images[2], 0, GameCanvas.screenHeight / 22, 0);

        // The right edge shows a mirrored copy of the left ornament.
        g.drawRegion(this.images[2], 0, 0, this.images[2].getWidth(), this.images[2].getHeight(), Sprite.TRANS_MIRROR, GameCanvas.screenWidth - this.images[2].getWidth(), GameCanvas.screenHeight / 22, 0);

        // One extra header tile covers the remainder of the integer division.
        for (int i = 0; i < GameCanvas.screenWidth / this.images[1].getWidth() + 1; ++i) {
            g.drawImage(this.images[1], this.images[1].getWidth() * i, 0, 0);
        }

        g.drawImage(this.images[4], 0, GameCanvas.screenHeight - this.images[4].getHeight(), 0);
        g.drawImage(this.images[3], GameCanvas.screenWidth / 2, this.images[1].getHeight() + this.images[2].getHeight() + this.images[3].getHeight() / 3, 3);
        // Anchor 3 centers the button on this point, which the hit box in handleInput mirrors.
        g.drawImage(this.images[0], GameCanvas.screenWidth / 2, this.images[1].getHeight() + this.images[2].getHeight() + this.images[3].getHeight(), 3);
    }

    public final void update() {
    }
}
