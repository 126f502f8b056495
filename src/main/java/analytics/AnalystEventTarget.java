package analytics;

/**
 * Stand-in for the analytics hook that counts list syncs: the analytics service is not part of
 * this build, so the call records nothing.
 */
public final class AnalystEventTarget {
    private AnalystEventTarget() {
    }

    public static void onDiariesSynced() {
    }
}
