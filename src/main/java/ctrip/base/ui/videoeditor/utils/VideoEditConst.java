package ctrip.base.ui.videoeditor.utils;

import android.os.Environment;

import ctrip.base.ui.mediatools.util.CTMediaToolsFileStorageManagerUtil;

import java.io.File;

public class VideoEditConst {

    /**
     * Temp folder for video processing.
     */
    public static final String VIDEO_BASE_FOLDER;
    /**
     * Video recording temp folder.
     */
    public static final String VIDEO_RECORD_FOLDER_PRIVATE;
    /**
     * Public video recording folder under DCIM.
     */
    public static final String VIDEO_RECORD_FOLDER_PUBLIC;
    /**
     * Video recording temp folder prefix.
     */
    public static final String VIDEO_RECORD_PREFIX = "acme_";
    /**
     * Video comp temp folder.
     */
    public static final String VIDEO_COMP_FOLDER;
    /**
     * Video comp temp folder prefix.
     */
    public static final String VIDEO_COMP_PREFIX = "acme_";
    /**
     * Video cutting temp folder.
     */
    public static final String VIDEO_CUT_FOLDER;
    /**
     * Video cover image temp folder.
     */
    public static final String VIDEO_COVER_IMAGE_FOLDER;
    /**
     * Video cover image temp prefix.
     */
    public static final String VIDEO_COVER_IMAGE_PREFIX = "acme_";

    static {
        // The temp path is joined directly to "videos", so it is expected to end with a separator.
        // Every folder below ends with File.separator so callers can append file names. These are
        // evaluated once, at class load.
        String videoTempFolder = CTMediaToolsFileStorageManagerUtil.getTempMediaPath() + "videos" + File.separator;
        VIDEO_BASE_FOLDER = videoTempFolder;
        // The public folder is under the shared DCIM directory, not the app temp path.
        VIDEO_RECORD_FOLDER_PUBLIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Acme" + File.separator;
        VIDEO_RECORD_FOLDER_PRIVATE = videoTempFolder + "record" + File.separator;
        VIDEO_COMP_FOLDER = videoTempFolder + "comp" + File.separator;
        VIDEO_CUT_FOLDER = videoTempFolder + "cut" + File.separator;
        VIDEO_COVER_IMAGE_FOLDER = videoTempFolder + "cover_image" + File.separator;
    }
}
