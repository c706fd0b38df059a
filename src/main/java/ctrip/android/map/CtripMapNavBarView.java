/*
 * Route-mode bar for the map: a FrameLayout that inflates a layout with a back button, a
 * driving/walking RadioGroup, a replacement view, a prompt text and a margin view, and offers
 * methods to show, hide and fill them. Every constructor runs initView, so the child references
 * exist before any other method runs, and the prompt and margin start hidden. setSelectRouterType
 * checks a button and marks the type as set, and getCurrentNavrBarType reads the choice back. Back
 * clicks and choice changes each log one click metric tagged with mBizType. When fromCrn is set,
 * each layout request also posts a remeasure of the bar at its current size.
 */
package ctrip.android.map;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.MapLayoutIds;
import unnamed.ViewIds5;

public class CtripMapNavBarView extends FrameLayout {
    public RadioGroup navBarGroup; // 导航bar，包括车辆、步行等
    public TextView promptText; // 无路线的文案
    public RadioButton driveButton; // 车辆图标
    public RadioButton walkButton; // 步行图标
    public View backButton; // 返回按钮
    public View marginView;
    public View replacementView;
    /**
     * Read by requestLayout to decide whether to post remeasureRunnable; set through setFromCRN.
     */
    public boolean fromCrn = false;
    public String mBizType;
    /**
     * False after initView, and true once setSelectRouterType runs with a non-null group;
     * isInitTypeDone returns it.
     */
    public boolean typeInitDone;
    public RNNavBarSelectListener mRNNavBarSelectListener;
    public RNBackBtnClickListener mRNBackBtnClickListener;

