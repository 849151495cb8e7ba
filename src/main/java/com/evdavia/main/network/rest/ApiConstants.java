/*
 * Holds the fixed values that ApiUtils.addHeaders puts on every API call. It also holds the
 * network timeout, preference keys, request field names, analytics event names and two parallel
 * payment gateway sets. Besides constants it keeps mutable static state that other classes share.
 * SMUDEUtils.updateToken fills the user's tokens and SMUDEUtils.clearSession empties them, and
 * ApiUtils.addHeaders reads them on every request. The remaining fields are screen flags and
 * welcome-notification data with no locking.
 */
package com.evdavia.main.network.rest;

import unnamed.EncryptionHelper;

/* API header names and values, analytics event names, payment parameters and run-time API state. */
public class ApiConstants {

    /**
     * Static fields initialize in textual order, and the YOUTUBE_DEBUG_KEY initializer below calls
     * this helper. So this field must stay above it, or it would still be null when that
     * initializer runs.
     */
    public static final EncryptionHelper encryptionHelper = new EncryptionHelper();

    // Key of the app's own AES storage/transport cipher (ApiKeyDecryptor, via SMUDEUtils.getApikey); stand-in setting.
    public static final String APP_CIPHER_KEY = "evdavia-stand-in-cipher-key";

    // request headers sent with every API call
    public static final String CLIENTID = "clientid";
    /**
     * Value of the clientid header on each request built by ApiUtils.build.
     */
    public static final String CLIENTID_VAL = "mapp.EvdaVia";
    public static final String APIKEY = "apikey";
    /**
     * Sent as the apikey header. It is a separate value from APP_CIPHER_KEY, which keys the AES
     * cipher.
     */
    public static final String APIKEY_VAL = "stand-in-api-key";
    public static final String INSTANCE_NAME = "instancename";
    /**
     * Returned by SMUDEUtils.getInstanceName and so sent as the instancename header.
     */
    public static final String INSTANCE_NAME_VALUE = "EVDAVIA";
    /**
     * In milliseconds. ApiUtils uses it for the connect, read and write timeouts, doubled to 60000
     * ms for the V2 adapter. SMUDEUtils.updateToken waits this long for the sign-in reply.
     */
    public static final int MAX_NETWORK_TIMEOUT = 30000;

    // tokens of the signed-in user (also kept in prefs AppConstants.ACCESS_TOKEN / REFRESH_TOKEN)
    public static String ACCESSTOKENVAL = "";
    /**
     * Sent only together with a non-empty access token. When the in-memory access token is empty,
     * ApiUtils falls back to both stored preferences together.
     */
    public static String REFRESHTOKENVAL = "";
    /**
     * Holds the expires_in field of the last sign-in reply as text, or "" when the reply lacks it.
     * Only updateToken sets it, and it is not stored in preferences.
     */
    public static String ACCESSTOKENDURATION = "";

    // preference keys for the course book settings
    public static final String REGISTRY_KEY = "PREF_COURSEBOOK_PROGRESS_TYPE";
    public static final String CONTENT_PROGRESS_CALCULATE_TYPE = "PREF_CONTENT_PROGRESS_CRITERIA";
    public static final String PROGRESS_CRITERIA = "PREF_PROGRESS_CRITERIA";

    // request fields
    public static final String ksmsFIELD_DOMAIN_ID = "domainid";
    public static final String ksmsFIELD_IS_TOURNAMENT = "istournament";
    public static final String ksmsFIELD_QPTYPE_ID = "qptypeid";

