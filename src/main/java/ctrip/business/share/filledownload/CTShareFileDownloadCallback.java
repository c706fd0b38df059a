package ctrip.business.share.filledownload;

import java.util.List;

/**
 * 文件下载结果回调
 */
public interface CTShareFileDownloadCallback {

    /**
     * @param filePathList 返回文件保存的路径
     */
    public void onResult(List<String> filePathList);

}
