/*
 * Pairs a name with an Android Bundle in final fields set once by the constructor, with no null
 * checks.
 */
package unnamed;

import android.os.Bundle;

public class PayloadBundle {

    public final String name;
    public final Bundle bundle;

    public PayloadBundle(String name, Bundle bundle) {
        this.name = name;
        this.bundle = bundle;
    }

    public String getName() {
        return name;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
