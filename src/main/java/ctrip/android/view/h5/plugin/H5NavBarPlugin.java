/*
 * Lets a hybrid web page drive the native title bar of an H5 container through JavascriptInterface
 * methods: the title and subtitle, center tabs or segments, one left button, up to two right
 * buttons, a message box menu, a side toolbox and several status bar settings. Each bridge method
 * parses its argument with H5URLCommand and, for most view work, posts a Runnable to mHandler.
 * refresh is the main entry: it clears every slot and rebuilds it from JSON arrays that
 * getNavItemListFromJsonArray turns into NavBarItem objects. checkNavbarItems binds views lazily
 * from the fragment's layout and caches them in fields, so it must run before any refresh helper
 * touches them. The shared clickListener maps a tapped view back to the NavBarItem last stored for
 * its slot, then emulates the back key, starts a call through Bus, or reports the tag name to the
 * page with callBackToH5.
 */
package ctrip.android.view.h5.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.basebusiness.ui.button.CtripTitleGroupButton;
import ctrip.android.basebusiness.utils.CtripSpannableUtil;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.bus.Bus;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.view.h5.interfaces.H5NavEventListener;
import ctrip.android.view.h5.view.CtripH5GroupButton;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.android.view.h5.view.H5TitleBarEnum;
import ctrip.android.view.h5.view.H5WebView;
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

import unnamed.DrawableResources;
import unnamed.PathUtil;
import unnamed.ViewIds;

/**
 * The init overloads register this plugin as the nav event listener of its fragment or web view.
 * Each public static helper that takes the plugin as its first argument only forwards to a private
 * field or method. The anonymous listeners and runnables below reach plugin state through these
 * helpers. paddingRecord is shared by the local and remote image paths, so a small right icon's
 * padding is doubled at most once per view id.
 */
public class H5NavBarPlugin extends H5Plugin implements H5NavEventListener {
    public static String TAG = "NavBar_a";
    private static final String kBackTagName = "back";
    private static final String kCityLocation = "city_location";
    private static final String kCustomServiceTagName = "customer_service";
    private static final String kCustomServiceTextTagName = "customer_service_text";
    private static final String kFavoriteTagName = "favorite";
    private static final String kFavoriteTextTagName = "favorite_text";
    private static final String kFavoritedTagName = "favorited";
    private static final String kFavoritedTextTagName = "favorited_text";
    private static final String kMessageCenter = "message_center";
    protected static final String kMoreMessageCenterTagName = "more_message_center";
    protected static final String kMoreMyFavoriteTagName = "more_my_favorite";
    protected static final String kMoreMyOrderTagName = "more_my_order";
    protected static final String kMorePhoneTagName = "more_phone";
    protected static final String kMoreShareTagName = "more_share";
    private static final String kMoreTagName = "more";
    private static final String kMoreTextTagName = "more_text";
    private static final String kPhoneTagName = "phone";
    private static final String kPhoneTextTagName = "phone_text";
    private static final String kShareTagName = "share";
    private static final String kShareTextTagName = "share_text";
    private static final String kShowHomeItem = "isShowHomeItem";
    private static final String kSideToolBoxTagName = "sidetoolbox";
    public CTSideToolBox mCTSideToolBox;
    /**
     * Segment control in the title center. It is shown only when refresh gets at least two
     * centerSegments and no usable centerTabButtons. Its tap listener is attached once, by
     * initRadioGroup, when checkNavbarItems first binds it.
     */
    public CtripH5GroupButton mCenterGroupTab;
    public ImageView mCenterImageView;
    /**
     * Tab strip in the title center. It is chosen before the segment control whenever refresh gets
     * two or more centerTabButtons. initTitleGroup wires its taps.
     */
    public CtripTitleGroupButton mCenterTitleGroupTab;
    /**
     * Each left and right slot has a pair of views: an ImageView for bitmap icons and an
     * IconFontView for glyph icons. showIconFontWithItem shows exactly one of the pair for an item
     * and hides or leaves the other, so both fields of a pair must be bound before a refresh.
     */
    protected ImageView mCommonTitleviewBtnLeft;
    protected IconFontView mCommonTitleviewBtnLeftIconfont;
    /**
     * The transparent title view has its own copy of each button. These copies are filled instead
     * of the normal ones while isTransparentTitleBar is true. initTransparentTitlebar binds them
     * and gives the clickable ones the shared clickListener.
     */
    protected ImageView mCommonTransparentTitleviewBtnLeft;
    protected IconFontView mCommonTransparentTitleviewBtnLeftIconfont;
    public CtripMessageBox mCtripMessageBox;
    protected IconFontView mLeftBtnBackArrow;
    /**
     * Roundel backgrounds drawn behind the transparent bar's buttons. initTransparentTitlebar
     * hides them on every refresh. They are made visible again only when showRoundelForTransparent
     * is true and the matching slot is being filled.
     */
    private View mLeftRoundelForTransparent;
    protected TextView mLeftTitle;
    private LottieAnimationView mRight1FavoriteLottieAnimView;
    private View mRight1RoundelForTransparent;
    private LottieAnimationView mRight1TransparentFavoriteLottieAnimView;
    private LottieAnimationView mRight2FavoriteLottieAnimView;
    private View mRight2RoundelForTransparent;
    private LottieAnimationView mRight2TransparentFavoriteLottieAnimView;
    public ImageView mRightButton1;
    protected IconFontView mRightButton1Iconfont;
    public ImageView mRightButton2;
    protected IconFontView mRightButton2Iconfont;
    public ImageView mRightTransparentButton1;
    protected IconFontView mRightTransparentButton1Iconfont;
    public ImageView mRightTransparentButton2;
    protected IconFontView mRightTransparentButton2Iconfont;
    public TextView mRightTxtBtn1;
    public TextView mRightTxtBtn2;
    public ViewGroup mTitleView;
    /**
     * Badge counters for the transparent bar. Index 0 belongs to right slot 1 and index 1 to right
     * slot 2, matching the index that showRightBadgeNum receives.
     */
    protected TextView[] mTransparentBadgeNums;
    public CtripMessageBox mTransparentCtripMessageBox;
    public ViewGroup mTransparentTitleView;
    /**
     * Badge counters for the normal bar, with the same index rule as mTransparentBadgeNums.
     * checkNavbarItems creates the array once.
     */
    protected TextView[] mbadgeNums;
    /**
     * The NavBarItem last placed in each slot. clickListener reads them to find the tag name to
     * report for a tapped view. refresh nulls all of them except leftBtnItem before rebuilding.
     * refreshLeftNavbarItem replaces leftBtnItem only when it gets a non-empty list.
     */
    public NavBarItem rightTxtBtnItem1 = null;
    public NavBarItem rightTxtBtnItem2 = null;
    public NavBarItem rightImgBtn1Item = null;
    public NavBarItem rightImgBtn2Item = null;
    public NavBarItem centerBtnItem = null;
    private NavBarItem leftBtnItem = null;
    /**
     * Set by every refresh call, and TRUE only when the arguments hold "isHyPlugin" equal to the
     * exact string "true". While TRUE, clickListener reports every tap as a single
     * c_global_onNavigatorClick event carrying the tag name, instead of acting on the tag itself.
     */
    private Boolean isHyplugin = Boolean.FALSE;
    /**
     * The posted part of each refresh resets this to false. It becomes true only when navBarStyle
     * equals "transparent", ignoring case. Every refresh helper reads it to choose between the
     * normal and the transparent copy of a view.
     */
    private boolean isTransparentTitleBar = false;
    private boolean showRoundelForTransparent = false;
    /**
     * Shared tap handler for the title bar views. It runs in two stages. First it finds which slot
     * the view belongs to, which gives the slot's stored item, its tag name and a log event. Then
     * it acts on the tag unless the page registered as a HyPlugin.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            H5NavBarPlugin plugin = H5NavBarPlugin.this;
            String title = null;
            NavBarItem navBarItem;
            String tagName;
            // A slot is matched by comparing identity against both its normal and transparent
            // views. The code sent to logRightView is "2" for image slot 1 and text slot 2, and
            // "1" for image slot 2 and text slot 1.
            if (view == plugin.mRightButton1 || view == plugin.mRightButton1Iconfont
                    || view == plugin.mRightTransparentButton1 || view == plugin.mRightTransparentButton1Iconfont) {
                navBarItem = plugin.rightImgBtn1Item;
                tagName = navBarItem != null ? navBarItem.tagName : null;
                H5NavBarPlugin.logRightView(plugin, "2");
            } else if (view == plugin.mRightButton2 || view == plugin.mRightButton2Iconfont
                    || view == plugin.mRightTransparentButton2 || view == plugin.mRightTransparentButton2Iconfont) {
                navBarItem = plugin.rightImgBtn2Item;
                tagName = navBarItem != null ? navBarItem.tagName : null;
                H5NavBarPlugin.logRightView(plugin, "1");
            } else if (view == plugin.mRightTxtBtn1) {
                navBarItem = plugin.rightTxtBtnItem1;
                tagName = navBarItem != null ? navBarItem.tagName : null;
                H5NavBarPlugin.logRightView(plugin, "1");
            } else if (view == plugin.mRightTxtBtn2) {
                navBarItem = plugin.rightTxtBtnItem2;
                tagName = navBarItem != null ? navBarItem.tagName : null;
                H5NavBarPlugin.logRightView(plugin, "2");
            } else if (view == plugin.mCenterImageView
                    || (plugin.h5Fragment != null && view == plugin.h5Fragment.titleTextView)) {
                navBarItem = plugin.centerBtnItem;
                tagName = navBarItem != null ? navBarItem.tagName : null;
                H5NavBarPlugin.logCenterView(plugin, "maintitle");
            } else if (view == plugin.mCommonTitleviewBtnLeft || view == plugin.mCommonTitleviewBtnLeftIconfont
                    || view == plugin.mLeftTitle || view == plugin.mCommonTransparentTitleviewBtnLeft
                    || view == plugin.mCommonTransparentTitleviewBtnLeftIconfont) {
                // Every left view, in both bars, reports leftBtnItem. setLeftBtnToClose replaces
                // the listener on mLeftTitle, so its taps stop coming here after that call.
                navBarItem = H5NavBarPlugin.getLeftBtnItem(plugin);
                tagName = navBarItem != null ? navBarItem.tagName : null;
                H5NavBarPlugin.logLeftBackView(plugin);
            } else {
                // Any other view reaches the actions with a null tag, for example the message
                // boxes, which also use this listener. Outside HyPlugin mode that null tag goes to
                // callBackToH5 with no data.
                navBarItem = null;
                tagName = null;
            }
            if (!H5NavBarPlugin.getIsHyplugin(plugin)) {
                // A "back" tag is matched ignoring case. In that case nothing is sent to the page.
                if ("back".equalsIgnoreCase(tagName)) {
                    Fragment h5Fragment = plugin.h5Fragment;
                    if (h5Fragment != null && h5Fragment.getActivity() instanceof CtripBaseActivity) {
                        // ACTION_DOWN with KEYCODE_BACK, so a back item behaves like the
                        // hardware back key, going through the activity's onKeyDown. Nothing
                        // happens when the fragment's activity is not a CtripBaseActivity.
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                        ((CtripBaseActivity) plugin.h5Fragment.getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK, event);
                    }
                } else if (!"call".equalsIgnoreCase(tagName) && !"call_text".equalsIgnoreCase(tagName)) {
                    // Any tag other than back, call or call_text, compared ignoring case, goes
                    // back to the page under its own name with no data.
                    plugin.callBackToH5(tagName, (JSONObject) null);
                } else {
                    // For call and call_text, the slot item's title, business code and page id go
                    // to the "call/goCall" bus action together with the activity. All three stay
                    // null when the slot had no item, and nothing happens without an activity.
                    String businessCode;
                    String pageId;
                    if (navBarItem != null) {
                        title = navBarItem.title;
                        businessCode = navBarItem.businessCode;
                        pageId = navBarItem.pageId;
                    } else {
                        pageId = null;
                        businessCode = null;
                    }
                    CtripBaseActivity h5Activity = plugin.h5Activity;
                    if (h5Activity != null) {
                        Bus.callData(h5Activity, "call/goCall", h5Activity, title, businessCode, pageId);
                    }
                }
                return;
            }
            // The HyPlugin payload is {"tagname": tag, "call_from": "refresh_nav_bar"}. org.json
            // removes a key whose value is put as null, so "param" is never present, and "tagname"
            // is left out when the tag is null.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tagname", tagName);
                jsonObject.put("call_from", "refresh_nav_bar");
                jsonObject.put("param", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            plugin.callBackToH5("c_global_onNavigatorClick", jsonObject);
        }
    };
    /**
     * Maps a view id to whether that view's padding has already been doubled. Shown code only ever
     * stores TRUE, so the long conditions that test it reduce to "this id has no entry yet".
     * Entries are never removed, so each view is padded at most once per plugin instance.
     */
    Map<Integer, Boolean> paddingRecord = new HashMap<>();
    /**
     * Completes remote icon loads for showImageButtonWithItem. A non-empty URL with a drawable
     * shows that drawable fit-centered. Otherwise the cache entry for the URL is dropped, a
     * placeholder bitmap is loaded and then tinted like a bundled icon. Both paths may double the
     * view's padding once.
     */
    public CtripImageLoadingListener ctripImageLoadingListenerForHybrid = new CtripImageLoadingListener() {
        @Override
        public void onLoadingComplete(String url, ImageView imageView, Drawable drawable, CtripImageInfo imageInfo) {
            if (imageView == null) {
                return;
            }
            Map<Integer, Boolean> paddingRecord = H5NavBarPlugin.this.paddingRecord;
            if (!StringUtil.emptyOrNull(url) && drawable != null) {
                // Small remote icons get their padding doubled once per view
                if ((paddingRecord.size() == 0 || paddingRecord.size() > 0
                        && (paddingRecord.get(imageView.getId()) != null
                        && !paddingRecord.get(imageView.getId()).booleanValue()
                        || paddingRecord.get(imageView.getId()) == null)) && imageInfo.getWidth() <= 38) {
                    LogUtil.d("WW", "remote Drawable width = 44 imageView.getPaddingLeft() = " + imageView.getPaddingLeft());
                    // Example: a 36 px wide icon in a view whose left padding is 6 px gets 12 px
                    // on all four sides. When the left padding is 0, the right padding is doubled
                    // instead. If both are 0 the padding stays 0, yet the id is still recorded.
                    int padding = imageView.getPaddingLeft() * 2;
                    if (padding == 0) {
                        padding = imageView.getPaddingRight() * 2;
                    }
                    imageView.setPadding(padding, padding, padding, padding);
                    paddingRecord.put(imageView.getId(), Boolean.TRUE);
                }
                imageView.setVisibility(View.VISIBLE);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageDrawable(drawable);
            } else {
                cleanMemByUrl(url);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                BitmapDrawable bitmapDrawable = (BitmapDrawable) H5NavBarPlugin.this.mContext.getResources()
                        .getDrawable(hasLoadingImg() ? mDefStateRes : DrawableResources.common_pic_loading_s);
                if (bitmapDrawable != null) {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if ((paddingRecord.size() == 0 || paddingRecord.size() > 0
                            && (paddingRecord.get(imageView.getId()) != null
                            && !paddingRecord.get(imageView.getId()).booleanValue()
                            || paddingRecord.get(imageView.getId()) == null)) && bitmap != null
                            && bitmap.getWidth() <= 38) {
                        LogUtil.d("WW",
                                "remote Drawable width = 44 imageView.getPaddingLeft() = " + imageView.getPaddingLeft());
                        int padding = imageView.getPaddingLeft() * 2;
                        if (padding == 0) {
                            padding = imageView.getPaddingRight() * 2;
                        }
                        imageView.setPadding(padding, padding, padding, padding);
                        paddingRecord.put(imageView.getId(), Boolean.TRUE);
                    }
                }
                // With a null item, showDrawableWithTintColorIfNeed tints the placeholder with the
                // bar's icon color, provided a fragment exists.
                H5NavBarPlugin.showDrawableWithTintOf(H5NavBarPlugin.this, null, bitmapDrawable, imageView);
            }
        }
    };

