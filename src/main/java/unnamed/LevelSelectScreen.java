/*
 * Shows a scrollable list of levels, one row per level with its earned stars, between a header and
 * a footer bar that carries a power icon and the lives count. Most state is static, so the
 * selection, scores and scroll position persist between visits. Each show() folds the score of the
 * round just played (GemBoardScreen.score) into per-level best stars and points, which are loaded
 * from and saved back to RecordStorage as arrays of ints. handleInput moves the selection by keys
 * or taps and sets scrollTarget; update eases scrollOffset toward it each frame, and paint draws
 * the rows shifted by scrollOffset.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.NuoiThuMidlet;

public final class LevelSelectScreen extends BaseScreen2 {
    private static LevelSelectScreen instance = null;
    /**
     * Zero-based index of the highlighted row; levelNumber is kept one higher than it, within
     * 1..levelCount.
     */
    public static int selectedLevel = 0;
    public static int levelCount;
    private static int scrollTarget;
    private static int maxScroll;
    private static int scrollOffset;
    private static int totalLevels;
    private static int rowHeight;
    private static int viewHeight;
    public static int levelNumber = 1;
    /**
     * Star count, level and points of the round just finished, captured by show(); pendingIndex is
     * used as pendingIndex - 1, so 0 skips the merge.
     */
    private static int pendingStars;
    private static int pendingIndex;
    private static int pendingPoints;
    /**
     * Set to 1 on the first show() so the score arrays are allocated once, sized by the levelCount
     * of that call.
     */
    private static int loaded;
    /**
     * Best stars per level by zero-based index; a level above 0 can be selected only when the
     * previous entry is above zero.
     */
    public static int[] starScores;
    public static int[] pointScores;
    private static String starKey = "nbstar";
    private static String pointKey = "nbpoint";
    /**
     * Set when a tap lands on any row's hit box; the selected row's start command only runs while
     * it is true.
     */
    private static boolean rowTapped = false;
    private MenuItem startCommand;
    private MenuItem exitCommand;
    private Image headerTile;
    private Image rowStart;
    private Image rowTile;
    private Image rowEnd;
    private Image selectorIcon;
    private Image lockIcon;
    private Image starIcon;
    private Image emptyStarIcon;
    private Image headerOrnament;
    private Image livesIcon;
    private Image powerIcon;

    public static LevelSelectScreen getInstance() {
        if (instance == null) {
            instance = new LevelSelectScreen();
        }
        return instance;
    }

    /**
     * Loads the artwork; a failed power.png load is only printed. The two commands are placed in
     * the base class's primary and secondary command slots.
     */
    private LevelSelectScreen() {
        try {
            powerIcon = Image.createImage("/power.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        headerTile = BamFileSystem.loadImage(53);
        headerOrnament = BamFileSystem.loadImage(50);
        rowStart = BamFileSystem.loadImage(6);
        rowTile = BamFileSystem.loadImage(7);
        rowEnd = BamFileSystem.loadImage(8);
        BamFileSystem.loadImage(30);
        BamFileSystem.loadImage(31);
        selectorIcon = BamFileSystem.loadImage(28);
        lockIcon = BamFileSystem.loadImage(27);
        starIcon = BamFileSystem.loadImage(42);
        emptyStarIcon = BamFileSystem.loadImage(41);
        livesIcon = BamFileSystem.loadImage(22);
        this.startCommand = new MenuItem(null, new ContinueAction(this));
        this.primaryCommand = this.startCommand;
        this.exitCommand = new MenuItem(null, new OpenWebsiteAction(this));
        this.secondaryCommand = this.exitCommand;
    }

    /**
     * Reloads LevelScreen2's level list and then shows that screen.
     */
    public static void reloadStageData() {
        LevelScreen2.getInstance().loadLevelList();
        LevelScreen2.getInstance().show();
    }

    /**
     * Writes the hour and minute of GameCanvas.date to storage before notifyDestroyed ends the
     * MIDlet, so both values are stored first.
     */
    public static void storeTimeAndExit() {
        GameCanvas.calendar.setTime(GameCanvas.date);
        int hour = GameCanvas.calendar.get(Calendar.HOUR_OF_DAY);
        int minute = GameCanvas.calendar.get(Calendar.MINUTE);
        RecordStorage.saveInt(GameCanvas.hourKey, hour);
        RecordStorage.saveInt(GameCanvas.minuteKey, minute);
        NuoiThuMidlet.instance.notifyDestroyed();
    }

    // Eases scrollOffset toward scrollTarget; the accumulator keeps the 4-bit fractional part.
    public final void update() {
        if (scrollOffset != scrollTarget) {
            // Shift binds looser than minus, so this is the gap times 4; adding it to the 1/16
            // accumulator moves a quarter of the gap per frame. Example: target 100, offset 0,
            // accumulator 0 gives 400, offset 25, remainder 0; next frame the gap of 75 gives 300,
            // offset 43, remainder 12.
            BaseScreen2.scrollDelta = scrollTarget - scrollOffset << 2;
            BaseScreen2.scrollAccumulator += BaseScreen2.scrollDelta;
            scrollOffset += BaseScreen2.scrollAccumulator >> 4;
            BaseScreen2.scrollAccumulator &= 0xF;
        }

    }

    public final void handleInput() {
        boolean selectionChanged = false;

        int i;
        // Key flag 8 steps down one row only if the current level has stars, which is what unlocks
        // the next; each flag is cleared so one press moves one row.
        if (GameCanvas.keyFlags[8]) {
            GameCanvas.keyFlags[8] = false;
            if (starScores[selectedLevel] > 0 && selectedLevel < levelCount - 1) {
                ++selectedLevel;
                selectionChanged = true;
                if (levelNumber < levelCount) {
                    ++levelNumber;
                }
            }
        }

        // Key flag 2 steps up, stopping at level 0.
        if (GameCanvas.keyFlags[2]) {
            GameCanvas.keyFlags[2] = false;
            if (selectedLevel > 0) {
                --selectedLevel;
                selectionChanged = true;
                if (levelNumber > 1) {
                    --levelNumber;
                }
            }
        }

        // Tapping the power icon at the bottom left runs the exit command's action.
        // The box is the drawn icon; it takes the tap before the left soft-key area it overlaps.
        if (GameCanvas.isPointerIn(14 - this.powerIcon.getWidth() / 2, GameCanvas.screenHeight - this.powerIcon.getHeight() * 3 / 2, this.powerIcon.getWidth(), this.powerIcon.getHeight())) {
            this.exitCommand.action.run();
            // Clearing the press keeps the row checks below from treating this tap as a row tap.
            GameCanvas.pointerPressed = false;
        }
        super.handleInput();

        // Each row's hit box is its lock icon area, moved up by scrollOffset to match the
        // translated paint. A tap on another row selects it when it is the first row or the row
        // above has stars; a locked row still consumes the tap and triggers a re-scroll without
        // moving the selection.
        if (GameCanvas.pointerPressed) {
            for(i = 0; i < levelCount; ++i) {
                if (GameCanvas.isPointerIn(this.rowStart.getWidth(), this.headerTile.getHeight() + this.rowStart.getHeight() / 4 + this.rowStart.getHeight() * i - scrollOffset, this.lockIcon.getWidth(), this.lockIcon.getHeight())) {
                    rowTapped = true;
                    if (i != selectedLevel) {
                        if (i <= 0 || starScores[i - 1] > 0) {
                            selectedLevel = i;
                            levelNumber = i + 1;
                        }

                        selectionChanged = true;
                        GameCanvas.pointerPressed = false;
                        break;
                    }
                }
            }
        }

        // A tap on the already selected row passes the loop above without a break, leaving
        // pointerPressed set and rowTapped true, so the same tap runs the start command here.
        if (GameCanvas.pointerPressed) {
            for(i = 0; i < levelCount; ++i) {
                if (i == selectedLevel && GameCanvas.isPointerIn(this.rowStart.getWidth(), this.headerTile.getHeight() + this.rowStart.getHeight() / 4 + this.rowStart.getHeight() * i - scrollOffset, this.lockIcon.getWidth(), this.lockIcon.getHeight()) && rowTapped) {
                    this.startCommand.action.run();
                    GameCanvas.pointerPressed = false;
                }
            }
        }

        if (selectionChanged) {
            // Centers the selected row: selectedLevel 5, rowHeight 30 and viewHeight 200 give 150
            // - 100 = 50. The upper clamp runs first, so a negative maxScroll (rows shorter than
            // the view) ends at 0.
            scrollTarget = selectedLevel * rowHeight - viewHeight / 2;
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }

            if (scrollTarget < 0) {
                scrollTarget = 0;
            }

            // The first and last rows jump straight to the target instead of easing.
            if (selectedLevel == totalLevels - 1 || selectedLevel == 0) {
                scrollOffset = scrollTarget;
            }
        }

    }

    /**
     * Draws one row's unselected look at content y: left cap, as many whole middle tiles as fit,
     * five empty stars, a final tile and the right cap at the width edge, the lock icon, and the
     * label in white. paint draws earned stars and the selector over it.
     */
    private void drawStageRow(Graphics g, int x, int y, int width, int index) {
        g.drawImage(this.rowStart, 0, y, 0);

        for (int i = 0; i < (GameCanvas.screenWidth - (this.rowStart.getWidth() + this.rowEnd.getWidth())) / this.rowTile.getWidth(); ++i) {
            g.drawImage(this.rowTile, this.rowStart.getWidth() + this.rowTile.getWidth() * i, y, 0);
        }

        for (int i = 0; i < 5; ++i) {
            g.drawImage(this.emptyStarIcon, 0 + this.rowStart.getWidth() + this.selectorIcon.getWidth() + this.starIcon.getWidth() * i, y + this.rowStart.getHeight() / 3, 0);
        }

        g.drawImage(this.rowTile, 0 + width - this.rowEnd.getWidth() - this.rowTile.getWidth(), y, 0);
        g.drawImage(this.rowEnd, 0 + width - this.rowEnd.getWidth(), y, 0);
        g.drawImage(this.lockIcon, 0 + this.rowStart.getWidth(), y + this.rowStart.getHeight() / 4, 0);
        TextRenderer.drawString(g, "Màn ", 0 + this.rowStart.getWidth() + this.selectorIcon.getWidth() / 4, y + this.rowStart.getHeight() / 3, 16777215, 0);
        TextRenderer.drawString(g, String.valueOf(index + 1), 0 + this.rowStart.getWidth() + (this.starIcon.getWidth() << 1) + 5, y + this.rowStart.getHeight() / 3, 16777215, 0);
    }

    /**
     * Draws the background, header and footer, then clips to the band between them and translates
     * by -scrollOffset so rows use content coordinates. Anchor 3 centers an image on its point.
     */
    public final void paint(Graphics g) {
        g.setColor(16705725);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        int i;
        // One extra tile covers the remainder left by the integer division.
        for (i = 0; i < GameCanvas.screenWidth / this.headerTile.getWidth() + 1; ++i) {
            g.drawImage(this.headerTile, this.headerTile.getWidth() * i, 0, 0);
        }

        g.drawImage(this.headerOrnament, GameCanvas.screenWidth / 2, this.headerTile.getHeight() / 2, 3);
        TextRenderer.drawString(g, "Cấp độ", GameCanvas.screenWidth / 2 - this.headerTile.getWidth() / 2, this.headerTile.getHeight() / 3, 0, 0);

        for (i = 0; i < GameCanvas.screenWidth / this.headerTile.getWidth() + 1; ++i) {
            g.drawImage(this.headerTile, this.headerTile.getWidth() * i, GameCanvas.screenHeight - this.headerTile.getHeight(), 0);
        }

        g.drawImage(this.headerOrnament, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - this.headerTile.getHeight() / 2, 3);
        g.drawImage(this.powerIcon, 14, GameCanvas.screenHeight - this.powerIcon.getHeight(), 3);
        TextRenderer.drawString(g,"Mạng:", GameCanvas.screenWidth / 2 - this.headerTile.getWidth() / 2, GameCanvas.screenHeight - this.headerTile.getHeight() / 2, 0, 3);
        g.drawImage(this.livesIcon,GameCanvas.screenWidth / 2 + 10, GameCanvas.screenHeight - this.headerTile.getHeight() / 2, 3);
        TextRenderer.drawString(g,String.valueOf(GameCanvas.lives), GameCanvas.screenWidth / 2 + 11, GameCanvas.screenHeight - this.headerTile.getHeight() / 2, 0, 3);

        g.setClip(0, this.headerTile.getHeight(), GameCanvas.screenWidth, GameCanvas.screenHeight - (this.headerTile.getHeight() << 1));
        g.translate(0, -scrollOffset);

        for (i = 0; i < levelCount; ++i) {
            this.drawStageRow(g, 0, this.headerTile.getHeight() + this.rowStart.getHeight() * i, GameCanvas.screenWidth, i);
            // The selected row gets the selector icon over its lock and its label drawn again on
            // top.
            if (i == selectedLevel) {
                g.drawImage(this.selectorIcon, this.rowStart.getWidth(), this.headerTile.getHeight() + this.rowStart.getHeight() * i + this.rowStart.getHeight() / 4, 0);
                TextRenderer.drawString(g, "Màn ", this.rowStart.getWidth() + this.rowTile.getWidth(), this.headerTile.getHeight() + this.rowStart.getHeight() * i + this.rowStart.getHeight() / 3, 16777215, 0);
                TextRenderer.drawString(g, String.valueOf(i + 1), this.rowStart.getWidth() + (this.starIcon.getWidth() << 1) + 5, this.headerTile.getHeight() + this.rowStart.getHeight() * i + this.rowStart.getHeight() / 3, 16777215, 0);
            }
        }

        // Earned stars go over the empty ones, one icon per star in starScores; rows holding 0
        // draw none.
        for (i = 0; i < starScores.length; ++i) {
            for (int starIndex = 0; starIndex < starScores[i]; ++starIndex) {
                g.drawImage(this.starIcon, this.rowStart.getWidth() + this.lockIcon.getWidth() + this.starIcon.getWidth() * starIndex, this.headerTile.getHeight() + this.starIcon.getHeight() + this.rowStart.getHeight() * i, 0);
            }
        }

    }

    /**
     * Captures the last round first, then loads the stored scores and merges the round into them.
     */
    public final void show() {
        super.show();
        scrollTarget = selectedLevel * rowHeight - viewHeight / 2;
        if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
        }

        if (scrollTarget < 0) {
            scrollTarget = 0;
        }

        if (selectedLevel == totalLevels - 1 || selectedLevel == 0) {
            scrollOffset = scrollTarget;
        }

        pendingPoints = GemBoardScreen.score;
        LevelScreen2.getInstance();
        pendingStars = LevelScreen2.levelStats.countStars(GemBoardScreen.score);
        pendingIndex = LevelScreen2.currentLevel;
        // Resetting the score keeps a later show() from crediting the same round again.
        GemBoardScreen.score = 0;
        totalLevels = levelCount = LevelScreen2.levelCount;
        if (loaded == 0) {
            loaded = 1;
            // Allocated once; the sizes stay at the first levelCount seen.
            starScores = new int[levelCount];
            pointScores = new int[levelCount];
        }

        try {
            byte[] data;
            if ((data = RecordStorage.readRecord(starKey)) != null) {
                ByteArrayInputStream buffer = new ByteArrayInputStream(data);
                DataInputStream stream = new DataInputStream(buffer);

                for(int i = 0; i < starScores.length; ++i) {
                    // Each stored int is cast to byte when read, so star counts are kept in
                    // -128..127.
                    starScores[i] = (byte)stream.readInt();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        loadPointScores();
        rowHeight = this.rowStart.getHeight();
        viewHeight = GameCanvas.screenHeight - (this.headerTile.getHeight() << 1);
        // Example: 10 rows of 30 with viewHeight 200 give maxScroll 100; fewer rows can make it
        // negative.
        maxScroll = levelCount * this.rowStart.getHeight() - viewHeight;
        // Only a better result replaces the stored best: level 3 (index 2) stored 1 star and the
        // round earned 2, so entry 2 becomes 2 and the record is rewritten.
        if (pendingIndex > 0 && starScores[pendingIndex - 1] < pendingStars) {
            starScores[pendingIndex - 1] = pendingStars;
            saveStarScores();
            pendingStars = 0;
        }

        if (pendingIndex > 0 && pointScores[pendingIndex - 1] < pendingPoints) {
            pointScores[pendingIndex - 1] = pendingPoints;
            savePointScores();
            pendingPoints = 0;
        }

    }

    /**
     * Writes each entry as a 4-byte big-endian int in index order, the layout loadPointScores
     * reads back.
     */
    private static void savePointScores() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(buffer);

        try {
            for(int i = 0; i < pointScores.length; ++i) {
                stream.writeInt(pointScores[i]);
            }

            byte[] data = buffer.toByteArray();
            RecordStorage.writeRecord(pointKey, data);
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private static void loadPointScores() {
        try {
            byte[] data;
            // With no record the array keeps the values it already had.
            if ((data = RecordStorage.readRecord(pointKey)) == null) {
                return;
            }

            ByteArrayInputStream buffer = new ByteArrayInputStream(data);
            DataInputStream stream = new DataInputStream(buffer);

            for(int i = 0; i < pointScores.length; ++i) {
                // A record shorter than the array stops at an EOFException, which is printed,
                // keeping the entries read before it.
                pointScores[i] = stream.readInt();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same 4-byte int layout as savePointScores; show() reads it back with the byte cast.
     */
    private static void saveStarScores() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(buffer);

        try {
            for(int i = 0; i < starScores.length; ++i) {
                stream.writeInt(starScores[i]);
            }

            byte[] data = buffer.toByteArray();
            RecordStorage.writeRecord(starKey, data);
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
