package ctrip.business.pic.album.model;

import java.io.Serializable;

/**
 * 图片选择结果对象
 */
public class ImagePickerImageInfo implements Serializable{
    /** 图片在原相册中的位置索引 */
    public int index;
    /** 图片路径 */
    public String imagePath = "";
    /** 编辑前压缩图路径 */
    public String beforeEditImageCompressedPath = "";
    /** 缩略图路径 */
    public String thumbnailPath = "";
    /** 原图路径 */
    public String originImagePath = "";
    /** 编辑前图片路径 */
    public String beforeEditImagePath = "";
    /** 设备本地标识路径 */
    public String nativePath = "";
    /** 服务端标识路径 */
    public String servicePath = "";
    /** 图片标识 */
    public String localIdentifier;
    /** 创建日期 */
    public long creationDate;
    /** 更新日期 */
    public long modificationDate;
    /** 图片宽度 */
    public int width;
    /** 图片高度 */
    public int height;
    /** 原图宽度 */
    public int originalWidth;
    /** 原图高度 */
    public int originalHeight;
    /** 是否是摄像头拍摄的 */
    public boolean isFromCamera = false;
    /** 文件名 */
    public String originalFileName;
    /** 经纬度信息 */
    public CoordinateInfo coordinate;
    /** mimeType 类型 */
    public String mimeType;
    /** 上传后的文件名 */
    public String uploadedFileName = "";
    /** 滤镜名称 */
    public String filterName = "";
    /** 滤镜强度 */
    public String filterStrength = "";
    /** 滤镜类别 */
    public String filterCategory = "";
    /** 滤镜业务所属模型名称 */
    public String filterModelName = "";
    /** 是否已选择原图 */
    public boolean selectOriginImage = false;
}
