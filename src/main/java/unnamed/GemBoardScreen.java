/*
 * Runs one level of a swap-and-match puzzle on a grid indexed row * cols + col. show() loads the
 * layout and goals, and handleInput() turns keys and taps into cursor moves and neighbour swaps.
 * Each frame, update() fires marked specials, drops and refills tiles, finds matches, searches for
 * a hint and decides win or loss, while paint() draws the board and advances the blast, sparkle
 * and blink animations. The marked array is the hand-off: findMatches() and special combos set it,
 * and update() consumes it once no tile is moving. A swap with no resulting match is undone;
 * otherwise it costs a move. show() must run first, since it allocates the arrays.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.GameCanvas;

/**
 * Level state lives in static fields, so score, movesLeft, timeLeft, gameOver and started stay
 * readable by other screens between frames and after the level ends. The instance fields hold the
 * art, the menu items, the tile array, the marked flags and the random source, which the
 * constructor or show() set up.
 */
public final class GemBoardScreen extends BaseScreen2 {
    /**
     * Held for getInstance(); it is created on the first call and returned on every later one.
     */
    private static GemBoardScreen instance = null;
    /**
     * The size of this strip sets most HUD positions. It is tiled across the top and bottom in the
     * full layout and across the middle for the stuck and game-over banners, and its height places
     * the bomb counter and the tap area that arms placingBomb.
     */
    private Image borderImage;
    private Image barImage;
    private Image buttonImage;
    private Image bottomBarImage;
    private Image cursorImage;
    private Image selectedCursorImage;
    private Image fillImage;
    /**
     * Drawn with the count while bombCount is above zero; its width and height also form the tap
     * area that arms placingBomb.
     */
    private Image bombIcon;
    private Image shopImage;
    // Tile types: -4 wall, -1 empty, 0..5 gems, 6..11 column striped, 12..17 row striped, 18 colour bomb, 19..24 wrapped
    private Tile[] tiles;
    // Board cells; kind 5 is a blocker that has to be cleared
    private static BoardCell[] items;
    /**
     * Has 23 by 23 frames. show() copies the frame size into cellWidth and cellHeight and uses it
     * to centre the board, and paint() picks the frame by the goal gem number in goals[0] and
     * goals[2].
     */
    private static SpriteSheet goalIcon;
    /**
     * Frame 5 is drawn next to the remaining blocker count.
     */
    private static SpriteSheet blockerIcon;
    /**
     * Created anew in show(). It drives the starting layout, refilled gems, reshuffles, bonus
     * stripes and the column-or-row choice in the bomb plus striped combo.
     */
    private Random random;
    /**
     * The cursor cell. findMatches() also reads it to decide which tile of a run of four becomes
     * striped, so it must still point at the swapped cell when matches are found after a swap.
     */
    private static int cursorRow = 0;
    private static int cursorCol = 0;
    /**
     * Pixel origin of the board, centred in show(). With a 240 pixel wide screen, 9 columns and 23
     * pixel cells, boardX is (240 - 207) / 2 = 16.
     */
    private static int boardX;
    private static int boardY;
    /**
     * Both come from the goalIcon frame size, so cells are square.
     */
    private static int cellWidth;
    private static int cellHeight;
    /**
     * 0 means no hint. Values 1 to 21 name the shape found by the hint search in update(), and
     * paint() shades a different set of cells for each number.
     */
    private static int hintPattern;
    /**
     * Counts update() calls made while hasMatches is false. paint() starts showing the hint once
     * it reaches 200, and any clear resets it.
     */
    private static int idleTicks;
    /**
     * Runs from 1 to 25 while the hint is shown. The hint cells are drawn for counts 20 to 25,
     * which is 6 frames out of every 25, and then the counter wraps to 0.
     */
    private static int blinkCounter;
    /**
     * Index of the first cell of the hinted shape; paint() splits it back into a row and a column.
     */
    private static int hintIndex;
    /**
     * Frame counter for the end-of-level sequences in update(). Their steps fire at 0, 20, 30, 50
     * and 100 depending on the case, and each sequence resets it to 0 when it hands off to another
     * screen or menu.
     */
    public static int tickCount;
    /**
     * Counts refilled gems on levels above 20; every 30th one gets a countdown.
     */
    private static int spawnCounter;
    /**
     * Set to 1 by show() and to 0 by quitLevel().
     */
    public static int started;
    /**
     * Grows on each update() call that finds no match and no possible move. paint() shows the
     * no-moves banner while it is between 51 and 99, and update() reshuffles at 100 and then
     * resets it.
     */
    private static int stuckCounter = 0;
    /**
     * Board size from the level stats; rows * cols is the length of tiles, items and marked.
     */
    private static int cols;
    private static int rows;
    public static int score;
    /**
     * Selects point values, doubled at 1; values other than 0 and 1 score nothing.
     */
    public static int difficulty;
    /**
     * Colour bombs the player can place, either with soft key 1 or with a tap after arming
     * placingBomb. Each placement uses one.
     */
    public static int bombCount;
    /**
     * Set by findMatches() when any run of three is marked. The swap methods read it right after
     * resolveSwap() to keep or undo the swap, and update() uses it to gate the hint search and
     * idleTicks.
     */
    private static boolean hasMatches = false;
    /**
     * True when the cursor tile has been picked up. The next direction key then swaps instead of
     * moving the cursor, and the cursor is drawn with selectedCursorImage.
     */
    private static boolean selecting = false;
    /**
     * Set by the hint search when at least one shape is found; while it stays false, stuckCounter
     * advances.
     */
    private static boolean hasMove = false;
    /**
     * While true, the direction and select keys do nothing, and paint() draws the result banner
     * chosen by won.
     */
    public static boolean gameOver = false;
    /**
     * Set by tickCountdowns() when a countdown reaches 0 outside the mode 3 win case. update()
     * then shows the banner and opens askContinue() 20 frames later.
     */
    public static boolean outOfMoves = false;
    /**
     * The one-second timer runs only while this is false; update() clears it on any frame where
     * MenuScreen is not open.
     */
    public static boolean timerPaused = false;
    /**
     * True on screens shorter than 286 pixels. paint() then draws the HUD as plain text at the top
     * and above the bottom bar instead of inside the border art.
     */
    private static boolean compactLayout = false;
    /**
     * True between the tap that picks a gem and the tap that swaps or cancels. While it is true,
     * the first pointer pass is skipped.
     */
    private static boolean dragging = false;
    /**
     * Armed by a tap on the bomb icon and cleared once a bomb is placed.
     */
    private static boolean placingBomb;
    /**
     * One flag per cell. findMatches() and the special combos mark cells to clear. In update(), a
     * marked plain gem is emptied, a marked special fires, and a marked cell in the drop pass
     * pulls down the tile above it.
     */
    private boolean[] marked;
    /**
     * A value of -1 hides the matching HUD line. The end checks test movesLeft <= 0 and timeLeft
     * <= 0, so a -1 counts as already used up.
     */
    public static int movesLeft;
    public static int timeLeft;
    /**
     * Level goal type: mode 1 must beat targetScore, mode 2 must beat the score in goals[0], and
     * mode 3 must clear the two gem counts in goals. Each success path also requires blockersLeft
     * <= 0.
     */
    private static int mode;
    /**
     * Stars earned for the current score, from LevelScreen2.levelStats. A value of 0 once moves
     * and time run out leads to the failure branch of update().
     */
    private static int starCount;
    public static int levelId;
    /**
     * First entry of the level targets: the mode 1 goal and the marker on the score bar.
     */
    private static int targetScore;
    /**
     * Points per pixel of the score bar, which is targets[4] divided by the bar width. With
     * targets[4] = 12000 and a 120 pixel bar, each pixel stands for 100 points.
     */
    private static int scoreUnit;
    /**
     * Counted from kind 5 cells in show(). Every path that clears a blocker cell sets its kind to
     * -3 and lowers this count.
     */
    public static int blockersLeft;
    /**
     * 1 for success and 0 for failure; it picks the text of the game-over banner.
     */
    private static int won;
    /**
     * Frame counter for the cursor blink, wrapping at 50.
     */
    private static int animTick;
    /**
     * Four entries copied from LevelScreen2.itemCounts. Entries 0 and 2 are gem types to collect
     * (in mode 2, entry 0 is the score to beat), and entries 1 and 3 are the counts still needed,
     * lowered by clears and floored at 0.
     */
    public static int[] goals;
    /**
     * Time when the last second was taken off timeLeft.
     */
    private static long lastTickMillis;
    /**
     * Beam effect of a fired striped gem. It counts as at rest when its X pair or its Y pair sits
     * on its targets. update() fires specials and drops tiles only at rest, and paint() moves the
     * beam 30 pixels a frame.
     */
    private static LineBlast lineBlast;
    /**
     * A single shared sparkle animator; paint() re-aims it at each popup in turn.
     */
    private static StatInterpolator bubbleAnim;
    /**
     * bubbleAnim sparkle positions for the cells cleared on the current settled frame.
     */
    private static Vector popups;
    /**
     * The last popup point created or drawn, used as a scratch field by both update() and paint().
     */
    private Point currentPopup;
    /**
     * exitItem and resumeItem become the screen's primary and secondary commands in the
     * constructor.
     */
    private MenuItem exitItem;
    private MenuItem resumeItem;

    static {
        popups = new Vector();
    }

    /**
     * Creates the screen on the first call, which also loads all its images, and returns that same
     * object afterwards.
     */
    public static GemBoardScreen getInstance() {
        if (instance == null) {
            instance = new GemBoardScreen();
        }
        return instance;
    }

