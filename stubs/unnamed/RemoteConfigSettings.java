// Stand-in for Firebase Remote Config settings (FirebaseRemoteConfigSettings and its Builder).
package unnamed;

public class RemoteConfigSettings {
    private final boolean developerMode;

    RemoteConfigSettings(boolean developerMode) { this.developerMode = developerMode; }

    public boolean isDeveloperModeEnabled() { return developerMode; }

    public static class Builder {
        private boolean developerMode;

        public Builder setDeveloperModeEnabled(boolean enabled) { developerMode = enabled; return this; }

        public RemoteConfigSettings build() { return new RemoteConfigSettings(developerMode); }
    }
}
