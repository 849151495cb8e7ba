/*
 * Static helpers that cast an Object to MediaSession.QueueItem and return its queue id or its
 * description.
 */
package unnamed;

import android.media.session.MediaSession;

public class QueueItemHelper {

    public static long getQueueId2(Object object) {
        return ((MediaSession.QueueItem) object).getQueueId();
    }

    public static Object getDescription2(Object object) {
        return ((MediaSession.QueueItem) object).getDescription();
    }

}
