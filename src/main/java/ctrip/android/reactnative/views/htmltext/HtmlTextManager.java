/*
 * Binds the CRNHtmlText component to HtmlTextView and keeps each view's html and styling in a
 * HtmlTextShadowNode.ShadowConfig stored as the view's tag. The html and configNew props can
 * arrive in either order, so each setter merges its value into that tag. A view renders only once
 * both values are present, and mConfiguredViews records which views have a config. Snapshots built
 * by the shadow node also reach the view through updateExtraData. Every on-screen render asks for
 * the placeholder image.
 */
package ctrip.android.reactnative.views.htmltext;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.viewmanagers.CRNHtmlTextManagerDelegate;
import com.facebook.react.viewmanagers.CRNHtmlTextManagerInterface;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

@ReactModule(name = HtmlTextManager.NAME)
public class HtmlTextManager extends BaseViewManager<HtmlTextView, HtmlTextShadowNode> implements CRNHtmlTextManagerInterface<HtmlTextView> {

    public static final String NAME = "CRNHtmlText";
    private final ViewManagerDelegate<HtmlTextView> mDelegate;
    /**
     * Holds the views that have had a config stored, and setHtml renders only for these. The set
     * is backed by a WeakHashMap, so a view that is no longer used does not stay reachable through
     * it.
     */
    private final Set<HtmlTextView> mConfiguredViews = Collections.newSetFromMap(new WeakHashMap<HtmlTextView, Boolean>());

    public HtmlTextManager() {
        mDelegate = new CRNHtmlTextManagerDelegate<>(this);
    }

    @Nullable
    @Override
    public ViewManagerDelegate<HtmlTextView> getDelegate() {
        return mDelegate;
    }
    /**
     * Registers the native event names topUrlClick and topImgClick as direct events, delivered to
     * the JS props onUrlClick and onImgClick.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of(
                "topUrlClick",
                MapBuilder.of("registrationName", "onUrlClick"),
                "topImgClick",
                MapBuilder.of("registrationName", "onImgClick")
        );
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Class<? extends HtmlTextShadowNode> getShadowNodeClass() {
        return HtmlTextShadowNode.class;
    }

    @Override
    public HtmlTextShadowNode createShadowNodeInstance() {
        return new HtmlTextShadowNode();
    }


    @Override
    public HtmlTextView createViewInstance(ThemedReactContext reactContext) {
        return new HtmlTextView(reactContext);
    }

    @Override
    @ReactProp(name = "configNew")
    public void setConfigNew(HtmlTextView view, @Nullable String s) {
        // A null parse result leaves the view untouched. For example, if html arrives first the
        // tag becomes ShadowConfig(html). This config then copies that html, renders, and replaces
        // the tag.
        HtmlTextShadowNode.ShadowConfig new_config = JSON.parseObject(s, HtmlTextShadowNode.ShadowConfig.class);
        if (new_config == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof HtmlTextShadowNode.ShadowConfig) {
            HtmlTextShadowNode.ShadowConfig old_config = (HtmlTextShadowNode.ShadowConfig) tag;
            // The html has not arrived yet; keep the previous tag until it does
            if (TextUtils.isEmpty(old_config.html)) {
                return;
            }
            // The stored html replaces any html field in the parsed JSON, so the new style
            // settings are combined with the current content.
            new_config.html = old_config.html;
            view.setHtml(new_config,true);
            mConfiguredViews.add(view);
            view.setTag(new_config);
        } else {
            // A missing tag means html has not arrived yet. The config is stored and the view is
            // marked, so the later setHtml call renders it.
            mConfiguredViews.add(view);
            view.setTag(new_config);
        }
    }

    @Override
    @ReactProp(name = "html")
    public void setHtml(HtmlTextView view, @Nullable String s) {
        Object tag = view.getTag();
        if (tag instanceof HtmlTextShadowNode.ShadowConfig) {
            HtmlTextShadowNode.ShadowConfig config = (HtmlTextShadowNode.ShadowConfig) tag;
            // The html is always stored; it renders only once a config has been set.
            config.html = s;
            if (mConfiguredViews.contains(view)) {
                view.setHtml(config,true);
            }
            view.setTag(config);
        } else {
            // When html comes before any config it is only stored, because the view is not yet in
            // mConfiguredViews. setConfigNew renders it later.
            view.setTag(new HtmlTextShadowNode.ShadowConfig(s));
        }
    }


    @Override
    public void updateExtraData(HtmlTextView root, Object extraData) {
        Log.i("HtmlTextManager_TAG", String.valueOf(extraData));

        if (!(extraData instanceof HtmlTextShadowNode.ShadowConfig)) {
            return;
        }
        if (root == null) {
            return;
        }

        // Posting moves the render onto the view's message queue, after the current update work.
        // It uses the snapshot's own html and style, not the view's tag.
        root.post(new Runnable() {
            @Override
            public void run() {
                root.setHtml((HtmlTextShadowNode.ShadowConfig) extraData, true);
            }
        });
    }

    public static class HtmlTextTag{

    }

}
