/*
 * Bridges JavaScript calls from a hybrid web page to the native title bar and status bar, turning
 * JSON commands into view changes and sending taps back to the page. refresh() runs on the
 * JavaScript bridge thread, records the hybrid-plugin flag, and posts all view work to mHandler.
 * The posted work binds views lazily through checkNavbarItems, hides every slot and clears the
 * stored NavBarItem fields, then fills the center, the right slots, the more menu or side tool
 * box, and the left button, in that order. Each slot keeps its NavBarItem in a field so that the
 * shared clickListener can map a tapped view back to a tag name and pass it to the page, trigger
 * the back key, or start a call. The remaining bridge methods adjust the status bar, hide the
 * navigation bar, or open a side tool box dialog; paddingRecord is shared state that limits icon
 * padding scaling to once per view id.
 */
package ctrip.android.view.h5v2.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.basebusiness.ui.button.CtripTitleGroupButton;
import ctrip.android.basebusiness.utils.CtripSpannableUtil;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.bus.Bus;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.view.h5.plugin.H5NavBarPlugin.NavBarItem;
import ctrip.android.view.h5.view.CtripH5GroupButton;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5NavEventListener;
import ctrip.android.view.h5v2.view.H5TitleBarEnum;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.base.ui.sidebar.CtripSideBar;
import ctrip.base.ui.sidetoolbox.CTSideToolBox;
import ctrip.base.ui.sidetoolbox.CTSideToolBoxConfig;
import ctrip.base.ui.sidetoolbox.CTSideToolBoxDialog;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxDataParser;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxShareModel;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.business.imageloader.view.CtripImageInfo;
import ctrip.business.messagecenter.messageview.CtripMessageBox;
import ctrip.business.messagecenter.unread.MessageManager;
import ctrip.business.pic.support.CtripImageLoadingListener;
import ctrip.business.pic.support.ImageLoaderHelper;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ViewIds12;
import unnamed.DrawableResourceIds4;

/**
 * 改变导航条的属性信息。
 */
public class H5NavBarPlugin extends H5Plugin implements H5NavEventListener {

    public static String TAG = "NavBar_a";

    /**
     * Builds a two-part title through the span helper, using sizes and colors from textSizeMap.
     * Any non-null "resourceId" entry selects the variant with an inline image.
     * setTextTitleSizeWithImage always stores that key, even when the id is -1 or 0, so its titles
     * always take the image variant. setTextTitleSize never stores the key, so it takes the plain
     * variant. Without a context, both paths return an empty builder.
     */
    private SpannableStringBuilder getSpannableString(String title, String
            subTitle, Map<String, Integer> textSizeMap) {
        if (mContext != null) {
            CtripSpannableUtil spannableUtil = new CtripSpannableUtil(mContext);
            if (textSizeMap != null && textSizeMap.get("resourceId") != null) {
                return spannableUtil.getSpannableStringWithImage(title, textSizeMap.get("resourceId"), subTitle, textSizeMap);
            } else {
                return spannableUtil.getSpannableString(title, subTitle, textSizeMap);
            }
        }
        return new SpannableStringBuilder("");
    }

    /**
     * Same null-context fallback as the map overload, but the two text sizes are passed directly
     * rather than through a map.
     */
    private SpannableStringBuilder getSpannableString(String title, String
            subTitle, int firstTextSize, int secondTextSize) {
        if (mContext != null) {
            return new CtripSpannableUtil(mContext).getSpannableString(title, subTitle, firstTextSize, secondTextSize);
        }
        return new SpannableStringBuilder("");
    }

    /**
     * Tag names are the strings a page sends as "tagname" and that taps echo back. kBackTagName,
     * kSideToolBoxTagName, kMoreTagName and kMessageCenter steer control flow in refresh,
     * clickListener and refreshRightNavbarItem. Those comparisons ignore case.
     * updateImagesByTagName repeats many of these same strings as literals when it picks icons.
     */
    protected static final String kMorePhoneTagName = "more_phone";//通话
    private static final String kPhoneTagName = "phone";
    private static final String kPhoneTextTagName = "phone_text";
    private static final String kFavoriteTagName = "favorite";
    private static final String kFavoriteTextTagName = "favorite_text";
    private static final String kFavoritedTagName = "favorited";
    private static final String kFavoritedTextTagName = "favorited_text";
    private static final String kShareTextTagName = "share_text";
    private static final String kShareTagName = "share";
    private static final String kCustomServiceTagName = "customer_service";
    private static final String kCustomServiceTextTagName = "customer_service_text";
    private static final String kSideToolBoxTagName = "sidetoolbox";

    private static final String kMoreTagName = "more";
    protected static final String kMoreShareTagName = "more_share";
    protected static final String kMoreMessageCenterTagName = "more_message_center";

    private static final String kCityLocation = "city_location";

    protected static final String kMoreMyOrderTagName = "more_my_order";
    protected static final String kMoreMyFavoriteTagName = "more_my_favorite";
    private static final String kBackTagName = "back";
    private static final String kMoreTextTagName = "more_text";
    private static final String kShowHomeItem = "isShowHomeItem";

    private static final String kMessageCenter = "message_center";

    /**
     * Reset on every refresh call from the "isHyPlugin" argument. While it is true, clickListener
     * reports every tap as a single global navigator event and skips the native back and call
     * handling.
     */
    private Boolean isHyplugin = false;

    /**
     * Unboxes the Boolean field. refresh assigns it before any click can read it, and the field
     * starts as false.
     */
    public static Boolean getHyPlugin(H5NavBarPlugin plugin) {
        return plugin.isHyplugin;
    }

    public static NavBarItem getLeftBtnItem(H5NavBarPlugin plugin) {
        return plugin.leftBtnItem;
    }

    /**
     * Selects which copy of the bar the refresh routines write into: the transparent copy under
     * mTransparentTitleView, or the normal one. refresh resets it to false first and sets it again
     * only when "navBarStyle" is non-empty. showRoundelForTransparent comes from the
     * "showRoundelForTransparent" argument, which defaults to false, and decides whether the small
     * circles behind the transparent-bar buttons are shown.
     */
    private boolean isTransparentTitleBar = false;
    private boolean showRoundelForTransparent = false;

    /**
     * View fields stay null until checkNavbarItems or initTransparentTitlebar binds them from the
     * fragment view. Each right slot has an ImageView and an IconFontView at the same position,
     * and showIconFontWithItem makes only one of the pair visible. Text buttons 1 and 2 are the
     * fallback when an item has neither an icon font nor an image.
     */
    public TextView mRightTxtBtn1;
    public TextView mRightTxtBtn2;
    public ImageView mRightButton1;
    public ImageView mRightButton2;
    protected IconFontView mRightButton1Iconfont;
    protected IconFontView mRightButton2Iconfont;
    protected IconFontView mCommonTitleviewBtnLeftIconfont;
    protected ImageView mCommonTitleviewBtnLeft;
    protected IconFontView mLeftBtnBackArrow;
    protected TextView mLeftTitle;
    public ImageView mCenterImageView;
    public CtripH5GroupButton mCenterGroupTab;
    public CtripTitleGroupButton mCenterTitleGroupTab;
    public CtripMessageBox mCtripMessageBox;
    public CtripMessageBox mTransparentCtripMessageBox;
    public CTSideToolBox mCTSideToolBox;
    /**
     * Two-element badge arrays: index 0 belongs to right slot 1 and index 1 to right slot 2.
     * showRightBadgeNum indexes them directly, so they must be bound before right items are
     * refreshed.
     */
    protected TextView[] mbadgeNums;
    protected TextView[] mTransparentBadgeNums;
    /**
     * The NavBarItem currently shown in each slot. clickListener reads these to find the tapped
     * item's tag. refresh nulls all five of them at the start of each run, so a slot that stays
     * empty reports a null tag instead of a stale one.
     */
    public NavBarItem rightTxtBtnItem1 = null, rightTxtBtnItem2 = null;
    public NavBarItem rightImgBtn1Item = null, rightImgBtn2Item = null;
    public NavBarItem centerBtnItem = null;
    /**
     * Unlike the other slot items, this one is not cleared at the start of refresh. It changes
     * only when refreshLeftNavbarItem receives a non-empty list, so a page that sends an empty
     * "left" array keeps the previous left item.
     */
    private NavBarItem leftBtnItem = null;

    protected IconFontView mCommonTransparentTitleviewBtnLeftIconfont;
    protected ImageView mCommonTransparentTitleviewBtnLeft;

    /**
     * Children of the transparent bar are looked up inside mTransparentTitleView, because they
     * share view ids with the normal bar. A lookup from the fragment root would find the normal
     * bar's copy instead.
     */
    public ViewGroup mTitleView;
    public ViewGroup mTransparentTitleView;
    public ImageView mRightTransparentButton1;
    public ImageView mRightTransparentButton2;
    protected IconFontView mRightTransparentButton1Iconfont;
    protected IconFontView mRightTransparentButton2Iconfont;
    /**
     * Small circles drawn behind the transparent-bar buttons. initTransparentTitlebar hides them
     * on every call, and the refresh routines show them again only while showRoundelForTransparent
     * is true.
     */
    private View mLeftRoundelForTransparent;
    private View mRight1RoundelForTransparent;
    private View mRight2RoundelForTransparent;

    private LottieAnimationView mRight1FavoriteLottieAnimView;
    private LottieAnimationView mRight1TransparentFavoriteLottieAnimView;
    private LottieAnimationView mRight2FavoriteLottieAnimView;
    private LottieAnimationView mRight2TransparentFavoriteLottieAnimView;


    /**
     * 记录已按尺寸做过padding缩放处理的控件id
     */
    Map<Integer, Boolean> paddingRecord = new HashMap<>();

