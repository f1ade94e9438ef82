/*
 * Base for screens that draw an optional menu label in the bottom soft-key bar and run that menu's
 * action on input. paint resets any translation and clip to the full screen before drawing.
 * handleMenuInput reads and clears the shared pointer and key flags on GameCanvas, so each touch
 * or press is used once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {

    /**
     * Source of the label and the action; while it is null, no label is drawn and no action runs.
     */
    MenuItem menu;

    public void paint(Graphics g) {
        // Subtracting the current translation moves the origin back to 0,0, so the coordinates
        // below are screen-absolute whatever earlier drawing left set.
        g.translate((-g.getTranslateX()), (-g.getTranslateY()));
        g.setClip(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);

        int textColor = 3801118;
        int barHeight = main.GameCanvas.softKeyHeight;
        byte mode = 1;
        // The label's y is the top of the soft-key bar, which is softKeyHeight above the screen
        // bottom.
        int labelY = main.GameCanvas.screenHeight - barHeight;
        if (menu != null) {
            TextRenderer.drawString(g, menu.label, main.GameCanvas.menuLabelX, labelY, textColor, mode);
        }
    }

    /**
     * Only soft-key index 1 runs the menu action; the other two 40x22 areas do nothing. pointerPressed is
     * cleared afterwards so each touch is handled once. Key 5 runs the same action, and flags 12
     * and 13 are only cleared.
     */
    public void handleMenuInput() {
        if (main.GameCanvas.pointerPressed) {
            // Each area is tested on its own; only index 1 does anything, so the action runs at
            // most once per touch.
            for (int i = 0; i < 3; i++) {
                if (main.GameCanvas.isPointerIn(BaseScreen2.softKeyPositions[i].x, BaseScreen2.softKeyPositions[i].y, 40, main.GameCanvas.softKeyHeight)) {
                    switch (i) {
                        default:
                            break;

                        case 1:
                            if (menu != null && menu.action != null) {
                                menu.action.run();
                            }
                            break;
                    }
                }
            }

            main.GameCanvas.pointerPressed = false;
        }
        if (main.GameCanvas.keyFlags[5]) {
            main.GameCanvas.keyFlags[5] = false;
            if (menu != null && menu.action != null) {
                menu.action.run();
            }
        }
        if (main.GameCanvas.keyFlags[12]) {
            main.GameCanvas.keyFlags[12] = false;
        }
        if (main.GameCanvas.keyFlags[13]) {
            main.GameCanvas.keyFlags[13] = false;
        }
    }
}
