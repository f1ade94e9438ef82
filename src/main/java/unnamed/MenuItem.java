/*
 * Pairs a label with the Action run when the item is chosen; GameScreen passes null labels.
 */
package unnamed;

public final class MenuItem {
	public String label;

	public Action action;

	public MenuItem(String label, Action action) {
		this.label = label;
		this.action = action;
	}
}
