package contract;

/**
 * The template list screen; the same contract as MouldView.
 */
public interface MouldListView extends MouldView {
}
