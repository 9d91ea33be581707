package com.tapsdk.antiaddiction;

/**
 * Stand-in for the anti-addiction kit's config (the kit is not served here): holds the values
 * given to its Builder.
 */
public class Config {
    final String clientId;
    final boolean tapLogin;
    final boolean switchAccount;

    Config(Builder builder) {
        clientId = builder.clientId;
        tapLogin = builder.tapLogin;
        switchAccount = builder.switchAccount;
    }

    public static class Builder {
        private String clientId;
        private boolean tapLogin;
        private boolean switchAccount;

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder enableTapLogin(boolean enable) {
            tapLogin = enable;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            switchAccount = show;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
