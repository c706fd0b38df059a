/*
 * Keeps the sticker template type strings this editor handles and maps a sticker model's type to
 * the view class that renders it. isSupportTemplateType checks a type against the set filled in
 * the static block, and getStickerTemplateViewByType builds the matching view. Each of the ten
 * types in the set has a branch in the factory.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;

import java.util.HashSet;
import java.util.Set;

/**
 * 当前支持的模板
 */
public class StickerSupportTemplateTypeManager {

    /**
     * These strings are compared with StickerItemModel.getType(). A type counts as supported only
     * if it is in supportedTypes, and it gets a view only if the factory has a branch for it.
     */
    public static final String TEMPLATE_POIS = "poi_template";
    public static final String TEMPLATE_TEXT = "text";
    public static final String TEMPLATE_TEXT_3 = "text_3";
    public static final String TEMPLATE_TEXT_17 = "text_17";
    /**
     * Its value is text_h_main_sub_7, and the factory maps it to StickerHMainSub7TemplateView.
     */
    public static final String TEMPLATE_TEXT_V_MAIN_SUB_7 = "text_h_main_sub_7";
    public static final String TEMPLATE_TEXT_IMAGE_20 = "text_image_20";
    public static final String TEMPLATE_TEXT_IMAGE_01 = "text_image_01";
    public static final String TEMPLATE_TEXT_IMAGE_02 = "text_image_02";
    public static final String TEMPLATE_IMAGE = "image";
    public static final String TEMPLATE_EMOJI = "emoji";

    /**
     * Filled once in the static block. Lookups are exact, case-sensitive string matches.
     */
    public static final Set<String> supportedTypes = new HashSet<>();

    static {
        supportedTypes.add(TEMPLATE_TEXT);
        supportedTypes.add(TEMPLATE_IMAGE);
        supportedTypes.add(TEMPLATE_EMOJI);
        supportedTypes.add(TEMPLATE_TEXT_3);
        supportedTypes.add(TEMPLATE_TEXT_17);
        supportedTypes.add(TEMPLATE_TEXT_V_MAIN_SUB_7);
        supportedTypes.add(TEMPLATE_TEXT_IMAGE_20);
        supportedTypes.add(TEMPLATE_TEXT_IMAGE_01);
        supportedTypes.add(TEMPLATE_TEXT_IMAGE_02);
        supportedTypes.add(TEMPLATE_POIS);
    }

    /**
     * 判断当前是否支持的模板类型
     *
     * @param templateFlagType 模板类型标识
     */
    public static boolean isSupportTemplateType(String templateFlagType) {
        // A null type returns false without a lookup.
        return templateFlagType != null && supportedTypes.contains(templateFlagType);
    }

    public static StickerTemplateBaseView getStickerTemplateViewByType(Context context, StickerItemModel stickerItemModel) {
        StickerTemplateBaseView stickerTemplateBaseView = null;
        // Returns null when the context or model is null or when the type matches no branch, so
        // callers must handle a null view. image and emoji share one view class. The view comes
        // back without data, because setData is not called here.
        if (stickerItemModel != null && context != null) {
            if (TEMPLATE_TEXT.equals(stickerItemModel.getType())) {
                stickerTemplateBaseView = new StickerTextTemplateView(context);
            } else if (TEMPLATE_IMAGE.equals(stickerItemModel.getType()) || TEMPLATE_EMOJI.equals(stickerItemModel.getType())) {
                stickerTemplateBaseView = new StickerImageTemplateView(context);
            } else if (TEMPLATE_TEXT_3.equals(stickerItemModel.getType())) {
                stickerTemplateBaseView = new StickerText3TemplateView(context);
            } else if (TEMPLATE_TEXT_17.equals(stickerItemModel.getType())) {
                stickerTemplateBaseView = new StickerText17TemplateView(context);
            } else if (TEMPLATE_TEXT_IMAGE_20.equals(stickerItemModel.getType())) {
                stickerTemplateBaseView = new StickerTextImage20TemplateView(context);
            } else if (TEMPLATE_TEXT_V_MAIN_SUB_7.equals(stickerItemModel.getType())) {
                stickerTemplateBaseView = new StickerHMainSub7TemplateView(context);
            } else if (TEMPLATE_TEXT_IMAGE_01.equals(stickerItemModel.getType())) {
                stickerTemplateBaseView = new StickerTextImage01TemplateView(context);
            } else if (TEMPLATE_TEXT_IMAGE_02.equals(stickerItemModel.getType())) {
                stickerTemplateBaseView = new StickerTextImage02TemplateView(context);
            } else if (TEMPLATE_POIS.equals(stickerItemModel.getType())) {
                stickerTemplateBaseView = new StickerPoisTemplateView(context);
            }
        }
        return stickerTemplateBaseView;
    }
}
