// Stand-in for AWS Regions: the region the app uses.
package com.amazonaws.regions;

public enum Regions {
    US_WEST_2
}
