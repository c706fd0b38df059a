/*
 * Supplies the image editor's fixed set of UI texts, each as a new CTImageEditorLanguageModel
 * built from a multi-language key and a Chinese default text. Every getter is static and stateless
 * and goes through the two-argument constructor, so each call creates a new object, and changing
 * one returned model does not affect later calls. A few entries hold positional placeholders that
 * the caller must fill before showing them. Several entries pass an empty string as the key.
 */
package ctrip.base.ui.imageeditor.language;

/**
 * 文案表
 */
public class CTImageEditorLanguageData {

    /**
     * Arguments go key first, then default text. This matches the two-argument constructor, not
     * the three-argument one, whose order differs.
     */
    public static CTImageEditorLanguageModel getApplyAllTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.apply.all", "全部应用");
    }

    /**
     * Shares the apply.all key prefix with getApplyAllTextData and adds a toast segment, so the
     * two keys stay distinct.
     */
    public static CTImageEditorLanguageModel getApplyAllToastTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.apply.all.toast", "已应用到全部图片");
    }

    /**
     * Uses a short key outside the platform.image namespace, unlike most entries here.
     */
    public static CTImageEditorLanguageModel getBackTextData() {
        return new CTImageEditorLanguageModel("key.goback", "返回");
    }

    /**
     * Key comes from the image.select group rather than image.edit, like the confirm, edit, next,
     * image-title and reset entries.
     */
    public static CTImageEditorLanguageModel getCancelTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.select.button.title.cancel", "取消");
    }

    public static CTImageEditorLanguageModel getClearTemplateData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.template.clean", "将清除模版效果");
    }

    public static CTImageEditorLanguageModel getClickInputTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.click.input", "请输入文字");
    }

    public static CTImageEditorLanguageModel getClipTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.crop", "裁剪");
    }

    public static CTImageEditorLanguageModel getConfirmTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.select.button.title.confirm", "确定");
    }

    /**
     * Key belongs to the video.edit group, although the entry sits among image-editor texts.
     */
    public static CTImageEditorLanguageModel getContinueEditTextData() {
        return new CTImageEditorLanguageModel("key.platform.video.edit.alert.text.editing", "继续编辑");
    }

    public static CTImageEditorLanguageModel getCoverTemplateData() {
        // The default text starts with a space, and that space stays part of the returned value.
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.template.handle.cover", " 将覆盖已有编辑操作");
    }

    public static CTImageEditorLanguageModel getDeleteAlertTitleTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.alert.message.is.delete", "要删除当前已选图片吗?");
    }

    public static CTImageEditorLanguageModel getDeleteTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.delete", "删除");
    }

    public static CTImageEditorLanguageModel getDoneTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.done", "完成");
    }

    public static CTImageEditorLanguageModel getDownLoadFailToastTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.sticker.download.fail.toast", "下载失败了");
    }

    public static CTImageEditorLanguageModel getEditTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.select.button.title.edit", "编辑");
    }

    public static CTImageEditorLanguageModel getFilterTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.filter", "滤镜");
    }

    public static CTImageEditorLanguageModel getFlipTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.flip", "翻转");
    }

    public static CTImageEditorLanguageModel getFoodTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.filter.category.food", "美食");
    }

    public static CTImageEditorLanguageModel getGiveupAlertTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.alert.text.giveup", "是否放弃当前图片编辑?");
    }

    public static CTImageEditorLanguageModel getImageIndexTextData() {
        // Default text holds two positional placeholders. With String.format and the arguments 3
        // and 9, %1$s becomes 3 for the current image and %2$s becomes 9 for the total.
        return new CTImageEditorLanguageModel("key.platform.video.player.txt.gallery.index.total", "当前是第%1$s张，总共%2$s张");
    }

    public static CTImageEditorLanguageModel getLivePicEditTipsData() {
        // Key is an empty string, so only the default text tells this entry apart from the other
        // empty-key entries.
        return new CTImageEditorLanguageModel("", "当前为实况图片，编辑操作后会变为静态图");
    }

    public static CTImageEditorLanguageModel getLiveTipsWhenApplyAllClickData() {
        // Also uses an empty key; its default text differs from getLivePicEditTipsData.
        return new CTImageEditorLanguageModel("", "存在实况图片，全部应用滤镜会让所有图片变为静态图");
    }

    public static CTImageEditorLanguageModel getMaxTagToastTextData() {
        // One positional placeholder %1$s takes the maximum count. Formatting with 5 puts 5 into
        // the text.
        return new CTImageEditorLanguageModel("key.platform.image.edit.sticker.tag.maxcount.toast", "最多添加%1$s个");
    }

    public static CTImageEditorLanguageModel getNewFlagTextData() {
        // Key comes from the itb.tab group, the same group used by getStickerGuideTextData.
        return new CTImageEditorLanguageModel("key.platform.itb.tab.text.new", "新");
    }

    public static CTImageEditorLanguageModel getNextStepTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.select.text.next", "下一步");
    }

    public static CTImageEditorLanguageModel getOriginalRatioTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.original.ratio", "原始比例");
    }

    public static CTImageEditorLanguageModel getPicLoadFailToastTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.image.load.error.toast", "图片加载失败，不可编辑");
    }

    public static CTImageEditorLanguageModel getPicTitleData() {
        return new CTImageEditorLanguageModel("key.platform.image.select.text.image", "图片");
    }

    public static CTImageEditorLanguageModel getPicZoomControlTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.zoom.control.handle", "缩放控制柄");
    }

    public static CTImageEditorLanguageModel getPortraitTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.filter.category.portrait", "人像");
    }

    public static CTImageEditorLanguageModel getRecommendTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.filter.category.recommend", "推荐");
    }

    public static CTImageEditorLanguageModel getResetTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.select.button.title.reset", "重置");
    }

    public static CTImageEditorLanguageModel getSceneryTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.filter.category.scenery", "风景");
    }

    public static CTImageEditorLanguageModel getSetTimeTextData() {
        // Empty key; only the default text identifies this entry.
        return new CTImageEditorLanguageModel("", "设置时长");
    }

    public static CTImageEditorLanguageModel getSkipLiveTextData() {
        // Empty key, the same as the other live-photo texts above.
        return new CTImageEditorLanguageModel("", "跳过实况图");
    }

    public static CTImageEditorLanguageModel getStickerGuideTextData() {
        return new CTImageEditorLanguageModel("key.platform.itb.tab.text.sticker.guide", "可以添加贴纸啦，还能编辑文字～");
    }

    public static CTImageEditorLanguageModel getStickerTextData() {
        // Key belongs to the video.edit group, the same as getContinueEditTextData.
        return new CTImageEditorLanguageModel("key.platform.video.edit.text.paster", "贴纸·文字");
    }

    public static CTImageEditorLanguageModel getStilllifeTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.filter.category.stilllife", "静物");
    }

    public static CTImageEditorLanguageModel getTagTextData() {
        return new CTImageEditorLanguageModel("key.platform.image.edit.text.lbs", "标签");
    }

    public static CTImageEditorLanguageModel getTemplateTextData() {
        // Empty key; the default text is the only distinguishing value.
        return new CTImageEditorLanguageModel("", "模板");
    }

}
