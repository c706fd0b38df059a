/*
 * Describes the source of an image edit: an original path, a remote path and an Lbs JSON string,
 * any of which may be null, with no Parcel support. fromImageModel copies three of
 * CTImageEditImageModel's fields and drops its edit path. fromPath wraps only an original path.
 */
package ctrip.business.pic.edit.data;

import androidx.annotation.Nullable;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CTImageEditSourceItem {
    @Nullable
    private String remoteImagePath;
    @Nullable
    private String orgImagePath;
    @Nullable
    private String lbsJsonString;

    @Nullable
    public static CTImageEditSourceItem fromImageModel(@Nullable CTImageEditImageModel model) {
        // A null model gives a null item rather than an empty one, so callers must check the
        // result.
        if (model == null) return null;
        CTImageEditSourceItem result = new CTImageEditSourceItem();
        result.setOrgImagePath(model.getOrgImagePath());
        result.setRemoteImagePath(model.getRemoteImagePath());
        result.setLbsJsonString(model.getLbsJsonString());
        return result;
    }

    /**
     * Unlike fromImageModel, this never returns null; a null path yields an item whose three
     * fields are all null.
     */
    public static CTImageEditSourceItem fromPath(@Nullable String orgImagePath) {
        return new CTImageEditSourceItem(orgImagePath);
    }

    @Nullable
    public String getLbsJsonString() {
        return lbsJsonString;
    }

    @Nullable
    public String getOrgImagePath() {
        return orgImagePath;
    }

    @Nullable
    public String getRemoteImagePath() {
        return remoteImagePath;
    }

    public void setLbsJsonString(@Nullable String lbsJsonString) {
        this.lbsJsonString = lbsJsonString;
    }

    public void setOrgImagePath(@Nullable String orgImagePath) {
        this.orgImagePath = orgImagePath;
    }

    public void setRemoteImagePath(@Nullable String remoteImagePath) {
        this.remoteImagePath = remoteImagePath;
    }

    public CTImageEditSourceItem(@Nullable String orgImagePath) {
        this.orgImagePath = orgImagePath;
    }

    public CTImageEditSourceItem() {
    }
}
