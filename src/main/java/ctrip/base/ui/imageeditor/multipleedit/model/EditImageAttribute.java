/*
 * Holds editing status for one image: the path it was initialised from, plus three flags that are
 * false until set.
 */
package ctrip.base.ui.imageeditor.multipleedit.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

/**
 * Serializable, but the image model keeps it in a transient field, so its values are not carried
 * through Java serialization of that model.
 */
@ProguardKeep
public class EditImageAttribute implements Serializable {
    private String initImagePath;
    private boolean isBlank;
    private boolean isErrorLoad;
    private boolean isDataComplete;


    public String getInitImagePath() {
        return initImagePath;
    }

    public boolean isBlank() {
        return isBlank;
    }

    public boolean isDataComplete() {
        return isDataComplete;
    }

    public boolean isErrorLoad() {
        return isErrorLoad;
    }

    public void setBlank(boolean blank) {
        isBlank = blank;
    }

    public void setDataComplete(boolean dataComplete) {
        isDataComplete = dataComplete;
    }

    public void setErrorLoad(boolean errorLoad) {
        isErrorLoad = errorLoad;
    }

    public void setInitImagePath(String initImagePath) {
        this.initImagePath = initImagePath;
    }
}
