// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: the share dialog opens for
// a result with its content described in the intent; a successful result carries the post id in
// its "post_id" extra (see CallbackManager). It can always show.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always true in this stub; the real SDK checks the content type.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(Intent data) {
                callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
            }
        });
    }

    public void show(ShareContent content) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE").putExtra("content", content.toString()), REQUEST_CODE);
    }
}
