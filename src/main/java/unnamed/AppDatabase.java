package unnamed;

import android.content.Context;

/* A name some screens use for the app database; AppDatabase.getInstance is AttachmentRepository.getInstance. */
public class AppDatabase extends AttachmentRepository {
    AppDatabase(Context context) {
        super(context);
    }
}
