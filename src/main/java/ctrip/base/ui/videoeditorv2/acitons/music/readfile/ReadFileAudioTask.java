/*
 * Runnable that produces pointCount bar heights for one audio file. It first looks for cached
 * peaks in ReadFileAudioManager and otherwise decodes the file and caches the result. It then
 * downsamples with ReadFileAudioHandler, removes itself from the manager and reports the result
 * through whichever callback is set at that moment.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.readfile;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ReadFileAudioTask implements Runnable {

    public int pointCount;
    public String filePath;
    public ReadFileAudioCallback callback;

    public ReadFileAudioTask(int needSize, String filePath) {
        this.pointCount = needSize;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // A cache hit skips decoding entirely, so the result depends only on pointCount.
        int[] originData = ReadFileAudioManager.getInstance().getCacheDataMap(filePath);//加载缓存数据
        if (originData == null) { //如果原始数据没有在缓存中则重新读取文件
            try {
                originData = new ReadFileAudioUtil().ReadFile(new File(filePath));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ReadFileAudioUtil.InvalidInputException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                originData = null;
            }
            // Only non-empty results are cached, so a failed or empty decode is retried on the
            // next request.
            if (originData != null && originData.length > 0) {
                ReadFileAudioManager.getInstance().putCacheDataMap(filePath, originData);
            }
        }
        // ## 计算需要的数据
        List<Float> readFileAudioLs = null;
        if (originData != null && originData.length > 0) {
            readFileAudioLs = ReadFileAudioHandler.calFloatList(pointCount, originData);
        }
        // The task is removed before notifying, so an addTask call from inside the callback starts
        // a fresh task instead of replacing the callback on this finished one.
        ReadFileAudioManager.getInstance().removeTask(filePath);
        // Any missing, empty or wrongly sized list is reported to the callback as null.
        if (readFileAudioLs != null && readFileAudioLs.size() > 0 && readFileAudioLs.size() == pointCount) {
            notifyResult(readFileAudioLs);
        } else {
            notifyResult(null);
        }
    }

    public final void notifyResult(List<Float> result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void setReadFileAudioCallback(ReadFileAudioCallback callback) {
        this.callback = callback;
    }

}
