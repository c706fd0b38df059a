/*
 * Describes one gallery entry: its image URLs, text, position within a group, and an optional
 * video or live model, panorama data and user information. fromJson and toJSon map a fixed set of
 * scalar keys. writeToParcel and CREATOR carry a different set that adds thumbImgPosition and
 * userInformation. Fields outside a given form come back as null or 0 after a round trip through
 * it. isLive and isVideo split entries that have a video model by its live flag.
 */
package ctrip.base.ui.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryUserInformation;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 某个图片的信息,包括:
 * <p>
 * name,名字
 * <p>
 * smallUrl,小图
 * <p>
 * largeUrl,图片高清版url
 * <p>
 * description,图片描述文字
 * <p>
 * titleJumpUrl,图片标题跳转链接
 */
public class ImageItem implements Parcelable, Serializable {
    public PanoramaConfig panoramaConfig;  //全景图相关数据

    /**
     * Live Media
     */
    public CTVideoPlayerModel videoPlayerModel;
    public CTVideoPlayerPagerParams videoPlayerModelParams;

    /**
     * 图片的名字
     */
    public String name;


    public String titleIconUrl;
    /**
     * 小图的url
     */
    public String smallUrl;
    /**
     * 大图的url
     */
    public String largeUrl;
    /**
     * 图片描述
     */
    public String description;
    /**
     * 类别
     */
    public String category;
    /**
     * 图片标题跳转链接
     */
    public String titleJumpUrl;

    public int mediaWidth;

    public int mediaHeight;
    // 底部webview链接
    public String bottomWebViewUrl;

    /**
     * 此图片所属的组id
     */
    public int groupId;

    /**
     * 在同一个组中的id
     */
    public int itemIdInGroup;

    /**
     * 这个组中的图片总数
     */
    public int groupCount;

    /**
     * Travels through the Parcel form but not through the JSON form.
     */
    public GalleryUserInformation userInformation;

    /**
     * Like userInformation, this is carried by the Parcel form only.
     */
    public ThumbImgPosition thumbImgPosition;

    public String ipInfo;

    /**
     * 高清原图地址
     */
    public String originUrl;

    /**
     * 原图大小：B
     */
    public long originImageSize;


    /**
     * Leaves every field null or 0; CREATOR starts from this and fills in the parceled fields.
     */
    public ImageItem() {

    }

    /**
     * Overwrites this item's fields in place and returns this, so it can be chained or used from
     * the constructor. Missing keys take the optString and optInt defaults, an empty string and 0,
     * and replace any earlier value. A null json throws inside the try and is caught, leaving the
     * fields untouched.
     */
    public ImageItem fromJson(JSONObject json) {
        try {
            this.name = json.optString("name");
            this.smallUrl = json.optString("smallUrl");
            this.largeUrl = json.optString("largeUrl");
            this.description = json.optString("description");
            this.category = json.optString("category");
            this.titleJumpUrl = json.optString("titleJumpUrl");
            this.groupId = json.optInt("groupId");
            this.itemIdInGroup = json.optInt("itemIdInGroup");
            this.groupCount = json.optInt("groupCount");
            this.originUrl = json.optString("originUrl");
            this.originImageSize = json.optLong("originImageSize");
            return this;
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }
    }

    public ThumbImgPosition getThumbImgPosition() {
        return thumbImgPosition;
    }

    /**
     * Live and video are exclusive: both need a video model, and its live flag decides which one
     * is true. An item with no model is neither.
     */
    public boolean isLive() {
        return this.videoPlayerModel != null &&
                this.videoPlayerModel.getIsLive();
    }

    public boolean isVideo() {
        return this.videoPlayerModel != null &&
                !this.videoPlayerModel.getIsLive();
    }

    /**
     * Builds a fresh object on each call. A null string field is left out, because org.json
     * removes a key that is put with a null value; the numeric fields always appear.
     */
    public JSONObject toJSon() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", this.name);
            json.put("titleIconUrl", this.titleIconUrl);
            json.put("smallUrl", this.smallUrl);
            json.put("largeUrl", this.largeUrl);
            json.put("description", this.description);
            json.put("category", this.category);
            json.put("titleJumpUrl", this.titleJumpUrl);
            json.put("groupId", this.groupId);
            json.put("itemIdInGroup", this.itemIdInGroup);
            json.put("groupCount", this.groupCount);
            json.put("originUrl", this.originUrl);
            json.put("originImageSize", this.originImageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Lists the same keys as toJSon, one name=value pair per line, with null fields printed as
     * null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("name=").append(name).append("\n")
                .append("titleIconUrl=").append(titleIconUrl).append("\n")
                .append("smallUrl=").append(smallUrl).append("\n")
                .append("largeUrl=").append(largeUrl).append("\n")
                .append("description=").append(description).append("\n")
                .append("category=").append(category).append("\n")
                .append("titleJumpUrl=").append(titleJumpUrl).append("\n")
                .append("groupId=").append(groupId).append("\n")
                .append("itemIdInGroup=").append(itemIdInGroup).append("\n")
                .append("groupCount=").append(groupCount).append("\n")
                .append("originUrl=").append(originUrl).append("\n")
                .append("originImageSize=").append(originImageSize).append("\n");
        return builder.toString();
    }


    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in CREATOR exactly, because Parcel fields are
     * read back by position. A new field has to be added at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.smallUrl);
        dest.writeString(this.largeUrl);
        dest.writeString(this.description);
        dest.writeString(this.category);
        dest.writeString(this.titleJumpUrl);
        dest.writeInt(this.groupId);
        dest.writeInt(this.itemIdInGroup);
        dest.writeInt(this.groupCount);
        // Nested objects are written with their own class tag, and a null value is allowed here.
        dest.writeParcelable(this.thumbImgPosition, flags);
        dest.writeParcelable(this.userInformation, flags);
        dest.writeString(this.originUrl);
        dest.writeLong(this.originImageSize);
    }

    public ImageItem(JSONObject json) {
        fromJson(json);
    }

    /**
     * Rebuilds an item from a parcel written by writeToParcel. The media, panorama, titleIconUrl,
     * size, webview and ipInfo fields stay at their defaults.
     */
    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {

        @Override
        public ImageItem createFromParcel(Parcel source) {
            ImageItem item = new ImageItem();
            item.name = source.readString();
            item.smallUrl = source.readString();
            item.largeUrl = source.readString();
            item.description = source.readString();
            item.category = source.readString();
            item.titleJumpUrl = source.readString();
            item.groupId = source.readInt();
            item.itemIdInGroup = source.readInt();
            item.groupCount = source.readInt();
            // Each nested object is read with its own class's loader so that its CREATOR can be
            // found.
            item.thumbImgPosition = source.readParcelable(ThumbImgPosition.class.getClassLoader());
            item.userInformation = source.readParcelable(GalleryUserInformation.class.getClassLoader());
            item.originUrl = source.readString();
            item.originImageSize = source
                    .readLong();
            return item;
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };


}
