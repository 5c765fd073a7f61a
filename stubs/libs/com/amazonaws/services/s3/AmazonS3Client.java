// Stand-in for AWS AmazonS3Client: takes credentials and a region; TransferUtility does the (local) uploads.
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;

public class AmazonS3Client implements AmazonS3 {

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    /**
     * Does nothing here, unlike AWS.
     */
    @Override
    public void setRegion(Region region) {
    }
}
