/*
 * Action that opens a confirm dialog showing a web address; confirming it runs NewGameAction,
 * which stores the time and exits.
 */
package unnamed;

final class OpenWebsiteAction
        implements Action {

    OpenWebsiteAction(LevelSelectScreen levelselectscreen) {
        this.screen = levelselectscreen;
    }

    public final void run() {
        main.GameCanvas.showConfirm(" http://www.studio.example ", new NewGameAction(this));
    }

    private LevelSelectScreen screen;
}
