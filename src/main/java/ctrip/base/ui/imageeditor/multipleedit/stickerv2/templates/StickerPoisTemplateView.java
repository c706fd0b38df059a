/*
 * Renders a POI fill-in sticker by choosing one group of image and text items from the sticker
 * model to fit the selected POIs. It writes each POI name into a text item and shows, for each
 * selected POI, an image with a styled label under it. setData reads the selected POIs from the
 * model's edit-tag JSON, or takes the edit config's initial POIs when none are stored. refreshPois
 * then picks the group, trims the POIs to maxPoiLimit, writes them back to the tag JSON and
 * rebuilds the child views. onLayout places each image at its model's fractional center with the
 * label below it, and initConfig has to run before setData because setData reads editConfig
 * directly.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorLogApiProvider;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageTemplateConfig;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerImageModeModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemEditedModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerTextModeModel;
import ctrip.base.ui.imageeditor.multipleedit.tags.CTAddTagModel;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * poi填空类型部件视图
 */
public class StickerPoisTemplateView extends StickerTemplateBaseView {

    //目标图片和用于填空的文案
    @Nullable
    public Pair<List<StickerItemEditedModel>, List<StickerItemEditedModel>> poiLists;

    //已选择的poi（json对象中有poiName）
    @Nullable
    public JSONArray poiList;

    //目标图片、文案poi视图 pair<StickerItemEditedModel, Pair<FrameLayout, SingImageView>>
    @Nullable
    public List<Pair<StickerItemEditedModel, Pair<FrameLayout, SingImageView>>> stickerViewPairs;
    //内容容器
    @Nullable
    public FrameLayout container;

    //可显示的poi数量
    public int maxPoiLimit = 0;

    //初始化的编辑配置
    public CTMultipleImagesEditConfig editConfig = null;

