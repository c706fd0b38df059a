package ctrip.base.ui.mediatools.util;

import ctrip.base.ui.imageeditor.styleimpl.permission.CTargetSDKAdapterUtil;

/**
 * The media tools' name for the device/target SDK checks; they are the image editor's
 * {@link CTargetSDKAdapterUtil} ones.
 */
public class CTMediaToolsTargetSDKAdapterUtil extends CTargetSDKAdapterUtil {
}
