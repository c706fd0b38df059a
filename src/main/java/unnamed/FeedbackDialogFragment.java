/*
 * Shows a post-call feedback dialog in which the user picks a score, picks one of three resolution
 * tags, can toggle suggestion tags for that score and can type up to 200 characters. onCreateView
 * starts an asynchronous fetch of per-score data, sets the context, binds and themes the views in
 * initView, then fills localized text and the avatar in initData. The fields rating,
 * selectedIndex, rateItems and selectedTags hold the shared state. A score tap updates rating,
 * rebuilds the suggestion tags, picks a resolution tag through updateRatingLevel and redraws the
 * score row. Submit is enabled only when a score and a resolution tag are both set, and it then
 * passes everything to PageTracker.logError and shows a thank-you toast.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.flexbox.FlexboxLayout;

import ctrip.voip.uikit.ui.component.CircleImageView;
import ctrip.voip.uikit.ui.component.VoipTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 基础反馈Dialog
 */
public class FeedbackDialogFragment extends DialogFragment implements View.OnClickListener, TextWatcher {
    /**
     * Host activity, assigned in onCreateView just before initView. It is used for dp conversions
     * and for creating tag views, so it is null until then.
     */
    public Context context;

    public String avatarUrl;
    public LinearLayout closeLayout;
    public TextView titleText;
    public TextView resolveTitleText;
    public TextView suggestTitleText;
    public ImageView closeIcon;
    public View rateDivider0;
    public View rateDivider1;
    public View rateDivider2;
    public View rateDivider3;

    public EditText suggestEditText;
    public TextView suggestLengthText;

    public FlexboxLayout scoreLayout;
    public FlexboxLayout suggestTagsLayout;
    public FlexboxLayout resolveTagsLayout;

    public TextView submitButton;
    public CircleImageView avatarView;

    /**
     * Chosen resolution tag, matched against the view tags set in buildTagViews: 0 is unsolved, 1
     * is resolved, 2 is solving. -1 means none is chosen, which keeps submit disabled.
     */
    public int selectedIndex = -1;

    /**
     * Number of score items shown, at most 5. buildScoreViews recomputes it, and the values 3 and
     * 5 select the mappings in updateRatingLevel and clampRating.
     */
    public int ratingCount = 5;
    /**
     * One-based score the user tapped. It stays 0 until the first tap, which keeps submit
     * disabled.
     */
    public int rating;

    /**
     * Server data per score position: element i-1 holds the title and tag list for score i. It is
     * null until the fetch in onCreateView succeeds.
     */
    public List<OrderTagInfo> rateItems;
    /**
     * Tag list of the currently selected score, taken from rateItems in buildSuggestTags.
     */
    public List<OrderTagInfo.OrderTagItem> tagOptions;
    /**
     * Raw names of the toggled suggestion tags. It is created on the first tag tap and cleared
     * whenever a new score rebuilds the tags.
     */
    public List<String> selectedTags;

    public RelativeLayout suggestSection;
    public RelativeLayout rateSection;
    public ScrollView scrollView;

    /**
     * Obtained in initData. When it is null, submitFeedback skips logging but still shows the
     * toast.
     */
    public PageTracker feedbackManager;
    /**
     * Created in onCreate and detached in onDestroy.
     */
    public KeyboardHeightListener keyboardObserver;

    public String sessionId;
    public String extraKeyOne;
    public String extraKeyTwo;

    /**
     * With this constructor sessionId and the extra keys stay null, and avatarUrl stays null, so
     * loadAvatar shows the bundled default avatar.
     */
    public FeedbackDialogFragment() {
    }

    /**
     * sourceName is stored as avatarUrl and later read by loadAvatar in initData.
     */
    public FeedbackDialogFragment(String sessionId, String sourceName, String extraKeyOne, String extraKeyTwo) {
        this.sessionId = sessionId;
        this.avatarUrl = sourceName;
        this.extraKeyOne = extraKeyOne;
        this.extraKeyTwo = extraKeyTwo;
    }

    /**
     * Fallback avatar: a bundled drawable chosen by isTripBizType().
     */
    private void updateAvatar() {
        if (FloatPermissionChecker.isTripBizType()) {
            avatarView.setImageResource(DrawableResourceIds.uikit_trip_voip_avatar);
        } else {
            avatarView.setImageResource(DrawableResourceIds.uikit_ctrip_voip_avatar);
        }
    }

