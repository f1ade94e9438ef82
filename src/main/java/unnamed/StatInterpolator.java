package unnamed;

/**
 * Moves three sparkle points (x1, y1 .. x3, y3) toward their targets by 2 on every fifth update call.
 */
public final class StatInterpolator {

    public StatInterpolator() {
        tick = 0;
        sprite = new SpriteSheet(BamFileSystem.loadImage(33), 10, 10);
    }

    /**
     * Returns 0 when every value equals its target or every gap halves to at most 1. In that case
     * all values snap to their targets. Example: a gap of 3 snaps, a gap of 4 steps by 2. x1, y1, y2
     * and x3 count down; x2 and y3 count up.
     */
    public final int update() {
        tick++;
        if (tick == 5) {
            tick = 0;
            if (x1 == targetX1 && y1 == targetY1 && x2 == targetX2 && y2 == targetY2 && x3 == targetX3 && y3 == targetY3) {
                return 0;
            }
            if (Math.abs((targetX1 - x1) / 2) <= 1 && Math.abs((targetY1 - y1) / 2) <= 1 && Math.abs((targetX2 - x2) / 2) <= 1 && Math.abs((targetY2 - y2) / 2) <= 1 && Math.abs((targetX3 - x3) / 2) <= 1 && Math.abs((targetY3 - y3) / 2) <= 1) {
                x1 = targetX1;
                y1 = targetY1;
                x2 = targetX2;
                y2 = targetY2;
                x3 = targetX3;
                y3 = targetY3;
                return 0;
            }
            if (x1 != targetX1) {
                x1 -= 2;
                if (x1 < targetX1) {
                    x1 = targetX1;
                }
            }
            if (y1 != targetY1) {
                y1 -= 2;
                if (y1 < targetY1) {
                    y1 = targetY1;
                }
            }
            if (x2 != targetX2) {
                x2 += 2;
                if (x2 > targetX2) {
                    x2 = targetX2;
                }
            }
            if (y2 != targetY2) {
                y2 -= 2;
                if (y2 < targetY2) {
                    y2 = targetY2;
                }
            }
            if (x3 != targetX3) {
                x3 -= 2;
                if (x3 < targetX3) {
                    x3 = targetX3;
                }
            }
            if (y3 != targetY3) {
                y3 += 2;
                if (y3 > targetY3) {
                    y3 = targetY3;
                }
            }
        }
        return 1;
    }

    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int x3;
    public int y3;
    public int targetX1;
    public int targetY1;
    public int targetX2;
    public int targetY2;
    public int targetX3;
    public int targetY3;
    private int tick;
    public static SpriteSheet sprite;
}
