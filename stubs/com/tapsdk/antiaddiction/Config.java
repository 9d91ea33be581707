package com.tapsdk.antiaddiction;

/**
 * Stand-in for the anti-addiction kit's config (the kit is not served here). The stand-in kit
 * reads none of the values, so the Builder keeps none.
 */
public class Config {

    public static class Builder {

        public Builder withClientId(String clientId) {
            return this;
        }

        public Builder enableTapLogin(boolean enable) {
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
