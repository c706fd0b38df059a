/*
 * Adds an edit-location button to stickers of type poi_template and drives the round trip for
 * changing their places. Clicking the button while the sticker is selected deselects it,
 * subscribes to the result event named in the template's config, stores the template's modify
 * parameters, opens the configured edit page with the place limit and logs a trace. When the named
 * event arrives, onPoiResult() turns up to the limit's worth of entries into place objects and
 * passes them to the template view on the UI thread. Subscriptions are dropped before each new one
 * and when the sticker leaves the window. Static helpers report whether any place sticker has an
 * empty place list.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.base.ui.imageeditor.externalapi.ImageEditorLogApiProvider;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageTemplateConfig;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerPoisTemplateView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerTemplateBaseView;
import ctrip.base.ui.imageeditor.multipleedit.utils.ImageEditCheckDoubleClick;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DrawableResourceIds3;

public class CTImageEditStickerV2PoiModifyHelper implements View.OnClickListener {

    /**
     * Height of the button container in pixels, from 18 dp; its width wraps the icon and the
     * label.
     */
    public static final int ICON_SIZE = DeviceUtil.getPixelFromDip(18);
    @NonNull
    public final CTImageEditEditStickerV2View stickerView;
    @Nullable
    public LinearLayout poiContainer;

    public CTImageEditStickerV2PoiModifyHelper(@NonNull CTImageEditEditStickerV2View stickerView) {
        this.stickerView = stickerView;
        // Runs in the constructor, so the view's sticker model must already be set, because
        // addPoiButton() reads its type without a null check.
        addPoiButton();
        stickerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View v) {

            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {
                // Drops the result subscription once the sticker leaves the window.
                unregisterEvents();
            }
        });
    }

    public final void addPoiButton() {
        StickerItemModel stickerItemModel = stickerView.getStickerItemModel();
        if ("poi_template".equals(stickerItemModel.getType())) {
            this.poiContainer = new LinearLayout(stickerView.getContext());
            ImageView imageView = new ImageView(stickerView.getContext());
            imageView.setImageResource(DrawableResourceIds3.common_mul_edit_images_sticker_edit_icon);
            TextView textView = new TextView(stickerView.getContext());
            textView.setText("编辑地点");
            textView.setTextColor(Color.parseColor("#111111"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            poiContainer.setBackgroundResource(DrawableResourceIds3.common_mul_edit_images_sticker_edit_bg);
            poiContainer.setPadding(DeviceUtil.getPixelFromDip(2), 0, DeviceUtil.getPixelFromDip(2), 0);
            poiContainer.setGravity(Gravity.CENTER_VERTICAL);
            poiContainer.setOrientation(LinearLayout.HORIZONTAL);
            poiContainer.addView(imageView, new LinearLayout.LayoutParams(DeviceUtil.getPixelFromDip(10), DeviceUtil.getPixelFromDip(10)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DeviceUtil.getPixelFromDip(2);
            poiContainer.addView(textView, params);
            poiContainer.setOnClickListener(this);
            // Added as a child of the sticker view and positioned by onParentViewLayout().
            stickerView.addView(poiContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ICON_SIZE));
        }
    }

    public final void refreshPois2(JSONArray array) {
        StickerTemplateBaseView contentView = stickerView.getContentView();
        // Only StickerPoisTemplateView content takes new places; any other content leaves the
        // array unused.
        if (contentView instanceof StickerPoisTemplateView) {
            ((StickerPoisTemplateView) contentView).refreshPois(array, true);
        }
    }

    public static boolean hasEmptyPoiSticker(@Nullable ArrayList<StickerItemPropertyModel> stickers) {
        try {
            // A null or empty list counts as having no empty place sticker, and any exception also
            // yields false.
            if (stickers == null || stickers.isEmpty()) return false;
            for (StickerItemPropertyModel sticker : stickers) {
                if (hasEmptyPoiSticker(sticker.getStickerItemModel())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean hasEmptyPoiSticker(@Nullable StickerItemModel stickerItem) {
        try {
            // Only poi_template stickers are checked. Edit-tag info that fails to parse or parses
            // to null yields false, while a parsed object with no poiList or an empty one yields
            // true. Example: {"poiList":[]} gives true, and {"poiList":[{}]} gives false.
            if (stickerItem == null || !"poi_template".equals(stickerItem.getType())) return false;
            com.alibaba.fastjson.JSONObject editTagJson = JSON.parseObject(stickerItem.getEditTagJsonInfo());
            if (editTagJson == null) return false;
            JSONArray poiList = editTagJson.getJSONArray("poiList");
            return poiList == null || poiList.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public final void onPoiResult(String fitlerEvent, int maxPoiCount, String name, JSONObject data) {
        try {
            JSONArray modifyPois = new JSONArray();
            // Events with another name are ignored. Entries beyond maxPoiCount are dropped and
            // non-object entries are skipped; for example, a limit of 3 with five entries keeps
            // the first three.
            if (fitlerEvent.equals(name)) {
                org.json.JSONArray poiList = data.optJSONArray("data");
                if (poiList != null && poiList.length() > 0) {
                    for (int index = 0; index < poiList.length(); index++) {
                        if (index >= maxPoiCount) {
                            break;
                        }
                        JSONObject jsonObject = poiList.optJSONObject(index);
                        if (jsonObject != null) {
                            // Only these four fields are copied, and a missing one takes the
                            // org.json opt default.
                            long poiId = jsonObject.optLong("poiId");
                            String poiName = jsonObject.optString("poiName");
                            int poiType = jsonObject.optInt("poiType");
                            long districtId = jsonObject.optLong("districtId");
                            com.alibaba.fastjson.JSONObject modifyPoi = new com.alibaba.fastjson.JSONObject();
                            modifyPoi.put("poiId", poiId);
                            modifyPoi.put("poiName", poiName);
                            modifyPoi.put("poiType", poiType);
                            modifyPoi.put("districtId", districtId);
                            modifyPois.add(modifyPoi);
                        }
                    }
                    // The refresh updates views, so it is posted to the UI thread.
                    ThreadUtils.runOnUiThread(() -> {
                        refreshPois2(modifyPois);
                    });
                }
            }

        } catch (Exception ignored) {

        }
    }

    public final void registerPoiEvent(int maxPoiCount, @Nullable String fitlerEvent) {
        // Any earlier subscription is removed first, so only the latest click's limit and event
        // name apply; an empty name leaves nothing registered.
        unregisterEvents();
        if (!TextUtils.isEmpty(fitlerEvent)) {
            CtripEventCenter.getInstance().register(CTImageEditStickerV2PoiModifyHelper.class, fitlerEvent, (name, data) -> {
                CTImageEditStickerV2PoiModifyHelper.this.onPoiResult(fitlerEvent, maxPoiCount, name, data);
            });
        }
    }

    public final void unregisterEvents() {
        // The class object is the registration key, and it is the same for every instance of this
        // helper.
        CtripEventCenter.getInstance().unregisterAll(CTImageEditStickerV2PoiModifyHelper.class);
    }

    @Override
    public void onClick(View v) {
        try {
            // Rapid repeat clicks are ignored, and the button acts only while its sticker is
            // selected.
            if (ImageEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (v == poiContainer && stickerView.isShowing()) {
                stickerView.dismiss();
                StickerTemplateBaseView contentView = stickerView.getContentView();
                Map<String, Object> logMap = null;
                if (contentView instanceof StickerPoisTemplateView) {
                    int maxPoiCount = ((StickerPoisTemplateView) contentView).getMaxPoiLimit();
                    logMap = ((StickerPoisTemplateView) contentView).getLogBaseMap();
                    CTImageTemplateConfig.ImagePoiStickerEditConfig poiStickerEditConfig = ((StickerPoisTemplateView) contentView).getPoiStickerEditConfig();
                    if (poiStickerEditConfig != null) {
                        String poiStickerEditUrl = poiStickerEditConfig.getPoiStickerEditUrl();
                        // The listener is registered before the page opens, so the result event
                        // cannot arrive unheard.
                        registerPoiEvent(maxPoiCount, poiStickerEditConfig.getPoiStickerEditEventName());
                        if (!TextUtils.isEmpty(poiStickerEditUrl)) {
                            JSON modifierParam = ((StickerPoisTemplateView) contentView).getModifyParam();
                            // The serialized modify parameters, or null, are stored under the
                            // tripshoot/publish_title_content key before the page opens.
                            CTStorage.getInstance().set("tripshoot", "publish_title_content", modifierParam != null ? modifierParam.toJSONString() : null, 10L, false, true);
                            // The limit is appended as the maxPoisCount query parameter; for
                            // example, a limit of 3 adds maxPoisCount=3.
                            CTRouter.openUri(FoundationContextHolder.getContext(), Uri.parse(poiStickerEditUrl).buildUpon().appendQueryParameter("maxPoisCount", maxPoiCount + "").build().toString());
                        }
                    }
                }
                StickerItemModel stickerItem = stickerView.getStickerItemModel();
                if (stickerItem != null) {
                    Map<String, Object> logBaseMap;
                    // The template's base map is reused when present and gets the sticker id and
                    // name added; otherwise a new map holds just those two.
                    if (logMap != null) {
                        logBaseMap = logMap;
                    } else {
                        logBaseMap = new HashMap<>();
                    }
                    logBaseMap.put("stickerId", stickerItem.getIdentifier());
                    logBaseMap.put("stickerName", stickerItem.getCn_name());
                    logMap = logBaseMap;
                }
                // Logged on every acted click, even when the content is not a place template.
                // logMap is null only when both the template map and the sticker model are absent.
                ImageEditorLogApiProvider.logTrace("c_platform_img_edit_itinerary_picTemplate_edit_poi", logMap);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * right - left is taken as the sticker's width. The button is pinned top-right at its measured
     * size. Example: width 300 and a 60-wide button give 240..300.
     */
    public void onParentViewLayout(int left, int top, int right, int bottom) {
        if (poiContainer != null) {
            int viewWidth = right - left;
            poiContainer.layout((viewWidth - poiContainer.getMeasuredWidth()), 0, viewWidth, poiContainer.getMeasuredHeight());
        }
    }
}
