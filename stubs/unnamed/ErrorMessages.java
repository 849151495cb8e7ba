// Stand-in for the VdoCipher player SDK's error-message table (renamed).
package unnamed;

public final class ErrorMessages {
    public static String getMessage(int code) {
        if (code == 1220) return "No supported stream for this device";
        if (code == 3100) return "Invalid media metadata";
        if (code == 4101) return "Invalid playback parameters";
        if (code >= 5110 && code < 5140) return "Network error while loading the video";
        if (code >= 6100 && code < 6200) return "Playback error";
        return "Error " + code;
    }

    public static String messageFor(int code) {
        return getMessage(code);
    }
}
