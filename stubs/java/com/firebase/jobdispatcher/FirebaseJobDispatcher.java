/* Stand-in for Firebase JobDispatcher (not served, needs Google Play services): builds jobs; scheduling accepts the job and runs nothing. */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        return 0;
    }
}
