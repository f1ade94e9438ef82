package unnamed;

public final class Point {
	public int posX;

	public int posY;

	/**
	 * Neither constructor sets weight, so it starts at 0.
	 */
	public int weight;

	public Point() {
		posX = 0;
		posY = 0;
	}

	public Point(int x, int y) {
		posX = x;
		posY = y;
	}
}
