package contract;

/**
 * Row background colours of the passer lists: soft tints that follow the row position, starting
 * at a different tint for each list (themeIndex is the list type).
 */
public final class ItemColors {
    private static final int[] COLORS = {0xFFFFFFFF, 0xFFFFF8F0, 0xFFF2FAF6, 0xFFF3F6FD, 0xFFFDF3F6};

    private ItemColors() {
    }

    public static int getItemColor(int position, int themeIndex) {
        return COLORS[Math.floorMod(position + themeIndex, COLORS.length)];
    }
}
