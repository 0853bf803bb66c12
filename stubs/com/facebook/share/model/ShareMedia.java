// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: a photo or video of a media share.
package com.facebook.share.model;

public abstract class ShareMedia {
}
