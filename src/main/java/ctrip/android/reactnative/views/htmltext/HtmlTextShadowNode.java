/*
 * Lays out html content for React Native by holding the html and styling props on the layout side
 * and measuring them. The Yoga measure function renders the content into a throwaway HtmlTextView
 * without a placeholder. It then measures that view with Android MeasureSpecs translated from
 * Yoga's modes. The last modes and available size are kept so that a later html change can
 * re-measure and fix the node's width and height. Each update sends a ShadowConfig snapshot to
 * HtmlTextManager.updateExtraData, and the on-screen view renders from that snapshot.
 */
package ctrip.android.reactnative.views.htmltext;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaNode;

import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.StringUtil;

import java.util.Map;


public class HtmlTextShadowNode extends LayoutShadowNode {
    /**
     * Current html, compared in setHtml to detect a change of content.
     */
    public String html;
    /**
     * The Yoga modes and available size from the latest measure call. The modes stay null until
     * the first measure, and setHtml checks for that before re-measuring.
     */
    public YogaMeasureMode widthMode;
    public YogaMeasureMode heightMode;
    public float availableHeight;
    public float availableWidth;
    /**
     * -1 marks a value as unset, matching the ShadowConfig defaults. setConfig overwrites all of
     * these together.
     */
    public float lineHeight = -1, fontSize = -1, letterSpacing = -1;
    public int maxLines = -1;
    public String fontFamily, textAlign;
    public Map<String, String> attributes;

    public HtmlTextShadowNode() {
        // measureFunction is an instance field initializer, which Java runs before this
        // constructor body, so it is already non-null here.
        setMeasureFunction(measureFunction);
    }

    public final YogaMeasureFunction measureFunction = new YogaMeasureFunction() {
        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {

            // Each call builds a fresh, unattached view and renders it without the placeholder, so
            // the layout follows the size of the real content.
            HtmlTextView root = new HtmlTextView(HtmlTextShadowNode.this.getThemedContext());

            HtmlTextShadowNode.this.widthMode = widthMode;
            HtmlTextShadowNode.this.heightMode = heightMode;
            HtmlTextShadowNode.this.availableHeight = height;
            HtmlTextShadowNode.this.availableWidth = width;

            ShadowConfig config = new ShadowConfig(html, lineHeight, fontSize, letterSpacing, fontFamily, widthMode, heightMode, availableHeight, availableWidth, maxLines, textAlign, attributes);
            root.setHtml(config,false);
            int widthSpec, heightSpec;

            // Yoga modes map one to one onto MeasureSpec modes: UNDEFINED to UNSPECIFIED, EXACTLY
            // to EXACTLY, and anything else to AT_MOST.
            if (HtmlTextShadowNode.this.widthMode == YogaMeasureMode.UNDEFINED) {
                widthSpec = View.MeasureSpec.UNSPECIFIED;
            } else if (HtmlTextShadowNode.this.widthMode == YogaMeasureMode.EXACTLY) {
                widthSpec = View.MeasureSpec.EXACTLY;
            } else {
                widthSpec = View.MeasureSpec.AT_MOST;
            }

            if (HtmlTextShadowNode.this.heightMode == YogaMeasureMode.UNDEFINED) {
                heightSpec = View.MeasureSpec.UNSPECIFIED;
            } else if (HtmlTextShadowNode.this.heightMode == YogaMeasureMode.EXACTLY) {
                heightSpec = View.MeasureSpec.EXACTLY;
            } else {
                heightSpec = View.MeasureSpec.AT_MOST;
            }


            // The int cast truncates the float sizes, so 320.7 becomes 320. Under UNSPECIFIED the
            // size does not limit the view. The measured pixel sizes go back to Yoga as they are.
            root.measure(View.MeasureSpec.makeMeasureSpec((int) width, widthSpec), View.MeasureSpec.makeMeasureSpec((int) height, heightSpec));
            return YogaMeasureOutput.make(root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    };

    @ReactProp(name = "html")
    public void setHtml(String html) {
        Log.i("HtmlTextManager-setHtml-node", String.valueOf(html));
        // Equal html skips re-measuring, but the value is still stored and the node is still
        // marked updated.
        if (!StringUtil.equals(html, this.html)) {
            // Re-measure with the last known modes so the node size follows the new content
            if (widthMode != null & heightMode != null) {
                HtmlTextView root = new HtmlTextView(HtmlTextShadowNode.this.getThemedContext());
                root.setHtml(new ShadowConfig(html, lineHeight, fontSize, letterSpacing, fontFamily, widthMode, heightMode, availableHeight, availableWidth, maxLines, textAlign, attributes),false);
                int widthSpec, heightSpec;

                if (HtmlTextShadowNode.this.widthMode == YogaMeasureMode.UNDEFINED) {
                    widthSpec = View.MeasureSpec.UNSPECIFIED;
                } else if (HtmlTextShadowNode.this.widthMode == YogaMeasureMode.EXACTLY) {
                    widthSpec = View.MeasureSpec.EXACTLY;
                } else {
                    widthSpec = View.MeasureSpec.AT_MOST;
                }

                if (HtmlTextShadowNode.this.heightMode == YogaMeasureMode.UNDEFINED) {
                    heightSpec = View.MeasureSpec.UNSPECIFIED;
                } else if (HtmlTextShadowNode.this.heightMode == YogaMeasureMode.EXACTLY) {
                    heightSpec = View.MeasureSpec.EXACTLY;
                } else {
                    heightSpec = View.MeasureSpec.AT_MOST;
                }
                // This measure uses the width and height saved by the last measure call, because
                // no layout pass is supplying new ones here.
                root.measure(View.MeasureSpec.makeMeasureSpec((int) availableWidth, widthSpec), View.MeasureSpec.makeMeasureSpec((int) availableHeight, heightSpec));

                WritableNativeMap writableNativeMap = new WritableNativeMap();
                // Dividing the measured pixels by density gives density-independent units. For
                // example, 300 px at density 3.0 gives 100. These values are then set as the
                // node's fixed height and width.
                writableNativeMap.putDouble("height", root.getMeasuredHeight() / (getThemedContext().getResources().getDisplayMetrics().density));
                setHeight(new DynamicFromObject(writableNativeMap.getDouble("height")));

                WritableNativeMap writableNativeMap2 = new WritableNativeMap();
                writableNativeMap2.putDouble("width", root.getMeasuredWidth() / (getThemedContext().getResources().getDisplayMetrics().density));
                setWidth(new DynamicFromObject(writableNativeMap2.getDouble("width")));
            }
        }
        this.html = html;
        // markUpdated queues the node for layout and for onCollectExtraUpdates, which carries the
        // new html to the view.
        markUpdated();
    }

    /**
     * Runs for updated nodes while a UI batch is built. It queues a snapshot of the html, style
     * and last measure state for this node's react tag, and HtmlTextManager.updateExtraData
     * receives it.
     */
    @Override
    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
        super.onCollectExtraUpdates(uiViewOperationQueue);
        uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(),
                new ShadowConfig(html, lineHeight, fontSize, letterSpacing, fontFamily,
                        widthMode, heightMode, availableHeight, availableWidth,
                        maxLines, textAlign, attributes));
    }


