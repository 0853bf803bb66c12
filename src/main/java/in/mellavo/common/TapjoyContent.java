/*
 * Keeps one Tapjoy placement wrapper per placement key in a lazily built static map, so repeated
 * get calls with the same key share one placement. Building a wrapper creates its TJPlacement and
 * requests content. The listener asks Tapjoy for the currency balance after a successful request
 * or a reward. After a dismissal it requests fresh content and the balance.
 */
package in.mellavo.common;

import android.content.Context;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.HashMap;

public class TapjoyContent{

	static HashMap<String, TapjoyContent> contentMap;

	TJPlacement placement;
	String key;

	private TapjoyContent(){

	}

	public static void checkTapjoyCash() {
		Tapjoy.getCurrencyBalance(new CustomCurrencyBalanceListener());
	}

	public static TapjoyContent get(Context ct, String key){
		if(contentMap==null){
			contentMap = new HashMap<String, TapjoyContent>();
		}
		// The constructor already requests content; this second call is skipped only when content
		// is already available.
		if(!contentMap.containsKey(key)){
			TapjoyContent content = new TapjoyContent(ct, key);
			contentMap.put(key, content);
			content.key=key;
			content.requestContent();
		}	
		return contentMap.get(key);
	}

	public boolean isContentReady(){
		return placement.isContentReady();
	}

	public void requestContent() {
		if(!placement.isContentAvailable()){
			placement.requestContent();
		}
	}

	public void showContent() {
		Log.d("WordTrek","showing tapjoy content");
		placement.showContent();
	}

	private TapjoyContent(Context ct, final String theKey){

		TJPlacementListener theListener = new TJPlacementListener() {
			@Override
			public void onRequestSuccess(TJPlacement placement) {
				Log.d("WordTrek","content available succesfull");
				checkTapjoyCash();
			}

			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				Log.d("WordTrek","no content available - failure");

			}

			@Override
			public void onPurchaseRequest(TJPlacement request, TJActionRequest actionRequest, String productId) {

			}

			@Override
			public void onRewardRequest(TJPlacement request, TJActionRequest actionRequest, String itemId, int quantity) {
				checkTapjoyCash();
			}

			@Override
			public void onContentDismiss(TJPlacement dismissed) {
				try{
					// Here placement is this wrapper's field, not a listener parameter, whereas in
					// onRequestSuccess the parameter of that name shadows the field.
					placement.requestContent();
					Tapjoy.getCurrencyBalance(new CustomCurrencyBalanceListener());
				}
				catch(Exception e){
					// A failure while requesting again or checking the balance is only reported,
					// not rethrown.
					Analytics.logException(e);
				}
			}

			@Override
			public void onContentReady(TJPlacement ready) {
				Log.d("WordTrek","Tapjoy content ready ");
			}

			@Override
			public void onContentShow(TJPlacement shown) {

			}

			@Override
			public void onClick(TJPlacement clicked) {
				Log.i("WordTrek", "Tapjoy element clicked");
			}
		};

		placement = new TJPlacement(ct, theKey, theListener);
		placement.requestContent();
	}
}
