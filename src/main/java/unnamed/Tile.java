/*
 * One board piece: its type picks the sprite, x and y are where it is drawn, and targetX and
 * targetY are where it is moving. animationState is called each frame to move the piece halfway to
 * its target, returning 1 while it moves and 0 once it arrives. paint then draws the piece and, if
 * countdown is set, a countdown badge. The five sprite sheets and the badge image are shared by
 * all tiles and load once when the class initialises.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Tile {
    private static SpriteSheet gemSheet;
    private static SpriteSheet columnStripedSheet;
    private static SpriteSheet rowStripedSheet;
    private static SpriteSheet colourBombSheet;
    private static SpriteSheet wrappedSheet;
    private static Image countdownIcon = BamFileSystem.loadImage(48);
    private int blinkTimer;
    public int countdown;
    public int targetY;
    public int targetX;
    public int x;
    public int y;
    public int type;

    public Tile(int type) {
        this.type = type;
    }

    public final int animationState() {
        if (this.x == this.targetX && this.y == this.targetY) {
            return 0;
        }
        // Once half the remaining gap is at most 1 on both axes, the piece snaps to its target.
        // Example: from x 0 to 40 it moves to 20, 30, 35 and 37, then with a gap of 3, half of
        // which is 1, it snaps to 40.
        if (Math.abs((this.targetX - this.x) / 2) <= 1 && Math.abs((this.targetY - this.y) / 2) <= 1) {
            this.x = this.targetX;
            this.y = this.targetY;
            return 0;
        }
        if (this.x != this.targetX) {
            this.x += (this.targetX - this.x) / 2;
        }
        if (this.y != this.targetY) {
            this.y += (this.targetY - this.y) / 2;
        }
        return 1;
    }

    public final void paint(Graphics g) {
        // Types 0-5, 6-11, 12-17 and 19-24 index six-frame sheets, and 18 is the one frame of
        // colourBombSheet. Any other type draws no tile.
        if (this.type >= 0 && this.type <= 5) {
            gemSheet.drawFrame(this.type, this.x, this.y, g);
        }
        if (this.type >= 6 && this.type <= 11) {
            columnStripedSheet.drawFrame(this.type - 6, this.x, this.y, g);
        }
        if (this.type >= 12 && this.type <= 17) {
            rowStripedSheet.drawFrame(this.type - 12, this.x, this.y, g);
        }
        if (this.type == 18) {
            colourBombSheet.drawFrame(this.type - 18, this.x, this.y, g);
        }
        if (this.type >= 19 && this.type <= 24) {
            wrappedSheet.drawFrame(this.type - 19, this.x, this.y, g);
        }
        // A negative countdown hides the badge. Above 3 the badge is always drawn. At 3 or less,
        // blinkTimer counts paint calls: the badge is hidden while the timer is 1 to 19 and shown
        // from 20 to 40, when the timer resets.
        if (this.countdown >= 0) {
            if (this.countdown > 3) {
                g.drawImage(Tile.countdownIcon, this.x, this.y, 0);
                TextRenderer.drawString(g, String.valueOf(this.countdown), this.x + 5, this.y + 1, 0, 0);
            }
            if (this.countdown <= 3) {
                ++this.blinkTimer;
                if (this.blinkTimer >= 20) {
                    g.drawImage(Tile.countdownIcon, this.x, this.y, 0);
                    TextRenderer.drawString(g, String.valueOf(this.countdown), this.x + 5, this.y + 1, 0, 0);
                }
                if (this.blinkTimer == 40) {
                    this.blinkTimer = 0;
                }
            }
        }
    }

    static {
        // Every sheet uses 23 by 23 frames, so all tile types are the same size.
        gemSheet = new SpriteSheet(BamFileSystem.loadImage(0), 23, 23);
        columnStripedSheet = new SpriteSheet(BamFileSystem.loadImage(13), 23, 23);
        rowStripedSheet = new SpriteSheet(BamFileSystem.loadImage(15), 23, 23);
        colourBombSheet = new SpriteSheet(BamFileSystem.loadImage(40), 23, 23);
        wrappedSheet = new SpriteSheet(BamFileSystem.loadImage(14), 23, 23);
    }
}
