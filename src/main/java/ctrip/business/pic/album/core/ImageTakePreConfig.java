package ctrip.business.pic.album.core;

import java.io.Serializable;

/**
 * Options of the preview shown after taking a photo: the text of its finish button.
 */
public class ImageTakePreConfig implements Serializable {

    /**
     * Stays null unless set.
     */
    private String finishText;

    public String getFinishText() {
        return finishText;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }
}
