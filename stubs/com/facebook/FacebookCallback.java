// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: the callback that a dialog or login reports to.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