    // analytics event names
    public static final String EVENT_NAME_LOGIN = "Login";
    /**
     * Passed to SMUDEUtils.myEvent and its variants, which write the name to the log.
     */
    public static final String EVENT_NAME_MENU = "Menu";
    public static final String EVENT_NAME_LEARN = "Learn";
    public static final String EVENT_NAME_QUIZ = "Quiz";
    public static final String EVENT_NAME_SEARCH = "Search";
    public static final String EVENT_NAME_HELPDESK = "Helpdesk";
    public static final String EVENT_NAME_MESSAGES = "Messages";
    public static final String EVENT_NAME_MYEXAM = "MyExam";
    public static final String EVENT_NAME_TOURNAMENT = "Tournament";
    public static final String EVENT_NAME_USER_PROFILE = "UserProfile";
    /**
     * Footer names go through myEventForFooterAndBurgerMenuItems together with an action string.
     */
    public static final String EVENT_NAME_FOOTER_FRAGMENT_HOME = "Footer_Home";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_LEARN = "Footer_Learn";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_QUIZ = "Footer_Quiz";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_HELPDESK = "Footer_Helpdesk";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_SEARCH = "Footer_Search";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_MORE = "Footer_More";

    // run-time state
    public static boolean burger_menu_items_clicked = false;
    /**
     * Plain mutable statics shared between screens. They are not synchronized and return to these
     * defaults whenever the process restarts.
     */
    public static boolean IS_PUSHREDIRECTION_ACTIVITY_INFOREGROUND = false;
    public static String FA_TITLE_NAME = "";
    public static String SUMMARY_CARD_ID = "";
    public static String Quiz_KEY = "";
    /**
     * The welcome notification's title, body and id start as false, empty and 0 until something
     * sets them.
     */
    public static boolean Welcome_Notification_Recieved = false;
    public static String WelcomeTitle = "";
    public static String WelcomeBody = "";
    public static int WelcomeMessageID = 0;

    // YouTube player key, passed through encryptionHelper.decrypt by the players (stand-in key)
    public static final String YOUTUBE_DEBUG_KEY = encryptionHelper.encrypt("stand-in-youtube-key");

    // payment gateway parameters: test (no prefix) and production (MSBUSE_) sets, stand-in values
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    /**
     * Kept as text, like every gateway parameter here.
     */
    public static final String TXNSCAMT = "0";
    public static final String LOGIN_ID = "YOUR_MERCHANT_ID";
    public static final String PASSWORD = "YOUR_MERCHANT_PASSWORD";
    public static final String PROD_ID = "YOUR_PRODUCT_ID";
    public static final String TXNCURR = "INR";
    public static final String CLIENTCODE = "YOUR_CLIENT_CODE";
    public static final String CUSTACC = "YOUR_CUSTOMER_ACCOUNT";
    public static final String SIGNATURE_REQUEST = "YOUR_REQUEST_HASH_KEY";
    public static final String SIGNATURE_RESPONSE = "YOUR_RESPONSE_HASH_KEY";
    public static final String RU = "https://payment.atomtech.in/mobilesdk/param";
    /**
     * The production set mirrors the test set field by field under the MSBUSE_ prefix, so a field
     * added to one set needs its counterpart in the other.
     */
    public static final String MSBUSE_MERCHANT_ID = "YOUR_PROD_MERCHANT_ID";
    public static final String MSBUSE_TXNSCAMT = "0";
    public static final String MSBUSE_LOGIN_ID = "YOUR_PROD_MERCHANT_ID";
    public static final String MSBUSE_PASSWORD = "YOUR_PROD_MERCHANT_PASSWORD";
    public static final String MSBUSE_PROD_ID = "YOUR_PROD_PRODUCT_ID";
    public static final String MSBUSE_TXNCURR = "INR";
    public static final String MSBUSE_CLIENTCODE = "YOUR_PROD_CLIENT_CODE";
    public static final String MSBUSE_CUSTACC = "YOUR_PROD_CUSTOMER_ACCOUNT";
    public static final String MSBUSE_SIGNATURE_REQUEST = "YOUR_PROD_REQUEST_HASH_KEY";
    public static final String MSBUSE_SIGNATURE_RESPONSE = "YOUR_PROD_RESPONSE_HASH_KEY";
    public static final String MSBUSE_RU = "https://payment.atomtech.in/mobilesdk/param";
}
