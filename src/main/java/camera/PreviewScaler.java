package camera;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PreviewScaler {
    private static final String TAG = "l";

    /**
     * Choose the best preview size in a given list of available sizes for a given display shape.
     *
     * @param available The available preview sizes.
     * @param desired   The size of the viewfinder
     */
    public Size getBestPreviewSize(List<Size> available, Size desired) {
        // The input list is reordered. An empty list makes get(0) throw IndexOutOfBoundsException.
        List<Size> sizes = sortByPreference(available, desired);
        Log.i(TAG, "Viewfinder size: " + desired);
        Log.i(TAG, "Preview in order of preference: " + sizes);
        return sizes.get(0);
    }

    public List<Size> sortByPreference(List<Size> available, Size desired) {
        // A null viewfinder leaves the list in its incoming order, so the first available size is
        // chosen.
        if (desired == null) {
            // We can't compare, just return the list
            return available;
        }

        // This sorts the caller's list in place, so callers see the new order.
        Collections.sort(available, new Comparator<Size>() {
            /**
             * @return a negative number if previewSize1 is considered better than previewSize2
             */
            @Override
            public int compare(Size previewSize1, Size previewSize2) {
                float score1 = computeScore(previewSize1, desired);
                float score2 = computeScore(previewSize2, desired);
                // The arguments are swapped so higher scores sort first. Sizes scoring 0, such as
                // zero or negative dimensions, sink to the end.
                return Float.compare(score2, score1);
            }

        });

        return available;
    }


    /**
     * The higher the better.
     * @param preview The preview size
     * @param desired The viewfinder size
     */
    protected abstract float computeScore(Size preview, Size desired);

    /**
     * Calculate framing Rect.
     *
     * @param preview The preview size
     * @param frame The display frame size
     */
    public abstract Rect getFramingRect(Size preview, Size frame);

}
