/* Stand-in for EventBus (obfuscated name a82); hands on to org.greenrobot.eventbus.EventBus:
 * b() = getDefault, b(subscriber) = register, c(subscriber) = unregister. */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class a82 {
    private static final a82 DEFAULT = new a82();

    public static a82 b() {
        return DEFAULT;
    }

    public void b(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void c(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