    public H5NavBarPlugin() {
    }

    public static Boolean getIsHyplugin(H5NavBarPlugin h5NavBarPlugin) {
        return h5NavBarPlugin.isHyplugin;
    }

    public static NavBarItem getLeftBtnItem(H5NavBarPlugin h5NavBarPlugin) {
        return h5NavBarPlugin.leftBtnItem;
    }

    public static void setTransparentTitleBar(H5NavBarPlugin h5NavBarPlugin, boolean transparent) {
        h5NavBarPlugin.isTransparentTitleBar = transparent;
    }

    /**
     * Logs the c_titlebar_main action with the key "plantform" set to "Hybrid" and the given type.
     * The callers pass "maintitle" for center taps.
     */
    private void centerViewInvokeLog(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("plantform", "Hybrid");
        map.put("type", type);
        UBTLogUtil.logAction("c_titlebar_main", map);
    }

    /**
     * Normalizes an item color from the page for the current bar. An empty color, or a null bar,
     * gives "". A color equal to the bar background is kept. A blue bar forces "#ffffff". White
     * and gray bars keep "#099dfe" and turn anything else into "#333333". Any other bar, such as
     * transparent, gives "". Example: on a white bar, "#ff0000" becomes "#333333"; on a blue bar
     * it becomes "#ffffff".
     */
    private static String checkButtonColor(H5TitleBarEnum h5TitleBarEnum, String color) {
        String result = "";
        if (!StringUtil.isEmpty(color)) {
            if (h5TitleBarEnum == null) {
                return result;
            }
            // The background comparison goes through parseColor, so an unparsable color counts as
            // 0 and matches only a bar whose background color is 0.
            if (h5TitleBarEnum.getBackgroundColor() == parseColor(color)) {
                return color;
            }
            if (h5TitleBarEnum == H5TitleBarEnum.BLUE_TITLE_BAR) {
                result = "#ffffff";
            } else {
                if (h5TitleBarEnum == H5TitleBarEnum.GRAY_TITLE_BAR) {
                    if (!StringUtil.equals(color, "#099dfe")) {
                        color = "#333333";
                    }
                } else if (h5TitleBarEnum != H5TitleBarEnum.WHITE_TITLE_BAR) {
                    return result;
                } else {
                    if (!StringUtil.equals(color, "#099dfe")) {
                        color = "#333333";
                    }
                }
                result = color;
            }
        }
        return result;
    }

