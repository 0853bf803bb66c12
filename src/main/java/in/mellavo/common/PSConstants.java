/*
 * Shared constants: preference file and key names, server endpoints, analytics event labels,
 * experiment and runtime keys, error codes paired with string labels, and push payload keys.
 * PSRuntime reads the two runtime keys and gives RUNTIME_MAX_RV2 a default of 1 when it is absent.
 * PSFirebaseMessagingService reads the two image keys from a message's data map. Every member is a
 * compile-time constant, so the class holds no state.
 */
package in.mellavo.common;

// Constants for the mellavo common specific information.

public class PSConstants {

	public static final String AD_INTELLIGENCE_FILE = "ad_intelligence.json";
	public static final int NETWORK_CHECK_INTERVAL = 5;
	/**
	 * 86400 is 24 × 60 × 60, so this interval is counted in seconds.
	 */
	public static final int FRIENDS_FETCH_INTERVAL = 86400; // One day
	public static final String PREFS_NAME = "GamePrefs";
	public static final String PREFS_MISC = "prefs_misc";
	public static final String PREFS_MISC_INSTALL_REFERRER_KEY = "install_referrer";
	/**
	 * This literal repeats the package declaration by hand, so renaming the package does not
	 * change it.
	 */
	public static final String PACKAGE_NAME = "in.mellavo.common";
	/**
	 * GRAPH_API_BASE has no trailing slash while PS_CORE_MISC_URL has one, so paths joined to the
	 * first need a leading slash and paths joined to the second must not start with one.
	 */
	public static final String GRAPH_API_BASE =  "https://graph.facebook.com";
	public static final String PS_CORE_MISC_URL = "https://web.studio.example/ps_core_web/";
	public static final String TAG = "MellaVo";
	public static final int REQ_CODE_SPEECH_INPUT = 100;

	/**
	 * These are keys into PSRuntime's rawRuntime object: getRawRuntimeInt yields 0 for the
	 * threshold key when it is missing, but 1 for RUNTIME_MAX_RV2.
	 */
	public static final String RUNTIME_RENDER_RATE_THRESHOLD = "psciMinRRT";
	public static final String RUNTIME_MAX_RV2 = "psciMaxRv2";

	/**
	 * Update flows are string codes, so compare them with equals; parsed as numbers they run 0, 1,
	 * 2 for none, soft and hard.
	 */
	public static final String NO_UPDATE_FLOW = "0";
	public static final String SOFT_UPDATE_FLOW = "1";
	public static final String HARD_UPDATE_FLOW  = "2";

	/**
	 * These are keys into a push message's data map; PSFirebaseMessagingService queues the
	 * BIG_IMAGE URL ahead of the SMALL_IMAGE one, and a key absent from the payload gives a null
	 * URL.
	 */
	public static final String SMALL_IMAGE = "image_small";
	public static final String BIG_IMAGE = "image_big";


	// Analytics Tracking Items
	public static final String TRACK_INSTALL_GROWTH = "install_growth";
	/**
	 * As static final String literals, these labels are inlined into calling classes at compile
	 * time, so a changed value reaches only the classes that are recompiled.
	 */
	public static final String TRACK_INSTALL = "install";
	public static final String TRACK_INSTALL_SUCCESS = "install_success";
	public static final String TRACK_SESSION_SUCCESS = "session_success";
	public static final String TRACK_FIRST_LAUNCH = "first_launch";
	public static final String TRACK_OFFERWALL = "offerwall";
	public static final String TRACK_VIEW ="view";
	public static final String TRACK_CLOSE ="close";
	public static final String TRACK_VIEW_ERROR = "view_error";
	public static final String TRACK_VIEW_FAIL ="view_fail";
	public static final String TRACK_CLICK ="click";
	public static final String TRACK_LOAD ="load";
	public static final String TRACK_SUCCESS ="success";
	public static final String TRACK_FAIL ="fail";
	public static final String TRACK_REQUEST = "request";
	public static final String TRACK_RESPONSE ="response";
	public static final String TRACK_START ="start";
	public static final String TRACK_SOFT = "soft";
	public static final String TRACK_HARD = "hard";
	public static final String TRACK_ROUNDED = "rounded";
	public static final String TRACK_NOT_AVAILABLE ="not_available";
	public static final String TRACK_NOT_READY ="not_ready";
	public static final String TRACK_LOAD_FAIL ="load_fail";
	public static final String TRACK_LOAD_SUCCESS_FAIL ="load_s_fail";
	public static final String TRACK_REQUEST_FAIL ="request_fail";
	public static final String TRACK_BANNER = "banner";
	public static final String TRACK_INTERSTITIAL = "interstitial";
	public static final String TRACK_FORCE_UPDATE = "force_update";
	public static final String TRACK_ERROR = "error";
	public static final String TRACK_DEBUG = "debug";
	public static final String TRACK_IS_MEDIATION = "is_mediation";
	public static final String TRACK_MAX_MEDIATION = "max_mediation";
	public static final String TRACK_MINIMIZE = "minimize";
	public static final String TRACK_CANCEL = "cancel";
	public static final String TRACK_EXPIRED = "expired";
	public static final String TRACK_PAYMENT_STARTED = "purchase_started";
	public static final String TRACK_PAYMENT_FAIL = "payment_fail";
	public static final String TRACK_ITEM_OWNED = "tem_already_owned";
	public static final String TRACK_LEVEL_START = "level_start";
	public static final String TRACK_LEVEL_END = "level_end";
	public static final String TRACK_SCREEN = "screen";
	public static final String TRACK_SCREEN_LOADED = "screen_loaded";
	public static final String TRACK_W2E = "w2e";
	public static final String TRACK_RID = "rid";
	public static final String TRACK_DIALOG = "dialog";
	public static final String TRACK_CRASH = "crash";
	public static final String TRACK_EXCEPTION = "exception";
	public static final String TRACK_ALARM = "alarm";
	public static final String TRACK_HIDDEN = "hidden";


