// Stand-in for the old Google Places PlaceDetectionApi: asks for the places around the device.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface PlaceDetectionApi {
    /** filter: a PlaceFilter in the real API; the stand-in takes none. */
    PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, Object filter);
}
