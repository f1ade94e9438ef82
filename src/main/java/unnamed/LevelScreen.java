/*
 * Draws a level summary: filled star slots, score, goal, moves or time left and lives, with a left
 * and a right button. show copies the level's numbers from LevelScreen2 and GemBoardScreen into
 * static fields, and paint only reads those fields, so show must run before the screen is drawn.
 * handleInput moves the selection between mode 1 (left) and mode 2 (right). On a touch it runs
 * ModeSelectAction, which calls continueGame or advanceStage according to mode. All images load
 * once in the constructor, which getInstance runs on its first call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class LevelScreen
extends BaseScreen2 {
    private static LevelScreen instance = null;
    private static SpriteSheet digitSprite;
    private static SpriteSheet jellySprite;
    /**
     * Copy of LevelScreen2.itemCounts[0..3] made in show; for goal type 3, entries 0 and 2 are
     * sprite frames and entries 1 and 3 their counts.
     */
    private static int[] candyCounts;
    private static SpriteSheet candySprite;
    private Image corner;
    private Image banner;
    private Image frame;
    private Image tile;
    private Image titleBar;
    private Image slotEmpty;
    private Image mainButton;
    private Image highlightLeft;
    private Image mainButtonLeft;
    private Image highlightRight;
    private Image mainButtonRight;
    private Image slotFull;
    private Image livesIcon;
    /**
     * Selected button: 1 is left (continueGame) and 2 is right (advanceStage); key input keeps it
     * within 1..2.
     */
    public static int mode;
    /**
     * Set from levelStats.moves in show; -1 hides the moves line in paint.
     */
    private static int moves;
    /**
     * Set from levelStats.time in show; -1 hides the time line in paint.
     */
    private static int timeLeft;
    private static int goalType;
    /**
     * paint draws this many filled slots over the row of five empty ones.
     */
    private static int stars;
    private static int target;
    /**
     * Split of LevelScreen2.currentLevel made in show; for level 23, tensDigit is 2 and onesDigit
     * is 3.
     */
    private static int tensDigit;
    private static int onesDigit;
    /**
     * Copied from LevelScreen2 in show and put into the message that ShareScoreAction sends.
     */
    public static String playerName;
    private MenuItem leftItem;
    private MenuItem rightItem;

    /**
     * Lazily creates the single screen, so the first call does all the image loading.
     */
    public static LevelScreen getInstance() {
        if (instance == null) {
            instance = new LevelScreen();
        }
        return instance;
    }

    /**
     * Also assigns the static sprite sheets, so every construction replaces them; each image comes
     * from a fixed pack entry.
     */
    public LevelScreen() {
        jellySprite = new SpriteSheet(BamFileSystem.loadImage(54), 23, 23);
        candySprite = new SpriteSheet(BamFileSystem.loadImage(0), 23, 23);
        digitSprite = new SpriteSheet(BamFileSystem.loadImage(31), 24, 24);
        this.corner = BamFileSystem.loadImage(39);
        this.banner = BamFileSystem.loadImage(50);
        this.frame = BamFileSystem.loadImage(51);
        this.tile = BamFileSystem.loadImage(53);
        this.titleBar = BamFileSystem.loadImage(30);
        this.slotEmpty = BamFileSystem.loadImage(41);
        this.slotFull = BamFileSystem.loadImage(42);
        this.mainButton = BamFileSystem.loadImage(4);
        this.highlightLeft = BamFileSystem.loadImage(12);
        this.mainButtonLeft = BamFileSystem.loadImage(11);
        this.highlightRight = BamFileSystem.loadImage(47);
        this.mainButtonRight = BamFileSystem.loadImage(46);
        this.livesIcon = BamFileSystem.loadImage(22);
        // The primary soft key runs ModeSelectAction, which picks its action from mode; the
        // secondary soft key always advances the stage.
        this.leftItem = new MenuItem(null, new ModeSelectAction(this));
        this.primaryCommand = this.leftItem;
        this.rightItem = new MenuItem(null, new AdvanceStageAction(this));
        this.secondaryCommand = this.rightItem;
    }

    /**
     * Returns to the LevelScreen2 singleton's screen.
     */
    public static void continueGame() {
        LevelScreen2.getInstance().show();
    }

    /**
     * Stops at the last level: with levelCount 20 and selectedLevel 19 nothing is incremented, but
     * the selection screen is still shown.
     */
    public static void advanceStage() {
        if (LevelSelectScreen.selectedLevel < LevelSelectScreen.levelCount - 1) {
            ++LevelSelectScreen.selectedLevel;
            ++LevelSelectScreen.levelNumber;
        }
        LevelSelectScreen.getInstance().show();
    }

    /**
     * Nothing animates here; all changes come from input and show.
     */
    public final void update() {
    }

    public final void handleInput() {
        // Each key flag is cleared as it is read, so one press moves the selection once. Flag 4
        // lowers mode toward 1 and flag 6 raises it toward 2.
        if (GameCanvas.keyFlags[4]) {
            GameCanvas.keyFlags[4] = false;
            if (mode > 1) {
                --mode;
            }
        }
        if (GameCanvas.keyFlags[6]) {
            GameCanvas.keyFlags[6] = false;
            if (mode < 2) {
                ++mode;
            }
        }
        // These touch areas match where paint draws the left and right buttons. Both set mode
        // first and then run the left soft key action, which picks continue or advance from mode.
        if (GameCanvas.pointerPressed) {
            if (GameCanvas.isPointerIn(GameCanvas.screenWidth / 2 - (this.slotEmpty.getWidth() << 2) - this.slotEmpty.getWidth() / 2, GameCanvas.screenHeight / 2 + this.mainButton.getHeight() + this.mainButton.getHeight() / 2, this.highlightLeft.getWidth(), this.highlightLeft.getHeight())) {
                mode = 1;
                this.leftItem.action.run();
            }
            if (GameCanvas.isPointerIn(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + this.mainButton.getHeight() + this.mainButton.getHeight() / 2, this.highlightRight.getWidth(), this.highlightRight.getHeight())) {
                mode = 2;
                this.leftItem.action.run();
            }
        }
        // Base input handling runs after mode has been updated for this frame.
        super.handleInput();
    }

    public final void paint(Graphics g) {
        int n;
        // Fills the background, then an inset panel 1/12 of the width and 1/7 of the height in
        // from each edge, outlined 5 pixels inside it.
        g.setColor(16705725);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(16119260);
        g.fillRect(GameCanvas.screenWidth / 12, GameCanvas.screenHeight / 7, GameCanvas.screenWidth - (GameCanvas.screenWidth / 12 << 1), GameCanvas.screenHeight - (GameCanvas.screenHeight / 7 << 1));
        g.setColor(16711935);
        g.drawRect(GameCanvas.screenWidth / 12 + 5, GameCanvas.screenHeight / 7 + 5, GameCanvas.screenWidth - (GameCanvas.screenWidth / 12 << 1) - 10, GameCanvas.screenHeight - (GameCanvas.screenHeight / 7 << 1) - 10);
        n = 0;
        // Tiles the top edge; the <= draws one extra tile to cover a partial width. Example: width
        // 240 and tile width 50 draw tiles 0..4, ending at 250.
        while (n <= GameCanvas.screenWidth / this.tile.getWidth()) {
            g.drawImage(this.tile, n * this.tile.getWidth(), 0, 0);
            ++n;
        }
        n = 0;
        while (n <= GameCanvas.screenWidth / this.tile.getWidth()) {
            // Same tiling along the bottom edge, aligned so the tiles touch the bottom of the
            // screen.
            g.drawImage(this.tile, n * this.tile.getWidth(), GameCanvas.screenHeight - this.tile.getHeight(), 0);
            ++n;
        }
        g.drawImage(this.banner, GameCanvas.screenWidth / 2, this.tile.getHeight() / 8, 0);
        g.drawImage(this.frame, 5, this.tile.getHeight() / 8, 0);
        g.drawImage(this.frame, GameCanvas.screenWidth - (this.frame.getWidth() << 1) - (this.tile.getWidth() / 6 << 1), GameCanvas.screenHeight - this.tile.getHeight() + this.frame.getHeight() / 5, 0);
        g.drawImage(this.frame, GameCanvas.screenWidth - (this.frame.getWidth() + this.tile.getWidth() / 6), GameCanvas.screenHeight - this.tile.getHeight() + this.frame.getHeight() / 5, 0);
        g.drawImage(this.corner, 0, GameCanvas.screenHeight - this.tile.getHeight() + this.tile.getHeight() / 7, 0);
        g.drawImage(this.titleBar, GameCanvas.screenWidth / 2 - this.titleBar.getWidth() / 2 - this.titleBar.getWidth() / 6, GameCanvas.screenHeight / 5, 0);
        // Levels 1 to 9 draw one digit, and level 10 and up draw the tens and ones computed in
        // show. Level 0 draws no number.
        if (LevelScreen2.currentLevel > 0 && LevelScreen2.currentLevel < 10) {
            digitSprite.drawFrame(LevelScreen2.currentLevel, GameCanvas.screenWidth / 2 + this.titleBar.getWidth() / 2 - this.titleBar.getWidth() / 4, GameCanvas.screenHeight / 5, g);
        }
        if (LevelScreen2.currentLevel >= 10) {
            digitSprite.drawFrame(tensDigit, GameCanvas.screenWidth / 2 + this.titleBar.getWidth() / 2 - this.titleBar.getWidth() / 4, GameCanvas.screenHeight / 5, g);
            digitSprite.drawFrame(onesDigit, GameCanvas.screenWidth / 2 + this.titleBar.getWidth() / 2 - this.titleBar.getWidth() / 4 + digitSprite.frameWidth / 2, GameCanvas.screenHeight / 5, g);
        }
        // Five empty star slots in a row, starting half a banner width left of centre, one third
        // of the way down.
        n = 0;
        while (n < 5) {
            g.drawImage(this.slotEmpty, GameCanvas.screenWidth / 2 - this.banner.getWidth() / 2 + n * this.slotEmpty.getWidth(), GameCanvas.screenHeight / 3, 0);
            ++n;
        }
        // Anchor 3 centres the main button on its point; the other images use anchor 0 and are
        // placed by their top-left corner.
        g.drawImage(this.mainButton, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + this.mainButton.getHeight() / 3, 3);
        // The left and right buttons share a row 1.5 main-button heights below centre, with the
        // left one starting 4.5 slot widths left of centre; handleInput tests these same
        // rectangles.
        g.drawImage(this.mainButtonLeft, GameCanvas.screenWidth / 2 - (this.slotEmpty.getWidth() << 2) - this.slotEmpty.getWidth() / 2, GameCanvas.screenHeight / 2 + this.mainButton.getHeight() + this.mainButton.getHeight() / 2, 0);
        g.drawImage(this.mainButtonRight, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + this.mainButton.getHeight() + this.mainButton.getHeight() / 2, 0);
        TextRenderer.drawString(g, String.valueOf(GemBoardScreen.score), GameCanvas.screenWidth / 2 - 5, GameCanvas.screenHeight / 2 + this.mainButton.getHeight() / 7, 0, 0);
        // Goal type 3 shows two item frames with their counts. Other types show blockersLeft.
        if (goalType == 3) {
            candySprite.drawFrame(candyCounts[0], 5, this.tile.getHeight() / 8, g);
            TextRenderer.drawString(g, "x" + candyCounts[1], 5 + candySprite.frameWidth, this.tile.getHeight() / 3, 0, 0);
            candySprite.drawFrame(candyCounts[2], candySprite.frameHeight << 1, this.tile.getHeight() / 8, g);
            TextRenderer.drawString(g, "x" + candyCounts[3], candySprite.frameWidth * 3, this.tile.getHeight() / 3, 0, 0);
        } else {
            jellySprite.drawFrame(5, this.frame.getWidth() / 4, this.tile.getHeight() / 7, g);
            TextRenderer.drawString(g, "x" + GemBoardScreen.blockersLeft, this.frame.getWidth() / 4 + jellySprite.frameWidth, this.tile.getHeight() / 3, 0, 0);
        }
        TextRenderer.drawString(g, "Mục tiêu:", GameCanvas.screenWidth / 2 + 5, this.tile.getHeight() / 3, 0, 0);
        // Goal type 2 shows candyCounts[0] as the target. Other types show the first goal value.
        if (goalType == 2) {
            TextRenderer.drawString(g, String.valueOf(candyCounts[0]), GameCanvas.screenWidth / 2 + this.tile.getWidth() + this.tile.getWidth() / 2, this.tile.getHeight() / 3, 0, 0);
        } else {
            TextRenderer.drawString(g, String.valueOf(target), GameCanvas.screenWidth / 2 + this.tile.getWidth() + this.tile.getWidth() / 2, this.tile.getHeight() / 3, 0, 0);
        }
        // Moves and time are drawn at the same position, and a value of -1 hides its line.
        if (moves != -1) {
            TextRenderer.drawString(g, "Nước đi:", GameCanvas.screenWidth - (this.frame.getWidth() << 1) - this.tile.getWidth() / 6, GameCanvas.screenHeight - this.tile.getHeight() + this.frame.getHeight() / 3, 0, 0);
            TextRenderer.drawString(g, String.valueOf(moves), GameCanvas.screenWidth - this.frame.getWidth() - this.tile.getWidth() / 2 - this.tile.getWidth() / 3, GameCanvas.screenHeight - this.tile.getHeight() + this.frame.getHeight() / 3, 0, 0);
        }
        if (timeLeft != -1) {
            TextRenderer.drawString(g, "Thời Gian:", GameCanvas.screenWidth - (this.frame.getWidth() << 1) - this.tile.getWidth() / 6, GameCanvas.screenHeight - this.tile.getHeight() + this.frame.getHeight() / 3, 0, 0);
            TextRenderer.drawString(g, String.valueOf(timeLeft), GameCanvas.screenWidth - this.frame.getWidth() - this.tile.getWidth() / 2 - this.tile.getWidth() / 5 + 2, GameCanvas.screenHeight - this.tile.getHeight() + this.frame.getHeight() / 3, 0, 0);
        }
        TextRenderer.drawString(g, "Mạng:", GameCanvas.screenWidth - this.frame.getWidth() + this.tile.getWidth() / 8, GameCanvas.screenHeight - this.tile.getHeight() + this.frame.getHeight() / 3, 0, 0);
        g.drawImage(this.livesIcon, GameCanvas.screenWidth - this.frame.getWidth() + this.tile.getWidth() - 3, GameCanvas.screenHeight - this.tile.getHeight() + this.frame.getHeight() / 4, 0);
        TextRenderer.drawString(g, String.valueOf(GameCanvas.lives), GameCanvas.screenWidth - this.frame.getWidth() + this.tile.getWidth() + 9, GameCanvas.screenHeight - this.tile.getHeight() + 9 + this.frame.getHeight() / 4, 0, 3);
        // The highlight image is drawn over whichever button mode selects; other mode values
        // highlight nothing.
        if (mode == 1) {
            g.drawImage(this.highlightLeft, GameCanvas.screenWidth / 2 - (this.slotEmpty.getWidth() << 2) - this.slotEmpty.getWidth() / 2, GameCanvas.screenHeight / 2 + this.mainButton.getHeight() + this.mainButton.getHeight() / 2, 0);
        }
        if (mode == 2) {
            g.drawImage(this.highlightRight, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + this.mainButton.getHeight() + this.mainButton.getHeight() / 2, 0);
        }
        // Filled slots are drawn last so they cover the first empty slots, one per star.
        if (stars <= 0) return;
        {
            // Example: with stars 2, slots 0 and 1 are filled and slots 2 to 4 stay empty.
            n = 0;
            while (n < stars) {
                g.drawImage(slotFull, GameCanvas.screenWidth / 2 - banner.getWidth() / 2 + n * slotEmpty.getWidth(), GameCanvas.screenHeight / 3, 0);
                ++n;
            }
            return;
        }
    }

    /**
     * Each time the screen opens it resets GemBoardScreen.started and difficulty and selects the
     * right button again.
     */
    public final void show() {
        super.show();
        GemBoardScreen.started = 0;
        GemBoardScreen.difficulty = 0;
        mode = 2;
        playerName = LevelScreen2.playerName;
        candyCounts[0] = LevelScreen2.itemCounts[0];
        candyCounts[1] = LevelScreen2.itemCounts[1];
        candyCounts[2] = LevelScreen2.itemCounts[2];
        candyCounts[3] = LevelScreen2.itemCounts[3];
        LevelScreen2.getInstance();
        moves = LevelScreen2.levelStats.moves;
        timeLeft = LevelScreen2.levelStats.time;
        goalType = LevelScreen2.levelStats.goalType;
        target = LevelScreen2.levelStats.targets[0];
        // Stars are rated from GemBoardScreen.score against this level's stats, so the score must
        // already hold the level's result.
        stars = LevelScreen2.levelStats.countStars(GemBoardScreen.score);
        tensDigit = LevelScreen2.currentLevel / 10;
        onesDigit = LevelScreen2.currentLevel % 10;
        // When levelNumber equals LevelScreen2.levelCount, a confirm dialog asks whether to
        // compare scores with friends for a reward, and ShareScoreAction handles the answer.
        if (LevelSelectScreen.levelNumber == LevelScreen2.levelCount) {
            GameCanvas.showConfirm("Bạn có muốn so sánh điểm với bạn bè để được nhận thưởng", new ShareScoreAction(this));
        }
    }

    static {
        // Allocated once for the four item values that show copies in.
        candyCounts = new int[4];
        // The right button is selected before the first show.
        mode = 2;
    }
}
