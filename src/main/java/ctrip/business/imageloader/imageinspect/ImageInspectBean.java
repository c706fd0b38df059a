/*
 * Holds one inspection record for an image: its source size, the size of the view showing it, the
 * size ratio rounded to two decimals, a page id and an optional chain of ancestor views.
 * ImageInspectUtils builds one for each out-of-range ratio. The policies read its getters to
 * decide whether it may be reported, and formatMap turns it into the key/value payload sent with
 * the report. ViewNode is a singly linked list that starts at a view and runs toward the root.
 */
package ctrip.business.imageloader.imageinspect;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class ImageInspectBean {

    private String url;
    private float ratio;
    private String pageid;
    private int imageWidth;
    private int imageHeight;
    private int viewWidth;
    private int viewHeight;
    private String from = "Android";
    private ViewNode viewTree;
    /**
     * Stays 0 unless setInspectWhere is called; the report path in ImageInspectUtils passes 0.
     */
    private int inspectWhere;

    /**
     * Stays NONE unless set. RepeatPolicy folds it into its dedupe key, so records that differ
     * only in type are counted separately.
     */
    private ImageInspectType imageInspectType = ImageInspectType.NONE;

    /**
     * Builds a record with no view tree, as the CRN check path in ImageInspectUtils does.
     */
    public ImageInspectBean(String url, float ratio, String pageid, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        this(url, ratio, pageid, imageWidth, imageHeight, viewWidth, viewHeight, null);
    }

    public ImageInspectBean(String url, float ratio, String pageid, int imageWidth, int imageHeight, int viewWidth, int viewHeight, ViewNode viewTree) {
        this.url = url;
        this.ratio = ratio;
        // Rounds the float's exact binary value to two decimals, half up, so 0.125 becomes 0.13;
        // this replaces the raw value stored just above.
        this.ratio = new BigDecimal(ratio).setScale(2, RoundingMode.HALF_UP).floatValue();
        this.pageid = pageid;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.viewTree = viewTree;
    }

    /**
     * Static readers used by the anonymous map subclass in formatMap, which reaches this instance
     * through ImageInspectBean.this.
     */
    private static String urlOf(ImageInspectBean bean) {
        return bean.url;
    }

    private static float ratioOf(ImageInspectBean bean) {
        return bean.ratio;
    }

    private static String pageidOf(ImageInspectBean bean) {
        return bean.pageid;
    }

    private static int imageWidthOf(ImageInspectBean bean) {
        return bean.imageWidth;
    }

    private static int imageHeightOf(ImageInspectBean bean) {
        return bean.imageHeight;
    }

    private static int viewWidthOf(ImageInspectBean bean) {
        return bean.viewWidth;
    }

    private static int viewHeightOf(ImageInspectBean bean) {
        return bean.viewHeight;
    }

    private static ViewNode viewTreeOf(ImageInspectBean bean) {
        return bean.viewTree;
    }

    private static int inspectWhereOf(ImageInspectBean bean) {
        return bean.inspectWhere;
    }

    /**
     * Builds a new mutable map on each call. viewTree goes in as the ViewNode object itself, which
     * may be null, and imageInspectType is not included. The double-brace form creates an
     * anonymous HashMap subclass that keeps a reference to this bean.
     */
    public Map<String, Object> formatMap() {
        Map<String, Object> data = new HashMap<String, Object>() {{
            put("url", urlOf(ImageInspectBean.this));
            put("ratio", ratioOf(ImageInspectBean.this));
            put("pageid", pageidOf(ImageInspectBean.this));
            put("imageWidth", imageWidthOf(ImageInspectBean.this));
            put("imageHeight", imageHeightOf(ImageInspectBean.this));
            put("viewWidth", viewWidthOf(ImageInspectBean.this));
            put("viewHeight", viewHeightOf(ImageInspectBean.this));
            put("from", "Android");
            put("viewTree", viewTreeOf(ImageInspectBean.this));
            put("inspectWhere", inspectWhereOf(ImageInspectBean.this));
        }};
        return data;
    }

    public String getFrom() {
        return from;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public ImageInspectType getImageInspectType() {
        return imageInspectType;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getInspectWhere() {
        return inspectWhere;
    }

    public String getPageid() {
        return pageid;
    }

    public float getRatio() {
        return ratio;
    }

    public String getUrl() {
        return url;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public ViewNode getViewNode() {
        return viewTree;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setImageInspectType(ImageInspectType imageInspectType) {
        this.imageInspectType = imageInspectType;
    }

    public void setInspectWhere(int inspectWhere) {
        this.inspectWhere = inspectWhere;
    }

    @Override
    public String toString() {
        return "ImageInspectBean{" +
                "url='" + url + '\'' +
                ", ratio=" + ratio +
                ", pageid='" + pageid + '\'' +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", viewWidth=" + viewWidth +
                ", viewHeight=" + viewHeight +
                ", from='" + from + '\'' +
                ", viewTree=" + viewTree +
                '}';
    }

    /**
     * One level of the view hierarchy: the view's simple class name and id string, with parent
     * pointing one step toward the root, or null at the end of the chain.
     */
    public static class ViewNode {

        private String viewType;
        private String viewId;
        private ViewNode parent;

        public ViewNode getParent() {
            return parent;
        }

        public String getViewId() {
            return viewId;
        }

        public String getViewType() {
            return viewType;
        }

        public void setParent(ViewNode parent) {
            this.parent = parent;
        }

        public void setViewId(String viewId) {
            this.viewId = viewId;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }

        @Override
        public String toString() {
            // Prints the whole chain by recursing into parent, so the output grows with chain
            // depth, which is at most 16 nodes as ImageInspectUtils builds it.
            return "ViewNode{" +
                    "viewType='" + viewType + '\'' +
                    ", viewId='" + viewId + '\'' +
                    ", parent=" + parent +
                    '}';
        }
    }
}
