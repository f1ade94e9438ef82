package unnamed;

/**
 * What a menu item, soft key or dialog answer runs when it is chosen.
 */
public interface Action {
	void run();
}
