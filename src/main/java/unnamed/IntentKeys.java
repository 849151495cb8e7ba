/*
 * Process-wide static holder for intent-extra and preference key names plus mutable UI and
 * navigation flags shared across screens. Every field is static, so values last for the process
 * lifetime and any class can read or change them. The many final aliases share one string each, so
 * sender and receiver agree whichever alias they use.
 */
package unnamed;

public class IntentKeys {

    public static boolean isOfflineMode = false;

    public static String startTimeKey = "starttime";
    /**
     * isSynced, isReviewed, isCached and isHidden have no initializer and stay null until
     * assigned, so unboxing them in a condition before that throws NullPointerException.
     */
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
    /**
     * Two spellings of the content path key exist; a reader must look up the same one the writer
     * used.
     */
    public static String contentPathKey = "content_path";
    public static String contentPathAltKey = "contentpath";
    public static String moduleIdKey = "moduleId";
    public static String ciIdKey = "ciId";
    public static String sectionDisplayNameKey = "sectionDisplayName";
    public static String leIdKey = "leId";
    /**
     * platformType and platformName are mutable statics, not constants. ACCESS_TYPE copies
     * platformName once at class initialization, so later changes to platformName do not reach it.
     */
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

    // start time of the current content access: one preference ("starttime", as startTimeKey) read back by ProgressCalculationUtil
    public static final String TIMESTAMP_PREF = "starttime", LAST_ACCESS_TIME = TIMESTAMP_PREF, LAST_ACCESS_TIME_KEY = TIMESTAMP_PREF,
            LAST_SYNC_KEY = TIMESTAMP_PREF, SESSION_TIME = TIMESTAMP_PREF, summaryStartTime = TIMESTAMP_PREF;
    // values of the sync rows' useragent and host columns
    public static final String ACCESS_TYPE = platformName, ACCESS_MODE = "mobile";
    // intent extras naming the content being opened (one name per id, whichever constant the sender and receiver use)
    public static final String MODULE_ID = "moduleId", MODULE_ID_KEY = MODULE_ID, MODULE_SERVER_ID = MODULE_ID;
    /**
     * Four names with one value; changing the literal changes every alias at once.
     */
    public static final String ELEMENT_ID = "elementId", ELEMENT_ID_KEY = ELEMENT_ID, ELEMENT_SERVER_ID = ELEMENT_ID, itemIdKey = ELEMENT_ID;
    /**
     * All five names resolve to "communityId", so extras put under different aliases in one Intent
     * overwrite each other.
     */
    public static final String COMMUNITY_ID = "communityId", COMMUNITY_ID_KEY = COMMUNITY_ID, TOPIC_ID = COMMUNITY_ID,
            SECTION_SERVER_ID = COMMUNITY_ID, courseIdKey = COMMUNITY_ID;
    /**
     * Unlike the grouped aliases, these three are distinct keys.
     */
    public static final String FILE_URL_KEY = "fileUrl", FILE_URI = "fileUri", COURSE_URL = "courseUrl";
    // navigation and push-handling state
    public static boolean noPayloadReceived, pushNotificationShown, pushRedirectPending, messageReceived, errorPending, hasError, openHomeOnBack, hasPendingError, pushPending, notificationPending, updateResponsePending, pushPayloadPending, redirectPending, ntypePending, offlineFlag, loginClicked, signinFlag, returnToHome, SHOW_ERRORS, returnToSectionPage, openedFromNotification, fromNotification, showErrorFlag, isPushVisible, isAppActive, isNotificationHandled, isDynamicLinkHandled, isFileOpened, isHtmlOpening, isPdfOpening, isVideoOpening, isSummaryOpening, isImageOpening, isWebLinkOpening, isSurveyOpening, openHomeOnExit, hideSelfTest;

}
