/*
 * Holds four string values for an edited image (the edited path, the original path, the remote
 * path and the Lbs JSON string) and makes them Parcelable so they can travel in an Intent or
 * Bundle. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because a Parcel stores values by position and not by name. The no-argument constructor and the
 * setters build an instance in code, while CREATOR rebuilds one from a Parcel.
 */
package ctrip.business.pic.edit.data;

import android.os.Parcel;
import android.os.Parcelable;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CTImageEditImageModel implements Parcelable {
    public static final String TAG = "CTImageEditImageModel";

    private String mEditImagePath;
    private String mOrgImagePath;
    private String mRemoteImagePath;
    private String mLbsJsonString;

    /**
     * CREATOR is the static factory that Parcelable requires. createFromParcel hands the Parcel to
     * the reading constructor. newArray returns an array of the given size whose slots are all
     * null.
     */
    public static final Creator<CTImageEditImageModel> CREATOR = new Creator<CTImageEditImageModel>() {
        @Override
        public CTImageEditImageModel createFromParcel(Parcel source) {
            return new CTImageEditImageModel(source);
        }

        @Override
        public CTImageEditImageModel[] newArray(int size) {
            return new CTImageEditImageModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object writes no file descriptors into the Parcel.
        return 0;
    }

    public String getEditImagePath() {
        return mEditImagePath;
    }

    public String getLbsJsonString() {
        return mLbsJsonString;
    }

    public String getOrgImagePath() {
        return mOrgImagePath;
    }

    public String getRemoteImagePath() {
        return mRemoteImagePath;
    }

    public void setEditImagePath(String mEditImagePath) {
        this.mEditImagePath = mEditImagePath;
    }

    public void setLbsJsonString(String mLbsJsonString) {
        this.mLbsJsonString = mLbsJsonString;
    }

    public void setOrgImagePath(String mOrgImagePath) {
        this.mOrgImagePath = mOrgImagePath;
    }

    public void setRemoteImagePath(String mRemoteImagePath) {
        this.mRemoteImagePath = mRemoteImagePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (edit, org, remote, Lbs) must match the read order in the Parcel
        // constructor; swapping two lines here would silently swap those values when the object is
        // read back.
        dest.writeString(mEditImagePath);
        dest.writeString(mOrgImagePath);
        dest.writeString(mRemoteImagePath);
        dest.writeString(mLbsJsonString);
    }

    /**
     * Reads in the same order writeToParcel wrote; a new field must be added at the same position
     * in both methods.
     */
    public CTImageEditImageModel(Parcel in) {
        this.mEditImagePath = in.readString();
        this.mOrgImagePath = in.readString();
        this.mRemoteImagePath = in.readString();
        this.mLbsJsonString = in.readString();
    }

    /**
     * All four fields stay null until their setters are called.
     */
    public CTImageEditImageModel() {
    }
}
