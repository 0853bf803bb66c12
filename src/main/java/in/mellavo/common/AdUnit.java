package in.mellavo.common;

import org.json.JSONObject;

/**
 * One ad unit of the game: its place in the sequence Dart computes ids for, its placement name,
 * mediation type (1 interstitial, 2 banner, 3 rewarded video), the SDK's ad unit id, the two
 * tracking fields and the PS ad type.
 */
public class AdUnit {
    private final int sequence;
    private final String name;
    private final int mediationAdType;
    /**
     * adUnitId is the only mutable field, so it can be set after construction.
     */
    private String adUnitId;
    private final String trackP;
    private final String trackG;
    private final int psAdType;

    public AdUnit(int sequence, String name, int mediationAdType, String adUnitId, String trackP, String trackG, int psAdType) {
        this.sequence = sequence;
        this.name = name;
        this.mediationAdType = mediationAdType;
        this.adUnitId = adUnitId;
        this.trackP = trackP;
        this.trackG = trackG;
        this.psAdType = psAdType;
    }

    /**
     * A unit from its JSON (as getJSONObject writes it); a missing field, null or bad JSON gives
     * the defaults: 0 and "".
     */
    public static AdUnit createFromJSONStr(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (Exception e) {
            object = new JSONObject();
        }
        // The JSON keys are short: mType holds the mediation type and pType the PS ad type. A
        // round trip through getJSONObject keeps every non-null field.
        return new AdUnit(object.optInt("sequence"), object.optString("name"), object.optInt("mType"), object.optString("adUnitId"),
                object.optString("trackP"), object.optString("trackG"), object.optInt("pType"));
    }

    public JSONObject getJSONObject() {
        JSONObject object = new JSONObject();
        try {
            // A null name or id removes that key, and reading it back then gives "".
            object.put("sequence", sequence).put("name", name).put("mType", mediationAdType).put("adUnitId", adUnitId)
                    .put("trackP", trackP).put("trackG", trackG).put("pType", psAdType);
        } catch (Exception e) {
            Analytics.logException(e);
        }
        return object;
    }

    @Override
    public String toString() {
        // This JSON text is what afterView and afterImpression send to the game.
        return getJSONObject().toString();
    }

    public int getSequence() {
        return sequence;
    }

    public String getName() {
        return name;
    }

    public int getMediationAdType() {
        return mediationAdType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTrackP() {
        return trackP;
    }

    public String getTrackG() {
        return trackG;
    }

    public int getPsAdType() {
        return psAdType;
    }
}
