/*
 * Action that marks MenuScreen closed, clears the board timer pause flag and sets the menu slide
 * offset to 0.
 */
package unnamed;

final class ResetFlagsAction
        implements Action {

    ResetFlagsAction(MenuScreen menuscreen)
    {
    }

    public final void run()
    {
        MenuScreen.isOpen = false;
        GemBoardScreen.timerPaused = false;
        MenuScreen.slideOffset = 0;
    }
}
