/*
 * Measures HTML text for React Native layout by building a throwaway HtmlTextView, measuring it
 * under Yoga's constraints and handing the size back to Yoga. The measure function records the
 * last width and height modes and limits on the node. Once a measure has run, setHtml reuses those
 * limits to re-measure new HTML at once and pin an explicit width and height in dp. The config
 * prop fills the styling fields. onCollectExtraUpdates bundles html, styling and the recorded
 * constraints into an HtmlTextUpdate that travels to the view as extra data.
 */
package ctrip.android.reactnative.views.htmltext;

import android.view.View;

import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.StringUtil;

import java.util.Map;

public class WrapContentShadowNode extends LayoutShadowNode {
    public String html;

    public float imageWidth = -1;
    public float imageHeight = -1;
    public float fontSize = -1;
    public String fontColor;
    public String hrefFontColor;            // a标签跳转链接字体颜色
    public Map<String, String> hrefFontColors;
    public int maxLines = -1;

    // 父节点的支持的最大宽高
    public float fatherWidth;
    public float fatherHeight;
    /**
     * Both modes stay null until the measure function first runs, and setHtml uses that to skip
     * its early re-measure.
     */
    public YogaMeasureMode heightMode;
    public YogaMeasureMode widthMode;
    // 计算自身大小
    public final YogaMeasureFunction TEXT_MEASURE_FUNCTION = new YogaMeasureFunction() {

        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
            // A fresh view per call means no text or layout state carries over between
            // measurements.
            HtmlTextView htmlTextView = new HtmlTextView(getThemedContext());
            // The constraints are kept on the node so setHtml and onCollectExtraUpdates can reuse
            // the last limits Yoga gave.
            WrapContentShadowNode.this.widthMode = widthMode;
            WrapContentShadowNode.this.heightMode = heightMode;
            WrapContentShadowNode.this.fatherHeight = height;
            WrapContentShadowNode.this.fatherWidth = width;
            // The view takes a ShadowConfig, which has no image size or colours; the text size and
            // line count it lays out with are carried over.
            htmlTextView.setHtml(new HtmlTextShadowNode.ShadowConfig(html, -1, fontSize, -1, null, widthMode, heightMode, fatherHeight, fatherWidth, maxLines, null, null), false);
            // Each Yoga mode maps to the Android MeasureSpec mode of the same meaning, so the view
            // measures under the same kind of limit.
            int widthLimitMode = 0;
            int heightLimitMode = 0;
            if (WrapContentShadowNode.this.widthMode == YogaMeasureMode.UNDEFINED) {
                widthLimitMode = View.MeasureSpec.UNSPECIFIED;
            } else if (WrapContentShadowNode.this.widthMode == YogaMeasureMode.EXACTLY) {
                widthLimitMode = View.MeasureSpec.EXACTLY;
            } else if (WrapContentShadowNode.this.widthMode == YogaMeasureMode.AT_MOST) {
                widthLimitMode = View.MeasureSpec.AT_MOST;
            }
            if (WrapContentShadowNode.this.heightMode == YogaMeasureMode.UNDEFINED) {
                heightLimitMode = View.MeasureSpec.UNSPECIFIED;
            } else if (WrapContentShadowNode.this.heightMode == YogaMeasureMode.EXACTLY) {
                heightLimitMode = View.MeasureSpec.EXACTLY;
            } else if (WrapContentShadowNode.this.heightMode == YogaMeasureMode.AT_MOST) {
                heightLimitMode = View.MeasureSpec.AT_MOST;
            }
            // Yoga's float limits are truncated to whole pixels, e.g. 320.7 with AT_MOST becomes
            // at most 320 px.
            htmlTextView.measure(View.MeasureSpec.makeMeasureSpec((int) width, widthLimitMode), View.MeasureSpec.makeMeasureSpec((int) height, heightLimitMode));
            // The measured pixel size is packed into the single long that Yoga expects back.
            return YogaMeasureOutput.make(htmlTextView.getMeasuredWidth(), htmlTextView.getMeasuredHeight());
        }
    };

    public WrapContentShadowNode() {
        super();
        // Registering the measure function makes Yoga ask this node for its size instead of sizing
        // it from children.
        setMeasureFunction(TEXT_MEASURE_FUNCTION);
    }

    @Override
    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
        super.onCollectExtraUpdates(uiViewOperationQueue);
        // The recorded constraints ride along with the text and styling so the real view can lay
        // itself out under the same limits that were measured.
        uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), new HtmlTextUpdate(html, imageWidth, imageHeight, fontSize, fontColor, widthMode, heightMode, fatherHeight, fatherWidth, maxLines,hrefFontColor,hrefFontColors));
    }


    @ReactProp(name = "html")
    public void setHtml(String html) {
        // Re-measuring happens only when the incoming html differs from the stored value.
        if (!StringUtil.equals(html, this.html)) {     // 内容改变，需要重新measure
            // Before the first Yoga measure there are no limits to reuse, so the size is left to
            // the measure function.
            if (widthMode != null & heightMode != null) {
                HtmlTextView htmlTextView = new HtmlTextView(getThemedContext());
                htmlTextView.setHtml(new HtmlTextShadowNode.ShadowConfig(html, -1, fontSize, -1, null, widthMode, heightMode, fatherHeight, fatherWidth, maxLines, null, null), false);
                int widthLimitMode = 0;
                int heightLimitMode = 0;
                if (widthMode == YogaMeasureMode.UNDEFINED) {
                    widthLimitMode = View.MeasureSpec.UNSPECIFIED;
                } else if (widthMode == YogaMeasureMode.EXACTLY) {
                    widthLimitMode = View.MeasureSpec.EXACTLY;
                } else if (widthMode == YogaMeasureMode.AT_MOST) {
                    widthLimitMode = View.MeasureSpec.AT_MOST;
                }
                if (heightMode == YogaMeasureMode.UNDEFINED) {
                    heightLimitMode = View.MeasureSpec.UNSPECIFIED;
                } else if (heightMode == YogaMeasureMode.EXACTLY) {
                    heightLimitMode = View.MeasureSpec.EXACTLY;
                } else if (heightMode == YogaMeasureMode.AT_MOST) {
                    heightLimitMode = View.MeasureSpec.AT_MOST;
                }
                // The limits come from the last measure call, not from the current layout.
                htmlTextView.measure(View.MeasureSpec.makeMeasureSpec((int) fatherWidth, widthLimitMode), View.MeasureSpec.makeMeasureSpec((int) fatherHeight, heightLimitMode));   // 必须要调一次measure，才能拿到正确的高度和宽度
                WritableNativeMap height = new WritableNativeMap();
                // The pixel size is divided by screen density to get dp for the style, e.g. 300 px
                // at density 3.0 gives 100; setHeight and setWidth then fix the node's size to
                // that value.
                height.putDouble("height", htmlTextView.getMeasuredHeight() / getThemedContext().getResources().getDisplayMetrics().density);
                setHeight(new DynamicFromObject(height.getDouble("height")));
                WritableNativeMap width = new WritableNativeMap();
                width.putDouble("width", htmlTextView.getMeasuredWidth() / getThemedContext().getResources().getDisplayMetrics().density);
                setWidth(new DynamicFromObject(width.getDouble("width")));
            }
        }
        // The new html is stored only after the comparison above, which needs the old value;
        // markUpdated queues a fresh update for this node.
        this.html = html;
        markUpdated();

    }

    @ReactProp(name = "config")
    public void setConfig(ReadableMap config) {
        // Only the styling fields are copied from the converted object; html and the measure
        // fields it may hold are ignored here.
        HtmlTextUpdate htmlTextUpdate = ReactNativeJson.convertToPOJO(config, HtmlTextUpdate.class);
        this.imageWidth = htmlTextUpdate.imageWidth;
        this.imageHeight = htmlTextUpdate.imageHeight;
        this.fontSize = htmlTextUpdate.fontSize;
        this.fontColor = htmlTextUpdate.fontColor;
        this.maxLines = htmlTextUpdate.maxLines;
        this.hrefFontColor=htmlTextUpdate.hrefFontColor;
        this.hrefFontColors=htmlTextUpdate.hrefFontColors;
        markUpdated();
    }


    /**
     * Value bundle passed as the extra data for the UI update.
     * The no-arg constructor is needed for the map-to-POJO conversion.
     */
    public static class HtmlTextUpdate {
        public String html;

        public float imageWidth = -1;
        public float imageHeight = -1;
        public float fontSize = -1;
        public String fontColor;
        public String hrefFontColor;    // a标签跳转链接字体颜色
        public Map<String, String> hrefFontColors;
        public int maxLines = -1;       // 最大显示行数

        public YogaMeasureMode widthMode;
        public YogaMeasureMode heightMode;
        public float fatherHeight;
        public float fatherWidth;

        /**
         * maxLines, hrefFontColor and hrefFontColors come last in the parameter order, after the
         * measure fields.
         */
        public HtmlTextUpdate(String html, float imageWidth, float imageHeight, float fontSize, String fontColor, YogaMeasureMode widthMode, YogaMeasureMode heightMode, float fatherHeight, float fatherWidth,int maxLines,String hrefFontColor,Map<String, String> hrefFontColors) {
            this.html = html;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.fontSize = fontSize;
            this.fontColor = fontColor;
            this.widthMode = widthMode;
            this.heightMode = heightMode;
            this.fatherHeight = fatherHeight;
            this.fatherWidth = fatherWidth;
            this.hrefFontColor = hrefFontColor;
            this.hrefFontColors=hrefFontColors;
            this.maxLines = maxLines;
        }

        /**
         * The map-to-POJO conversion in setConfig builds instances through this constructor.
         */
        public HtmlTextUpdate(){

        }

    }
}
