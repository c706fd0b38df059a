/*
 * Holds the editor's opening settings as a plain bean that Java serialization can write out as one
 * object. Each getter returns the stored reference and each setter stores the one it is given,
 * with no copying or checks. A list changed by the caller after it is set therefore changes this
 * config too. Fields that are never set stay null, or 0 for themeColorType.
 */
package ctrip.base.ui.videoeditorv2;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.videoeditorv2.acitons.filter.data.VideoFilterDataModel;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorMusicDataModel;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorClipConfig;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorCoverConfig;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorMusicConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the video editor is opened with: the assets, the trim limits, the current cover, the music
 * settings, earlier music, filter and sticker choices to restore, the theme (1 green, else blue),
 * and the caller's business type, extra log data, source and page id for logging.
 */
public class CTMultipleVideoEditorConfig implements Serializable {

    /**
     * Typed as the List interface, so serializing the config works only if the list given here is
     * itself Serializable, such as an ArrayList. Any other list type makes serialization fail with
     * NotSerializableException.
     */
    private List<CTMultipleVideoEditorAssetItem> assets;
    /**
     * Null until set. A new CTMultipleVideoEditorClipConfig starts at a minimum of 1 and a maximum
     * of 0, and a maximum below 1 means no limit.
     */
    private CTMultipleVideoEditorClipConfig clip;
    /**
     * A negative coverTime in this cover marks an album pick rather than a frame of the video.
     */
    private CTMultipleVideoEditorCoverConfig cover;
    private CTMultipleVideoEditorMusicConfig music;
    private CTMultipleVideoEditorMusicDataModel musicData;
    private VideoFilterDataModel filterData;
    /**
     * Typed as ArrayList rather than List, so the stored list is always of a Serializable class.
     */
    private ArrayList<StickerItemPropertyModel> stickers;
    /**
     * Left unset it is 0, which is not 1 and so gives the blue theme.
     */
    private int themeColorType;
    /**
     * This field and the three strings after it are null unless set; nothing here checks them.
     */
    private String biztype;
    private String ext;
    private String source;
    private String pageId;

    public List<CTMultipleVideoEditorAssetItem> getAssets() {
        return assets;
    }

    public void setAssets(List<CTMultipleVideoEditorAssetItem> assets) {
        this.assets = assets;
    }

    public CTMultipleVideoEditorClipConfig getClip() {
        return clip;
    }

    public void setClip(CTMultipleVideoEditorClipConfig clip) {
        this.clip = clip;
    }

    public CTMultipleVideoEditorCoverConfig getCover() {
        return cover;
    }

    public void setCover(CTMultipleVideoEditorCoverConfig cover) {
        this.cover = cover;
    }

    public CTMultipleVideoEditorMusicConfig getMusic() {
        return music;
    }

    public void setMusic(CTMultipleVideoEditorMusicConfig music) {
        this.music = music;
    }

    public CTMultipleVideoEditorMusicDataModel getMusicData() {
        return musicData;
    }

    public void setMusicData(CTMultipleVideoEditorMusicDataModel musicData) {
        this.musicData = musicData;
    }

    public VideoFilterDataModel getFilterData() {
        return filterData;
    }

    public void setFilterData(VideoFilterDataModel filterData) {
        this.filterData = filterData;
    }

    public ArrayList<StickerItemPropertyModel> getStickers() {
        return stickers;
    }

    public void setStickers(ArrayList<StickerItemPropertyModel> stickers) {
        this.stickers = stickers;
    }

    public int getThemeColorType() {
        return themeColorType;
    }

    public void setThemeColorType(int themeColorType) {
        this.themeColorType = themeColorType;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
