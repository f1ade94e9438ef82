/*
 * Gives back lives for the time since GameCanvas.savedHour and savedMinute, then shows a picture
 * for 50 update calls before switching to MainMenuScreen. The reward is worked out in the
 * constructor, so it happens only on the first getInstance call.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class TimeRewardScreen
extends BaseScreen2 {
    private static TimeRewardScreen instance = null;
    private Image image;
    private int frameCounter;
    private int hour;
    private int minute;
    private int hoursAway;
    private int minutesAway;

    private TimeRewardScreen() {
        // Reads the current hour and minute from GameCanvas.date through the shared calendar.
        GameCanvas.calendar.setTime(GameCanvas.date);
        this.hour = GameCanvas.calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = GameCanvas.calendar.get(Calendar.MINUTE);
        this.hoursAway = this.hour - GameCanvas.savedHour;
        this.minutesAway = this.minute - GameCanvas.savedMinute;
        // Each hour counts as 60 minutes. Example: 10:00 to 11:40 gives 40 + 60 = 100, which
        // returns three lives.
        this.minutesAway += 60 * this.hoursAway;
        // One life back for every 30 minutes away, up to 5.
        if (this.minutesAway > 30) {
            int n = 0;
            while (n < this.minutesAway / 30) {
                if (GameCanvas.lives < 5) {
                    ++GameCanvas.lives;
                }
                ++n;
            }
        } else if (this.minutesAway > 0) {
            GameCanvas.elapsedMinutes += this.minutesAway;
        }
        this.image = BamFileSystem.loadImage(1);
    }

    public static TimeRewardScreen getInstance() {
        if (instance == null) {
            instance = new TimeRewardScreen();
        }
        return instance;
    }

    public final void update() {
        ++this.frameCounter;
        // On the 51st update it switches to MainMenuScreen and drops the image, so paint then
        // draws nothing.
        if (this.frameCounter > 50) {
            MainMenuScreen.getInstance().show();
            this.image = null;
        }
    }

    public final void paint(Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
        }
    }
}
