/*
 * Stand-in for Firebase Remote Config, whose server is not here: the members the app calls.
 * fetchAndActivate succeeds with the values of a local file, remote_config_values.json on the
 * class path (beside this class), or the file that the system property standin.remoteconfig
 * names; a key that it lacks reads as the default ("", false, 0).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {}

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 43200L;

        public long getMinimumFetchIntervalInSeconds() { return minimumFetchIntervalInSeconds; }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
