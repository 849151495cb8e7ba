/*
 * Collects device facts: the current UTC offset in minutes and a lowercase language-country tag,
 * both filled during component initialisation. It also reports whether the Google Play services
 * package is installed. The two getters call checkInitialized before reading. The package check
 * runs once, on first request, and its result is cached.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeviceMetadata extends InitializableComponent {
    public Boolean gmsInstalled;
    public long offsetMinutes;
    public String localeTag;

    public DeviceMetadata(AppComponent component) {
        super(component);
    }

    /**
     * The work runs during initialisation and always returns false, so both fields are set before
     * the getters are used.
     */
    @Override
    public final boolean shouldSkipInit() {
        Calendar calendar = Calendar.getInstance();
        // Fields 15 and 16 are Calendar.ZONE_OFFSET and DST_OFFSET in milliseconds, summed and
        // truncated to minutes. For example, 19800000 ms gives 330.
        this.offsetMinutes = TimeUnit.MINUTES.convert((long) (calendar.get(15) + calendar.get(16)), TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        String valueOf = String.valueOf(locale.getLanguage().toLowerCase(Locale.ENGLISH));
        String valueOf2 = String.valueOf(locale.getCountry().toLowerCase(Locale.ENGLISH));
        // The tag is language and country joined by a hyphen, for example "en-us". With no country
        // it ends in a bare hyphen, as in "en-".
        this.localeTag = new StringBuilder((valueOf.length() + 1) + valueOf2.length()).append(valueOf).append("-").append(valueOf2).toString();
        return false;
    }

    public final long getOffsetMinutes() {
        checkInitialized();
        return this.offsetMinutes;
    }

    public final String getLocaleTag() {
        checkInitialized();
        return this.localeTag;
    }

    /**
     * The first call sets the cache to false and changes it to true only if the package lookup
     * succeeds. A null PackageManager or NameNotFoundException therefore caches false. Later calls
     * ignore the context.
     */
    public final boolean isGmsInstalled(Context context) {
        if (this.gmsInstalled == null) {
            this.gmsInstalled = Boolean.valueOf(false);
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    packageManager.getPackageInfo("com.google.android.gms", 128);
                    this.gmsInstalled = Boolean.valueOf(true);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return this.gmsInstalled.booleanValue();
    }
}
