/*
 * Saves a scroll position and fractional offset along with a view's parent state, so they can
 * survive being written to a Parcel and restored.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class ScrollSavedState extends View.BaseSavedState {
    public int position;
    public float offset;

    public int getPosition() {
        return position;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getOffset() {
        return offset;
    }

    public ScrollSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The super state is written first, then the int and then the float. The Parcel
        // constructor must read back in exactly this order, or the values come back misaligned.
        dest.writeInt(position);
        dest.writeFloat(offset);
    }

    public ScrollSavedState(Parcel in) {
        super(in);
        position = in.readInt();
        offset = in.readFloat();
    }

    /**
     * Android looks up this static CREATOR field when it recreates the state from a Parcel, and
     * each instance is built through the Parcel constructor.
     */
    public static final Parcelable.Creator<ScrollSavedState> CREATOR = new Parcelable.Creator<ScrollSavedState>() {
        @Override
        public ScrollSavedState createFromParcel(Parcel in) {
            return new ScrollSavedState(in);
        }

        @Override
        public ScrollSavedState[] newArray(int size) {
            return new ScrollSavedState[size];
        }
    };
}
