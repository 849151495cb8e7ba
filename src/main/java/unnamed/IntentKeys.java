package unnamed;

public class IntentKeys {

    public static boolean isOfflineMode = false;

    public static String startTimeKey = "starttime";
    public static Boolean isSynced;
    public static Boolean isReviewed;
    public static Boolean isCached;
    public static Boolean isHidden;
    public static Boolean isTimerRunning = false;
    public static Boolean isSubmitted = false;
    public static Boolean isLocked = false;
    public static Boolean isCompleted = false;
    public static Boolean isSkipped = false;
    public static Boolean isRetried = false;
    public static Boolean isPaused = false;
    public static String contentPathKey = "content_path";
    public static String contentPathAltKey = "contentpath";
    public static String moduleIdKey = "moduleId";
    public static String ciIdKey = "ciId";
    public static String sectionDisplayNameKey = "sectionDisplayName";
    public static String leIdKey = "leId";
    public static int platformType = 2;
    public static String platformName = "Android";
    public static String appName = "MobileApp";
    public static String totalTimeSpentKey = "totaltimespend";
    public static Boolean isUploading = false;
    public static Boolean isEnabled = false;
    public static Boolean isMuted = false;
    public static Boolean isSaved = false;
    public static Boolean isReset = false;
    public static Boolean isShown = false;

}