    /**
     * One listener serves every bar view. Identity comparisons decide the slot, and therefore
     * which stored item and tag apply. Views such as the message box also carry this listener but
     * match no branch, so they produce a null item and tag. After the slot is resolved, the tag is
     * routed in this order: the hybrid global event, the synthesized back key, the call bus for
     * "call" or "call_text", and otherwise a page callback named by the tag itself.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both stay null when the tapped view matches no branch or when the matched slot has
            // no item. The null tag then flows into the final callBackToH5 branch.
            NavBarItem item = null;
            String tagName = null;
            // The image and icon-font views of a slot, in both the normal and transparent bars,
            // all map to the same item. A tap therefore reports the same tag whichever variant
            // showIconFontWithItem made visible. Right slot 1 logs action "2" here, and slot 2
            // logs "1".
            if (v == mRightButton1 || v == mRightButton1Iconfont || v == mRightTransparentButton1 || v == mRightTransparentButton1Iconfont) {
                item = rightImgBtn1Item;
                if (item != null) {
                    tagName = item.tagName;
                }
                rightViewInvokeLog("2");
            } else if (v == mRightButton2 || v == mRightButton2Iconfont || v == mRightTransparentButton2 || v == mRightTransparentButton2Iconfont) {
                item = rightImgBtn2Item;
                if (item != null) {
                    tagName = item.tagName;
                }
                rightViewInvokeLog("1");
            } else if (v == mRightTxtBtn1) {
                item = rightTxtBtnItem1;
                if (item != null) {
                    tagName = item.tagName;
                }
                rightViewInvokeLog("1");
            } else if (v == mRightTxtBtn2) {
                item = rightTxtBtnItem2;
                if (item != null) {
                    tagName = item.tagName;
                }
                rightViewInvokeLog("2");
            } else if (v == mCenterImageView) {
                item = centerBtnItem;
                if (item != null) {
                    tagName = item.tagName;
                }
                centerViewInvokeLog("maintitle");
            } else if (h5Fragment != null && v == h5Fragment.titleText) {
                item = centerBtnItem;
                if (item != null) {
                    tagName = item.tagName;
                }
                centerViewInvokeLog("maintitle");
            } else if (v == mCommonTitleviewBtnLeft || v == mCommonTitleviewBtnLeftIconfont
                    || v == mLeftTitle || v == mCommonTransparentTitleviewBtnLeft
                    || v == mCommonTransparentTitleviewBtnLeftIconfont) {

                // leftBtnItem is null before the first refresh that carries a left list. In that
                // case the tap still logs c_back but carries a null tag.
                if (leftBtnItem != null) {
                    tagName = leftBtnItem.tagName;
                    item = leftBtnItem;
                }
                leftBackViewInvokeLog();
            }

            // For hybrid plugins the tag is wrapped in a global event and the method returns
            // before any native handling, so even "back" does not press the back key. With
            // org.json, put with a null value removes the key. A tap on a slot tagged "share"
            // therefore sends {"tagname":"share","call_from":"refresh_nav_bar"}, with no "param"
            // key, and a null tag also drops "tagname".
            if (getHyPlugin(H5NavBarPlugin.this)) {
                JSONObject globalParams = new JSONObject();
                try {
                    globalParams.put("tagname", tagName);
                    globalParams.put("call_from", "refresh_nav_bar");
                    globalParams.put("param", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5("c_global_onNavigatorClick", globalParams);
                return;
            }
            // The back key is simulated by calling the activity's onKeyDown with a synthesized
            // ACTION_DOWN event. This happens only when the fragment's activity is a
            // CtripBaseActivity; otherwise the tap does nothing.
            if (kBackTagName.equalsIgnoreCase(tagName)) {

                if (h5Fragment != null && h5Fragment.getActivity() instanceof CtripBaseActivity) {
                    KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                    ((CtripBaseActivity) h5Fragment.getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK, downEvent);
                }

            } else if ("call".equalsIgnoreCase(tagName) || "call_text".equalsIgnoreCase(tagName)) {
                // The call request takes title, businessCode and pageId from the tapped item.
                // Items parsed from JSON default these fields to empty strings, and nulls are
                // passed only when no item is stored for the slot.
                String title;
                String businessCode;
                String pageId;
                if (item != null) {
                    title = item.title;
                    businessCode = item.businessCode;
                    pageId = item.pageId;
                } else {
                    title = null;
                    businessCode = null;
                    pageId = null;
                }
                // Without an activity, the call request is dropped silently and no page callback
                // is sent either.
                CtripBaseActivity baseActivity = h5Activity;
                if (baseActivity != null) {
                    Bus.callData(h5Activity, "call/goCall", baseActivity, title,
                            businessCode, pageId);
                }
            } else {
                // Every other tag, null included, goes back to the page as a callback named by the
                // tag, with no payload.
                callBackToH5(tagName, null);
            }
        }
    };

    /**
     * Logs a "c_finish" action with keys "plantform" and "action". The key is spelled as it is
     * stored and must match what the log consumers expect.
     */
    private void rightViewInvokeLog(String action) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("plantform", "Hybrid");
        data.put("action", action);
        UBTLogUtil.logAction("c_finish", data);
    }

    /**
     * Static pass-through so callers holding only the plugin can reach the private logger.
     */
    public static void logRightViewInvoke(H5NavBarPlugin plugin, String action) {
        plugin.rightViewInvokeLog(action);
    }

    /**
     * Logs a "c_titlebar_main" action whose "type" value tells which center element was tapped.
     * clickListener always passes "maintitle".
     */
    private void centerViewInvokeLog(String main) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("plantform", "Hybrid");
        data.put("type", main);
        UBTLogUtil.logAction("c_titlebar_main", data);
    }

    /**
     * Static pass-through to the private center-tap logger.
     */
    public static void logCenterViewInvoke(H5NavBarPlugin plugin, String main) {
        plugin.centerViewInvokeLog(main);
    }

    /**
     * Logs an "o_titlebar_call" trace when refresh renders the center. refresh passes "tab" for
     * tab and segment bars, "maintitle" for a plain title, and "main_sub_title" for title plus
     * subtitle.
     */
    private void titleViewInvokeLog(String main) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("plantform", "Hybrid");
        data.put("main", main);
        UBTLogUtil.logTrace("o_titlebar_call", data);
    }

    /**
     * Static pass-through to the private center-render trace logger.
     */
    public static void logTitleViewInvoke(H5NavBarPlugin plugin, String main) {
        plugin.titleViewInvokeLog(main);
    }

    /**
     * Logs a "c_back" action for any tap on the left-side views, before the tag is examined.
     */
    private void leftBackViewInvokeLog() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("plantform", "Hybrid");
        UBTLogUtil.logAction("c_back", data);
    }

    /**
     * Static pass-through to the private left-tap logger.
     */
    public static void logLeftBackViewInvoke(H5NavBarPlugin plugin) {
        plugin.leftBackViewInvokeLog();
    }

    /**
     * Static setter for the roundel flag. refresh calls it on every run, so the value never
     * carries over between refreshes.
     */
    public static void setShowRoundelForTransparent(H5NavBarPlugin plugin, boolean showRoundelForTransparent) {
        plugin.showRoundelForTransparent = showRoundelForTransparent;
    }

    /**
     * Static setter for the transparent flag. refresh resets it to false and then sets it from
     * "navBarStyle".
     */
    public static void setTransparentTitleBar(H5NavBarPlugin plugin, boolean isTransparentTitleBar) {
        plugin.isTransparentTitleBar = isTransparentTitleBar;
    }

    /**
     * Binds the transparent bar's child views once, each with the null check that keeps it from
     * rebinding. It relies on h5Fragment.getView() being non-null, which checkNavbarItems verifies
     * before calling it. The hide steps that sit outside the null checks run on every call, so
     * each refresh begins with the transparent bar and its roundels hidden.
     */
    private void initTransparentTitlebar() {
        if (null == mTransparentTitleView) {
            mTransparentTitleView = (ViewGroup) h5Fragment.getView().findViewById(ViewIds12.h5container_transparent_titleview);
        }
        // Gone rather than invisible, so the hidden transparent bar takes no layout space. Showing
        // it is left to the fragment's setTitleBarStyle, which refresh calls when a style is
        // given.
        goneView(mTransparentTitleView);        //初始化时先隐藏透明titlebar

        if (null == mTransparentCtripMessageBox) {
            // The message box is hidden and given the shared listener only when it is first bound.
            // Later visibility is handled by refreshRightNavbarItem and refreshLeftMoreNavbarItem.
            mTransparentCtripMessageBox = (CtripMessageBox) mTransparentTitleView.findViewById(ViewIds12.ctrip_message_box);
            hideView(mTransparentCtripMessageBox);
            mTransparentCtripMessageBox.setOnClickListener(clickListener);
        }

        if (null == mCommonTransparentTitleviewBtnLeft) {
            mCommonTransparentTitleviewBtnLeft = (ImageView) mTransparentTitleView.findViewById(ViewIds12.common_titleview_btn_left);
            mCommonTransparentTitleviewBtnLeft.setOnClickListener(clickListener);
        }

        if (null == mCommonTransparentTitleviewBtnLeftIconfont) {
            mCommonTransparentTitleviewBtnLeftIconfont = (IconFontView) mTransparentTitleView.findViewById(ViewIds12.common_titleview_btn_left_iconfont);
            mCommonTransparentTitleviewBtnLeftIconfont.setOnClickListener(clickListener);
        }

        if (null == mRightTransparentButton1) {
            mRightTransparentButton1 = (ImageView) mTransparentTitleView.findViewById(ViewIds12.common_titleview_btn_right1);
            mRightTransparentButton1.setOnClickListener(clickListener);
        }

        if (null == mRightTransparentButton2) {
            mRightTransparentButton2 = (ImageView) mTransparentTitleView.findViewById(ViewIds12.common_titleview_btn_right2);
            hideView(mRightTransparentButton2);
            mRightTransparentButton2.setOnClickListener(clickListener);
        }

        if (null == mRightTransparentButton1Iconfont) {
            mRightTransparentButton1Iconfont = (IconFontView) mTransparentTitleView.findViewById(ViewIds12.common_titleview_btn_right1_iconfont);
            mRightTransparentButton1Iconfont.setOnClickListener(clickListener);
        }

        if (null == mRightTransparentButton2Iconfont) {
            mRightTransparentButton2Iconfont = (IconFontView) mTransparentTitleView.findViewById(ViewIds12.common_titleview_btn_right2_iconfont);
            mRightTransparentButton2Iconfont.setOnClickListener(clickListener);
        }

        if (null == mLeftRoundelForTransparent) {
            mLeftRoundelForTransparent = mTransparentTitleView.findViewById(ViewIds12.left_roundel_for_transparent);
        }
        // The roundels are hidden on each call, outside the bind checks, so circles shown by a
        // previous transparent refresh do not remain once a later refresh turns the flag off.
        hideView(mLeftRoundelForTransparent);    //默认隐藏透明头左边小圆圈

        if (null == mRight1RoundelForTransparent) {
            mRight1RoundelForTransparent = mTransparentTitleView.findViewById(ViewIds12.right1_roundel_for_transparent);
        }
        hideView(mRight1RoundelForTransparent);    //默认隐藏透明头右1边小圆圈

        if (null == mRight2RoundelForTransparent) {
            mRight2RoundelForTransparent = mTransparentTitleView.findViewById(ViewIds12.right2_roundel_for_transparent);
        }
        hideView(mRight2RoundelForTransparent);    //默认隐藏透明头右2边小圆圈

        // Index 0 is the badge for right slot 1 and index 1 for slot 2, matching the normal bar's
        // mbadgeNums.
        if (mTransparentBadgeNums == null) {
            mTransparentBadgeNums = new TextView[2];
            mTransparentBadgeNums[0] = (TextView) mTransparentTitleView.findViewById(ViewIds12.ibadge_img_right1);
            mTransparentBadgeNums[1] = (TextView) mTransparentTitleView.findViewById(ViewIds12.ibadge_img_right2);
        }
    }

    /**
     * Binds every normal-bar view the refresh routines touch, each only once, and also runs
     * initTransparentTitlebar. It returns early when the fragment or its view is missing. The
     * later steps of refresh then hit null views inside refresh's try block, which prints the
     * exception and skips the rest of the update.
     */
    public void checkNavbarItems() {


        if (h5Fragment == null || h5Fragment.getView() == null) {
            return;
        }

        if (mCtripMessageBox == null) {
            // The message box starts hidden with the shared listener. The right-item routines
            // decide whether to show it.
            mCtripMessageBox = (CtripMessageBox) h5Fragment.getView().findViewById(ViewIds12.ctrip_message_box);
            hideView(mCtripMessageBox);
            mCtripMessageBox.setOnClickListener(clickListener);
        }

        if (mCTSideToolBox == null) {
            mCTSideToolBox = (CTSideToolBox) h5Fragment.getView().findViewById(ViewIds12.ctrip_sidetoolbox);
            // The side tool box starts invisible, keeping its layout space. refresh makes it
            // visible only for a "sidetoolbox" right item with a non-empty param.
            mCTSideToolBox.setVisibility(View.INVISIBLE);
        }

        if (mRightButton1 == null) {
            mRightButton1 = (ImageView) h5Fragment.getView().findViewById(ViewIds12.common_titleview_btn_right1);
            hideView(mRightButton1);
            mRightButton1.setOnClickListener(clickListener);
        }

        if (mRightButton2 == null) {
            mRightButton2 = (ImageView) h5Fragment.getView().findViewById(ViewIds12.common_titleview_btn_right2);
            hideView(mRightButton2);
            mRightButton2.setOnClickListener(clickListener);
        }


        if (mCenterImageView == null) {
            mCenterImageView = (ImageView) h5Fragment.getView().findViewById(ViewIds12.common_titleview_imageView);
            mCenterImageView.setOnClickListener(clickListener);
        }

        // initRadioGroup dereferences mCenterGroupTab, so the lookup must come first. Binding and
        // listener setup happen together, only once per view.
        if (mCenterGroupTab == null) {
            mCenterGroupTab = (CtripH5GroupButton) h5Fragment.getView().findViewById(ViewIds12.common_tab_group_button);
            initRadioGroup();
        }

        // initTitleGroup likewise needs mCenterTitleGroupTab assigned before it runs.
        if (mCenterTitleGroupTab == null) {
            mCenterTitleGroupTab = (CtripTitleGroupButton) h5Fragment.getView().findViewById(ViewIds12.common_tab_title_group);
            initTitleGroup();
        }

        if (mRightTxtBtn1 == null) {
            mRightTxtBtn1 = (TextView) h5Fragment.getView().findViewById(ViewIds12.common_right_navbar_textview1);
            mRightTxtBtn1.setOnClickListener(clickListener);
        }
        if (mRightTxtBtn2 == null) {
            mRightTxtBtn2 = (TextView) h5Fragment.getView().findViewById(ViewIds12.common_right_navbar_textview2);
            mRightTxtBtn2.setOnClickListener(clickListener);
        }

        // The left image and icon font get no listener here. refreshLeftNavbarItem attaches
        // clickListener when the first left item is not a back item.
        if (mCommonTitleviewBtnLeft == null) {
            mCommonTitleviewBtnLeft = (ImageView) h5Fragment.getView().findViewById(ViewIds12.common_titleview_btn_left);
        }

        if (mCommonTitleviewBtnLeftIconfont == null) {
            mCommonTitleviewBtnLeftIconfont = (IconFontView) h5Fragment.getView().findViewById(ViewIds12.common_titleview_btn_left_iconfont);
        }
        if (mLeftBtnBackArrow == null) {
            mLeftBtnBackArrow = (IconFontView) h5Fragment.getView().findViewById(ViewIds12.left_btn_back_arrow);
        }

        if (mRightButton1Iconfont == null) {
            mRightButton1Iconfont = (IconFontView) h5Fragment.getView().findViewById(ViewIds12.common_titleview_btn_right1_iconfont);
            mRightButton1Iconfont.setOnClickListener(clickListener);
        }
        if (mRightButton2Iconfont == null) {
            mRightButton2Iconfont = (IconFontView) h5Fragment.getView().findViewById(ViewIds12.common_titleview_btn_right2_iconfont);
            mRightButton2Iconfont.setOnClickListener(clickListener);
        }

        // Runs on every call, re-hiding the transparent bar and its roundels, even though each of
        // its views is bound only once.
        initTransparentTitlebar();  //初始化透明titlebar

        if (mLeftTitle == null) {
            mLeftTitle = (TextView) h5Fragment.getView().findViewById(ViewIds12.left_title);
        }

        // Badge views bound in slot order, index 0 for right slot 1 and index 1 for slot 2.
        if (mbadgeNums == null) {
            mbadgeNums = new TextView[2];
            mbadgeNums[0] = (TextView) h5Fragment.getView().findViewById(ViewIds12.ibadge_img_right1);
            mbadgeNums[1] = (TextView) h5Fragment.getView().findViewById(ViewIds12.ibadge_img_right2);
        }

    }


    /**
     * Only the exact string "black" maps to a color (#333333). Empty or any other value yields 0,
     * which refresh passes on as the tab indicator line color. For example, "black" gives
     * 0xFF333333 and "red" gives 0.
     */
    private static int parseCenterTabsLineColor(String hexColor) {
        int lineColor = 0;
        if (StringUtil.isEmpty(hexColor)) {
            return lineColor;
        }
        try {
            if ("black".equals(hexColor)) {
                lineColor = Color.parseColor("#333333");
            }
        } catch (Exception e) {
        }

        return lineColor;
    }

    /**
     * Returns 0 for empty input, and for strings Color.parseColor rejects, because the exception
     * is swallowed. Callers treat 0 as "no color given" and fall back to a title-bar default.
     * Since "#00000000" also parses to 0, a fully transparent color is treated the same as no
     * color.
     */
    private static int parseColor(String hexColor) {
        int color = 0;
        try {
            if (!StringUtil.isEmpty(hexColor)) {
                color = Color.parseColor(hexColor);
            }
        } catch (Exception e) {
        }

        return color;
    }

    /**
     * Public static wrapper around the private tab-line color mapping.
     */
    public static int parseTabsLineColor(String hexColor) {
        return parseCenterTabsLineColor(hexColor);
    }

    /**
     * Public static wrapper around the private color parser, keeping its 0-on-failure behavior.
     */
    public static int parseColorValue(String hexColor) {
        return parseColor(hexColor);
    }


    @Override
    @JavascriptInterface
    public void refresh(final String commandString) {
        writeLog(commandString);

        // A finishing activity gets no update and no callback.
        if (h5Activity != null && h5Activity.isFinishing()) {
            return;
        }

        final H5URLCommand command = new H5URLCommand(commandString);
        final JSONObject params = command.getArgumentsDict();


        // optString turns a JSON boolean true into "true", so both "true" and true enable hybrid
        // mode. Any other value, or a missing argument, clears it for this refresh.
        if (params != null && params.optString("isHyPlugin").equals("true")) {
            isHyplugin = true;
        } else {
            isHyplugin = false;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Binds views first, then resets the transparent flag. A refresh without
                // "navBarStyle" therefore writes into the normal bar even if the previous one was
                // transparent.
                checkNavbarItems();
                setTransparentTitleBar(H5NavBarPlugin.this, false);

                try {

                    // + 初始化:隐藏各个控件
                    centerBtnItem = null;
                    // Clearing the slot items together with hiding the views keeps taps on stale
                    // views from reporting tags the page no longer shows.
                    rightTxtBtnItem1 = null;
                    rightTxtBtnItem2 = null;
                    rightImgBtn1Item = null;
                    rightImgBtn2Item = null;

                    // Image and text slots become INVISIBLE and keep their layout space, since
                    // RelativeLayout rules elsewhere anchor to common_titleview_btn_right2. Icon
                    // fonts and the center image become GONE instead.
                    setViewHidden(H5NavBarPlugin.this, mRightButton1);
                    setViewHidden(H5NavBarPlugin.this, mRightButton2);
                    setViewHidden(H5NavBarPlugin.this, mRightTxtBtn1);
                    setViewHidden(H5NavBarPlugin.this, mRightTxtBtn2);
                    setViewGone(H5NavBarPlugin.this, mCenterImageView);
                    setViewGone(H5NavBarPlugin.this, mRightButton1Iconfont);
                    setViewGone(H5NavBarPlugin.this, mRightButton2Iconfont);
                    setViewHidden(H5NavBarPlugin.this, mCenterGroupTab);
                    setViewHidden(H5NavBarPlugin.this, mCenterTitleGroupTab);
                    setViewHidden(H5NavBarPlugin.this, mCtripMessageBox);
                    setViewHidden(H5NavBarPlugin.this, mCTSideToolBox);
                    setViewHidden(H5NavBarPlugin.this, mRightTransparentButton1);
                    setViewHidden(H5NavBarPlugin.this, mRightTransparentButton2);

                    setViewGone(H5NavBarPlugin.this, mRightTransparentButton1Iconfont);
                    setViewGone(H5NavBarPlugin.this, mRightTransparentButton2Iconfont);

                    // Center taps are disabled until refreshCenterButton reattaches the listener.
                    // A center built from text, tabs or segments stays non-clickable.
                    mCenterImageView.setOnClickListener(null);
                    if (h5Fragment != null) {
                        h5Fragment.titleText.setOnClickListener(null);
                    }

                    // A non-empty style sets the transparent flag on a case-insensitive
                    // "transparent" match, then hands the style to the fragment. An empty style
                    // leaves the flag false from the reset above and keeps the current fragment
                    // style.
                    final String navBarStyle = params.optString("navBarStyle"); // transparent 透明
                    boolean setTransparent = params.optBoolean("showRoundelForTransparent", false);
                    setShowRoundelForTransparent(H5NavBarPlugin.this, setTransparent);
                    if (!StringUtil.isEmpty(navBarStyle)) {
                        setTransparentTitleBar(H5NavBarPlugin.this, "transparent".equalsIgnoreCase(navBarStyle));
                        if (h5Fragment != null) {
                            h5Fragment.setTitleBarStyle(navBarStyle, true, true);
                        }
                    }

                    // "showLine" and "showShadow" default to true. A missing or invalid
                    // "shadowBackground" parses to 0, which is passed as the shadow color.
                    boolean showTitleLine = params.optBoolean("showLine", true);

                    boolean showShadow = params.optBoolean("showShadow", true);

                    String shadowBackground = params.optString("shadowBackground");
                    int shadowColor = parseColor(shadowBackground);
                    if (h5Fragment != null) {
                        h5Fragment.updateTitleBarColors(showTitleLine, showShadow, shadowColor);
                    }

                    // Center priority: the first entry of "centerButtons" wins. Otherwise
                    // "centerTabButtons" is used when it has at least 2 entries, then
                    // "centerSegments" with at least 2, then the plain "center" title array. Later
                    // entries of centerButtons are ignored.
                    JSONArray centerButtons = params.optJSONArray("centerButtons");
                    ArrayList<NavBarItem> centerItems = getNavItemListFromJsonArray(centerButtons);
                    if (centerItems != null && centerItems.size() > 0) {
                        final NavBarItem centerItem = centerItems.get(0);
                        refreshCenter(H5NavBarPlugin.this, centerItem);
                    } else {
                        // + center,center-subtitle
                        final JSONArray centerArray = params.optJSONArray("center");
                        final JSONArray centerSegments = params.optJSONArray("centerSegments");
                        final JSONArray centerTabs = params.optJSONArray("centerTabButtons");

                        String centerTabLineColor = params.optString("centerTabLineColorStyle", "");

                        final ArrayList<NavBarItem> centerSegmentListArray = getNavItemListFromJsonArray(centerSegments);
                        final ArrayList<NavBarItem> centerTabListArray = getNavItemListFromJsonArray(centerTabs);
                        // A single tab does not qualify and falls through to segments or the plain
                        // title. Titles and tag names are copied in the same order, so the tapped
                        // tab's index selects its tag.
                        if (centerTabListArray != null && centerTabListArray.size() >= 2) {
                            ArrayList<String> titles = new ArrayList<>();
                            ArrayList<String> tagNames = new ArrayList<>();
                            for (int j = 0; j < centerTabListArray.size(); j++) {
                                titles.add(centerTabListArray.get(j).title);
                                tagNames.add(centerTabListArray.get(j).tagName);
                            }
                            if (h5Fragment != null) {
                                h5Fragment.titleText.setVisibility(View.INVISIBLE);
                            }
                            // Blue is the default theme. The indicator line color is computed only
                            // for gray and white bars, so other bar types get line color 0.
                            CtripTitleGroupButton.TitleGroupColorEnum colorEnum = CtripTitleGroupButton.TitleGroupColorEnum.BLUE_TITLE_BAR;
                            H5TitleBarEnum h5TitleBarEnum = getSettingH5TitleBarEnum();
                            int lineColor = 0;
                            if (H5TitleBarEnum.GRAY_TITLE_BAR == h5TitleBarEnum) {
                                colorEnum = CtripTitleGroupButton.TitleGroupColorEnum.GRAY_TITLE_BAR;
                                lineColor = parseTabsLineColor(centerTabLineColor);
                            } else if (H5TitleBarEnum.WHITE_TITLE_BAR == h5TitleBarEnum) {
                                colorEnum = CtripTitleGroupButton.TitleGroupColorEnum.WHITE_TITLE_BAR;
                                lineColor = parseTabsLineColor(centerTabLineColor);
                            }
                            mCenterTitleGroupTab.setTheme(colorEnum);
                            mCenterTitleGroupTab.setIndicatorLineColor(lineColor);
                            mCenterTitleGroupTab.setTabItemArrayText(titles);
                            mCenterTitleGroupTab.setTagNameList(tagNames);
                            mCenterTitleGroupTab.setVisibility(View.VISIBLE);
                            titleViewInvokeLog("tab");
                        } else if (centerSegmentListArray != null && centerSegmentListArray.size() >= 2) {
                            ArrayList<String> titles = new ArrayList<>();
                            ArrayList<String> tagNames = new ArrayList<>();
                            for (int j = 0; j < centerSegmentListArray.size(); j++) {
                                titles.add(centerSegmentListArray.get(j).title);
                                tagNames.add(centerSegmentListArray.get(j).tagName);
                            }
                            if (h5Fragment != null) {
                                h5Fragment.titleText.setVisibility(View.INVISIBLE);
                            }
                            mCenterGroupTab.setTabItemArrayText(titles);
                            mCenterGroupTab.setTagNameList(tagNames);
                            mCenterGroupTab.setVisibility(View.VISIBLE);
                            titleViewInvokeLog("tab");
                        } else {
                            // One entry sets a plain title. With more entries, the second must
                            // carry tagname "subtitle" (any case); otherwise nothing is set and
                            // the previous title stays. For example,
                            // [{"value":"A"},{"tagname":"subtitle","value":"B"}] calls
                            // setTextTitleSize("A","B").
                            if (centerArray != null) {
                                int n = centerArray.length();
                                //set title, subtitle
                                JSONObject object = centerArray.optJSONObject(0);
                                if (object != null) {
                                    String mainText = object.optString("value", "");
                                    if (n == 1) { //set title
                                        setTitle(H5NavBarPlugin.this, mainText);
                                        if (h5Fragment != null) {
                                            h5Fragment.titleText.setVisibility(View.VISIBLE);
                                        }
                                        titleViewInvokeLog("maintitle");
                                    } else if (n > 1) {
                                        JSONObject subTitleObj = centerArray.optJSONObject(1);
                                        String tagname = subTitleObj.optString("tagname", "");
                                        if ("subtitle".equalsIgnoreCase(tagname)) { //set subtitle
                                            String subText = subTitleObj.optString("value", "");
                                            setTextTitleSize(mainText, subText);
                                            if (h5Fragment != null) {
                                                h5Fragment.titleText.setVisibility(View.VISIBLE);
                                            }
                                            titleViewInvokeLog("main_sub_title");
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Applies the bar type's title color to titleText after whichever center
                    // branch ran, including the tab and segment branches that hid it.
                    if (h5Fragment != null) {
                        h5Fragment.titleText.setTextColor(h5Fragment.getTitleBarType().getTitleColor());
                    }

                    // Only the first two right items are kept. subList is copied into a new list
                    // so later changes do not act on a view of the parsed list.
                    JSONArray rightButtons = params.optJSONArray("right");
                    // 限制最大数量2
                    ArrayList<NavBarItem> rightItems = getNavItemListFromJsonArray(rightButtons);
                    if (rightItems != null && rightItems.size() > 2) {
                        rightItems = new ArrayList<NavBarItem>(rightItems.subList(0, 2));
                    }

                    // The first "sidetoolbox" or "more" item, in list order, decides the more-menu
                    // behaviour, and the scan stops there. Neither tag present leaves hasMore
                    // false and "moreMenus" unread.
                    NavBarItem sideToolBoxItem = null;
                    NavBarItem moreItem = null;
                    boolean hasMore = false;
                    if (rightItems != null) {
                        for (int i = 0; i < rightItems.size(); ++i) {
                            NavBarItem item = rightItems.get(i);
                            if (item != null && !StringUtil.emptyOrNull(item.tagName)) {
                                if (item.tagName.equalsIgnoreCase(kSideToolBoxTagName)) {
                                    sideToolBoxItem = item;
                                    hasMore = true;
                                    break;
                                }
                                if (item.tagName.equalsIgnoreCase(kMoreTagName)) {
                                    moreItem = item;
                                    hasMore = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Right items are drawn before the more handling, so the side tool box or
                    // message box step can afterwards hide right slot 2, which the same item may
                    // just have filled.
                    refreshRightItems(H5NavBarPlugin.this, rightItems);

                    if (hasMore) {
                        JSONArray leftMoreButtons = params.optJSONArray("moreMenus");
                        // The side tool box needs its configuration as a JSON string in the item's
                        // "param". Malformed JSON throws into the outer catch, which also skips
                        // the left-button refresh below. Slot 2's image and icon font are hidden
                        // so the tool box takes their place.
                        if (sideToolBoxItem != null && !StringUtil.emptyOrNull(sideToolBoxItem.param)) {
                            JSONObject sidetoolboxInfo = new JSONObject(sideToolBoxItem.param);
                            setViewHidden(H5NavBarPlugin.this, mRightButton2);
                            setViewHidden(H5NavBarPlugin.this, mRightButton2Iconfont);
                            mCTSideToolBox.setVisibility(View.VISIBLE);
                            CTSideToolBoxDataParser.ConfigModel model = CTSideToolBoxDataParser.parseJsonObjectToConfig(sidetoolboxInfo);
                            CTSideToolBoxShareModel shareModel = model.shareConfig;
                            if (shareModel != null && shareModel.isShow()) {
                                // The share callback is registered only when the parsed share
                                // config says it is shown. It reports "sidetoolbox_share" with
                                // entranceName "share" back to the page.
                                mCTSideToolBox.setRNShareCallback(new CTSideToolBoxShareModel.Callback() {
                                    @Override
                                    public void onResult() {
                                        sideToolBoxCallback("sidetoolbox_share", "share");
                                    }
                                });
                            }
                            CTSideToolBoxConfig config = CTSideToolBoxDataParser.buildConfig(model, h5Activity);
                            mCTSideToolBox.setConfig(config);
                        } else {

                            // A "more" item, or a side tool box item with an empty param, lands
                            // here. The home entry's visibility comes from the first "more_home"
                            // menu item, matching checkShowHomeNavItem. It is read before
                            // refreshLeftMoreNavbarItem removes that item from the same list.
                            ArrayList<NavBarItem> leftMoreItems = getNavItemListFromJsonArray(leftMoreButtons);

                            boolean showHomeItem = true;


                            if (leftMoreItems != null) {
                                for (int i = 0; i < leftMoreItems.size(); i++) {
                                    final NavBarItem moreLeftItem = leftMoreItems.get(i);
                                    if (moreLeftItem != null) {
                                        if ("more_home".equalsIgnoreCase(moreLeftItem.tagName)) {
                                            showHomeItem = !moreLeftItem.isDisable;
                                            break;
                                        }
                                    }
                                }
                            }

                            refreshLeftMoreItems(H5NavBarPlugin.this, leftMoreItems, showHomeItem, moreItem);
                        }
                    }

                    // A missing "left" array becomes a single back item. An empty array parses to
                    // null, so refreshLeftNavbarItem returns without changes and the previous left
                    // button stays.
                    JSONArray leftButtons = params.optJSONArray("left");
                    ArrayList<NavBarItem> leftItems = null;
                    if (leftButtons == null) { //null ,set a default {back}
                        leftItems = new ArrayList<>();
                        NavBarItem defaultItem = new NavBarItem();
                        defaultItem.tagName = kBackTagName;
                        leftItems.add(defaultItem);
                    } else {
                        leftItems = getNavItemListFromJsonArray(leftButtons);
                    }

                    refreshLeftItems(H5NavBarPlugin.this, leftItems);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                //请求焦点
                if (h5Fragment != null && h5Fragment.webView != null) {
                    // Focus returns to the web view after the update, including when the try block
                    // above failed partway.
                    h5Fragment.webView.requestFocus();
                }
            }
        });

        // The page is answered before the posted view update has necessarily run, so the page
        // cannot rely on the bar being redrawn when its callback fires.
        callBackToH5(command.getCallbackTagName(), null);
    }

    /**
     * An empty callback tag sends nothing. Otherwise the page receives {"entranceName":
     * entranceName}.
     */
    private void sideToolBoxCallback(String callbackTag, String entranceName) {
        if (!TextUtils.isEmpty(callbackTag)) {
            JSONObject callbackParams = new JSONObject();
            try {
                callbackParams.put("entranceName", entranceName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBackToH5(callbackTag, callbackParams);
        }
    }

    /**
     * Static pass-through for the private side tool box callback.
     */
    public static void invokeSideToolBoxCallback(H5NavBarPlugin plugin, String callbackTag, String entranceName) {
        plugin.sideToolBoxCallback(callbackTag, entranceName);
    }

    /**
     * Forces the view's text size to 18dp when it differs, then measures the title with that
     * paint. It returns true when the width reaches maxWidth. The size change stays on the view.
     * Example: a 1080 px wide screen at density 3 gives maxWidth 1080 - 2*210 = 660, so a title
     * measuring 700 px returns true.
     */
    private boolean isOverTextView(String title, TextView tv, int maxWidth) {
        float textWidth = 0;
        if (tv.getTextSize() != DeviceUtil.getPixelFromDip(18.0F)) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        textWidth = tv.getPaint().measureText(title.toString());//得到总体长度
        if ((int) textWidth >= maxWidth) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a title with an inline image and a subtitle, starting from sizes 17 and 14. The image
     * tint comes from iconColor, falling back to the bar's title color when iconColor is empty,
     * invalid or 0. Two spaces follow the title, and the newline opens the subtitle part, unlike
     * setTextTitleSize where the newline ends the title part.
     */
    public void setTextTitleSizeWithImage(String title, String subTitle, int resourceId, String
            iconColor) {
        H5TitleBarEnum h5TitleBarEnum = h5Fragment != null ? h5Fragment.getTitleBarType() : null;
        if (null == h5TitleBarEnum) {
            return;
        }
        int titleColor = h5TitleBarEnum.getTitleColor();
        int subTitleColor = h5TitleBarEnum.getSubTitleColor();
        Map<String, Integer> textSizeMap = new HashMap();
        textSizeMap.put("titleColor", titleColor);
        textSizeMap.put("subTitleColor", subTitleColor);
        textSizeMap.put("titleSize", 17);
        textSizeMap.put("subTitleSize", 14);
        textSizeMap.put("resourceId", resourceId);
        int iconColorInt = StringUtil.emptyOrNull(iconColor) ? 0 : parseColor(iconColor);
        textSizeMap.put("resourceIconColor", iconColorInt == 0 ? h5TitleBarEnum.getTitleColor() : iconColorInt);

        SpannableStringBuilder sBuilder = getSpannableString(title + "  ", "\n" + subTitle, textSizeMap);

        // The space available to the title is the screen width minus 70dp on each side. At density
        // 3 on a 1080 px screen, that is 660 px.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int textViewWidth = screenWidth - DeviceInfoUtil.getPixelFromDip(metrics, 70f) * 2;

        TextView h5TitleText = h5Fragment != null ? h5Fragment.titleText : null;
        // The whole string, newline included, is measured with titleText's current paint size.
        // Only the view's base size changes below, while the span sizes come from textSizeMap.
        float textWidth = h5TitleText.getPaint().measureText(sBuilder.toString());
        if (textWidth > textViewWidth) {
            h5TitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            h5TitleText.setTextColor(titleColor);
            // Overflow ratio bands: above 2 both parts shrink to 15 and 11; above 1.5 the subtitle
            // drops to 12; above 1.3 it drops to 13; at 1.3 or below the spans stay at 17 and 14.
            // Example: 1100 px measured against 660 px gives a ratio of about 1.67, so the
            // subtitle becomes 12.
            float isOverRatio = textWidth / textViewWidth;
            if (isOverRatio - 2f > 0) {
                textSizeMap.put("titleSize", 15);
                textSizeMap.put("subTitleSize", 11);
                sBuilder = getSpannableString(title + "  ", "\n" + subTitle, textSizeMap);
            } else if (isOverRatio - 1.5 > 0) {
                textSizeMap.put("subTitleSize", 12);
                sBuilder = getSpannableString(title + "  ", "\n" + subTitle, textSizeMap);
            } else if (isOverRatio - 1.3 > 0) {
                textSizeMap.put("subTitleSize", 13);
                sBuilder = getSpannableString(title + "  ", "\n" + subTitle, textSizeMap);
            }
        } else {
            h5TitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            h5TitleText.setTextColor(titleColor);
        }
        h5TitleText.setGravity(Gravity.CENTER);
        h5TitleText.setText(sBuilder);
    }

    /**
     * Same sizing scheme as setTextTitleSizeWithImage but without an image. The newline is
     * appended to the title, and the subtitle is passed unchanged.
     */
    public void setTextTitleSize(String title, String subTitle) {
        H5TitleBarEnum h5TitleBarEnum = h5Fragment != null ? h5Fragment.getTitleBarType() : null;
        if (null == h5TitleBarEnum) {
            return;
        }
        int titleColor = h5TitleBarEnum.getTitleColor();
        int subTitleColor = h5TitleBarEnum.getSubTitleColor();
        Map<String, Integer> textSizeMap = new HashMap();
        textSizeMap.put("titleColor", titleColor);
        textSizeMap.put("subTitleColor", subTitleColor);
        textSizeMap.put("titleSize", 17);
        textSizeMap.put("subTitleSize", 14);

        SpannableStringBuilder sBuilder = getSpannableString(title + "\n", subTitle, textSizeMap);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // The same 70dp margin on each side as the image variant, so both title layouts wrap at
        // the same width.
        int textViewWidth = screenWidth - DeviceInfoUtil.getPixelFromDip(metrics, 70f) * 2;

        TextView h5TitleText = h5Fragment != null ? h5Fragment.titleText : null;
        // Width is measured on the combined plain string at the view's current text size. The
        // ratio bands below choose span sizes from that measurement.
        float textWidth = h5TitleText.getPaint().measureText(sBuilder.toString());
        if (textWidth > textViewWidth) {
            h5TitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            h5TitleText.setTextColor(titleColor);
            float isOverRatio = textWidth / textViewWidth;
            // Bands as in the image variant: over 2 gives 15 and 11, over 1.5 a subtitle of 12,
            // over 1.3 a subtitle of 13.
            if (isOverRatio - 2f > 0) {
                textSizeMap.put("titleSize", 15);
                textSizeMap.put("subTitleSize", 11);
                sBuilder = getSpannableString(title + "\n", subTitle, textSizeMap);
            } else if (isOverRatio - 1.5 > 0) {
                textSizeMap.put("subTitleSize", 12);
                sBuilder = getSpannableString(title + "\n", subTitle, textSizeMap);
            } else if (isOverRatio - 1.3 > 0) {
                textSizeMap.put("subTitleSize", 13);
                sBuilder = getSpannableString(title + "\n", subTitle, textSizeMap);
            }
        } else {
            h5TitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            h5TitleText.setTextColor(titleColor);
        }
        h5TitleText.setGravity(Gravity.CENTER);
        h5TitleText.setText(sBuilder);
    }

    /**
     * Null text or a missing title view leaves the title unchanged. In aging-accessible mode no
     * size is forced and the current text size stays. Otherwise isOverTextView chooses 14dp for
     * long titles and 18dp for the rest.
     */
    private void setTitleText(CharSequence message) {
        if (message == null) {
            return;
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int textViewWidth = screenWidth - DeviceInfoUtil.getPixelFromDip(metrics, 70f) * 2;
        TextView h5TitleText = h5Fragment != null ? h5Fragment.titleText : null;
        if (null == h5TitleText) {
            return;
        }
        if (!FoundationLibConfig.getBaseInfoProvider().getAgingAccessibleMode()) {
            if (isOverTextView(message.toString(), h5TitleText, textViewWidth)) {
                h5TitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else {
                h5TitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
        }
        h5TitleText.setGravity(Gravity.CENTER);
        h5TitleText.setText(message);
        if (h5Fragment != null) {
            h5TitleText.setTextColor(h5Fragment.getTitleBarType().getTitleColor());
        }
    }

    /**
     * "moduleName" and "pageInfo" are added only when a sandbox module name can be derived from
     * the page URL. "platform" is always present with value "hybrid", spelled differently from the
     * "plantform" key the other loggers use.
     */
    private Map<String, Object> getSidebarLogParams() {
        Map<String, Object> params = new HashMap<>();
        String pageUrl = h5Fragment != null ? h5Fragment.getUrl() : "";
        String moduleName = PackageFilePath.getSandboxNameByPageURL(pageUrl);
        if (!StringUtil.emptyOrNull(moduleName)) {
            params.put("moduleName", moduleName);
            params.put("pageInfo", PackageFilePath.getRelativeFilePath(pageUrl));
        }
        params.put("platform", "hybrid");
        return params;
    }

    /**
     * Static pass-through to the private sidebar log parameter builder.
     */
    public static Map<String, Object> getSidebarLogParams(H5NavBarPlugin plugin) {
        return plugin.getSidebarLogParams();
    }

    /**
     * Taps on the already selected segment are ignored. Otherwise the page is told the segment's
     * tag, and the selection is applied in a posted runnable that runs after the current tap
     * handling finishes.
     */
    public void initRadioGroup() {
        mCenterGroupTab.setOnTabItemSelectedListener(new CtripH5GroupButton.OnTabItemClickListener() {
            @Override
            public void onTabItemClicked(final int index, final String tagName) {
                if (mCenterGroupTab.getIndex() != index) {
                    performTabClick(H5NavBarPlugin.this, tagName);
                    mCenterGroupTab.post(new Runnable() {
                        @Override
                        public void run() {
                            mCenterGroupTab.setSelectedButton(index);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the tab's tag name as a page callback with no payload.
     */
    private void performTabButtonClick(String tagName) {
        callBackToH5(tagName, null);
    }

    /**
     * Static pass-through used by both tab listeners.
     */
    public static void performTabClick(H5NavBarPlugin plugin, String tagName) {
        plugin.performTabButtonClick(tagName);
    }

    /**
     * Forwards the tag only when the tapped tab differs from the current index. Unlike
     * initRadioGroup, it makes no explicit selection call.
     */
    public void initTitleGroup() {
        mCenterTitleGroupTab.setOnTabItemSelectedListener(new CtripTitleGroupButton.OnTabItemSelectedListener() {
            @Override
            public void onTabItemClicked(int index, String tagName) {
                if (mCenterTitleGroupTab.getIndex() != index) {
                    performTabClick(H5NavBarPlugin.this, tagName);
                }
            }
        });
    }

    /**
     * 刷新左边按钮
     *
     * @param leftItems 左边按钮
     */
    public static void refreshLeftItems(H5NavBarPlugin plugin, ArrayList<NavBarItem> leftItems) {
        // Static entry point that routes a parsed left list to the private refresh.
        plugin.refreshLeftNavbarItem(leftItems);
    }

    /**
     * 刷新左侧更多按钮
     */
    public static void refreshLeftMoreItems(H5NavBarPlugin plugin, ArrayList<NavBarItem> leftItemsMore, boolean showHomeItem, NavBarItem moreItem) {
        // Static entry point for the more menu. It passes along the home-item flag, which the
        // caller must compute before the private method removes "more_home" from the list.
        plugin.refreshLeftMoreNavbarItem(leftItemsMore, showHomeItem, moreItem);
    }

    /**
     * 刷新右侧按钮
     *
     * @param rightItems 右侧按钮
     */
    public static void refreshRightItems(H5NavBarPlugin plugin, ArrayList<NavBarItem> rightItems) {
        // Static entry point for rendering up to two right items.
        plugin.refreshRightNavbarItem(rightItems);
    }

    /**
     * 刷新中间按钮
     *
     * @param centerItem 中间按钮
     */
    public static void refreshCenter(H5NavBarPlugin plugin, NavBarItem centerItem) {
        // Static entry point for the single center button.
        plugin.refreshCenterButton(centerItem);
    }

    /**
     * 赋值标题
     *
     * @param title 标题
     */
    public static void setTitle(H5NavBarPlugin plugin, CharSequence title) {
        // Static entry point for a plain title, going through the width check in setTitleText.
        plugin.setTitleText(title);
    }

    /**
     * Without a subtitle, shows the title text and tries the item's image in the center image
     * view, making it clickable only if the image became visible. With a subtitle, builds the
     * image-and-subtitle title instead. Either way the item is stored for clicks, the segment bar
     * is hidden, and titleText is shown with the shared listener.
     */
    private void refreshCenterButton(NavBarItem centerItem) {
        if (centerItem == null) {
            return;
        }
        if (StringUtil.emptyOrNull(centerItem.subtitle)) {
            setTitleText(centerItem.title);
            showImageButtonWithItem(centerItem, mCenterImageView);
            if (mCenterImageView.getVisibility() == View.VISIBLE) {
                mCenterImageView.setOnClickListener(clickListener);
            }
        } else {
            setTextTitleSizeWithImage(centerItem.title, centerItem.subtitle, centerItem.imageResId, centerItem.color);
        }
        centerBtnItem = centerItem;
        mCenterGroupTab.setVisibility(View.INVISIBLE);
        if (h5Fragment != null) {
            h5Fragment.titleText.setVisibility(View.VISIBLE);
            h5Fragment.titleText.setOnClickListener(clickListener);
        }
    }


    /**
     * Returns a new list without "more_home", "more_message_center" and disabled items, leaving
     * the input untouched. Null input gives an empty list. The tag checks here are case-sensitive,
     * whereas checkShowHomeNavItem ignores case, so "MORE_HOME" is kept here but still read as the
     * home flag there.
     */
    public static ArrayList<NavBarItem> filterHomeAndMessageCenterMenu(ArrayList<NavBarItem> leftItemsMore) {
        ArrayList<NavBarItem> menLeftMoreButtons = new ArrayList<>();
        if (leftItemsMore != null) {
            for (NavBarItem moreLeftItem : leftItemsMore) {
                if (!"more_home".equals(moreLeftItem.tagName) && !"more_message_center".equals(moreLeftItem.tagName) && !moreLeftItem.isDisable) {
                    menLeftMoreButtons.add(moreLeftItem);
                }
            }
        }
        return menLeftMoreButtons;
    }

    /**
     * 判断是否显示“首页”
     */
    public static boolean checkShowHomeNavItem(ArrayList<NavBarItem> leftItemsMore) {
        // The first "more_home" entry (any case) decides, and a disabled one hides home. With no
        // such entry, or a null list, home is shown.
        if (leftItemsMore != null) {
            for (int i = 0; i < leftItemsMore.size(); i++) {
                final NavBarItem moreLeftItem = leftItemsMore.get(i);
                if (moreLeftItem != null) {
                    if ("more_home".equalsIgnoreCase(moreLeftItem.tagName)) {
                        return !moreLeftItem.isDisable;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Normalizes a requested button color against the bar type. Empty input or an unknown bar type
     * gives "". A color that equals the bar background is kept as is. On a blue bar any other
     * color becomes "#ffffff". On gray or white bars "#099dfe" is kept and everything else becomes
     * "#333333". Any other bar type gives "".
     */
    private static String checkButtonColor(H5TitleBarEnum h5TitleBarEnum, String color) {
        if (StringUtil.isEmpty(color)) {
            return "";
        }
        if (h5TitleBarEnum == null) {
            return "";
        }
        if (h5TitleBarEnum.getBackgroundColor() == parseColor(color)) {
            return color;
        }
        String resultColor = "";
        if (h5TitleBarEnum == H5TitleBarEnum.BLUE_TITLE_BAR) {
            resultColor = "#ffffff";
        } else if (h5TitleBarEnum == H5TitleBarEnum.GRAY_TITLE_BAR) {
            resultColor = StringUtil.equals(color, "#099dfe") ? color : "#333333";
        } else if (h5TitleBarEnum == H5TitleBarEnum.WHITE_TITLE_BAR) {
            resultColor = StringUtil.equals(color, "#099dfe") ? color : "#333333";
        }
        return resultColor;
    }

    /**
     * Icon-font color by bar type: on white or gray bars, "#099dfe" or "#0086F6" gives #0086F6 and
     * anything else #333333. Blue bars get white. Any other bar type gets defaultColor, which
     * callers pass as the bar's icon color.
     */
    private int formatIconColor(H5TitleBarEnum h5TitleBarEnum, NavBarItem item, int defaultColor) {
        boolean isColorBlue = item != null && (StringUtil.equals("#099dfe", item.color) || StringUtil.equals("#0086F6", item.color));
        if (h5TitleBarEnum == H5TitleBarEnum.WHITE_TITLE_BAR || h5TitleBarEnum == H5TitleBarEnum.GRAY_TITLE_BAR) {
            return isColorBlue ? parseColor("#0086F6") : parseColor("#333333");
        }
        if (h5TitleBarEnum == H5TitleBarEnum.BLUE_TITLE_BAR) {
            return Color.WHITE;
        }
        return defaultColor;
    }

    /**
     * Removes home, message-center and disabled entries from the caller's list in place, so
     * anything read from that list afterwards sees the reduced list. The message box of the active
     * bar copy then takes right slot 2, whose image and icon font are hidden first.
     */
    private void refreshLeftMoreNavbarItem(ArrayList<NavBarItem> leftItemsMore, boolean showHomeItems, NavBarItem moreItem) {


        if (leftItemsMore != null) {
            //移除首页、消息中心及禁用项
            Iterator<NavBarItem> it = leftItemsMore.iterator();
            while (it.hasNext()) {
                NavBarItem x = it.next();
                if ("more_home".equals(x.tagName) || "more_message_center".equals(x.tagName) || x.isDisable) {
                    it.remove();
                }
            }
        }

        if (isTransparentTitleBar) {
            if (mTransparentCtripMessageBox != null) {
                hideView(mRightTransparentButton2);
                hideView(mRightTransparentButton2Iconfont);
                refreshMessagebox(mTransparentCtripMessageBox, leftItemsMore, showHomeItems, moreItem);
            }

        } else {
            if (mCtripMessageBox != null) {
                hideView(mRightButton2);
                hideView(mRightButton2Iconfont);
                refreshMessagebox(mCtripMessageBox, leftItemsMore, showHomeItems, moreItem);
            }
        }
    }

    /**
     * Shows the box as a "More" menu of the given items. A menu item tap logs
     * "c_sidebar_item_tagname" with the sidebar parameters plus "tagName", then sends a callback
     * named by the item's code with an empty JSON object. The icon color comes from the more
     * item's color, or from the bar's icon color when that is missing or invalid. The box is
     * refreshed last, after items, color and home flag are set.
     */
    private void refreshMessagebox(CtripMessageBox box, ArrayList<NavBarItem> leftItemsMore, boolean showHomeItems, NavBarItem moreItem) {
        box.setVisibility(View.VISIBLE);
        final ArrayList<NavBarItem> menLeftMoreButtons = leftItemsMore;

        box.initBox(h5Activity, CtripMessageBox.MessageBoxType.More, "BizTech", menLeftMoreButtons, new CtripSideBar.SideItemClickEvent() {
            @Override
            public void navigateTo(String code) {
                //各个item的点击事件

                Map<String, Object> params = getSidebarLogParams();
                params.put("tagName", code);
                UBTLogUtil.logDevTrace("c_sidebar_item_tagname", params);
                callBackToH5(code, new JSONObject());
            }
        });
        if (h5Fragment != null) {
            int color = moreItem == null || StringUtil.isEmpty(moreItem.color) ? 0 : parseColor(moreItem.color);
            box.setIconColor(color == 0 ? h5Fragment.getTitleBarType().getIconColor() : color);
        }
        box.showHomeItem(showHomeItems);

        box.refresh();
    }

    /**
     * Only the first left item counts. It is stored before branching, so a tap can report its tag
     * even for back. A back item gets the arrow treatment and an empty left title. Otherwise an
     * icon or image replaces the arrow, or, failing that, a non-empty title becomes clickable
     * text. An item with neither changes nothing else.
     */
    private void refreshLeftNavbarItem(ArrayList<NavBarItem> leftItems) {
        if (leftItems == null || leftItems.size() == 0) {
            return;
        }
        NavBarItem firstItem = leftItems.get(0);
        leftBtnItem = firstItem;
        if (kBackTagName.equalsIgnoreCase(firstItem.tagName)) {
            refreshBackBtn(firstItem);
            mLeftTitle.setText("");
            return;
        }
        // Listeners go on the normal bar's left views even in the transparent branch. The
        // transparent copies already received clickListener in initTransparentTitlebar.
        mCommonTitleviewBtnLeft.setOnClickListener(clickListener);
        mCommonTitleviewBtnLeftIconfont.setOnClickListener(clickListener);
        if (isTransparentTitleBar) {
            if (showRoundelForTransparent)
                mLeftRoundelForTransparent.setVisibility(View.VISIBLE);
            showIconFontWithItem(firstItem, mCommonTransparentTitleviewBtnLeft, mCommonTransparentTitleviewBtnLeftIconfont);

        } else {
            // True means an icon font or image was shown, including a network image still loading.
            // The default arrow is then hidden and any earlier left title text cleared.
            if (showIconFontWithItem(firstItem, mCommonTitleviewBtnLeft, mCommonTitleviewBtnLeftIconfont)) {
                mLeftBtnBackArrow.setVisibility(View.GONE);//有图标则隐藏箭头

                mLeftTitle.setText("");
            } else if (!TextUtils.isEmpty(firstItem.title)) {
                mLeftTitle.setText(firstItem.title);
                boolean isColorBlue = StringUtil.equals("#099dfe", firstItem.color) || StringUtil.equals("#0086F6", firstItem.color);
                if (h5Fragment != null) {
                    if (h5Fragment.getTitleBarType() == H5TitleBarEnum.WHITE_TITLE_BAR) {
                        mLeftTitle.setTextColor(isColorBlue ? parseColor("#0086F6") : parseColor("#333333"));
                    } else if (h5Fragment.getTitleBarType() == H5TitleBarEnum.GRAY_TITLE_BAR) {
                        mLeftTitle.setTextColor(isColorBlue ? parseColor("#0086F6") : parseColor("#333333"));
                    } else if (h5Fragment.getTitleBarType() == H5TitleBarEnum.BLUE_TITLE_BAR) {
                        mLeftTitle.setTextColor(Color.WHITE);
                    }
                }
                mLeftBtnBackArrow.setVisibility(View.GONE);
                mCommonTitleviewBtnLeftIconfont.setVisibility(View.GONE);
                // Text mode hides the arrow and icon font and sets the image view to a selector
                // resource, giving the text a pressed-state background.
                mCommonTitleviewBtnLeft.setImageResource(DrawableResourceIds4.common_btn_title_left_bg_selector);
                mLeftTitle.setOnClickListener(clickListener);
            }
        }

    }


    /**
     * Converts dp to px and writes both dimensions into the existing layout params. The view must
     * already have layout params.
     */
    private void setIconSize(View view, int widthDp, int heightDp) {
        if (view != null) {
            view.getLayoutParams().width = DeviceInfoUtil.getPixelFromDip(widthDp);
            view.getLayoutParams().height = DeviceInfoUtil.getPixelFromDip(heightDp);
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    /**
     * Colors the back arrow for the bar type, using the transparent copy's arrow on transparent
     * bars. If the item's color parses to the bar's background color, the arrow text color is set
     * to 0, making it fully transparent. The default back item from refresh has no color, which
     * parses to 0 and so matches only a background of 0. The normal arrow is then made visible,
     * and on a transparent bar the transparent arrow as well, plus its roundel if enabled.
     */
    private void refreshBackBtn(NavBarItem firstItem) {
        if (h5Fragment != null) {
            boolean isColorBlue = firstItem != null && (StringUtil.equals("#099dfe", firstItem.color) || StringUtil.equals("#0086F6", firstItem.color));
            if (h5Fragment.getTitleBarType() == H5TitleBarEnum.WHITE_TITLE_BAR) {
                mCommonTitleviewBtnLeftIconfont.setTextColor(isColorBlue ? parseColor("#0086F6") : parseColor("#333333"));
            } else if (h5Fragment.getTitleBarType() == H5TitleBarEnum.GRAY_TITLE_BAR) {
                mCommonTitleviewBtnLeftIconfont.setTextColor(isColorBlue ? parseColor("#0086F6") : parseColor("#333333"));
            } else if (h5Fragment.getTitleBarType() == H5TitleBarEnum.TRANSPARENT_TITLE_BAR) {
                mCommonTransparentTitleviewBtnLeftIconfont.setTextColor(Color.WHITE);
            } else if (h5Fragment.getTitleBarType() == H5TitleBarEnum.BLUE_TITLE_BAR) {
                mCommonTitleviewBtnLeftIconfont.setTextColor(Color.WHITE);
            }
            if (firstItem != null) {
                //计算颜色
                if (h5Fragment.getTitleBarType().getBackgroundColor() == parseColor(firstItem.color)) {
                    mCommonTitleviewBtnLeftIconfont.setTextColor(0);
                }
            }
            //有箭头
            mCommonTitleviewBtnLeftIconfont.setVisibility(View.VISIBLE);

            if (isTransparentTitleBar) {
                mCommonTransparentTitleviewBtnLeftIconfont.setVisibility(View.VISIBLE);
                if (showRoundelForTransparent)
                    mLeftRoundelForTransparent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills icon details from the tag name, matched case-insensitively. Each tag sets a drawable
     * name and an icon-font glyph, and "_text" variants add a label line with text size 10.
     * Unknown or empty tags leave the item unchanged. A match replaces the imageResId that the
     * parser derived from "a_icon".
     */
    public static void updateImagesByTagName(NavBarItem item) {
        String tag_name = item.tagName;
        if (StringUtil.emptyOrNull(tag_name)) {
            return;
        }
        String image_name = "";
        String highlighted_image_name = "";
        String iconfont_code = "";
        String iconfont_text = "";
        int iconfont_text_size = 0;

        // Each "_text" variant uses the same glyph as its plain variant. Its label starts with a
        // newline, which showIconFontWithItem relies on to split glyph and label into two sizes.
        if (tag_name.equalsIgnoreCase("call") || tag_name.equalsIgnoreCase("phone")) {
            image_name = "common_icon_phone";
            iconfont_code = "\ue016";
        } else if (tag_name.equalsIgnoreCase("call_text") || tag_name.equalsIgnoreCase("phone_text")) {
            image_name = "common_icon_phone_text";
            iconfont_code = "\ue016";
            iconfont_text = "\n" + "电话";
            iconfont_text_size = 10;
        } else if (tag_name.equalsIgnoreCase("home")) {
            image_name = "common_icon_home";
            iconfont_code = "\ue01a";
        } else if (tag_name.equalsIgnoreCase("home_text")) {
            image_name = "common_icon_home_text";
            iconfont_code = "\ue01a";
            iconfont_text = "\n" + "首页";
            iconfont_text_size = 10;
        } else if (tag_name.equalsIgnoreCase("favorite")) {
            image_name = "common_icon_hybrid_unfavorite";
            iconfont_code = "\ue017";
        } else if (tag_name.equalsIgnoreCase("favorite_text")) {
            image_name = "common_icon_hybrid_unfavorite_text";
            iconfont_code = "\ue017";
            iconfont_text = "\n" + "收藏";
            iconfont_text_size = 10;
        } else if (tag_name.equalsIgnoreCase("favorited")) {
            image_name = "common_icon_hybrid_favorite";
            iconfont_code = "\ue019";
        } else if (tag_name.equalsIgnoreCase("favorited_text")) {
            image_name = "common_icon_hybrid_favorite_text";
            iconfont_code = "\ue019";
            iconfont_text = "\n" + "已收藏";
            iconfont_text_size = 10;
        } else if (tag_name.equalsIgnoreCase("share")) {
            image_name = "common_icon_hybrid_share";
            iconfont_code = "\ue020";
        } else if (tag_name.equalsIgnoreCase("share_text")) {
            image_name = "common_icon_hybrid_share_text";
            iconfont_code = "\ue020";
            iconfont_text = "\n" + "分享";
            iconfont_text_size = 10;
        } else if (tag_name.equalsIgnoreCase("customer_service")) {
            image_name = "common_icon_customer_service";
            iconfont_code = "\ue01f";
        } else if (tag_name.equalsIgnoreCase("customer_service_text")) {
            image_name = "common_icon_customer_service_text";
            iconfont_code = "\ue01f";
            iconfont_text = "\n" + "咨询";
            iconfont_text_size = 10;
        }else if (tag_name.equalsIgnoreCase("more_my_order")) {
            image_name = "common_ico_sidebar_order";
            iconfont_code = "\ue01c";
        } else if (tag_name.equalsIgnoreCase("more_message_center")) {
            image_name = "common_ico_sidebar_message";
            iconfont_code = "\ue0c3";
        } else if (tag_name.equalsIgnoreCase("more_home")) {
            image_name = "common_ico_sidebar_home";
            iconfont_code = "\ue01a";
        } else if (tag_name.equalsIgnoreCase("more_my_favorite")) {
            image_name = "common_ico_sidebar_favourite";
            iconfont_code = "\ue017";
        } else if (tag_name.equalsIgnoreCase("more")) {
            image_name = "common_iconmorenormal";
            iconfont_code = "\ue01b";
        } else if (tag_name.equalsIgnoreCase("more_text")) {
            image_name = "common_iconmorenormal_text";
            iconfont_code = "\ue01b";
            iconfont_text = "\n" + "更多";
            iconfont_text_size = 10;
        } else if (tag_name.equalsIgnoreCase("search")) {
            image_name = "common_iconzoomnormal";
            iconfont_code = "\ue01e";
        } else if (tag_name.equalsIgnoreCase("search_text")) {
            image_name = "common_iconzoomnormal_text";
            iconfont_code = "\ue01e";
            iconfont_text = "\n" + "搜索";
            iconfont_text_size = 10;
        } else if (tag_name.equalsIgnoreCase("back")) {
            image_name = "common_btn_back_arrow";
            iconfont_code = "\ue015";
        } else if (tag_name.equalsIgnoreCase("more_share")) {
            image_name = "common_ico_sidebar_share";
            iconfont_code = "\ue020";
        }else if(tag_name.equalsIgnoreCase("more_phone")) {
            image_name = "common_ico_sidebar_contact";
            iconfont_code = "\ue016";
        }else if(tag_name.equalsIgnoreCase("city_location")) {
            image_name = "change_salecity";
            iconfont_code = "\ue00a";
        }

        // Each field is written only when this method produced a value. A field with no value here
        // keeps whatever the parser set earlier. A drawable name missing from the package resolves
        // to 0.
        if (!StringUtil.emptyOrNull(image_name)) {
            item.imageResId = getResourceIdByName(image_name);
        }

        if (!StringUtil.emptyOrNull(highlighted_image_name)) {
            item.pressedImageId = getResourceIdByName(highlighted_image_name);
        }

        if (!StringUtil.emptyOrNull(iconfont_code)) {
            item.iconfontCode = iconfont_code;
        }

        if (!StringUtil.emptyOrNull(iconfont_text)) {
            item.iconfontText = iconfont_text;
        }

        if (iconfont_text_size > 0) {
            item.iconfontTextSize = iconfont_text_size;
        }
    }

    /**
     * Empty names return -1. Other names are logged as a dev trace and then looked up as drawables
     * in the app package, where getIdentifier returns 0 for names it cannot find. Callers
     * therefore see -1, 0 or a positive id, and showImageButtonWithItem uses only positive ids.
     */
    public static int getResourceIdByName(String resourceName) {
        if (!StringUtil.emptyOrNull(resourceName)) {
            Context context = FoundationContextHolder.context;
            if (resourceName != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("name", resourceName);
                params.put("from", "H5NavBarPluginV2_getResourceIdByName");
                UBTLogUtil.logDevTrace("base_rn_call_method", params);
            }
            return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        }
        return -1;
    }

    /**
     * Null-tolerant GONE: the view stops taking layout space.
     */
    private void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Static pass-through that lets refresh hide views by collapsing them.
     */
    public static void setViewGone(H5NavBarPlugin plugin, View view) {
        plugin.goneView(view);
    }

    /**
     * Static pass-through for the INVISIBLE variant used on most slots in refresh.
     */
    public static void setViewHidden(H5NavBarPlugin plugin, View view) {
        plugin.hideView(view);
    }

    /**
     * Null-tolerant INVISIBLE: the view keeps its space, so RelativeLayout rules anchored to it
     * still place neighbours correctly.
     */
    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null-tolerant VISIBLE counterpart to goneView and hideView.
     */
    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Renders zero to two right items. An empty list hides everything on the right. One item goes
     * to slot 2. With two items, the first goes to slot 1 and the second to slot 2. Message-center
     * items show the message box instead of a button, and badges are updated for every rendered
     * index.
     */
    private void refreshRightNavbarItem(ArrayList<NavBarItem> rightItems) {
        if (rightItems == null || rightItems.size() == 0) {

            // + 初始化右侧的所有按钮都为不可见
            hideView(mRightTxtBtn1);
            hideView(mRightTxtBtn2);
            hideView(mRightButton1);
            hideView(mRightButton2);
            hideView(mCtripMessageBox);
            hideView(mCTSideToolBox);
            hideView(mRightButton1Iconfont);
            hideView(mRightButton2Iconfont);
            hideView(mRightTransparentButton1);
            hideView(mRightTransparentButton2);
            return;
        }

        int itemCount = rightItems.size();
        if (itemCount == 1) {
            final NavBarItem onlyItem = rightItems.get(0);
            // A lone message-center item shows the active bar copy's message box. On a transparent
            // bar the slot-2 roundel marks its position when enabled.
            if (rightItems.get(0) != null && kMessageCenter.equalsIgnoreCase(rightItems.get(0).tagName)) {

                if (isTransparentTitleBar) {
                    showRightMessageBox(mTransparentCtripMessageBox, onlyItem);
                    if (showRoundelForTransparent)
                        mRight2RoundelForTransparent.setVisibility(View.VISIBLE);
                } else {
                    showRightMessageBox(mCtripMessageBox, onlyItem);
                }

            } else {

                // On a transparent bar only an icon font or image can be shown, with no text
                // fallback. On the normal bar, an item with no icon or image but a non-empty title
                // becomes text button 2, colored first from the bar type and then from the item's
                // color when one is set.
                boolean show = false;

                if (isTransparentTitleBar) {
                    show = showIconFontWithItem(onlyItem, mRightTransparentButton2, mRightTransparentButton2Iconfont);
                    if (show) {
                        rightImgBtn2Item = onlyItem;
                    }

                    if (showRoundelForTransparent)
                        mRight2RoundelForTransparent.setVisibility(View.VISIBLE);
                } else {
                    show = showIconFontWithItem(onlyItem, mRightButton2, mRightButton2Iconfont);
                    if (show) {
                        rightImgBtn2Item = onlyItem;
                    } else {
                        if (!StringUtil.emptyOrNull(onlyItem.title)) {
                            mRightTxtBtn2.setVisibility(View.VISIBLE);
                            mRightTxtBtn2.setText(onlyItem.title);
                            if (h5Fragment != null) {
                                mRightTxtBtn2.setTextColor(h5Fragment.getTitleBarType().getTextButtonColor());
                            }
                            if (!StringUtil.isEmpty(onlyItem.color)) {
                                mRightTxtBtn2.setTextColor(parseColor(onlyItem.color));
                            }
                            rightTxtBtnItem2 = onlyItem;
                        }
                    }
                }
            }

            // A single item's badge uses index 1, the slot-2 badge, matching where the item was
            // drawn.
            if (isTransparentTitleBar) {
                showRightBadgeNum(onlyItem, mTransparentBadgeNums, 1);
            } else {
                showRightBadgeNum(onlyItem, mbadgeNums, 1);
            }

        } else if (itemCount == 2) {

            // Two items: item1 feeds slot 1 and item2 slot 2. The parser never yields null
            // entries, but the null checks keep the message-center tests safe if one appears.
            final NavBarItem item1 = rightItems.get(0);
            final NavBarItem item2 = rightItems.get(1);

            // 右侧按钮1
            boolean isShowItem1 = false;
            boolean isItem2MessageBox = false, isShowItem2 = false;

            // isItem2MessageBox is set when item1 is the message center. Together with
            // isShowItem2, it later decides whether the box is moved to the left of slot 2.
            if (item1 != null && kMessageCenter.equalsIgnoreCase(item1.tagName)) {
                isItem2MessageBox = true;
                isShowItem1 = true;
                if (isTransparentTitleBar) {
                    showRightMessageBox(mTransparentCtripMessageBox, item1);
                    if (showRoundelForTransparent)
                        mRight1RoundelForTransparent.setVisibility(View.VISIBLE);
                } else {
                    showRightMessageBox(mCtripMessageBox, item1);
                }

            } else {
                if (isTransparentTitleBar) {
                    isShowItem1 = showIconFontWithItem(item1, mRightTransparentButton1, mRightTransparentButton1Iconfont);
                    if (isShowItem1) {
                        rightImgBtn1Item = item1;
                    }

                    if (showRoundelForTransparent)
                        mRight1RoundelForTransparent.setVisibility(View.VISIBLE);
                } else {
                    isShowItem1 = showIconFontWithItem(item1, mRightButton1, mRightButton1Iconfont);
                    if (isShowItem1) {
                        rightImgBtn1Item = item1;
                    } else {
                        // Text fallback for item1 also colors text button 2 with the same colors.
                        // The item2 branch below may then overwrite that color if it uses text
                        // button 2.
                        if (!StringUtil.emptyOrNull(item1.title)) {
                            mRightTxtBtn1.setVisibility(View.VISIBLE);
                            mRightTxtBtn1.setText(item1.title);
                            if (h5Fragment != null) {
                                mRightTxtBtn1.setTextColor(h5Fragment.getTitleBarType().getTextButtonColor());
                                mRightTxtBtn2.setTextColor(h5Fragment.getTitleBarType().getTextButtonColor());
                            }
                            if (!StringUtil.isEmpty(item1.color)) {
                                mRightTxtBtn1.setTextColor(parseColor(item1.color));
                                mRightTxtBtn2.setTextColor(parseColor(item1.color));
                            }
                            rightTxtBtnItem1 = item1;
                        }
                    }
                }
            }

            // 右侧按钮2
            if (item2 != null && kMessageCenter.equalsIgnoreCase(item2.tagName)) {
                // When item2 is also a message center, the same box is shown again and the flag
                // from item1 is cleared, so no relayout happens.
                isShowItem2 = true;

                if (isTransparentTitleBar) {
                    showRightMessageBox(mTransparentCtripMessageBox, item2);
                    if (showRoundelForTransparent)
                        mRight2RoundelForTransparent.setVisibility(View.VISIBLE);
                } else {
                    showRightMessageBox(mCtripMessageBox, item2);
                }

                if (isItem2MessageBox) {
                    isItem2MessageBox = false;
                }

            } else {
                if (isTransparentTitleBar) {
                    if (showIconFontWithItem(item2, mRightTransparentButton2, mRightTransparentButton2Iconfont)) {
                        rightImgBtn2Item = item2;
                    }

                    if (showRoundelForTransparent)
                        mRight2RoundelForTransparent.setVisibility(View.VISIBLE);
                    // 透明标题栏下不调整按钮布局
                    isShowItem2 = false;
                } else {
                    isShowItem2 = showIconFontWithItem(item2, mRightButton2, mRightButton2Iconfont);
                    if (isShowItem2) {
                        rightImgBtn2Item = item2;
                    } else {
                        if (!StringUtil.emptyOrNull(item2.title)) {
                            mRightTxtBtn2.setVisibility(View.VISIBLE);
                            mRightTxtBtn2.setText(item2.title);
                            if (h5Fragment != null) {
                                mRightTxtBtn2.setTextColor(h5Fragment.getTitleBarType().getTextButtonColor());
                            }
                            if (!StringUtil.isEmpty(item2.color)) {
                                mRightTxtBtn2.setTextColor(parseColor(item2.color));
                            }
                            rightTxtBtnItem2 = item2;
                        }
                    }
                }
            }

            // Example: right = [{tagname:"message_center"},{tagname:"share"}] on the normal bar
            // shows the box, puts the share icon in slot 2, and then moves the box to the left of
            // common_titleview_btn_right2. When item2 shows but item1 did not, text button 1 is
            // anchored left of slot 2 instead.
            if (isItem2MessageBox && isShowItem2) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.LEFT_OF, ViewIds12.common_titleview_btn_right2);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);

                if (isTransparentTitleBar) {
                    mTransparentCtripMessageBox.setLayoutParams(lp);
                } else {
                    mCtripMessageBox.setLayoutParams(lp);
                }
            } else if (isShowItem2 && !isShowItem1) {
                // 向左侧移动
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.LEFT_OF, ViewIds12.common_titleview_btn_right2);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                mRightTxtBtn1.setLayoutParams(lp);
            }

            // Badge i belongs to item i. Each item therefore sets or clears its own slot's badge,
            // and a badge from a previous refresh is hidden when the new item has none.
            if (isTransparentTitleBar) {
                for (int i = 0; i < itemCount; i++) {
                    showRightBadgeNum(rightItems.get(i), mTransparentBadgeNums, i);
                }
            } else {
                for (int i = 0; i < itemCount; i++) {
                    showRightBadgeNum(rightItems.get(i), mbadgeNums, i);
                }
            }
        }
    }

    /**
     * A count above 0 shows the badge. Counts of 100 or more show "..." and smaller ones the
     * number, so 7 shows "7" and 120 shows "...". A count of 0 or less collapses the badge with
     * GONE.
     */
    private void showRightBadgeNum(NavBarItem item, TextView[] badgeViews, int index) {
        if (item.badgeNum > 0) {
            badgeViews[index].setVisibility(View.VISIBLE);
            int badgeNum = item.badgeNum;
            if (badgeNum >= 100) {
                badgeViews[index].setText("...");
            } else {
                badgeViews[index].setText(String.valueOf(badgeNum));
            }
        } else {
            badgeViews[index].setVisibility(View.GONE);
        }
    }

    /**
     * Shows the box in Normal mode with no menu items or item handler. The icon color comes from
     * the item, or from the bar's icon color when the item's color is empty or unparseable. It
     * reads h5Fragment without a null check, so it expects a live fragment.
     */
    private void showRightMessageBox(CtripMessageBox box, NavBarItem item) {
        if (box != null) {
            box.setVisibility(View.VISIBLE);
            box.initBox(h5Activity, CtripMessageBox.MessageBoxType.Normal, "BizTech", null, null);
            int color = StringUtil.isEmpty(item.color) ? 0 : parseColor(item.color);
            box.setIconColor(color == 0 ? h5Fragment.getTitleBarType().getIconColor() : color);
            box.refresh();
        }
    }

    /**
     * Tints the drawable with PorterDuff MULTIPLY, using the item's color or, when that is absent
     * or 0, the bar's icon color. Without a fragment no tint is applied. The image is shown with
     * FIT_CENTER.
     */
    private void showDrawableWithTintColorIfNeed(NavBarItem item, Drawable drawable, ImageView imageView) {
        int color = item != null && !StringUtil.isEmpty(item.color) ? parseColor(item.color) : 0;
        if (h5Fragment != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(color == 0 ? h5Fragment.getTitleBarType().getIconColor() : color,
                    PorterDuff.Mode.MULTIPLY));
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Static pass-through used by the image listener, which passes a null item so the bar's icon
     * color applies.
     */
    public static void showDrawableWithTint(H5NavBarPlugin plugin, NavBarItem item, Drawable drawable, ImageView imageView) {
        plugin.showDrawableWithTintColorIfNeed(item, drawable, imageView);
    }

    /**
     * Prefers the icon font when the item has a glyph code. Otherwise it hides the icon-font view
     * and falls back to showImageButtonWithItem. The return value tells callers whether either was
     * shown, which decides the text-button fallback.
     */
    private boolean showIconFontWithItem(NavBarItem item, ImageView imageView, IconFontView
            iconFontView) {
        boolean canShow = false;
        if (item != null && iconFontView != null && !StringUtil.emptyOrNull(item.iconfontCode)) {
            canShow = true;
            iconFontView.setVisibility(View.VISIBLE);
            if (!StringUtil.emptyOrNull(item.iconfontText)) {
                int padding = DeviceInfoUtil.getPixelFromDip(6.0F);
                iconFontView.setPadding(padding, padding, padding, padding);
                // The glyph and label are split at the first newline. With a one-character glyph,
                // the newline sits at index 1: the glyph spans [0,1) at 20dp and the label spans
                // [2,end) at 10dp, while the newline itself carries neither span.
                String iconfontValue = item.iconfontCode + item.iconfontText;
                int start = iconfontValue.indexOf("\n");
                int end = iconfontValue.length();
                SpannableStringBuilder style = new SpannableStringBuilder(iconfontValue);
                style.setSpan(new AbsoluteSizeSpan(DeviceUtil.getPixelFromDip(20.0F)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new AbsoluteSizeSpan(DeviceUtil.getPixelFromDip(10.0F)), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                iconFontView.setText(style);
                iconFontView.setLineSpacing(2, 1);
            } else {
                iconFontView.setCode(item.iconfontCode);
            }
            // Icon-font color follows formatIconColor, with the bar's icon color as the fallback
            // for bar types it does not list.
            if (h5Fragment != null) {
                iconFontView.setTextColor(formatIconColor(h5Fragment.getTitleBarType(), item, h5Fragment.getTitleBarType().getIconColor()));
            }
        } else {
            if (iconFontView != null) {
                iconFontView.setVisibility(View.GONE);
            }
            canShow = showImageButtonWithItem(item, imageView);
        }

        return canShow;
    }

    /**
     * Image source order: a positive imageResId, then a local imagePath, and if that file yields
     * no drawable, httpImageUrl; with only httpImageUrl, the network image. It returns true as
     * soon as an asynchronous load starts, before any image arrives. It returns false, leaving the
     * view unchanged, when no source exists, and false with the view INVISIBLE when a local path
     * fails and no URL is set.
     */
    private boolean showImageButtonWithItem(final NavBarItem item, final ImageView imgView) {
        boolean canShow = false;
        if (item == null || imgView == null) {
            return canShow;
        }
        canShow = true;
        if (item.imageResId > 0) { //first load system resource
            imgView.setVisibility(View.VISIBLE);

            //System resource
            StateListDrawable stateDrawable = new StateListDrawable();
            BitmapDrawable normalDrawable = null;
            BitmapDrawable pressedDrawable = null;
            if (item.imageResId > 0) { //设置图片
                // The resource must be a bitmap drawable, since it is cast to BitmapDrawable and
                // its bitmap is measured for the padding rule below.
                normalDrawable = (BitmapDrawable) mContext.getResources().getDrawable(item.imageResId);

                //图片大小变化
                if (imgView.getId() == ViewIds12.common_titleview_btn_right1
                        || imgView.getId() == ViewIds12.common_titleview_btn_right2) {
                    // Entries are only ever stored as true, so this condition holds exactly when
                    // this view id has no record yet. Example: a 40 px icon in right slot 1 with
                    // left padding 8 gets padding 16 on all sides and is recorded. Later icons in
                    // that slot keep padding 16 instead of doubling again.
                    if (paddingRecord.size() == 0 ||
                            (paddingRecord.size() > 0 && (paddingRecord.get(imgView.getId()) != null && !paddingRecord.get(imgView.getId())
                                    || paddingRecord.get(imgView.getId()) == null))) {
                        //1.处理native图标缩放
                        int height_hybrid = Math.max(normalDrawable.getBitmap().getHeight(),
                                normalDrawable.getBitmap().getWidth());
                        LogUtil.d("WW", "hybrid Drawable " + item.imagePath + " height = " + height_hybrid);
                        LogUtil.d("WW", "native imgView height = " + imgView.getHeight() + " native imgView.getPaddingLeft() = " + imgView.getPaddingLeft());
                        //处理缩放比例
                        if (height_hybrid <= 44) {
                            int padding_hybrid = imgView.getPaddingLeft() * 2;
                            imgView.setPadding(padding_hybrid, padding_hybrid, padding_hybrid, padding_hybrid);
                            paddingRecord.put(imgView.getId(), true);
                        }
                    }
                }
            }
            // The pressed state is added before the empty state set. StateListDrawable uses the
            // first matching entry, and the empty set matches every state, so adding it first
            // would hide the pressed image.
            if (item.pressedImageId > 0) {
                pressedDrawable = (BitmapDrawable) mContext.getResources().getDrawable(item.pressedImageId);
            }
            if (pressedDrawable != null) {
                stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }
            if (normalDrawable != null) {
                stateDrawable.addState(new int[]{}, normalDrawable);
            }
            showDrawableWithTintColorIfNeed(item, stateDrawable, imgView);

        } else if (!StringUtil.emptyOrNull(item.imagePath)) { //second load local resource
            imgView.setVisibility(View.VISIBLE);
            //Local resource
            StateListDrawable stateDrawable = new StateListDrawable();
            BitmapDrawable normalDrawable = null;
            BitmapDrawable pressedDrawable = null;
            if (!StringUtil.emptyOrNull(item.imagePath)) {
                // createFromPath returns null for a missing or undecodable file. A null here skips
                // the padding rule and leads to the network branch below.
                normalDrawable = (BitmapDrawable) Drawable.createFromPath(item.imageAbsolutePath(item.imagePath));

                if (imgView.getId() == ViewIds12.common_titleview_btn_right1
                        || imgView.getId() == ViewIds12.common_titleview_btn_right2) {
                    if (normalDrawable != null) {
                        if (paddingRecord.size() == 0 ||
                                (paddingRecord.size() > 0 && (paddingRecord.get(imgView.getId()) != null && !paddingRecord.get(imgView.getId())
                                        || paddingRecord.get(imgView.getId()) == null))) {
                            //1.处理native图标缩放
                            int height_hybrid = Math.max(normalDrawable.getBitmap().getHeight(),
                                    normalDrawable.getBitmap().getWidth());
                            LogUtil.d("WW", "hybrid Drawable " + item.imagePath + " height = " + height_hybrid + "  imageView.getPaddingLeft() = " + imgView.getPaddingLeft());
                            //处理缩放比例
                            if (height_hybrid <= 44) {
                                int padding_hybrid = imgView.getPaddingLeft() * 2;

                                // Some layouts pad only the right side, so a zero left padding
                                // falls back to doubling the right padding.
                                if(padding_hybrid == 0){
                                    padding_hybrid = imgView.getPaddingRight() * 2;
                                }
                                imgView.setPadding(padding_hybrid, padding_hybrid, padding_hybrid, padding_hybrid);
                                paddingRecord.put(imgView.getId(), true);
                            }
                        }
                    }
                }
            }
            if (normalDrawable != null) {

                if (!StringUtil.emptyOrNull(item.pressedImagePath)) {
                    pressedDrawable = (BitmapDrawable) Drawable.createFromPath(item.imageAbsolutePath(item.pressedImagePath));
                }
                if (pressedDrawable != null) {
                    stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
                stateDrawable.addState(new int[]{}, normalDrawable);
                showDrawableWithTintColorIfNeed(item, stateDrawable, imgView);

            } else { //second load net resource
                if (!StringUtil.emptyOrNull(item.httpImageUrl)) {
                    // On completion, the captured imgView is passed on rather than the callback's
                    // view argument, so the shared listener sizes and fills the slot view. A
                    // failed load leaves the view as it was.
                    ImageLoaderHelper.loadImage(item.httpImageUrl, new ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, ImageView view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, ImageView view, Throwable ex) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, ImageView imageView, Bitmap loadedImage) {
                            imgView.setVisibility(View.VISIBLE);
                            CtripImageInfo imageInfo = new CtripImageInfo();

                            if (loadedImage != null) {
                                imageInfo.setHeight(loadedImage.getHeight());
                                imageInfo.setWidth(loadedImage.getWidth());
                            }
                            ctripImageLoadingListenerForHybrid.onLoadingComplete(imageUri, imgView, new BitmapDrawable(loadedImage), imageInfo);
                        }
                    });
                } else {
                    // No local image and no URL: the slot is made invisible and reported as not
                    // shown, so the caller can use its text fallback.
                    imgView.setVisibility(View.INVISIBLE);
                    return false;
                }

            }
        } else if (!StringUtil.emptyOrNull(item.httpImageUrl)) {
            ImageLoaderHelper.loadImage(item.httpImageUrl, new ImageLoadListener() {
                @Override
                public void onLoadingStarted(String imageUri, ImageView view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, ImageView view, Throwable ex) {

                }

                @Override
                public void onLoadingComplete(String imageUri, ImageView imageView, Bitmap loadedImage) {
                    imgView.setVisibility(View.VISIBLE);
                    CtripImageInfo imageInfo = new CtripImageInfo();
                    if (loadedImage != null) {
                        imageInfo.setHeight(loadedImage.getHeight());
                        imageInfo.setWidth(loadedImage.getWidth());
                    }

                    // With alignSideBox "1", padding is first set to 5dp. The shared listener may
                    // then double it once if the image is at most 38 px wide and the view has no
                    // padding record yet.
                    if ("1".equalsIgnoreCase(item.alignSideBox)) {
                        if(imgView != null){
                            int l = imgView.getPaddingLeft();
                            int t = imgView.getPaddingTop();
                            int p = DeviceUtil.getPixelFromDip(5.0F);
                            imgView.setPadding(p,p,p,p);
                        }
                    }

                    ctripImageLoadingListenerForHybrid.onLoadingComplete(imageUri, imgView, new BitmapDrawable(loadedImage), imageInfo);
                }
            });
        } else {
            return false;
        }

        return canShow;
    }

    /**
     * Shared completion handler for network images. A drawable with a URL is shown FIT_CENTER
     * after a one-time padding doubling for images at most 38 px wide. Otherwise the cached entry
     * for the URL is cleared and a placeholder is shown FIT_XY, with the same one-time padding
     * rule and the bar's icon tint. Padding records are keyed by view id and shared with
     * showImageButtonWithItem.
     */
    public CtripImageLoadingListener ctripImageLoadingListenerForHybrid = new CtripImageLoadingListener() {
        @Override
        public void onLoadingComplete(String sourceUrl, ImageView container, Drawable drawable,
                                      CtripImageInfo ctripImageInfo) {
            if (container != null) {
                if (!StringUtil.emptyOrNull(sourceUrl) && drawable != null) {
                    int padding_hybrid = 0;
                    if (paddingRecord.size() == 0 || (paddingRecord.size() > 0 &&
                            (paddingRecord.get(container.getId()) != null && !paddingRecord.get(container.getId()) || paddingRecord.get(container.getId()) == null))) {

                        if (ctripImageInfo.getWidth() <= 38) {
                            LogUtil.d("WW", "remote Drawable width = 44 imageView.getPaddingLeft() = " + container.getPaddingLeft());
                            padding_hybrid = container.getPaddingLeft() * 2;
                            if (padding_hybrid == 0) {
                                padding_hybrid = container.getPaddingRight() * 2;
                            }
                            container.setPadding(padding_hybrid, padding_hybrid, padding_hybrid, padding_hybrid);
                            paddingRecord.put(container.getId(), true);
                        }
                    }
                    container.setVisibility(View.VISIBLE);
                    container.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    container.setImageDrawable(drawable);
                } else {
                    cleanMemByUrl(sourceUrl);

                    container.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The placeholder is the listener's own default resource when it has one,
                    // otherwise common_pic_loading_s. It is cast to BitmapDrawable so its bitmap
                    // width can drive the padding rule.
                    BitmapDrawable drawableDef = (BitmapDrawable) H5NavBarPlugin.this.mContext.getResources().getDrawable(hasLoadingImg() ? this.mDefStateRes : DrawableResourceIds4.common_pic_loading_s);

                    int padding_hybrid = 0;
                    if (drawableDef != null) {
                        Bitmap bd = drawableDef.getBitmap();
                        if (paddingRecord.size() == 0 || (paddingRecord.size() > 0 &&
                                (paddingRecord.get(container.getId()) != null && !paddingRecord.get(container.getId()) || paddingRecord.get(container.getId()) == null))) {
                            if (bd != null) {
                                if (bd.getWidth() <= 38) {
                                    LogUtil.d("WW", "remote Drawable width = 44 imageView.getPaddingLeft() = " + container.getPaddingLeft());
                                    padding_hybrid = container.getPaddingLeft() * 2;
                                    if (padding_hybrid == 0) {
                                        padding_hybrid = container.getPaddingRight() * 2;
                                    }
                                    container.setPadding(padding_hybrid, padding_hybrid, padding_hybrid, padding_hybrid);
                                    paddingRecord.put(container.getId(), true);
                                }
                            }
                        }
                    }

                    showDrawableWithTint(H5NavBarPlugin.this, null, drawableDef, container);

                }
            }
        }
    };


    /**
     * Registers this plugin as the web view's navigation event listener, which is how
     * setLeftBtnToClose gets invoked.
     */
    @Override
    public void init(H5WebView webView) {
        webView.setNavEventListener(this);
    }

    /**
     * Only acts when the command parses to arguments. It then asks MessageManager for the unread
     * messages of this activity and sends no callback to the page from here.
     */
    @JavascriptInterface
    public void getCtripMessageBoxMsgStatus(String json) {
        writeLog(json);
        JSONObject argumentsDict = new H5URLCommand(json).getArgumentsDict();
        if (argumentsDict != null) {
            argumentsDict.optInt("limitMsgCount", 100);
            MessageManager.getUnreadMsg(h5Activity);
        }
    }

    /**
     * Normalizes item colors against the bar type currently set on the fragment. With no fragment
     * the type is null, and checkButtonColor then turns every color into "".
     */
    public ArrayList<NavBarItem> getNavItemListFromJsonArray(JSONArray jsonArray) {
        return getNavItemListFromJsonArray(jsonArray, getSettingH5TitleBarEnum());
    }

    /**
     * Null when the plugin has no fragment. Callers comparing against enum constants then fall
     * into their default branches.
     */
    public H5TitleBarEnum getSettingH5TitleBarEnum() {
        return h5Fragment != null ? h5Fragment.getTitleBarType() : null;
    }

    /**
     * Null or empty input returns null, not an empty list, and callers test for null. Each element
     * must be a JSON object: a non-object throws, which is caught and returns the items parsed so
     * far. For example, [{...},"x",{...}] yields only the first item. The icon id is resolved from
     * "a_icon" first and then possibly replaced by updateImagesByTagName.
     */
    public static ArrayList<NavBarItem> getNavItemListFromJsonArray(JSONArray jsonArray, H5TitleBarEnum h5TitleBarEnum) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        ArrayList<NavBarItem> items = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                NavBarItem item = new NavBarItem();
                item.isDisable = jsonObject.optBoolean("isDisable", false);
                item.imagePath = jsonObject.optString("imagePath", "");
                item.pressedImagePath = jsonObject.optString("pressedImagePath", "");
                item.tagName = jsonObject.optString("tagname", "");
                item.title = jsonObject.optString("value", "");
                item.badgeNum = jsonObject.optInt("badgeNumber");
                item.pageId = jsonObject.optString("pageId", "");
                item.businessCode = jsonObject.optString("businessCode", "");
                item.httpImageUrl = jsonObject.optString("httpImageUrl", "");
                item.color = checkButtonColor(h5TitleBarEnum, jsonObject.optString("color", ""));
                item.highlightColor = jsonObject.optString("highlightColor", "");
                item.param = jsonObject.optString("param", "");
                item.alignSideBox = jsonObject.optString("alignSideBox", "");
                String iconName = jsonObject.optString("a_icon", "");
                JSONObject subtitleObject = jsonObject.optJSONObject("subtitle");
                if (subtitleObject != null) {
                    item.subtitle = subtitleObject.optString("value", "");
                }
                // Both arrow icon names map to a single drawable, with a white variant on blue
                // bars so the arrow stays visible against that background.
                if ("icon_arrowx".equalsIgnoreCase(iconName) || "icon_arrowx2".equalsIgnoreCase(iconName)) {
                    iconName = "common_icon_arrowx3";
                    if (H5TitleBarEnum.BLUE_TITLE_BAR == h5TitleBarEnum) {
                        iconName = "common_icon_arrowx3_white";
                    }
                }
                item.imageResId = getResourceIdByName(iconName);
                updateImagesByTagName(item);
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Removes the fragment's full-screen listeners on the main thread. Nothing happens when the
     * command has no arguments, and no callback is sent.
     */
    @JavascriptInterface
    public void removeStatusBarListeners(final String json) {
        writeLog(json);
        H5URLCommand cmd = new H5URLCommand(json);
        JSONObject params = cmd.getArgumentsDict();
        if (params != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (h5Fragment != null) {
                        h5Fragment.removeFullScreenListener();
                    }
                }
            });
        }
    }

    /**
     * Replies with the status bar background as 8 uppercase hex digits in ARGB order, so opaque
     * black becomes "#FF000000", and "isDark_android" as "1" or "0". The reply is sent from the
     * posted runnable, after the values are read on the main thread.
     */
    @JavascriptInterface
    public void getStatusBarColor(final String json) {
        writeLog(json);
        final H5URLCommand cmd = new H5URLCommand(json);
        JSONObject params = cmd.getArgumentsDict();
        if (params != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject resultDict = new JSONObject();
                    try {
                        resultDict.put("color_android", String.format("#%08X", CtripStatusBarUtil.getStatusBarBackgroundColor(h5Activity)));
                        resultDict.put("isDark_android", CtripStatusBarUtil.getStatusBarTextColorIsDark() ? "1" : "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBackToH5(cmd.getCallbackTagName(), resultDict);
                }
            });
        }
    }

    /**
     * Needs no arguments. It reapplies the title bar style, then makes the window draw under a
     * status bar with alpha 0 and no offset view.
     */
    @JavascriptInterface
    public void setTransparentForWindow(final String json) {
        writeLog(json);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (h5Fragment != null) {
                    h5Fragment.applyTitleBarStyle(true);
                }
                CtripStatusBarUtil.setTranslucentForImageView(h5Activity, 0, null);
            }
        });
    }

    /**
     * "isDark" defaults to false. The title bar style is reapplied before the status bar mode
     * changes, matching the other status bar setters.
     */
    @JavascriptInterface
    public void setLightStatusBar(final String json) {
        writeLog(json);
        H5URLCommand cmd = new H5URLCommand(json);
        JSONObject item = cmd.getArgumentsDict();
        if (item != null) {
            final boolean isDark = item.optBoolean("isDark",false);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (h5Fragment != null) {
                        h5Fragment.applyTitleBarStyle(true);
                    }
                    CtripStatusBarUtil.setStatusBarLightMode(h5Activity, isDark);
                }
            });
        }
    }

    /**
     * Defaults are "#000000", alpha 0 and keepFullScreen false. An unparseable color throws after
     * the title bar style has already been reapplied, and the exception is swallowed, so the
     * status bar keeps its previous color. No callback is sent.
     */
    @JavascriptInterface
    public void setStatusBarColor(final String json) {
        writeLog(json);
        H5URLCommand cmd = new H5URLCommand(json);
        JSONObject item = cmd.getArgumentsDict();
        if (item != null) {
            final String color = item.optString("color", "#000000");
            final int alpha = item.optInt("alpha", 0);
            final boolean keepFullScreen = item.optBoolean("keepFullScreen", false);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (h5Fragment != null) {
                            h5Fragment.applyTitleBarStyle(true);
                        }
                        CtripStatusBarUtil.setStatusBarColor(h5Activity, Color.parseColor(color), alpha, keepFullScreen);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Answers from the main thread with the value CtripStatusBarUtil reports for this activity,
     * whatever the arguments were.
     */
    @JavascriptInterface
    public void getStatusBarHeight(final String json) {
        writeLog(json);
        final H5URLCommand cmd = new H5URLCommand(json);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBackToH5(cmd.getCallbackTagName(), CtripStatusBarUtil.getStatusBarHeight(h5Activity));
            }
        });
    }

    /**
     * Can be called before the first refresh, so it binds the three left views itself when they
     * are missing. It replaces the left button with text and hides the image and icon font, but
     * leaves the back arrow view as it is. The new listener finishes the activity and replaces
     * clickListener on mLeftTitle until a later refreshLeftNavbarItem sets it again.
     */
    @Override
    public void setLeftBtnToClose() {

        if (mLeftTitle == null && h5Fragment != null && h5Fragment.getView() != null) {
            mLeftTitle = (TextView) h5Fragment.getView().findViewById(ViewIds12.left_title);
        }
        if (mCommonTitleviewBtnLeft == null && h5Fragment != null && h5Fragment.getView() != null) {
            mCommonTitleviewBtnLeft = (ImageView) h5Fragment.getView().findViewById(ViewIds12.common_titleview_btn_left);
        }
        if (mCommonTitleviewBtnLeftIconfont == null && h5Fragment != null && h5Fragment.getView() != null) {
            mCommonTitleviewBtnLeftIconfont = (IconFontView) h5Fragment.getView().findViewById(ViewIds12.common_titleview_btn_left_iconfont);
        }

        mLeftTitle.setText("关闭");
        mCommonTitleviewBtnLeft.setVisibility(View.GONE);
        mCommonTitleviewBtnLeftIconfont.setVisibility(View.GONE);
        if (h5Fragment != null) {
            if (h5Fragment.getTitleBarType() == H5TitleBarEnum.WHITE_TITLE_BAR) {
                mLeftTitle.setTextColor(parseColor("#333333"));
            } else if (h5Fragment.getTitleBarType() == H5TitleBarEnum.GRAY_TITLE_BAR) {
                mLeftTitle.setTextColor(parseColor("#333333"));
            } else if (h5Fragment.getTitleBarType() == H5TitleBarEnum.BLUE_TITLE_BAR) {
                mLeftTitle.setTextColor(Color.WHITE);
            }
            mLeftTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (h5Fragment != null && h5Fragment.getActivity() != null) {
                        h5Fragment.getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Only logs the command. No view changes and no callback.
     */
    @JavascriptInterface
    public void setToolBarHidden(String json) {
        writeLog(json);
    }

    /**
     * "isHidden" defaults to true, so an empty argument object hides the bar. The visibility
     * change is posted, but the callback is sent right away. A command without arguments gets
     * neither a change nor a callback.
     */
    @JavascriptInterface
    public void setNavBarHidden(final String json) {
        writeLog(json);
        final H5URLCommand cmd = new H5URLCommand(json);
        JSONObject params = cmd.getArgumentsDict();
        if (params != null) {
            final boolean isHidden = params.optBoolean("isHidden", true);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isHidden) {
                        if (h5Fragment != null) {
                            h5Fragment.titleBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (h5Fragment != null) {
                            h5Fragment.titleBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            callBackToH5(cmd.getCallbackTagName(), null);
        }
    }

    /**
     * Builds a new side tool box dialog from the arguments on each call. Its share callback
     * reports "show_SideToolbox_share", distinct from the "sidetoolbox_share" tag of the embedded
     * tool box. The page's callback is sent after the dialog is shown, inside the posted runnable.
     */
    @JavascriptInterface
    public void showSideToolbox(String json) {
        writeLog(json);
        final H5URLCommand cmd = new H5URLCommand(json);
        final JSONObject argumentsDict = cmd.getArgumentsDict();
        if (argumentsDict != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CTSideToolBoxDataParser.ConfigModel model = CTSideToolBoxDataParser.parseJsonObjectToConfig(argumentsDict);
                    CTSideToolBoxConfig config = CTSideToolBoxDataParser.buildConfig(model, h5Activity);

                    CTSideToolBoxDialog sideToolBoxDialog = new CTSideToolBoxDialog(h5Activity, config);
                    sideToolBoxDialog.setWakeUpFromHybrid(true);
                    CTSideToolBoxShareModel shareModel = model.shareConfig;
                    if (shareModel != null && shareModel.isShow()) {
                        sideToolBoxDialog.setRNShareCallback(new CTSideToolBoxShareModel.Callback() {
                            @Override
                            public void onResult() {
                                sideToolBoxCallback("show_SideToolbox_share", "share");
                            }
                        });
                    }
                    sideToolBoxDialog.show();
                    callBackToH5(cmd.getCallbackTagName(), null);
                }
            });
        }
    }

}
