/*
 * Carries one map point between components as a Parcelable: latitude and longitude, title,
 * subtitle, custom text, a callback string and a coordinate type that defaults to "gcj02".
 * writeToParcel and CREATOR handle the same seven fields in the same order.
 */
package ctrip.business.map;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleMapItemInfo implements Parcelable {

    public double latitude;

    public double longitude;

    public String title;

    public String subTitle;

    public String customContent;

    public String callBack;

    /**
     * Only a new object starts with this default; a parcel overwrites it with the stored value,
     * even null.
     */
    public String coorType = "gcj02";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel: the two doubles first,
        // then the five strings.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(customContent);
        dest.writeString(callBack);
        dest.writeString(coorType);
    }

    /**
     * 可以通过此对象，重建SimpleMapItemInfo.
     */
    public static final Creator<SimpleMapItemInfo> CREATOR = new Creator<SimpleMapItemInfo>() {

        @Override
        public SimpleMapItemInfo createFromParcel(Parcel source) {
            // Reads the fields back in exactly the order writeToParcel wrote them, so adding a
            // field means changing both places the same way.
            SimpleMapItemInfo ret = new SimpleMapItemInfo();
            ret.latitude = source.readDouble();
            ret.longitude = source.readDouble();
            ret.title = source.readString();
            ret.subTitle = source.readString();
            ret.customContent = source.readString();
            ret.callBack = source.readString();
            ret.coorType = source.readString();
            return ret;
        }

        @Override
        public SimpleMapItemInfo[] newArray(int size) {
            return new SimpleMapItemInfo[size];
        }

    };
}
