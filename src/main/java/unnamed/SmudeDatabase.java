package unnamed;

import android.content.Context;

/* The name most callers use for the app database; the one instance is made by AttachmentRepository.getInstance. */
public class SmudeDatabase extends AttachmentRepository {
    public SmudeDatabase(Context context) {
        super(context);
    }

    public static SmudeDatabase getInstance(Context context) {
        return (SmudeDatabase) AttachmentRepository.getInstance(context);
    }
}
