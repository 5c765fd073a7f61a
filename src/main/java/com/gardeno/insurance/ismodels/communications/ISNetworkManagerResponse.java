/*
 * Receives the outcome of a network call: `onComplete` for success and `onError` for failure.
 */
package com.gardeno.insurance.ismodels.communications;

public interface ISNetworkManagerResponse {
    void onComplete(ISNetworkResponseDataModel data);
    void onError(ISNetworkResponseDataModel data);
}
