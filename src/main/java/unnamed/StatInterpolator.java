package unnamed;

/**
 * Moves six shown values (k0..p0) toward their targets (k1..p1) by 2 on every fifth update call.
 */
public final class StatInterpolator {

    public StatInterpolator() {
        tick = 0;
        smallDigits = new SpriteSheet(BamFileSystem.loadImage(33), 10, 10);
    }

    /**
     * Returns 0 when every value equals its target or every gap halves to at most 1. In that case
     * all values snap to their targets. Example: a gap of 3 snaps, a gap of 4 steps by 2. k, l, n
     * and o count down; m and p count up.
     */
    public final int update() {
        tick++;
        if (tick == 5) {
            tick = 0;
            if (k0 == k1 && l0 == l1 && m0 == m1 && n0 == n1 && o0 == o1 && p0 == p1) {
                return 0;
            }
            if (Math.abs((k1 - k0) / 2) <= 1 && Math.abs((l1 - l0) / 2) <= 1 && Math.abs((m1 - m0) / 2) <= 1 && Math.abs((n1 - n0) / 2) <= 1 && Math.abs((o1 - o0) / 2) <= 1 && Math.abs((p1 - p0) / 2) <= 1) {
                k0 = k1;
                l0 = l1;
                m0 = m1;
                n0 = n1;
                o0 = o1;
                p0 = p1;
                return 0;
            }
            if (k0 != k1) {
                k0 -= 2;
                if (k0 < k1) {
                    k0 = k1;
                }
            }
            if (l0 != l1) {
                l0 -= 2;
                if (l0 < l1) {
                    l0 = l1;
                }
            }
            if (m0 != m1) {
                m0 += 2;
                if (m0 > m1) {
                    m0 = m1;
                }
            }
            if (n0 != n1) {
                n0 -= 2;
                if (n0 < n1) {
                    n0 = n1;
                }
            }
            if (o0 != o1) {
                o0 -= 2;
                if (o0 < o1) {
                    o0 = o1;
                }
            }
            if (p0 != p1) {
                p0 += 2;
                if (p0 > p1) {
                    p0 = p1;
                }
            }
        }
        return 1;
    }

    public int k0;
    public int l0;
    public int m0;
    public int n0;
    public int o0;
    public int p0;
    public int k1;
    public int l1;
    public int m1;
    public int n1;
    public int o1;
    public int p1;
    private int tick;
    public static SpriteSheet smallDigits;
}
