// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: the game request dialog
// opens for a result with the request's message, recipients and title in the intent; a successful
// result carries the request id ("request_id") and the recipients ("to", a string list) as extras
// (see CallbackManager).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 64213;
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(Intent data) {
                ArrayList<String> to = data.getStringArrayListExtra("to");
                callback.onSuccess(new Result(data.getStringExtra("request_id"), to == null ? new ArrayList<String>() : to));
            }
        });
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST").putExtra("message", content.message)
                .putExtra("to", content.to).putExtra("title", content.title), REQUEST_CODE);
    }

    public static class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
