// Stand-in for AWS Region: one region, looked up from Regions.
package com.amazonaws.regions;

public final class Region {
    private final Regions regions;

    private Region(Regions regions) {
        this.regions = regions;
    }

    public static Region getRegion(Regions regions) {
        return new Region(regions);
    }

    @Override
    public String toString() {
        // Gives the enum name, while AWS gives the region name, for example us-west-2.
        return regions.name();
    }
}
