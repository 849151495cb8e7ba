/*
 * Immutable value with a title, subtitle, enabled flag and priority that can be passed between
 * Android components as a Parcelable. The fields are written to and read from a parcel in one
 * fixed order, and equality and hashing cover all four. The nested Builder copies an existing
 * instance's values so that single fields can be changed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ClipMeta implements Parcelable {
    /**
     * Shared instance built by the no-arg constructor, so its title and subtitle are null passed
     * through nullToEmpty.
     */
    public static final ClipMeta EMPTY = new ClipMeta();
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final int priority;

    public static final Creator<ClipMeta> CREATOR = new Creator<ClipMeta>() {
        @Override
        public ClipMeta createFromParcel(Parcel parcel) {
            return new ClipMeta(parcel);
        }

        @Override
        public ClipMeta[] newArray(int i) {
            return new ClipMeta[i];
        }
    };

    public ClipMeta() {
        this(null, null, false, 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two strings, a boolean
     * through ParcelHelper, then an int. Changing only one side misaligns every later field.
     */
    public ClipMeta(Parcel parcel) {
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.enabled = ParcelHelper.readBoolean(parcel);
        this.priority = parcel.readInt();
    }

    public ClipMeta(String title, String subtitle, boolean enabled, int priority) {
        this.title = ParcelHelper.nullToEmpty(title);
        this.subtitle = ParcelHelper.nullToEmpty(subtitle);
        this.enabled = enabled;
        this.priority = priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            ClipMeta clipMeta = (ClipMeta) obj;
            return TextUtils.equals(this.title, clipMeta.title) && TextUtils.equals(this.subtitle, clipMeta.subtitle) && this.enabled == clipMeta.enabled && this.priority == clipMeta.priority;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the fields with multiplier 31. For null strings, false and priority 0, this gives
        // ((31*31)*31)*31 = 923521.
        return (((((((this.title == null ? 0 : this.title.hashCode()) + 31) * 31) + (this.subtitle != null ? this.subtitle.hashCode() : 0)) * 31) + (this.enabled ? 1 : 0)) * 31) + this.priority;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        ParcelHelper.writeBoolean(parcel, this.enabled);
        parcel.writeInt(this.priority);
    }

    public static class Builder {
        public boolean enabled;
        public int level;
        public String subtitle;
        public String title;

        public Builder(ClipMeta clipMeta) {
            this.title = clipMeta.title;
            this.subtitle = clipMeta.subtitle;
            this.enabled = clipMeta.enabled;
            // The builder's level field carries the source's priority.
            this.level = clipMeta.priority;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }
    }
}
