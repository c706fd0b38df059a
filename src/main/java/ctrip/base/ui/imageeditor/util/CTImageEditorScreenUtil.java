package ctrip.base.ui.imageeditor.util;

import ctrip.base.ui.mediatools.util.CTMediaToolsScreenUtil;

/**
 * The image editor's name for the screen helpers; they are the media tools'
 * {@link CTMediaToolsScreenUtil} ones.
 */
public class CTImageEditorScreenUtil extends CTMediaToolsScreenUtil {
}
