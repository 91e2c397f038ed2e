/* Stand-in for the UNAD ad SDK (not served): the SDK's start options. */
package com.renrotor.sdk.dto;

public class UNADConfig {
    public final boolean personalRecommendDisabled;
    public final boolean debug;

    private UNADConfig(Builder builder) {
        personalRecommendDisabled = builder.personalRecommendDisabled;
        debug = builder.debug;
    }

    public boolean getDisablePersonalRecommend() {
        return personalRecommendDisabled;
    }

    public static class Builder {
        private boolean personalRecommendDisabled;
        private boolean debug;

        public Builder disablePersonalRecommand(boolean disable) {
            personalRecommendDisabled = disable;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public UNADConfig build() {
            return new UNADConfig(this);
        }
    }
}
