/*
 * UI-thread runnable that reports a finished mini-app or custom-publish preview deletion to the
 * task's callback, marked isRemove true, with the scanned URL and type.
 */
package ctrip.android.devtools.url;

// 已删除预览模块_名称
public class PreViewDeleteNotifierSecond implements Runnable {
    public final PreViewTask outer;
    public final String resourceName;

    public PreViewDeleteNotifierSecond(PreViewTask outer, String resourceName) {
        this.outer = outer;
        this.resourceName = resourceName;
    }

    @Override
    public void run() {
        if (outer.callback != null) {
            outer.callback.onPreviewSuccess(outer.scanUrl, outer.previewType, resourceName, true, String.format("预览删除成功: %s", resourceName));
        }
    }
}
