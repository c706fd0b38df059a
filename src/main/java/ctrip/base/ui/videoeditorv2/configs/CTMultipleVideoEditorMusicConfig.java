package ctrip.base.ui.videoeditorv2.configs;

import java.io.Serializable;

/**
 * Music settings: the tip shown over the music button when the editor opens (none when empty).
 */
public class CTMultipleVideoEditorMusicConfig implements Serializable {

    /**
     * Null until set; an empty value shows no tip.
     */
    private String tipToast;

    public String getTipToast() {
        return tipToast;
    }

    public void setTipToast(String tipToast) {
        this.tipToast = tipToast;
    }
}
