/*
 * Holds a latitude and longitude pair, where (0, 0) means unset.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

public class ISStructCoord {

    public double fLatitude = 0.0f;
    public double fLongitude = 0.0f;

    public ISStructCoord() {
    }

    public ISStructCoord(double fLatitude, double fLongitude) {
        this.fLatitude = fLatitude;
        this.fLongitude = fLongitude;
    }

    /**
     * Rejects only exactly (0, 0), the default value; any other pair passes.
     */
    public boolean isValid() {
        if (fLatitude == 0.0f && fLongitude == 0.0f)
            return false;
        return true;
    }
}
