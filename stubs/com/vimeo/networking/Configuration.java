// Stand-in for the Vimeo networking client's Configuration: client credentials or an access token, and a cache directory.
package com.vimeo.networking;

import java.io.File;

public class Configuration {
    public final String clientId, clientSecret, scope, accessToken;
    public final File cacheDirectory;

    Configuration(Builder b) {
        clientId = b.clientId;
        clientSecret = b.clientSecret;
        scope = b.scope;
        accessToken = b.accessToken;
        cacheDirectory = b.cacheDirectory;
    }

    public static class Builder {
        String clientId, clientSecret, scope, accessToken;
        File cacheDirectory;

        /**
         * accountStore and deserializer are dropped; the Vimeo library keeps the account in the
         * store and parses with the deserializer.
         */
        public Builder(String clientId, String clientSecret, String scope, Object accountStore, Object deserializer) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.scope = scope;
        }

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder setCacheDirectory(File dir) {
            cacheDirectory = dir;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
