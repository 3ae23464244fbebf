// Stand-in for Facebook photo share content.
package com.facebook.share.model;

public class SharePhotoContent {
    public static class Builder {
        /**
         * Unlike the real builder, drops photos.
         */
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
