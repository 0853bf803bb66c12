// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: a login opens the login
// screen for a result (the permissions asked for, and whether they are publish ones, in its
// intent). Its successful result signs in the account that a test's own call set with
// setAccount, granting the asked permissions that the account holds; without such an account a
// login answers cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    private static AccessToken account;
    private final Set<String> asked = new HashSet<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public static void setAccount(AccessToken signedInAccount) {
        account = signedInAccount;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(Intent data) {
                if (account == null) {
                    callback.onCancel();
                    return;
                }
                Set<String> granted = new HashSet<>(asked);
                granted.retainAll(account.getPermissions());
                AccessToken.setCurrentAccessToken(account);
                callback.onSuccess(new LoginResult(account, granted));
            }
        });
    }

    /**
     * Permission names are not checked; the SDK throws FacebookException when a read login gets a
     * publish permission.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, false);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, true);
    }

    private void logIn(Activity activity, Collection<String> permissions, boolean publish) {
        asked.clear();
        asked.addAll(permissions);
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("publish", publish), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
