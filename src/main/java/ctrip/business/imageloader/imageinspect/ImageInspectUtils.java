/*
 * Detects images whose decoded size is far larger or smaller than the view showing them, reports
 * each case once, and outside release builds overlays a marker drawable on the view. inspectImage
 * reads the view size, waiting for a pre-draw pass if the view is not yet measured. handleRatio
 * then computes area, width and height ratios and sends each one through calcRatioAndReport. An
 * out-of-range ratio becomes an ImageInspectBean that must pass the shared policy list before it
 * is logged. Config and policies are loaded once, in the static initializer, and every caller
 * shares them.
 */
package ctrip.business.imageloader.imageinspect;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.imageloader.AbnormalImageCheck;
import ctrip.business.imageloader.AbnormalImageType;
import ctrip.business.imageloader.BadImageDrawable;
import ctrip.business.imageloader.CtripImageRequestExtras;
import ctrip.business.imageloader.util.LogDelegateUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageInspectUtils {

    private static final String TAG = "CtripImageLoader_ImageInspectUtils";
    private static ImageInspectConfigModel configModel;
    private static final List<ImageInspectUbtPolicy> imageInspectUbtPolicyList = new ArrayList<>();

    static {
        try {
            // Runs once at class load, so config changes made later are not picked up. Policies
            // are added only when the parsed config is enabled; a disabled config leaves the list
            // empty.
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("ImageInspect");
            if (model != null && model.configContent != null) {
                configModel = JsonUtils.parse(model.configContent, ImageInspectConfigModel.class);
                if (checkConfig()) {
                    // SmallPixelPolicy goes first because the policy loops stop at the first
                    // false. RepeatPolicy therefore records keys only for records that passed the
                    // size filter, and a rejected record keeps its one report.
                    imageInspectUbtPolicyList.add(new SmallPixelPolicy(configModel));
                    imageInspectUbtPolicyList.add(new RepeatPolicy(configModel));
                }
            }
        } catch (Exception e) {
            // Failures are only logged; if parsing failed, configModel stays null and checkConfig
            // returns false.
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Views must be larger than 1 px on each side before ratios are computed, which also keeps the
     * divisions away from zero.
     */
    private static final int MIN_VIEW_SIZE_IGNORE = 1;

    /**
     * 检查图片比例
     *
     * @param url        图片地址
     * @param fromUbt    图片来源
     * @param imageWidth 图片宽
     * @param imageHeight 图片长
     */
    public static void checkImageRatio(ImageView imageView, String url, DraweeHolder holder, double configRat, double mulRatio, String fromUbt, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        // Entry for a caller that already knows the view size and bounds; it skips the config and
        // layout checks of inspectImage.
        handleRatio(imageView, url, holder, configRat, mulRatio, fromUbt, imageWidth, imageHeight, viewWidth, viewHeight);
    }

    /**
     * 计算图片比例,并上报
     */
    private static void calcRatioAndReport(ImageView imageView, String url, DraweeHolder holder, double configRat, double mulRatio, String fromUbt, int imageWidth, int imageHeight,
                                           int viewWidth, int viewHeight, float ratio, ImageInspectType imageInspectType) {
        float realRatio = ratio;

        // A ratio is out of range when it is above the upper bound or below the lower one. With
        // defaults 3 and 0.3, a ratio of 4 or 0.25 is reported and 2 is not. The overlay below is
        // applied even when the policies reject the report, because sendInspectUbt returns nothing
        // to act on.
        if (realRatio > configRat || realRatio < mulRatio) {
            //报错
            LogUtil.d(TAG, "-------image inspect------" + imageInspectType);
            LogUtil.d(TAG, "from>" + fromUbt + "url> " + url + " imageInspectConfig" + " configRation> " + configRat);
            LogUtil.d(TAG, "inspectImage image: w > " + imageWidth + " h >" + imageHeight + " targetView: w > " + viewWidth + " h >" + viewHeight + " realRatio > " + ratio);

            //3,原图过大，压缩了，监控:1，根据宽判断大小;2：根据面积判断大小;3，根据长判断大小
            sendInspectUbt(url, ratio, fromUbt, imageWidth, imageHeight, viewWidth, viewHeight, flowView(imageView), 0, imageInspectType);
            //4,开关，是否展示大图的图层
            showBigImageLayer(imageWidth, imageHeight, viewWidth, viewHeight, ratio, holder, imageView);
        }
    }

    /**
     * True only when a config was parsed and enable is set; inspectImage and
     * isNeedToLogCRNCheckData start with it.
     */
    private static boolean checkConfig() {
        if (configModel == null || !configModel.isEnable()) {
            return false;
        }
        return true;
    }

    /**
     * 查找父布局层级
     */
    private static void findParentViewInfo(View view, ImageInspectBean.ViewNode viewNode, int maxDepth, int curDepth) {
        if (view == null) {
            return;
        }

        int id = view.getId();
        String idStr = "";
        // A positive id is written in hex, so 0x7f0a0012 gives "7f0a0012"; any other id is written
        // in decimal, such as View.NO_ID as "-1".
        if (id > 0) {
            idStr = Integer.toHexString(id);
        } else {
            idStr = "" + id;
        }
        viewNode.setViewId(idStr);
        viewNode.setViewType(view.getClass().getSimpleName());

        // Climbs only while the current view lacks a positive id. The chain ends at the first view
        // with a positive id, at maxDepth, or when the parent is not a View.
        if (id <= 0 && curDepth < maxDepth) {
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                ImageInspectBean.ViewNode parentNode = new ImageInspectBean.ViewNode();
                viewNode.setParent(parentNode);
                findParentViewInfo((View) parent, parentNode, maxDepth, curDepth + 1);
            }
        }
    }

    private static ImageInspectBean.ViewNode flowView(ImageView imageView) {
        if (imageView == null) {
            return null;
        }
        ImageInspectBean.ViewNode viewNode = new ImageInspectBean.ViewNode();
        // Returns null for a null view. A start depth of 0 with a maximum of 15 caps the chain at
        // 16 nodes.
        findParentViewInfo(imageView, viewNode, 15, 0);
        return viewNode;
    }

    private static void handleRatio(ImageView imageView, String url, DraweeHolder holder, double configRat, double mulRatio, String fromUbt, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        // Checks area, width and height ratios independently, so one image can produce up to three
        // reports and overlays. Example: an 800x600 image in a 200x150 view gives an area ratio of
        // 480000/30000 = 16 and width and height ratios of 4, all above the default bound 3.
        if (viewWidth > MIN_VIEW_SIZE_IGNORE && viewHeight > MIN_VIEW_SIZE_IGNORE) {
            //1，计算面积比
            float imageArea = imageWidth * imageHeight;
            float viewArea = viewWidth * viewHeight;
            // Both products are computed in int and then widened to float, so the area ratio is
            // image pixels over view pixels.
            float ratio = imageArea / viewArea;
            calcRatioAndReport(imageView, url, holder, configRat, mulRatio, fromUbt, imageWidth, imageHeight, viewWidth, viewHeight, ratio, ImageInspectType.AREA);

            //2，计算宽比
            float widthRatio = (float) imageWidth / viewWidth;
            calcRatioAndReport(imageView, url, holder, configRat, mulRatio, fromUbt, imageWidth, imageHeight, viewWidth, viewHeight, widthRatio, ImageInspectType.WIDTH);

            //3，计算高比
            float heightRatio = (float) imageHeight / viewHeight;
            calcRatioAndReport(imageView, url, holder, configRat, mulRatio, fromUbt, imageWidth, imageHeight, viewWidth, viewHeight, heightRatio, ImageInspectType.HEIGHT);
        }
    }

    /**
     * 检测图片大小
     *
     * @param imageInfo   图片信息
     * @param targetView  目标view
     * @param url         图片地址
     */
    public static void inspectImage(ImageInfo imageInfo, ImageRequest imageRequest, ImageView targetView, String url, DraweeHolder holder) {

        // Returns before reading imageInfo or targetView when inspection is off.
        if (!checkConfig()) {
            return;
        }

        double configRation = configModel.getRatio();
        double configMinRation = configModel.getMinRatio();

        // The page id comes from the request's UBT extras under "_ubt_start_pageid" and stays
        // empty when it is absent. It becomes the record's pageid and part of the dedupe key.
        Map<String, String> ubtData = CtripImageRequestExtras.getUbtData(imageRequest);
        String fromUbt = "";
        if (ubtData != null) {
            if (ubtData.containsKey("_ubt_start_pageid")) {
                fromUbt = ubtData.get("_ubt_start_pageid");
            }
        }

        //包含两个尺寸，一个原始图片大小尺寸，一个目标view的大小
        int imageWidth = imageInfo.getWidth();
        int imageHeight = imageInfo.getHeight();

        int viewWidth = targetView.getWidth();
        int viewHeight = targetView.getHeight();
        // An unmeasured view reports a size of 0, so checking is deferred to a pre-draw listener.
        if (viewWidth > 1 && viewHeight > 1) {
            handleRatio(targetView, url, holder, configRation, configMinRation, fromUbt, imageWidth, imageHeight, viewWidth, viewHeight);
        } else {
            final String finalFromUbt = fromUbt;
            ViewTreeObserver viewTreeObserver = targetView.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    int viewWidth = targetView.getWidth();
                    int viewHeight = targetView.getHeight();
                    float viewArea = viewWidth * viewHeight;
                    // The listener stays registered and runs on every pre-draw until the view is
                    // larger than 1 px each way. The area is an int product converted to float, so
                    // a non-positive product is also rejected.
                    if (viewWidth > 1 && viewHeight > 1 && !(viewArea <= 0)) {
                        /**
                         * 展示大图图层
                         **/
                        checkImageRatio(targetView, url, holder, configRation, configMinRation, finalFromUbt, imageWidth, imageHeight, viewWidth, viewHeight);
                        //移除监听
                        targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning true lets each frame draw; the listener never cancels drawing.
                    return true;
                }
            });
        }
    }

    /**
     * 是否需要将图片检查结果上报CRN
     */
    public static boolean isNeedToLogCRNCheckData(String url, float ratio, String fromUbt, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {

        //5,确定策略：同一张图片同一个页面同一种策略只上报一次，最好能限制上报的频率。策略：一个页面多种比例各上报一次;

        //校验开关
        if (!checkConfig()) {
            return false;
        }

        // The record has no view tree and type NONE, so its RepeatPolicy key ends in "NONE". It
        // shares the cache with the typed keys from sendInspectUbt but never matches them.
        ImageInspectBean imageInspectBean = new ImageInspectBean(url, ratio, fromUbt, imageWidth, imageHeight, viewWidth, viewHeight);
        // Returns true only if every policy passes. Each call records its key, so repeating the
        // same url and page id returns false until that key is evicted.
        for (ImageInspectUbtPolicy inspectUbtPolicy : imageInspectUbtPolicyList) {
            if (!inspectUbtPolicy.check(imageInspectBean)) {
                LogUtil.d(TAG, "crn check false>>>>>>>>>>>>>>>" + inspectUbtPolicy.getClass().getSimpleName());
                LogUtil.d(TAG, "crn check false>" + imageInspectBean);
                LogUtil.d(TAG, "crn check false>" + configModel);
                return false;
            }
        }

        return true;
    }

    /**
     * 上报UBT
     *
     * @param url        图片地址
     * @param ratio      比例
     * @param fromUbt    页面ID
     * @param imageWidth 图片原始大小
     * @param viewWidth  目标view大小
     */
    private static void sendInspectUbt(String url, float ratio, String fromUbt, int imageWidth, int imageHeight, int viewWidth, int viewHeight, ImageInspectBean.ViewNode viewNode, int tmpInspectWhere, ImageInspectType imageInspectType) {

        //5,确定策略：同一张图片同一个页面同一种策略只上报一次，最好能使用缓存的方式，且只在内存中保存。 一个页面多种比例各上报一次;
        ImageInspectBean imageInspectBean = new ImageInspectBean(url, ratio, fromUbt, imageWidth, imageHeight, viewWidth, viewHeight, viewNode);
        // The type is set before the policies run because RepeatPolicy keys on it.
        imageInspectBean.setInspectWhere(tmpInspectWhere);
        imageInspectBean.setImageInspectType(imageInspectType);
        for (ImageInspectUbtPolicy inspectUbtPolicy : imageInspectUbtPolicyList) {
            if (!inspectUbtPolicy.check(imageInspectBean)) {
                LogUtil.d(TAG, "check false>>>>>>>>>>>>>>>" + inspectUbtPolicy.getClass().getSimpleName());
                LogUtil.d(TAG, "check false>" + imageInspectBean);
                LogUtil.d(TAG, "check false>" + configModel);
                return;
            }
        }

        // Any url ending in the letters "gif" goes to the gif metric, with the rounded ratio as
        // its value. Other urls map type and direction to an abnormal type: WIDTH with 0.25 gives
        // smallWidth, with 4 gives bigWidth, and NONE keeps none.
        if (url.endsWith("gif")) {
            UBTLogUtil.logMetric("o_image_inspect_gif", imageInspectBean.getRatio(), imageInspectBean.formatMap());
        } else {
            AbnormalImageType abnormalImageType = AbnormalImageType.none;

            switch (imageInspectType) {
                case AREA:
                    abnormalImageType = ratio < 1 ? AbnormalImageType.small : AbnormalImageType.big;
                    break;
                case WIDTH:
                    abnormalImageType = ratio < 1 ? AbnormalImageType.smallWidth : AbnormalImageType.bigWidth;
                    break;
                case HEIGHT:
                    abnormalImageType = ratio < 1 ? AbnormalImageType.smallHeight : AbnormalImageType.bigHeight;
                    break;
                default:
                    break;
            }

            AbnormalImageCheck.getInstance().logAbnormalImage(abnormalImageType, url, imageInspectBean.formatMap());
        }
    }

    /**
     * 展示大图的图层
     *
     * @param imageWidth  图片原始大小
     * @param viewWidth   目标view大小
     * @param realRatio   压缩比例
     */
    private static void showBigImageLayer(int imageWidth, int imageHeight, int viewWidth, int viewHeight, float realRatio, DraweeHolder draweeHolder, ImageView imageView) {
        if (ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
            //如果是发布版本，不能展示
            return;
        }
        SharedPreferences sharedPreferences = FoundationContextHolder.getApplication().getSharedPreferences("ConfigSetting", Context.MODE_PRIVATE);
        // The switch in the "ConfigSetting" preferences defaults to true, so the overlay shows
        // unless it has been turned off.
        boolean enable = sharedPreferences.getBoolean("imageInspect", true);
        if (!enable) {
            return;
        }

        if (viewHeight <= 0 || viewWidth <= 0) {
            LogDelegateUtil.d(TAG, "view size illegal w>" + viewWidth + " h >" + viewHeight);
            return;
        }
        DraweeHierarchy draweeHierarchy = draweeHolder.getHierarchy();
        // A generic hierarchy takes the marker as its overlay, replacing any earlier one.
        // Otherwise the holder's top-level drawable and the marker are stacked in a LayerDrawable
        // that is set directly on the view.
        if (draweeHierarchy instanceof GenericDraweeHierarchy) {
            ((GenericDraweeHierarchy) draweeHierarchy).setOverlayImage(new BadImageDrawable(viewWidth, viewHeight, imageWidth, imageHeight, realRatio));
        } else {
            Drawable drawables[] = new Drawable[2];
            drawables[0] = draweeHolder.getTopLevelDrawable();
            drawables[1] = new BadImageDrawable(viewWidth, viewHeight, imageWidth, imageHeight, realRatio);
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            imageView.setImageDrawable(layerDrawable);
        }
    }
}
