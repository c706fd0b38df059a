/*
 * Exposes JavaScript-callable methods that let a web page configure an H5Container's native title
 * bar: the title and subtitle, a clickable center button, up to three right image buttons or a
 * right text label, the left button's visibility, the background color, and whether the title and
 * bottom bars show. Each bridge method parses its BridgeMessage and hands the view work to
 * runOnUiThread. It then dispatches the message's callback id right away, without waiting for that
 * work. applyNavBarConfig resets and rebuilds everything, and bindViews finds and caches the views
 * once. One shared click listener dispatches the URL field stored for the clicked view, so the
 * view and URL fields are state shared between configuration and click handling.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

import ctrip.android.pkg.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavBarPlugin extends H5Plugin {
    public static String navBarTag = "NavBar_a";
    /**
     * Each URL field holds the tagName dispatched when its matching view is clicked.
     * applyNavBarConfig resets them to empty before each rebuild, and onDestroy sets them to null.
     */
    public String rightButton3Url = "";
    public ImageView rightButton3;
    public TextView rightTextView;
    public ImageView rightButton2 = null;

    public String rightButton2Url = "";
    public String rightButton1Url = "";
    public String rightTextUrl = "";
    public ImageView rightButton1 = null;

    /**
     * Set from the center button's tagName and read only by openCenterUrl, which ignores it while
     * empty.
     */
    public String centerUrl = "";
    public ImageView titleIcon;

    /**
     * One button parsed from the JSON config. In applyButtonImage a positive iconResId wins over
     * imagePath, so a known tag's bundled icon beats any page-supplied file.
     */
    public class NavButton {
        public String tagName;
        public String imagePath;
        public String pressedImagePath;
        public String value;
        public int iconResId;
        public int pressedIconResId;

        /**
         * Builds a path by plain concatenation onto the webapp root. For example, 'img/a.png'
         * becomes root + 'img/a.png'. Empty input returns null.
         */
        public String resolveImagePath(String relativePath) {
            if (DeeplinkUtils.isEmpty(relativePath)) {
                return null;
            }
            return WebappUrlUtils.getWebappRootPath() + relativePath;
        }

        /**
         * Maps a known tag, compared case-insensitively, to bundled drawable names for the normal
         * and pressed states. An unknown or empty tag leaves both ids at their current values.
         * 'search' and 'coupon' reuse one drawable for both states.
         */
        public void resolveIconsByTag() {
            String tag = tagName;
            if (DeeplinkUtils.isEmpty(tag)) {
                return;
            }

            String resName = "";
            String resNamePressed = "";
            if (tag.equalsIgnoreCase("call")) {
                resName= "icon_phone";
                resNamePressed = "icon_phone_focus";
            } else if (tag.equalsIgnoreCase("home")) {
                resName= "icon_home";
                resNamePressed = "icon_home_focus";
            } else if (tag.equalsIgnoreCase("search")) {
                resName= "icon_search";
                resNamePressed = "icon_search";
            } else if (tag.equalsIgnoreCase("favorite")) {
                resName= "icon_hybrid_favorite";
                resNamePressed = "icon_hybrid_favorite_pressed";
            }else if (tag.equalsIgnoreCase("favorited")) {
                resName= "icon_hybrid_unfavorite";
                resNamePressed = "icon_hybrid_unfavorite_pressed";
            } else if (tag.equalsIgnoreCase("share")) {
                resName= "icon_hybrid_share";
                resNamePressed = "icon_hybrid_share_pressed";
            } else if (tag.equalsIgnoreCase("coupon")) {
                resName = "icon_coupon_header";
                resNamePressed = "icon_coupon_header";
            }

            // getIdentifier yields 0 when no drawable has that name. applyButtonImage accepts only
            // ids above zero, so 0 means no icon.
            if (!DeeplinkUtils.isEmpty(resName)) {
                 this.iconResId = getDrawableId(resName);
            }

            if (!DeeplinkUtils.isEmpty(resNamePressed)) {
                this.pressedIconResId = getDrawableId(resNamePressed);
            }

        }
    }

    public NavBarPlugin(H5Container container) {
        super(container);
    }

    /**
     * One listener serves every nav view and tells them apart by identity. Right-side views
     * dispatch their stored URL even when it is empty. The title text and title icon go through
     * openCenterUrl instead, which skips an empty URL.
     */
    public View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == rightButton1) {
                dispatchResult(rightButton1Url, null);
            } else if (v == rightButton2) {
                dispatchResult(rightButton2Url, null);
            } else if (v == rightButton3) {
                dispatchResult(rightButton3Url, null);
            } else if (v == rightTextView) {
                dispatchResult(rightTextUrl, null);
            } else if (v == titleIcon || v == container.mCenterTitle) {
                handleCenterClick(NavBarPlugin.this);
            }
        }
    };

    public static void handleCenterClick(NavBarPlugin plugin) {
        plugin.openCenterUrl();
    }

    /**
     * Because bindViews only looks up views whose fields are null, the cleared view fields would
     * be found again through the container if bindViews ran after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        centerUrl = null;
        titleIcon = null;

        rightButton1 = null;
        rightButton2 = null;
        rightTextUrl = null;

        rightButton1Url = null;
        rightButton2Url = null;
        rightButton3Url = null;
        rightTextView = null;
    }

    /**
     * open center url after click
     */
    public final void openCenterUrl() {
        // An empty value after a reset, or null after onDestroy, dispatches nothing.
        if (!DeeplinkUtils.isEmpty(centerUrl)) {
            dispatchResult(centerUrl, null);
        }
    }

    /**
     * Finds each view once and caches it, attaching the shared listener. Only null fields are
     * filled, so repeated calls from applyNavBarConfig are cheap. The right image buttons start
     * GONE, while the title icon and right text keep their layout visibility until
     * applyNavBarConfig hides them.
     */
    public final void bindViews() {

        if (rightButton1 == null) {
            rightButton1 = (ImageView) container.findViewById(R.id.common_titleview_btn_right1);
            rightButton1.setVisibility(View.GONE);
            rightButton1.setOnClickListener(navClickListener);
        }

        if (rightButton2 == null) {
            rightButton2 = (ImageView) container.findViewById(R.id.common_titleview_btn_right2);
            rightButton2.setVisibility(View.GONE);
            rightButton2.setOnClickListener(navClickListener);
        }

        if (rightButton3 == null) {
            rightButton3 = (ImageView) container.findViewById(R.id.common_titleview_btn_right3);
            rightButton3.setVisibility(View.GONE);
            rightButton3.setOnClickListener(navClickListener);
        }

        if (titleIcon == null) {
            titleIcon = (ImageView) container.findViewById(R.id.common_titleview_imageView);
            titleIcon.setOnClickListener(navClickListener);
        }

        if (rightTextView == null) {
            rightTextView = (TextView) container.findViewById(com.norvavio.m.R.id.common_right_navbar_textview);
            rightTextView.setOnClickListener(navClickListener);
        }
    }

    /**
     * Resolves a drawable by name in the container's package. Empty names give -1, and unknown
     * names give 0 from getIdentifier. Both are non-positive, so applyButtonImage treats them as
     * no icon.
     */
    public int getDrawableId(String key) {
         if (DeeplinkUtils.isEmpty(key)) {
             return -1;
         }

        return container.getResources().getIdentifier(key, "drawable", container.getPackageName());
    }

    /**
     * set full content to nav bar
     */
    @JavascriptInterface
    public void refresh(String msgData) {
        // JavaScript interface calls arrive off the UI thread, so the full rebuild is posted
        // through runOnUiThread. The callback id is answered immediately and does not report
        // whether the rebuild succeeded.
        BridgeMessage message = new BridgeMessage(msgData);
        final JSONObject jsonObject = message.getParams();
        container.runOnUiThread(() -> applyNavBarConfig(jsonObject));
        dispatchResult(message.getCallbackId(), null);
    }

    /**
     * Set nav bar background color
     */
    @JavascriptInterface
    public void setNavBarColor(final String msgData) {
        BridgeMessage message = new BridgeMessage(msgData);
        JSONObject params = message.getParams();
        // A missing hexValue yields null, which setNavBarBgColor treats as leaving the color
        // unchanged.
        final String color = params.optString("hexValue", null);
        container.runOnUiThread(() -> setNavBarBgColor(color));
        dispatchResult(message.getCallbackId(), null);
    }

    /**
     * Show or hide top title
     */
    @JavascriptInterface
    public void setNavBarHidden(final String msgData) {
        BridgeMessage message = new BridgeMessage(msgData);
        JSONObject params = message.getParams();
        String isHidden = params.optString("isHidden", "");
        // Only the exact strings 'YES' and 'true' hide the bar. Anything else shows it, including
        // 'yes', 'false' or a missing key.
        boolean hidden = "YES".equals(isHidden) || "true".equals(isHidden);
        container.runOnUiThread(() -> setTitleHidden(hidden));
        dispatchResult(message.getCallbackId(), null);
    }

    /**
     * Show or hide bottom tab
     */
    @JavascriptInterface
    public void setToolBarHidden(final String msgData) {
        BridgeMessage message = new BridgeMessage(msgData);
        JSONObject params = message.getParams();
        // Unlike setNavBarHidden, this reads a JSON boolean and defaults to hidden when the key is
        // missing.
        final boolean hidden = params.optBoolean("isHidden", true);
        container.runOnUiThread(() -> setBottomBarHidden(hidden));
        dispatchResult(message.getCallbackId(), null);
    }

    public final void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the right-side slots by item count, relying on applyNavBarConfig having already hidden
     * them and cleared their URLs, so unused slots stay hidden. A null or empty list hides every
     * right view.
     */
    public final void applyRightButtons(ArrayList<NavButton> navButtonList) {
        if (navButtonList == null || navButtonList.size() == 0) {
            hideView(rightTextView);
            hideView(rightButton1);
            hideView(rightButton2);
            hideView(rightButton3);
            return;
        }
        // A list of more than three items matches no branch and changes nothing. The loop in
        // applyNavBarConfig caps the list at three.
        final int size = navButtonList.size();

        // A single item goes to rightButton1 if it has an image; otherwise a non-empty value shows
        // as white text. For example, {tagname:'done', value:'Done'} matches no bundled icon and
        // has no imagePath, so 'Done' appears on rightTextView and clicking it dispatches 'done'.
        if (size == 1) {
            // only one, maybe button or text
            NavButton navButton1 = navButtonList.get(0);
            boolean isButton = applyButtonImage(navButton1, rightButton1);
            if (isButton) {
                rightButton1Url = navButton1.tagName;
            } else if (!DeeplinkUtils.isEmpty(navButton1.value)){
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(navButton1.value);
                rightTextView.setTextColor(Color.parseColor("#ffffff"));
                rightTextUrl = navButton1.tagName;
            }
        } else if (size == 2) {
            NavButton navButton1 = navButtonList.get(0);
            NavButton navButton2 = navButtonList.get(1);

            // This check is case-sensitive, unlike resolveIconsByTag. When the first tag is
            // exactly 'search', its URL is stored even if no image could be applied.
            final boolean hasSearchButton = "search".equals(navButton1.tagName);

            if (hasSearchButton) {
                rightButton1Url = navButton1.tagName;
                applyButtonImage(navButton1, rightButton1);
            } else {
                hideView(rightButton1);
                boolean isButton = applyButtonImage(navButton1, rightButton1);
                if (isButton) {
                    rightButton1Url = navButton1.tagName;
                }
            }

            // With two or more items, values are never shown as text: each slot gets a URL only if
            // an image was applied to it.
            boolean is2Button = applyButtonImage(navButton2, rightButton2);
            if (is2Button) {
                rightButton2Url = navButton2.tagName;
            }
        } else if (size == 3) {
            NavButton navButton1 = navButtonList.get(0);
            NavButton navButton2 = navButtonList.get(1);
            NavButton navButton3 = navButtonList.get(2);
            if (applyButtonImage(navButton1, rightButton1)) {
                rightButton1Url = navButton1.tagName;
            }
            if (applyButtonImage(navButton2, rightButton2)) {
                rightButton2Url = navButton2.tagName;
            }
            if (applyButtonImage(navButton3, rightButton3)) {
                rightButton3Url = navButton3.tagName;
            }
        }
    }

    /**
     * The width limit is the screen width less 50dp on each side. For example, if 50dp comes to
     * 150px on a 1080px-wide screen, the limit is 1080 - 300 = 780px.
     */
    public final void setCenterTitle(CharSequence charSequence, String text, String subText) {
        if (charSequence == null) {
            return;
        }
        DisplayMetrics displayMetrics = container.getResources().getDisplayMetrics();
        int centerButtonMaxWidth = displayMetrics.widthPixels - AppDeviceInfoUtil.dpToPx(displayMetrics, 50.0F) * 2;
        TextView tvTitle = container.mCenterTitle;
        boolean isTooWide = isTextTooWide(text,subText,tvTitle, centerButtonMaxWidth);
        if (isTooWide) {
            isTooWide = isTextTooWide(text,subText,tvTitle, centerButtonMaxWidth);
            if (isTooWide) {
                tvTitle.setGravity(Gravity.CENTER);
            } else {
                tvTitle.setGravity(Gravity.CENTER);
            }
        } else {
            tvTitle.setGravity(Gravity.CENTER);
        }

        tvTitle.setText(charSequence);
        // Three fixed titles switch the header to the alternate color, and any other title
        // restores the default. String.equals only matches a String argument, so a
        // SpannableStringBuilder title from buildCenterSpan always gets the default color.
        if ("銀聯支付".equals(charSequence)
                || "信用卡資料".equals(charSequence)
                || "保險信息".equals(charSequence)) {
            container.changeHeaderColor();
        } else {
            container.defaultHeaderColor();
        }
    }


    /**
     * Builds a pressed/normal selector and returns whether the view was made visible. It uses
     * bundled resources when iconResId is positive, else files under the webapp root when
     * imagePath is set. A file that Drawable.createFromPath cannot decode just leaves that state
     * out of the selector, and the method still returns true.
     */
    public final boolean applyButtonImage(NavButton navButton, ImageView btn) {
        if (navButton == null || btn == null) {
            return false;
        }
        if (navButton.iconResId > 0) {
            btn.setVisibility(View.VISIBLE);
            StateListDrawable iconSelector = new StateListDrawable();
            Drawable drawable = null;
            Drawable pressedDrawable = null;

            if (navButton.iconResId > 0) {
                drawable = container.getResources().getDrawable(navButton.iconResId);
            }

            if (navButton.pressedIconResId > 0) {
                pressedDrawable = container.getResources().getDrawable(navButton.pressedIconResId);
            }

            if (pressedDrawable != null) {
                // The pressed state is added first because StateListDrawable picks the first
                // matching entry, and the empty state set added next matches every state.
                iconSelector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }

            if (drawable != null) {
                iconSelector.addState(new int[]{}, drawable);
            }

            btn.setImageDrawable(iconSelector);
            return true;
        } else if (!DeeplinkUtils.isEmpty(navButton.imagePath)) {
            btn.setVisibility(View.VISIBLE);
            StateListDrawable iconSelector = new StateListDrawable();
            Drawable drawable = null;
            Drawable pressedDrawable = null;

            if (!DeeplinkUtils.isEmpty(navButton.imagePath)) {
                drawable = Drawable.createFromPath(navButton.resolveImagePath(navButton.imagePath));
            }

            if (!DeeplinkUtils.isEmpty(navButton.pressedImagePath)) {
                pressedDrawable = Drawable.createFromPath(navButton.resolveImagePath(navButton.pressedImagePath));
            }

            if (pressedDrawable != null) {
                iconSelector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }

            if (drawable != null) {
                iconSelector.addState(new int[]{}, drawable);
            }

            btn.setImageDrawable(iconSelector);
            return true;
        }

        return false;
    }

    /**
     * Measures the title and, if present, the subtitle separately with the view's current paint.
     * Reaching maxWidth on either one counts as too wide.
     */
    public final boolean isTextTooWide(String text, String subText, TextView textView, int maxWidth) {
        Paint textViewPaint = textView.getPaint();
        int textWidth = (int) textViewPaint.measureText(text);
        if (textWidth >= maxWidth) {
            return true;
        }
        if (subText != null && subText.length() > 0) {
            int subTextWidth = (int) textViewPaint.measureText(subText);
            if (subTextWidth >= maxWidth) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the whole bar from the keys centerButtons, center, right and left. It marks the
     * container to use H5 back handling and binds the views. It then clears every URL and hides
     * every optional view so nothing from an earlier config survives. Any exception is logged,
     * leaving the bar only partly applied.
     */
    public final void applyNavBarConfig(JSONObject navBar) {
        container.isUseH5Back = true;
        bindViews();
        try {

            centerUrl = "";
            rightTextUrl = "";
            rightButton1Url = "";
            rightButton2Url = "";
            rightButton3Url = "";
            hideView(rightButton1);
            hideView(rightButton2);
            hideView(rightButton3);
            hideView(rightTextView);
            hideView(titleIcon);
            // Both center click listeners are removed here. Only the title text gets its listener
            // back, through applyCenterButton, so a plain center title is not clickable.
            titleIcon.setOnClickListener(null);

            container.mCenterTitle.setOnClickListener(null);

            // centerButtons takes priority. The plain center array is read only when centerButtons
            // is missing or empty, and only its first entry is used.
            JSONArray centerButtons = navBar.optJSONArray("centerButtons");
            if (centerButtons != null && centerButtons.length() > 0) {
                JSONObject btnInfo1 = centerButtons.optJSONObject(0);
                NavButton navButton = new NavButton();
                navButton.imagePath = btnInfo1.optString("imagePath", "");
                navButton.pressedImagePath = btnInfo1.optString("pressedImagePath", "");
                navButton.tagName = btnInfo1.optString("tagname", "");
                navButton.value = btnInfo1.optString("value", "");

                // tag name
                navButton.tagName = btnInfo1.optString("tagname", "");
                // Tag icons are resolved before a_icon. A non-empty a_icon therefore replaces the
                // normal icon id, even with 0 when no such drawable exists, while the pressed icon
                // from the tag stays.
                navButton.resolveIconsByTag();

                // a_icon
                String iconTag = btnInfo1.optString("a_icon", "");
                if (!DeeplinkUtils.isEmpty(iconTag)) {
                    navButton.iconResId = getDrawableId(iconTag);
                }

                applyCenterButton(navButton);
                // end center buttons
            } else {
                // center
                JSONArray center = navBar.optJSONArray("center");
                if (center != null) {
                    final int size = center.length();
                    // Returning here leaves the try early, so an empty center array also skips the
                    // right and left sections of this config.
                    if (size == 0) {
                        return;
                    }

                    JSONObject btnInfo1 = center.optJSONObject(0);

                    String title = btnInfo1.optString("value", "");

                    // With one entry the title is ellipsized in the 18 style. With more, the
                    // second entry counts only if its tagname is 'subtitle' in any letter case;
                    // otherwise the center title is left as it was.
                    if (size == 1) {
                        setCenterTitle(ellipsizeText(title, R.style.text_18_ffffff), title, null);
                        container.mCenterTitle.setVisibility(View.VISIBLE);
                    } else if (size > 1) {
                        String subTitleKey = "subtitle";
                        JSONObject btnInfo2 = center.optJSONObject(1);
                        String subTitle = btnInfo2.optString("tagname", "");
                        if(subTitleKey.equalsIgnoreCase(subTitle)){
                            String subTitleValue = btnInfo2.optString("value", "");
                            // Title and subtitle are each ellipsized in their own style and joined
                            // with a newline into a two-style span. The raw strings go to
                            // setCenterTitle for the width checks.
                            SpannableStringBuilder spannableString = buildCenterSpan(ellipsizeText(title, R.style.text_18_ffffff) + "\n", ellipsizeText(subTitleValue,com.norvavio.m.R.style.text_12_ffffff),R.style.text_18_ffffff,com.norvavio.m.R.style.text_12_ffffff);
                            setCenterTitle(spannableString,title, subTitleValue);
                            container.mCenterTitle.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            // start right buttons
            JSONArray right = navBar.optJSONArray("right");
            if (right != null) {
                ArrayList<NavButton> buttons = new ArrayList<>();
                // Collection stops at three buttons, so with five entries only indices 0 to 2 are
                // read. getJSONObject throws on a non-object entry, which aborts the rest of the
                // config through the catch.
                for (int i = 0; i < right.length() && buttons.size() <= 2; i++) {
                    JSONObject rightJo = right.getJSONObject(i);
                    NavButton btn = new NavButton();
                    btn.imagePath = rightJo.optString("imagePath", "");
                    btn.pressedImagePath = rightJo.optString("pressedImagePath", "");
                    btn.tagName = rightJo.optString("tagname", "");
                    btn.value = rightJo.optString("value", "");

                    btn.resolveIconsByTag();

                    buttons.add(btn);

                }
                applyRightButtons(buttons);
            }
            // end right buttons

            // left button

            JSONArray left = navBar.optJSONArray("left");
            // A missing or empty left array makes the back button INVISIBLE, which, unlike GONE,
            // keeps its layout space.
            if (left == null || left.length() == 0) {
                container.mLeftBtn.setVisibility(View.INVISIBLE);
            } else {
                container.mLeftBtn.setVisibility(View.VISIBLE);
            }
            // end left button
        } catch (Exception e) {
            AppLogger.error("Exception", e);
        }
    }

    /**
     * A null or blank color leaves the background unchanged. Strings that Color.parseColor
     * rejects, such as '#fff', are logged instead of thrown.
     */
    public final void setNavBarBgColor(String color) {
        if (color != null && color.trim().length() > 0) {
            try {
                container.navBarView.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                AppLogger.error("Exception", e);
            }
        }
    }

    /**
     * Sets isUseH5Back just as applyNavBarConfig does, whether the bar is being hidden or shown.
     */
    public final void setTitleHidden(boolean hidden) {
        container.isUseH5Back = true;

        if (hidden) {
            container.mTitleView.setVisibility(View.GONE);
        } else {
            container.mTitleView.setVisibility(View.VISIBLE);
        }
    }


    public final void setBottomBarHidden(boolean hidden) {
        if (hidden) {
            container.bottomBinner.setVisibility(View.GONE);
        } else {
            container.bottomBinner.setVisibility(View.VISIBLE);
        }
    }


    /**
     * apply center button
     */
    public final void applyCenterButton(NavButton navButton) {

        // The button's value becomes the title, unellipsized, and its tagName becomes the URL
        // dispatched on click. Any icon goes to titleIcon, which becomes visible only if
        // applyButtonImage finds an image.
        if (navButton == null) {
            return;
        }
        setCenterTitle(navButton.value, navButton.value, null);
        centerUrl = navButton.tagName;
        container.mCenterTitle.setVisibility(View.VISIBLE);
        container.mCenterTitle.setOnClickListener(navClickListener);
        applyButtonImage(navButton,titleIcon);
    }

    /**
     * Measures with a throwaway TextView in the given style against the same limit as
     * setCenterTitle: screen width less 50dp per side. Text that already fits, including the empty
     * string, comes back unchanged; otherwise '...' is appended to the shortened text.
     */
    public final String ellipsizeText(String text, int style) {

        DisplayMetrics displayMetrics = container.getResources().getDisplayMetrics();
        int centerButtonMaxWidth = displayMetrics.widthPixels - AppDeviceInfoUtil.dpToPx(displayMetrics, 50.0F) * 2;

        TextView tvTitle = new TextView(container);
        tvTitle.setTextAppearance(container, style);
        Paint textViewPaint = tvTitle.getPaint();
        String trimmed = text;
        // Removes one trailing character per pass until the measured width is within the limit.
        // The empty string measures zero, so the loop ends by then at the latest.
        while (textViewPaint.measureText(trimmed) > centerButtonMaxWidth) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }

        if (trimmed.length() >= text.length()) {
            return text;
        }

        return trimmed+ "...";
    }

    /**
     * Delegates to TwoToneTextBuilder when a container exists and falls back to an empty span
     * otherwise.
     */
    public final SpannableStringBuilder buildCenterSpan(String title, String subTitle, int titleStyle, int subTitleStyle){
        if(container != null){
            return new TwoToneTextBuilder(container).buildTwoToneText(title, subTitle, titleStyle, subTitleStyle);
        }
        return new SpannableStringBuilder("");
    }
}
