/*
 * Lets editor parts read shared state from the host: theme colors, edit configuration, base log
 * fields, and whether any image is a live photo.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import ctrip.base.ui.imageeditor.multipleedit.manager.CTMultipleImagesThemeColorManager;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;

import java.util.Map;

public interface ICTMultipleImagesEdit {

    public CTMultipleImagesThemeColorManager getThemeColorManager();

    public CTMultipleImagesEditConfig getImagesEditConfig();

    public Map<String, Object> getBaseLogMap();

    public boolean existLivePhoto();
}
