// Stand-in for AWS CognitoCachingCredentialsProvider: takes the identity pool and region; signs in nowhere.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
