/*
 * Looks up the text for a string id in a given locale.
 */
package unnamed;

import java.util.Locale;

public interface LocalizedFormatter {
   String getLocalizedString(int id, Locale locale);
}
