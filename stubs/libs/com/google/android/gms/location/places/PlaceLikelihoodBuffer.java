// Stand-in for the old Google Places PlaceLikelihoodBuffer: the guessed places of a current-place request (the stand-in's is always empty).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceLikelihoodBuffer implements Iterable<PlaceLikelihood>, Result, Releasable {
    private final List<PlaceLikelihood> places = new ArrayList<>();

    PlaceLikelihoodBuffer() {
    }

    @Override
    public Iterator<PlaceLikelihood> iterator() {
        return places.iterator();
    }

    @Override
    public Status getStatus() {
        // Always success here, while real requests can fail.
        return Status.RESULT_SUCCESS;
    }

    @Override
    public void release() {
        places.clear();
    }
}