    /**
     * The base constructor calls init(), which creates container. container has no field
     * initializer, so that value survives the constructor. maxPoiLimit and editConfig are set back
     * to their declared defaults after the base constructor returns.
     */
    public StickerPoisTemplateView(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns null when the item is null or has no texts, and callers treat null as "skip this
     * item".
     */
    @Nullable
    public final StickerTextModeModel getFirstTextModel(@Nullable StickerItemEditedModel editedModel) {
        return editedModel != null && editedModel.getTexts() != null && !editedModel.getTexts().isEmpty() ? editedModel.getTexts().get(0) : null;
    }

    /**
     * Returns null when the item is null or has no images. Only items with a first image are kept
     * as image slots.
     */
    @Nullable
    public final StickerImageModeModel getFirstImageModel(@Nullable StickerItemEditedModel editedModel) {
        return editedModel != null && editedModel.getImages() != null && !editedModel.getImages().isEmpty() ? editedModel.getImages().get(0) : null;
    }

    @Override
    public void init() {
        super.init();

        // super.init has already removed every child, so container is the only child until
        // renderBackground inserts a background image at index 0 beneath it.
        container = new FrameLayout(getContext());
        addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initConfig(CTMultipleImagesEditConfig config) {
        // Only stored here. setData reads it for initial POIs, and the log helpers pass it to
        // getLogBase.
        this.editConfig = config;
    }

    /**
     * Subtracts the second pair's text count from the first pair's image count.
     * initTargetImageTexts trims both lists of a pair to the same length, so this orders pairs by
     * POI count: sizes 3 and 1 give 2, which sorts the 1-pair first. Any exception, such as a null
     * list, returns 0 and treats the pairs as equal.
     */
    public static int comparePoiCount(Pair<List<StickerItemEditedModel>, List<StickerItemEditedModel>> poiPair, Pair<List<StickerItemEditedModel>, List<StickerItemEditedModel>> poiPair2) {
        try {
            return poiPair.first.size() - poiPair2.second.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 初始化目标图片和用于填空的文案
     *
     * @param targetPoiNumber 根据已选择的poi数量来查找符合条件的模板，为0时清空之前的结果
     */
    public void initTargetImageTexts(int targetPoiNumber) {
        // For 0, only the previous choice and limit are cleared. The scan below still runs, and
        // because every size is at least 0 it picks the smallest group, so poiLists stays null
        // only when no group qualifies. For other counts, finding no group leaves the earlier
        // poiLists and maxPoiLimit as they were.
        if (targetPoiNumber == 0) {
            poiLists = null;//没有兴趣点，清掉赋值
            maxPoiLimit = 0;
        }

        //paires中pair的fist是目标图片，second是文案
        List<Pair<List<StickerItemEditedModel>, List<StickerItemEditedModel>>> paires = null;
        try {
            if (mItemModel != null && mItemModel.getPoisList() != null && !mItemModel.getPoisList().isEmpty()) {
                //从所有的子列表中提取目标图片和填空文案
                for (List<StickerItemEditedModel> poiList : mItemModel.getPoisList()) {
                    if (poiList != null && !poiList.isEmpty()) {
                        //目标图片
                        List<StickerItemEditedModel> targetImages = null;
                        //用户填空的文案
                        List<StickerItemEditedModel> texts = null;
                        for (StickerItemEditedModel editedModel : poiList) {
                            if (editedModel != null) {
                                // Only image items with a first image model become slots. Other
                                // types, and items without content, are ignored.
                                if ("image".equals(editedModel.getType())) {
                                    //提取目标图片
                                    StickerImageModeModel imageModel = getFirstImageModel(editedModel);
                                    if (imageModel != null) {
                                        if (targetImages == null) {
                                            targetImages = new ArrayList<StickerItemEditedModel>();
                                        }
                                        targetImages.add(editedModel);
                                    }
                                } else if ("text".equals(editedModel.getType())) {
                                    //提取用户填空的文案
                                    StickerTextModeModel textModel = getFirstTextModel(editedModel);
                                    if (textModel != null) {
                                        //清空文案
                                        textModel.setText(null);
                                        if (texts == null) {
                                            texts = new ArrayList<StickerItemEditedModel>();
                                        }
                                        texts.add(editedModel);
                                    }
                                }
                            }
                        }
                        // A group is kept only if it has both images and texts. Both lists are cut
                        // to the shorter length so that index i pairs image i with text i: 3
                        // images and 2 texts keep the first 2 of each.
                        if (targetImages != null && !targetImages.isEmpty() && texts != null && !texts.isEmpty()) {
                            //有图片且有文本时才添加，且文案、图片数量需要匹配
                            int fixSize = Math.min(targetImages.size(), texts.size());
                            if (targetImages.size() > fixSize) {
                                // The sublist is copied into a new ArrayList, so the kept list is
                                // no longer a view of the longer one.
                                targetImages = new ArrayList<StickerItemEditedModel>(targetImages.subList(0, fixSize));
                            }
                            if (texts.size() > fixSize) {
                                texts = new ArrayList<StickerItemEditedModel>(texts.subList(0, fixSize));
                            }
                            if (paires == null) {
                                paires = new ArrayList<>();
                            }
                            paires.add(new Pair<List<StickerItemEditedModel>, List<StickerItemEditedModel>>(targetImages, texts));
                        }
                    }
                }
                //更改排序集合顺序
                if (paires != null && !paires.isEmpty()) {
                    //对对列按poi元素数量由小到大排序
                    Collections.sort(paires, (o1, o2) -> comparePoiCount(o1, o2));
                    //得到可显示的poi数量限制
                    maxPoiLimit = paires.get(paires.size() - 1).first.size();
                    //符合条件的策略，优先读取符合已指定poi数量的模板
                    for (Pair<List<StickerItemEditedModel>, List<StickerItemEditedModel>> pair : paires) {
                        // After the sort the pairs are in ascending order, so this picks the
                        // smallest group that holds at least the requested count. With groups of
                        // 1, 3 and 5, two POIs pick the 3-group; six POIs match none, and the
                        // 5-group is taken below. maxPoiLimit is always the largest size, 5 here.
                        if (pair.first.size() >= targetPoiNumber) {
                            poiLists = pair;
                            return;
                        }
                    }
                    //找不到，支持简单的策略，就是从大的数量来取
                    poiLists = paires.get(paires.size() - 1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Changes textModel and styles textLayout. An exception at any step silently stops the
     * remaining steps and leaves the earlier ones applied.
     */
    public final void applyTextStyle(StickerTextModeModel textModel, FrameLayout textLayout) {
        try {
            String text = textModel.getText();
            // Names longer than 8 characters keep their first 7 plus an ellipsis, so a
            // 12-character name becomes 10 characters; an 8-character name is left as is. This
            // changes the model's text, not only what is displayed.
            if (!TextUtils.isEmpty(text) && text.length() > 8) {
                textModel.setText(text.substring(0, 7) + "...");
            }

            int paddingV = MultipleImagesEditUtil.toPX(textModel.getPaddingV());
            int paddingH = MultipleImagesEditUtil.toPX(textModel.getPaddingH());
            // Padding is set only if either value is positive; otherwise the layout keeps the
            // padding it already has.
            if (paddingV > 0 || paddingH > 0) {
                textLayout.setPadding(paddingH, paddingV, paddingH, paddingV);
            }

            // The drawable is built only when a fill color is given. An unparseable fill color
            // throws and skips the background entirely. An unparseable border color is caught on
            // its own, so the fill and corner radius are still applied.
            if (!TextUtils.isEmpty(textModel.getBgColor())) {
                int color = Color.parseColor(textModel.getBgColor());
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(color);

                gradientDrawable.setCornerRadius(MultipleImagesEditUtil.toPX(textModel.getBorderRadius()));//圆角弧度
                try {
                    int borderWidth = MultipleImagesEditUtil.toPX(textModel.getBorderWidth());
                    if (!TextUtils.isEmpty(textModel.getBorderColor()) && borderWidth > 0) {
                        gradientDrawable.setStroke(borderWidth, Color.parseColor(textModel.getBorderColor()));
                    }
                } catch (Exception e) {
                }
                textLayout.setBackground(gradientDrawable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the whole sticker model and the selected POIs as JSON strings in a dev trace. Any
     * failure while building or sending the trace is dropped.
     */
    public final void logRefresh() {
        try {
            final Map<String, Object> logMap = MultipleImagesEditLogUtil.getLogBase(editConfig, 0);
            logMap.put("stickerModel", JSON.toJSONString(mItemModel));
            logMap.put("poiList", JSON.toJSONString(poiList));
            ImageEditorLogApiProvider.logDevTrace("dev_platform_img_edit_itinerary_picTemplate_refresh", logMap);
        } catch (Exception exception) {
        }
    }

    /**
     * Discards the old views and their layout records before rebuilding, so buildPoiViews never
     * adds to stale children. The listener is told only when done is true, which refreshPois
     * passes on from setData's inited flag.
     */
    public final void resetContent(boolean done) {
        stickerViewPairs = null;
        if (container != null) {
            container.removeAllViews();
        }
        buildPoiViews();

        if (done && mListener != null) {
            mListener.onEditInnerContent();
        }
    }


    public final void buildPoiViews() {
        //塞入子部件
        try {
            // Nothing is built unless a group has been picked and at least one POI is selected.
            if (mItemModel != null && mItemModel.getPoisList() != null && poiList != null && !poiList.isEmpty() && poiLists != null && container != null) {
                List<StickerItemEditedModel> targetImages = poiLists.first;
                List<StickerItemEditedModel> texts = poiLists.second;
                stickerViewPairs = new ArrayList<Pair<StickerItemEditedModel, Pair<FrameLayout, SingImageView>>>();
                // After trimming, the text list is as long as the image list, so texts.get(i) is
                // in range. A slot is shown only while i is below the POI count: a 5-slot group
                // with 3 POIs shows 3 images and 3 labels.
                for (int i = 0; i < targetImages.size(); i++) {
                    StickerItemEditedModel imageItemModel = targetImages.get(i);
                    StickerItemEditedModel textsItemModel = texts.get(i);
                    StickerTextModeModel textModel = getFirstTextModel(textsItemModel);
                    if (textModel != null && i < poiList.size()) {
                        // The image item was kept only because it had a first image, so get(0)
                        // exists here.
                        StickerImageModeModel imageModel = imageItemModel.getImages().get(0);

                        //图片显示
                        SingImageView imageView = new SingImageView(getContext());
                        //加载图片
                        imageView.setImageStyleModel(imageModel);
                        //添加图片
                        container.addView(imageView, new FrameLayout.LayoutParams(
                                (int) (MultipleImagesEditUtil.toPX(imageModel.getWidth()) + 0.5f), (int) (MultipleImagesEditUtil.toPX(imageModel.getHeight()) + 0.5f)));

                        //获取已选择的poi
                        String poiName = poiList.getJSONObject(i).getString("poiName");
                        // Overwrites the slot's text with the name at index i of poiList, the same
                        // list the slot count is checked against.
                        textModel.setText(poiName);

                        //文本显示
                        StickerTextModeModel textModel2 = texts.get(i).getTexts().get(0);
                        SingleTextView singleTextView2 = new SingleTextView(getContext());
                        FrameLayout textContainer = new FrameLayout(getContext());
                        textContainer.addView(singleTextView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        // Styling runs before setTextStyleModel, so the view receives the already
                        // shortened text.
                        applyTextStyle(textModel2, textContainer);
                        singleTextView2.setTextStyleModel(textModel2);
                        container.addView(textContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        // Stores the image item, whose first image supplies the center used by
                        // layoutPoiViews, together with the label container and the image view.
                        stickerViewPairs.add(new Pair<StickerItemEditedModel, Pair<FrameLayout, SingImageView>>(imageItemModel, new Pair<FrameLayout, SingImageView>(textContainer, imageView)));
                    }
                }
                //记录日志
                logRefresh();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Relies on measured sizes, so positions are only correct after a measure pass; onLayout calls
     * it.
     */
    public final void layoutPoiViews() {
        try {
            if (stickerViewPairs != null) {
                for (Pair<StickerItemEditedModel, Pair<FrameLayout, SingImageView>> itemModelPair : stickerViewPairs) {
                    StickerItemEditedModel itemModel = itemModelPair.first;
                    FrameLayout textContainer = itemModelPair.second.first;
                    SingImageView imageView = itemModelPair.second.second;
                    int imageWidth = imageView.getMeasuredWidth();
                    int imageHeight = imageView.getMeasuredHeight();
                    float centerX = itemModel.getImages().get(0).getCenterX();
                    float centerY = itemModel.getImages().get(0).getCenterY();

                    // centerX and centerY are fractions of this view's size. For example, centerX
                    // 0.5 in a 600 px view with a 100 px image gives x = 300 - 50 = 250.
                    imageView.setX(centerX * getMeasuredWidth() - imageWidth / 2.0f);
                    imageView.setY(centerY * getMeasuredHeight() - imageHeight / 2.0f);

                    // The label is centered on the image center but clamped inside the view. In a
                    // 1000 px view with a 200 px label, centerX 0.05 gives 50 - 100 = -50, which
                    // moves to 0. centerX 0.95 gives 850, whose right edge at 1050 passes 1000, so
                    // it moves to 800.
                    float textX = centerX * getMeasuredWidth() - textContainer.getMeasuredWidth() / 2.0f;
                    if (textX < 0) {
                        textX = 0;
                    }
                    if (textX + textContainer.getMeasuredWidth() > getMeasuredWidth()) {
                        textX = getMeasuredWidth() - textContainer.getMeasuredWidth();
                    }
                    textContainer.setX(textX);
                    // The label starts directly at the image's bottom edge, with no gap.
                    textContainer.setY(imageView.getY() + imageHeight);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The order matters. initTargetImageTexts sets maxPoiLimit before getLimitPoiList uses it, and
     * the tag JSON is written before the views are rebuilt. A null selection counts as 0 POIs.
     */
    public void refreshPois(@Nullable JSONArray selPois, boolean inited) {
        //poi内容有变化进行同步
        try {
            //找到适合tempalteModels的poi模板
            initTargetImageTexts(selPois == null ? 0 : selPois.size());
            //poi数量限制
            poiList = getLimitPoiList(selPois);
            //tag json同步
            JSONObject tagJson = new JSONObject();
            tagJson.put("poiList", poiList);
            // Stores the trimmed list in the model under the same poiList key that setData reads
            // back.
            mItemModel.setEditTagJsonInfo(tagJson.toJSONString());

            // Only the first min(POI count, text slot count) text models get a name. The rest keep
            // the null text set during the scan.
            if (poiLists != null && selPois != null) {
                List<StickerItemEditedModel> modelList = poiLists.second;
                for (int i = 0; i < selPois.size(); i++) {
                    if (i < modelList.size()) {
                        StickerTextModeModel textModel = getFirstTextModel(modelList.get(i));
                        if (textModel != null) {
                            textModel.setText(selPois.getJSONObject(i).getString("poiName"));
                        }
                    }
                }
            }
            //重置内容
            resetContent(inited);
        } catch (Exception e) {
        }
    }

    public int getMaxPoiLimit() {
        return maxPoiLimit;
    }

    @Override
    public void setData(StickerItemModel itemModel) {
        // The base call stores the model and draws its background before any POI work starts.
        super.setData(itemModel);

        poiList = null;
        JSONArray selectedPois = null;
        try {
            // Tag JSON that is missing or cannot be parsed is ignored and treated as no selection.
            JSONObject tagJson = JSON.parseObject(itemModel.getEditTagJsonInfo());
            if (tagJson != null) {
                selectedPois = tagJson.getJSONArray("poiList");
            }
        } catch (Exception e) {
        }

        // editConfig is dereferenced directly, so initConfig must come before setData.
        CTImageTemplateConfig imageTemplateConfig = editConfig.getImageTemplateConfig();
        CTImageTemplateConfig.ImagePoiStickerEditConfig poiStickerEditConfig = imageTemplateConfig != null ? imageTemplateConfig.getImagePoiStickerEditConfig() : null;
        //未指定已选择的poi、配置提供了初始poi且为新部件时，使用初始poi
        boolean inited = false;
        // The config's initial POIs are used only when no POIs were stored, the config has a POI
        // section and the model's inner app version is empty. A POI string that fails to parse is
        // skipped, and inited is true only on this path.
        if ((selectedPois == null || selectedPois.isEmpty()) && poiStickerEditConfig != null && TextUtils.isEmpty(itemModel != null ? itemModel.getInnerAppVer() : null)) {
            List<CTAddTagModel> planPois = poiStickerEditConfig.getSelectedPois();
            if (planPois != null && !planPois.isEmpty()) {
                selectedPois = new JSONArray();
                for (CTAddTagModel tagModel : planPois) {
                    try {
                        selectedPois.add(JSON.parseObject(tagModel.getPoi()));
                    } catch (Exception e) {
                    }
                }
                inited = true;
            }
        }
        refreshPois(selectedPois, inited);
    }

    /**
     * 按可显示的poi数量限制截取poi列表
     */
    @Nullable
    public JSONArray getLimitPoiList(@Nullable JSONArray pois) {
        try {
            // A null list, or a limit of 0, returns the input unchanged. Otherwise only the first
            // maxPoiLimit entries are kept, so 5 POIs with a limit of 3 keep the first 3 in a
            // newly built list.
            if (pois != null && pois.size() > maxPoiLimit) {
                //poi数量最大限制
                if (maxPoiLimit > 0) {
                    pois = new JSONArray(new ArrayList(pois.subList(0, maxPoiLimit)));
                }
            }
        } catch (Exception e) {
        }
        return pois;
    }

    @Nullable
    public JSONObject getModifyParam() {
        //获取前取poi最大数量限制
        try {
            JSONObject jsonObject = new JSONObject();
            // The selection is trimmed again by the current limit. geoPoints is added only when
            // the config has a non-empty list, and the method returns null if building the object
            // throws.
            jsonObject.put("selectedPois", getLimitPoiList(poiList));
            jsonObject.put("stickerId", mItemModel == null ? null : mItemModel.getIdentifier());
            CTImageTemplateConfig.ImagePoiStickerEditConfig poiStickerEditConfig = getPoiStickerEditConfig();
            if (poiStickerEditConfig != null) {
                List<?> geoPoints = poiStickerEditConfig.getGeoPoints();
                if (geoPoints != null && !geoPoints.isEmpty()) {
                    jsonObject.put("geoPoints", geoPoints);
                }
            }
            return jsonObject;
        } catch (Exception e) {
        }
        return null;
    }

    @Nullable
    public CTImageTemplateConfig.ImagePoiStickerEditConfig getPoiStickerEditConfig() {
        return editConfig != null && editConfig.getImageTemplateConfig() != null ? editConfig.getImageTemplateConfig().getImagePoiStickerEditConfig() : null;
    }

    public Map<String, Object> getLogBaseMap() {
        // The same base log map that logRefresh starts from.
        return MultipleImagesEditLogUtil.getLogBase(editConfig, 0);
    }

    @Override
    public List<SingleTextView> getTextViews() {
        // Returning null makes the base class's clearEmptyTextHint do nothing and its getTexts
        // return null.
        return null;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places the children by position before the FrameLayout pass, using sizes from the
        // preceding measure pass.
        layoutPoiViews();
        super.onLayout(changed, left, top, right, bottom);
    }
}
