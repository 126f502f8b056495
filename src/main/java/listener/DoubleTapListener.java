package listener;

/**
 * A home tab that is told when its tab is tapped again while it is shown.
 */
public interface DoubleTapListener {
    void onDoubleTap();
}
