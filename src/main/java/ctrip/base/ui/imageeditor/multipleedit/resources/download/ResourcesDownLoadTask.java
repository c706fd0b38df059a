/*
 * Fetches one resource to its final path and reports that path, or null, to a single listener. run
 * reuses an existing final file. Otherwise it downloads a picture through the image loader or a
 * zip archive over OkHttp, writes the result under the temporary name and renames it into place.
 * Afterwards the task removes itself from the manager's table and calls the listener unless
 * setCancel(true) was called.
 */
package ctrip.base.ui.imageeditor.multipleedit.resources.download;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.base.ui.imageeditor.multipleedit.resources.ResourceFileType;
import ctrip.base.ui.imageeditor.multipleedit.resources.ResourceModel;
import ctrip.base.ui.imageeditor.multipleedit.resources.ResourcesUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class ResourcesDownLoadTask implements Runnable{
    public interface DownLoadTaskListener {
        void onResult(String downLoadUrl, String filePath);
    }

    public ResourceFileType fileType;
    public String downLoadUrl;
    public DownLoadTaskListener listener;
    /**
     * Checked only after the download, so cancelling skips the callback but not the work.
     */
    public boolean cancelled = false;

    public ResourcesDownLoadTask(ResourceModel model, DownLoadTaskListener listener){
        this.downLoadUrl = model.downLoadUrl;
        this.fileType = model.fileType;
        this.listener = listener;
    }

    @Override
    public void run() {
        // An existing nonempty final file skips the download entirely.
        String filePath = ResourcesUtil.getFilePathIfExists(fileType, downLoadUrl);
        if(TextUtils.isEmpty(filePath)){
            // Only PIC goes through the image loader; every other type is treated as a zip
            // archive, and any exception on that path becomes a null result.
            if(ResourceFileType.PIC.equals(fileType)){
                filePath = downLoadPic();
            }else {
                try {
                    filePath = downLoadZip();
                } catch (Exception e) {
                    e.printStackTrace();
                    filePath = null;
                }
            }
        }
        // Removed before the callback, so a later startDownLoad for this URL starts a new task
        // instead of joining this one.
        ResourcesDownLoadManager.removeTask(downLoadUrl);
        if(listener != null && !cancelled){
            listener.onResult(downLoadUrl, filePath);
        }
    }

    /**
     * Loads the bitmap synchronously, saves it as PNG to the .download path and renames it to the
     * final path. Returns null when loading, saving or the rename fails.
     */
    public final String downLoadPic(){
        Bitmap bitmap = CtripImageLoader.getInstance().loadBitmapSync(downLoadUrl, null);
        if(bitmap == null){
            LogUtil.d("downLoadImageSync loadBitmapSync file error");
            return null;
        }
        try{
            String targetFile = ResourcesUtil.getFilePath(fileType, downLoadUrl, false);
            String tempTargetFile = ResourcesUtil.getFilePath(fileType, downLoadUrl, true);
            ResourcesUtil.saveBitmapToFile(bitmap, tempTargetFile);
            if(!TextUtils.isEmpty(tempTargetFile) && (new File(tempTargetFile)).exists()){
                if(ResourcesUtil.rename(tempTargetFile,targetFile)){
                    return targetFile;
                }
            }else{
                LogUtil.d("downLoadImageSync saveFile file error");
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.d("downLoadImageSync saveFile file error e=" +e.toString());
        }
        return null;
    }

    /**
     * Saves the response to a new file in the URL's scratch directory, extracts it into unZipTemp
     * beside it, copies the first extracted file to the .download path and renames it into place.
     * An unsuccessful response or a failed later step gives null; network and I/O errors
     * propagate.
     */
    public final String downLoadZip() throws IOException {
        long totalTime = System.currentTimeMillis();
        InputStream is = null;
        Response response = null;
        FileOutputStream fos = null;
        String result = null;
        String zipFilePath = null;
        boolean currentResult = false;
        response = CtripHTTPClientV2
                .getInstance()
                .getOkHttpClient()
                .newCall((new Request.Builder()).url(downLoadUrl).build())
                .execute();
        zipFilePath = ResourcesUtil.getTempTTFZipFilePath(downLoadUrl);
        // A non-2xx response leaves currentResult false, so nothing is extracted and result stays
        // null.
        if(response.isSuccessful()){
            is = response.body().byteStream();
            if (is == null) {
                throw new RuntimeException("stream is null");
            }
            fos = new FileOutputStream(zipFilePath);
            byte[] buf = new byte[4096];
            int ch = -1;
            while ((ch = is.read(buf)) != -1) {
                fos.write(buf, 0, ch);
            }
            currentResult = true;
        }
        if(currentResult && zipFilePath != null && (new File(zipFilePath)).exists()){
            File zipFile = new File(zipFilePath);
            // unZipTemp sits inside the per-URL scratch directory, so the cleanup below removes it
            // together with the zip.
            String unzipDir = zipFile.getParent()+File.separator+"unZipTemp";
            ResourcesUtil.unZipFile(zipFile.getAbsolutePath(), unzipDir);
            // Only one file of the archive is used: the first one listed at the top level of
            // unZipTemp.
            File file = ResourcesUtil.getFileFromDir(unzipDir);
            if(file != null && file.exists()){
                String targetFilePath = ResourcesUtil.getFilePath(fileType, downLoadUrl, false);
                String tempTargetFilePath = ResourcesUtil.getFilePath(fileType, downLoadUrl, true);
                if(FileUtil.copyFile(file.getAbsolutePath(), tempTargetFilePath)){
                    if(ResourcesUtil.rename(tempTargetFilePath, targetFilePath)){
                        result = targetFilePath;
                    }
                }
            }
        }
        LogUtil.d("myDownLoadTask", "totalTime="+(System.currentTimeMillis()-totalTime));
        //关闭流
        try {
            if(is != null) {
                is.close();
            }
            if(fos != null){
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //删除暂存文件
        try {
            // Deletes the whole per-URL scratch directory, including the extracted files.
            File zipFile = new File(zipFilePath);
            FileUtil.deleteFolderAndFile(new File(zipFile.getParent()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The manager sets this to true from cancelAllTask and to false when another caller joins the
     * pending task.
     */
    public void setCancel(boolean cancel) {
        this.cancelled = cancel;
    }
}
