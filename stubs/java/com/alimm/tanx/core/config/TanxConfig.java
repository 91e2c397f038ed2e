// Stand-in for the Tanx (Alimama) ad SDK: its start configuration (nothing is kept).
package com.alimm.tanx.core.config;

public class TanxConfig {
    public static class Builder {
        public Builder appName(String appName) { return this; }
        public Builder appId(String appId) { return this; }
        public Builder appKey(String appKey) { return this; }
        public Builder oaid(String oaid) { return this; }
        public Builder oaidSwitch(boolean on) { return this; }
        public Builder idAllSwitch(boolean on) { return this; }
        public Builder debug(boolean on) { return this; }
        public Builder netDebug(boolean on) { return this; }

        public TanxConfig build() {
            return new TanxConfig();
        }
    }
}
