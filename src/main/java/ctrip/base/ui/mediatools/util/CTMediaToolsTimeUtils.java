package ctrip.base.ui.mediatools.util;

import ctrip.business.pic.album.utils.TimeUtils;

/**
 * The media tools' name for the time formatting helpers; they are the album's {@link TimeUtils}
 * ones.
 */
public class CTMediaToolsTimeUtils extends TimeUtils {
}