    /**
     * Writes into the views bound by initView, so it must run after it. The StringLookup calls use
     * the packaged string resource as the fallback text.
     */
    private void initData() {
        feedbackManager = SessionFactory.getInstance().getPageTracker();
        //多语言文本初始化
        titleText.setText(StringLookup.getText(StringRes.uikit_key_voip_feedback_title, getString(StringRes.uikit_feedback_title)));

        suggestTitleText.setText(StringLookup.getText(StringRes.uikit_key_voip_feedback_suggest_title, getString(StringRes.uikit_feedback_suggest_title)));

        suggestEditText.setHint(StringLookup.getText(StringRes.uikit_key_voip_feedback_suggest_hint, getString(StringRes.uikit_feedback_suggest_hint)));

        resolveTitleText.setText(StringLookup.getText(StringRes.uikit_key_voip_feedback_resolve_title, getString(StringRes.uikit_feedback_resolve_title)));

        submitButton.setText(StringLookup.getText(StringRes.uikit_key_voip_call_feed_back_submit, getString(StringRes.uikit_voip_feed_back_submit)));

        //本地占位图片初始化
        loadAvatar(avatarUrl);
    }

    /**
     * Binds every view before applyTheme and the builders touch them. The section and close
     * listeners route to this fragment's onClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View contentView) {
        //文本
        titleText = contentView.findViewById(IdRes.tv_feedback_title);
        resolveTitleText = contentView.findViewById(IdRes.tv_resolve_title);
        suggestTitleText = contentView.findViewById(IdRes.tv_suggest_title);
        //分割线
        rateDivider0 = contentView.findViewById(IdRes.rate_divider_0);
        rateDivider1 = contentView.findViewById(IdRes.rate_divider_1);
        rateDivider2 = contentView.findViewById(IdRes.rate_divider_2);
        rateDivider3 = contentView.findViewById(IdRes.rate_divider_3);

        suggestEditText = contentView.findViewById(IdRes.et_rate_suggest);
        // When the typed text overflows the box, the parent is asked not to intercept the touch so
        // a drag scrolls the text instead of the dialog; the request is released on ACTION_UP.
        // Returning false lets the EditText still handle the event normally.
        suggestEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == IdRes.et_rate_suggest) {
                    if (isTextScrollable(suggestEditText)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        suggestLengthText = contentView.findViewById(IdRes.tv_rate_suggest_length);

        scoreLayout = contentView.findViewById(IdRes.fl_rate_score);
        suggestTagsLayout = contentView.findViewById(IdRes.fl_rate_suggest_tags);
        resolveTagsLayout = contentView.findViewById(IdRes.fl_rate_resolve_tags);

        submitButton = contentView.findViewById(IdRes.btn_feed_back_submit);

        suggestSection = contentView.findViewById(IdRes.rl_suggest_section);
        rateSection = contentView.findViewById(IdRes.rl_rate_section);
        avatarView = contentView.findViewById(IdRes.rate_avatar);
        scrollView = contentView.findViewById(IdRes.uikit_comment_scroll);
        suggestSection.setOnClickListener(this);
        rateSection.setOnClickListener(this);
        closeIcon = contentView.findViewById(IdRes.im_close);
        closeLayout = contentView.findViewById(IdRes.ll_close);
        closeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Runs after all findViewById calls because it restyles the bound views. The score and
        // resolution rows are built afterwards with the theme already set.
        applyTheme();

        buildScoreViews();
        buildTagViews();
    }

    /**
     * Picks one of two full color and drawable sets from isTripBizType(). Both branches start the
     * submit text in its disabled color.
     */
    private void applyTheme() {
        if (FloatPermissionChecker.isTripBizType()) {
            // 修改底部导航栏颜色
            FloatPermissionChecker.setNavigationBarColor(getActivity(),getResources().getColor(ColorRes3.uikit_trip_feed_back_dialog_background));
            scrollView.setBackground(getResources().getDrawable(DrawableResourceIds.uikit_trip_voip_feedback_fragment_background));
            closeIcon.setImageResource(DrawableResourceIds.uikit_trip_ic_close);
            avatarView.setBackground(getResources().getDrawable(DrawableResourceIds.uikit_trip_wihte_circle_background));
            titleText.setTextColor(getResources().getColor(ColorRes3.uikit_trip_feed_back_title_text));
            suggestEditText.setTextColor(getResources().getColor(ColorRes3.uikit_trip_feed_back_title_text));
            suggestEditText.setHintTextColor(getResources().getColor(ColorRes3.uikit_trip_feed_back_suggest_hint));
            suggestEditText.setBackground(getResources().getDrawable(DrawableResourceIds.uikit_trip_edittext_background));
            suggestTitleText.setTextColor(getResources().getColor(ColorRes3.uikit_trip_feed_back_title_text));
            resolveTitleText.setTextColor(getResources().getColor(ColorRes3.uikit_trip_feed_back_title_text));
            rateDivider0.setBackgroundColor(getResources().getColor(ColorRes3.uikit_trip_feed_back_divider));
            rateDivider1.setBackgroundColor(getResources().getColor(ColorRes3.uikit_trip_feed_back_divider));
            rateDivider2.setBackgroundColor(getResources().getColor(ColorRes3.uikit_trip_feed_back_divider));
            rateDivider3.setBackgroundColor(getResources().getColor(ColorRes3.uikit_trip_feed_back_divider));
            submitButton.setBackground(getResources().getDrawable(DrawableResourceIds.uikit_trip_voip_feedback_submit_button_background));
            submitButton.setTextColor(getResources().getColor(ColorRes3.uikit_trip_feed_back_submit_button_text_color_disable));
        } else {
            // 修改底部导航栏颜色
            FloatPermissionChecker.setNavigationBarColor(getActivity(),getResources().getColor(ColorRes3.uikit_ctrip_feed_back_dialog_background));
            scrollView.setBackground(getResources().getDrawable(DrawableResourceIds.uikit_ctrip_voip_feedback_fragment_background));
            closeIcon.setImageResource(DrawableResourceIds.uikit_ctrip_ic_close);
            avatarView.setBackground(getResources().getDrawable(DrawableResourceIds.uikit_ctrip_wihte_circle_background));
            titleText.setTextColor(getResources().getColor(ColorRes3.uikit_ctrip_feed_back_title_text));
            suggestEditText.setTextColor(getResources().getColor(ColorRes3.uikit_ctrip_feed_back_title_text));
            suggestEditText.setHintTextColor(getResources().getColor(ColorRes3.uikit_ctrip_feed_back_suggest_hint));
            suggestEditText.setBackground(getResources().getDrawable(DrawableResourceIds.uikit_ctrip_edittext_background));

            suggestTitleText.setTextColor(getResources().getColor(ColorRes3.uikit_ctrip_feed_back_title_text));
            resolveTitleText.setTextColor(getResources().getColor(ColorRes3.uikit_ctrip_feed_back_title_text));
            rateDivider0.setBackgroundColor(getResources().getColor(ColorRes3.uikit_ctrip_feed_back_divider));
            rateDivider1.setBackgroundColor(getResources().getColor(ColorRes3.uikit_ctrip_feed_back_divider));
            rateDivider2.setBackgroundColor(getResources().getColor(ColorRes3.uikit_ctrip_feed_back_divider));
            rateDivider3.setBackgroundColor(getResources().getColor(ColorRes3.uikit_ctrip_feed_back_divider));
            submitButton.setBackground(getResources().getDrawable(DrawableResourceIds.uikit_ctrip_voip_feedback_submit_button_background));
            submitButton.setTextColor(getResources().getColor(ColorRes3.uikit_ctrip_feed_back_submit_button_text_color_disable));
        }
    }