    @ReactProp(name = "config")
    public void setConfig(String config) {

        Log.i("HtmlTextManager-setConfig-node", String.valueOf(config));
        // Keys missing from the JSON keep the ShadowConfig defaults and so reset the node's
        // values. For example, {"fontSize":14} sets fontSize to 14 but resets lineHeight to -1 and
        // fontFamily to null. Any html in the JSON is ignored.
        ShadowConfig config_tag = JSON.parseObject(config, ShadowConfig.class);
        if (config_tag == null) {
            return;
        }
        lineHeight = config_tag.lineHeight;
        fontSize = config_tag.fontSize;
        letterSpacing = config_tag.letterSpacing;
        fontFamily = config_tag.fontFamily;
        maxLines = config_tag.maxLines;
        textAlign = config_tag.textAlign;
        attributes = config_tag.attributes;
        markUpdated();
    }

    @ProguardKeep
    public static class ShadowConfig {
        public String html;
        /**
         * A value of -1 means the field was never set.
         */
        public float lineHeight = -1, fontSize = -1, letterSpacing = -1;
        public int maxLines = -1;
        public String fontFamily;
        public String textAlign;
        public Map<String, String> attributes;
        public YogaMeasureMode widthMode;
        public YogaMeasureMode heightMode;
        public float availableHeight;
        public float availableWidth;

        public ShadowConfig() {
        }

        /**
         * Html-only config, used as the view's tag before any style config arrives. Its style
         * fields keep their -1 defaults and its modes stay null.
         */
        public ShadowConfig(String html) {
            this.html = html;
        }

        /**
         * Note the argument order: availableHeight comes before availableWidth, and maxLines comes
         * after the modes.
         */
        public ShadowConfig(String html, float lineHeight, float fontSize, float letterSpacing, String fontFamily, YogaMeasureMode widthMode, YogaMeasureMode heightMode, float availableHeight, float availableWidth, int maxLines, String textAlign, Map<String, String> attributes) {
            this.html = html;
            this.lineHeight = lineHeight;
            this.fontSize = fontSize;
            this.letterSpacing = letterSpacing;
            this.fontFamily = fontFamily;
            this.widthMode = widthMode;
            this.heightMode = heightMode;
            this.availableHeight = availableHeight;
            this.availableWidth = availableWidth;
            this.textAlign = textAlign;
            this.attributes = attributes;
            this.maxLines = maxLines;
        }
    }


}
