// Stand-in for the ironSource mediation SDK (an ad service), not the real SDK: the placement a reward is for.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    /**
     * Unlike the real class, this one has no getRewardName or getRewardAmount.
     */
    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
