// Stand-in for the ironSource mediation SDK (an ad service), not the real SDK: the impression listener type.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