	public static final String TRACK_REACT = "react";


	public static final String TRACK_VIDEO_COMPLETE = "video_completed";

	public static final String TRACK_COUNTRY = "country";

	public static final String TRACK_DEVICE_MODEL = "device_model";
	public static final String TRACK_DEVICE_ID = "device_id";
	public static final String TRACK_DEVICE_WIDTH = "device_width";
	public static final String TRACK_DEVICE_HEIGHT = "device_height";
	public static final String TRACK_CPU_ARCH = "cpu_arch";

	public static final String TRACK_GRANT_APPROVED = "grant_approved";
	public static final String TRACK_TRACKING_ID = "tracking_id";

	public static final String TRACK_GOOGLE_INSTALL = "google_install";
	public static final String TRACK_PLAY_STORE_DL = "playstore_dl";
	/**
	 * Tracking ids wrap at TRACK_MOD_VAL, and a tracking origin is drawn from 1 to TRACK_ORIGIN_MAX.
	 */
	public static final int TRACK_MOD_VAL = 10000;
	/**
	 * The origin upper bound is ten times the wrap value.
	 */
	public static final int TRACK_ORIGIN_MAX = 100000;
	public static final String TRACK_UNKNOWN_DL = "unknown_dl";

	public static final String TRACK_BIDMACHINE = "bidmachine";

	public static final String TRACK_ONLINE = "online";

	/**
	 * Experiment variants are numbered 0 to 3, with the control group at 0.
	 */
	public static final int EXP_VAR_CONTROL = 0;
	public static final int EXP_VAR_1 = 1;
	public static final int EXP_VAR_2 = 2;
	public static final int EXP_VAR_3 = 3;

	public static final String TRACK_ANY = "any";
	/**
	 * Codes -2, -3 and -4 here, with NOT_FOUND at -1, are distinct negative ints, each paired with
	 * its own string label; a new code needs both forms and a value not already taken.
	 */
	public static final int NO_FB_CONNECT = -2;
	public static final String NO_FB_CONNECT_STR ="no_fbconnect";

	public static final int NO_INVITABLE_FRIENDS = -3;
	public static final String NO_INVITABLE_FRIENDS_STR ="no_invitable";

	public static final int NO_INVITE_IMAGE = -4;
	public static final String NO_INVITE_IMAGE_STR ="no_image";

	/**
	 * The staging and production login endpoints share the same path and differ only in host.
	 */
	public static final String LOGIN_SERVER_STAGING = "https://staging.studio.example/login/rest";
	public static final String LOGIN_SERVER = "https://prod.studio.example/login/rest";
	public static final String TRACKING_SERVER = "https://track.studio.example/tracking/rest";
	/**
	 * This endpoint names an explicit port and ends in a slash, so appended paths should not start
	 * with one.
	 */
	public static final String AD_INTEL_SERVER = "https://adintel.example:2096/";

	public static final int NOT_FOUND = -1;
	public static final String NOT_FOUND_STR ="not_defined";

	public static final String TRACK_FIREBASE = "firebase";

	public static final String TRACK_AD_TRACKING = "ad_tracking";
	public static final String TRACK_AD_TRACKING_IS = "ad_tracking_is";
	public static final String TRACK_AD_TRACKING_MAX = "ad_tracking_max";


	public static final String TRACK_IRONSOURCE_ILRD = "ironsource_ilrd";
	public static final String TRACK_ADMOB_ILRD = "admob_ilrd";
	public static final String TRACK_MOPUB_ILRD = "mopub_ilrd";
	public static final String TRACK_MAX_ILRD = "max_ilrd";
	public static final String TRACK_CONSENT = "consent";
	public static final String TRACK_CONSENT_SDK = "consent_sdk";
	public static final String TRACK_STORE_CHECK = "store_check";

	public static final String TRACK_UPDATE_CLICK = "update_click";

	public static final String TRACK_ADJUST_DEBUG = "pii_debug_adjust";

	public static final String TRACK_FB_AMM_DATA = "fb_amm";

	public static final String TRACK_LEVEL_HIGH =  "level_high";



	/**
	 * For Smaato
	 */
	public static final String PREFS_SMAATO_CONSENT  = "IABConsent_CMP";
	/**
	 * Preference keys are matched exactly, so any change to these strings stops them finding
	 * values stored under the old names.
	 */
	public static final String PREFS_SMAATO_CONSENT_PRESENT_KEY  = "IABConsent_CMPPresent";
	public static final String PREFS_SMAATO_GDPR_APPLICABLE_KEY  = "IABConsent_SubjectToGDPR";

	/**
	 * These experiment keys use the same psci prefix as the runtime keys above, so new keys in
	 * either group must not collide.
	 */
	public static final String EXP_BID_MACHINE = "psciBidMachine";
	public static final String EXP_RENDER_RATE_INTERSTITIALS = "psciRenderRateInterstitials";
}
