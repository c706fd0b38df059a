/*
 * Serializable bean for one music entry, parsed from JSON by fastjson and also used as its own
 * download parameter. The download URL is the url field, and the target folder is a shared music
 * directory constant. The two inner fields hold local state set after selection, and their getters
 * are excluded from JSON serialization.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadConst;
import ctrip.base.ui.videoeditorv2.filedownload.ICTVideoEditorFileDownLoadParam;
import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class MusicItemModel implements Serializable, ICTVideoEditorFileDownLoadParam<MusicItemModel> {
    private String id;
    private String name;
    private String url;
    /**
     * Track length as parsed from the config. Nothing in this model checks its unit or range.
     */
    private long duration;

    /**
     * Local file path of the downloaded track. MusicPlayerWidget.setMusicItemModel writes it onto
     * the model, so the list entry itself carries the path afterwards.
     */
    private String innerMusicPath;
    /**
     * True for the entry that means no music. The widget then shows its default label, and the
     * dialog hides the cut button and greys out the volume button.
     */
    private boolean innerIsNoMusic;

    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    @JSONField(serialize = false)
    public String getInnerMusicPath() {
        return innerMusicPath;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @JSONField(serialize = false)
    public boolean isInnerIsNoMusic() {
        return innerIsNoMusic;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInnerIsNoMusic(boolean innerIsNoMusic) {
        this.innerIsNoMusic = innerIsNoMusic;
    }

    public void setInnerMusicPath(String innerMusicPath) {
        this.innerMusicPath = innerMusicPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String fetchDownLoadDirPath() {
        return CTVideoEditorFileDownLoadConst.MUSIC_DOWNLOAD_DIR_PATH;
    }

    @Override
    public String fetchDownLoadUrl() {
        return this.url;
    }

    @Override
    public MusicItemModel fetchInstanceModel() {
        return this;
    }
}