    /**
     * Rebuilds the whole score row from rating and rateItems. It runs from initView, again when
     * fetched data arrives, and after every score change.
     */
    public final void buildScoreViews() {
        // The fetch callback can arrive after the fragment is detached, when getContext() is null;
        // the rebuild is then skipped.
        if (getContext() == null) {
            return;
        }
        if (rateItems != null && !rateItems.isEmpty()) {
            // 根据服务端数据确定rating数量，不超过5个
            ratingCount = Math.min(rateItems.size(), 5);
        } else {
            // 默认：按业务类型区分
            ratingCount = FloatPermissionChecker.isTripBizType() ? 5 : 3;
        }
        scoreLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int textColorInt =
                FloatPermissionChecker.isTripBizType() ? ColorRes3.uikit_trip_feed_back_title_text : ColorRes3.uikit_ctrip_feed_back_item_icon_text;
        // When isDimBackground() is true the row is mirrored right-to-left. The same switch is
        // applied to the other tag rows and to the text box.
        if (FloatPermissionChecker.isDimBackground()) {
            scoreLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            scoreLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        for (int i = 0; i < ratingCount; i++) {
            View item = inflater.inflate(LayoutRes.uikit_feedback_rate_score, scoreLayout, false);
            ImageView image = item.findViewById(IdRes.rate_img);
            TextView text = item.findViewById(IdRes.rate_desc);
            // In the isTripBizType() style every item up to the rating shows the selected icon of
            // the rating itself, filling the row. For example, rating 3 of 5 gives items 1–3 the
            // level-3 selected icon and items 4–5 their own default icons. In the other style only
            // the tapped item is highlighted.
            if (FloatPermissionChecker.isTripBizType()) {
                if (i + 1 <= rating) {
                    image.setImageResource(getRateSelectedIconRes(rating));
                } else {
                    image.setImageResource(getRateIconRes(i + 1));
                }
            } else {
                if (rating == i + 1) {
                    image.setImageResource(getRateSelectedIconRes(i + 1));
                } else {
                    image.setImageResource(getRateIconRes(i + 1));
                }
            }
            // With more than 3 items only the first and last carry a label, as getRateText
            // decides.
            text.setText(getRateText(i + 1));
            text.setTextColor(getResources().getColor(textColorInt));
            // Stores the one-based score that the click handler reads back.
            item.setTag(i + 1);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // A change of score clears and rebuilds the suggestion tags, preselects a
                    // resolution tag and redraws the row, which replaces this clicked view.
                    // Tapping the current score again only reveals the suggestion section.
                    if (index != rating) {
                        rating = index;
                        buildSuggestTags(rating);
                        updateRatingLevel(rating);
                        buildScoreViews();
                    }
                    suggestSection.setVisibility(View.VISIBLE);
                }
            });
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFlexGrow(1.0f);
            // Caps item width at 70dp when 5 items share the row and at 98dp otherwise.
            int dimen = ratingCount == 5 ? 70 : 98;
            params.setMaxWidth(DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), dimen));
            scoreLayout.addView(item, params);
        }
    }

    /**
     * Builds the three fixed resolution tags once, from initView, without clearing the layout
     * first. Children in order are resolved (view tag 1), unsolved (view tag 0) and solving (view
     * tag 2), and updateTagSelection matches selectedIndex against these view tags.
     */
    public final void buildTagViews() {
        String tag1 =
                StringLookup.getText(StringRes.uikit_key_voip_feedback_resolve_tag,getString(StringRes.uikit_feedback_resolve_tag));
        String tag2 =
                StringLookup.getText(StringRes.uikit_key_voip_feedback_unsolved_tag,getString(StringRes.uikit_feedback_unsolved_tag));
        String tag3 =
                StringLookup.getText(StringRes.uikit_key_voip_feedback_solving_tag,getString(StringRes.uikit_feedback_solving_tag));
        // tag样式初始化
        int textColor =
                FloatPermissionChecker.isTripBizType() ? ColorRes3.uikit_trip_rating_tag : ColorRes3.uikit_ctrip_rating_tag;
        int tagItemBackground = FloatPermissionChecker.isTripBizType() ? DrawableResourceIds.uikit_trip_suggest_tag_bg :
                DrawableResourceIds.uikit_ctrip_suggest_tag_bg;
        if (FloatPermissionChecker.isDimBackground()) {
            resolveTagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            resolveTagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        for (int i = 0; i < 3; i++) {
            TextView tv = new VoipTextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(ColorStateListUtil.getColorStateList2(context, textColor));
            tv.setGravity(Gravity.CENTER);
            // 固定数量|自适应字体大小，避免多语言文字溢出
            tv.setMaxLines(2);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setIncludeFontPadding(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and newer the text shrinks from 14 to 11 when a localized label does
                // not fit.
                tv.setAutoSizeTextTypeUniformWithPresetSizes(new int[] {14, 11}, TypedValue.COMPLEX_UNIT_DIP);
            }
            tv.setPadding(DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 4), 0, DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 4), 0);
            tv.setBackgroundResource(tagItemBackground);
            FlexboxLayout.LayoutParams params =
                    new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 32));
            // 让三个tag的实际宽度一样
            params.setFlexGrow(1.0f);
            // Grow plus a 33% basis gives each of the three tags the same width on one line.
            params.setFlexBasisPercent(33.0f);
            // Positions 0 and 2 first get the resolved text and view tag 1; position 2 is then
            // overwritten below with the solving text and view tag 2.
            tv.setText(i == 1 ? tag2 : tag1);
            tv.setTag(i == 1 ? 0 : 1);
            if (i == 2) {
                tv.setText(tag3);
                tv.setTag(2);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the keyboard before changing selection so the tap reads as leaving
                    // the text box.
                    hideKeyboard();
                    selectedIndex = (int) v.getTag();
                    updateTagSelection();
                }
            });
            resolveTagsLayout.addView(tv, params);
        }
    }

    /**
     * Builds the suggestion tags for the one-based score index and wires the text box. It is
     * called on each score change and again when fetched data arrives for an already chosen score.
     */
    public final void buildSuggestTags(int index) {
        // Tags picked under the previous score no longer apply, so they are cleared.
        if (selectedTags != null) {
            selectedTags.clear();
        }
        // Caps the suggestion text at 200 characters, the same limit shown by the counter in
        // afterTextChanged.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(200) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return super.filter(source, start, end, dest, dstart, dend);
            }
        };
        addInputFilter(suggestEditText, lengthFilter);
        // 输入框顶头显示
        if (FloatPermissionChecker.isDimBackground()) {
            suggestEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            suggestEditText.setGravity(Gravity.END);
        }
        // Registers this fragment so afterTextChanged updates the counter, the padding and the
        // submit state.
        suggestEditText.addTextChangedListener(this);
        // The score must have matching server data. For example, rating 4 with only 3 items hides
        // the row, and so does missing data.
        if (rateItems != null && rateItems.size() >= index) {
            suggestTagsLayout.removeAllViews();
            tagOptions = rateItems.get(index - 1).tagList;
            if (tagOptions != null && !tagOptions.isEmpty()) {
                if (FloatPermissionChecker.isDimBackground()) {
                    suggestTagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    suggestTagsLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                suggestTagsLayout.setVisibility(View.VISIBLE);
                int textColor =
                        FloatPermissionChecker.isTripBizType() ? ColorRes3.uikit_trip_rating_tag : ColorRes3.uikit_ctrip_rating_tag;
                int tagItemBackground = FloatPermissionChecker.isTripBizType() ? DrawableResourceIds.uikit_trip_suggest_tag_bg :
                        DrawableResourceIds.uikit_ctrip_suggest_tag_bg;
                for (OrderTagInfo.OrderTagItem option : tagOptions) {
                    final TextView tv = new VoipTextView(context);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tv.setTextColor(ColorStateListUtil.getColorStateList2(context, textColor));
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    // 自适应字体大小|自适应换行，避免多语言文字溢出
                    if (getResources().getConfiguration().fontScale <= 1) {
                        tv.setMaxLines(1);
                    }
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setIncludeFontPadding(true);
                    tv.setPadding(DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 8), 0, DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 8), 0);
                    tv.setBackgroundResource(tagItemBackground);
                    tv.setText(StringLookup.getTextByKey(option.localizationKey, option.name));
                    // Stores the raw option name, not the localized label. That raw name is what
                    // ends up in selectedTags and in the submitted string.
                    tv.setTag(option.name);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideKeyboard();
                            if (selectedTags == null) {
                                selectedTags = new ArrayList<>();
                            }
                            String tag = (String) tv.getTag();
                            // Options with an empty name cannot be toggled.
                            if (TextUtils.isEmpty(tag)) {
                                return;
                            }
                            // Toggles membership. The view's selected state drives the state-based
                            // text color from getColorStateList2.
                            boolean selected = selectedTags.contains(tag);
                            if (selected) {
                                selectedTags.remove(tag);
                            } else {
                                selectedTags.add(tag);
                            }
                            tv.setSelected(!selected);
                        }
                    });
                    FlexboxLayout.LayoutParams params =
                            new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 32));
                    // A shrink of 0 keeps each tag at its natural width, so the flex row wraps to
                    // a new line instead of squeezing labels.
                    params.setFlexShrink(0);
                    suggestTagsLayout.addView(tv, params);
                }
            } else {
                suggestTagsLayout.setVisibility(View.GONE);
            }
        } else {
            suggestTagsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks only the resolution tag whose view tag equals selectedIndex and then refreshes submit.
     * It does nothing while no tag is chosen.
     */
    public final void updateTagSelection() {
        if (selectedIndex < 0) {
            return;
        }
        for (int i = 0; i < resolveTagsLayout.getChildCount(); i++) {
            TextView child = (TextView) resolveTagsLayout.getChildAt(i);
            child.setSelected(selectedIndex == (int) child.getTag());
        }
        updateSubmitEnabled();
    }

    /**
     * Acts only while the text box has focus. Clearing the focus afterwards stops the keyboard
     * listener in onCreate from scrolling.
     */
    public final void hideKeyboard() {
        if (suggestEditText.isFocused()) {
            InputMethodManager manager = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (manager != null && view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            suggestEditText.clearFocus();
        }
    }

    /**
     * Text is not part of the rule: a score and a resolution tag are enough. Called from tag
     * selection and from every text change.
     */
    public final void updateSubmitEnabled() {
        boolean canSubmit = rating > 0 && selectedIndex >= 0;
        if (submitButton != null) {
            submitButton.setEnabled(canSubmit);
        }
    }

    public final void loadAvatar(String url) {
        FloatPermissionChecker.getDefaultConfig();
        if (TextUtils.isEmpty(url)) {
            updateAvatar();
        } else if (url.startsWith("drawable://")) {
            try {
                int resId = Integer.valueOf(url.substring("drawable://".length()));
                avatarView.setImageResource(resId);
            } catch (Exception exception) {
                updateAvatar();
            }
        }
    }

    /**
     * Preselects a resolution tag from the score. With 3 items, scores 2–3 pick resolved (1) and
     * score 1 picks unsolved (0). With 5 items, scores 4–5 pick resolved and 1–3 pick unsolved.
     * Other counts keep the current choice.
     */
    public final void updateRatingLevel(int pos) {
        if (ratingCount == 3) {
            selectedIndex = pos >= 2 ? 1 : 0;
        } else if (ratingCount == 5) {
            selectedIndex = pos >= 4 ? 1 : 0;
        }
        updateTagSelection();
    }

    /**
     * Maps a position onto the 1–5 icon scale. With 5 items it only clamps into 1–5. With 3 items
     * 1→1, 2→3 and 3→5. With 4 items 4→5 and the others stay as they are. The last position of any
     * shorter row maps to 5.
     */
    public final int clampRating(int rating) {
        if (rating < 1) {
            rating = 1;
        }
        if (ratingCount < 5) {
            if (rating == ratingCount) {
                return 5;
            }
            if (ratingCount < 4
                    && rating > 1
                    && rating < ratingCount) {
                return 3;
            }
            return rating;
        }
        if (rating > 5) {
            rating = 5;
        }
        return rating;
    }

    /**
     * In the isTripBizType() style each level 1–5 has its own default icon. The other style has
     * only one, three and five icons, which the 1→1, 2→3, 3→5 mapping of a 3-item row lines up
     * with.
     */
    public final int getRateIconRes(int rating) {
        rating = clampRating(rating);
        if (FloatPermissionChecker.isTripBizType()) {
            switch (rating) {
                case 2:
                    return DrawableResourceIds.uikit_rate_two_default;
                case 3:
                    return DrawableResourceIds.uikit_rate_three_default;
                case 4:
                    return DrawableResourceIds.uikit_rate_four_default;
                case 5:
                    return DrawableResourceIds.uikit_rate_five_default;
                default:
                    return DrawableResourceIds.uikit_rate_one_default;
            }
        } else {
            switch (rating) {
                case 1:
                    return DrawableResourceIds.uikit_ctrip_rate_one_default;
                case 5:
                    return DrawableResourceIds.uikit_ctrip_rate_five_default;
                default:
                    break;
            }
        }
        return DrawableResourceIds.uikit_ctrip_rate_three_default;
    }

    /**
     * Levels 2 and 4 return the same resource for both styles. Values left outside 1–5 by
     * clampRating fall back to the level-one icon.
     */
    public final int getRateSelectedIconRes(int rating) {
        rating = clampRating(rating);
        switch (rating) {
            case 1:
                return FloatPermissionChecker.isTripBizType() ? DrawableResourceIds.uikit_rate_one :
                        DrawableResourceIds.uikit_ctrip_rate_one;
            case 2:
                return DrawableResourceIds.uikit_rate_two;
            case 3:
                return FloatPermissionChecker.isTripBizType() ? DrawableResourceIds.uikit_rate_three :
                        DrawableResourceIds.uikit_ctrip_rate_three;
            case 4:
                return DrawableResourceIds.uikit_rate_four;
            case 5:
                return
                        FloatPermissionChecker.isTripBizType() ? DrawableResourceIds.uikit_rate_five : DrawableResourceIds.uikit_ctrip_rate_five;
            default:
                break;
        }
        return FloatPermissionChecker.isTripBizType() ? DrawableResourceIds.uikit_rate_one : DrawableResourceIds.uikit_ctrip_rate_one;
    }

    /**
     * Label for a one-based position from server data, or empty when there is no data for it. With
     * more than 3 items only the ends are labeled: with 5 items, positions 1 and 5 get titles and
     * 2–4 get "".
     */
    public final String getRateText(int index) {
        if (rateItems != null && rateItems.size() >= index) {
            OrderTagInfo option = rateItems.get(index - 1);
            if (option != null) {
                if (ratingCount > 3) {
                    if (index == 1 || index == ratingCount) {
                        return StringLookup.getTextByKey(option.titleKey, option.title);
                    }
                    return "";
                }
                return StringLookup.getTextByKey(option.titleKey, option.title);
            }
        }
        return "";
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on every edit of the text box: it refreshes submit, then toggles the character counter
     * and the room reserved for it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        //解锁最初先锁定的submitButton
        updateSubmitEnabled();
        if (suggestLengthText == null) {
            return;
        }
        // 输入框顶头显示
        if (FloatPermissionChecker.isDimBackground()) {
            suggestEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            suggestEditText.setGravity(Gravity.END);
        }
        // The 18dp bottom padding used while text is present leaves space for the counter drawn
        // over the lower part of the box; the normal bottom padding is 6dp.
        int paddingLeft = DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 8);
        int paddingTop = DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 6);
        int paddingRight = DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 8);
        int paddingBottom = DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 6);
        int paddingBottomH = DeviceInfo.dpToPx(context.getResources().getDisplayMetrics(), 18);
        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
            suggestEditText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottomH);
            suggestLengthText.setVisibility(View.VISIBLE);
            //更新已输入字数
            int textLength = TextUtils.isEmpty(editable.toString()) ? 0 : editable.toString().length();
            int errorTextColor =
                    FloatPermissionChecker.isTripBizType() ? ColorRes3.uikit_trip_feed_back_suggest_error :
                            ColorRes3.uikit_ctrip_feed_back_suggest_error;
            if (FloatPermissionChecker.isDimBackground()) {
                // The mirrored form puts the limit first. "200/" is 4 characters, so at the cap
                // the span from 4 to the end colors the count: "200/200" colors its last "200".
                String fmt = String.format(Locale.ENGLISH, "%d/%d", 200, textLength);
                SpannableString spannableString = new SpannableString(fmt);
                if (textLength == 200) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getColor(errorTextColor));
                    spannableString.setSpan(redSpan, 4, fmt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                suggestLengthText.setText(spannableString);
            } else {
                // The normal form puts the count first. At the cap the span covers the count's
                // digits, so "200/200" colors its first "200".
                String fmt = String.format(Locale.ENGLISH, "%d/%d", textLength, 200);
                SpannableString spannableString = new SpannableString(fmt);
                if (textLength == 200) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getColor(errorTextColor));
                    spannableString.setSpan(redSpan, 0, String.valueOf(textLength).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                suggestLengthText.setText(spannableString);
            }
        } else {
            suggestLengthText.setVisibility(View.GONE);
            suggestEditText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Appends to the existing filters instead of replacing them, so filters already on the view
     * stay in force.
     */
    public void addInputFilter(TextView textView, InputFilter filter) {
        if (textView == null || filter == null) {
            return;
        }
        InputFilter[] currentFilters = textView.getFilters();
        if (currentFilters != null) {
            LinkedList<InputFilter> newFilters = new LinkedList<>(Arrays.asList(currentFilters));
            newFilters.add(filter);
            InputFilter[] inputFilters = new InputFilter[] {};
            textView.setFilters(!newFilters.isEmpty() ? newFilters.toArray(inputFilters) : inputFilters);
        } else {
            textView.setFilters(new InputFilter[] {filter});
        }
    }

    /**
     * maxScroll is the laid-out text height minus the box's inner height. For example, 300px of
     * text in a 200px box with 10px top and bottom compound padding gives 300 − 180 = 120. The
     * method returns true when the box is scrolled down at all or is not yet at the bottom. Text
     * that fits gives 0 or a negative value and returns false.
     */
    public final boolean isTextScrollable(EditText editText) {
        int scrollY = editText.getScrollY();
        int maxScroll =
                editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (maxScroll == 0) {
            return false;
        }
        return scrollY > 0 || (scrollY < (maxScroll - 1));
    }

    /**
     * Joins the selected tag names with "|", so ["A","B"] becomes "A|B"; it passes null if no tag
     * was ever tapped. The resolution label comes from the packaged string resource: 0 gives
     * unsolved, 2 gives solving, and any other value gives resolved.
     */
    public final void submitFeedback() {
        if (feedbackManager != null) {
            String suggest = selectedTags != null ? TextUtils.join("|", selectedTags) : null;
            StringLookup.getText(StringRes.uikit_key_voip_feedback_resolve_tag, getString(StringRes.uikit_feedback_resolve_tag));
            StringLookup.getText(StringRes.uikit_key_voip_feedback_unsolved_tag, getString(StringRes.uikit_feedback_unsolved_tag));
            StringLookup.getText(StringRes.uikit_key_voip_feedback_solving_tag, getString(StringRes.uikit_feedback_solving_tag));
            String tag = getString(StringRes.uikit_feedback_resolve_tag);
            if (selectedIndex == 0) {
                tag = getString(StringRes.uikit_feedback_unsolved_tag);
            }
            if (selectedIndex == 2) {
                tag = getString(StringRes.uikit_feedback_solving_tag);
            }
            feedbackManager.logError(rating, suggest, suggestEditText.getEditableText().toString(), tag);
        }
        ToastHelper.showToastWithContext(getActivity(), StringLookup.getText(StringRes.uikit_key_voip_callquality_toast,getString(StringRes.uikit_feedback_appreciate)));
    }

    /**
     * Close finishes the host activity. Submit acts only when enabled, finishing the activity and
     * then sending feedback. Taps on the sections only dismiss the keyboard.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.ll_close) {
            hideKeyboard();
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == IdRes.btn_feed_back_submit) {
            hideKeyboard();
            if (submitButton.isEnabled()) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                submitFeedback();
            }
        } else {
            hideKeyboard();
        }
    }

    /**
     * Uses a frameless style. The keyboard listener scrolls to the bottom whenever the keyboard
     * shows or hides while the text box has focus. The post defers the scroll until after the
     * resize layout pass.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, StyleRes.uikit_ThemeHolo);
        keyboardObserver = new KeyboardHeightListener(getActivity());
        keyboardObserver.setListener(new KeyboardHeightListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible, int keyboardHeight) {
                if (suggestEditText.isFocused()) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the default item count (5 or 3 by isTripBizType()) so the first build has a size before
     * any data arrives. The fetch runs in the background and its result is applied on the main
     * thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = View.inflate(getActivity(), LayoutRes.uikit_fragment_feedback_v2, null);
        ratingCount = FloatPermissionChecker.isTripBizType() ? 5 : 3;
        // 显示前拉取标签数据
        VoipCallEngine.getInstance().fetchOrderList(sessionId, new VoipCallEngine.OrderListCallback() {
            @Override
            public void onSuccess2(final List<OrderTagInfo> orders) {
                MainHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilds the score row with the server count and titles. Suggestion tags
                        // are rebuilt only if a score was already chosen before the data arrived.
                        if (orders != null) {
                            rateItems = orders;
                            buildScoreViews();
                            if (rating > 0) {
                                buildSuggestTags(rating);
                            }
                        }
                    }
                });
            }

            // On failure nothing changes and the default score row stays in place.
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                MainHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // Must be set before initView, because the score and tag builders read context for dp
        // sizes and view creation.
        context = getActivity();
        initView(mView);
        initData();
        return mView;
    }

    /**
     * Detaches the keyboard observer so it stops reporting after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (keyboardObserver != null) {
            keyboardObserver.detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
