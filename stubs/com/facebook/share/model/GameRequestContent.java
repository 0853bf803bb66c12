// Stand-in for the Facebook SDK (a sign-in service), not the real SDK: a game request's message, recipients (comma-separated ids) and title.
package com.facebook.share.model;

public class GameRequestContent {
    public final String message;
    public final String to;
    public final String title;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        to = builder.to;
        title = builder.title;
    }

    public static class Builder {
        private String message;
        private String to;
        private String title;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
