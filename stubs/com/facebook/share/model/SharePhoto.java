// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: a photo to share; one without a bitmap cannot be built.
package com.facebook.share.model;

import android.graphics.Bitmap;

import com.facebook.FacebookException;

public class SharePhoto extends ShareMedia {
    @Override
    public String toString() {
        return "photo";
    }

    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            // The SDK's build does not check this; a photo with neither bitmap nor image URL fails
            // only when shared.
            if (bitmap == null) {
                throw new FacebookException("A photo needs a bitmap");
            }
            return new SharePhoto();
        }
    }
}