    /**
     * The first more_home item, matched ignoring case, decides: the home entry shows unless that
     * item is disabled. A null list, or one with no such item, gives true.
     */
    public static boolean checkShowHomeNavItem(ArrayList<NavBarItem> arrayList) {
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                NavBarItem navBarItem = arrayList.get(i);
                if (navBarItem != null && "more_home".equalsIgnoreCase(navBarItem.tagName)) {
                    return !navBarItem.isDisable;
                }
            }
        }
        return true;
    }

    public static void setShowRoundelForTransparent(H5NavBarPlugin h5NavBarPlugin, boolean show) {
        h5NavBarPlugin.showRoundelForTransparent = show;
    }

    public static void logCenterView(H5NavBarPlugin h5NavBarPlugin, String type) {
        h5NavBarPlugin.centerViewInvokeLog(type);
    }

    public static Map getSidebarLogParamsOf(H5NavBarPlugin h5NavBarPlugin) {
        return h5NavBarPlugin.getSidebarLogParams();
    }

    /**
     * Builds a new list and leaves the input untouched. It drops more_home, more_message_center
     * (exact case) and disabled items, and a null input gives an empty list.
     * refreshLeftMoreNavbarItem applies the same filter in place instead.
     */
    public static ArrayList<NavBarItem> filterHomeAndMessageCenterMenu(ArrayList<NavBarItem> arrayList) {
        ArrayList<NavBarItem> filtered = new ArrayList<>();
        if (arrayList != null) {
            for (NavBarItem navBarItem : arrayList) {
                if (!"more_home".equals(navBarItem.tagName) && !"more_message_center".equals(navBarItem.tagName) && !navBarItem.isDisable) {
                    filtered.add(navBarItem);
                }
            }
        }
        return filtered;
    }

    /**
     * White and gray bars give #0086F6 when the item asks for either blue and #333333 otherwise. A
     * blue bar gives -1, opaque white as an Android color int. Any other bar gives fallbackColor.
     * Because checkButtonColor already rewrote item colors, on white and gray bars item.color is
     * usually "", "#099dfe" or "#333333".
     */
    private int formatIconColor(H5TitleBarEnum h5TitleBarEnum, NavBarItem navBarItem, int fallbackColor) {
        boolean asksForBlue = navBarItem != null && (StringUtil.equals("#099dfe", navBarItem.color) || StringUtil.equals("#0086F6", navBarItem.color));
        if (H5TitleBarEnum.WHITE_TITLE_BAR == h5TitleBarEnum || H5TitleBarEnum.GRAY_TITLE_BAR == h5TitleBarEnum) {
            return asksForBlue ? parseColor("#0086F6") : parseColor("#333333");
        }
        return H5TitleBarEnum.BLUE_TITLE_BAR == h5TitleBarEnum ? -1 : fallbackColor;
    }

    public static void setViewGone(H5NavBarPlugin h5NavBarPlugin, View view) {
        h5NavBarPlugin.goneView(view);
    }

    /**
     * An empty name gives -1. Otherwise the lookup is logged as a dev trace and the id of a
     * drawable with that name in the app package is returned. getIdentifier gives 0 when no such
     * drawable exists, so callers test imageResId > 0 and treat both -1 and 0 as no image.
     */
    public static int getResourceIdByName(String name) {
        if (StringUtil.emptyOrNull(name)) {
            return -1;
        }
        Context context = FoundationContextHolder.context;
        if (name != null) {
            Map map = new HashMap<>();
            map.put("name", name);
            map.put("from", "H5NavBarPlugin_getResourceIdByName");
            UBTLogUtil.logDevTrace("base_rn_call_method", map);
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Always sets platform to "hybrid". moduleName and pageInfo are added only when
     * PackageFilePath finds a sandbox name for the current URL, and an empty URL is used when
     * there is no fragment. The returned HashMap is mutable, and the message box callback adds its
     * own tagName to it before logging.
     */
    private Map<String, Object> getSidebarLogParams() {
        String currentUrl;
        Map<String, Object> hashMap = new HashMap<>();
        H5Fragment h5Fragment = this.h5Fragment;
        if (h5Fragment != null) {
            currentUrl = h5Fragment.getCurrentUrl();
        } else {
            currentUrl = "";
        }
        String sandboxNameByPageURL = PackageFilePath.getSandboxNameByPageURL(currentUrl);
        if (!StringUtil.emptyOrNull(sandboxNameByPageURL)) {
            hashMap.put("moduleName", sandboxNameByPageURL);
            hashMap.put("pageInfo", PackageFilePath.getRelativeFilePath(currentUrl));
        }
        hashMap.put("platform", "hybrid");
        return hashMap;
    }

    private SpannableStringBuilder getSpannableString(String title, String subTitle, int titleStyle, int subTitleStyle) {
        Context context = this.mContext;
        if (context != null) {
            return new CtripSpannableUtil(context).getSpannableString(title, subTitle, titleStyle, subTitleStyle);
        }
        return new SpannableStringBuilder("");
    }

    /**
     * Null-tolerant GONE, which removes the view from layout. hideView below uses INVISIBLE, which
     * keeps its space. That matters for RelativeLayout rules such as LEFT_OF that point at another
     * button's id.
     */
    private void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewHidden(H5NavBarPlugin h5NavBarPlugin, View view) {
        h5NavBarPlugin.hideView(view);
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void logLeftBackView(H5NavBarPlugin h5NavBarPlugin) {
        h5NavBarPlugin.leftBackViewInvokeLog();
    }

    /**
     * Binds the transparent title bar's views once and attaches clickListener to the tappable
     * ones. It runs on every checkNavbarItems call, and each run sets the transparent title view
     * to GONE and hides all three roundels. It reads h5Fragment.getView() without checking it, so
     * it may only run after checkNavbarItems has checked both.
     */
    private void initTransparentTitlebar() {
        if (this.mTransparentTitleView == null) {
            this.mTransparentTitleView = (ViewGroup) this.h5Fragment.getView().findViewById(ViewIds.h5container_transparent_titleview);
        }
        goneView(this.mTransparentTitleView);
        if (this.mTransparentCtripMessageBox == null) {
            this.mTransparentCtripMessageBox = (CtripMessageBox) this.mTransparentTitleView.findViewById(ViewIds.ctrip_message_box);
            this.mTransparentCtripMessageBox.setVisibility(View.INVISIBLE);
            this.mTransparentCtripMessageBox.setOnClickListener(this.clickListener);
        }
        if (this.mCommonTransparentTitleviewBtnLeft == null) {
            this.mCommonTransparentTitleviewBtnLeft = (ImageView) this.mTransparentTitleView.findViewById(ViewIds.common_titleview_btn_left);
            this.mCommonTransparentTitleviewBtnLeft.setOnClickListener(this.clickListener);
        }
        if (this.mCommonTransparentTitleviewBtnLeftIconfont == null) {
            this.mCommonTransparentTitleviewBtnLeftIconfont = (IconFontView) this.mTransparentTitleView.findViewById(ViewIds.common_titleview_btn_left_iconfont);
            this.mCommonTransparentTitleviewBtnLeftIconfont.setOnClickListener(this.clickListener);
        }
        if (this.mRightTransparentButton1 == null) {
            this.mRightTransparentButton1 = (ImageView) this.mTransparentTitleView.findViewById(ViewIds.common_titleview_btn_right1);
            this.mRightTransparentButton1.setOnClickListener(this.clickListener);
        }
        if (this.mRightTransparentButton2 == null) {
            this.mRightTransparentButton2 = (ImageView) this.mTransparentTitleView.findViewById(ViewIds.common_titleview_btn_right2);
            this.mRightTransparentButton2.setVisibility(View.INVISIBLE);
            this.mRightTransparentButton2.setOnClickListener(this.clickListener);
        }
        if (this.mRightTransparentButton1Iconfont == null) {
            this.mRightTransparentButton1Iconfont = (IconFontView) this.mTransparentTitleView.findViewById(ViewIds.common_titleview_btn_right1_iconfont);
            this.mRightTransparentButton1Iconfont.setOnClickListener(this.clickListener);
        }
        if (this.mRightTransparentButton2Iconfont == null) {
            this.mRightTransparentButton2Iconfont = (IconFontView) this.mTransparentTitleView.findViewById(ViewIds.common_titleview_btn_right2_iconfont);
            this.mRightTransparentButton2Iconfont.setOnClickListener(this.clickListener);
        }
        if (this.mLeftRoundelForTransparent == null) {
            this.mLeftRoundelForTransparent = this.mTransparentTitleView.findViewById(ViewIds.left_roundel_for_transparent);
        }
        hideView(this.mLeftRoundelForTransparent);
        if (this.mRight1RoundelForTransparent == null) {
            this.mRight1RoundelForTransparent = this.mTransparentTitleView.findViewById(ViewIds.right1_roundel_for_transparent);
        }
        hideView(this.mRight1RoundelForTransparent);
        if (this.mRight2RoundelForTransparent == null) {
            this.mRight2RoundelForTransparent = this.mTransparentTitleView.findViewById(ViewIds.right2_roundel_for_transparent);
        }
        hideView(this.mRight2RoundelForTransparent);
        // Index 0 is the badge of right button 1 and index 1 the badge of right button 2, the same
        // layout as mbadgeNums.
        if (this.mTransparentBadgeNums == null) {
            this.mTransparentBadgeNums = new TextView[2];
            this.mTransparentBadgeNums[0] = (TextView) this.mTransparentTitleView.findViewById(ViewIds.ibadge_img_right1);
            this.mTransparentBadgeNums[1] = (TextView) this.mTransparentTitleView.findViewById(ViewIds.ibadge_img_right2);
        }
    }

    /**
     * Sets the view to 18 dip unless its size already equals 18 dip in pixels, so the measurement
     * is always taken at 18 dip. Returns true when the text's width reaches or passes the limit.
     * The size change stays on the view, and setTitleText then picks the final size.
     */
    private boolean isOverTextView(String text, TextView textView, int width) {
        if (textView.getTextSize() != DeviceUtil.getPixelFromDip(18.0f)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        }
        return ((int) textView.getPaint().measureText(text.toString())) >= width;
    }

    public static void performTabClick(H5NavBarPlugin h5NavBarPlugin, String tagName) {
        h5NavBarPlugin.performTabButtonClick(tagName);
    }

    public static void refreshCenter(H5NavBarPlugin h5NavBarPlugin, NavBarItem navBarItem) {
        h5NavBarPlugin.refreshCenterButton(navBarItem);
    }

    public static void refreshLeftMoreNavbar(H5NavBarPlugin h5NavBarPlugin, ArrayList arrayList, boolean showHomeItem, NavBarItem navBarItem) {
        h5NavBarPlugin.refreshLeftMoreNavbarItem(arrayList, showHomeItem, navBarItem);
    }

    private void leftBackViewInvokeLog() {
        Map<String, Object> map = new HashMap<>();
        map.put("plantform", "Hybrid");
        UBTLogUtil.logAction("c_back", map);
    }

    public static void refreshLeftNavbar(H5NavBarPlugin h5NavBarPlugin, ArrayList arrayList) {
        h5NavBarPlugin.refreshLeftNavbarItem(arrayList);
    }

    public static void refreshRightNavbar(H5NavBarPlugin h5NavBarPlugin, ArrayList arrayList) {
        h5NavBarPlugin.refreshRightNavbarItem(arrayList);
    }

    public static void logRightView(H5NavBarPlugin h5NavBarPlugin, String action) {
        h5NavBarPlugin.rightViewInvokeLog(action);
    }

    public static void setTitleTextOf(H5NavBarPlugin h5NavBarPlugin, CharSequence charSequence) {
        h5NavBarPlugin.setTitleText(charSequence);
    }

    /**
     * Only the exact value "black" maps to #333333. Anything else, including an empty value, gives
     * 0, which refresh passes on as the tab indicator line color.
     */
    private static int parseCenterTabsLineColor(String value) {
        int color = 0;
        if (!StringUtil.isEmpty(value)) {
            try {
                if ("black".equals(value)) {
                    color = Color.parseColor("#333333");
                }
            } catch (Exception unused) {
            }
        }
        return color;
    }

    /**
     * Returns 0 for an empty color or one that Color.parseColor rejects. Callers use 0 to mean
     * unset and then fall back to a bar color, so a color that parses to 0, such as "#00000000",
     * is treated the same as a missing one.
     */
    private static int parseColor(String color) {
        if (!StringUtil.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (Exception unused) {
            }
        }
        return 0;
    }

    /**
     * Used by both center tab controls: the selected tab's tag name goes to the page with no data.
     */
    private void performTabButtonClick(String tagName) {
        callBackToH5(tagName, (JSONObject) null);
    }

    public static void showDrawableWithTintOf(H5NavBarPlugin h5NavBarPlugin, NavBarItem navBarItem, Drawable drawable, ImageView imageView) {
        h5NavBarPlugin.showDrawableWithTintColorIfNeed(navBarItem, drawable, imageView);
    }

    public static void sideToolBoxCallbackOf(H5NavBarPlugin h5NavBarPlugin, String tagName, String entranceName) {
        h5NavBarPlugin.sideToolBoxCallback(tagName, entranceName);
    }

    /**
     * Does nothing without a fragment. White and gray bars color the normal back glyph #0086F6 or
     * #333333, depending on whether the item asks for blue. Blue bars use white. The transparent
     * bar's own glyph is set to white. The normal glyph is then made visible, and the transparent
     * glyph and its roundel only in transparent mode.
     */
    private void refreshBackBtn(NavBarItem navBarItem) {
        boolean asksForBlue;
        if (this.h5Fragment != null) {
            if (navBarItem != null && (StringUtil.equals("#099dfe", navBarItem.color) || StringUtil.equals("#0086F6", navBarItem.color))) {
                asksForBlue = true;
            } else {
                asksForBlue = false;
            }
            if (H5TitleBarEnum.WHITE_TITLE_BAR == this.h5Fragment.getTitleBarEnum()) {
                this.mCommonTitleviewBtnLeftIconfont.setTextColor(asksForBlue ? parseColor("#0086F6") : parseColor("#333333"));
            } else if (H5TitleBarEnum.GRAY_TITLE_BAR == this.h5Fragment.getTitleBarEnum()) {
                this.mCommonTitleviewBtnLeftIconfont.setTextColor(asksForBlue ? parseColor("#0086F6") : parseColor("#333333"));
            } else if (H5TitleBarEnum.TRANSPARENT_TITLE_BAR == this.h5Fragment.getTitleBarEnum()) {
                this.mCommonTransparentTitleviewBtnLeftIconfont.setTextColor(-1);
            } else if (H5TitleBarEnum.BLUE_TITLE_BAR == this.h5Fragment.getTitleBarEnum()) {
                this.mCommonTitleviewBtnLeftIconfont.setTextColor(-1);
            }
            // If the item color parses to the bar's background color, the normal glyph gets color
            // 0, fully transparent, which overrides the color chosen above.
            if (navBarItem != null && this.h5Fragment.getTitleBarEnum().getBackgroundColor() == parseColor(navBarItem.color)) {
                this.mCommonTitleviewBtnLeftIconfont.setTextColor(0);
            }
            this.mCommonTitleviewBtnLeftIconfont.setVisibility(View.VISIBLE);
            if (this.isTransparentTitleBar) {
                this.mCommonTransparentTitleviewBtnLeftIconfont.setVisibility(View.VISIBLE);
                if (this.showRoundelForTransparent) {
                    this.mLeftRoundelForTransparent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Without a subtitle the plain title is set, plus an optional image in mCenterImageView that
     * gets the tap listener only if it became visible. With a subtitle, title, subtitle, image id
     * and color go into one spanned string. Either way the segment control is hidden, the title
     * text is shown and made tappable, and centerBtnItem is stored for clickListener.
     */
    private void refreshCenterButton(NavBarItem navBarItem) {
        if (navBarItem == null) {
            return;
        }
        if (StringUtil.emptyOrNull(navBarItem.subtitle)) {
            setTitleText(navBarItem.title);
            showImageButtonWithItem(navBarItem, this.mCenterImageView);
            if (this.mCenterImageView.getVisibility() == View.VISIBLE) {
                this.mCenterImageView.setOnClickListener(this.clickListener);
            }
        } else {
            setTextTitleSizeWithImage(navBarItem.title, navBarItem.subtitle, navBarItem.imageResId, navBarItem.color);
        }
        this.centerBtnItem = navBarItem;
        this.mCenterGroupTab.setVisibility(View.INVISIBLE);
        H5Fragment h5Fragment = this.h5Fragment;
        if (h5Fragment != null) {
            h5Fragment.titleTextView.setVisibility(View.VISIBLE);
            this.h5Fragment.titleTextView.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Removes home, message-center and disabled entries from the caller's list in place, then
     * shows the matching message box in More mode where right slot 2 would be and hides slot 2's
     * views. Nothing is shown if the box for the current bar was never bound.
     */
    private void refreshLeftMoreNavbarItem(ArrayList<NavBarItem> arrayList, boolean showHomeItem, NavBarItem navBarItem) {
        if (arrayList != null) {
            Iterator<NavBarItem> it = arrayList.iterator();
            while (it.hasNext()) {
                NavBarItem next = it.next();
                if ("more_home".equals(next.tagName) || "more_message_center".equals(next.tagName) || next.isDisable) {
                    it.remove();
                }
            }
        }
        if (this.isTransparentTitleBar) {
            if (this.mTransparentCtripMessageBox != null) {
                hideView(this.mRightTransparentButton2);
                hideView(this.mRightTransparentButton2Iconfont);
                refreshMessagebox(this.mTransparentCtripMessageBox, arrayList, showHomeItem, navBarItem);
            }
        } else if (this.mCtripMessageBox != null) {
            hideView(this.mRightButton2);
            hideView(this.mRightButton2Iconfont);
            refreshMessagebox(this.mCtripMessageBox, arrayList, showHomeItem, navBarItem);
        }
    }

    /**
     * Only the first item of the list is used, and a null or empty list changes nothing. A back
     * item only recolors the back glyph and clears the left title. Any other item first tries a
     * glyph or image. If neither appears on the normal bar, a non-empty title is shown as text
     * instead. With neither, the left views keep their previous state.
     */
    private void refreshLeftNavbarItem(ArrayList<NavBarItem> arrayList) {
        if (arrayList != null && arrayList.size() != 0) {
            NavBarItem navBarItem = arrayList.get(0);
            this.leftBtnItem = navBarItem;
            if ("back".equalsIgnoreCase(navBarItem.tagName)) {
                refreshBackBtn(navBarItem);
                this.mLeftTitle.setText("");
                return;
            }
            this.mCommonTitleviewBtnLeft.setOnClickListener(this.clickListener);
            this.mCommonTitleviewBtnLeftIconfont.setOnClickListener(this.clickListener);
            // In transparent mode the result of showIconFontWithItem is ignored, and the back
            // arrow and left title are not touched.
            if (this.isTransparentTitleBar) {
                if (this.showRoundelForTransparent) {
                    this.mLeftRoundelForTransparent.setVisibility(View.VISIBLE);
                }
                showIconFontWithItem(navBarItem, this.mCommonTransparentTitleviewBtnLeft, this.mCommonTransparentTitleviewBtnLeftIconfont);
            } else if (showIconFontWithItem(navBarItem, this.mCommonTitleviewBtnLeft, this.mCommonTitleviewBtnLeftIconfont)) {
                this.mLeftBtnBackArrow.setVisibility(View.GONE);
                this.mLeftTitle.setText("");
            } else if (!TextUtils.isEmpty(navBarItem.title)) {
                this.mLeftTitle.setText(navBarItem.title);
                // Text colors mirror refreshBackBtn: #0086F6 or #333333 on white and gray bars,
                // white on blue bars. Other bars keep the existing color.
                boolean asksForBlue = StringUtil.equals("#099dfe", navBarItem.color) || StringUtil.equals("#0086F6", navBarItem.color);
                H5Fragment h5Fragment = this.h5Fragment;
                if (h5Fragment != null) {
                    if (H5TitleBarEnum.WHITE_TITLE_BAR == h5Fragment.getTitleBarEnum()) {
                        this.mLeftTitle.setTextColor(asksForBlue ? parseColor("#0086F6") : parseColor("#333333"));
                    } else if (H5TitleBarEnum.GRAY_TITLE_BAR == this.h5Fragment.getTitleBarEnum()) {
                        this.mLeftTitle.setTextColor(asksForBlue ? parseColor("#0086F6") : parseColor("#333333"));
                    } else if (H5TitleBarEnum.BLUE_TITLE_BAR == this.h5Fragment.getTitleBarEnum()) {
                        this.mLeftTitle.setTextColor(-1);
                    }
                }
                this.mLeftBtnBackArrow.setVisibility(View.GONE);
                this.mCommonTitleviewBtnLeftIconfont.setVisibility(View.GONE);
                // The image view is kept as a pressed-state background for the text label, using a
                // selector drawable, while the glyph and the back arrow are hidden.
                this.mCommonTitleviewBtnLeft.setImageResource(DrawableResources.common_btn_title_left_bg_selector);
                this.mLeftTitle.setOnClickListener(this.clickListener);
            }
        }
    }

    /**
     * Starts the box in More mode with the menu list. A tapped menu item logs
     * c_sidebar_item_tagname with the sidebar params plus the tag name, then sends the tag to the
     * page with an empty JSON object. The icon color is the item color when it parses to non-zero,
     * otherwise the bar's icon color. It is set only when a fragment exists.
     */
    private void refreshMessagebox(CtripMessageBox ctripMessageBox, ArrayList<NavBarItem> arrayList, boolean showHomeItem, NavBarItem navBarItem) {
        int iconColor = 0;
        ctripMessageBox.setVisibility(View.VISIBLE);
        ctripMessageBox.initBox(this.h5Activity, CtripMessageBox.MessageBoxType.More, "BizTech", arrayList, new CtripSideBar.SideItemClickEvent() {
            @Override
            public void navigateTo(String tagName) {
                Map sidebarLogParams = H5NavBarPlugin.getSidebarLogParamsOf(H5NavBarPlugin.this);
                sidebarLogParams.put("tagName", tagName);
                UBTLogUtil.logDevTrace("c_sidebar_item_tagname", sidebarLogParams);
                H5NavBarPlugin.this.callBackToH5(tagName, new JSONObject());
            }
        });
        if (this.h5Fragment != null) {
            if (navBarItem != null && !StringUtil.isEmpty(navBarItem.color)) {
                iconColor = parseColor(navBarItem.color);
            }
            ctripMessageBox.setIconColor(iconColor == 0 ? this.h5Fragment.getTitleBarEnum().getIconColor() : iconColor);
        }
        ctripMessageBox.showHomeItem(showHomeItem);
        ctripMessageBox.refresh();
    }

    /**
     * Fills the right side from at most two items. An empty or null list hides the right views and
     * returns. A single item goes into slot 2, the outermost slot, with badge index 1. Two items
     * fill slots 1 and 2 in order. Larger lists fall through both branches and change nothing, but
     * refresh trims to two before calling.
     */
    private void refreshRightNavbarItem(ArrayList<NavBarItem> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            hideView(this.mRightTxtBtn1);
            hideView(this.mRightTxtBtn2);
            hideView(this.mRightButton1);
            hideView(this.mRightButton2);
            hideView(this.mCtripMessageBox);
            hideView(this.mCTSideToolBox);
            hideView(this.mRightButton1Iconfont);
            hideView(this.mRightButton2Iconfont);
            hideView(this.mRightTransparentButton1);
            hideView(this.mRightTransparentButton2);
            return;
        }
        int size = arrayList.size();
        if (size == 1) {
            NavBarItem navBarItem = arrayList.get(0);
            // A message_center item, matched ignoring case, becomes a normal-mode message box
            // instead of a button.
            if (arrayList.get(0) != null && "message_center".equalsIgnoreCase(arrayList.get(0).tagName)) {
                if (this.isTransparentTitleBar) {
                    showRightMessageBox(this.mTransparentCtripMessageBox, navBarItem);
                    if (this.showRoundelForTransparent) {
                        this.mRight2RoundelForTransparent.setVisibility(View.VISIBLE);
                    }
                } else {
                    showRightMessageBox(this.mCtripMessageBox, navBarItem);
                }
            } else if (this.isTransparentTitleBar) {
                if (showIconFontWithItem(navBarItem, this.mRightTransparentButton2, this.mRightTransparentButton2Iconfont)) {
                    this.rightImgBtn2Item = navBarItem;
                }
                if (this.showRoundelForTransparent) {
                    this.mRight2RoundelForTransparent.setVisibility(View.VISIBLE);
                }
            } else if (showIconFontWithItem(navBarItem, this.mRightButton2, this.mRightButton2Iconfont)) {
                this.rightImgBtn2Item = navBarItem;
            } else if (!StringUtil.emptyOrNull(navBarItem.title)) {
                this.mRightTxtBtn2.setVisibility(View.VISIBLE);
                this.mRightTxtBtn2.setText(navBarItem.title);
                H5Fragment h5Fragment = this.h5Fragment;
                if (h5Fragment != null) {
                    this.mRightTxtBtn2.setTextColor(h5Fragment.getTitleBarEnum().getTextButtonColor());
                }
                if (!StringUtil.isEmpty(navBarItem.color)) {
                    this.mRightTxtBtn2.setTextColor(parseColor(navBarItem.color));
                }
                this.rightTxtBtnItem2 = navBarItem;
            }
            if (this.isTransparentTitleBar) {
                showRightBadgeNum(navBarItem, this.mTransparentBadgeNums, 1);
            } else {
                showRightBadgeNum(navBarItem, this.mbadgeNums, 1);
            }
        } else if (size == 2) {
            // secondShown starts true and keeps that value when the second item is a message box.
            // firstIsMessageBox ends up true only when the first item is a message box and the
            // second is not. firstShown reports whether slot 1 got a glyph or image, or is true
            // for a message box.
            boolean secondShown = true;
            NavBarItem firstItem = arrayList.get(0);
            NavBarItem secondItem = arrayList.get(1);
            boolean firstIsMessageBox;
            boolean firstShown;
            // The first item is handled like the single-item case, but with slot 1's views and
            // roundel.
            if (firstItem != null && "message_center".equalsIgnoreCase(firstItem.tagName)) {
                if (this.isTransparentTitleBar) {
                    showRightMessageBox(this.mTransparentCtripMessageBox, firstItem);
                    if (this.showRoundelForTransparent) {
                        this.mRight1RoundelForTransparent.setVisibility(View.VISIBLE);
                    }
                } else {
                    showRightMessageBox(this.mCtripMessageBox, firstItem);
                }
                firstIsMessageBox = true;
                firstShown = true;
            } else {
                if (this.isTransparentTitleBar) {
                    firstShown = showIconFontWithItem(firstItem, this.mRightTransparentButton1, this.mRightTransparentButton1Iconfont);
                    if (firstShown) {
                        this.rightImgBtn1Item = firstItem;
                    }
                    if (this.showRoundelForTransparent) {
                        this.mRight1RoundelForTransparent.setVisibility(View.VISIBLE);
                    }
                } else {
                    firstShown = showIconFontWithItem(firstItem, this.mRightButton1, this.mRightButton1Iconfont);
                    if (firstShown) {
                        this.rightImgBtn1Item = firstItem;
                    } else if (!StringUtil.emptyOrNull(firstItem.title)) {
                        this.mRightTxtBtn1.setVisibility(View.VISIBLE);
                        this.mRightTxtBtn1.setText(firstItem.title);
                        H5Fragment h5Fragment2 = this.h5Fragment;
                        if (h5Fragment2 != null) {
                            this.mRightTxtBtn1.setTextColor(h5Fragment2.getTitleBarEnum().getTextButtonColor());
                            // A text first item sets the color of both text buttons. If the second
                            // item also ends up as text, its own branch below replaces the second
                            // button's color.
                            this.mRightTxtBtn2.setTextColor(this.h5Fragment.getTitleBarEnum().getTextButtonColor());
                        }
                        if (!StringUtil.isEmpty(firstItem.color)) {
                            this.mRightTxtBtn1.setTextColor(parseColor(firstItem.color));
                            this.mRightTxtBtn2.setTextColor(parseColor(firstItem.color));
                        }
                        this.rightTxtBtnItem1 = firstItem;
                    }
                }
                firstIsMessageBox = false;
            }
            // The second item is handled like the single-item case with slot 2's views.
            if (secondItem != null && "message_center".equalsIgnoreCase(secondItem.tagName)) {
                if (this.isTransparentTitleBar) {
                    showRightMessageBox(this.mTransparentCtripMessageBox, secondItem);
                    if (this.showRoundelForTransparent) {
                        this.mRight2RoundelForTransparent.setVisibility(View.VISIBLE);
                    }
                } else {
                    showRightMessageBox(this.mCtripMessageBox, secondItem);
                }
                if (firstIsMessageBox) {
                    firstIsMessageBox = false;
                }
            } else if (this.isTransparentTitleBar) {
                firstShown = showIconFontWithItem(secondItem, this.mRightTransparentButton2, this.mRightTransparentButton2Iconfont);
                if (firstShown) {
                    this.rightImgBtn2Item = secondItem;
                }
                if (this.showRoundelForTransparent) {
                    this.mRight2RoundelForTransparent.setVisibility(View.VISIBLE);
                }
                secondShown = false;
            } else {
                secondShown = showIconFontWithItem(secondItem, this.mRightButton2, this.mRightButton2Iconfont);
                if (secondShown) {
                    this.rightImgBtn2Item = secondItem;
                } else if (!StringUtil.emptyOrNull(secondItem.title)) {
                    this.mRightTxtBtn2.setVisibility(View.VISIBLE);
                    this.mRightTxtBtn2.setText(secondItem.title);
                    H5Fragment h5Fragment3 = this.h5Fragment;
                    if (h5Fragment3 != null) {
                        this.mRightTxtBtn2.setTextColor(h5Fragment3.getTitleBarEnum().getTextButtonColor());
                    }
                    if (!StringUtil.isEmpty(secondItem.color)) {
                        this.mRightTxtBtn2.setTextColor(parseColor(secondItem.color));
                    }
                    this.rightTxtBtnItem2 = secondItem;
                }
            }
            // Place the first view to the left of the second right button
            if (firstIsMessageBox && secondShown) {
                // The message box is moved only when the second slot is shown.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Example: first item message_center, second item share with a glyph code. The
                // message box gets new params that place it left of right button 2 and center it
                // vertically.
                layoutParams.addRule(RelativeLayout.LEFT_OF, ViewIds.common_titleview_btn_right2);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                if (this.isTransparentTitleBar) {
                    this.mTransparentCtripMessageBox.setLayoutParams(layoutParams);
                } else {
                    this.mCtripMessageBox.setLayoutParams(layoutParams);
                }
            } else if (secondShown && !firstShown) {
                // If the second slot is shown and firstShown is false, the first text button gets
                // the same left-of-button-2, vertically centered layout.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.LEFT_OF, ViewIds.common_titleview_btn_right2);
                layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                this.mRightTxtBtn1.setLayoutParams(layoutParams2);
            }
            // Badges follow list order, so item 0 uses index 0 and item 1 uses index 1. The array
            // for the current bar must already be bound, which checkNavbarItems does.
            if (this.isTransparentTitleBar) {
                for (int i = 0; i < size; i++) {
                    showRightBadgeNum(arrayList.get(i), this.mTransparentBadgeNums, i);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    showRightBadgeNum(arrayList.get(i), this.mbadgeNums, i);
                }
            }
        }
    }

    /**
     * Logs the c_finish action with "plantform" set to "Hybrid" and the slot code chosen in
     * clickListener.
     */
    private void rightViewInvokeLog(String action) {
        Map<String, Object> map = new HashMap<>();
        map.put("plantform", "Hybrid");
        map.put("action", action);
        UBTLogUtil.logAction("c_finish", map);
    }

    public static void logTitleView(H5NavBarPlugin h5NavBarPlugin, String main) {
        h5NavBarPlugin.titleViewInvokeLog(main);
    }

    private void setIconSize(View view, int widthDip, int heightDip) {
        if (view != null) {
            view.getLayoutParams().width = DeviceInfoUtil.getPixelFromDip(widthDip);
            view.getLayoutParams().height = DeviceInfoUtil.getPixelFromDip(heightDip);
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    /**
     * The title may use the screen width minus 70dp on each side. Example: 1080 px at density 3
     * gives 1080 - 2*210 = 660 px. A title that would reach that width at 18 dip drops to 14 dip.
     * In aging accessible mode the size is left as it is.
     */
    private void setTitleText(CharSequence charSequence) {
        if (charSequence == null) {
            return;
        }
        DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
        int maxWidth = displayMetrics.widthPixels - DeviceInfoUtil.getPixelFromDip(displayMetrics, 70.0f) * 2;
        H5Fragment h5Fragment = this.h5Fragment;
        TextView textView;
        if (h5Fragment != null) {
            textView = h5Fragment.titleTextView;
        } else {
            textView = null;
        }
        if (textView != null) {
            if (!FoundationLibConfig.getBaseInfoProvider().getAgingAccessibleMode()) {
                if (isOverTextView(charSequence.toString(), textView, maxWidth)) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                }
            }
            textView.setGravity(Gravity.CENTER);
            textView.setText(charSequence);
            H5Fragment h5Fragment2 = this.h5Fragment;
            if (h5Fragment2 != null) {
                // The title color always comes from the current bar enum, not from any item color.
                textView.setTextColor(h5Fragment2.getTitleBarEnum().getTitleColor());
            }
        }
    }

    /**
     * The color comes from the item when it parses to non-zero, otherwise from the bar's icon
     * color. It is applied as a MULTIPLY filter, and no filter is set without a fragment. Example
     * with #0086F6: a white pixel becomes #0086F6, a mid-gray 0x80 pixel becomes about #00437B,
     * and black stays black. The drawable is then shown fit-centered.
     */
    private void showDrawableWithTintColorIfNeed(NavBarItem navBarItem, Drawable drawable, ImageView imageView) {
        int color;
        if (navBarItem != null && !StringUtil.isEmpty(navBarItem.color)) {
            color = parseColor(navBarItem.color);
        } else {
            color = 0;
        }
        if (this.h5Fragment != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(color == 0 ? this.h5Fragment.getTitleBarEnum().getIconColor() : color, PorterDuff.Mode.MULTIPLY));
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Returns true when something was shown. The glyph route needs an iconfontCode and a bound
     * IconFontView. Otherwise the glyph view is set GONE and the image route decides. Glyph color
     * comes from formatIconColor with the bar's icon color as fallback, and is set only when a
     * fragment exists.
     */
    private boolean showIconFontWithItem(NavBarItem navBarItem, ImageView imageView, IconFontView iconFontView) {
        boolean shown;
        if (navBarItem != null && iconFontView != null && !StringUtil.emptyOrNull(navBarItem.iconfontCode)) {
            iconFontView.setVisibility(View.VISIBLE);
            shown = true;
            // Two-line glyph: the code followed by a text that must contain a newline, as the
            // texts from updateImagesByTagName do. Example: a one-char code plus "\n" and two
            // chars makes 4 chars. indexOf gives 1, so [0,1) is sized 20 dp and [2,4) 10 dp. 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE, and 6 dp of padding surrounds the glyph.
            if (!StringUtil.emptyOrNull(navBarItem.iconfontText)) {
                int pixelFromDip = DeviceInfoUtil.getPixelFromDip(6.0f);
                iconFontView.setPadding(pixelFromDip, pixelFromDip, pixelFromDip, pixelFromDip);
                String iconText = navBarItem.iconfontCode + navBarItem.iconfontText;
                int indexOf = iconText.indexOf("\n");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(iconText);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DeviceUtil.getPixelFromDip(20.0f)), 0, indexOf, 33);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DeviceUtil.getPixelFromDip(10.0f)), indexOf + 1, iconText.length(), 33);
                iconFontView.setText(spannableStringBuilder);
                iconFontView.setLineSpacing(2.0f, 1.0f);
            } else {
                iconFontView.setCode(navBarItem.iconfontCode);
            }
            H5Fragment h5Fragment = this.h5Fragment;
            if (h5Fragment != null) {
                iconFontView.setTextColor(formatIconColor(h5Fragment.getTitleBarEnum(), navBarItem, this.h5Fragment.getTitleBarEnum().getIconColor()));
            }
        } else {
            if (iconFontView != null) {
                iconFontView.setVisibility(View.GONE);
            }
            shown = showImageButtonWithItem(navBarItem, imageView);
        }
        return shown;
    }

    /**
     * Sources are tried in order: a bundled resource id, then a local file path, then a remote
     * URL. Returns true whenever one of them was started, even though a remote load finishes
     * later. Returns false for a null item or view, when no source is given, or when a local file
     * fails to decode and no URL is left.
     */
    private boolean showImageButtonWithItem(NavBarItem navBarItem, ImageView imageView) {
        boolean shown = false;
        if (navBarItem != null && imageView != null) {
            BitmapDrawable pressedDrawable = null;
            if (navBarItem.imageResId > 0) {
                imageView.setVisibility(View.VISIBLE);
                StateListDrawable stateListDrawable = new StateListDrawable();
                BitmapDrawable normalDrawable;
                if (navBarItem.imageResId > 0) {
                    normalDrawable = (BitmapDrawable) this.mContext.getResources().getDrawable(navBarItem.imageResId);
                    // Only right buttons 1 and 2 get this. When the larger side of the bitmap is
                    // at most 44 px and the view has no record yet, its left padding is doubled.
                    // Example: a 40x36 bitmap in a view with 5 px padding ends with 10 px on every
                    // side.
                    if ((imageView.getId() == ViewIds.common_titleview_btn_right1 || imageView.getId() == ViewIds.common_titleview_btn_right2)
                            && (this.paddingRecord.size() == 0 || this.paddingRecord.size() > 0 && (this.paddingRecord.get(imageView.getId())
                            != null && !this.paddingRecord.get(imageView.getId()).booleanValue()
                            || this.paddingRecord.get(imageView.getId()) == null))) {
                        int max = Math.max(normalDrawable.getBitmap().getHeight(), normalDrawable.getBitmap().getWidth());
                        LogUtil.d("WW", "hybrid Drawable " + navBarItem.imagePath + " height = " + max);
                        LogUtil.d("WW", "native imgView height = " + imageView.getHeight() + " native imgView.getPaddingLeft() = " + imageView.getPaddingLeft());
                        if (max <= 44) {
                            int padding = imageView.getPaddingLeft() * 2;
                            imageView.setPadding(padding, padding, padding, padding);
                            this.paddingRecord.put(imageView.getId(), Boolean.TRUE);
                        }
                    }
                } else {
                    normalDrawable = null;
                }
                // The pressed drawable is added first, because StateListDrawable uses the first
                // entry whose state set matches. The empty state set added after it matches every
                // state.
                if (navBarItem.pressedImageId > 0) {
                    pressedDrawable = (BitmapDrawable) this.mContext.getResources().getDrawable(navBarItem.pressedImageId);
                }
                if (pressedDrawable != null) {
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
                if (normalDrawable != null) {
                    stateListDrawable.addState(new int[0], normalDrawable);
                }
                showDrawableWithTintColorIfNeed(navBarItem, stateListDrawable, imageView);
            } else if (!StringUtil.emptyOrNull(navBarItem.imagePath)) {
                // The path is resolved under the webapp directory by imageAbsolutePath.
                // Drawable.createFromPath gives null when the file cannot be decoded, which sends
                // control to the URL fallback.
                imageView.setVisibility(View.VISIBLE);
                StateListDrawable stateListDrawable2 = new StateListDrawable();
                BitmapDrawable normalDrawable;
                if (!StringUtil.emptyOrNull(navBarItem.imagePath)) {
                    normalDrawable = (BitmapDrawable) Drawable.createFromPath(navBarItem.imageAbsolutePath(navBarItem.imagePath));
                    if (normalDrawable != null && (imageView.getId() == ViewIds.common_titleview_btn_right1
                            || imageView.getId() == ViewIds.common_titleview_btn_right2) && (this.paddingRecord.size() == 0
                            || this.paddingRecord.size() > 0 && (this.paddingRecord.get(imageView.getId()) != null
                            && !this.paddingRecord.get(imageView.getId()).booleanValue() || this.paddingRecord.get(imageView.getId()) == null))) {
                        int max2 = Math.max(normalDrawable.getBitmap().getHeight(), normalDrawable.getBitmap().getWidth());
                        LogUtil.d("WW", "hybrid Drawable " + navBarItem.imagePath + " height = " + max2 + "  imageView.getPaddingLeft() = " + imageView.getPaddingLeft());
                        if (max2 <= 44) {
                            int padding = imageView.getPaddingLeft() * 2;
                            if (padding == 0) {
                                padding = imageView.getPaddingRight() * 2;
                            }
                            imageView.setPadding(padding, padding, padding, padding);
                            this.paddingRecord.put(imageView.getId(), Boolean.TRUE);
                        }
                    }
                } else {
                    normalDrawable = null;
                }
                if (normalDrawable != null) {
                    if (!StringUtil.emptyOrNull(navBarItem.pressedImagePath)) {
                        pressedDrawable = (BitmapDrawable) Drawable.createFromPath(navBarItem.imageAbsolutePath(navBarItem.pressedImagePath));
                    }
                    if (pressedDrawable != null) {
                        stateListDrawable2.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                    }
                    stateListDrawable2.addState(new int[0], normalDrawable);
                    showDrawableWithTintColorIfNeed(navBarItem, stateListDrawable2, imageView);
                } else {
                    // The local file failed and there is no URL, so the slot is made INVISIBLE and
                    // reports false.
                    if (StringUtil.emptyOrNull(navBarItem.httpImageUrl)) {
                        imageView.setVisibility(View.INVISIBLE);
                        return shown;
                    }
                    // Remote fallback after a failed local file. On completion the view is made
                    // visible, and the bitmap's size is passed on to
                    // ctripImageLoadingListenerForHybrid, which applies the image or a
                    // placeholder. Start and failure events are ignored.
                    ImageLoaderHelper.loadImage(navBarItem.httpImageUrl, new ImageLoadListener() {
                        @Override
                        public void onLoadingComplete(String url, ImageView view, Bitmap bitmap) {
                            imageView.setVisibility(View.VISIBLE);
                            CtripImageInfo ctripImageInfo = new CtripImageInfo();
                            if (bitmap != null) {
                                ctripImageInfo.setHeight(bitmap.getHeight());
                                ctripImageInfo.setWidth(bitmap.getWidth());
                            }
                            H5NavBarPlugin.this.ctripImageLoadingListenerForHybrid.onLoadingComplete(url, imageView, new BitmapDrawable(bitmap), ctripImageInfo);
                        }

                        @Override
                        public void onLoadingFailed(String url, ImageView view, Throwable th) {
                        }

                        @Override
                        public void onLoadingStarted(String url, ImageView view) {
                        }
                    });
                }
            } else {
                // No resource id and no local path. Without a URL the method returns false and
                // leaves the view's visibility alone.
                if (StringUtil.emptyOrNull(navBarItem.httpImageUrl)) {
                    return shown;
                }
                ImageLoaderHelper.loadImage(navBarItem.httpImageUrl, new ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String url, ImageView view, Bitmap bitmap) {
                        imageView.setVisibility(View.VISIBLE);
                        CtripImageInfo ctripImageInfo = new CtripImageInfo();
                        if (bitmap != null) {
                            ctripImageInfo.setHeight(bitmap.getHeight());
                            ctripImageInfo.setWidth(bitmap.getWidth());
                        }
                        // When alignSideBox is "1", the padding is first set to a fixed 5 dp. The
                        // forwarding listener may still double it for a view without a record and
                        // an icon at most 38 px wide, for example about 15 px becomes 30 px at
                        // density 3.
                        if ("1".equalsIgnoreCase(navBarItem.alignSideBox)) {
                            View alignView = imageView;
                            if (alignView != null) {
                                alignView.getPaddingLeft();
                                imageView.getPaddingTop();
                                int pixelFromDip = DeviceUtil.getPixelFromDip(5.0f);
                                imageView.setPadding(pixelFromDip, pixelFromDip, pixelFromDip, pixelFromDip);
                            }
                        }
                        H5NavBarPlugin.this.ctripImageLoadingListenerForHybrid.onLoadingComplete(url, imageView, new BitmapDrawable(bitmap), ctripImageInfo);
                    }

                    @Override
                    public void onLoadingFailed(String url, ImageView view, Throwable th) {
                    }

                    @Override
                    public void onLoadingStarted(String url, ImageView view) {
                    }
                });
            }
            // Any branch that reaches here took a source.
            shown = true;
        }
        return shown;
    }

    /**
     * A count above zero is shown as the number, and 100 or more is shown as "...". Zero or a
     * negative count hides the badge with GONE. Examples: 7 shows "7" and 120 shows "...". i must
     * be 0 or 1, the size of the badge arrays.
     */
    private void showRightBadgeNum(NavBarItem navBarItem, TextView[] textViewArr, int i) {
        if (navBarItem.badgeNum > 0) {
            textViewArr[i].setVisibility(View.VISIBLE);
            int badgeNum = navBarItem.badgeNum;
            if (badgeNum >= 100) {
                textViewArr[i].setText("...");
            } else {
                textViewArr[i].setText(String.valueOf(badgeNum));
            }
        } else {
            textViewArr[i].setVisibility(View.GONE);
        }
    }

    /**
     * Shows the box in Normal mode, with no menu list and no item callback. The icon color follows
     * the same item-or-bar rule as refreshMessagebox, but this method reads h5Fragment without
     * checking it, so it needs a fragment.
     */
    private void showRightMessageBox(CtripMessageBox ctripMessageBox, NavBarItem navBarItem) {
        if (ctripMessageBox != null) {
            int iconColor = 0;
            ctripMessageBox.setVisibility(View.VISIBLE);
            ctripMessageBox.initBox(this.h5Activity, CtripMessageBox.MessageBoxType.Normal, "BizTech", null, null);
            if (!StringUtil.isEmpty(navBarItem.color)) {
                iconColor = parseColor(navBarItem.color);
            }
            ctripMessageBox.setIconColor(iconColor == 0 ? this.h5Fragment.getTitleBarEnum().getIconColor() : iconColor);
            ctripMessageBox.refresh();
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty tag sends nothing. Otherwise the page gets the tag with {"entranceName":
     * entranceName}. refresh and showSideToolbox pass their own share tags with the entrance
     * "share".
     */
    private void sideToolBoxCallback(String tagName, String entranceName) {
        if (!TextUtils.isEmpty(tagName)) {
            JSONObject result = new JSONObject();
            try {
                result.put("entranceName", entranceName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBackToH5(tagName, result);
        }
    }

    public static int parseCenterTabsLineColorOf(String value) {
        return parseCenterTabsLineColor(value);
    }

    /**
     * Logs trace o_titlebar_call with "main" set to the kind of center title shown: "tab",
     * "maintitle" or "main_sub_title".
     */
    private void titleViewInvokeLog(String main) {
        Map map = new HashMap<>();
        map.put("plantform", "Hybrid");
        map.put("main", main);
        UBTLogUtil.logTrace("o_titlebar_call", map);
    }

    public static int parseColorOf(String color) {
        return parseColor(color);
    }

    /**
     * Fills in icons from a tag-name table, compared ignoring case. Each entry gives a drawable
     * name, a glyph code and, for *_text tags, a newline-led label with text size 10. An empty tag
     * returns early. An unknown tag leaves the item as it is. A found drawable name replaces any
     * imageResId already taken from a_icon.
     */
    public static void updateImagesByTagName(NavBarItem navBarItem) {
        String tagName = navBarItem.tagName;
        if (StringUtil.emptyOrNull(tagName)) {
            return;
        }
        String imageName;
        String iconfontText;
        // call, phone and more_phone never set a code of their own, so they keep this starting
        // glyph code.
        String iconfontCode = "\ue016";
        int textSize = 0;
        if (tagName.equalsIgnoreCase("call") || tagName.equalsIgnoreCase("phone")) {
            imageName = "common_icon_phone";
            iconfontText = "";
        } else if (tagName.equalsIgnoreCase("call_text") || tagName.equalsIgnoreCase("phone_text")) {
            imageName = "common_icon_phone_text";
            iconfontText = "\n\u7535\u8bdd";
            textSize = 10;
        } else if (tagName.equalsIgnoreCase("home")) {
            imageName = "common_icon_home";
            iconfontText = "";
            iconfontCode = "\ue01a";
        } else if (tagName.equalsIgnoreCase("home_text")) {
            imageName = "common_icon_home_text";
            iconfontText = "\n\u9996\u9875";
            iconfontCode = "\ue01a";
            textSize = 10;
        } else if (tagName.equalsIgnoreCase("favorited")) {
            imageName = "common_icon_hybrid_favorite";
            iconfontText = "";
            iconfontCode = "\ue019";
        } else if (tagName.equalsIgnoreCase("favorited_text")) {
            imageName = "common_icon_hybrid_favorite_text";
            iconfontText = "\n\u5df2\u6536\u85cf";
            iconfontCode = "\ue019";
            textSize = 10;
        } else if (tagName.equalsIgnoreCase("favorite")) {
            imageName = "common_icon_hybrid_unfavorite";
            iconfontText = "";
            iconfontCode = "\ue017";
        } else if (tagName.equalsIgnoreCase("favorite_text")) {
            imageName = "common_icon_hybrid_unfavorite_text";
            iconfontText = "\n\u6536\u85cf";
            iconfontCode = "\ue017";
            textSize = 10;
        } else if (tagName.equalsIgnoreCase("share")) {
            imageName = "common_icon_hybrid_share";
            iconfontText = "";
            iconfontCode = "\ue020";
        } else if (tagName.equalsIgnoreCase("share_text")) {
            imageName = "common_icon_hybrid_share_text";
            iconfontText = "\n\u5206\u4eab";
            iconfontCode = "\ue020";
            textSize = 10;
        } else if (tagName.equalsIgnoreCase("customer_service")) {
            imageName = "common_icon_customer_service";
            iconfontText = "";
            iconfontCode = "\ue01f";
        } else if (tagName.equalsIgnoreCase("customer_service_text")) {
            imageName = "common_icon_customer_service_text";
            iconfontText = "\n\u54a8\u8be2";
            iconfontCode = "\ue01f";
            textSize = 10;
        } else if (tagName.equalsIgnoreCase("more_my_order")) {
            imageName = "common_ico_sidebar_order";
            iconfontText = "";
            iconfontCode = "\ue01c";
        } else if (tagName.equalsIgnoreCase("more_message_center")) {
            imageName = "common_ico_sidebar_message";
            iconfontText = "";
            iconfontCode = "\ue0c3";
        } else if (tagName.equalsIgnoreCase("more_home")) {
            imageName = "common_ico_sidebar_home";
            iconfontText = "";
            iconfontCode = "\ue01a";
        } else if (tagName.equalsIgnoreCase("more_my_favorite")) {
            imageName = "common_ico_sidebar_favourite";
            iconfontText = "";
            iconfontCode = "\ue017";
        } else if (tagName.equalsIgnoreCase("more")) {
            imageName = "common_iconmorenormal";
            iconfontText = "";
            iconfontCode = "\ue01b";
        } else if (tagName.equalsIgnoreCase("more_text")) {
            imageName = "common_iconmorenormal_text";
            iconfontText = "\n\u66f4\u591a";
            iconfontCode = "\ue01b";
            textSize = 10;
        } else if (tagName.equalsIgnoreCase("search")) {
            imageName = "common_iconzoomnormal";
            iconfontText = "";
            iconfontCode = "\ue01e";
        } else if (tagName.equalsIgnoreCase("search_text")) {
            imageName = "common_iconzoomnormal_text";
            iconfontText = "\n\u641c\u7d22";
            iconfontCode = "\ue01e";
            textSize = 10;
        } else if (tagName.equalsIgnoreCase("more_share")) {
            imageName = "common_ico_sidebar_share";
            iconfontText = "";
            iconfontCode = "\ue020";
        } else if (tagName.equalsIgnoreCase("more_phone")) {
            imageName = "common_ico_sidebar_contact";
            iconfontText = "";
        } else if (tagName.equalsIgnoreCase("back")) {
            imageName = "common_btn_back_arrow";
            iconfontText = "";
            iconfontCode = "\ue015";
        } else if (tagName.equalsIgnoreCase("city_location")) {
            imageName = "change_salecity";
            iconfontText = "";
            iconfontCode = "\ue00a";
        } else {
            imageName = "";
            iconfontText = "";
            iconfontCode = "";
        }
        // Each field is written only when this table gave a non-empty value. Example: "share_text"
        // sets imageResId from common_icon_hybrid_share_text, the share glyph code, a two-part
        // label and iconfontTextSize 10.
        if (!StringUtil.emptyOrNull(imageName)) {
            navBarItem.imageResId = getResourceIdByName(imageName);
        }
        if (!StringUtil.emptyOrNull("")) {
            navBarItem.pressedImageId = getResourceIdByName("");
        }
        if (!StringUtil.emptyOrNull(iconfontCode)) {
            navBarItem.iconfontCode = iconfontCode;
        }
        if (!StringUtil.emptyOrNull(iconfontText)) {
            navBarItem.iconfontText = iconfontText;
        }
        if (textSize > 0) {
            navBarItem.iconfontTextSize = textSize;
        }
    }

    /**
     * Binds and caches each title bar view once. Later calls skip views that are already bound,
     * but they still run initTransparentTitlebar. Nothing happens before the fragment has a view.
     * Each lookup is dereferenced right away, so the layout must contain every id used here.
     * Binding the two center controls also attaches their tab listeners once.
     */
    public void checkNavbarItems() {
        Fragment fragment = this.h5Fragment;
        if (fragment != null && fragment.getView() != null) {
            View rootView = this.h5Fragment.getView();
            if (this.mCtripMessageBox == null) {
                this.mCtripMessageBox = (CtripMessageBox) this.h5Fragment.getView().findViewById(ViewIds.ctrip_message_box);
                this.mCtripMessageBox.setVisibility(View.INVISIBLE);
                this.mCtripMessageBox.setOnClickListener(this.clickListener);
            }
            if (this.mCTSideToolBox == null) {
                this.mCTSideToolBox = (CTSideToolBox) this.h5Fragment.getView().findViewById(ViewIds.ctrip_sidetoolbox);
                this.mCTSideToolBox.setVisibility(View.INVISIBLE);
            }
            if (this.mRightButton1 == null) {
                this.mRightButton1 = (ImageView) this.h5Fragment.getView().findViewById(ViewIds.common_titleview_btn_right1);
                this.mRightButton1.setVisibility(View.INVISIBLE);
                this.mRightButton1.setOnClickListener(this.clickListener);
            }
            if (this.mRightButton2 == null) {
                this.mRightButton2 = (ImageView) this.h5Fragment.getView().findViewById(ViewIds.common_titleview_btn_right2);
                this.mRightButton2.setVisibility(View.INVISIBLE);
                this.mRightButton2.setOnClickListener(this.clickListener);
            }
            if (this.mCenterImageView == null) {
                this.mCenterImageView = (ImageView) this.h5Fragment.getView().findViewById(ViewIds.common_titleview_imageView);
                this.mCenterImageView.setOnClickListener(this.clickListener);
            }
            if (this.mCenterGroupTab == null) {
                this.mCenterGroupTab = (CtripH5GroupButton) this.h5Fragment.getView().findViewById(ViewIds.common_tab_group_button);
                initRadioGroup();
            }
            if (this.mCenterTitleGroupTab == null) {
                this.mCenterTitleGroupTab = (CtripTitleGroupButton) this.h5Fragment.getView().findViewById(ViewIds.common_tab_title_group);
                initTitleGroup();
            }
            if (this.mRightTxtBtn1 == null) {
                this.mRightTxtBtn1 = (TextView) this.h5Fragment.getView().findViewById(ViewIds.common_right_navbar_textview1);
                this.mRightTxtBtn1.setOnClickListener(this.clickListener);
            }
            if (this.mRightTxtBtn2 == null) {
                this.mRightTxtBtn2 = (TextView) this.h5Fragment.getView().findViewById(ViewIds.common_right_navbar_textview2);
                this.mRightTxtBtn2.setOnClickListener(this.clickListener);
            }
            // The normal left views get no listener here. refreshLeftNavbarItem adds clickListener
            // for non-back items.
            if (this.mCommonTitleviewBtnLeft == null) {
                this.mCommonTitleviewBtnLeft = (ImageView) this.h5Fragment.getView().findViewById(ViewIds.common_titleview_btn_left);
            }
            if (this.mCommonTitleviewBtnLeftIconfont == null) {
                this.mCommonTitleviewBtnLeftIconfont = (IconFontView) this.h5Fragment.getView().findViewById(ViewIds.common_titleview_btn_left_iconfont);
            }
            if (this.mLeftBtnBackArrow == null) {
                this.mLeftBtnBackArrow = (IconFontView) this.h5Fragment.getView().findViewById(ViewIds.left_btn_back_arrow);
            }
            if (this.mRightButton1Iconfont == null) {
                this.mRightButton1Iconfont = (IconFontView) this.h5Fragment.getView().findViewById(ViewIds.common_titleview_btn_right1_iconfont);
                this.mRightButton1Iconfont.setOnClickListener(this.clickListener);
            }
            if (this.mRightButton2Iconfont == null) {
                this.mRightButton2Iconfont = (IconFontView) this.h5Fragment.getView().findViewById(ViewIds.common_titleview_btn_right2_iconfont);
                this.mRightButton2Iconfont.setOnClickListener(this.clickListener);
            }
            initTransparentTitlebar();
            if (this.mLeftTitle == null) {
                this.mLeftTitle = (TextView) this.h5Fragment.getView().findViewById(ViewIds.left_title);
            }
            if (this.mbadgeNums == null) {
                this.mbadgeNums = new TextView[2];
                this.mbadgeNums[0] = (TextView) this.h5Fragment.getView().findViewById(ViewIds.ibadge_img_right1);
                this.mbadgeNums[1] = (TextView) this.h5Fragment.getView().findViewById(ViewIds.ibadge_img_right2);
            }
        }
    }

    /**
     * Logs the argument and, when it parses to a dictionary, asks MessageManager for the
     * activity's unread messages. No reply is sent to the page.
     */
    @JavascriptInterface
    public void getCtripMessageBoxMsgStatus(String argument) {
        writeLog(argument);
        JSONObject argumentsDict = new H5URLCommand(argument).getArgumentsDict();
        if (argumentsDict != null) {
            argumentsDict.optInt("limitMsgCount", 100);
            MessageManager.getUnreadMsg(this.h5Activity);
        }
    }

    /**
     * Colors are normalized for the fragment's current bar. Without a fragment the bar is null, so
     * checkButtonColor blanks every item color.
     */
    public ArrayList<NavBarItem> getNavItemListFromJsonArray(JSONArray jSONArray) {
        return getNavItemListFromJsonArray(jSONArray, getSettingH5TitleBarEnum());
    }

    public H5TitleBarEnum getSettingH5TitleBarEnum() {
        H5Fragment h5Fragment = this.h5Fragment;
        return h5Fragment != null ? h5Fragment.getTitleBarEnum() : null;
    }

    /**
     * The height is read inside the posted Runnable and sent back as an Integer under the
     * command's callback tag name.
     */
    @JavascriptInterface
    public void getStatusBarHeight(String argument) {
        writeLog(argument);
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                H5NavBarPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(),
                        Integer.valueOf(CtripStatusBarUtil.getStatusBarHeight(H5NavBarPlugin.this.h5Activity)));
            }
        });
    }

    @Override
    public void init(H5Fragment h5Fragment) {
        h5Fragment.setNavEventListener(this);
    }

    /**
     * A tap on a segment other than the current one sends its tag to the page. The selection is
     * then applied with post, so it happens after this click handling returns. A tap on the
     * already selected index does nothing.
     */
    public void initRadioGroup() {
        this.mCenterGroupTab.setOnTabItemSelectedListener(new CtripH5GroupButton.OnTabItemClickListener() {
            @Override
            public void onTabItemClicked(final int index, String tagName) {
                if (H5NavBarPlugin.this.mCenterGroupTab.getIndex() != index) {
                    H5NavBarPlugin.performTabClick(H5NavBarPlugin.this, tagName);
                    H5NavBarPlugin.this.mCenterGroupTab.post(new Runnable() {
                        @Override
                        public void run() {
                            H5NavBarPlugin.this.mCenterGroupTab.setSelectedButton(index);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only reports the newly tapped tab. Unlike initRadioGroup, it makes no selection call of its
     * own.
     */
    public void initTitleGroup() {
        this.mCenterTitleGroupTab.setOnTabItemSelectedListener(new CtripTitleGroupButton.OnTabItemSelectedListener() {
            @Override
            public void onTabItemClicked(int index, String tagName) {
                if (H5NavBarPlugin.this.mCenterTitleGroupTab.getIndex() != index) {
                    H5NavBarPlugin.performTabClick(H5NavBarPlugin.this, tagName);
                }
            }
        });
    }

    /**
     * Ignored while the activity is finishing. The HyPlugin flag and the fragment's pendingFlag
     * are set on the calling thread, and the rebuild is posted to mHandler. The page's callback is
     * sent right after posting, without waiting for the rebuild to run.
     */
    @Override
    @JavascriptInterface
    public void refresh(String argument) {
        writeLog(argument);
        Activity activity = this.h5Activity;
        if (activity != null && activity.isFinishing()) {
            return;
        }
        H5URLCommand h5URLCommand = new H5URLCommand(argument);
        final JSONObject argumentsDict = h5URLCommand.getArgumentsDict();
        if (argumentsDict != null && argumentsDict.optString("isHyPlugin").equals("true")) {
            this.isHyplugin = Boolean.TRUE;
        } else {
            this.isHyplugin = Boolean.FALSE;
        }
        H5Fragment h5Fragment = this.h5Fragment;
        if (h5Fragment != null) {
            h5Fragment.pendingFlag = true;
        }
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                H5NavBarPlugin plugin = H5NavBarPlugin.this;
                // Views are bound first, because every step below uses them. Transparent mode
                // starts off and is turned on only by navBarStyle.
                plugin.checkNavbarItems();
                H5NavBarPlugin.setTransparentTitleBar(plugin, false);
                try {
                    NavBarItem sideToolBoxItem = null;
                    // Clears the stored slot items and hides every slot view, so nothing from the
                    // previous refresh stays visible or clickable. Buttons become INVISIBLE, while
                    // the center image and the right glyphs become GONE.
                    plugin.centerBtnItem = null;
                    plugin.rightTxtBtnItem1 = null;
                    plugin.rightTxtBtnItem2 = null;
                    plugin.rightImgBtn1Item = null;
                    plugin.rightImgBtn2Item = null;
                    H5NavBarPlugin.setViewHidden(plugin, plugin.mRightButton1);
                    H5NavBarPlugin.setViewHidden(plugin, plugin.mRightButton2);
                    H5NavBarPlugin.setViewHidden(plugin, plugin.mRightTxtBtn1);
                    H5NavBarPlugin.setViewHidden(plugin, plugin.mRightTxtBtn2);
                    H5NavBarPlugin.setViewGone(plugin, plugin.mCenterImageView);
                    H5NavBarPlugin.setViewGone(plugin, plugin.mRightButton1Iconfont);
                    H5NavBarPlugin.setViewGone(plugin, plugin.mRightButton2Iconfont);
                    H5NavBarPlugin.setViewHidden(plugin, plugin.mCenterGroupTab);
                    H5NavBarPlugin.setViewHidden(plugin, plugin.mCenterTitleGroupTab);
                    H5NavBarPlugin.setViewHidden(plugin, plugin.mCtripMessageBox);
                    H5NavBarPlugin.setViewHidden(plugin, plugin.mCTSideToolBox);
                    H5NavBarPlugin.setViewHidden(plugin, plugin.mRightTransparentButton1);
                    H5NavBarPlugin.setViewHidden(plugin, plugin.mRightTransparentButton2);
                    H5NavBarPlugin.setViewGone(plugin, plugin.mRightTransparentButton1Iconfont);
                    H5NavBarPlugin.setViewGone(plugin, plugin.mRightTransparentButton2Iconfont);
                    plugin.mCenterImageView.setOnClickListener(null);
                    H5Fragment fragment = plugin.h5Fragment;
                    if (fragment != null) {
                        fragment.titleTextView.setOnClickListener(null);
                    }
                    // A non-empty navBarStyle sets the transparent flag and restyles the fragment
                    // before any colors are read, because later steps take colors from
                    // getTitleBarEnum(). An empty style leaves the fragment's style alone.
                    String navBarStyle = argumentsDict.optString("navBarStyle");
                    H5NavBarPlugin.setShowRoundelForTransparent(plugin, argumentsDict.optBoolean("showRoundelForTransparent", false));
                    boolean showHomeItem = true;
                    if (!StringUtil.isEmpty(navBarStyle)) {
                        H5NavBarPlugin.setTransparentTitleBar(plugin, "transparent".equalsIgnoreCase(navBarStyle));
                        H5Fragment styleFragment = plugin.h5Fragment;
                        if (styleFragment != null) {
                            styleFragment.setTitleBarStyle(navBarStyle, true, true);
                        }
                    }
                    // showLine and showShadow default to true. A missing or bad shadowBackground
                    // gives 0 through parseColorOf.
                    boolean showLine = argumentsDict.optBoolean("showLine", true);
                    boolean showShadow = argumentsDict.optBoolean("showShadow", true);
                    int shadowBackground = H5NavBarPlugin.parseColorOf(argumentsDict.optString("shadowBackground"));
                    H5Fragment colorFragment = plugin.h5Fragment;
                    if (colorFragment != null) {
                        colorFragment.setTitleBarColorStyle(showLine, showShadow, shadowBackground);
                    }
                    // Center precedence: the first centerButtons item wins. Then two or more
                    // centerTabButtons, then two or more centerSegments, then the plain center
                    // array. Example: one tab item and three segments show the segment control.
                    JSONArray centerButtons = argumentsDict.optJSONArray("centerButtons");
                    ArrayList<NavBarItem> centerButtonItems = plugin.getNavItemListFromJsonArray(centerButtons);
                    if (centerButtonItems != null && centerButtonItems.size() > 0) {
                        H5NavBarPlugin.refreshCenter(plugin, centerButtonItems.get(0));
                    } else {
                        JSONArray center = argumentsDict.optJSONArray("center");
                        JSONArray centerSegments = argumentsDict.optJSONArray("centerSegments");
                        JSONArray centerTabButtons = argumentsDict.optJSONArray("centerTabButtons");
                        String centerTabLineColorStyle = argumentsDict.optString("centerTabLineColorStyle", "");
                        ArrayList<NavBarItem> segmentItems = plugin.getNavItemListFromJsonArray(centerSegments);
                        ArrayList<NavBarItem> tabItems = plugin.getNavItemListFromJsonArray(centerTabButtons);
                        if (tabItems != null && tabItems.size() >= 2) {
                            ArrayList<String> titles = new ArrayList<>();
                            ArrayList<String> tagNames = new ArrayList<>();
                            for (int i = 0; i < tabItems.size(); i++) {
                                titles.add(tabItems.get(i).title);
                                tagNames.add(tabItems.get(i).tagName);
                            }
                            H5Fragment tabFragment = plugin.h5Fragment;
                            if (tabFragment != null) {
                                tabFragment.titleTextView.setVisibility(View.INVISIBLE);
                            }
                            // The tab strip uses the blue theme unless the bar is gray or white.
                            // Only those two themes take a line color from
                            // centerTabLineColorStyle; the rest get 0.
                            CtripTitleGroupButton.TitleGroupColorEnum titleGroupColorEnum = CtripTitleGroupButton.TitleGroupColorEnum.BLUE_TITLE_BAR;
                            H5TitleBarEnum settingH5TitleBarEnum = plugin.getSettingH5TitleBarEnum();
                            int lineColor;
                            if (H5TitleBarEnum.GRAY_TITLE_BAR == settingH5TitleBarEnum) {
                                titleGroupColorEnum = CtripTitleGroupButton.TitleGroupColorEnum.GRAY_TITLE_BAR;
                                lineColor = H5NavBarPlugin.parseCenterTabsLineColorOf(centerTabLineColorStyle);
                            } else if (H5TitleBarEnum.WHITE_TITLE_BAR == settingH5TitleBarEnum) {
                                titleGroupColorEnum = CtripTitleGroupButton.TitleGroupColorEnum.WHITE_TITLE_BAR;
                                lineColor = H5NavBarPlugin.parseCenterTabsLineColorOf(centerTabLineColorStyle);
                            } else {
                                lineColor = 0;
                            }
                            plugin.mCenterTitleGroupTab.setTheme(titleGroupColorEnum);
                            plugin.mCenterTitleGroupTab.setIndicatorLineColor(lineColor);
                            plugin.mCenterTitleGroupTab.setTabItemArrayText(titles);
                            plugin.mCenterTitleGroupTab.setTagNameList(tagNames);
                            plugin.mCenterTitleGroupTab.setVisibility(View.VISIBLE);
                            H5NavBarPlugin.logTitleView(plugin, "tab");
                        } else if (segmentItems != null && segmentItems.size() >= 2) {
                            ArrayList<String> titles = new ArrayList<>();
                            ArrayList<String> tagNames = new ArrayList<>();
                            for (int i = 0; i < segmentItems.size(); i++) {
                                titles.add(segmentItems.get(i).title);
                                tagNames.add(segmentItems.get(i).tagName);
                            }
                            H5Fragment segmentFragment = plugin.h5Fragment;
                            if (segmentFragment != null) {
                                segmentFragment.titleTextView.setVisibility(View.INVISIBLE);
                            }
                            plugin.mCenterGroupTab.setTabItemArrayText(titles);
                            plugin.mCenterGroupTab.setTagNameList(tagNames);
                            plugin.mCenterGroupTab.setVisibility(View.VISIBLE);
                            H5NavBarPlugin.logTitleView(plugin, "tab");
                        } else if (center != null) {
                            // The first entry's "value" is the title. One entry gives a plain
                            // title. With more entries, the second must have the tagname
                            // "subtitle", ignoring case, for the two-line title to be set,
                            // otherwise the center is left unchanged.
                            int length = center.length();
                            JSONObject titleObject = center.optJSONObject(0);
                            if (titleObject != null) {
                                String title = titleObject.optString("value", "");
                                if (length == 1) {
                                    H5NavBarPlugin.setTitleTextOf(plugin, title);
                                    H5Fragment titleFragment = plugin.h5Fragment;
                                    if (titleFragment != null) {
                                        titleFragment.titleTextView.setVisibility(View.VISIBLE);
                                    }
                                    H5NavBarPlugin.logTitleView(plugin, "maintitle");
                                } else if (length > 1) {
                                    JSONObject subtitleObject = center.optJSONObject(1);
                                    if ("subtitle".equalsIgnoreCase(subtitleObject.optString("tagname", ""))) {
                                        String subtitle = subtitleObject.optString("value", "");
                                        plugin.setTextTitleSize(title, subtitle);
                                        H5Fragment titleFragment = plugin.h5Fragment;
                                        if (titleFragment != null) {
                                            titleFragment.titleTextView.setVisibility(View.VISIBLE);
                                        }
                                        H5NavBarPlugin.logTitleView(plugin, "main_sub_title");
                                    }
                                }
                            }
                        }
                    }
                    // The title color is applied again from the bar enum after every center
                    // branch, so it follows any style change made above.
                    H5Fragment titleColorFragment = plugin.h5Fragment;
                    if (titleColorFragment != null) {
                        titleColorFragment.titleTextView.setTextColor(titleColorFragment.getTitleBarEnum().getTitleColor());
                    }
                    JSONArray right = argumentsDict.optJSONArray("right");
                    ArrayList<NavBarItem> rightItems = plugin.getNavItemListFromJsonArray(right);
                    // Only the first two right items are kept, copied out of the subList.
                    if (rightItems != null && rightItems.size() > 2) {
                        rightItems = new ArrayList<>(rightItems.subList(0, 2));
                    }
                    // Look for a "sidetoolbox" or "more" entry among the right items
                    NavBarItem moreItem = null;
                    // The search stops at the first sidetoolbox or more tag, ignoring case, so
                    // only one of sideToolBoxItem and moreItem is set.
                    boolean hasMoreMenu = false;
                    if (rightItems != null) {
                        for (int i = 0; i < rightItems.size(); i++) {
                            NavBarItem candidate = rightItems.get(i);
                            if (candidate != null && !StringUtil.emptyOrNull(candidate.tagName)) {
                                if (candidate.tagName.equalsIgnoreCase("sidetoolbox")) {
                                    hasMoreMenu = true;
                                    sideToolBoxItem = candidate;
                                    break;
                                }
                                if (candidate.tagName.equalsIgnoreCase("more")) {
                                    hasMoreMenu = true;
                                    moreItem = candidate;
                                    break;
                                }
                            }
                        }
                    }
                    // The right slots are filled first, so the menu step below can hide slot 2 or
                    // place a box over it.
                    H5NavBarPlugin.refreshRightNavbar(plugin, rightItems);
                    if (hasMoreMenu) {
                        JSONArray moreMenus = argumentsDict.optJSONArray("moreMenus");
                        // A sidetoolbox item with a param replaces slot 2 with the side toolbox.
                        // The param must be JSON text, otherwise the exception skips the rest of
                        // the rebuild, including the left button. Its share entry reports
                        // "sidetoolbox_share" with the entrance "share".
                        if (sideToolBoxItem != null && !StringUtil.emptyOrNull(sideToolBoxItem.param)) {
                            JSONObject sideToolBoxParam = new JSONObject(sideToolBoxItem.param);
                            H5NavBarPlugin.setViewHidden(plugin, plugin.mRightButton2);
                            H5NavBarPlugin.setViewHidden(plugin, plugin.mRightButton2Iconfont);
                            plugin.mCTSideToolBox.setVisibility(View.VISIBLE);
                            CTSideToolBoxDataParser.ConfigModel configModel = CTSideToolBoxDataParser.parseJsonObjectToConfig(sideToolBoxParam);
                            CTSideToolBoxShareModel shareConfig = configModel.shareConfig;
                            if (shareConfig != null && shareConfig.isShow()) {
                                plugin.mCTSideToolBox.setRNShareCallback(new CTSideToolBoxShareModel.Callback() {
                                    @Override
                                    public void onResult() {
                                        H5NavBarPlugin.sideToolBoxCallbackOf(H5NavBarPlugin.this, "sidetoolbox_share", "share");
                                    }
                                });
                            }
                            CTSideToolBoxConfig config = CTSideToolBoxDataParser.buildConfig(configModel, plugin.h5Activity);
                            plugin.mCTSideToolBox.setConfig(config);
                        } else {
                            // Reached for a more item, or for a sidetoolbox item with an empty
                            // param. The first more_home entry decides whether home is shown. A
                            // missing moreMenus array gives the message box a null list.
                            ArrayList<NavBarItem> moreMenuItems = plugin.getNavItemListFromJsonArray(moreMenus);
                            if (moreMenuItems != null) {
                                for (int i = 0; i < moreMenuItems.size(); i++) {
                                    NavBarItem menuItem = moreMenuItems.get(i);
                                    if (menuItem != null && "more_home".equalsIgnoreCase(menuItem.tagName)) {
                                        showHomeItem = !menuItem.isDisable;
                                        break;
                                    }
                                }
                            }
                            H5NavBarPlugin.refreshLeftMoreNavbar(plugin, moreMenuItems, showHomeItem, moreItem);
                        }
                    }
                    // A missing "left" array produces a default back item. A present but empty
                    // array gives a null list, which leaves the left button untouched.
                    JSONArray left = argumentsDict.optJSONArray("left");
                    ArrayList<NavBarItem> leftItems;
                    if (left == null) {
                        leftItems = new ArrayList<>();
                        NavBarItem backItem = new NavBarItem();
                        backItem.tagName = "back";
                        leftItems.add(backItem);
                    } else {
                        leftItems = plugin.getNavItemListFromJsonArray(left);
                    }
                    H5NavBarPlugin.refreshLeftNavbar(plugin, leftItems);
                } catch (Exception e) {
                    // Any exception ends the rebuild at the step that failed. The focus step below
                    // still runs.
                    e.printStackTrace();
                }
                // The web view asks for focus again once the title bar views have been rebuilt.
                H5Fragment focusFragment = plugin.h5Fragment;
                if (focusFragment != null) {
                    View webView = focusFragment.webView;
                    if (webView != null) {
                        webView.requestFocus();
                    }
                }
            }
        });
        callBackToH5(h5URLCommand.getCallbackTagName(), (JSONObject) null);
    }

    /**
     * The removal is posted only when the argument parses to a dictionary, and no reply is sent.
     */
    @JavascriptInterface
    public void removeStatusBarListeners(String argument) {
        writeLog(argument);
        if (new H5URLCommand(argument).getArgumentsDict() != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    H5Fragment h5Fragment = H5NavBarPlugin.this.h5Fragment;
                    if (h5Fragment != null) {
                        h5Fragment.removeFullScreenListener();
                    }
                }
            });
        }
    }

    /**
     * Binds the left views if needed, without checking the results, so the fragment's view must
     * already exist. It shows a fixed text label in place of the image and glyph, colors it for
     * white, gray and blue bars, and gives it a listener that finishes the activity. That listener
     * replaces clickListener on mLeftTitle.
     */
    @Override
    public void setLeftBtnToClose() {
        if (this.mLeftTitle == null) {
            Fragment fragment = this.h5Fragment;
            if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    this.mLeftTitle = (TextView) view.findViewById(ViewIds.left_title);
                }
            }
        }
        if (this.mCommonTitleviewBtnLeft == null) {
            Fragment fragment = this.h5Fragment;
            if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    this.mCommonTitleviewBtnLeft = (ImageView) view.findViewById(ViewIds.common_titleview_btn_left);
                }
            }
        }
        if (this.mCommonTitleviewBtnLeftIconfont == null) {
            Fragment fragment = this.h5Fragment;
            if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    this.mCommonTitleviewBtnLeftIconfont = (IconFontView) view.findViewById(ViewIds.common_titleview_btn_left_iconfont);
                }
            }
        }
        this.mLeftTitle.setText("\u5173\u95ed");
        this.mCommonTitleviewBtnLeft.setVisibility(View.GONE);
        this.mCommonTitleviewBtnLeftIconfont.setVisibility(View.GONE);
        H5Fragment h5Fragment = this.h5Fragment;
        if (h5Fragment != null) {
            if (H5TitleBarEnum.WHITE_TITLE_BAR == h5Fragment.getTitleBarEnum()) {
                this.mLeftTitle.setTextColor(parseColor("#333333"));
            } else if (H5TitleBarEnum.GRAY_TITLE_BAR == this.h5Fragment.getTitleBarEnum()) {
                this.mLeftTitle.setTextColor(parseColor("#333333"));
            } else if (H5TitleBarEnum.BLUE_TITLE_BAR == this.h5Fragment.getTitleBarEnum()) {
                this.mLeftTitle.setTextColor(-1);
            }
            this.mLeftTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = H5NavBarPlugin.this.h5Fragment;
                    if (fragment != null && fragment.getActivity() != null) {
                        H5NavBarPlugin.this.h5Fragment.getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * isDark defaults to false. The call is posted, and no reply is sent.
     */
    @JavascriptInterface
    public void setLightStatusBar(String argument) {
        writeLog(argument);
        JSONObject argumentsDict = new H5URLCommand(argument).getArgumentsDict();
        if (argumentsDict != null) {
            final boolean isDark = argumentsDict.optBoolean("isDark", false);
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CtripStatusBarUtil.setStatusBarLightMode(H5NavBarPlugin.this.h5Activity, isDark);
                }
            });
        }
    }

    /**
     * isHidden defaults to true, so a dictionary without the key hides the bar container. The
     * callback is sent right after posting, and only when the argument parsed.
     */
    @JavascriptInterface
    public void setNavBarHidden(String argument) {
        writeLog(argument);
        H5URLCommand h5URLCommand = new H5URLCommand(argument);
        JSONObject argumentsDict = h5URLCommand.getArgumentsDict();
        if (argumentsDict != null) {
            final boolean isHidden = argumentsDict.optBoolean("isHidden", true);
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isHidden) {
                        H5Fragment h5Fragment = H5NavBarPlugin.this.h5Fragment;
                        if (h5Fragment != null) {
                            h5Fragment.titleBarContainer.setVisibility(View.GONE);
                        }
                    } else {
                        H5Fragment h5Fragment = H5NavBarPlugin.this.h5Fragment;
                        if (h5Fragment != null) {
                            h5Fragment.titleBarContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            callBackToH5(h5URLCommand.getCallbackTagName(), (JSONObject) null);
        }
    }

    /**
     * The defaults are "#000000", alpha 0 and keepFullScreen false. An unparsable color is caught
     * inside the Runnable and silently changes nothing. No reply is sent.
     */
    @JavascriptInterface
    public void setStatusBarColor(String argument) {
        writeLog(argument);
        JSONObject argumentsDict = new H5URLCommand(argument).getArgumentsDict();
        if (argumentsDict != null) {
            final String color = argumentsDict.optString("color", "#000000");
            final int alpha = argumentsDict.optInt("alpha", 0);
            final boolean keepFullScreen = argumentsDict.optBoolean("keepFullScreen", false);
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CtripStatusBarUtil.setStatusBarColor(H5NavBarPlugin.this.h5Activity, Color.parseColor(color), alpha, keepFullScreen);
                    } catch (Exception unused) {
                    }
                }
            });
        }
    }

    /**
     * Builds a two-line title with sizes 17 and 14, and colors from the bar. The text is measured
     * with the view's current paint, before any size is set, against the screen width minus 70 dp
     * on each side. Nothing happens without a fragment.
     */
    public void setTextTitleSize(String title, String subtitle) {
        H5Fragment h5Fragment = this.h5Fragment;
        TextView textView = null;
        H5TitleBarEnum h5TitleBarEnum;
        if (h5Fragment != null) {
            h5TitleBarEnum = h5Fragment.getTitleBarEnum();
        } else {
            h5TitleBarEnum = null;
        }
        if (h5TitleBarEnum != null) {
            int titleColor = h5TitleBarEnum.getTitleColor();
            int subTitleColor = h5TitleBarEnum.getSubTitleColor();
            Map<String, Integer> hashMap = new HashMap<>();
            hashMap.put("titleColor", titleColor);
            hashMap.put("subTitleColor", subTitleColor);
            hashMap.put("titleSize", 17);
            hashMap.put("subTitleSize", 14);
            CharSequence spannableString = getSpannableString(title + "\n", subtitle, hashMap);
            DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
            int maxWidth = displayMetrics.widthPixels - DeviceInfoUtil.getPixelFromDip(displayMetrics, 70.0f) * 2;
            H5Fragment h5Fragment2 = this.h5Fragment;
            if (h5Fragment2 != null) {
                textView = h5Fragment2.titleTextView;
            }
            float measureText = textView.getPaint().measureText(spannableString.toString());
            float width = maxWidth;
            // Example with a 660 px limit: 900 px gives a ratio of 1.36 and subtitle size 13, 1100
            // px gives 1.67 and size 12, and 1400 px gives 2.12 with title 15 and subtitle 11.
            // Overflow sets the view to 14 dip, while text that fits sets it to 18 dip.
            if (measureText > width) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                textView.setTextColor(titleColor);
                float ratio = measureText / width;
                // Shrink the font sizes further the more the text overflows
                if (ratio - 2.0f > 0.0f) {
                    hashMap.put("titleSize", 15);
                    hashMap.put("subTitleSize", 11);
                    spannableString = getSpannableString(title + "\n", subtitle, hashMap);
                } else {
                    double ratioDouble = ratio;
                    if (ratioDouble - 1.5 > 0.0) {
                        hashMap.put("subTitleSize", 12);
                        spannableString = getSpannableString(title + "\n", subtitle, hashMap);
                    } else if (ratioDouble - 1.3 > 0.0) {
                        hashMap.put("subTitleSize", 13);
                        spannableString = getSpannableString(title + "\n", subtitle, hashMap);
                    }
                }
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                textView.setTextColor(titleColor);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setText(spannableString);
        }
    }

    /**
     * Same sizing rules as setTextTitleSize. Two spaces follow the title and the subtitle starts
     * with a newline. Because the map holds "resourceId", getSpannableString takes the image
     * variant. The icon is tinted with the item color when it parses to non-zero, otherwise with
     * the title color.
     */
    public void setTextTitleSizeWithImage(String title, String subtitle, int resourceId, String iconColor) {
        H5Fragment h5Fragment = this.h5Fragment;
        TextView textView = null;
        H5TitleBarEnum h5TitleBarEnum;
        if (h5Fragment != null) {
            h5TitleBarEnum = h5Fragment.getTitleBarEnum();
        } else {
            h5TitleBarEnum = null;
        }
        if (h5TitleBarEnum != null) {
            int titleColor = h5TitleBarEnum.getTitleColor();
            int subTitleColor = h5TitleBarEnum.getSubTitleColor();
            Map<String, Integer> hashMap = new HashMap<>();
            hashMap.put("titleColor", titleColor);
            hashMap.put("subTitleColor", subTitleColor);
            hashMap.put("titleSize", 17);
            hashMap.put("subTitleSize", 14);
            hashMap.put("resourceId", resourceId);
            int parsedColor;
            if (!StringUtil.emptyOrNull(iconColor)) {
                parsedColor = parseColor(iconColor);
            } else {
                parsedColor = 0;
            }
            hashMap.put("resourceIconColor", parsedColor == 0 ? h5TitleBarEnum.getTitleColor() : parsedColor);
            CharSequence spannableString = getSpannableString(title + "  ", "\n" + subtitle, hashMap);
            DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
            int maxWidth = displayMetrics.widthPixels - DeviceInfoUtil.getPixelFromDip(displayMetrics, 70.0f) * 2;
            H5Fragment h5Fragment2 = this.h5Fragment;
            if (h5Fragment2 != null) {
                textView = h5Fragment2.titleTextView;
            }
            float measureText = textView.getPaint().measureText(spannableString.toString());
            float width = maxWidth;
            if (measureText > width) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                textView.setTextColor(titleColor);
                float ratio = measureText / width;
                if (ratio - 2.0f > 0.0f) {
                    hashMap.put("titleSize", 15);
                    hashMap.put("subTitleSize", 11);
                    spannableString = getSpannableString(title + "  ", "\n" + subtitle, hashMap);
                } else {
                    double ratioDouble = ratio;
                    if (ratioDouble - 1.5 > 0.0) {
                        hashMap.put("subTitleSize", 12);
                        spannableString = getSpannableString(title + "  ", "\n" + subtitle, hashMap);
                    } else if (ratioDouble - 1.3 > 0.0) {
                        hashMap.put("subTitleSize", 13);
                        spannableString = getSpannableString(title + "  ", "\n" + subtitle, hashMap);
                    }
                }
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                textView.setTextColor(titleColor);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setText(spannableString);
        }
    }

    /**
     * Only logs the argument, and the toolbar is not changed.
     */
    @JavascriptInterface
    public void setToolBarHidden(String argument) {
        writeLog(argument);
    }

    /**
     * Posts a translucent status bar with alpha 0 and no offset view. The argument is only logged.
     */
    @JavascriptInterface
    public void setTransparentForWindow(String argument) {
        writeLog(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                CtripStatusBarUtil.setTranslucentForImageView(H5NavBarPlugin.this.h5Activity, 0, null);
            }
        });
    }

    /**
     * Builds a CTSideToolBoxDialog directly from the argument dictionary and marks it as woken
     * from hybrid. Its share entry reports "show_SideToolbox_share". Unlike refresh, the reply is
     * sent inside the Runnable, after show().
     */
    @JavascriptInterface
    public void showSideToolbox(String argument) {
        writeLog(argument);
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        final JSONObject argumentsDict = h5URLCommand.getArgumentsDict();
        if (argumentsDict != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CTSideToolBoxDataParser.ConfigModel configModel = CTSideToolBoxDataParser.parseJsonObjectToConfig(argumentsDict);
                    CTSideToolBoxConfig config = CTSideToolBoxDataParser.buildConfig(configModel, H5NavBarPlugin.this.h5Activity);
                    CTSideToolBoxDialog cTSideToolBoxDialog = new CTSideToolBoxDialog(H5NavBarPlugin.this.h5Activity, config);
                    cTSideToolBoxDialog.setWakeUpFromHybrid(true);
                    CTSideToolBoxShareModel shareConfig = configModel.shareConfig;
                    if (shareConfig != null && shareConfig.isShow()) {
                        cTSideToolBoxDialog.setRNShareCallback(new CTSideToolBoxShareModel.Callback() {
                            @Override
                            public void onResult() {
                                H5NavBarPlugin.sideToolBoxCallbackOf(H5NavBarPlugin.this, "show_SideToolbox_share", "share");
                            }
                        });
                    }
                    cTSideToolBoxDialog.show();
                    H5NavBarPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), (JSONObject) null);
                }
            });
        }
    }

    /**
     * Same registration as init(H5Fragment), but for a bare web view with no fragment, so every
     * fragment-guarded branch above is skipped.
     */
    @Override
    public void init(H5WebView h5WebView) {
        h5WebView.setNavEventListener(this);
    }

    /**
     * Returns null, not an empty list, for a null or empty array, and every caller checks for
     * that. An element that is not an object throws JSONException. That is caught, and the items
     * read before it are returned.
     */
    public static ArrayList<NavBarItem> getNavItemListFromJsonArray(JSONArray jSONArray, H5TitleBarEnum h5TitleBarEnum) {
        if (jSONArray == null || jSONArray.length() == 0) {
            return null;
        }
        ArrayList<NavBarItem> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject itemJson = jSONArray.getJSONObject(i);
                NavBarItem navBarItem = new NavBarItem();
                navBarItem.isDisable = itemJson.optBoolean("isDisable", false);
                navBarItem.imagePath = itemJson.optString("imagePath", "");
                navBarItem.pressedImagePath = itemJson.optString("pressedImagePath", "");
                navBarItem.tagName = itemJson.optString("tagname", "");
                navBarItem.title = itemJson.optString("value", "");
                navBarItem.badgeNum = itemJson.optInt("badgeNumber");
                navBarItem.pageId = itemJson.optString("pageId", "");
                navBarItem.businessCode = itemJson.optString("businessCode", "");
                navBarItem.httpImageUrl = itemJson.optString("httpImageUrl", "");
                // The color is normalized for the bar through checkButtonColor. A raw color is not
                // kept.
                navBarItem.color = checkButtonColor(h5TitleBarEnum, itemJson.optString("color", ""));
                navBarItem.highlightColor = itemJson.optString("highlightColor", "");
                navBarItem.param = itemJson.optString("param", "");
                navBarItem.alignSideBox = itemJson.optString("alignSideBox", "");
                String iconName = itemJson.optString("a_icon", "");
                JSONObject subtitle = itemJson.optJSONObject("subtitle");
                if (subtitle != null) {
                    navBarItem.subtitle = subtitle.optString("value", "");
                }
                // Example: a_icon "icon_arrowx" on a blue bar loads common_icon_arrowx3_white. On
                // any other bar it loads common_icon_arrowx3. updateImagesByTagName may then
                // replace that id based on the tag name.
                if ("icon_arrowx".equalsIgnoreCase(iconName) || "icon_arrowx2".equalsIgnoreCase(iconName)) {
                    iconName = "common_icon_arrowx3";
                    if (H5TitleBarEnum.BLUE_TITLE_BAR == h5TitleBarEnum) {
                        iconName = "common_icon_arrowx3_white";
                    }
                }
                navBarItem.imageResId = getResourceIdByName(iconName);
                updateImagesByTagName(navBarItem);
                arrayList.add(navBarItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * The presence of a "resourceId" key selects the variant with an inline image. Without a
     * context, an empty builder is returned.
     */
    private SpannableStringBuilder getSpannableString(String title, String subTitle, Map<String, Integer> map) {
        Context context = this.mContext;
        if (context != null) {
            CtripSpannableUtil ctripSpannableUtil = new CtripSpannableUtil(context);
            if (map != null && map.get("resourceId") != null) {
                return ctripSpannableUtil.getSpannableStringWithImage(title, map.get("resourceId").intValue(), subTitle, map);
            }
            return ctripSpannableUtil.getSpannableString(title, subTitle, map);
        }
        return new SpannableStringBuilder("");
    }

    public H5NavBarPlugin(H5Fragment h5Fragment) {
        super(h5Fragment);
    }

    public H5NavBarPlugin(H5WebView h5WebView) {
        super(h5WebView);
    }

    /**
     * Mutable record for one title bar entry. getNavItemListFromJsonArray fills it from the page's
     * JSON, and updateImagesByTagName adds icons by tag name. The show methods above read
     * imageResId, imagePath, httpImageUrl and iconfontCode, in that order of preference.
     */
    public static class NavBarItem {
        public String alignSideBox;
        public int badgeNum;
        public String businessCode;
        public String color;
        public int conversation;
        public String highlightColor;
        public String httpImageUrl;
        public String iconfontCode;
        public String iconfontFamily;
        public String iconfontText;
        public int iconfontTextSize;
        public String imagePath;
        public int imageResId;
        public boolean isDisable;
        public String pageId;
        public String param;
        public int pressedImageId;
        public String pressedImagePath;
        public String subtitle;
        public String tagName;
        public String title;
        public int imageTintColor = -1;

        /**
         * An empty path gives null. Otherwise the webapp root returned by PathUtil for this path
         * is put in front of the path itself.
         */
        public String imageAbsolutePath(String path) {
            if (StringUtil.emptyOrNull(path)) {
                return null;
            }
            return PathUtil.getWebappAbsolutePath(path) + path;
        }
    }
}