    /**
     * Loads the art and sets up the two soft-key commands; no level state exists until show()
     * runs. lastTickMillis starts here, so the timer counts from construction until show() begins
     * a level. If the shop image fails to load, the error is printed and shopImage stays null.
     */
    public GemBoardScreen() {
        lastTickMillis = System.currentTimeMillis();
        try {
            this.shopImage = Image.createImage("/shop.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        this.bombIcon = BamFileSystem.loadImage(40);
        BamFileSystem.loadImage(20);
        this.fillImage = BamFileSystem.loadImage(29);
        this.selectedCursorImage = BamFileSystem.loadImage(20);
        this.cursorImage = BamFileSystem.loadImage(21);
        this.bottomBarImage = BamFileSystem.loadImage(39);
        this.barImage = BamFileSystem.loadImage(50);
        this.buttonImage = BamFileSystem.loadImage(51);
        this.borderImage = BamFileSystem.loadImage(53);
        goalIcon = new SpriteSheet(BamFileSystem.loadImage(0), 23, 23);
        blockerIcon = new SpriteSheet(BamFileSystem.loadImage(54), 23, 23);
        this.exitItem = new MenuItem("Thoát", new ExitConfirmAction(this));
        primaryCommand = this.exitItem;
        this.resumeItem = new MenuItem(null, new InitSettingsAction(this));
        secondaryCommand = this.resumeItem;
    }

    /**
     * Abandons the level. It clears started, difficulty and score, takes one life and saves the
     * new count under GameCanvas.livesKey, closes the open dialog and returns to level select. It
     * is static, so callers need no instance.
     */
    public static void quitLevel() {
        started = 0;
        difficulty = 0;
        score = 0;
        GameCanvas.lives--;
        RecordStorage.saveInt(GameCanvas.livesKey, GameCanvas.lives);
        GameCanvas.closeDialog();
        LevelSelectScreen.getInstance().show();
    }

    /**
     * Works in three passes over the board. The first marks each run of three centred on a cell,
     * across and then along the column, treating a plain gem and its striped or wrapped versions
     * as one colour by comparing types offset by 6, 12 and 19; walls and colour bombs never take
     * part. The second lowers the goal counts. The third turns longer runs and crossings into
     * specials, unmarking each new special so it survives the clear. Existing marks are never
     * cleared here.
     */
    private void findMatches() {
        hasMatches = false;
        for (int row = 0; row < rows; row++) {
            int base = row * cols;
            for (int col = 0; col < cols; col++) {
                // Example: a row holding 9, 3, 22 matches at the middle cell, because 3 == 9 - 6
                // and 3 == 22 - 19, so all three cells get marked. A run of four is found as two
                // overlapping centres, which together mark every cell of it.
                if (col < cols - 1 && col > 0 && tiles[base + col].type != -1 && tiles[base + col].type != -4
                        && tiles[base + col + 1].type != -4 && tiles[base + col - 1].type != -4
                        && tiles[base + col].type != 18 && tiles[base + col + 1].type != 18
                        && tiles[base + col - 1].type != 18
                        && (tiles[base + col].type == tiles[base + col + 1].type
                        || tiles[base + col].type == tiles[base + col + 1].type - 6
                        || tiles[base + col].type == tiles[base + col + 1].type - 12
                        || tiles[base + col].type == tiles[base + col + 1].type - 19
                        || tiles[base + col].type == tiles[base + col + 1].type + 6
                        || tiles[base + col].type == tiles[base + col + 1].type + 12
                        || tiles[base + col].type == tiles[base + col + 1].type + 19)
                        && (tiles[base + col].type == tiles[base + col - 1].type
                        || tiles[base + col].type == tiles[base + col - 1].type - 6
                        || tiles[base + col].type == tiles[base + col - 1].type - 12
                        || tiles[base + col].type == tiles[base + col - 1].type - 19
                        || tiles[base + col].type == tiles[base + col - 1].type + 6
                        || tiles[base + col].type == tiles[base + col - 1].type + 12
                        || tiles[base + col].type == tiles[base + col - 1].type + 19)) {
                    marked[base + col] = true;
                    marked[base + col + 1] = true;
                    marked[base + col - 1] = true;
                    hasMatches = true;
                }
                // The same test along the column, comparing the cells rows indices after and
                // before this one. Here the empty-cell check comes last, but it has the same
                // effect.
                if (base + col + rows < cols * rows && base + col - rows >= 0 && tiles[base + col].type != -4
                        && tiles[base + col + rows].type != -4 && tiles[base + col - rows].type != -4
                        && tiles[base + col].type != 18 && tiles[base + col + rows].type != 18
                        && tiles[base + col - rows].type != 18
                        && (tiles[base + col].type == tiles[base + col + rows].type
                        || tiles[base + col].type == tiles[base + col + rows].type - 6
                        || tiles[base + col].type == tiles[base + col + rows].type - 12
                        || tiles[base + col].type == tiles[base + col + rows].type - 19
                        || tiles[base + col].type == tiles[base + col + rows].type + 6
                        || tiles[base + col].type == tiles[base + col + rows].type + 12
                        || tiles[base + col].type == tiles[base + col + rows].type + 19)
                        && (tiles[base + col].type == tiles[base + col - rows].type
                        || tiles[base + col].type == tiles[base + col - rows].type - 6
                        || tiles[base + col].type == tiles[base + col - rows].type - 12
                        || tiles[base + col].type == tiles[base + col - rows].type - 19
                        || tiles[base + col].type == tiles[base + col - rows].type + 6
                        || tiles[base + col].type == tiles[base + col - rows].type + 12
                        || tiles[base + col].type == tiles[base + col - rows].type + 19)
                        && tiles[base + col].type != -1) {
                    marked[base + col] = true;
                    marked[base + col + rows] = true;
                    marked[base + col - rows] = true;
                    hasMatches = true;
                }
            }
        }
        // Only exact type equality counts toward a goal, so striped or wrapped versions of a goal
        // colour are not counted in this pass.
        for (int row = 0; row < rows; row++) {
            int base = row * cols;
            for (int col = 0; col < cols; col++) {
                if (marked[base + col] && tiles[base + col].type != -4) {
                    if (tiles[base + col].type == goals[0] && goals[1] > 0) {
                        goals[1]--;
                    }
                    if (tiles[base + col].type == goals[2] && goals[3] > 0) {
                        goals[3]--;
                    }
                }
            }
        }
        // Special creation reads the marks left by the first pass, so every cell of a shape must
        // already be marked. The type tests then decide which shape it is.
        for (int row = 0; row < rows; row++) {
            int base = row * cols;
            for (int col = 0; col < cols; col++) {
                // five in a row: the middle one becomes a colour bomb
                if (col + 4 < cols && tiles[base + col].type != -1 && tiles[base + col].type != -4 && marked[base + col]
                        && marked[base + col + 1] && marked[base + col + 2] && marked[base + col + 3]
                        && marked[base + col + 4] && tiles[base + col].type == tiles[base + col + 1].type
                        && tiles[base + col].type == tiles[base + col + 2].type
                        && tiles[base + col].type == tiles[base + col + 3].type
                        && tiles[base + col].type == tiles[base + col + 4].type) {
                    // The middle cell becomes a colour bomb and is unmarked, so update() keeps it
                    // while the other four are cleared. Example on a 9-wide board: a run at row 3,
                    // columns 2 to 6, starts at index 29 and turns index 31.
                    tiles[base + col + 2].type = 18;
                    marked[base + col + 2] = false;
                    // A blocker under the new special is removed here, because this cell will not
                    // go through the clear.
                    if (items[base + col + 2].kind == 5) {
                        items[base + col + 2].kind = -3;
                        if (blockersLeft > 0) {
                            blockersLeft--;
                        }
                    }
                    if (difficulty == 0) {
                        score += 120;
                    }
                    if (difficulty == 1) {
                        score += 240;
                    }
                }
                // Five in a column: the cells step down by cols, and the third one, two rows below
                // the start, becomes the colour bomb.
                if (base + col + (rows << 2) < cols * rows && tiles[base + col].type != -1
                        && tiles[base + col].type != -4 && marked[base + col] && marked[base + col + cols]
                        && marked[base + col + (cols << 1)] && marked[base + col + cols * 3]
                        && marked[base + col + (cols << 2)] && tiles[base + col].type == tiles[base + col + cols].type
                        && tiles[base + col].type == tiles[base + col + (cols << 1)].type
                        && tiles[base + col].type == tiles[base + col + cols * 3].type
                        && tiles[base + col].type == tiles[base + col + (cols << 2)].type) {
                    tiles[base + col + (cols << 1)].type = 18;
                    marked[base + col + (cols << 1)] = false;
                    if (items[base + col + (cols << 1)].kind == 5) {
                        items[base + col + (cols << 1)].kind = -3;
                        if (blockersLeft > 0) {
                            blockersLeft--;
                        }
                    }
                    if (difficulty == 0) {
                        score += 120;
                    }
                    if (difficulty == 1) {
                        score += 240;
                    }
                }
                // four in a row: the moved tile becomes a column striped gem
                if (col + 3 < cols && tiles[base + col].type != -1 && tiles[base + col].type != -4 && marked[base + col]
                        && marked[base + col + 1] && marked[base + col + 2] && marked[base + col + 3]
                        && (tiles[base + col].type == tiles[base + col + 1].type
                        || tiles[base + col].type == tiles[base + col + 1].type - 6
                        || tiles[base + col].type == tiles[base + col + 1].type - 12
                        || tiles[base + col].type == tiles[base + col + 1].type + 6
                        || tiles[base + col].type == tiles[base + col + 1].type + 12)
                        && (tiles[base + col].type == tiles[base + col + 2].type
                        || tiles[base + col].type == tiles[base + col + 2].type - 6
                        || tiles[base + col].type == tiles[base + col + 2].type - 12
                        || tiles[base + col].type == tiles[base + col + 2].type + 6
                        || tiles[base + col].type == tiles[base + col + 2].type + 12)
                        && (tiles[base + col].type == tiles[base + col + 3].type
                        || tiles[base + col].type == tiles[base + col + 3].type - 6
                        || tiles[base + col].type == tiles[base + col + 3].type - 12
                        || tiles[base + col].type == tiles[base + col + 3].type + 6
                        || tiles[base + col].type == tiles[base + col + 3].type + 12)) {
                    // The striped tile goes where the swapped gem landed. With the cursor on the
                    // second or third cell of the run, that cell converts; with the cursor one row
                    // below or above them, the run cell next to it converts. Example on a 9-wide
                    // board: a run at 21 to 24 with the cursor at 31 = 21 + 1 + 9 turns index 22.
                    // With the cursor anywhere else nothing converts, but the points are still
                    // added.
                    if (cursorRow * cols + cursorCol == base + col + 1 || cursorRow * cols + cursorCol == base + col + 2) {
                        // A striped tile that is about to be overwritten fires its line first, so
                        // its blast is not lost.
                        if (tiles[cursorRow * cols + cursorCol].type >= 6 && tiles[cursorRow * cols + cursorCol].type <= 17) {
                            clearLineOf(cursorRow * cols + cursorCol);
                        }
                        marked[cursorRow * cols + cursorCol] = false;
                        // 6 plus the type of the run's first cell gives the column striped version
                        // of that colour; for example, 2 becomes 8.
                        tiles[cursorRow * cols + cursorCol].type = 6 + tiles[base + col].type;
                        if (items[cursorRow * cols + cursorCol].kind == 5) {
                            items[cursorRow * cols + cursorCol].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                    }
                    if (cursorRow * cols + cursorCol == base + col + 1 + cols
                            || cursorRow * cols + cursorCol == base + col + 2 + cols) {
                        if (tiles[cursorRow * cols + cursorCol - cols].type >= 6
                                && tiles[cursorRow * cols + cursorCol - cols].type <= 17) {
                            clearLineOf(cursorRow * cols + cursorCol - cols);
                        }
                        marked[cursorRow * cols + cursorCol - cols] = false;
                        tiles[cursorRow * cols + cursorCol - cols].type = 6 + tiles[base + col].type;
                        if (items[cursorRow * cols + cursorCol - cols].kind == 5) {
                            items[cursorRow * cols + cursorCol - cols].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                    }
                    if (cursorRow * cols + cursorCol == base + col + 1 - cols
                            || cursorRow * cols + cursorCol == base + col + 2 - cols) {
                        if (tiles[cursorRow * cols + cursorCol + cols].type >= 6
                                && tiles[cursorRow * cols + cursorCol + cols].type <= 17) {
                            clearLineOf(cursorRow * cols + cursorCol + cols);
                        }
                        marked[cursorRow * cols + cursorCol + cols] = false;
                        tiles[cursorRow * cols + cursorCol + cols].type = 6 + tiles[base + col].type;
                        if (items[cursorRow * cols + cursorCol + cols].kind == 5) {
                            items[cursorRow * cols + cursorCol + cols].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                    }
                    if (difficulty == 0) {
                        score += 60;
                    }
                    if (difficulty == 1) {
                        score += 120;
                    }
                }
                // four in a column: the moved tile becomes a row striped gem
                if (base + col + rows * 3 < cols * rows && tiles[base + col].type != -4 && tiles[base + col].type != -1
                        && marked[base + col] && marked[base + col + cols] && marked[base + col + (cols << 1)]
                        && marked[base + col + cols * 3]
                        && (tiles[base + col].type == tiles[base + col + cols].type
                        || tiles[base + col].type == tiles[base + col + cols].type + 6
                        || tiles[base + col].type == tiles[base + col + cols].type + 12
                        || tiles[base + col].type == tiles[base + col + cols].type - 6
                        || tiles[base + col].type == tiles[base + col + cols].type - 12)
                        && (tiles[base + col].type == tiles[base + col + (cols << 1)].type
                        || tiles[base + col].type == tiles[base + col + (cols << 1)].type + 6
                        || tiles[base + col].type == tiles[base + col + (cols << 1)].type + 12
                        || tiles[base + col].type == tiles[base + col + (cols << 1)].type - 6
                        || tiles[base + col].type == tiles[base + col + (cols << 1)].type - 12)
                        && (tiles[base + col].type == tiles[base + col + cols * 3].type
                        || tiles[base + col].type == tiles[base + col + cols * 3].type + 6
                        || tiles[base + col].type == tiles[base + col + cols * 3].type + 12
                        || tiles[base + col].type == tiles[base + col + cols * 3].type - 6
                        || tiles[base + col].type == tiles[base + col + cols * 3].type - 12)) {
                    // Unlike the row case, a vertical four always yields a special: when the
                    // cursor is not beside the middle cells, converted stays false and the second
                    // cell of the run is used instead.
                    boolean converted = false;
                    // With the cursor on the second or third cell of the run, that cell converts.
                    // With the cursor one column right or left of them, the run cell beside it
                    // converts.
                    if (cursorRow * cols + cursorCol == base + col + cols
                            || cursorRow * cols + cursorCol == base + col + (cols << 1)) {
                        if (tiles[cursorRow * cols + cursorCol].type >= 6 && tiles[cursorRow * cols + cursorCol].type <= 17) {
                            clearLineOf(cursorRow * cols + cursorCol);
                        }
                        marked[cursorRow * cols + cursorCol] = false;
                        // 12 plus the colour gives the row striped version; for example, 4 becomes
                        // 16.
                        tiles[cursorRow * cols + cursorCol].type = 12 + tiles[base + col].type;
                        if (items[cursorRow * cols + cursorCol].kind == 5) {
                            items[cursorRow * cols + cursorCol].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        converted = true;
                    }
                    if (cursorRow * cols + cursorCol == base + col + cols + 1
                            || cursorRow * cols + cursorCol == base + col + (cols << 1) + 1) {
                        if (tiles[cursorRow * cols + cursorCol - 1].type >= 6
                                && tiles[cursorRow * cols + cursorCol - 1].type <= 17) {
                            clearLineOf(cursorRow * cols + cursorCol - 1);
                        }
                        marked[cursorRow * cols + cursorCol - 1] = false;
                        tiles[cursorRow * cols + cursorCol - 1].type = 12 + tiles[base + col].type;
                        if (items[cursorRow * cols + cursorCol - 1].kind == 5) {
                            items[cursorRow * cols + cursorCol - 1].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        converted = true;
                    }
                    if (cursorRow * cols + cursorCol == base + col + cols - 1
                            || cursorRow * cols + cursorCol == base + col + (cols << 1) - 1) {
                        if (tiles[cursorRow * cols + cursorCol + 1].type >= 6
                                && tiles[cursorRow * cols + cursorCol + 1].type <= 17) {
                            clearLineOf(cursorRow * cols + cursorCol + 1);
                        }
                        marked[cursorRow * cols + cursorCol + 1] = false;
                        tiles[cursorRow * cols + cursorCol + 1].type = 12 + tiles[base + col].type;
                        if (items[cursorRow * cols + cursorCol + 1].kind == 5) {
                            items[cursorRow * cols + cursorCol + 1].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        converted = true;
                    }
                    if (!converted) {
                        marked[base + col + cols] = false;
                        tiles[base + col + cols].type = 12 + tiles[base + col].type;
                        if (items[base + col + cols].kind == 5) {
                            items[base + col + cols].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                    }
                    if (difficulty == 0) {
                        score += 60;
                    }
                    if (difficulty == 1) {
                        score += 120;
                    }
                }
                // three in a row crossing three in a column: the crossing tile becomes wrapped
                if (col + 2 < cols && tiles[base + col].type != -1 && tiles[base + col].type != -4 && marked[base + col]
                        && marked[base + col + 1] && marked[base + col + 2]
                        && tiles[base + col].type == tiles[base + col + 1].type
                        && tiles[base + col].type == tiles[base + col + 2].type) {
                    // Six shapes are tested around a marked row of three with exactly equal types:
                    // two more cells going down from the middle, up from the middle, down from the
                    // left end, down from the right end, up from the left end and up from the
                    // right end. The corner or crossing cell becomes wrapped (plain type plus 19)
                    // and is unmarked; a cell that is already special keeps its type but is still
                    // unmarked. Each shape found adds its own points.
                    if (base + col + 1 + (cols << 1) < cols * rows && tiles[base + col + 1 + cols].type != -1
                            && marked[base + col + 1 + cols] && marked[base + col + 1 + (cols << 1)]
                            && tiles[base + col].type == tiles[base + col + 1 + cols].type
                            && tiles[base + col].type == tiles[base + col + 1 + (cols << 1)].type) {
                        marked[base + col + 1] = false;
                        if (tiles[base + col + 1].type <= 5 && tiles[base + col + 1].type >= 0) {
                            tiles[base + col + 1].type = tiles[base + col + 1].type + 19;
                        }
                        if (items[base + col + 1].kind == 5) {
                            items[base + col + 1].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        if (difficulty == 0) {
                            score += 120;
                        }
                        if (difficulty == 1) {
                            score += 240;
                        }
                    }
                    if (base + col + 1 - (cols << 1) >= 0 && tiles[base + col + 1 - cols].type != -1
                            && marked[base + col + 1 - cols] && marked[base + col + 1 - (cols << 1)]
                            && tiles[base + col].type == tiles[base + col + 1 - cols].type
                            && tiles[base + col].type == tiles[base + col + 1 - (cols << 1)].type) {
                        marked[base + col + 1] = false;
                        if (tiles[base + col + 1].type <= 5 && tiles[base + col + 1].type >= 0) {
                            tiles[base + col + 1].type = tiles[base + col + 1].type + 19;
                        }
                        if (items[base + col + 1].kind == 5) {
                            items[base + col + 1].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        if (difficulty == 0) {
                            score += 120;
                        }
                        if (difficulty == 1) {
                            score += 240;
                        }
                    }
                    if (base + col + (cols << 1) < cols * rows && tiles[base + col + cols].type != -1
                            && marked[base + col + cols] && marked[base + col + (cols << 1)]
                            && tiles[base + col].type == tiles[base + col + cols].type
                            && tiles[base + col].type == tiles[base + col + (cols << 1)].type) {
                        marked[base + col] = false;
                        if (tiles[base + col].type <= 5 && tiles[base + col + 1].type >= 0) {
                            tiles[base + col].type = tiles[base + col].type + 19;
                        }
                        if (items[base + col].kind == 5) {
                            items[base + col].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        if (difficulty == 0) {
                            score += 120;
                        }
                        if (difficulty == 1) {
                            score += 240;
                        }
                    }
                    if (base + col + 2 + (cols << 1) < cols * rows && tiles[base + col + 2 + cols].type != -1
                            && marked[base + col + 2 + cols] && marked[base + col + 2 + (cols << 1)]
                            && tiles[base + col].type == tiles[base + col + 2 + cols].type
                            && tiles[base + col].type == tiles[base + col + 2 + (cols << 1)].type) {
                        marked[base + col + 2] = false;
                        if (tiles[base + col + 2].type <= 5 && tiles[base + col + 2].type >= 0) {
                            tiles[base + col + 2].type = tiles[base + col + 2].type + 19;
                        }
                        if (items[base + col + 2].kind == 5) {
                            items[base + col + 2].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        if (difficulty == 0) {
                            score += 120;
                        }
                        if (difficulty == 1) {
                            score += 240;
                        }
                    }
                    if (base + col - (cols << 1) >= 0 && tiles[base + col - cols].type != -1
                            && marked[base + col - cols] && marked[base + col - (cols << 1)]
                            && tiles[base + col].type == tiles[base + col - cols].type
                            && tiles[base + col].type == tiles[base + col - (cols << 1)].type) {
                        marked[base + col] = false;
                        if (tiles[base + col].type <= 5 && tiles[base + col].type >= 0) {
                            tiles[base + col].type = tiles[base + col].type + 19;
                        }
                        if (items[base + col].kind == 5) {
                            items[base + col].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        if (difficulty == 0) {
                            score += 120;
                        }
                        if (difficulty == 1) {
                            score += 240;
                        }
                    }
                    if (base + col + 2 - (cols << 1) >= 0 && tiles[base + col + 2 - cols].type != -1
                            && marked[base + col + 2 - cols] && marked[base + col + 2 - (cols << 1)]
                            && tiles[base + col].type == tiles[base + col + 2 - cols].type
                            && tiles[base + col].type == tiles[base + col + 2 - (cols << 1)].type) {
                        marked[base + col + 2] = false;
                        if (tiles[base + col + 2].type <= 5 && tiles[base + col + 2].type >= 0) {
                            tiles[base + col + 2].type = tiles[base + col + 2].type + 19;
                        }
                        if (items[base + col + 2].kind == 5) {
                            items[base + col + 2].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        if (difficulty == 0) {
                            score += 120;
                        }
                        if (difficulty == 1) {
                            score += 240;
                        }
                    }
                }
                // The same idea from a marked column of three: a row of two more cells going right
                // or left from its middle cell turns that middle cell into a wrapped gem.
                if (base + col + (cols << 1) < cols * rows && tiles[base + col].type != -1
                        && tiles[base + col].type != -4 && marked[base + col] && marked[base + col + cols]
                        && marked[base + col + (cols << 1)] && tiles[base + col].type == tiles[base + col + cols].type
                        && tiles[base + col].type == tiles[base + col + (cols << 1)].type) {
                    if (col + 2 < cols && tiles[base + col + 1 + cols].type != -1 && marked[base + col + 1 + cols]
                            && marked[base + col + 2 + cols] && tiles[base + col].type == tiles[base + col + 1 + cols].type
                            && tiles[base + col].type == tiles[base + col + 2 + cols].type) {
                        marked[base + col + cols] = false;
                        if (tiles[base + col + cols].type <= 5 && tiles[base + col + cols].type >= 0) {
                            tiles[base + col + cols].type = tiles[base + col + cols].type + 19;
                        }
                        if (items[base + col + cols].kind == 5) {
                            items[base + col + cols].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        if (difficulty == 0) {
                            score += 120;
                        }
                        if (difficulty == 1) {
                            score += 240;
                        }
                    }
                    if (col - 2 >= 0 && tiles[base + col - 1 + cols].type != -1 && marked[base + col - 1 + cols]
                            && marked[base + col - 2 + cols] && tiles[base + col].type == tiles[base + col - 1 + cols].type
                            && tiles[base + col].type == tiles[base + col - 2 + cols].type) {
                        marked[base + col + cols] = false;
                        if (tiles[base + col + cols].type <= 5 && tiles[base + col + cols].type >= 0) {
                            tiles[base + col + cols].type = tiles[base + col + cols].type + 19;
                        }
                        if (items[base + col + cols].kind == 5) {
                            items[base + col + cols].kind = -3;
                            if (blockersLeft > 0) {
                                blockersLeft--;
                            }
                        }
                        if (difficulty == 0) {
                            score += 120;
                        }
                        if (difficulty == 1) {
                            score += 240;
                        }
                    }
                }
            }
        }
    }

    /**
     * Called once per cleared cell in the combination code. It resets idleTicks and hintPattern so
     * the hint disappears after any clear. It adds 60 or 120 points; other difficulty values add
     * nothing.
     */
    private static void addClearBonus() {
        idleTicks = 0;
        hintPattern = 0;
        if (difficulty == 0) {
            score += 60;
        }
        if (difficulty == 1) {
            score += 120;
        }
    }

    /**
     * Empties one cell through the common path. It lowers a goal count if the type exactly equals
     * a goal gem, removes a blocker, sets the type to -1 unless the cell is a wall, and cancels
     * any countdown. It leaves marked alone; update() marks every -1 cell on its next settled
     * frame, and that mark is what pulls the tiles above down into it.
     */
    private void clearCell(int cell) {
        if (tiles[cell].type == goals[0] && goals[1] > 0) {
            goals[1]--;
        }
        if (tiles[cell].type == goals[2] && goals[3] > 0) {
            goals[3]--;
        }
        if (items[cell].kind == 5) {
            items[cell].kind = -3;
            if (blockersLeft > 0) {
                blockersLeft--;
            }
        }
        if (tiles[cell].type != -4) {
            tiles[cell].type = -1;
        }
        if (tiles[cell].countdown >= 0) {
            tiles[cell].countdown = -1;
        }
    }

    /**
     * Handles swaps of two specials, or of a colour bomb with any gem, after swapTiles() has
     * already exchanged the cells; first is the cursor cell and second is its neighbour. Each
     * combo test reads the current types, so cells that an earlier combo emptied to -1 fail the
     * later tests. It ends with findMatches(), whose hasMatches tells the caller whether to keep
     * the swap. Nothing happens if either cell is empty or a wall.
     */
    private void resolveSwap(int first, int second) {
        if (tiles[first].type >= 0 && tiles[second].type >= 0) {
            // Two colour bombs clear the whole board, scoring every cell.
            if (tiles[first].type == 18 && tiles[second].type == 18) {
                for (int row = 0; row < rows; row++) {
                    int base = row * cols;
                    for (int col = 0; col < cols; col++) {
                        clearCell(base + col);
                        addClearBonus();
                    }
                }
            }
            // Two wrapped gems clear a 5 by 5 square centred on the first cell, clipped to the
            // board; at row 0, column 0 only the 3 by 3 corner lies inside.
            if (tiles[first].type >= 19 && tiles[first].type <= 24 && tiles[second].type >= 19
                    && tiles[second].type <= 24) {
                int centerRow = first / cols;
                int centerCol = first % cols;
                for (int areaRow = centerRow - 2; areaRow < centerRow + 3; areaRow++) {
                    int rowBase = areaRow * cols;
                    for (int areaCol = centerCol - 2; areaCol < centerCol + 3; areaCol++) {
                        if (areaCol >= 0 && areaRow >= 0 && areaCol < cols && areaRow < rows) {
                            clearCell(rowBase + areaCol);
                            addClearBonus();
                        }
                    }
                }
            }
            // A wrapped gem with either kind of striped gem clears three full columns and three
            // full rows centred on the first cell, again clipped at the edges.
            if (tiles[first].type >= 19 && tiles[first].type <= 24
                    && (tiles[second].type >= 6 && tiles[second].type <= 11
                    || tiles[second].type >= 12 && tiles[second].type <= 17)
                    || tiles[second].type >= 19 && tiles[second].type <= 24
                    && (tiles[first].type >= 6 && tiles[first].type <= 11
                    || tiles[first].type >= 12 && tiles[first].type <= 17)) {
                int centerCol = first % cols;
                for (int column = centerCol - 1; column < centerCol + 2; column++) {
                    for (int cell = 0; cell < cols * rows; cell += cols) {
                        if (column < cols && column >= 0) {
                            clearCell(cell + column);
                            addClearBonus();
                        }
                    }
                }
                int centerRow = first / cols;
                for (int line = centerRow - 1; line < centerRow + 2; line++) {
                    for (int step = 0; step < cols; step++) {
                        if (line < rows && line >= 0) {
                            clearCell(step + line * cols);
                            addClearBonus();
                        }
                    }
                }
            }
            // A colour bomb with a wrapped gem clears every cell whose type is the wrapped gem's
            // colour (its type minus 19), then the 3 by 3 square around the first cell, and marks
            // both swapped cells.
            if (tiles[first].type == 18 && tiles[second].type >= 19 && tiles[second].type <= 24
                    || tiles[second].type == 18 && tiles[first].type >= 19 && tiles[first].type <= 24) {
                for (int row = 0; row < rows; row++) {
                    int base = row * cols;
                    for (int col = 0; col < cols; col++) {
                        if (tiles[base + col].type == tiles[first].type - 19
                                || tiles[base + col].type == tiles[second].type - 19) {
                            clearCell(base + col);
                            addClearBonus();
                        }
                    }
                }
                int centerRow = first / cols;
                int centerCol = first % cols;
                for (int areaRow = centerRow - 1; areaRow < centerRow + 2; areaRow++) {
                    int rowBase = areaRow * cols;
                    for (int areaCol = centerCol - 1; areaCol < centerCol + 2; areaCol++) {
                        if (areaCol >= 0 && areaRow >= 0 && rowBase <= cols * rows && areaRow < rows && areaCol < cols) {
                            clearCell(rowBase + areaCol);
                            addClearBonus();
                        }
                    }
                }
                marked[first] = true;
                marked[second] = true;
            }
            // Two striped gems clear one full column and one full row. If first is column striped
            // or second is row striped, it takes first's column and second's row. That also
            // empties both swapped cells, so the next test passes only when first is row striped
            // and second is column striped, taking first's row and second's column.
            if (tiles[first].type >= 6 && tiles[first].type <= 17 && tiles[second].type >= 6
                    && tiles[second].type <= 17) {
                if (tiles[first].type >= 6 && tiles[first].type <= 11
                        || tiles[second].type >= 12 && tiles[second].type <= 17) {
                    int column = first % cols;
                    int line = second / cols;
                    for (int cell = 0; cell < cols * rows; cell += cols) {
                        clearCell(cell + column);
                        addClearBonus();
                    }
                    for (int step = 0; step < cols; step++) {
                        clearCell(step + line * cols);
                        addClearBonus();
                    }
                }
                if (tiles[second].type >= 6 && tiles[second].type <= 11
                        || tiles[first].type >= 12 && tiles[first].type <= 17) {
                    int line = first / cols;
                    int column = second % cols;
                    for (int cell = 0; cell < cols * rows; cell += cols) {
                        clearCell(cell + column);
                        addClearBonus();
                    }
                    for (int step = 0; step < cols; step++) {
                        clearCell(step + line * cols);
                        addClearBonus();
                    }
                }
            }
            // A colour bomb with a plain gem clears every gem of that colour except the swapped
            // gem's own cell, and fires each striped gem of that colour along its column or row.
            // The two swapped cells are cleared last. Each matching cell scores, the skipped one
            // included.
            if (tiles[second].type <= 5 && tiles[second].type >= 0 && tiles[first].type == 18
                    || tiles[second].type == 18 && tiles[first].type <= 5 && tiles[first].type >= 0) {
                for (int row = 0; row < rows; row++) {
                    int base = row * cols;
                    for (int col = 0; col < cols; col++) {
                        if (tiles[base + col].type == tiles[second].type && tiles[second].type != 18
                                || tiles[base + col].type == tiles[first].type && tiles[first].type != 18) {
                            if (tiles[first].type >= 0 && tiles[first].type <= 5) {
                                if (base + col != first) {
                                    clearCell(base + col);
                                }
                            } else if (base + col != second) {
                                clearCell(base + col);
                            }
                            addClearBonus();
                        }
                        if (tiles[first].type >= 0 && tiles[first].type <= 5
                                && tiles[base + col].type - 6 == tiles[first].type) {
                            int column = (base + col) % cols;
                            for (int cell = 0; cell < rows * rows; cell += cols) {
                                if (tiles[cell + column].type != -4) {
                                    clearCell(cell + column);
                                    addClearBonus();
                                }
                            }
                        }
                        if (tiles[first].type >= 0 && tiles[first].type <= 5
                                && tiles[base + col].type - 12 == tiles[first].type) {
                            int line = (base + col) / cols;
                            for (int step = 0; step < cols; step++) {
                                if (tiles[step + line * cols].type != -4) {
                                    clearCell(step + line * cols);
                                    addClearBonus();
                                }
                            }
                        }
                        if (tiles[second].type >= 0 && tiles[second].type <= 5
                                && tiles[base + col].type - 6 == tiles[second].type) {
                            int column = (base + col) % cols;
                            for (int cell = 0; cell < rows * rows; cell += cols) {
                                if (tiles[cell + column].type != -4) {
                                    clearCell(cell + column);
                                    addClearBonus();
                                }
                            }
                        }
                        if (tiles[second].type >= 0 && tiles[second].type <= 5
                                && tiles[base + col].type - 12 == tiles[second].type) {
                            int line = (base + col) / cols;
                            for (int step = 0; step < cols; step++) {
                                if (tiles[step + line * cols].type != -4) {
                                    clearCell(step + line * cols);
                                    addClearBonus();
                                }
                            }
                        }
                    }
                }
                clearCell(first);
                clearCell(second);
            }
            // A colour bomb with a striped gem turns every plain gem of that colour into a striped
            // gem and marks both swapped cells. detonateSpecials() then fires every striped and
            // wrapped gem on the board at once, and gameOver is cleared afterwards.
            if (tiles[first].type == 18 && tiles[second].type >= 6 && tiles[second].type <= 17
                    || tiles[second].type == 18 && tiles[first].type >= 6 && tiles[first].type <= 17) {
                marked[first] = true;
                marked[second] = true;
                for (int row = 0; row < rows; row++) {
                    int base = row * cols;
                    for (int col = 0; col < cols; col++) {
                        // The offset of 0 or 6 picks the direction for each converted gem: plain
                        // colour 2 swapped against a column striped 8 becomes either 8 or 14.
                        int offset = random.nextInt(2) * 6;
                        if (tiles[base + col].type <= 5 && tiles[base + col].type >= 0) {
                            if (tiles[base + col].type + 6 == tiles[second].type) {
                                tiles[base + col].type = tiles[second].type + offset;
                                addClearBonus();
                            }
                            if (tiles[base + col].type + 6 == tiles[first].type) {
                                tiles[base + col].type = tiles[first].type + offset;
                                addClearBonus();
                            }
                            if (tiles[base + col].type + 12 == tiles[second].type) {
                                tiles[base + col].type = tiles[second].type - 6 + offset;
                                addClearBonus();
                            }
                            if (tiles[base + col].type + 12 == tiles[first].type) {
                                tiles[base + col].type = tiles[first].type - 6 + offset;
                                addClearBonus();
                            }
                        }
                    }
                }
                detonateSpecials();
                gameOver = false;
            }
            findMatches();
        }
    }

    /**
     * Spends one move; a count of 0 or -1 is left as it is.
     */
    private static void useMove() {
        if (movesLeft > 0) {
            movesLeft--;
        }
    }

    /**
     * Runs once per kept swap. A countdown above 0 drops by one; when one reaches 0 on a cell not
     * marked for clearing, it is switched off and the level ends, either straight to LevelScreen
     * in mode 3 with all goals and blockers done or through outOfMoves. A value of -1 means no
     * countdown. Example: a gem spawned with 9 ends the level on the ninth kept swap unless it is
     * cleared first.
     */
    private void tickCountdowns() {
        for (int cell = 0; cell < cols * rows; cell++) {
            if (tiles[cell].countdown > 0) {
                tiles[cell].countdown--;
            }
            if (!marked[cell] && tiles[cell].countdown == 0) {
                tiles[cell].countdown = -1;
                if (mode == 3 && goals[1] <= 0 && goals[3] <= 0 && blockersLeft <= 0) {
                    LevelScreen.getInstance().show();
                } else {
                    outOfMoves = true;
                }
            }
        }
    }

    /**
     * Exchanges type and countdown between two tiles, while each keeps its own cell's targetX and
     * targetY. The drawn position of second is set to where first was drawn, and first's drawn
     * position is set to second's target.
     */
    private static void swapTiles(Tile first, Tile second) {
        int savedType = first.type;
        int savedCountdown = first.countdown;
        first.type = second.type;
        first.countdown = second.countdown;
        second.y = first.y;
        first.y = second.targetY;
        second.x = first.x;
        first.x = second.targetX;
        second.type = savedType;
        second.countdown = savedCountdown;
    }

    /**
     * Swaps the cursor tile with the one below, unless either is a wall or the cursor is on the
     * last row. The swap stays only if resolveSwap() left hasMatches true; then countdowns tick
     * and a move is spent. Otherwise the tiles are exchanged back.
     */
    private void swapDown() {
        if (cursorRow < rows - 1 && tiles[cursorRow * cols + cursorCol].type != -4
                && tiles[(cursorRow + 1) * cols + cursorCol].type != -4) {
            swapTiles(tiles[cursorRow * cols + cursorCol], tiles[(cursorRow + 1) * cols + cursorCol]);
            resolveSwap(cursorRow * cols + cursorCol, (cursorRow + 1) * cols + cursorCol);
            if (!hasMatches) {
                swapTiles(tiles[cursorRow * rows + cursorCol], tiles[(cursorRow + 1) * rows + cursorCol]);
            }
            if (hasMatches) {
                tickCountdowns();
                useMove();
            }
        }
    }

    /**
     * Same as swapDown(), with the tile above.
     */
    private void swapUp() {
        if (cursorRow > 0 && tiles[cursorRow * cols + cursorCol].type != -4
                && tiles[(cursorRow - 1) * cols + cursorCol].type != -4) {
            swapTiles(tiles[cursorRow * cols + cursorCol], tiles[(cursorRow - 1) * cols + cursorCol]);
            resolveSwap(cursorRow * cols + cursorCol, (cursorRow - 1) * cols + cursorCol);
            if (!hasMatches) {
                swapTiles(tiles[cursorRow * rows + cursorCol], tiles[(cursorRow - 1) * rows + cursorCol]);
            }
            if (hasMatches) {
                tickCountdowns();
                useMove();
            }
        }
    }

    /**
     * Same as swapDown(), with the tile to the left.
     */
    private void swapLeft() {
        if (cursorCol > 0 && tiles[cursorRow * cols + cursorCol].type != -4
                && tiles[cursorRow * cols + (cursorCol - 1)].type != -4) {
            swapTiles(tiles[cursorRow * cols + cursorCol], tiles[cursorRow * cols + (cursorCol - 1)]);
            resolveSwap(cursorRow * cols + cursorCol, cursorRow * cols + (cursorCol - 1));
            if (!hasMatches) {
                swapTiles(tiles[cursorRow * rows + cursorCol], tiles[cursorRow * rows + (cursorCol - 1)]);
            }
            if (hasMatches) {
                tickCountdowns();
                useMove();
            }
        }
    }

    /**
     * Same as swapDown(), with the tile to the right.
     */
    private void swapRight() {
        if (cursorCol < cols - 1 && tiles[cursorRow * cols + cursorCol].type != -4
                && tiles[cursorRow * cols + (cursorCol + 1)].type != -4) {
            swapTiles(tiles[cursorRow * cols + cursorCol], tiles[cursorRow * cols + (cursorCol + 1)]);
            resolveSwap(cursorRow * cols + cursorCol, cursorRow * cols + (cursorCol + 1));
            if (!hasMatches) {
                swapTiles(tiles[cursorRow * rows + cursorCol], tiles[cursorRow * rows + (cursorCol + 1)]);
            }
            if (hasMatches) {
                tickCountdowns();
                useMove();
            }
        }
    }

    /**
     * Fires a striped tile without emptying its own cell. A column striped type clears, marks and
     * scores every other non-wall cell of its column; a row striped type does the same for its
     * row. findMatches() calls it before overwriting a striped tile with a new special.
     */
    private void clearLineOf(int cell) {
        if (tiles[cell].type <= 11 && tiles[cell].type >= 6) {
            int column = cell % cols;
            for (int index = 0; index < cols * rows; index += cols) {
                if (tiles[index + column].type != -4 && index + column != cell) {
                    clearCell(index + column);
                    marked[index + column] = true;
                    addClearBonus();
                }
            }
        }
        if (tiles[cell].type >= 12 && tiles[cell].type <= 17) {
            int line = cell / cols;
            for (int step = 0; step < cols; step++) {
                if (tiles[step + line * cols].type != -4 && step + line * cols != cell) {
                    clearCell(step + line * cols);
                    marked[step + line * cols] = true;
                    addClearBonus();
                }
            }
        }
    }

    /**
     * Fires every special on the board in one row-major sweep, writing -1 directly instead of
     * calling clearCell(), so goal counts and countdowns are untouched. Striped gems clear their
     * line at 40 or 80 points a cell, wrapped gems clear their 3 by 3 square for 360 or 720
     * points, and colour bombs mark cells and empty themselves. A special already emptied by an
     * earlier blast in the sweep does not fire.
     */
    private void detonateSpecials() {
        for (int row = 0; row < rows; row++) {
            int base = row * cols;
            for (int col = 0; col < cols; col++) {
                if (tiles[base + col].type >= 6 && tiles[base + col].type <= 11) {
                    int column = (base + col) % cols;
                    for (int cell = 0; cell < cols * rows; cell += cols) {
                        if (tiles[cell + column].type != -4) {
                            if (items[cell + column].kind == 5) {
                                items[cell + column].kind = -3;
                                if (blockersLeft > 0) {
                                    blockersLeft--;
                                }
                            }
                            tiles[cell + column].type = -1;
                            if (difficulty == 0) {
                                score += 40;
                            }
                            if (difficulty == 1) {
                                score += 80;
                            }
                        }
                    }
                }
                if (tiles[base + col].type >= 12 && tiles[base + col].type <= 17) {
                    int line = (base + col) / cols;
                    for (int step = 0; step < cols; step++) {
                        if (tiles[step + line * cols].type != -4) {
                            if (items[step + line * cols].kind == 5) {
                                items[step + line * cols].kind = -3;
                                if (blockersLeft > 0) {
                                    blockersLeft--;
                                }
                            }
                            tiles[step + line * cols].type = -1;
                            if (difficulty == 0) {
                                score += 40;
                            }
                            if (difficulty == 1) {
                                score += 80;
                            }
                        }
                    }
                }
                // A wrapped gem empties its 3 by 3 square, walls excluded, and scores once for the
                // whole square.
                if (tiles[base + col].type >= 19 && tiles[base + col].type <= 24) {
                    int centerCol = (base + col) % cols;
                    int centerRow = (base + col) / cols;
                    for (int areaRow = centerRow - 1; areaRow < centerRow + 2; areaRow++) {
                        int rowBase = areaRow * cols;
                        for (int areaCol = centerCol - 1; areaCol < centerCol + 2; areaCol++) {
                            if (areaRow >= 0 && areaCol >= 0 && areaCol < cols && areaRow <= rows
                                    && rowBase < cols * rows && tiles[rowBase + areaCol].type != -4) {
                                if (items[rowBase + areaCol].kind == 5) {
                                    items[rowBase + areaCol].kind = -3;
                                    blockersLeft--;
                                }
                                tiles[rowBase + areaCol].type = -1;
                            }
                        }
                    }
                    if (difficulty == 0) {
                        score += 360;
                    }
                    if (difficulty == 1) {
                        score += 720;
                    }
                }
                if (tiles[base + col].type == 18) {
                    int neighbour;
                    // The neighbour is the cell rows indices before the bomb, or the one after
                    // when that index would be negative. That neighbour's type, even if it is
                    // special or empty, decides which cells get marked.
                    if (base + col - rows >= 0) {
                        neighbour = base + col - rows;
                    } else {
                        neighbour = base + col + rows;
                    }
                    for (int cell = 0; cell < rows * cols; cell++) {
                        if (tiles[cell].type == tiles[neighbour].type) {
                            marked[cell] = true;
                        }
                    }
                    // The bomb empties only after marking, so update() handles the marked cells on
                    // its next settled frame.
                    tiles[base + col].type = -1;
                }
            }
        }
    }

    // Turns leftover moves, or every five seconds left, into random striped gems
    private void spawnBonusSpecials() {
        // Each leftover move gets up to 81 random picks to find a plain gem; if none is found, the
        // last pick is left unchanged. A kind of 1 or 2 gives an offset of 6 or 12, which makes a
        // column or row striped gem.
        if (movesLeft > 0) {
            for (int count = 0; count < movesLeft; count++) {
                int kind = 1 + random.nextInt(2);
                int cell = 0;
                for (int attempt = 0; attempt < 81; attempt++) {
                    cell = random.nextInt(81);
                    if (tiles[cell].type >= 0 && tiles[cell].type <= 5) {
                        break;
                    }
                }
                int offset = kind * 6;
                if (tiles[cell].type >= 0 && tiles[cell].type <= 5) {
                    tiles[cell].type = tiles[cell].type + offset;
                }
            }
        }
        // Time converts at one try per full five seconds, each try a single random pick: 23
        // seconds left gives 4 tries, and a pick that lands on a non-plain cell is lost.
        if (timeLeft > 0) {
            for (int count = 0; count < timeLeft / 5; count++) {
                int kind = 1 + random.nextInt(2);
                int cell = random.nextInt(81);
                int offset = kind * 6;
                if (tiles[cell].type >= 0 && tiles[cell].type <= 5) {
                    tiles[cell].type = tiles[cell].type + offset;
                }
            }
        }
    }

    /**
     * Builds a two-entry menu backed by CtStartAction and ResumeGameAction and shows it through
     * GameCanvas. update() calls this when a level ends without a win or when outOfMoves fires.
     */
    private void askContinue() {
        final Vector vector = new Vector();
        vector.addElement(new MenuItem("Có", new CtStartAction(this)));
        vector.addElement(new MenuItem("Không", new ResumeGameAction(this)));
        GameCanvas.showMenu("Bạn có tiếp tục chơi màn này với giá  0.VND không?", vector);
    }

    /**
     * Advances the level by one frame. Board work happens only once no tile is moving: marked
     * specials fire and marked plain gems are emptied, and while lineBlast is at rest, tiles drop
     * and empty cells are refilled. Any change re-runs findMatches(), so cascades chain across
     * frames. Then it searches for a hint, walks the timed win and loss steps through tickCount,
     * and runs the one-second timer.
     */
    public final void update() {
        int refilled = 0;
        int changed = 0;
        int moving = 0;
        for (int row = 0; row < rows; row++) {
            int base = row * rows;
            for (int col = 0; col < cols; col++) {
                // An animationState() of 1 counts as moving. While any tile moves, the board is
                // left alone so falling tiles finish first.
                if (tiles[base + col].animationState() == 1) {
                    moving++;
                }
            }
        }
        if (moving == 0) {
            // Popups are rebuilt on every settled frame, so sparkles show only for cells cleared
            // in the latest settled pass.
            popups.removeAllElements();
            for (int row = 0; row < rows; row++) {
                int base = row * rows;
                for (int col = 0; col < cols; col++) {
                    // Walls are never marked, and every empty cell is marked so the drop pass will
                    // pull tiles into it.
                    if (tiles[base + col].type == -4) {
                        marked[base + col] = false;
                    }
                    if (tiles[base + col].type == -1) {
                        marked[base + col] = true;
                        changed = 1;
                    }
                    // Marked specials fire only while lineBlast is at rest, meaning its X pair or
                    // its Y pair has reached its targets.
                    if (lineBlast.firstX == lineBlast.firstTargetX && lineBlast.secondX == lineBlast.secondTargetX
                            || lineBlast.firstY == lineBlast.firstTargetY && lineBlast.secondY == lineBlast.secondTargetY) {
                        // Direction 0 hides the beam until a striped gem in this scan sets a new
                        // one; starting a beam puts lineBlast in motion, which holds back later
                        // cells until it rests.
                        lineBlast.direction = 0;
                        if (marked[base + col]) {
                            // A marked column striped gem clears only the plain gems of its column
                            // plus its own cell, leaving other specials there in place. It then
                            // launches a vertical beam of its colour, one part heading for y = -60
                            // and the other for the bottom of the screen.
                            if (tiles[base + col].type >= 6 && tiles[base + col].type <= 11) {
                                lineBlast.colour = tiles[base + col].type - 6;
                                int column = (base + col) % cols;
                                for (int cell = 0; cell < cols * rows; cell += cols) {
                                    if (tiles[cell + column].type != -4 && (tiles[cell + column].type <= 5
                                            && tiles[cell + column].type >= 0 || cell + column == base + col)) {
                                        clearCell(cell + column);
                                        marked[cell + column] = true;
                                        addClearBonus();
                                    }
                                }
                                lineBlast.firstX = col * cellWidth + boardX;
                                lineBlast.firstY = row * cellHeight + boardY;
                                lineBlast.secondY = row * cellHeight + boardY - (BoardCell.sprite.frameWidth << 1);
                                lineBlast.firstTargetY = -60;
                                lineBlast.secondTargetY = GameCanvas.screenHeight;
                                lineBlast.direction = 2;
                            }
                            // Row striped version: it clears the plain gems of its row and
                            // launches a horizontal beam, the first part running to the right edge
                            // and the second to x = -60.
                            if (tiles[base + col].type >= 12 && tiles[base + col].type <= 17) {
                                lineBlast.colour = tiles[base + col].type - 12;
                                int line = (base + col) / cols;
                                for (int step = 0; step < cols; step++) {
                                    if (tiles[step + line * cols].type != -4 && (tiles[step + line * cols].type <= 5
                                            && tiles[step + line * cols].type >= 0 || step + line * cols == base + col)) {
                                        clearCell(step + line * cols);
                                        marked[step + line * cols] = true;
                                        addClearBonus();
                                    }
                                }
                                lineBlast.firstX = col * cellWidth + boardX - BoardCell.sprite.frameWidth;
                                lineBlast.firstTargetX = GameCanvas.screenWidth;
                                lineBlast.firstY = row * cellHeight + boardY;
                                lineBlast.secondX = col * cellWidth + boardX - BoardCell.sprite.frameWidth;
                                lineBlast.secondTargetX = -60;
                                lineBlast.direction = 1;
                            }
                            // A marked wrapped gem empties its 3 by 3 square through clearCell(),
                            // adds a sparkle for each cell and scores 540 or 1080 once. Unlike a
                            // striped gem here, it clears specials in the square too.
                            if (tiles[base + col].type >= 19 && tiles[base + col].type <= 24) {
                                int centerCol = (base + col) % cols;
                                int centerRow = (base + col) / cols;
                                for (int areaRow = centerRow - 1; areaRow < centerRow + 2; areaRow++) {
                                    int rowBase = areaRow * cols;
                                    for (int areaCol = centerCol - 1; areaCol < centerCol + 2; areaCol++) {
                                        if (areaRow >= 0 && areaCol >= 0 && areaCol < cols && areaRow <= rows
                                                && rowBase < cols * rows && tiles[rowBase + areaCol].type != -4) {
                                            clearCell(rowBase + areaCol);
                                            marked[rowBase + areaCol] = true;
                                            idleTicks = 0;
                                            hintPattern = 0;
                                            currentPopup = new Point(areaCol * cellWidth + boardX + 5,
                                                    areaRow * cellHeight + boardY + 5);
                                            popups.addElement(currentPopup);
                                        }
                                    }
                                }
                                if (difficulty == 0) {
                                    score += 540;
                                }
                                if (difficulty == 1) {
                                    score += 1080;
                                }
                            }
                            // Sparkles are added for marked cells that are empty or still plain,
                            // which covers the ordinary line clears of this frame.
                            if (tiles[base + col].type == -1
                                    || tiles[base + col].type >= 0 && tiles[base + col].type <= 5) {
                                currentPopup = new Point(col * cellWidth + boardX + 5, row * cellHeight + boardY + 5);
                                popups.addElement(currentPopup);
                            }
                            // This is where an ordinary matched gem is removed, for 20 or 40
                            // points. findMatches() has already counted the goals, so this writes
                            // -1 directly instead of calling clearCell().
                            if (tiles[base + col].type >= 0 && tiles[base + col].type <= 5) {
                                tiles[base + col].type = -1;
                                tiles[base + col].countdown = -1;
                                if (items[base + col].kind == 5) {
                                    items[base + col].kind = -3;
                                    if (blockersLeft > 0) {
                                        blockersLeft--;
                                    }
                                }
                                idleTicks = 0;
                                hintPattern = 0;
                                if (difficulty == 0) {
                                    score += 20;
                                }
                                if (difficulty == 1) {
                                    score += 40;
                                }
                            }
                        }
                    }
                }
            }
            // let tiles fall into emptied cells, skipping over walls
            if (lineBlast.firstX == lineBlast.firstTargetX && lineBlast.secondX == lineBlast.secondTargetX
                    || lineBlast.firstY == lineBlast.firstTargetY && lineBlast.secondY == lineBlast.secondTargetY) {
                // Each pass scans bottom-up. A marked non-wall cell below the top row exchanges
                // contents with the tile at index cell - rows, which then becomes marked. Because
                // the scan climbs, that tile is visited later in the same pass, so a gap rises to
                // the top in one pass while the gems above it step down. Running rows passes
                // handles several gaps in one column.
                for (int pass = 0; pass < rows; pass++) {
                    for (int row = rows - 1; row >= 0; row--) {
                        int base = row * cols;
                        for (int col = 0; col < cols; col++) {
                            if (base + col > cols - 1 && marked[base + col] && tiles[base + col].type >= -1) {
                                changed = 1;
                                int cell = base + col;
                                if (cell - rows >= 0) {
                                    marked[cell] = false;
                                    int savedType = tiles[cell].type;
                                    int savedCountdown = tiles[cell].countdown;
                                    // When the tile at cell - rows is a wall, the search steps
                                    // back further by rows indices and exchanges with the first
                                    // non-wall tile found, so gems fall past walls. Depths one to
                                    // seven are checked for walls, and the eighth is taken as it
                                    // is if it exists. Example with rows = 9: cell 40 with walls
                                    // at 31 and 22 takes the tile from 13.
                                    if (tiles[cell - rows].type == -4) {
                                        if (cell - (rows << 1) >= 0) {
                                            if (tiles[cell - (rows << 1)].type == -4) {
                                                if (cell - rows * 3 >= 0) {
                                                    if (tiles[cell - rows * 3].type == -4) {
                                                        if (cell - (rows << 2) >= 0) {
                                                            if (tiles[cell - (rows << 2)].type == -4) {
                                                                if (cell - rows * 5 >= 0) {
                                                                    if (tiles[cell - rows * 5].type == -4) {
                                                                        if (cell - rows * 6 >= 0) {
                                                                            if (tiles[cell - rows * 6].type == -4) {
                                                                                if (cell - rows * 7 >= 0) {
                                                                                    if (tiles[cell - rows * 7].type == -4) {
                                                                                        if (cell - (rows << 3) >= 0) {
                                                                                            tiles[cell].type = tiles[cell - (rows << 3)].type;
                                                                                            tiles[cell - (rows << 3)].y = tiles[cell].y;
                                                                                            tiles[cell].y = tiles[cell - (rows << 3)].targetY;
                                                                                            tiles[cell - (rows << 3)].type = savedType;
                                                                                            tiles[cell].countdown = tiles[cell - (rows << 3)].countdown;
                                                                                            tiles[cell - (rows << 3)].countdown = savedCountdown;
                                                                                            marked[cell - (rows << 3)] = true;
                                                                                        }
                                                                                    } else {
                                                                                        tiles[cell].type = tiles[cell - rows * 7].type;
                                                                                        tiles[cell - rows * 7].y = tiles[cell].y;
                                                                                        tiles[cell].y = tiles[cell - rows * 7].targetY;
                                                                                        tiles[cell - rows * 7].type = savedType;
                                                                                        tiles[cell].countdown = tiles[cell - rows * 7].countdown;
                                                                                        tiles[cell - rows * 7].countdown = savedCountdown;
                                                                                        marked[cell - rows * 7] = true;
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                tiles[cell].type = tiles[cell - rows * 6].type;
                                                                                tiles[cell - rows * 6].y = tiles[cell].y;
                                                                                tiles[cell].y = tiles[cell - rows * 6].targetY;
                                                                                tiles[cell - rows * 6].type = savedType;
                                                                                tiles[cell].countdown = tiles[cell - rows * 6].countdown;
                                                                                tiles[cell - rows * 6].countdown = savedCountdown;
                                                                                marked[cell - rows * 6] = true;
                                                                            }
                                                                        }
                                                                    } else {
                                                                        tiles[cell].type = tiles[cell - rows * 5].type;
                                                                        tiles[cell - rows * 5].y = tiles[cell].y;
                                                                        tiles[cell].y = tiles[cell - rows * 5].targetY;
                                                                        tiles[cell - rows * 5].type = savedType;
                                                                        tiles[cell].countdown = tiles[cell - rows * 5].countdown;
                                                                        tiles[cell - rows * 5].countdown = savedCountdown;
                                                                        marked[cell - rows * 5] = true;
                                                                    }
                                                                }
                                                            } else {
                                                                tiles[cell].type = tiles[cell - (rows << 2)].type;
                                                                tiles[cell - (rows << 2)].y = tiles[cell].y;
                                                                tiles[cell].y = tiles[cell - (rows << 2)].targetY;
                                                                tiles[cell - (rows << 2)].type = savedType;
                                                                tiles[cell].countdown = tiles[cell - (rows << 2)].countdown;
                                                                tiles[cell - (rows << 2)].countdown = savedCountdown;
                                                                marked[cell - (rows << 2)] = true;
                                                            }
                                                        }
                                                    } else {
                                                        tiles[cell].type = tiles[cell - rows * 3].type;
                                                        tiles[cell - rows * 3].y = tiles[cell].y;
                                                        tiles[cell].y = tiles[cell - rows * 3].targetY;
                                                        tiles[cell - rows * 3].type = savedType;
                                                        tiles[cell].countdown = tiles[cell - rows * 3].countdown;
                                                        tiles[cell - rows * 3].countdown = savedCountdown;
                                                        marked[cell - rows * 3] = true;
                                                    }
                                                }
                                            } else {
                                                tiles[cell].type = tiles[cell - (rows << 1)].type;
                                                tiles[cell - (rows << 1)].y = tiles[cell].y;
                                                tiles[cell].y = tiles[cell - (rows << 1)].targetY;
                                                tiles[cell - (rows << 1)].type = savedType;
                                                tiles[cell].countdown = tiles[cell - (rows << 1)].countdown;
                                                tiles[cell - (rows << 1)].countdown = savedCountdown;
                                                marked[cell - (rows << 1)] = true;
                                            }
                                        }
                                    } else {
                                        // The exchange moves the upper tile's type and countdown
                                        // down and puts the cell's old contents, normally -1, up.
                                        // It sets the lower tile's drawn y to the upper cell's
                                        // target row and marks the upper cell, so the gap keeps
                                        // rising.
                                        tiles[cell].type = tiles[cell - rows].type;
                                        tiles[cell - rows].y = tiles[cell].y;
                                        tiles[cell].y = tiles[cell - rows].targetY;
                                        tiles[cell - rows].type = savedType;
                                        tiles[cell].countdown = tiles[cell - rows].countdown;
                                        tiles[cell - rows].countdown = savedCountdown;
                                        marked[cell - rows] = true;
                                    }
                                }
                                // If the tile pulled down was also empty, the cell stays marked
                                // for the next pass.
                                if (tiles[cell].type == -1) {
                                    marked[cell] = true;
                                }
                            }
                            // Top-row cells are unmarked instead of dropped, and reaching them
                            // sets refilled, so the refill below runs whenever this drop pass
                            // runs.
                            if (base + col < rows) {
                                if (marked[base + col]) {
                                    marked[base + col] = false;
                                }
                                refilled = 1;
                            }
                        }
                    }
                }
            }
            // Every empty cell gets a random plain gem from 0 to 5, with its drawn y set to boardY
            // / 2 so it moves down from above the board. Gems created here can line up, and the
            // findMatches() call below picks that up.
            if (refilled == 1) {
                for (int row = rows - 1; row >= 0; row--) {
                    int base = row * cols;
                    for (int col = 0; col < cols; col++) {
                        if (tiles[base + col].type == -1) {
                            if (marked[base + col]) {
                                marked[base + col] = false;
                            }
                            tiles[base + col].type = random.nextInt(6);
                            tiles[base + col].x = boardX + col * cellHeight;
                            tiles[base + col].y = boardY / 2;
                            // from level 21 on, every 30th new gem carries a countdown
                            if (levelId > 20 && ++spawnCounter == 30) {
                                spawnCounter = 0;
                                // A value of 9 means nine kept swaps, since tickCountdowns()
                                // lowers it once per swap.
                                tiles[base + col].countdown = 9;
                            }
                        }
                    }
                }
                changed = 1;
            }
        }
        // Any change this frame is re-checked, so a refill that lines up three is marked now and
        // cleared on a later settled frame, chaining cascades.
        if (changed != 0) {
            findMatches();
        }
        // Hint search runs only when the board has settled with no matches. Each pattern sets
        // hintPattern to the number paint uses to pick the cells to highlight, and sets hintIndex
        // to the gem to move. Later patterns overwrite earlier ones, so the last one found wins. Keep
        // these numbers in step with the cases in paint.
        if (!hasMatches) {
            // look for a possible move to hint at
            hasMove = false;
            for (int row = 0; row < rows; row++) {
                int base = row * cols;
                for (int col = 0; col < cols; col++) {
                    if (tiles[base + col].type != -4) {
                        // Patterns 1 to 8 hint at moving the gem at hintIndex one column, into a
                        // non-wall cell. Pattern 1 moves it right along its row, matching gems two
                        // and three columns on. Patterns 2 to 4 move it right into the next
                        // column, meeting two gems below, two above, or one on each side. Patterns
                        // 5 to 8 are the same moves to the left.
                        if (base + col + 2 < cols * rows && col + 2 < cols && tiles[base + col + 1].type != -4
                                && tiles[base + col].type == tiles[base + col + 2].type && col + 3 < cols
                                && tiles[base + col].type == tiles[base + col + 3].type) {
                            // Example on a 9-wide board: row 4 holding 2, 5, 2, 2 from column 0
                            // gives pattern 1 with hintIndex 36, and paint() shades columns 0, 2
                            // and 3 of that row.
                            hasMove = true;
                            hintPattern = 1;
                            hintIndex = base + col;
                        }
                        if (col + 1 < cols && base + col + 1 + rows < cols * rows && tiles[base + col + 1].type != -4
                                && tiles[base + col].type == tiles[base + col + 1 + rows].type
                                && base + col + 1 + (rows << 1) < cols * rows
                                && tiles[base + col].type == tiles[base + col + 1 + (rows << 1)].type) {
                            hasMove = true;
                            hintPattern = 2;
                            hintIndex = base + col;
                        }
                        if (col + 1 < cols && base + col + 1 - rows >= 0 && tiles[base + col + 1].type != -4
                                && tiles[base + col].type == tiles[base + col + 1 - rows].type) {
                            if (base + col + 1 - (rows << 1) > 0
                                    && tiles[base + col].type == tiles[base + col + 1 - (rows << 1)].type) {
                                hasMove = true;
                                hintPattern = 3;
                                hintIndex = base + col;
                            }
                            if (base + col + 1 + rows < cols * rows
                                    && tiles[base + col].type == tiles[base + col + 1 + rows].type) {
                                hasMove = true;
                                hintPattern = 4;
                                hintIndex = base + col;
                            }
                        }
                        if (col - 2 >= 0 && base + col - 2 >= 0 && tiles[base + col - 1].type != -4
                                && tiles[base + col].type == tiles[base + col - 2].type && col - 3 >= 0
                                && tiles[base + col].type == tiles[base + col - 3].type) {
                            hasMove = true;
                            hintPattern = 5;
                            hintIndex = base + col;
                        }
                        if (base + col - 1 - rows >= 0 && col - 1 >= 0 && tiles[base + col - 1].type != -4
                                && tiles[base + col].type == tiles[base + col - 1 - rows].type
                                && base + col - 1 - (rows << 1) >= 0
                                && tiles[base + col].type == tiles[base + col - 1 - (rows << 1)].type) {
                            hasMove = true;
                            hintPattern = 6;
                            hintIndex = base + col;
                        }
                        if (col - 1 >= 0 && base + col - 1 + rows < cols * rows && tiles[base + col - 1].type != -4
                                && tiles[base + col].type == tiles[base + col - 1 + rows].type) {
                            if (base + col - 1 + (rows << 1) < cols * rows
                                    && tiles[base + col].type == tiles[base + col - 1 + (rows << 1)].type) {
                                hasMove = true;
                                hintPattern = 7;
                                hintIndex = base + col;
                            }
                            if (base + col - 1 - rows >= 0 && tiles[base + col].type == tiles[base + col - 1 - rows].type) {
                                hasMove = true;
                                hintPattern = 8;
                                hintIndex = base + col;
                            }
                        }
                        // Patterns 9 to 16 hint at moving the gem one row instead. Pattern 9 moves
                        // it up its column, matching gems two and three rows up. Patterns 10 to 12
                        // move it up into the row above, meeting two gems to the right, two to the
                        // left, or one on each side. Patterns 13 to 16 are the same moves
                        // downward.
                        if (base + col - (rows << 1) >= 0 && tiles[base + col - rows].type != -4
                                && tiles[base + col].type == tiles[base + col - (rows << 1)].type
                                && base + col - rows * 3 >= 0 && tiles[base + col].type == tiles[base + col - rows * 3].type) {
                            hasMove = true;
                            hintPattern = 9;
                            hintIndex = base + col;
                        }
                        if (base + col + 1 - rows >= 0 && col + 1 < cols && tiles[base + col - rows].type != -4
                                && tiles[base + col].type == tiles[base + col + 1 - rows].type && base + col + 2 - rows >= 0
                                && col + 2 < cols && tiles[base + col].type == tiles[base + col + 2 - rows].type) {
                            hasMove = true;
                            hintPattern = 10;
                            hintIndex = base + col;
                        }
                        if (base + col - 1 - rows >= 0 && col - 1 > 0 && tiles[base + col - rows].type != -4
                                && tiles[base + col].type == tiles[base + col - 1 - rows].type) {
                            if (base + col - 2 - rows >= 0 && col - 2 >= 0
                                    && tiles[base + col].type == tiles[base + col - 2 - rows].type) {
                                hasMove = true;
                                hintPattern = 11;
                                hintIndex = base + col;
                            }
                            if (col + 1 < cols && base + col + 1 - rows >= 0
                                    && tiles[base + col].type == tiles[base + col + 1 - rows].type) {
                                hasMove = true;
                                hintPattern = 12;
                                hintIndex = base + col;
                            }
                        }
                        if (base + col + (rows << 1) < cols * rows && tiles[base + col + rows].type != -4
                                && tiles[base + col].type == tiles[base + col + (rows << 1)].type
                                && base + col + rows * 3 < cols * rows
                                && tiles[base + col].type == tiles[base + col + rows * 3].type) {
                            hasMove = true;
                            hintPattern = 13;
                            hintIndex = base + col;
                        }
                        if (base + col + 1 + rows < cols * rows && col + 1 < cols && tiles[base + col + rows].type != -4
                                && tiles[base + col].type == tiles[base + col + 1 + rows].type
                                && base + col + 2 + rows < cols * rows && col + 2 < cols
                                && tiles[base + col].type == tiles[base + col + 2 + rows].type) {
                            hasMove = true;
                            hintPattern = 14;
                            hintIndex = base + col;
                        }
                        if (base + col - 1 + rows < cols * rows && col - 1 >= 0 && tiles[base + col + rows].type != -4
                                && tiles[base + col].type == tiles[base + col - 1 + rows].type) {
                            if (base + col - 2 + rows < cols * rows && col - 2 >= 0
                                    && tiles[base + col].type == tiles[base + col - 2 + rows].type) {
                                hasMove = true;
                                hintPattern = 15;
                                hintIndex = base + col;
                            }
                            if (col + 1 < cols && base + col + 1 + rows < cols * rows
                                    && tiles[base + col].type == tiles[base + col + 1 + rows].type) {
                                hasMove = true;
                                hintPattern = 16;
                                hintIndex = base + col;
                            }
                        }
                        // A colour bomb next to any gem or special gives pattern 17. Only one
                        // neighbour is examined, the first that exists in the order right, left,
                        // below, above, so a bomb whose right neighbour is a wall gives no hint
                        // here.
                        if (tiles[base + col].type == 18) {
                            if (col + 1 <= cols - 1) {
                                if (tiles[base + col + 1].type >= 0 && tiles[base + col + 1].type <= 24) {
                                    hasMove = true;
                                    hintPattern = 17;
                                    hintIndex = base + col;
                                }
                            } else if (col - 1 >= 0) {
                                if (tiles[base + col - 1].type >= 0 && tiles[base + col - 1].type <= 24) {
                                    hasMove = true;
                                    hintPattern = 17;
                                    hintIndex = base + col;
                                }
                            } else if (base + col + cols < cols * rows) {
                                if (tiles[base + col + cols].type >= 0 && tiles[base + col + cols].type <= 24) {
                                    hasMove = true;
                                    hintPattern = 17;
                                    hintIndex = base + col;
                                }
                            } else if (base + col - cols >= 0 && tiles[base + col - cols].type >= 0
                                    && tiles[base + col - cols].type <= 24) {
                                hasMove = true;
                                hintPattern = 17;
                                hintIndex = base + col;
                            }
                        }
                        // Two striped gems side by side (18) or stacked (19), and a wrapped gem
                        // beside a striped or wrapped one across (20) or down (21), are hinted
                        // because resolveSwap() has combos for them.
                        if (col + 1 < cols && tiles[base + col].type >= 6 && tiles[base + col].type <= 17
                                && tiles[base + col + 1].type >= 6 && tiles[base + col + 1].type <= 17) {
                            hasMove = true;
                            hintPattern = 18;
                            hintIndex = base + col;
                        }
                        if (base + col + rows < cols * rows && tiles[base + col].type >= 6 && tiles[base + col].type <= 17
                                && tiles[base + col + cols].type >= 6 && tiles[base + col + cols].type <= 17) {
                            hasMove = true;
                            hintPattern = 19;
                            hintIndex = base + col;
                        }
                        if (col + 1 < cols && (tiles[base + col].type >= 19 && tiles[base + col].type <= 24
                                && tiles[base + col + 1].type >= 6 && tiles[base + col + 1].type <= 17
                                || tiles[base + col].type >= 6 && tiles[base + col].type <= 17
                                && tiles[base + col + 1].type >= 19 && tiles[base + col + 1].type <= 24
                                || tiles[base + col].type >= 19 && tiles[base + col].type <= 24
                                && tiles[base + col + 1].type >= 19 && tiles[base + col + 1].type <= 24)) {
                            hasMove = true;
                            hintPattern = 20;
                            hintIndex = base + col;
                        }
                        if (base + col + cols < cols * rows && (tiles[base + col].type >= 19 && tiles[base + col].type <= 24
                                && tiles[base + col + cols].type >= 6 && tiles[base + col + cols].type <= 17
                                || tiles[base + col].type >= 6 && tiles[base + col].type <= 17
                                && tiles[base + col + cols].type >= 19 && tiles[base + col + cols].type <= 24
                                || tiles[base + col].type >= 19 && tiles[base + col].type <= 24
                                && tiles[base + col + cols].type >= 19 && tiles[base + col + cols].type <= 24)) {
                            hasMove = true;
                            hintPattern = 21;
                            hintIndex = base + col;
                        }
                    }
                }
            }
            // no move left for a while: reshuffle the plain gems
            if (!hasMove && ++stuckCounter >= 100) {
                // Only plain gems are re-rolled; specials and walls stay, and every mark is
                // cleared. The new gems restart from boardY / 2 so they fall back into place.
                for (int row = 0; row < rows; row++) {
                    int base = row * cols;
                    for (int col = 0; col < cols; col++) {
                        marked[base + col] = false;
                        if (tiles[base + col].type <= 5 && tiles[base + col].type >= 0) {
                            tiles[base + col].type = random.nextInt(6);
                            tiles[base + col].x = boardX + col * cellHeight;
                            tiles[base + col].y = boardY / 2;
                        }
                    }
                }
                stuckCounter = 0;
                idleTicks = 0;
                hintPattern = 0;
            }
        }
        if (!hasMatches) {
            idleTicks++;
        }
        // Mode 3 win: both gem counts and the blockers are done while moves or time remain. At
        // tickCount 0, leftover moves or time become striped gems and the success banner shows.
        // From 50 on, every frame detonates all specials, and at 100 LevelScreen is shown.
        if (mode == 3 && goals[1] <= 0 && goals[3] <= 0 && blockersLeft <= 0) {
            if (movesLeft > 0) {
                if (tickCount == 0) {
                    spawnBonusSpecials();
                    won = 1;
                    gameOver = true;
                }
                if (tickCount >= 50) {
                    detonateSpecials();
                }
                if (++tickCount >= 100) {
                    tickCount = 0;
                    LevelScreen.getInstance().show();
                }
            }
            if (timeLeft > 0) {
                if (tickCount == 0) {
                    spawnBonusSpecials();
                    won = 1;
                    gameOver = true;
                }
                if (tickCount >= 50) {
                    detonateSpecials();
                }
                if (++tickCount >= 100) {
                    tickCount = 0;
                    LevelScreen.getInstance().show();
                }
            }
        }
        // Modes 1 and 2 end early once the score is strictly above their target and no blocker is
        // left, with the same steps at 0, 50 and 100 as mode 3.
        if (mode != 3 && blockersLeft <= 0 && (movesLeft > 0 || timeLeft > 0)) {
            if (mode == 1 && score > targetScore) {
                if (tickCount == 0) {
                    spawnBonusSpecials();
                    won = 1;
                    gameOver = true;
                }
                if (tickCount >= 50) {
                    detonateSpecials();
                }
                if (++tickCount >= 100) {
                    tickCount = 0;
                    LevelScreen.getInstance().show();
                }
            }
            if (mode == 2 && score > goals[0]) {
                if (tickCount == 0) {
                    spawnBonusSpecials();
                    won = 1;
                    gameOver = true;
                }
                if (tickCount >= 50) {
                    detonateSpecials();
                }
                if (++tickCount >= 100) {
                    tickCount = 0;
                    LevelScreen.getInstance().show();
                }
            }
        }
        // Moves and time are both used up, with -1 counting as used. With zero stars, leftover
        // specials detonate at step 0 and the banner is set at step 30 from a fresh star count. At
        // step 50 the level goes to LevelScreen if stars were earned meanwhile and no blocker is
        // left, or otherwise offers askContinue().
        if (movesLeft <= 0 && timeLeft <= 0) {
            if ((starCount = LevelScreen2.levelStats.countStars(score)) == 0) {
                if (tickCount == 0) {
                    detonateSpecials();
                }
                if (++tickCount >= 30) {
                    if ((starCount = LevelScreen2.levelStats.countStars(score)) > 0 && blockersLeft <= 0) {
                        gameOver = true;
                        won = 1;
                    } else {
                        gameOver = true;
                        won = 0;
                    }
                }
                if (tickCount >= 50) {
                    tickCount = 0;
                    if (starCount > 0 && blockersLeft <= 0) {
                        LevelScreen.getInstance().show();
                    } else {
                        askContinue();
                    }
                }
            }
            // With stars earned, specials detonate at step 0 and stars are recounted, the banner
            // is picked at step 30 by the mode's own goal, and the level is routed at step 50. In
            // mode 1 the banner depends on blockers alone, but reaching LevelScreen at step 50
            // also needs score >= targetScore.
            if (starCount > 0) {
                if (tickCount == 0) {
                    detonateSpecials();
                    starCount = LevelScreen2.levelStats.countStars(score);
                }
                if (++tickCount >= 30) {
                    if (mode == 2) {
                        if (score >= goals[0] && blockersLeft <= 0) {
                            won = 1;
                            gameOver = true;
                        } else {
                            won = 0;
                            gameOver = true;
                        }
                    }
                    if (mode == 3) {
                        if (goals[1] <= 0 && goals[3] <= 0 && blockersLeft <= 0) {
                            won = 1;
                            gameOver = true;
                        } else {
                            won = 0;
                            gameOver = true;
                        }
                    }
                    if (mode == 1) {
                        if (blockersLeft <= 0) {
                            won = 1;
                        } else {
                            won = 0;
                        }
                        gameOver = true;
                    }
                }
                if (tickCount >= 50) {
                    tickCount = 0;
                    if (mode == 2) {
                        if (score >= goals[0] && blockersLeft <= 0) {
                            LevelScreen.getInstance().show();
                        } else {
                            askContinue();
                        }
                    }
                    if (mode == 3) {
                        if (goals[1] <= 0 && goals[3] <= 0 && blockersLeft <= 0) {
                            LevelScreen.getInstance().show();
                        } else {
                            askContinue();
                        }
                    }
                    if (mode == 1) {
                        if (score >= targetScore && blockersLeft <= 0) {
                            LevelScreen.getInstance().show();
                        } else {
                            askContinue();
                        }
                    }
                }
            }
        }
        // A countdown that ran out shows the banner at once and opens askContinue() exactly when
        // tickCount reaches 20.
        if (outOfMoves) {
            if (tickCount == 0) {
                gameOver = true;
            }
            if (++tickCount == 20) {
                askContinue();
            }
        }
        // timerPaused holds only while MenuScreen is open; it is cleared on the first frame after
        // it closes.
        if (!MenuScreen.isOpen) {
            timerPaused = false;
        }
        // At most one second is taken per call, so a stall of several seconds costs only one.
        // lastTickMillis is reset to the current time rather than advanced by 1000.
        if (!timerPaused && System.currentTimeMillis() - lastTickMillis >= 1000L && timeLeft > 0) {
            timeLeft--;
            lastTickMillis = System.currentTimeMillis();
        }
    }

    /**
     * Reads each key flag once and clears it, then handles pointer taps in two passes, and finally
     * hands on to BaseScreen2. Direction keys move the cursor over walls or, when a tile is
     * selected, swap in that direction; key 5 toggles the selection and key 1 places a bomb.
     */
    public final void handleInput() {
        if (GameCanvas.keyFlags[2]) {
            GameCanvas.keyFlags[2] = false;
            int skipped = 0;
            if (!gameOver) {
                // Moving up when the next cell is a wall climbs until the cell above is not a wall
                // and steps onto it. If it ends on a wall because walls reach the top, it goes
                // back by the number of walls skipped. Example: a cursor at row 5 with walls at
                // rows 4 and 3 and a gem at row 2 ends on row 2.
                if (cursorRow > 0 && !selecting) {
                    if (tiles[(cursorRow - 1) * cols + cursorCol].type == -4) {
                        int start = cursorRow;
                        for (int step = 0; step < start; step++) {
                            if (tiles[(cursorRow - 1) * cols + cursorCol].type != -4) {
                                cursorRow--;
                                break;
                            }
                            skipped++;
                            cursorRow--;
                        }
                        if (tiles[cursorRow * cols + cursorCol].type == -4) {
                            cursorRow += skipped;
                        }
                    } else {
                        cursorRow--;
                    }
                } else {
                    // Reached when selecting is true or the cursor is on the top row. swapUp()
                    // checks the edge itself, so at the top nothing moves, but selecting is
                    // cleared either way.
                    swapUp();
                    selecting = false;
                }
            }
        }
        if (GameCanvas.keyFlags[8]) {
            GameCanvas.keyFlags[8] = false;
            int skipped = 0;
            if (!gameOver) {
                // Down, left and right follow the same wall-skipping steps in their own direction.
                if (cursorRow < rows - 1 && !selecting) {
                    if (tiles[(cursorRow + 1) * cols + cursorCol].type == -4) {
                        for (int step = cursorRow; step < rows - 1; step++) {
                            if (tiles[(cursorRow + 1) * cols + cursorCol].type != -4) {
                                cursorRow++;
                                break;
                            }
                            skipped++;
                            cursorRow++;
                        }
                        if (tiles[cursorRow * cols + cursorCol].type == -4) {
                            cursorRow -= skipped;
                        }
                    } else {
                        cursorRow++;
                    }
                } else {
                    swapDown();
                    selecting = false;
                }
            }
        }
        if (GameCanvas.keyFlags[4]) {
            GameCanvas.keyFlags[4] = false;
            int skipped = 0;
            if (!gameOver) {
                if (cursorCol > 0 && !selecting) {
                    if (tiles[cursorRow * cols + cursorCol - 1].type == -4) {
                        int start = cursorCol;
                        for (int step = 0; step < start; step++) {
                            if (tiles[cursorRow * cols + cursorCol - 1].type != -4) {
                                cursorCol--;
                                break;
                            }
                            skipped++;
                            cursorCol--;
                        }
                        if (tiles[cursorRow * cols + cursorCol].type == -4) {
                            cursorCol += skipped;
                        }
                    } else {
                        cursorCol--;
                    }
                } else {
                    swapLeft();
                    selecting = false;
                }
            }
        }
        if (GameCanvas.keyFlags[6]) {
            GameCanvas.keyFlags[6] = false;
            int skipped = 0;
            if (!gameOver) {
                if (cursorCol < cols - 1 && !selecting) {
                    if (tiles[cursorRow * cols + cursorCol + 1].type == -4) {
                        for (int step = cursorCol; step < cols - 1; step++) {
                            if (tiles[cursorRow * cols + cursorCol + 1].type != -4) {
                                cursorCol++;
                                break;
                            }
                            skipped++;
                            cursorCol++;
                        }
                        if (tiles[cursorRow * cols + cursorCol].type == -4) {
                            cursorCol -= skipped;
                        }
                    } else {
                        cursorCol++;
                    }
                } else {
                    swapRight();
                    selecting = false;
                }
            }
        }
        // Select toggles the pick-up state and is ignored once the level is over.
        if (GameCanvas.keyFlags[5]) {
            GameCanvas.keyFlags[5] = false;
            if (!gameOver) {
                if (selecting) {
                    selecting = false;
                } else {
                    selecting = true;
                }
            }
        }
        if (GameCanvas.keyFlags[1]) {
            GameCanvas.keyFlags[1] = false;
            // Soft key 1 spends one of bombCount to turn the cursor tile into a colour bomb. A
            // tile that already is one costs nothing.
            if (bombCount > 0 && tiles[cursorRow * cols + cursorCol].type != 18) {
                tiles[cursorRow * cols + cursorCol].type = 18;
                bombCount--;
            }
        }
        // Tapping the counter icon arms placingBomb, so the next tap on a gem turns it into a
        // colour bomb instead of selecting it.
        if (GameCanvas.pointerPressed
                && GameCanvas.isPointerIn(0, borderImage.getHeight() - 8, bombIcon.getWidth(), bombIcon.getHeight())) {
            placingBomb = true;
        }
        // First tap pass: while not dragging, a press on a cell holding a gem or special (types 0
        // to 24) picks it up, moving the cursor there and setting selecting and dragging. Clearing
        // pointerPressed keeps the second pass from acting on the same press; break only leaves
        // the column loop.
        if (GameCanvas.pointerPressed) {
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    if (!dragging && GameCanvas.pointerX > col * cellWidth + boardX
                            && GameCanvas.pointerX < (col + 1) * cellWidth + boardX
                            && GameCanvas.pointerY > row * cellHeight + boardY
                            && GameCanvas.pointerY < (row + 1) * cellHeight + boardY
                            && tiles[row * cols + col].type >= 0 && tiles[row * cols + col].type <= 24) {
                        if (!placingBomb) {
                            dragging = true;
                            cursorRow = row;
                            cursorCol = col;
                            selecting = true;
                            GameCanvas.pointerPressed = false;
                            break;
                        }
                        // With placingBomb armed and no bombs left, the tap does nothing and
                        // placingBomb stays armed.
                        if (tiles[row * cols + col].type != 18 && bombCount > 0) {
                            tiles[row * cols + col].type = 18;
                            bombCount--;
                            dragging = true;
                            cursorRow = row;
                            cursorCol = col;
                            selecting = true;
                            GameCanvas.pointerPressed = false;
                            placingBomb = false;
                        }
                    }
                }
            }
        }
        // Second tap pass, reached with an unconsumed press while dragging. A tap two or more rows
        // or columns from the cursor, or on the cursor cell itself, drops the pick, and an
        // orthogonal neighbour swaps toward it. Example: with the cursor at row 3, column 4, a tap
        // at row 3, column 5 meets cursorCol == col - 1 and runs swapRight(). A diagonal neighbour
        // matches no case and keeps the pick.
        if (GameCanvas.pointerPressed) {
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    if (tiles[row * cols + col].type >= 0 && tiles[row * cols + col].type <= 24
                            && GameCanvas.pointerX > col * cellWidth + boardX
                            && GameCanvas.pointerX < (col + 1) * cellWidth + boardX
                            && GameCanvas.pointerY > row * cellHeight + boardY
                            && GameCanvas.pointerY < (row + 1) * cellHeight + boardY) {
                        if (cursorRow >= row + 2 || cursorCol >= col + 2 || cursorRow <= row - 2 || cursorCol <= col - 2) {
                            dragging = false;
                            selecting = false;
                            break;
                        }
                        if (cursorRow == row && cursorCol == col) {
                            dragging = false;
                            selecting = false;
                            break;
                        }
                        if (cursorRow == row && cursorCol == col + 1) {
                            swapLeft();
                            dragging = false;
                            selecting = false;
                            break;
                        }
                        if (cursorRow == row && cursorCol == col - 1) {
                            swapRight();
                            dragging = false;
                            selecting = false;
                            break;
                        }
                        if (cursorRow == row + 1 && cursorCol == col) {
                            swapUp();
                            dragging = false;
                            selecting = false;
                            break;
                        }
                        if (cursorRow == row - 1 && cursorCol == col) {
                            swapDown();
                            dragging = false;
                            selecting = false;
                            break;
                        }
                    }
                }
            }
        }
        super.handleInput();
    }

    /**
     * Draws one frame and also steps the animations it owns: the lineBlast positions, the sparkle
     * animator, the cursor blink and the hint blink advance once per paint call, not per update.
     * The board area is clipped while cells, tiles and effects are drawn, and the clip is reset
     * before the bomb counter, which sits outside the board.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(16705725);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (!compactLayout) {
            // The loop bound uses <=, so one extra copy covers the remainder: a 240 pixel screen
            // with 64 pixel art draws four copies spanning 256 pixels.
            for (int i = 0; i <= GameCanvas.screenWidth / borderImage.getWidth(); i++) {
                graphics.drawImage(borderImage, i * borderImage.getWidth(), 0, 0);
            }
            for (int i = 0; i <= GameCanvas.screenWidth / borderImage.getWidth(); i++) {
                graphics.drawImage(borderImage, i * borderImage.getWidth(), GameCanvas.screenHeight - borderImage.getHeight(), 0);
            }
            graphics.drawImage(barImage, 5, borderImage.getHeight() / 8, 0);
            graphics.drawImage(barImage, GameCanvas.screenWidth / 2, borderImage.getHeight() / 8, 0);
            graphics.drawImage(buttonImage, GameCanvas.screenWidth - (buttonImage.getWidth() << 1) - (borderImage.getWidth() / 6 << 1),
                    GameCanvas.screenHeight - borderImage.getHeight() + buttonImage.getHeight() / 5, 0);
        } else {
            // In the compact layout, the blocker count shows unless the level is in mode 3, which
            // shows its two gem goals instead.
            if (blockersLeft > 0 && mode != 3) {
                blockerIcon.drawFrame(5, 0, 0, graphics);
                TextRenderer.drawString(graphics, "x" + blockersLeft, blockerIcon.frameWidth + 1, borderImage.getHeight() / 8, 0, 0);
            }
            if (mode == 3) {
                goalIcon.drawFrame(goals[0], 0, 0, graphics);
                TextRenderer.drawString(graphics, "x" + goals[1], goalIcon.frameWidth + 1, borderImage.getHeight() / 8, 0, 0);
                goalIcon.drawFrame(goals[2], goalIcon.frameHeight + 17, 0, graphics);
                TextRenderer.drawString(graphics, "x" + goals[3], (goalIcon.frameHeight << 1) + 16, borderImage.getHeight() / 8, 0, 0);
            }
            if (mode != 3 && blockersLeft <= 0) {
                if (mode == 1) {
                    TextRenderer.drawString(graphics, "Mục tiêu:", 2, borderImage.getHeight() / 8, 0, 0);
                    TextRenderer.drawString(graphics, String.valueOf(targetScore), 56,
                            borderImage.getHeight() / 8, 0, 0);
                }
                if (mode == 2) {
                    TextRenderer.drawString(graphics, "Mục tiêu:", 2, borderImage.getHeight() / 8, 0, 0);
                    TextRenderer.drawString(graphics, String.valueOf(goals[0]), 56,
                            borderImage.getHeight() / 8, 0, 0);
                }
            }
            TextRenderer.drawString(graphics, "Điểm:", GameCanvas.screenWidth / 2, borderImage.getHeight() / 8, 0, 0);
            TextRenderer.drawString(graphics, String.valueOf(score), GameCanvas.screenWidth / 2 + 40,
                    borderImage.getHeight() / 8, 0, 0);
            if (movesLeft != -1) {
                TextRenderer.drawString(graphics, "Nước đi:", bottomBarImage.getWidth() + 5,
                        GameCanvas.screenHeight - borderImage.getHeight() / 2, 0, 0);
                TextRenderer.drawString(graphics, String.valueOf(movesLeft),
                        bottomBarImage.getWidth() + 55, GameCanvas.screenHeight - borderImage.getHeight() / 2, 0, 0);
            }
            if (timeLeft != -1) {
                TextRenderer.drawString(graphics, "Thời Gian:", bottomBarImage.getWidth() + 5,
                        GameCanvas.screenHeight - borderImage.getHeight() / 2, 0, 0);
                TextRenderer.drawString(graphics, String.valueOf(timeLeft),
                        bottomBarImage.getWidth() + 65, GameCanvas.screenHeight - borderImage.getHeight() / 2, 0, 0);
            }
        }
        graphics.drawImage(bottomBarImage, 0, GameCanvas.screenHeight - borderImage.getHeight() + borderImage.getHeight() / 7 + 5, 0);
        graphics.drawImage(shopImage, GameCanvas.screenWidth - shopImage.getWidth() - 2,
                GameCanvas.screenHeight - borderImage.getHeight() + buttonImage.getHeight() / 5 + 5, 0);
        if (!compactLayout) {
            if (mode == 3) {
                goalIcon.drawFrame(goals[0], 0, borderImage.getHeight() / 8, graphics);
                TextRenderer.drawString(graphics, "x" + goals[1], goalIcon.frameWidth, borderImage.getHeight() / 3, 0, 0);
                goalIcon.drawFrame(goals[2], goalIcon.frameHeight + 16, borderImage.getHeight() / 8, graphics);
                TextRenderer.drawString(graphics, "x" + goals[3], (goalIcon.frameHeight << 1) + 16, borderImage.getHeight() / 3, 0, 0);
            }
            if (blockersLeft > 0) {
                blockerIcon.drawFrame(5, 5, borderImage.getHeight() / 7, graphics);
                TextRenderer.drawString(graphics, "x" + blockersLeft, blockerIcon.frameWidth + 5, borderImage.getHeight() / 3, 0, 0);
            }
            if (mode != 3 && blockersLeft <= 0) {
                TextRenderer.drawString(graphics, "Mục tiêu:", 10, borderImage.getHeight() / 3, 0, 0);
                if (mode == 2) {
                    TextRenderer.drawString(graphics, String.valueOf(goals[0]), 65,
                            borderImage.getHeight() / 3, 0, 0);
                }
                if (mode == 1) {
                    TextRenderer.drawString(graphics, String.valueOf(targetScore), 65,
                            borderImage.getHeight() / 3, 0, 0);
                }
            }
        }
        if (!compactLayout) {
            // The bar fills one fillImage column per scoreUnit points and stops at the bar's
            // width: with a scoreUnit of 100, a score of 2350 fills 23 columns.
            for (int i = 0; i < score / scoreUnit; i++) {
                if (GameCanvas.screenWidth / 2 + i < barImage.getWidth() + GameCanvas.screenWidth / 2) {
                    graphics.drawImage(fillImage, GameCanvas.screenWidth / 2 + i,
                            borderImage.getHeight() / 8 + (barImage.getHeight() - fillImage.getHeight()), 0);
                }
            }
            graphics.setColor(15949747);
            graphics.drawRect(GameCanvas.screenWidth / 2, borderImage.getHeight() / 8 + (barImage.getHeight() - fillImage.getHeight()),
                    barImage.getWidth() - 2, fillImage.getHeight() - 1);
            // A vertical marker shows the goal score on the same scale as the fill.
            if (mode == 1) {
                graphics.drawLine(GameCanvas.screenWidth / 2 + targetScore / scoreUnit,
                        borderImage.getHeight() / 8 + (barImage.getHeight() - fillImage.getHeight()),
                        GameCanvas.screenWidth / 2 + targetScore / scoreUnit, borderImage.getHeight() / 8 + barImage.getHeight());
            }
            if (mode == 2) {
                graphics.drawLine(GameCanvas.screenWidth / 2 + goals[0] / scoreUnit,
                        borderImage.getHeight() / 8 + (barImage.getHeight() - fillImage.getHeight()),
                        GameCanvas.screenWidth / 2 + goals[0] / scoreUnit, borderImage.getHeight() / 8 + barImage.getHeight());
            }
            TextRenderer.drawString(graphics, String.valueOf(score),
                    GameCanvas.screenWidth / 2 + borderImage.getWidth(), borderImage.getHeight() / 3, 0, 0);
            TextRenderer.drawString(graphics, "Điểm:", GameCanvas.screenWidth / 2 + 5, borderImage.getHeight() / 3, 0, 0);
        }
        if (!compactLayout && movesLeft != -1) {
            TextRenderer.drawString(graphics, "Nước đi:", GameCanvas.screenWidth - (buttonImage.getWidth() << 1) - borderImage.getWidth() / 6,
                    GameCanvas.screenHeight - borderImage.getHeight() + buttonImage.getHeight() / 3, 0, 0);
            TextRenderer.drawString(graphics, String.valueOf(movesLeft),
                    GameCanvas.screenWidth - buttonImage.getWidth() - borderImage.getWidth() / 2 - borderImage.getWidth() / 3,
                    GameCanvas.screenHeight - borderImage.getHeight() + buttonImage.getHeight() / 3, 0, 0);
        }
        if (!compactLayout && timeLeft != -1) {
            TextRenderer.drawString(graphics, "Thời Gian:", GameCanvas.screenWidth - (buttonImage.getWidth() << 1) - borderImage.getWidth() / 6,
                    GameCanvas.screenHeight - borderImage.getHeight() + buttonImage.getHeight() / 3, 0, 0);
            TextRenderer.drawString(graphics, String.valueOf(timeLeft),
                    GameCanvas.screenWidth - buttonImage.getWidth() - borderImage.getWidth() / 2 - borderImage.getWidth() / 5 + 2,
                    GameCanvas.screenHeight - borderImage.getHeight() + buttonImage.getHeight() / 3, 0, 0);
        }
        // Everything drawn until the clip is reset is cut to the board, including tiles that are
        // still above it.
        graphics.setClip(boardX, boardY, cols * cellWidth + 1, rows * cellHeight + 1);
        graphics.setColor(7964328);
        for (int row = 0; row < rows; row++) {
            int base = row * rows;
            for (int col = 0; col < cols; col++) {
                // Cells whose item kind is not -4 get the board background colour; -4 cells keep
                // the page background.
                if (items[base + col].kind != -4) {
                    graphics.fillRect(boardX + cellWidth * col, boardY + row * cellHeight, cellWidth, cellHeight);
                }
            }
        }
        for (int row = 0; row < rows; row++) {
            int base = row * cols;
            for (int col = 0; col < cols; col++) {
                // Board cells are painted before the tiles, so tiles are drawn on top of them.
                items[base + col].paint(graphics);
            }
        }
        // the cursor blinks: hidden for the first 10 of every 50 frames
        if (++animTick >= 10) {
            // selectedCursorImage marks a picked-up tile, and no cursor is drawn on a wall cell.
            if (!selecting) {
                if (tiles[cursorRow * cols + cursorCol].type != -4) {
                    graphics.drawImage(cursorImage, cursorCol * cellWidth + boardX, cursorRow * cellHeight + boardY, 0);
                }
            } else if (tiles[cursorRow * cols + cursorCol].type != -4) {
                graphics.drawImage(selectedCursorImage, cursorCol * cellWidth + boardX, cursorRow * cellHeight + boardY, 0);
            }
        }
        if (animTick >= 50) {
            animTick = 0;
        }
        for (int row = 0; row < rows; row++) {
            int base = row * cols;
            for (int col = 0; col < cols; col++) {
                tiles[base + col].paint(graphics);
            }
        }
        // For each popup, the shared animator is re-aimed at three start points around it and
        // three targets 5 pixels further out, advanced once, and drawn as three sparkles.
        for (int index = 0; index < popups.size(); index++) {
            currentPopup = (Point) popups.elementAt(index);
            bubbleAnim.x1 = currentPopup.x;
            bubbleAnim.y1 = currentPopup.y;
            bubbleAnim.x2 = currentPopup.x + 5;
            bubbleAnim.y2 = currentPopup.y;
            bubbleAnim.x3 = currentPopup.x + 2;
            bubbleAnim.y3 = currentPopup.y + 5;
            bubbleAnim.targetX1 = currentPopup.x - 5;
            bubbleAnim.targetY1 = currentPopup.y - 5;
            bubbleAnim.targetX2 = currentPopup.x + 10;
            bubbleAnim.targetY2 = currentPopup.y - 5;
            bubbleAnim.targetX3 = currentPopup.x - 5;
            bubbleAnim.targetY3 = currentPopup.y + 10;
            bubbleAnim.update();
            StatInterpolator.sprite.drawFrame(0, bubbleAnim.x1, bubbleAnim.y1, graphics);
            StatInterpolator.sprite.drawFrame(0, bubbleAnim.x2, bubbleAnim.y2, graphics);
            StatInterpolator.sprite.drawFrame(0, bubbleAnim.x3, bubbleAnim.y3, graphics);
        }
        // While any beam coordinate is off its target, the beam moves. If every gap, halved, is
        // within 1 pixel, all four coordinates snap to their targets and the beam comes to rest;
        // otherwise it moves 30 pixels a frame along its direction.
        if (lineBlast.firstX != lineBlast.firstTargetX || lineBlast.firstY != lineBlast.firstTargetY
                || lineBlast.secondX != lineBlast.secondTargetX || lineBlast.secondY != lineBlast.secondTargetY) {
            if (Math.abs((lineBlast.firstTargetX - lineBlast.firstX) / 2) <= 1
                    && Math.abs((lineBlast.firstTargetY - lineBlast.firstY) / 2) <= 1
                    && Math.abs((lineBlast.secondTargetX - lineBlast.secondX) / 2) <= 1
                    && Math.abs((lineBlast.secondTargetY - lineBlast.secondY) / 2) <= 1) {
                lineBlast.firstX = lineBlast.firstTargetX;
                lineBlast.firstY = lineBlast.firstTargetY;
                lineBlast.secondX = lineBlast.secondTargetX;
                lineBlast.secondY = lineBlast.secondTargetY;
            } else {
                if (lineBlast.direction == 1) {
                    if (lineBlast.firstX != lineBlast.firstTargetX) {
                        lineBlast.firstX += 30;
                        // The integer quotient drops to 0 or less once the beam passes its target:
                        // with a target of 240, starting from x 200 it goes to 230 and then 260,
                        // where 240 / 260 is 0, so it snaps to 240.
                        if (lineBlast.firstTargetX / lineBlast.firstX <= 0) {
                            lineBlast.firstX = lineBlast.firstTargetX;
                        }
                    }
                    if (lineBlast.secondX != lineBlast.secondTargetX) {
                        lineBlast.secondX -= 30;
                        // The second part runs the other way and stops at its own target.
                        if (lineBlast.secondX < lineBlast.secondTargetX) {
                            lineBlast.secondX = lineBlast.secondTargetX;
                        }
                    }
                }
                if (lineBlast.direction == 2) {
                    if (lineBlast.secondY != lineBlast.secondTargetY) {
                        lineBlast.secondY += 30;
                        if (lineBlast.secondTargetY / lineBlast.secondY <= 0) {
                            lineBlast.secondY = lineBlast.secondTargetY;
                        }
                    }
                    if (lineBlast.firstY != lineBlast.firstTargetY) {
                        lineBlast.firstY -= 30;
                        if (lineBlast.firstY < lineBlast.firstTargetY) {
                            lineBlast.firstY = lineBlast.firstTargetY;
                        }
                    }
                }
            }
        }
        // Direction 1 draws the gem strip frame at the first point and the beam image from the
        // second X on the same row. Direction 2 draws both rotated, with the strip row chosen by
        // colour * 23 for 23 pixel rows.
        if (lineBlast.direction == 1) {
            LineBlast.gemSprites.drawFrame(lineBlast.colour, lineBlast.firstX, lineBlast.firstY, graphics);
            graphics.drawImage(LineBlast.beamImage, lineBlast.secondX, lineBlast.firstY, 0);
        }
        if (lineBlast.direction == 2) {
            graphics.drawRegion(LineBlast.beamImage, 0, 0, LineBlast.beamImage.getWidth(), LineBlast.beamImage.getHeight(), Sprite.TRANS_MIRROR_ROT270,
                    lineBlast.firstX, lineBlast.firstY, 0);
            graphics.drawRegion(LineBlast.gemStrip, 0, lineBlast.colour * 23, LineBlast.gemStrip.getWidth(), 23, Sprite.TRANS_MIRROR_ROT270,
                    lineBlast.firstX, lineBlast.secondY, 0);
        }
        // A banner warning that no move is left, shown while stuckCounter is between 51 and 99,
        // before the reshuffle at 100.
        if (stuckCounter > 50 && stuckCounter < 100) {
            for (int i = 0; i <= GameCanvas.screenWidth / borderImage.getWidth(); i++) {
                graphics.drawImage(borderImage, borderImage.getWidth() * i, GameCanvas.screenHeight / 2, 0);
            }
            TextRenderer.drawString(graphics, "đã hết nước đi", GameCanvas.screenWidth / 2 - borderImage.getWidth() / 2 - 12,
                    GameCanvas.screenHeight / 2 + borderImage.getHeight() / 3, 0, 0);
        }
        // Hint cells are filled as 23 pixel squares in the board background colour after the tiles
        // are drawn, so the hinted gems are covered during the blink frames.
        if (idleTicks >= 200) {
            if (++blinkCounter >= 20) {
                graphics.setColor(7964328);
                int hintRow = hintIndex / cols;
                int hintCol = hintIndex % cols;
                // Each case shades the cell at hintIndex plus the two gems that the matching
                // search shape in update() found.
                if (hintPattern == 1) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 2) * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 3) * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 2) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, (hintRow + 2) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 3) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, (hintRow - 2) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 4) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 5) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 2) * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 3) * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 6) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 1) * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 1) * cellWidth + boardX, (hintRow - 2) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 7) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 1) * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 1) * cellWidth + boardX, (hintRow + 2) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 8) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 1) * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 1) * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 9) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect(hintCol * cellWidth + boardX, (hintRow - 2) * cellHeight + boardY, 23, 23);
                    graphics.fillRect(hintCol * cellWidth + boardX, (hintRow - 3) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 10) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 2) * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 11) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 1) * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 2) * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 12) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 1) * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 13) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect(hintCol * cellWidth + boardX, (hintRow + 2) * cellHeight + boardY, 23, 23);
                    graphics.fillRect(hintCol * cellWidth + boardX, (hintRow + 3) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 14) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 2) * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 15) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 1) * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 2) * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 16) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol - 1) * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                }
                // Repeats the neighbour order used by the search: right first, then left, then
                // below.
                if (hintPattern == 17) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    if (hintCol + 1 < cols && tiles[hintRow * cols + hintCol + 1].type >= 0
                            && tiles[hintRow * cols + hintCol + 1].type <= 24) {
                        graphics.fillRect((hintCol + 1) * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    } else if (hintCol - 1 >= 0 && tiles[hintRow * cols + hintCol - 1].type >= 0
                            && tiles[hintRow * cols + hintCol - 1].type <= 24) {
                        graphics.fillRect((hintCol - 1) * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    } else if (hintRow + 1 < rows) {
                        graphics.fillRect(hintCol * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                    } else if (hintRow - 1 > rows) {
                        graphics.fillRect(hintCol * cellWidth + boardX, (hintRow - 1) * cellHeight + boardY, 23, 23);
                    }
                }
                if (hintPattern == 18 || hintPattern == 20) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect((hintCol + 1) * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                }
                if (hintPattern == 19 || hintPattern == 21) {
                    graphics.fillRect(hintCol * cellWidth + boardX, hintRow * cellHeight + boardY, 23, 23);
                    graphics.fillRect(hintCol * cellWidth + boardX, (hintRow + 1) * cellHeight + boardY, 23, 23);
                }
            }
            if (blinkCounter >= 25) {
                blinkCounter = 0;
            }
        }
        // A result banner across the middle of the screen, showing success or failure according to
        // won.
        if (gameOver) {
            for (int i = 0; i <= GameCanvas.screenWidth / borderImage.getWidth(); i++) {
                graphics.drawImage(borderImage, borderImage.getWidth() * i, GameCanvas.screenHeight / 2, 0);
            }
            if (won == 0) {
                TextRenderer.drawString(graphics, "Thất Bại", GameCanvas.screenWidth / 2 - borderImage.getWidth() / 2,
                        GameCanvas.screenHeight / 2 + borderImage.getHeight() / 3, 0, 0);
            } else {
                TextRenderer.drawString(graphics, "Thành Công", GameCanvas.screenWidth / 2 - borderImage.getWidth() / 2,
                        GameCanvas.screenHeight / 2 + borderImage.getHeight() / 3, 0, 0);
            }
        }
        // The clip is reset so the bomb counter above the board can be drawn.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (bombCount > 0) {
            graphics.drawImage(bombIcon, 0, borderImage.getHeight() - 8, 0);
            TextRenderer.drawString(graphics, "x" + bombCount, bombIcon.getHeight(), borderImage.getHeight() + 2, 0, 0);
        }
    }

    /**
     * Starts the level chosen in LevelScreen2. It resets flags and counters; copies moves, time,
     * goal type, size and goals from the level stats; sizes and centres the board; reads the level
     * resource into tiles and board cells; and places the cursor. Everything update() and paint()
     * rely on is allocated here.
     */
    public final void show() {
        super.show();
        started = 1;
        MenuScreen.moveLimit = movesLeft;
        MenuScreen.timeLimit = timeLeft;
        tickCount = 0;
        gameOver = false;
        outOfMoves = false;
        blockersLeft = 0;
        won = 0;
        levelId = LevelScreen2.currentLevel;
        String path = "/" + levelId;
        // The same resource is opened twice: the first stream is read for the tile layout and the
        // second for the item layout, one byte per cell each, so both layers come from the first
        // rows * cols bytes of the file.
        InputStream tileStream = getClass().getResourceAsStream(path);
        InputStream itemStream = getClass().getResourceAsStream(path);
        lineBlast = new LineBlast();
        bubbleAnim = new StatInterpolator();
        score = 0;
        goals = new int[4];
        movesLeft = LevelScreen2.levelStats.moves;
        timeLeft = LevelScreen2.levelStats.time;
        mode = LevelScreen2.levelStats.goalType;
        rows = LevelScreen2.levelStats.height;
        cols = LevelScreen2.levelStats.width;
        goals[0] = LevelScreen2.itemCounts[0];
        goals[1] = LevelScreen2.itemCounts[1];
        goals[2] = LevelScreen2.itemCounts[2];
        goals[3] = LevelScreen2.itemCounts[3];
        scoreUnit = LevelScreen2.levelStats.targets[4] / barImage.getWidth();
        starCount = LevelScreen2.levelStats.countStars(score);
        targetScore = LevelScreen2.levelStats.targets[0];
        marked = new boolean[rows * cols];
        random = new Random();
        // Example: a 320 pixel tall screen with 9 rows of 23 pixels gives boardY = (320 - 207) / 2
        // = 56.
        boardX = (GameCanvas.screenWidth - goalIcon.frameWidth * cols) / 2;
        boardY = (GameCanvas.screenHeight - goalIcon.frameHeight * rows) / 2;
        if (GameCanvas.screenHeight < 286) {
            compactLayout = true;
        } else {
            compactLayout = false;
        }
        cellWidth = goalIcon.frameWidth;
        cellHeight = goalIcon.frameHeight;
        // Fresh arrays for this level, so per-cell data from the previous level is dropped.
        tiles = new Tile[cols * rows];
        int[] tileTypes = new int[cols * rows];
        items = new BoardCell[cols * rows];
        int[] itemKinds = new int[cols * rows];
        for (int row = 0; row < rows; row++) {
            int base = row * rows;
            for (int col = 0; col < cols; col++) {
                try {
                    tileTypes[base + col] = tileStream.read();
                    // Bytes 2 and 3 become a random plain gem. Every other value, including the -1
                    // that read() returns at the end of the stream, becomes a wall (-4).
                    if (tileTypes[base + col] != 2 && tileTypes[base + col] != 3) {
                        tileTypes[base + col] = -4;
                    } else {
                        tileTypes[base + col] = random.nextInt(6);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        for (int row = 0; row < rows; row++) {
            int base = row * rows;
            for (int col = 0; col < cols; col++) {
                tiles[base + col] = new Tile(tileTypes[base + col]);
                tiles[base + col].countdown = -1;
                tiles[base + col].targetX = col * cellWidth + boardX;
                tiles[base + col].targetY = row * cellHeight + boardY;
                tiles[base + col].x = tiles[base + col].targetX;
                // Tiles start in their own column but far above the board, with later cells
                // starting higher, so the opening board drops into place.
                tiles[base + col].y = -100 - base;
            }
        }
        // break up ready-made lines of three in the starting layout
        for (int row = 0; row < rows; row++) {
            int base = row * rows;
            for (int col = 0; col < cols; col++) {
                // A starting run of three is broken by shifting the middle tile's colour one step:
                // 3, 3, 3 becomes 3, 4, 3, and 5, 5, 5 becomes 5, 4, 5. The same is done to the
                // middle tile of a run along a column. A wall never starts a run here.
                if (tiles[base + col].type != 18) {
                    if (col < cols - 2) {
                        if (tiles[base + col].type == -1 || tiles[base + col].type == -4) {
                            continue;
                        }
                        if (tiles[base + col].type == tiles[base + col + 1].type
                                && tiles[base + col + 1].type == tiles[base + col + 2].type && tiles[base + col].type != -4) {
                            if (tiles[base + col + 1].type < 5) {
                                tiles[base + col + 1].type = tiles[base + col + 1].type + 1;
                            } else {
                                tiles[base + col + 1].type = tiles[base + col + 1].type - 1;
                            }
                        }
                    }
                    if (base + col + (rows << 1) < cols * rows && tiles[base + col].type == tiles[base + col + rows].type
                            && tiles[base + col + (rows << 1)].type == tiles[base + col + rows].type
                            && tiles[base + col].type != -4) {
                        if (tiles[base + col + rows].type < 5) {
                            tiles[base + col + rows].type = tiles[base + col + rows].type + 1;
                        } else {
                            tiles[base + col + rows].type = tiles[base + col + rows].type - 1;
                        }
                    }
                }
            }
        }
        for (int row = 0; row < rows; row++) {
            int base = row * rows;
            for (int col = 0; col < cols; col++) {
                try {
                    itemKinds[base + col] = itemStream.read();
                    // Item byte 3 becomes a blocker (kind 5), and byte 1 becomes kind -4, a cell
                    // painted without the board background. Other bytes are kept as read.
                    if (itemKinds[base + col] == 3) {
                        itemKinds[base + col] = 5;
                    }
                    if (itemKinds[base + col] == 1) {
                        itemKinds[base + col] = -4;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        try {
            tileStream.close();
            itemStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        for (int row = 0; row < rows; row++) {
            int base = row * rows;
            for (int col = 0; col < cols; col++) {
                items[base + col] = new BoardCell(itemKinds[base + col]);
                items[base + col].x = col * goalIcon.frameWidth + boardX;
                items[base + col].y = row * goalIcon.frameHeight + boardY;
                // Each blocker cell adds to blockersLeft, which clears bring back down toward 0.
                if (items[base + col].kind == 5) {
                    blockersLeft++;
                }
            }
        }
        // put the cursor on the first plain gem
        boolean found = false;
        // break only leaves the column loop, and found then makes show() return. If there is no
        // plain gem, the cursor keeps its previous cell.
        for (int row = 0; row < rows; row++) {
            int base = row * cols;
            for (int col = 0; col < cols; col++) {
                if (tiles[base + col].type <= 5 && tiles[base + col].type >= 0) {
                    cursorRow = (base + col) / cols;
                    cursorCol = (base + col) % cols;
                    found = true;
                    break;
                }
            }
            if (found) {
                return;
            }
        }
    }
}
