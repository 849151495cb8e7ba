/*
 * Holds the two device-type strings, "mobile" and "tablet", as shared constants.
 */
package libs.evdavia.com.utils;

public class AppConstants {

    public static final String ksmsDEVICE_TYPE_MOBILE = "mobile";

    public static final String ksmsDEVICE_TYPE_TABLET = "tablet";
}