    /**
     * Measures this view with EXACTLY specs at its current width and height, so its size stays the
     * same, then lays it out at its current bounds, which measures and places the children again.
     */
    public final Runnable remeasureRunnable = new Runnable() {
        @Override
        public void run() {
            View view = CtripMapNavBarView.this;
            int parentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY);
            int parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getHeight(), MeasureSpec.EXACTLY);
            view.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);
            view.layout(view.getLeft(), getTop(), getRight(), getBottom());
        }
    };

    public CtripMapNavBarView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CtripMapNavBarView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public CtripMapNavBarView(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    /**
     * Called from each constructor; inflating with this view as root attaches the layout's
     * contents as children before the references are looked up. The prompt and margin start GONE
     * and typeInitDone false.
     */
    public final void initView() {
        inflate(getContext(), MapLayoutIds.cmap_navbar_view, this);
        backButton = findViewById(ViewIds5.navBarBack);
        navBarGroup = findViewById(ViewIds5.navBarRadio);
        promptText = findViewById(ViewIds5.navBarPrompt);
        marginView = findViewById(ViewIds5.marginEmptyView);
        driveButton = findViewById(ViewIds5.navBarDrive);
        walkButton = findViewById(ViewIds5.navBarWalk);
        replacementView = findViewById(ViewIds5.navBarRadio_replacement_view);


        promptText.setVisibility(GONE);
        marginView.setVisibility(GONE);
        typeInitDone = false;
    }

    public View getBackView() {
        return backButton;
    }

    /**
     * Returns DRIVING only when the drive button is checked or when the group is null; any other
     * state, including no checked button (getCheckedRadioButtonId gives -1), returns WALKING.
     */
    public CtripMapRouterModel.RouterType getCurrentNavrBarType() {
        if (navBarGroup != null){
            int buttonId = navBarGroup.getCheckedRadioButtonId();
            if (buttonId == ViewIds5.navBarDrive) {
                return CtripMapRouterModel.RouterType.DRIVING;
            } else {
                return CtripMapRouterModel.RouterType.WALKING;
            }
        }
        return CtripMapRouterModel.RouterType.DRIVING;
    }

    public View getNavBar() {
        return navBarGroup;
    }

    public void hideNarbarBack() {
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the choice group for replacementView; showNavBarChoices swaps them back.
     */
    public void hideNavBarChoice() {
        if (navBarGroup != null) {
            navBarGroup.setVisibility(View.GONE);
            replacementView.setVisibility(VISIBLE);
        }
    }
    
    public boolean isBackViewVisible() {
        return backButton != null && backButton.getVisibility() == View.VISIBLE;
    }

    public boolean isInitTypeDone() {
        return typeInitDone;
    }

    public boolean isNavBarVisible() {
        return navBarGroup != null && navBarGroup.getVisibility() == View.VISIBLE;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        if (fromCrn) {
            post(remeasureRunnable);
        }
    }

    /**
     * Wraps the given listener: a click runs it if it is not null and then logs the back metric,
     * so the metric is logged even with a null listener. mBizType is read at click time, not at
     * the time this method is called. Does nothing if backButton is null.
     */
    public void setBackClickListener(View.OnClickListener clickListener) {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    Map<String, Object> tags = new HashMap<>();
                    tags.put("biztype", mBizType);
                    tags.put("type", "back");
                    UBTLogUtil.logMetric("o_map_component_operation_click", 1, tags);
                }
            });
        }
    }

    public void setFromCRN(boolean fromCRN) {
        this.fromCrn = fromCRN;
    }

    /**
     * When both texts are null, the buttons get plain default labels. Otherwise a null side
     * becomes empty, the shorter text is padded with backspace characters, and each button shows
     * its label, a newline if either text is non-empty, then its text in an 11dp span.
     */
    public void setNavBarChoiceText(String car, String walk) {
        String spacebar = "\b\b";
        String emptyTXT = "";
        if (car == null && walk == null) {
            if (driveButton != null) {
                driveButton.setText("驾车");
            }
            if (walkButton != null) {
                walkButton.setText("步行");
            }
        } else {
            if (car == null) {
                car = emptyTXT;
            }

            if (walk == null) {
                walk = emptyTXT;
            }
            int maxLen;
            int carLen = car.length();
            int walkLen = walk.length();
            maxLen = Math.max(carLen, walkLen);
            //对齐车 和 步行　文案
            if (carLen < maxLen) {
                int total = maxLen - carLen;
                int count = total / 2;
                for (int i = 0; i < count; i++) {
                    emptyTXT += spacebar;
                }
                car = "\b" + emptyTXT + car + emptyTXT + spacebar;

            } else if (walkLen < maxLen) {
                int total = maxLen - walkLen;
                int count = total / 2;
                for (int i = 0; i < count; i++) {
                    emptyTXT += spacebar;
                }
                walk = "\b" + emptyTXT + walk + emptyTXT + spacebar;
            }

            if (driveButton != null) {

                // emptyTXT is appended only when maxLen is 0, that is when both texts are empty;
                // neither padding branch runs then, so it is still the empty string.
                String carTxt = "驾车" + ((maxLen > 0) ? "\n" : emptyTXT) + car;
                SpannableString drivestr = new SpannableString(carTxt);

                // Converts 11dp to pixels because the int AbsoluteSizeSpan constructor takes a
                // pixel size.
                int size = ResoucesUtils.getPixelFromDip(11);

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
                // indexOf returns the first match in the whole label string; for an empty car it
                // returns 0, and the span then has zero length.
                int start = carTxt.indexOf(car);
                drivestr.setSpan(sizeSpan, start, start + car.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                driveButton.setText(drivestr);
            }

            if (walkButton != null) {

                String walkTxt = "步行" + ((maxLen > 0) ? "\n" : emptyTXT) + walk;
                SpannableString walkstr = new SpannableString(walkTxt);

                int size = ResoucesUtils.getPixelFromDip(11);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);

                int start = walkTxt.indexOf(walk);
                walkstr.setSpan(sizeSpan, start, start + walk.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                walkButton.setText(walkstr);
            }
        }
    }

    public void setRNBackBtnClickListener(RNBackBtnClickListener rnBackBtnClickListener) {
    }

    public void setRNNavBarSelectListener(RNNavBarSelectListener rnNavBarSelectListener) {
    }

    /**
     * Sets typeInitDone for any router type, but only DRIVING and WALKING check a button; any
     * other type leaves the current check in place. If showNavBarChoices has installed its
     * listener, a check that changes the selection also logs the navi metric. With a null group
     * nothing changes, including typeInitDone.
     */
    public void setSelectRouterType(CtripMapRouterModel.RouterType routerType) {
        if (navBarGroup != null){
            typeInitDone = true;
            if (routerType == CtripMapRouterModel.RouterType.DRIVING){
                navBarGroup.check(ViewIds5.navBarDrive);
            } else if (routerType == CtripMapRouterModel.RouterType.WALKING) {
                navBarGroup.check(ViewIds5.navBarWalk);
            }
        }
    }

    /**
     * Shows the group and hides replacementView, then replaces any earlier check listener with one
     * that logs a navi metric on each selection change.
     */
    public void showNavBarChoices(final NavBarChoiceListener listener) {
        if (navBarGroup != null){
            navBarGroup.setVisibility(View.VISIBLE);
            replacementView.setVisibility(GONE);
            navBarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                    Map<String, Object> tags = new HashMap<>();
                    tags.put("biztype", mBizType);
                    tags.put("type", "navi");
                    UBTLogUtil.logMetric("o_map_component_operation_click", 1, tags);
                }
            });
        }
    }

    /**
     * A null or empty message hides both the prompt and the margin view; any other message makes
     * both visible and puts the text in the prompt.
     */
    public void showNavBarMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            if (promptText != null){
                promptText.setVisibility(GONE);
            }
            marginView.setVisibility(GONE);
        } else {
            promptText.setVisibility(VISIBLE);
            marginView.setVisibility(VISIBLE);
            promptText.setText(msg);
        }
    }

    public interface NavBarChoiceListener{
    }

    public interface RNBackBtnClickListener{
    }

    public interface RNNavBarSelectListener{
    }
}
