/*
 * Callback through which LocationHelper hands over a Location snapshot.
 */
package com.dalmeno.golf.function.location;

public interface LocationListener {

    public void onReceiveLocation(Location location);

}
