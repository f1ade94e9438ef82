/*
 * Draws a panel that slides up at the bottom right with four selectable rows. The rows are
 * labelled with move counts or seconds, depending on moveLimit and timeLimit. update grows
 * slideOffset by 10 each frame until 140, and paint places every row relative to screenHeight -
 * slideOffset, so the panel rises into place over 14 frames. Up and down keys, or a tap on a row,
 * set selectedOption within 1..4. A row tap also runs the MainMenu action, and a tap on the corner
 * image runs ResetFlagsAction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class MenuScreen
extends BaseScreen2 {
    private static MenuScreen instance = null;
    private static Image selectedMarker;
    private static Image rowMarker;
    private static Image panelHeader;
    private static Image backButtonImage;
    private static Image footerImage;
    /**
     * Visible panel height in pixels: 0 hides the panel and 140 shows it fully. This class only
     * ever increases it.
     */
    public static int slideOffset;
    /**
     * When not -1, rows 1 to 3 are labelled 5, 10 and 15 times.
     */
    public static int moveLimit;
    /**
     * When not -1, rows 1 to 3 are labelled 10s, 20s and 30s.
     */
    public static int timeLimit;
    /**
     * Highlighted row, 1..4; set to 1 when the singleton is built.
     */
    public static int selectedOption;
    public static boolean isOpen;
    public static String labelOne;
    public static String labelTwo;
    public static String labelThree;
    public static String labelFour;
    public static String labelFive;
    private MenuItem optionButton;
    private MenuItem closeButton;

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    /**
     * Loads the static images each time it runs; getInstance makes sure it runs once.
     */
    private MenuScreen() {
        selectedOption = 1;
        labelFive = "GTV CCS CT";
        backButtonImage = BamFileSystem.loadImage(39);
        panelHeader = BamFileSystem.loadImage(53);
        footerImage = BamFileSystem.loadImage(40);
        selectedMarker = BamFileSystem.loadImage(38);
        rowMarker = BamFileSystem.loadImage(37);
        // The primary soft key runs MainMenu, as a row tap does; the secondary soft key runs
        // ResetFlagsAction, as a tap on the corner image does.
        this.optionButton = new MenuItem(null, new MainMenu(this));
        this.primaryCommand = this.optionButton;
        this.closeButton = new MenuItem(null, new ResetFlagsAction(this));
        this.secondaryCommand = this.closeButton;
    }

    public final void handleInput() {
        int n;
        // Flag 2 moves the highlight up and flag 8 moves it down, clamped to 1..4; each flag is
        // cleared so that one press counts once.
        if (GameCanvas.keyFlags[2]) {
            GameCanvas.keyFlags[2] = false;
            if (selectedOption > 1) {
                --selectedOption;
            }
        }
        if (GameCanvas.keyFlags[8]) {
            GameCanvas.keyFlags[8] = false;
            if (selectedOption < 4) {
                ++selectedOption;
            }
        }
        if (GameCanvas.pointerPressed) {
            // A tap on the corner image at the bottom left runs the close action.
            if (GameCanvas.isPointerIn(0, GameCanvas.screenHeight - panelHeader.getHeight() + panelHeader.getHeight() / 7 + 5, backButtonImage.getWidth(), backButtonImage.getHeight())) {
                this.closeButton.action.run();
                GameCanvas.pointerPressed = false;
            }
            n = 0;
            // The touch rows sit where render places the fully open rows: screenHeight - 100 + 25*n.
            while (n < 4) {
                // Example: once fully open, row 0 is painted at screenHeight + 40 - 140, the same
                // screenHeight - 100 tested here. While the panel is still sliding, the two
                // positions differ.
                if (GameCanvas.isPointerIn(GameCanvas.screenWidth - 30, GameCanvas.screenHeight - 100 + n * 25, selectedMarker.getWidth(), selectedMarker.getHeight())) {
                    // Row n sets option n + 1 before the action runs, so selectedOption already
                    // holds the tapped row when MainMenu runs.
                    if (n == 0) {
                        selectedOption = 1;
                        this.optionButton.action.run();
                    }
                    if (n == 1) {
                        selectedOption = 2;
                        this.optionButton.action.run();
                    }
                    if (n == 2) {
                        selectedOption = 3;
                        this.optionButton.action.run();
                    }
                    if (n == 3) {
                        selectedOption = 4;
                        this.optionButton.action.run();
                    }
                }
                ++n;
            }
        }
        super.handleInput();
    }

    public final void update() {
        // Ten pixels per frame; starting from 0 it takes 14 frames and stops exactly at 140.
        if (slideOffset < 140) {
            slideOffset += 10;
        }
    }

    public final void paint(Graphics g) {
        // The panel is 80 pixels wide at the right edge and slideOffset tall, so its top sits at
        // screenHeight - slideOffset.
        ShapeRenderer.fillPanel(g, GameCanvas.screenWidth - 80, GameCanvas.screenHeight - slideOffset, 80, slideOffset, 16632778);
        TextRenderer.drawString(g, "Danh Sách", GameCanvas.screenWidth - 65, GameCanvas.screenHeight + 20 - slideOffset, 0, 0);
        // A limit of -1 hides its set of labels; the seconds labels sit at a different x from the
        // move labels.
        if (moveLimit != -1) {
            TextRenderer.drawString(g, " 5", GameCanvas.screenWidth - 65, GameCanvas.screenHeight + 45 - slideOffset, 0, 0);
            TextRenderer.drawString(g, "10", GameCanvas.screenWidth - 65, GameCanvas.screenHeight + 70 - slideOffset, 0, 0);
            TextRenderer.drawString(g, "15", GameCanvas.screenWidth - 65, GameCanvas.screenHeight + 95 - slideOffset, 0, 0);
            TextRenderer.drawString(g, "lần", GameCanvas.screenWidth - 50, GameCanvas.screenHeight + 45 - slideOffset, 0, 0);
            TextRenderer.drawString(g, "lần", GameCanvas.screenWidth - 50, GameCanvas.screenHeight + 70 - slideOffset, 0, 0);
            TextRenderer.drawString(g, "lần", GameCanvas.screenWidth - 50, GameCanvas.screenHeight + 95 - slideOffset, 0, 0);
        }
        if (timeLimit != -1) {
            TextRenderer.drawString(g, "10s", GameCanvas.screenWidth - 60, GameCanvas.screenHeight + 45 - slideOffset, 0, 0);
            TextRenderer.drawString(g, "20s", GameCanvas.screenWidth - 60, GameCanvas.screenHeight + 70 - slideOffset, 0, 0);
            TextRenderer.drawString(g, "30s", GameCanvas.screenWidth - 60, GameCanvas.screenHeight + 95 - slideOffset, 0, 0);
        }
        g.drawImage(footerImage, GameCanvas.screenWidth - 60, GameCanvas.screenHeight + 113 - slideOffset, 0);
        // Four row markers 25 pixels apart; the selected marker is then drawn over the matching
        // one.
        g.drawImage(rowMarker, GameCanvas.screenWidth - 30, GameCanvas.screenHeight + 40 - slideOffset, 0);
        g.drawImage(rowMarker, GameCanvas.screenWidth - 30, GameCanvas.screenHeight + 65 - slideOffset, 0);
        g.drawImage(rowMarker, GameCanvas.screenWidth - 30, GameCanvas.screenHeight + 90 - slideOffset, 0);
        g.drawImage(rowMarker, GameCanvas.screenWidth - 30, GameCanvas.screenHeight + 115 - slideOffset, 0);
        if (selectedOption == 1) {
            g.drawImage(selectedMarker, GameCanvas.screenWidth - 30, GameCanvas.screenHeight + 40 - slideOffset, 0);
        }
        if (selectedOption == 2) {
            g.drawImage(selectedMarker, GameCanvas.screenWidth - 30, GameCanvas.screenHeight + 65 - slideOffset, 0);
        }
        if (selectedOption == 3) {
            g.drawImage(selectedMarker, GameCanvas.screenWidth - 30, GameCanvas.screenHeight + 90 - slideOffset, 0);
        }
        if (selectedOption == 4) {
            g.drawImage(selectedMarker, GameCanvas.screenWidth - 30, GameCanvas.screenHeight + 115 - slideOffset, 0);
        }
    }
}
