package unnamed;

/**
 * One level's settings as LevelScreen2.storeField reads them from /level.
 */
public final class LevelStats {
	public int width;

	public int height;

	/**
	 * Scores for one to five stars, rising.
	 */
	public int[] targets = new int[5];

	/**
	 * Move limit, or -1 on levels without one.
	 */
	public int moves;

	/**
	 * Time limit in seconds, or -1 on untimed levels.
	 */
	public int time;

	public int goalType;

	/**
	 * How many of the five targets the score has reached.
	 */
	public int countStars(int score) {
		int stars = 0;
		while (stars < 5 && score >= targets[stars]) {
			stars++;
		}
		return stars;
	}
}
