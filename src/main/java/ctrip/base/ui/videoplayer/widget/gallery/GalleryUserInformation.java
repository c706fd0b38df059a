/*
 * Holds the data shown for one gallery user entry as a mutable bean: avatar and badge image URLs,
 * a name, a content string with its text and background colours, a praise count, a praise state,
 * an attention title and an avatar jump URL. It can be passed around either through Java
 * serialization or as an Android Parcelable. The Parcel constructor must read the fields in
 * exactly the order that writeToParcel writes them, so the two must always be changed together.
 */
package ctrip.base.ui.videoplayer.widget.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

/**
 * 相册信息
 */
@ProguardKeep
public class GalleryUserInformation implements Serializable, Parcelable {
    //点赞状态
    //点赞默认
    public static final int PRAISE_STATE_DEFAULT = 0;

    //点赞被未选中
    public static final int PRAISE_STATE_UNSELECTED = 1;

    //点赞被选中
    public static final int PRAISE_STATE_SELECTED = 2;

    private String avatarUrl;//头像url
    private String vFlagUrl; //v标识
    private String name; //用户名
    private String content; //期待等内容
    private String contentColor;
    private String contentBgColor;
    /**
     * The praise count is kept as a String, not a number, so it is parcelled with writeString and
     * no arithmetic is done on it here.
     */
    private String priseCount;
    /**
     * Starts at PRAISE_STATE_DEFAULT (0); the other constants are 1 and 2. setPraise stores any
     * int without checking it against these values.
     */
    private int praise = PRAISE_STATE_DEFAULT; //点赞状态
    private String attentionTitle;
    private String avatarJumpUrl;

    public GalleryUserInformation () {
    }

    /**
     * Reads the fields in the same sequence that writeToParcel writes them. The int praise sits
     * between contentBgColor and priseCount. If one read were moved, every field after it would
     * get the wrong value.
     */
    public GalleryUserInformation (Parcel in) {
        avatarUrl = in.readString ();
        vFlagUrl = in.readString ();
        name = in.readString ();
        content = in.readString ();
        contentColor = in.readString ();
        contentBgColor = in.readString ();
        praise = in.readInt ();
        priseCount = in.readString ();
        attentionTitle = in.readString ();
        avatarJumpUrl = in.readString ();
    }

    /**
     * The Parcelable mechanism uses this static CREATOR to rebuild instances and arrays.
     * createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<GalleryUserInformation> CREATOR = new Creator<GalleryUserInformation> () {
        @Override
        public GalleryUserInformation createFromParcel (Parcel in) {
            return new GalleryUserInformation (in);
        }

        @Override
        public GalleryUserInformation[] newArray (int size) {
            return new GalleryUserInformation[size];
        }
    };

    public String getAttentionTitle () {
        return attentionTitle;
    }

    public String getAvatarJumpUrl () {
        return avatarJumpUrl;
    }

    public String getAvatarUrl () {
        return avatarUrl;
    }

    public String getContent () {
        return content;
    }

    public String getContentBgColor () {
        return contentBgColor;
    }

    public String getContentColor () {
        return contentColor;
    }

    public String getName () {
        return name;
    }

    public int getPraise () {
        return praise;
    }

    public String getPriseCount () {
        return priseCount;
    }

    public String getVFlagUrl () {
        return vFlagUrl;
    }

    public void setAttentionTitle (String attentionTitle) {
        this.attentionTitle = attentionTitle;
    }

    public void setAvatarJumpUrl (String avatarJumpUrl) {
        this.avatarJumpUrl = avatarJumpUrl;
    }

    public void setAvatarUrl (String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setContent (String content) {
        this.content = content;
    }

    public void setContentBgColor (String contentBgColor) {
        this.contentBgColor = contentBgColor;
    }

    public void setContentColor (String contentColor) {
        this.contentColor = contentColor;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setPraise (int praise) {
        this.praise = praise;
    }

    public void setPriseCount (String priseCount) {
        this.priseCount = priseCount;
    }

    public void setVFlagUrl (String vFlagUrl) {
        this.vFlagUrl = vFlagUrl;
    }

    @Override
    public int describeContents () {
        // Returns 0 because only strings and an int are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeString (avatarUrl);
        dest.writeString (vFlagUrl);
        dest.writeString (name);
        dest.writeString (content);
        dest.writeString (contentColor);
        dest.writeString (contentBgColor);
        // praise is written as an int at this position to match the readInt in the Parcel
        // constructor; keep this slot aligned with it.
        dest.writeInt (praise);
        dest.writeString (priseCount);
        dest.writeString (attentionTitle);
        dest.writeString (avatarJumpUrl);
    }
}
