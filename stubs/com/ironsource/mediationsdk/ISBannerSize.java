// Stand-in for the ironSource mediation SDK (an ad service), not the real SDK: banner sizes.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize();
}
