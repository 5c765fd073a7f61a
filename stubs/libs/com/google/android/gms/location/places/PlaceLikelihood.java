// Stand-in for the old Google Places PlaceLikelihood: one guessed place.
package com.google.android.gms.location.places;

public interface PlaceLikelihood {
    Place getPlace();
}
