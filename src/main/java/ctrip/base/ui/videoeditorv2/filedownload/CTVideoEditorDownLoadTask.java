/*
 * Downloads one URL's file on a worker thread, reusing a finished copy if one exists. run works
 * out the final path from the directory and URL, streams the body into a sibling ".download" file
 * through downloadToTempFile, then renames it into place. Afterwards it drops its entry from the
 * manager's task map and hands the listener the param's model plus the final path, or null on any
 * failure.
 */
package ctrip.base.ui.videoeditorv2.filedownload;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CTVideoEditorDownLoadTask implements Runnable {

    /**
     * Read once in the constructor and used as the manager's map key, so removeTask clears the
     * same entry that was added.
     */
    public String url;

    public ICTVideoEditorFileDownLoadParam param;

    /**
     * The manager swaps this when the same URL is requested again, so only the listener in place
     * when run reaches the callback is notified.
     */
    public CTVideoEditorFileDownLoadManager.OnFileDownLoadListener listener;

    public CTVideoEditorDownLoadTask(ICTVideoEditorFileDownLoadParam param) {
        this.param = param;
        url = param.fetchDownLoadUrl();
    }

    public void setOnMusicDownLoadListener(CTVideoEditorFileDownLoadManager.OnFileDownLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String dir = param.fetchDownLoadDirPath();
        String filePath = CTVideoEditorFileDownLoadUtil.getCompleteFilePath(dir, url);

        // A non-empty file already at the final path counts as done and skips the network
        // entirely.
        if (!CTVideoEditorFileDownLoadUtil.isFileNotEmpty(filePath)) {
            String tempPath = null;
            try {
                tempPath = downloadToTempFile();
            } catch (Exception e) {
                e.printStackTrace();

                CTVideoEditorFileDownLoadUtil.delFile(tempPath);
            }

            if (CTVideoEditorFileDownLoadUtil.isFileNotEmpty(tempPath)) {
                // A null final path or a failed rename discards the temp file and reports failure
                // as a null path.
                if (filePath == null || !new File(tempPath).renameTo(new File(filePath))) {
                    CTVideoEditorFileDownLoadUtil.delFile(tempPath);
                    filePath = null;
                }
            } else {
                filePath = null;
            }
        }

        // Removed before notifying, so a request made from inside the callback starts a fresh task
        // instead of attaching to this finished one.
        CTVideoEditorFileDownLoadManager.getInstance().removeTask(url);
        if (listener != null) {
            listener.onResult(param.fetchInstanceModel(), filePath);
        }
    }

    public final String downloadToTempFile() throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        String filePath = null;

        try {
            long startTime = System.currentTimeMillis();
            LogUtil.d("myDownLoadTask", "startTime=" + startTime);
            OkHttpClient okHttpClient = CtripHTTPClientV2.getInstance().getOkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = okHttpClient.newCall(request).execute();
            // A response outside 2xx leaves filePath null, which run treats as failure.
            if (response.isSuccessful()) {
                is = response.body().byteStream();
                if (is == null) {
                    throw new RuntimeException("stream is null");
                }
                // The temp name is the final name plus ".download" in the same directory, so the
                // later rename stays within one folder.
                filePath = CTVideoEditorFileDownLoadUtil.getTempFilePath(param.fetchDownLoadDirPath(), url);

                fos = new FileOutputStream(filePath);

                // Copies in 4 KB chunks until read returns -1 at end of stream.
                byte[] buf = new byte[1024 * 4];
                int len = -1;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
            }
            long endTime = System.currentTimeMillis();
            LogUtil.d("myDownLoadTask", "totalTime=" + (endTime - startTime));
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }
}
