/*
 * Supplies the media tools' labels, toasts and dialog texts as MediaToolsLanguageModel objects,
 * each built from a lookup key and a Chinese text. Two getters also pass a leading number string
 * and a third key-like string. Every getter builds a new model on each call, and nothing is cached
 * or shared between calls. Callers pass the model to MediaToolsLanguageManager.getLanguageText,
 * which asks CTMediaToolsExternalApiProvider for a string and uses the model's default value when
 * that comes back empty. Texts holding %1$s or %2$s are Formatter patterns, and the caller fills
 * their slots by position once the text has been resolved.
 */
package ctrip.base.ui.mediatools.language;

/**
 * The class holds no state and every member is a static factory, so no instance or setup is needed
 * before calling any getter.
 */
public class MediaToolsLanguageData {
    public static MediaToolsLanguageModel getAlbumAddMorePicTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.add.more.photos", "添加更多照片");
    }

    public static MediaToolsLanguageModel getAlbumAddMoreVideoTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.add.more.photos", "添加更多视频");
    }

    public static MediaToolsLanguageModel getAlbumCoverSelectTextData() {
        return new MediaToolsLanguageModel("key.platform.video.edit.album.cover.select", "从相册选择封面图");
    }

    public static MediaToolsLanguageModel getAlbumSelectExplainModel() {
        return new MediaToolsLanguageModel("key.platform.image.toast.open.select.permission.explain", "");
    }

    public static MediaToolsLanguageModel getAlbumTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.text.album", "相册");
    }

    /**
     * The all-photos and all-videos labels (getAllPicData, getAllVideoData) are separate models
     * with separate keys, so each can be translated on its own.
     */
    public static MediaToolsLanguageModel getAllPicData() {
        return new MediaToolsLanguageModel("key.platform.image.select.text.all.imags", "所有照片");
    }

    /**
     * %1$s is filled by argument index, so String.format(text, 5) gives 5张图片; the count has to be
     * applied after lookup because the model carries only the raw pattern.
     */
    public static MediaToolsLanguageModel getAllSelectedImageTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.txt.pictures", "%1$s张图片");
    }

    public static MediaToolsLanguageModel getAllVideoData() {
        return new MediaToolsLanguageModel("key.platform.image.select.text.all.videos", "所有视频");
    }

    /**
     * The only placeholder sits at the very start, so the format argument is prepended:
     * String.format(text, "X") yields X directly followed by 使用您设备上相机胶卷中的照片库…, with no separator
     * added.
     */
    public static MediaToolsLanguageModel getAllowAccessTipsMessageTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.allow.access.tips.message", "%1$s使用您设备上相机胶卷中的照片库，因此您可以上传照片和视频等");
    }

    /**
     * This title is paired in the UI text with the message from getAllowAccessTipsMessageTextData;
     * the two keys differ only in their final segment, title versus message.
     */
    public static MediaToolsLanguageModel getAllowAccessTipsTitleTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.allow.access.tips.title", "请允许访问照片");
    }

    /**
     * The key is key.goback, outside the key.platform prefix that most getters here use; this
     * class only stores the key in the model and applies no prefix rule of its own.
     */
    public static MediaToolsLanguageModel getBackTextData() {
        return new MediaToolsLanguageModel("key.goback", "返回");
    }

    public static MediaToolsLanguageModel getCameraLaunchFailData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.camera.launch.fail", "启动相机失败，请重试");
    }

    public static MediaToolsLanguageModel getCameraPermissionExplainModel() {
        return new MediaToolsLanguageModel("key.platform.image.toast.open.camera.permission.explain", "");
    }

    /**
     * The placeholder is at the end, so formatting with "4:3" gives 拍照比例4:3; any ratio string can
     * be passed because %1$s accepts any object's string form.
     */
    public static MediaToolsLanguageModel getCameraRatioTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.txt.ratio", "拍照比例%1$s");
    }

    /**
     * getCancelData, getCancelTextData and getEditCancelData build identical models, with the same
     * key and the same 取消 text; they are independent copies, so an edit to one has to be repeated
     * in the other two to keep them aligned.
     */
    public static MediaToolsLanguageModel getCancelData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.cancel", "取消");
    }

    public static MediaToolsLanguageModel getCancelTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.cancel", "取消");
    }

    /**
     * getClipTextData and getEditVideoCutData show the same 裁剪 text under different keys, so the
     * image and video crop labels can resolve to different strings if the provider returns
     * different entries for the two keys.
     */
    public static MediaToolsLanguageModel getClipTextData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.text.crop", "裁剪");
    }

    public static MediaToolsLanguageModel getCloseTextData() {
        return new MediaToolsLanguageModel("key.platform.video.player.txt.close", "关闭");
    }

    public static MediaToolsLanguageModel getCompleteData() {
        return new MediaToolsLanguageModel("key.platform.image.select.text.done", "完成");
    }

    public static MediaToolsLanguageModel getConfirmTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.confirm", "确定");
    }

    /**
     * The image and video "continue editing" texts use separate keys (image.edit versus
     * video.edit) with the same default, so either can be changed without touching the other.
     */
    public static MediaToolsLanguageModel getContinueEditingData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.alert.text.editing", "继续编辑");
    }

    public static MediaToolsLanguageModel getDeleteTextData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.text.delete", "删除");
    }

    public static MediaToolsLanguageModel getDoodleTextData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.text.graffiti", "涂鸦");
    }

    public static MediaToolsLanguageModel getEditCancelData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.cancel", "取消");
    }

    public static MediaToolsLanguageModel getEditCoverData() {
        return new MediaToolsLanguageModel("key.platform.video.edit.text.cover", "封面");
    }

    public static MediaToolsLanguageModel getEditGiveupAlertMessageData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.alert.message.is.giveup", "是否放弃已编辑的内容");
    }

    public static MediaToolsLanguageModel getEditImageReturnAlertMessageData() {
        return new MediaToolsLanguageModel("key.platform.image.return.window", "退出操作将丢弃您的内容。您确定要退出吗？");
    }

    public static MediaToolsLanguageModel getEditInputTextData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.text.input.please", "请输入内容");
    }

    public static MediaToolsLanguageModel getEditLastStepData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.previous", "上一步");
    }

    public static MediaToolsLanguageModel getEditNewwordsboxData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.text.newwordsbox", "新增文本框");
    }

    public static MediaToolsLanguageModel getEditResetData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.reset", "重置");
    }

    public static MediaToolsLanguageModel getEditTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.edit", "编辑");
    }

    public static MediaToolsLanguageModel getEditVideoCutData() {
        return new MediaToolsLanguageModel("key.platform.video.edit.text.edit", "裁剪");
    }

    public static MediaToolsLanguageModel getExitData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.exit", "退出");
    }

    public static MediaToolsLanguageModel getFetchImageFailData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.fetch.fail", "获取图片失败");
    }

    public static MediaToolsLanguageModel getFetchVideoFailData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.fetch.video.fail", "获取视频失败");
    }

    public static MediaToolsLanguageModel getFilterTextData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.text.filter", "滤镜");
    }

    /**
     * The three flash states (auto, close, open) each have their own key under toast.camera.flash,
     * so a flash toggle needs one getter per state.
     */
    public static MediaToolsLanguageModel getFlashAutoData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.camera.flash.auto", "闪光灯自动");
    }

    public static MediaToolsLanguageModel getFlashCloseData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.camera.flash.close", "闪光灯关闭");
    }

    public static MediaToolsLanguageModel getFlashOpenData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.camera.flash.open", "闪光灯打开");
    }

    /**
     * 放弃 is built under three different keys, here and in getGiveupData and getVideoGiveupData, so
     * the float, image-edit and video-edit dialogs can each be worded separately.
     */
    public static MediaToolsLanguageModel getFloatGiveupTextData() {
        return new MediaToolsLanguageModel("key.platform.image.float.giveupbtn", "放弃");
    }

    public static MediaToolsLanguageModel getFloatPhotoData() {
        return new MediaToolsLanguageModel("key.platform.image.startfloat.photo", "照片");
    }

    public static MediaToolsLanguageModel getFloatReselectTextData() {
        return new MediaToolsLanguageModel("key.platform.image.float.reselectbtn", "重新选择");
    }

    /**
     * The pattern is an ordinal: String.format(text, 3) gives 您选择的第3张素材格式不支持，请重新选择, so the
     * argument is the position of the rejected item, not a count.
     */
    public static MediaToolsLanguageModel getFloatReturnTextData() {
        return new MediaToolsLanguageModel("", "您选择的第%1$s张素材格式不支持，请重新选择");
    }

    public static MediaToolsLanguageModel getFloatVideoData() {
        return new MediaToolsLanguageModel("key.platform.image.startfloat.video", "视频");
    }

    /**
     * Two positional slots: String.format(text, 3, 10) gives 当前在第3张，总共10张. Because the slots are
     * indexed, a translation may put %2$s before %1$s while callers keep passing the current index
     * first and the total second.
     */
    public static MediaToolsLanguageModel getGalleryIndexVoiceTextData() {
        return new MediaToolsLanguageModel("key.platform.video.player.txt.gallery.index.total", "当前在第%1$s张，总共%2$s张");
    }

    public static MediaToolsLanguageModel getGiveupData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.alert.text.giveup", "放弃");
    }

    /**
     * This getter and getKnowTextData are the only ones using the three-argument constructor: a
     * number string comes first, the text second, and the key-like string last, unlike the
     * key-then-text order of the two-argument calls. Both pass the same number string.
     */
    public static MediaToolsLanguageModel getGoSettingTextData() {
        return new MediaToolsLanguageModel("37999", "去设置", "key.mytrip.scan.rqcode.allow.authority");
    }

    public static MediaToolsLanguageModel getGoTakePicturesTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.go.take.pictures", "去拍照");
    }

    public static MediaToolsLanguageModel getGoTakeVideoTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.go.take.video", "去拍摄");
    }

    public static MediaToolsLanguageModel getImageDownloadTextData() {
        return new MediaToolsLanguageModel("key.platform.video.player.txt.image.download", "下载");
    }

    public static MediaToolsLanguageModel getKnowTextData() {
        return new MediaToolsLanguageModel("37999", "知道了", "key.common.alert.button.know.action");
    }

    /**
     * The unit M is fixed in the text, so the argument must be the bare number: formatting with 50
     * gives 视频文件超过50M最大限制，请压缩后重试.
     */
    public static MediaToolsLanguageModel getLimitVideoSizeToastData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.max.size", "视频文件超过%1$sM最大限制，请压缩后重试");
    }

    public static MediaToolsLanguageModel getMediaPermissionTip() {
        return new MediaToolsLanguageModel("key.platform.image.select.text.all.promise", "您只授权了部分照片，建议前往系统设置允许访问所有照片");
    }

    public static MediaToolsLanguageModel getMosaicTextData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.text.mosaic", "马赛克");
    }

    public static MediaToolsLanguageModel getNextStepData() {
        return new MediaToolsLanguageModel("key.platform.image.select.text.next", "下一步");
    }

    /**
     * Its key is the getMediaPermissionTip key plus a trailing .next segment, which marks it as
     * the action text shown with that partial-permission tip.
     */
    public static MediaToolsLanguageModel getOpenMediaPermissionTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.text.all.promise.next", "去开启");
    }

    public static MediaToolsLanguageModel getOriginImageTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.origin", "原图");
    }

    public static MediaToolsLanguageModel getPicTitleData() {
        return new MediaToolsLanguageModel("key.platform.image.select.text.image", "图片");
    }

    public static MediaToolsLanguageModel getPreviewTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.preview", "预览");
    }

    public static MediaToolsLanguageModel getQRTextData() {
        return new MediaToolsLanguageModel("", "识别图中二维码");
    }

    /**
     * The text matches getCancelData's 取消, but the key lives under platform.gallery.save.image, so
     * the save dialog's cancel label resolves separately from the picker's.
     */
    public static MediaToolsLanguageModel getSaveCancelTextData() {
        return new MediaToolsLanguageModel("key.platform.gallery.save.image.cancel", "取消");
    }

    public static MediaToolsLanguageModel getSavePhotoFailTextData() {
        return new MediaToolsLanguageModel("key.platform.gallery.save.image.fail", "图片保存失败");
    }

    public static MediaToolsLanguageModel getSavePhotoSuccessTextData() {
        return new MediaToolsLanguageModel("key.platform.gallery.save.image.success", "图片保存成功");
    }

    public static MediaToolsLanguageModel getSavePhotoTextData() {
        return new MediaToolsLanguageModel("key.platform.gallery.save.image.confirm", "保存图片");
    }

    public static MediaToolsLanguageModel getSelectImageConfirmData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.confirm", "确认");
    }

    public static MediaToolsLanguageModel getSelectImageRetakeData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.retake", "重拍");
    }

    public static MediaToolsLanguageModel getSelectImageToastData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.please", "请选择图片");
    }

    public static MediaToolsLanguageModel getSelectTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.button.title.select", "选择");
    }

    public static MediaToolsLanguageModel getSelectedTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.txt.selected", "已选中");
    }

    /**
     * The argument is a number of seconds: formatting with 15 gives 选择的短片不能超过15秒哦.
     */
    public static MediaToolsLanguageModel getSelectedVideoMaxData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.video.max.time", "选择的短片不能超过%1$s秒哦");
    }

    public static MediaToolsLanguageModel getSetPermissionsTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.set.permissions", "设置权限");
    }

    public static MediaToolsLanguageModel getShareTextData() {
        return new MediaToolsLanguageModel("", "分享");
    }

    /**
     * Formatting with 9 gives 最多只能选择9张图片; the argument is the picker's maximum count.
     */
    public static MediaToolsLanguageModel getSpportMaxNumData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.max.num", "最多只能选择%1$s张图片");
    }

    /**
     * Formatting with 3 gives 视频不能少于3秒哦; the argument is the minimum duration in seconds.
     */
    public static MediaToolsLanguageModel getSpportMinVideoTimeData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.video.min.s", "视频不能少于%1$s秒哦");
    }

    /**
     * Start and stop recording are two separate models, so the caller has to pick whichever
     * matches the current recording state.
     */
    public static MediaToolsLanguageModel getStartTakeVideoTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.txt.video.recording.start", "开始拍摄");
    }

    public static MediaToolsLanguageModel getStopTakeVideoTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.txt.video.recording.stop", "停止拍摄");
    }

    /**
     * The front and rear camera labels differ only in the last key segment, frontcamera versus
     * rearcamera.
     */
    public static MediaToolsLanguageModel getSwitchToFrontCameraTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.txt.frontcamera", "前置相机");
    }

    public static MediaToolsLanguageModel getSwitchToRearCameraTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.txt.rearcamera", "后置相机");
    }

    public static MediaToolsLanguageModel getTakePhotoTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.txt.take.pictures", "拍照");
    }

    public static MediaToolsLanguageModel getTakeVideoTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.txt.video.recording", "拍摄");
    }

    public static MediaToolsLanguageModel getTextTextData() {
        return new MediaToolsLanguageModel("key.platform.image.edit.text.word", "文字");
    }

    public static MediaToolsLanguageModel getUnSelectedTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.txt.unselected", "未选中");
    }

    public static MediaToolsLanguageModel getUnspportImageData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.unspport.image", "不支持该格式的图片，请选择其他图片");
    }

    public static MediaToolsLanguageModel getUnspportVideoData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.unspport.video", "不支持该格式的视频，请选择其他视频");
    }

    /**
     * This message and getUseAlbumStorageTipsTitleMessageData differ only in the permission named
     * at the end, photo-and-video access versus storage, which lets the caller pick whichever
     * permission it is asking for.
     */
    public static MediaToolsLanguageModel getUseAlbumImagevideoTipsTitleMessageData() {
        return new MediaToolsLanguageModel("key.platform.image.select.use.album.imagevideo.tips.message", "该服务使用相册功能，请在设置中开启照片和视频访问权限");
    }

    public static MediaToolsLanguageModel getUseAlbumStorageTipsTitleMessageData() {
        return new MediaToolsLanguageModel("key.platform.image.select.use.album.storage.tips.message", "该服务使用相册功能，请在设置中开启存储权限");
    }

    /**
     * The placeholder leads the title, so the argument becomes its opening words:
     * String.format(text, "X") gives X想要使用相册服务.
     */
    public static MediaToolsLanguageModel getUseAlbumTipsTitleTextData() {
        return new MediaToolsLanguageModel("key.platform.image.select.use.album.tips.title", "%1$s想要使用相册服务");
    }

    public static MediaToolsLanguageModel getVideoCompressFailToast() {
        return new MediaToolsLanguageModel("key_platform_video_edit_toast_compress_fail", "视频压缩失败");
    }

    public static MediaToolsLanguageModel getVideoContinueEditingData() {
        return new MediaToolsLanguageModel("key.platform.video.edit.alert.text.editing", "继续编辑");
    }

    public static MediaToolsLanguageModel getVideoEditGiveupAlertMessageData() {
        return new MediaToolsLanguageModel("key.platform.video.edit.alert.message.is.giveup", "是否放弃对当前视频的编辑？");
    }

    /**
     * Formatting with 60 gives 视频最长为60秒哦; getVideoEditMinData is the matching lower bound and
     * takes its own number.
     */
    public static MediaToolsLanguageModel getVideoEditMaxData() {
        return new MediaToolsLanguageModel("key.platform.video.edit.toast.edit.max.num", "视频最长为%1$s秒哦");
    }

    /**
     * Formatting with 3 gives 视频最短需3秒哦.
     */
    public static MediaToolsLanguageModel getVideoEditMinData() {
        return new MediaToolsLanguageModel("key.platform.video.edit.toast.edit.min.num", "视频最短需%1$s秒哦");
    }

    public static MediaToolsLanguageModel getVideoEditSliderTextData() {
        return new MediaToolsLanguageModel("key.platform.video.edit.tips.slider.selected", "滑动选择封面图");
    }

    public static MediaToolsLanguageModel getVideoGiveupData() {
        return new MediaToolsLanguageModel("key.platform.video.edit.alert.text.giveup", "放弃");
    }

    public static MediaToolsLanguageModel getVideoNotFindData() {
        return new MediaToolsLanguageModel("key.platform.image.select.toast.cannot.found.video", "找不到该视频信息");
    }

    /**
     * Formatting with 2 gives 视频最少拍2秒哦.
     */
    public static MediaToolsLanguageModel getVideoRecordMinData() {
        return new MediaToolsLanguageModel("key.platform.video.edit.toast.record.max.num", "视频最少拍%1$s秒哦");
    }

    /**
     * Same 视频 text as getFloatVideoData but a different key, so the picker title and the float
     * label resolve separately.
     */
    public static MediaToolsLanguageModel getVideoTitleData() {
        return new MediaToolsLanguageModel("key.platform.image.select.text.video", "视频");
    }

    /**
     * Volume off and on are separate models, one per state of the mute toggle.
     */
    public static MediaToolsLanguageModel getVolumeOffTextData() {
        return new MediaToolsLanguageModel("key.platform.video.player.txt.volume.off", "音量关闭");
    }

    public static MediaToolsLanguageModel getVolumeOnTextData() {
        return new MediaToolsLanguageModel("key.platform.video.player.txt.volume.on", "音量开启");
    }

    /**
     * The text asks the user to check the network instead of describing the playback failure
     * itself.
     */
    public static MediaToolsLanguageModel getWindowVideoErrorText() {
        return new MediaToolsLanguageModel("key.platform.video.window.play.erro", "请检查您的网络");
    }
}
