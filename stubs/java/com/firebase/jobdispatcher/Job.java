/* Stand-in for Firebase JobDispatcher's job (not served): made by its Builder. */
package com.firebase.jobdispatcher;

public class Job {
    public static class Builder {
        public Builder setTag(String tag) {
            return this;
        }

        public Job build() {
            return new Job();
        }
    }
}
