/*
 * Shows the pre-level screen. The constructor loads all images and reads /level, where storeField
 * puts the selected level's fields into the static levelStats, itemCounts and currentLevel. show
 * splits the level number into digits and counts tiles of value 3 in that level's own resource.
 * paint then draws stars, score, three option slots, play and back buttons, goal and limits from
 * that shared static state. handleInput moves focus between the slots and the play button and runs
 * the play or back action on touch. getInstance keeps one instance, and the static openers reset
 * focus before showing other screens.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelScreen2 extends BaseScreen2 {

    /**
     * Starts with the play button focused and slot 1 selected. levelStats is created before
     * loadLevelList because storeField writes the parsed width, height, targets, moves, time and
     * goal type into it.
     */
    public LevelScreen2() {
        focus = 2;
        selectedSlot = 1;
        levelStats = new LevelStats();
        loadLevelList();
        // Frames are 23x23, or 24x24 for the digit sheet. paint uses a digit's value directly as
        // its frame index, so frame 7 shows a 7.
        itemSprites = new SpriteSheet(BamFileSystem.loadImage(0), 23, 23);
        digitSprites = new SpriteSheet(BamFileSystem.loadImage(31), 24, 24);
        targetSprites = new SpriteSheet(BamFileSystem.loadImage(54), 23, 23);
        slotFrame = BamFileSystem.loadImage(5);
        modeTitle = BamFileSystem.loadImage(17);
        firstOptionIcon = BamFileSystem.loadImage(25);
        thirdOptionIcon = BamFileSystem.loadImage(22);
        secondOptionIcon = BamFileSystem.loadImage(2);
        levelTitle = BamFileSystem.loadImage(30);
        scoreTitle = BamFileSystem.loadImage(32);
        selectionFrame = BamFileSystem.loadImage(38);
        barTile = BamFileSystem.loadImage(53);
        panel = BamFileSystem.loadImage(50);
        infoBox = BamFileSystem.loadImage(51);
        emptyStar = BamFileSystem.loadImage(41);
        filledStar = BamFileSystem.loadImage(42);
        playButtonFocused = BamFileSystem.loadImage(35);
        backButton = BamFileSystem.loadImage(39);
        playButton = BamFileSystem.loadImage(34);
        slotMarker = BamFileSystem.loadImage(37);
        livesIcon = BamFileSystem.loadImage(22);

        // Neither menu item has a label. playItem runs PurchaseMenuAction and is used by the play
        // button and by every slot touch. backItem runs ForwardToGameDataAction and is used by the
        // back button area.
        playItem = new MenuItem(null, new PurchaseMenuAction(this));
        secondaryCommand = playItem;
        backItem = new MenuItem(null, new ForwardToGameDataAction(this));
        primaryCommand = backItem;
    }

    /**
     * Resets focus to the play button and the slot to 1 before showing the board screen, so this
     * screen is in that state the next time it paints.
     */
    public static void openStartMenu() {
        focus = 2;
        selectedSlot = 1;
        GemBoardScreen.getInstance().show();
    }

    /**
     * Applies the same reset as openStartMenu, then shows the level select screen instead.
     */
    public static void openLevelMenu() {
        focus = 2;
        selectedSlot = 1;
        LevelSelectScreen.getInstance().show();
    }

    /**
     * Builds the single instance lazily. The first call pays for reading /level and loading every
     * image; later calls return the same object.
     */
    public static LevelScreen2 getInstance() {
        if (instance == null) {
            instance = new LevelScreen2();
        }
        return instance;
    }

    // The first line of /level holds the level count; each following line holds
    // the comma-separated fields of one level. Reading stops at the selected level.
    public final void loadLevelList() {
        int ch = 0;
        String s = "";
        // getResourceAsStream gives null when /level is absent; the first read then throws, and
        // the catch below prints the trace with no fields stored.
        InputStream file = getClass().getResourceAsStream("/level");
        int lineIndex = 0;
        int fieldIndex = 0;

        try {
            while ((ch = file.read()) != -1) {
                // Each byte becomes one char, so the file is read as single-byte text.
                String temp = String.valueOf((char) ch);
                if (ch == 10) {
                    switch (lineIndex) {
                        case 0:
                            levelCount = Integer.parseInt(s);
                            break;
                        default:
                            storeField(s, fieldIndex);
                            break;
                    }
                    if (LevelSelectScreen.levelNumber == currentLevel) {
                        break;
                    }
                    fieldIndex = 0;
                    s = "";
                    lineIndex++;
                    if (lineIndex == levelCount + 1) {
                        break;
                    }
                } else if (temp.equals(",")) {
                    storeField(s, fieldIndex);
                    s = "";
                    fieldIndex++;
                } else {
                    // Carriage returns (13) are skipped, so files with CR LF line ends parse the
                    // same as LF-only ones.
                    if (ch != 13) {
                        s += temp;
                    }
                }
            }
        } catch (Exception exception) {
            // A field that is empty or not a number makes parseInt throw; reading ends here, and
            // the fields stored so far are kept.
            exception.printStackTrace();
        } finally {
            try {
                file.close();
            } catch (Exception exception) {
                // file is null when /level is absent: nothing to close.
            }
        }
    }

    /**
     * Maps a field index to where it is stored: 0 is the level number, 1 and 2 the board width and
     * height, 3 to 7 targets[0..4], 8 moves, 9 time, 10 goal type, and 11 to 14 itemCounts[0..3].
     * Example: a line starting 4,7,8 sets currentLevel 4, width 7 and height 8. Other indices are
     * ignored.
     */
    private static void storeField(String value, int field) {
        switch (field) {
            default:
                break;

            case 0:
                currentLevel = Integer.parseInt(value);
                break;

            case 1:
                levelStats.width = Integer.parseInt(value);
                break;

            case 2:
                levelStats.height = Integer.parseInt(value);
                break;

            case 3:
                levelStats.targets[0] = Integer.parseInt(value);
                break;

            case 4:
                levelStats.targets[1] = Integer.parseInt(value);
                break;

            case 5:
                levelStats.targets[2] = Integer.parseInt(value);
                break;

            case 6:
                levelStats.targets[3] = Integer.parseInt(value);
                break;

            case 7:
                levelStats.targets[4] = Integer.parseInt(value);
                break;

            case 8:
                levelStats.moves = Integer.parseInt(value);
                break;

            case 9:
                levelStats.time = Integer.parseInt(value);
                break;

            case 10:
                levelStats.goalType = Integer.parseInt(value);
                break;

            case 11:
                itemCounts[0] = Integer.parseInt(value);
                break;

            case 12:
                itemCounts[1] = Integer.parseInt(value);
                break;

            case 13:
                itemCounts[2] = Integer.parseInt(value);
                break;

            case 14:
                itemCounts[3] = Integer.parseInt(value);
                break;
        }
    }

    /**
     * Nothing is released on hide; the images and static level data stay loaded for the next show.
     */
    public final void onHide() {
    }

    public final void handleInput() {
        // Base handling runs first. Each flag below is cleared when it is read, so one press moves
        // one step.
        super.handleInput();
        // Key flags 8 and 2 move focus within 1..2, clamped at both ends.
        if (main.GameCanvas.keyFlags[8]) {
            main.GameCanvas.keyFlags[8] = false;
            if (focus < 2) {
                focus++;
            }
        }
        if (main.GameCanvas.keyFlags[2]) {
            main.GameCanvas.keyFlags[2] = false;
            if (focus > 1) {
                focus--;
            }
        }
        // Key flags 4 and 6 step selectedSlot within 1..3. This happens even while the play button
        // has focus; the new slot only shows once focus returns to 1.
        if (main.GameCanvas.keyFlags[4]) {
            main.GameCanvas.keyFlags[4] = false;
            if (selectedSlot > 1) {
                selectedSlot--;
            }
        }
        if (main.GameCanvas.keyFlags[6]) {
            main.GameCanvas.keyFlags[6] = false;
            if (selectedSlot < 3) {
                selectedSlot++;
            }
        }
        // Every area is tested on its own, so a touch that covers two areas runs both actions.
        if (main.GameCanvas.pointerPressed) {
            // The back area is the back button image as paint draws it, at the left of the bottom
            // bar.
            if (main.GameCanvas.isPointerIn(0, (main.GameCanvas.screenHeight - barTile.getHeight()) + barTile.getHeight() / 7, backButton.getWidth(), backButton.getHeight())) {
                backItem.action.run();
            }
            // The play area is the rectangle of the centred play button. focus is set to 2 so that
            // it holds that value while the action runs.
            if (main.GameCanvas.isPointerIn(main.GameCanvas.screenWidth / 2 - playButtonFocused.getWidth() / 2, ((main.GameCanvas.screenHeight / 2 + (slotFrame.getHeight() << 1)) - playButtonFocused.getHeight() / 2) + selectionFrame.getHeight() / 4, playButtonFocused.getWidth(), playButtonFocused.getHeight())) {
                focus = 2;
                playItem.action.run();
            }
            // Each slot area is the selection frame's rectangle around that slot's marker centre.
            // Example with screen 240, panel 100, slot frame 30, icon 20 and selection frame 24:
            // the centre is 95 + i*35, so the areas start at x 83, 118 and 153. A touch selects
            // that slot, focuses the slots and runs the play action.
            for (int i = 0; i < 3; i++) {
                if (main.GameCanvas.isPointerIn(((main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2) + slotFrame.getWidth() / 2) + i * (slotFrame.getWidth() + 5) + firstOptionIcon.getWidth() / 2 - selectionFrame.getWidth() / 2, main.GameCanvas.screenHeight / 2 + slotFrame.getHeight() + firstOptionIcon.getHeight() / 2 - selectionFrame.getHeight() / 2, selectionFrame.getWidth(), selectionFrame.getHeight())) {
                    selectedSlot = i + 1;
                    focus = 1;
                    playItem.action.run();
                }
            }

        }
    }

    public final void paint(Graphics g) {
        // Fills the whole screen, then an inner panel inset by one eighth of the width and one
        // seventh of the height, with an outline 5 px inside that panel.
        g.setColor(0xfee8bd);
        g.fillRect(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
        g.setColor(0xf5f5dc);
        g.fillRect(main.GameCanvas.screenWidth / 8, main.GameCanvas.screenHeight / 7, main.GameCanvas.screenWidth - ((main.GameCanvas.screenWidth / 8) << 1), main.GameCanvas.screenHeight - ((main.GameCanvas.screenHeight / 7) << 1));
        g.setColor(0xff00ff);
        g.drawRect(main.GameCanvas.screenWidth / 8 + 5, main.GameCanvas.screenHeight / 7 + 5, (main.GameCanvas.screenWidth - ((main.GameCanvas.screenWidth / 8) << 1)) - 10, (main.GameCanvas.screenHeight - ((main.GameCanvas.screenHeight / 7) << 1)) - 10);
        // Tiles are drawn while i is at most screenWidth / tile width, which adds one tile for any
        // remainder. Example: width 240 and tile 50 give i from 0 to 4, five tiles covering 250
        // px.
        for (int i = 0; i <= main.GameCanvas.screenWidth / barTile.getWidth(); i++) {
            g.drawImage(barTile, i * barTile.getWidth(), 0, 0);
        }

        // The bottom bar uses the same tiling, aligned so its tiles end at the screen bottom.
        for (int i = 0; i <= main.GameCanvas.screenWidth / barTile.getWidth(); i++) {
            g.drawImage(barTile, i * barTile.getWidth(), main.GameCanvas.screenHeight - barTile.getHeight(), 0);
        }

        for (int i = 0; i <= main.GameCanvas.screenWidth / barTile.getWidth(); i++) {
            g.drawImage(barTile, i * barTile.getWidth(), 0, 0);
        }

        for (int i = 0; i <= main.GameCanvas.screenWidth / barTile.getWidth(); i++) {
            g.drawImage(barTile, i * barTile.getWidth(), main.GameCanvas.screenHeight - barTile.getHeight(), 0);
        }

        // Anchor 0 places an image by its top-left corner; anchor 3, used below, centres it on the
        // given point.
        g.drawImage(panel, main.GameCanvas.screenWidth / 2, barTile.getHeight() / 8, 0);
        g.drawImage(infoBox, 5, barTile.getHeight() / 8, 0);
        g.drawImage(infoBox, (main.GameCanvas.screenWidth - (infoBox.getWidth() << 1)) - ((barTile.getWidth() / 6) << 1), (main.GameCanvas.screenHeight - barTile.getHeight()) + infoBox.getHeight() / 5, 0);
        g.drawImage(infoBox, main.GameCanvas.screenWidth - (infoBox.getWidth() + barTile.getWidth() / 6), (main.GameCanvas.screenHeight - barTile.getHeight()) + infoBox.getHeight() / 5, 0);
        g.drawImage(levelTitle, (main.GameCanvas.screenWidth / 2 - levelTitle.getWidth() / 2) - emptyStar.getWidth() / 2, main.GameCanvas.screenHeight / 5, 0);
        // Levels 1 to 9 draw a single digit. Level 10 and up use tensDigit and onesDigit set by
        // show, so show must run before paint. Level 0 draws no number.
        if (currentLevel > 0 && currentLevel < 10) {
            digitSprites.drawFrame(currentLevel, (main.GameCanvas.screenWidth / 2 + levelTitle.getWidth() / 2) - levelTitle.getWidth() / 4, main.GameCanvas.screenHeight / 5, g);
        }
        if (currentLevel >= 10) {
            digitSprites.drawFrame(tensDigit, (main.GameCanvas.screenWidth / 2 + levelTitle.getWidth() / 2) - levelTitle.getWidth() / 4, main.GameCanvas.screenHeight / 5, g);
            digitSprites.drawFrame(onesDigit, ((main.GameCanvas.screenWidth / 2 + levelTitle.getWidth() / 2) - levelTitle.getWidth() / 4) + digitSprites.frameWidth / 2, main.GameCanvas.screenHeight / 5, g);
        }
        // Five empty stars are drawn first, and filled stars are later drawn over the same
        // positions. A star score of 3 shows three filled stars and two empty ones.
        for (int i = 0; i < 5; i++) {
            g.drawImage(emptyStar, ((main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2) + i * emptyStar.getWidth()), main.GameCanvas.screenHeight / 3 - levelTitle.getHeight() / 2, 0);
        }

        g.drawImage(scoreTitle, main.GameCanvas.screenWidth / 2, main.GameCanvas.screenHeight / 2 - emptyStar.getHeight() - emptyStar.getHeight() / 4, 3);
        g.drawImage(modeTitle, main.GameCanvas.screenWidth / 2, main.GameCanvas.screenHeight / 2 + emptyStar.getHeight() / 4, 3);
        // Three slot frames are drawn 5 px apart. Each is centred, so the first one's left edge
        // lines up with screenWidth/2 minus half the panel width.
        for (int i = 0; i < 3; i++) {
            g.drawImage(slotFrame, (main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2) + slotFrame.getWidth() / 2 + i * (slotFrame.getWidth() + 5), main.GameCanvas.screenHeight / 2 + slotFrame.getHeight(), 3);
        }

        g.drawImage(firstOptionIcon, (main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2) + slotFrame.getWidth() / 2, main.GameCanvas.screenHeight / 2 + slotFrame.getHeight(), 3);
        g.drawImage(secondOptionIcon, main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2 + slotFrame.getWidth() / 2 + (slotFrame.getHeight() + 5), (main.GameCanvas.screenHeight / 2 + slotFrame.getHeight()) - 4, 3);
        g.drawImage(thirdOptionIcon, main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2 + slotFrame.getWidth() / 2 + (slotFrame.getHeight() + 4 << 1), main.GameCanvas.screenHeight / 2 + slotFrame.getHeight(), 3);
        // Each marker is centred half an icon width right of and half an icon height below its
        // slot frame's centre. The touch areas and the selection frame use the same centres.
        for (int i = 0; i < 3; i++) {
            g.drawImage(slotMarker, ((main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2) + slotFrame.getWidth() / 2) + i * (slotFrame.getWidth() + 5) + firstOptionIcon.getWidth() / 2, main.GameCanvas.screenHeight / 2 + slotFrame.getHeight() + firstOptionIcon.getHeight() / 2, 3);
        }

        g.drawImage(playButton, main.GameCanvas.screenWidth / 2, main.GameCanvas.screenHeight / 2 + (slotFrame.getHeight() << 1) + selectionFrame.getHeight() / 4, 3);
        g.drawImage(backButton, 0, (main.GameCanvas.screenHeight - barTile.getHeight()) + barTile.getHeight() / 7, 0);

        // currentLevel must be at least 1 here, because the score and star tables are read at
        // index currentLevel - 1.
        TextRenderer.drawString(g,
           String.valueOf(LevelSelectScreen.pointScores[currentLevel - 1]),
	           main.GameCanvas.screenWidth / 2,
	           (main.GameCanvas.screenHeight / 2 - scoreTitle.getHeight()) + emptyStar.getHeight() / 3, 0, 0);

        if (LevelSelectScreen.starScores[currentLevel - 1] > 0) {
            for (int i = 0; i < LevelSelectScreen.starScores[currentLevel - 1]; i++) {
                g.drawImage(filledStar, ((main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2) + i * emptyStar.getWidth()), main.GameCanvas.screenHeight / 3 - levelTitle.getHeight() / 2, 0);
            }

        }
        // While the slots have focus, the selection frame is centred on the marker of
        // selectedSlot; a selectedSlot outside 1..3 draws no frame.
        if (focus == 1) {
            if (selectedSlot == 1) {
                g.drawImage(selectionFrame, ((main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2) + slotFrame.getWidth() / 2) + (selectedSlot - 1) * (slotFrame.getWidth() + 5) + firstOptionIcon.getWidth() / 2, main.GameCanvas.screenHeight / 2 + slotFrame.getHeight() + firstOptionIcon.getHeight() / 2, 3);
            }
            if (selectedSlot == 2) {
                g.drawImage(selectionFrame, ((main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2) + slotFrame.getWidth() / 2) + (selectedSlot - 1) * (slotFrame.getWidth() + 5) + firstOptionIcon.getWidth() / 2, main.GameCanvas.screenHeight / 2 + slotFrame.getHeight() + firstOptionIcon.getHeight() / 2, 3);
            }
            if (selectedSlot == 3) {
                g.drawImage(selectionFrame, ((main.GameCanvas.screenWidth / 2 - panel.getWidth() / 2) + slotFrame.getWidth() / 2) + (selectedSlot - 1) * (slotFrame.getWidth() + 5) + firstOptionIcon.getWidth() / 2, main.GameCanvas.screenHeight / 2 + slotFrame.getHeight() + firstOptionIcon.getHeight() / 2, 3);
            }
        }
        // The focused play button image is drawn over the plain one, at the same centre.
        if (focus == 2) {
            g.drawImage(playButtonFocused, main.GameCanvas.screenWidth / 2, main.GameCanvas.screenHeight / 2 + (slotFrame.getHeight() << 1) + selectionFrame.getHeight() / 4, 3);
        }

         // A label, the lives icon and the current lives total are drawn inside the right-hand
         // info box of the bottom bar.
         TextRenderer.drawString(g, "Mạng:", (main.GameCanvas.screenWidth - infoBox.getWidth()) + barTile.getWidth() / 8, (main.GameCanvas.screenHeight - barTile.getHeight()) + infoBox.getHeight() / 3, 0, 0);
        g.drawImage(livesIcon, (main.GameCanvas.screenWidth - infoBox.getWidth()) + barTile.getWidth() - 3, (main.GameCanvas.screenHeight - barTile.getHeight()) + infoBox.getHeight() / 4, 0);

        TextRenderer.drawString(g, String.valueOf(main.GameCanvas.lives), (main.GameCanvas.screenWidth - infoBox.getWidth()) + barTile.getWidth() + 9, (main.GameCanvas.screenHeight - barTile.getHeight()) + 9 + infoBox.getHeight() / 4, 0, 3);

        // Goal type 3 shows two item icons: itemCounts[0] and [2] are frame indices, [1] and [3]
        // the counts after "x". Other goal types show the target icon and the count of value-3
        // tiles from show.
        if (levelStats.goalType == 3) {
            itemSprites.drawFrame(itemCounts[0], 5, barTile.getHeight() / 8, g);

            TextRenderer.drawString(g, "x" + itemCounts[1], 5 + itemSprites.frameWidth, barTile.getHeight() / 3, 0, 0);


            itemSprites.drawFrame(itemCounts[2], itemSprites.frameHeight << 1, barTile.getHeight() / 8, g);

            TextRenderer.drawString(g, "x" + itemCounts[3], itemSprites.frameWidth * 3, barTile.getHeight() / 3, 0, 0);
        } else {
            targetSprites.drawFrame(5, infoBox.getWidth() / 4, barTile.getHeight() / 7, g);

            TextRenderer.drawString(g, "x" + blockerCount, infoBox.getWidth() / 4 + targetSprites.frameWidth, barTile.getHeight() / 3, 0, 0);

        }

        // Goal type 2 shows itemCounts[0] as the goal number; every other type shows targets[0].
        TextRenderer.drawString(g, "Mục tiêu:", main.GameCanvas.screenWidth / 2 + 5, barTile.getHeight() / 3, 0, 0);
        if (levelStats.goalType == 2) {
            TextRenderer.drawString(g, String.valueOf(itemCounts[0]), main.GameCanvas.screenWidth / 2 + barTile.getWidth() + barTile.getWidth() / 2, barTile.getHeight() / 3, 0, 0);
        } else {
            TextRenderer.drawString(g, String.valueOf(levelStats.targets[0]), main.GameCanvas.screenWidth / 2 + barTile.getWidth() + barTile.getWidth() / 2, barTile.getHeight() / 3, 0, 0);
        }
        // A moves or time value of -1 in the level file hides that label and its number.
        if (levelStats.moves != -1) {
            TextRenderer.drawString(g, "Nước đi:", main.GameCanvas.screenWidth - (infoBox.getWidth() << 1) - barTile.getWidth() / 6, (main.GameCanvas.screenHeight - barTile.getHeight()) + infoBox.getHeight() / 3, 0, 0);
            TextRenderer.drawString(g, String.valueOf(levelStats.moves), (main.GameCanvas.screenWidth - infoBox.getWidth() - barTile.getWidth() / 2) + 0 - barTile.getWidth() / 3, (main.GameCanvas.screenHeight - barTile.getHeight()) + infoBox.getHeight() / 3, 0, 0);
        }
        if (levelStats.time != -1) {
            TextRenderer.drawString(g, "Thời Gian:", main.GameCanvas.screenWidth - (infoBox.getWidth() << 1) - barTile.getWidth() / 6, (main.GameCanvas.screenHeight - barTile.getHeight()) + infoBox.getHeight() / 3, 0, 0);
            TextRenderer.drawString(g, String.valueOf(levelStats.time), (main.GameCanvas.screenWidth - infoBox.getWidth() - barTile.getWidth() / 2) + 2 - barTile.getWidth() / 5, (main.GameCanvas.screenHeight - barTile.getHeight()) + infoBox.getHeight() / 3, 0, 0);
        }
    }

    public final void show() {
        // Example: level 23 gives tensDigit 2, onesDigit 3 and the tile resource /23.
        tensDigit = currentLevel / 10;
        onesDigit = currentLevel % 10;
        String path = "/" + currentLevel;
        // Runs before blockerCount is reset, so only this level's tiles are counted.
        super.show();
        blockerCount = 0;
        // The tile resource holds one byte per cell, row by row, so width times height bytes are
        // read: 56 for a 7 by 8 board. Past the end of the stream, read returns -1, which is never
        // counted. Only the count is kept once the loop ends.
        InputStream inputstream = getClass().getResourceAsStream(path);
        levelWidth = levelStats.width;
        levelHeight = levelStats.height;
        int tiles[] = new int[levelWidth * levelHeight];
        for (int row = 0; row < levelHeight; row++) {
            int rowStart = row * levelWidth;
            for (int col = 0; col < levelWidth; col++) {
                try {
                    tiles[rowStart + col] = inputstream.read();
                    if (tiles[rowStart + col] == 3) {
                        blockerCount++;
                    }
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
            }
        }
        try {
            inputstream.close();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    private static LevelScreen2 instance = null;
    /**
     * Shared by storeField and paint, and filled from the level line that loadLevelList stops on.
     */
    public static LevelStats levelStats;
    /**
     * Holds fields 11 to 14 of the level line.
     */
    public static int itemCounts[];
    /**
     * Field 0 of the last level line read; it stays 0 until a level line is parsed.
     */
    public static int currentLevel;
    /**
     * Placed in the text of the SendSmsAction request.
     */
    public static String playerName;
    private static SpriteSheet digitSprites;
    private static SpriteSheet itemSprites;
    private static SpriteSheet targetSprites;
    private Image slotFrame;
    private Image modeTitle;
    private Image firstOptionIcon;
    private Image thirdOptionIcon;
    private Image secondOptionIcon;
    private Image levelTitle;
    private Image scoreTitle;
    private Image selectionFrame;
    private Image barTile;
    private Image panel;
    private Image infoBox;
    private Image emptyStar;
    private Image filledStar;
    private Image playButtonFocused;
    private Image backButton;
    private Image playButton;
    private Image slotMarker;
    private Image livesIcon;
    private MenuItem playItem;
    private MenuItem backItem;
    // 1 while the option slots have focus, 2 while the play button has focus
    public static int focus;
    /**
     * The selected option slot, kept within 1..3 by handleInput.
     */
    public static int selectedSlot;
    /**
     * Count of tiles equal to 3, set by show and shown after "x" for goal types other than 3.
     */
    private static int blockerCount;
    private static int levelWidth;
    private static int levelHeight;
    /**
     * The count from the first line of /level; it limits how many lines loadLevelList reads.
     */
    public static int levelCount;
    /**
     * Digits of currentLevel, set by show and drawn by paint for levels 10 and up.
     */
    private static int tensDigit;
    private static int onesDigit;

    static {
        // Runs once when the class loads, so itemCounts exists before the first storeField call.
        currentLevel = 0;
        itemCounts = new int[4];
    }
}
