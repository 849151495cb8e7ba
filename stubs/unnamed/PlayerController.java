// Stand-in for the VdoCipher player SDK's VdoPlayer interface (renamed) and its nested types.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public interface PlayerController {
    long getCurrentPosition();
    long getDuration();
    boolean getPlayWhenReady();
    void setPlayWhenReady(boolean playWhenReady);
    void addEventListener(PlaybackEventListener listener);
    void load(PlayerInitParams params);
    void seekTo(long positionMs);

    interface PlaybackEventListener {
        void onLoading(PlayerInitParams params);
        void onLoadError(PlayerInitParams params, PlayerError error);
        void onStateChanged(boolean playWhenReady, int state);
        void onTracksChanged(PlayerTrack[] tracks, PlayerTrack[] selected);
        void onProgress(long bufferedMs);
        void onMediaEnded(PlayerInitParams params);
        void onError(PlayerInitParams params, PlayerError error);
        void onPositionChanged(long positionMs);
        void onPlaybackSpeedChanged(float speed);
        void onPlayerReady(PlayerInitParams params);

        // the names the internal player (VideoPlayerBase) reports under
        default void onBufferedPositionChanged(long bufferedMs) {
            onProgress(bufferedMs);
        }

        default void onPlayed(PlayerInitParams params) {
            onPlayerReady(params);
        }

        default void onEnded(PlayerInitParams params) {
            onMediaEnded(params);
        }

        default void onVolumeChanged(float speed) {
            onPlaybackSpeedChanged(speed);
        }

        default void onLoadFailed(PlayerInitParams params, PlayerError error) {
            onLoadError(params, error);
        }
    }

    interface InitializationResult {
    }

    interface InitializationListener {
        void onInitializationSuccess(InitializationResult provider, PlayerController player, boolean restored);
        void onInitializationFailure(InitializationResult provider, PlayerError error);

        default void onInitialized(InitializationResult provider, PlayerController player, boolean restored) {
            onInitializationSuccess(provider, player, restored);
        }
    }

    class PlayerUnavailableException extends Exception {
    }

    final class PlayerInitParams implements Parcelable {
        public String otp, playbackInfo, signature, offlineId, sessionKey, sessionExtra, audioLanguage, videoId;
        public String[] techPriority = {"*"};
        public boolean offline, noCaptions, autoPlay = true, adaptive;
        public int clipStartSeconds, clipEndSeconds, startPositionMs;

        public static final Creator<PlayerInitParams> CREATOR = new Creator<PlayerInitParams>() {
            @Override
            public PlayerInitParams createFromParcel(Parcel in) {
                Builder b = new Builder().setOtp(in.readString()).setPlaybackInfo(in.readString()).setLanguage(in.readString());
                PlayerInitParams p = b.build();
                p.offline = in.readInt() != 0;
                p.offlineId = in.readString();
                p.startPositionMs = in.readInt();
                return p;
            }

            @Override
            public PlayerInitParams[] newArray(int size) {
                return new PlayerInitParams[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(otp);
            out.writeString(playbackInfo);
            out.writeString(audioLanguage);
            out.writeInt(offline ? 1 : 0);
            out.writeString(offlineId);
            out.writeInt(startPositionMs);
        }

        public static final class Builder {
            final PlayerInitParams p = new PlayerInitParams();

            public Builder setOtp(String otp) {
                p.otp = otp;
                return this;
            }

            public Builder setPlaybackInfo(String playbackInfo) {
                p.playbackInfo = playbackInfo;
                return this;
            }

            public Builder setLanguage(String language) {
                p.audioLanguage = language;
                return this;
            }

            public PlayerInitParams build() {
                try {
                    p.videoId = VdoUtils.decodeVideoId(p.playbackInfo);
                } catch (Exception e) {
                    p.videoId = null;
                }
                return p;
            }
        }
    }
}
