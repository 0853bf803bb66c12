// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: a video file to share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareVideo extends ShareMedia {
    private final Uri localUrl;

    private ShareVideo(Uri localUrl) {
        this.localUrl = localUrl;
    }

    @Override
    public String toString() {
        return "video " + localUrl;
    }

    public static class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(localUrl);
        }
    }
}
