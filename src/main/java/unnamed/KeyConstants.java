package unnamed;

import com.evdavia.main.network.rest.ApiConstants;

/* Key of the profile values stored encrypted in the user table (the app cipher key). */
public class KeyConstants {

    public static final String profileKey = ApiConstants.APP_CIPHER_KEY;
}
