// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: the activity hands it its
// activity results, and it reports them to the callback registered for that request code, as the
// SDK does. A result other than RESULT_OK, or without data, is a cancel; data with an "error"
// extra is an error; otherwise it is a success.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public interface ResultHandler {
        void onResult(Intent data);
    }

    private final Map<Integer, FacebookCallback<?>> callbacks = new HashMap<>();
    private final Map<Integer, ResultHandler> successes = new HashMap<>();

    public <R> void register(int requestCode, FacebookCallback<R> callback, ResultHandler onSuccess) {
        callbacks.put(requestCode, callback);
        successes.put(requestCode, onSuccess);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<?> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
        } else if (data.hasExtra("error")) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else {
            successes.get(requestCode).onResult(data);
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
