/*
 * An immutable Parcelable record of fifteen fields that serialises through ParcelWriter with a
 * numbered entry for each field. The first constructor checks that id is non-empty and turns an
 * empty name into null. The second constructor takes its arguments in the same order as the field
 * numbers 2 to 16 used by writeToParcel, and assigns them without any checks. CREATOR is a
 * CourseInfoCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class CachedDataParcel extends hu0 {

    public static final Parcelable.Creator<CachedDataParcel> CREATOR = new CourseInfoCreator();

    public final String id;

    public final String name;

    public final String description;

    public final long createdAt;

    public final String type;

    public final long startTime;

    public final long endTime;

    public final String token;

    public final boolean active;

    public final boolean enabled;

    public final String owner;

    public final long size;

    public final long count;

    public final int level;

    public final boolean flagged;

    public CachedDataParcel(String id, String name, String description,
                            long createdAt, String type, long startTime, long endTime,
                            String token, boolean active, boolean enabled,
                            String owner, long size, long count,
                            int level, boolean flagged) {
        // A non-empty id is required for instances built through this constructor; the
        // parcel-order constructor does not check it.
        Preconditions2.checkNotEmpty(id);
        this.id = id;
        // An empty name is stored as null, so readers only ever see null for "no name".
        this.name = TextUtils.isEmpty(name) ? null : name;
        this.description = description;
        this.createdAt = createdAt;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.token = token;
        this.active = active;
        this.enabled = enabled;
        this.owner = owner;
        this.size = size;
        this.count = count;
        this.level = level;
        this.flagged = flagged;
    }

    /**
     * This overload differs from the first only in argument order: createdAt comes after enabled
     * here, and the Java compiler tells the two apart by their parameter types.
     */
    public CachedDataParcel(String id, String name, String description,
                            String type, long startTime, long endTime,
                            String token, boolean active, boolean enabled,
                            long createdAt, String owner, long size,
                            long count, int level, boolean flagged) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.createdAt = createdAt;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.token = token;
        this.active = active;
        this.enabled = enabled;
        this.owner = owner;
        this.size = size;
        this.count = count;
        this.level = level;
        this.flagged = flagged;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each field is written under a fixed number between the header calls; the flags argument
        // is not used. Renumbering or reordering these calls changes the written format.
        int header = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeString(dest, 2, this.id, false);
        ParcelWriter.writeString(dest, 3, this.name, false);
        ParcelWriter.writeString(dest, 4, this.description, false);
        ParcelWriter.writeString(dest, 5, this.type, false);
        ParcelWriter.writeLong(dest, 6, this.startTime);
        ParcelWriter.writeLong(dest, 7, this.endTime);
        ParcelWriter.writeString(dest, 8, this.token, false);
        ParcelWriter.writeBoolean(dest, 9, this.active);
        ParcelWriter.writeBoolean(dest, 10, this.enabled);
        ParcelWriter.writeLong(dest, 11, this.createdAt);
        ParcelWriter.writeString(dest, 12, this.owner, false);
        ParcelWriter.writeLong(dest, 13, this.size);
        ParcelWriter.writeLong(dest, 14, this.count);
        ParcelWriter.writeInt(dest, 15, this.level);
        ParcelWriter.writeBoolean(dest, 16, this.flagged);
        ParcelWriter.finishObjectHeader(dest, header);
    }
}
