// Stand-in for an AWS region.
package com.amazonaws.regions;

public class Region {
    private Region() {
    }

    public static Region getRegion(Regions region) {
        return new Region();
    }
}
