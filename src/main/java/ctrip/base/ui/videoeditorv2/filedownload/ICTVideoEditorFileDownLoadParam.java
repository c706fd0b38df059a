/*
 * Gives a download's URL, target folder, and the model returned to its listener.
 */
package ctrip.base.ui.videoeditorv2.filedownload;

public interface ICTVideoEditorFileDownLoadParam<T> {

    // 下载的网络地址
    String fetchDownLoadUrl();

    // 下载的本地文件夹路径
    String fetchDownLoadDirPath();

    T fetchInstanceModel();
}
