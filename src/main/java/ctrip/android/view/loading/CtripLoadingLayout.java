package ctrip.android.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ctrip.android.basebusiness.sotp.models.ResponseModel;

/**
 * The loading / load-failed layout of the H5 pages: the CRN pages' CtripLoadingLayout, with the
 * calls the H5 fragment makes (tips text, empty-state switch, error from a response model).
 */
public class CtripLoadingLayout extends ctrip.android.reactnative.views.CtripLoadingLayout {

    public CtripLoadingLayout(Context context) {
        super(context);
    }

    public CtripLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a failed load shows the error (empty state) view. */
    public void setShowEmptyStateView(boolean show) {
        // Sets the inherited showErrorLayout flag directly.
        this.showErrorLayout = show;
    }

    /** True while the error view is shown. */
    public boolean getErrorViewVisible() {
        // The error view counts only while it is attached to this layout and VISIBLE, so a
        // detached error view reports false.
        return errorLayout != null && errorLayout.getParent() == this && errorLayout.getVisibility() == View.VISIBLE;
    }

    /** True while the loading view is shown. */
    public boolean getLoadingViewVisible() {
        // Only visibility is checked here, not whether the loading view is attached.
        return loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE;
    }

    /** The text shown under the loading animation. */
    public void setTips(String tips) {
        setLoadingText(tips);
    }

    /**
     * Shows the error view with the model's error text.
     *
     * @param needBack whether the loading view's back button is shown (it is hidden with the loading view)
     */
    public void showErrorInfo(ResponseModel errorModel, boolean needBack) {
        if (backView != null) {
            // The back view is shown or hidden before the error is shown.
            backView.setVisibility(needBack ? View.VISIBLE : View.GONE);
        }
        // A null model passes null error info to the inherited showErrorInfo.
        showErrorInfo(errorModel != null ? errorModel.getErrorInfo() : null);
    }
}
