/*
 * Holds one selectable feedback image: original and result paths, a compressed flag, and a flag
 * marking the trailing add-image slot.
 */
package ctrip.business.feedback.model;

public class FeedSelectImageModel {
    public String originPath; //原图地址
    public String resultPath;//结果图地址
    public boolean isCompressed; //是否已压缩
    public boolean isLast; // 是否为本地图片加号

    /**
     * The argument order is result path before origin path, the reverse of the field declarations.
     */
    public FeedSelectImageModel(String resultPath, String originPath, boolean isCompressed, boolean isLast){
        this.resultPath = resultPath;
        this.originPath = originPath;
        this.isCompressed = isCompressed;
        this.isLast = isLast;
    }

    public FeedSelectImageModel() {
        resultPath = "";
        originPath = "";
        isCompressed = true;
        isLast = false;
    }
}
