package ctrip.base.ui.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import ctrip.foundation.ProguardKeep;

/**
 * Where the thumbnail a gallery was opened from sits on screen (left/top and size, in px), and the
 * picture's own width and height, so the big picture can zoom out of it and back into it.
 * The field names are kept as the callers spell them.
 */
@ProguardKeep
public class ThumbImgPosition implements Parcelable {
    public int leftX;
    public int leftY;
    public int widght;
    public int height;
    public int relwidght;
    public int relHeight;

    public ThumbImgPosition() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must go into
     * both at the same place.
     */
    protected ThumbImgPosition(Parcel in) {
        leftX = in.readInt();
        leftY = in.readInt();
        widght = in.readInt();
        height = in.readInt();
        relwidght = in.readInt();
        relHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(leftX);
        dest.writeInt(leftY);
        dest.writeInt(widght);
        dest.writeInt(height);
        dest.writeInt(relwidght);
        dest.writeInt(relHeight);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors.
        return 0;
    }

    public static final Creator<ThumbImgPosition> CREATOR = new Creator<ThumbImgPosition>() {
        @Override
        public ThumbImgPosition createFromParcel(Parcel in) {
            return new ThumbImgPosition(in);
        }

        @Override
        public ThumbImgPosition[] newArray(int size) {
            return new ThumbImgPosition[size];
        }
    };
}
