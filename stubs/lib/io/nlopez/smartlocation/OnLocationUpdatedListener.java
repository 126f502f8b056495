// Stand-in for io.nlopez.smartlocation:library (SmartLocation), which no registry serves: the
// listener that receives each location fix.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
