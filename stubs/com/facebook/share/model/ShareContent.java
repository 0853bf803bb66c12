// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: what a share dialog shows; toString describes it.
package com.facebook.share.model;

public abstract class ShareContent {
}
