// Stand-in for the AWS AmazonS3 client interface: the calls the app makes.
package com.amazonaws.services.s3;

import com.amazonaws.regions.Region;

public interface AmazonS3 {
    void setRegion(Region region);
}
