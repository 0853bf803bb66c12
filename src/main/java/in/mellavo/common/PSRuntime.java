/*
 * Holds runtime values from the rawRuntime object of the locally stored wf_runtime.json; init
 * stores the context and then calls load. If loading fails or the file lacks that key, the
 * previous object is kept, so the getters go on returning defaults or earlier values.
 */
package in.mellavo.common;

import android.content.Context;
import android.util.Log;

import in.mellavo.GameSpecific;

import org.json.JSONObject;

public class PSRuntime {
	private static JSONObject rawRuntime = new JSONObject();
	private static Context context = null;
	public static int getRawRuntimeInt(String key) {
		Log.d("WordTrek","calling getRawRuntime PSRuntime" + key);

		if (rawRuntime == null){
			return PSConstants.RUNTIME_MAX_RV2.equals(key) ? 1: 0;
		}
		// A missing key gives 1 for RUNTIME_MAX_RV2 and 0 for any other key; a value that JSON
		// cannot read as an int is logged and the default kept.
		int rvalue = PSConstants.RUNTIME_MAX_RV2.equals(key) ? 1: 0;
		try{
			if (rawRuntime.has(key)){
				rvalue = rawRuntime.getInt(key);
			}
			Log.d("WordTrek","value getRawRuntime PSRuntime" + rvalue);
		}catch (Exception e){
			Analytics.logException(e);
		}
		return rvalue;
	}

	public static String getRawRuntimeString(String key) {
		Log.d("WordTrek","calling getRawRuntime PSRuntime" + key);

		if (rawRuntime == null){
			return null;
		}
		// A missing key returns null, not an empty string.
		String rvalue = null;
		try{
			if (rawRuntime.has(key)){
				rvalue = rawRuntime.getString(key);
			}
			Log.d("WordTrek","value getRawRuntime PSRuntime" + rvalue);
		}catch (Exception e){
			Analytics.logException(e);
		}
		return rvalue;

	}

	public static void init(Context context){
		PSRuntime.setContext(context);
		load();
	}

	public static boolean load(){
		try {
			String jsonString = GameSpecific.loadFromLocalStorage("wf_runtime.json");
			JSONObject content = new JSONObject(jsonString);
			if(content.has("rawRuntime")){
				rawRuntime = content.getJSONObject("rawRuntime");
				Log.d("WordTrek","PSRuntime: " + rawRuntime.toString());
			}
			return true;
		}
		catch (Exception e) {
			Log.i("WordTrek","No data for PSRuntime yet.");
			return false;
		}
	}

	public static void setContext(Context context) {
		PSRuntime.context = context;
	}


}
