/*
 * Fixed download directories, each ending in a separator: filters under the editor root's
 * editor/filter, music under the music root's musics.
 */
package ctrip.base.ui.videoeditorv2.filedownload;

import java.io.File;

import unnamed.EditorDirs;

public class CTVideoEditorFileDownLoadConst {

    // 滤镜下载后的文件目录
    public static final String FILTER_DOWNLOAD_DIR_PATH = EditorDirs.getRootDir()
            + "editor" + File.separator + "filter" + File.separator;
    // 音频下载后的文件目录
    public static final String MUSIC_DOWNLOAD_DIR_PATH = EditorDirs.getMusicRootDir()
            + "musics" + File.separator;
}
