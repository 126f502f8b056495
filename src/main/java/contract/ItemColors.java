package contract;

/**
 * Row background colours of the passer lists: soft tints that follow the row position, starting
 * at a different tint for each list (themeIndex is the list type). They are translucent over the
 * card's light or dark face, so the row's text stays readable in both styles.
 */
public final class ItemColors {
    private static final int[] COLORS = {0x00000000, 0x1AFF9800, 0x1A4CAF50, 0x1A3F51B5, 0x1AE91E63};

    private ItemColors() {
    }

    public static int getItemColor(int position, int themeIndex) {
        return COLORS[Math.floorMod(position + themeIndex, COLORS.length)];
    }
}
