/*
 * Mutable integer position with a weight that defaults to zero; the no-argument constructor starts
 * at the origin.
 */
package unnamed;

public final class Point {
	public int x;

	public int y;

	public int weight;

	public Point() {
		x = 0;
		y = 0;
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
