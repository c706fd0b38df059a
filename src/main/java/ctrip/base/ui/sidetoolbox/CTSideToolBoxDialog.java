/*
 * Shows a top-anchored, full-width side-toolbox dialog over an activity. A five-column grid holds
 * entry shortcuts: home, message and order, optional feedback, customer service and share, and up
 * to four custom entries. Below it, a product area shows a loading state, tabs and a horizontal
 * list, driven by a CTSideToolBoxDialogController created in onCreate. Behind the content it draws
 * a blurred, downscaled capture of the owner activity's top region, cropped to the content size
 * once both the capture and a layout are available. Each built-in entry tap runs its jump,
 * dismisses through dismissAndStop and logs a UBT action carrying the config's biztype, pageid and
 * extension; custom entries only jump and dismiss. When setWakeUpFromHybrid(true) is called before
 * the first show, onCreate also starts a message handler whose unread result drives the message
 * entry's red dot, and dismissal or cancellation stops it.
 */
package ctrip.base.ui.sidetoolbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.uimanager.ThemedReactContext;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.base.ui.sidetoolbox.CTSideToolBoxMainFuncAdapter.MainEntranceHandler;
import ctrip.base.ui.sidetoolbox.CTSideToolBoxMainFuncAdapter.MainEntranceItem;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxCustomEntryModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxCustomerServiceModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxFeedbackModel;
import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxShareModel;
import ctrip.base.ui.sidetoolbox.widget.CTSideToolBoxSizeChangeLinearLayout;
import ctrip.base.ui.sidetoolbox.widget.CTSideToolBoxTabItem;
import ctrip.base.ui.sidetoolbox.widget.CTSideToolBoxTabLayout;
import ctrip.business.feedback.model.CommonFeedBack;
import ctrip.business.feedback.model.CommonFeedbackModel;
import ctrip.business.messagecenter.CtripMessageCenterManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DimenRes;
import unnamed.StringRes;
import unnamed.StyleRes;
import unnamed.ViewIds11;
import unnamed.ColorResources5;
import unnamed.LayoutRes;

/**
 * Side Toolbox 对话框
 */
public class CTSideToolBoxDialog extends Dialog {

    /**
     * Supplies the entry models and the biztype, pageid and extension values attached to every UBT
     * log here; setupViews, addCustomEntries and createFeedbackItem change some of its models and
     * lists in place.
     */
    public final CTSideToolBoxConfig config;
    /**
     * Created in onCreate after the views exist; tab selection and product delete clicks are
     * forwarded to it.
     */
    public CTSideToolBoxDialogController controller;

    public View productsView;
    public View loadingView;
    public View productContentView;
    public RecyclerView productRecyclerView;
    public LinearLayoutManager productLayoutManager;
    public CTSideToolBoxProductAdapter productAdapter;
    public CTSideToolBoxSizeChangeLinearLayout contentLayout;
    public ImageView backgroundView;
    /**
     * Blurred, downscaled capture of the owner activity, set by either capture path and cropped
     * into backgroundView by updateBackgroundSize; while it is null no background image is
     * applied.
     */
    public Bitmap backgroundBitmap;
    public CTSideToolBoxMainFuncAdapter mainFuncAdapter;
    /**
     * Kept so setMessageStatus can change its red dot and tag; it is always the second grid item,
     * matching the index 1 that setMessageStatus notifies.
     */
    public MainEntranceItem messageItem;
    public CTSideToolBoxMessageHandler messageHandler;
    /**
     * Read only when the default share callback installed in setupViews fires, so a callback
     * registered through setRNShareCallback after setupViews still takes effect.
     */
    public CTSideToolBoxShareModel.Callback shareCallback = null;
    /**
     * Must be set through setWakeUpFromHybrid before the dialog's first show, because onCreate is
     * the only place the message handler is created.
     */
    public boolean wakeUpFromHybrid = false;

    public CTSideToolBoxDialog(@NonNull Context context, CTSideToolBoxConfig config) {
        // Theme 0 selects the default dialog theme; outside touches and the back key both end in
        // cancel, which stops the message handler.
        super(context, 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.config = config;
        // Sets an early owner from the context so the cutout check in onCreate can read the
        // activity window; resolveOwnerActivity replaces it later.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        } else if (context instanceof ThemedReactContext) {
            Activity currentActivity = ((ThemedReactContext) context).getCurrentActivity();
            if (currentActivity != null) {
                setOwnerActivity(currentActivity);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // The no-title feature has to be requested before setContentView below, otherwise the
            // window throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        // On Samsung devices at API 28 or higher whose owner window reports at least one display
        // cutout rectangle, the dialog lays out full screen with the status bar hidden and may
        // draw into the short-edge cutout; every other case keeps a translucent status bar.
        if ("samsung".equalsIgnoreCase(Build.BRAND)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && getOwnerActivity() != null
                && getOwnerActivity().getWindow().getDecorView().getRootWindowInsets() != null
                && getOwnerActivity().getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null
                && !getOwnerActivity().getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getBoundingRects().isEmpty()
        ) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(attributes);
        } else {
            CtripStatusBarUtil.setTranslucentStatusForDialog(this);
            CTSideToolBoxUtils.setLayoutInDisplayCutoutMode(window);
        }
        setContentView(LayoutRes.common_side_tool_box_dialog);
        configureWindow(window);
        // setupViews fills productsView, loadingView and productContentView, which
        // showProductsLoadingView, showTab, showTabs and hideProductsView dereference, so it runs
        // before the controller is created.
        setupViews();

        // Replaces the owner set in the constructor, so the message entry and both capture paths
        // use the config's activity first.
        resolveOwnerActivity();

        // The controller starts on the tab key read from CTSideToolBoxUtils.getDefaultTab, which
        // tab selection in showTabs updates.
        controller = new CTSideToolBoxDialogController(this);
        controller.start(CTSideToolBoxUtils.getDefaultTab());
        backgroundView = findViewById(ViewIds11.side_tool_box_background_view);
        contentLayout = findViewById(ViewIds11.side_tool_box_content_view);
        // Layout changes feed the crop: if a capture finishes before the content is measured,
        // refreshBackgroundSize sees zero sizes and skips, and this listener applies the bitmap
        // once a size is known.
        contentLayout.setSizeChangeListener(new CTSideToolBoxSizeChangeLinearLayout.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                updateBackgroundSize(w, h);
            }
        });

        if (wakeUpFromHybrid) {
            // Prefers the owner activity and falls back to the dialog context when
            // resolveOwnerActivity found none.
            Context context;
            if (getOwnerActivity() != null) {
                context = getOwnerActivity();
            } else {
                context = getContext();
            }
            messageHandler = new CTSideToolBoxMessageHandler(context);
            // The handler's unread result updates the message entry through setMessageStatus.
            messageHandler.setMessageListener(new CTSideToolBoxMessageHandler.MessageListener() {
                @Override
                public void onResult(boolean hasUnRead, String tagName) {
                    setMessageStatus(hasUnRead, tagName);
                }
            });
            messageHandler.start();
            messageHandler.refresh(true);
        }

        // Capture runs last because captureViewCache calls refreshBackgroundSize synchronously,
        // which reads contentLayout assigned above.
        captureBackground();
    }

    /**
     * Callers pass 0 when the user closes via the blank area or the close icon and 1 after an
     * entry or product jumps elsewhere; the message handler is only stopped when onCreate started
     * it.
     */
    public final void dismissAndStop(@IntRange(from = 0L, to = 1L) int routeType) {
        dismiss();
        if (wakeUpFromHybrid) {
            messageHandler.stop();
        }
    }

    @Override
    public void cancel() {
        // Cancel covers outside touches and the back key, which do not pass through
        // dismissAndStop, so the handler is stopped here too.
        super.cancel();
        if (wakeUpFromHybrid && messageHandler != null) {
            messageHandler.stop();
        }
    }

    public final void captureBackground() {
        // API 26 and higher copy the owner window's pixels with PixelCopy; older versions, and any
        // PixelCopy failure, use the view snapshot path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            captureByPixelCopy();
        } else {
            captureViewCache();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void captureByPixelCopy() {
        Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        try {
            final long startTime = System.currentTimeMillis();
            // The copied region spans the screen width and 500dp down from the window's top-left
            // corner.
            final int width = DeviceUtil.getScreenWidth();
            final int height = DeviceUtil.getPixelFromDip(500);
            Rect rect = new Rect(0, 0, width, height);
            // The destination is 1/32 of the region in each dimension, so PixelCopy scales down
            // while copying; a 1080-pixel width and 500dp at density 3.0 (1500 pixels) give a 33
            // by 46 bitmap, which fastblur then blurs with radius 8.
            final Bitmap bitmap = Bitmap.createBitmap(width / 32, height / 32,
                    Bitmap.Config.ARGB_8888);
            // The result is delivered on the main looper, so refreshBackgroundSize touches views
            // on the UI thread.
            PixelCopy.request(window, rect, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        backgroundBitmap = CTSideToolBoxUtils.fastblur(bitmap, 8);
                        LogUtil.d("CTSideToolBoxDialog", "getBackgroundByPixelCopy time: " + (System.currentTimeMillis() - startTime));
                        refreshBackgroundSize();
                    } else {
                        // A failed copy result falls back to the synchronous snapshot.
                        captureViewCache();
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (Exception e) {
            captureViewCache();
        }
    }

    /**
     * Snapshots the owner activity from below the status bar for 500dp and blurs it. Any exception
     * leaves backgroundBitmap unchanged, and the size refresh still runs afterwards.
     */
    public final void captureViewCache() {
        try {
            long startTime = System.currentTimeMillis();
            int statusHeight = CtripStatusBarUtil.getStatusBarHeight(getContext());
            int height = DeviceUtil.getPixelFromDip(500);
            Bitmap shot = CTSideToolBoxUtils.shotActivity(getOwnerActivity(), statusHeight, height);
            backgroundBitmap = CTSideToolBoxUtils.fastblur(shot, 8);
            LogUtil.d("CTSideToolBoxDialog", "getBackgroundByViewCache time: " + (System.currentTimeMillis() - startTime));
        } catch (Exception ignore) {
        }
        refreshBackgroundSize();
    }

    public final void setupViews() {
        // 自定义状态栏高度
        View statusBarHolderView = findViewById(ViewIds11.side_tool_box_status_bar_holder_view);
        // The holder takes the status bar height so content starts below it, since onCreate lets
        // the window draw under the status bar.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) statusBarHolderView.getLayoutParams();
        int statusBarHeight = CtripStatusBarUtil.getStatusBarHeight(getContext());
        params.height = statusBarHeight;
        statusBarHolderView.setLayoutParams(params);

        // The blank area and the close icon both dismiss with routeType 0 and log the same close
        // action, differing only in the way value blank or icon.
        findViewById(ViewIds11.side_tool_box_cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndStop(0);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", config.getBizType());
                logMap.put("pageid", config.getPageId());
                logMap.put("extension", config.getExtension());
                logMap.put("way", "blank");
                UBTLogUtil.logAction("c_platform_sider_close", logMap);
            }
        });

        findViewById(ViewIds11.side_tool_box_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndStop(0);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", config.getBizType());
                logMap.put("pageid", config.getPageId());
                logMap.put("extension", config.getExtension());
                logMap.put("way", "icon");
                UBTLogUtil.logAction("c_platform_sider_close", logMap);
            }
        });

        RecyclerView mainFunctionRv = findViewById(ViewIds11.side_tool_box_main_function_rv);
        // Five columns per row, with 12dp under every cell from BottomSpacingDecoration.
        mainFunctionRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mainFunctionRv.addItemDecoration(new BottomSpacingDecoration());
        mainFunctionRv.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                // 超过4个子项时交换第4、5项的绘制顺序
                if (i == 4) {
                    // Traced: with five or more children, position 3 draws child 4 and position 4
                    // draws child 3; with exactly four children, position 3 maps to itself, and
                    // every other position is unchanged.
                    return 3;
                } else if (i == 3) {
                    return childCount > 4 ? 4 : i;
                }
                return i;
            }
        });
        mainFuncAdapter = new CTSideToolBoxMainFuncAdapter();
        List<MainEntranceItem> items = new ArrayList<>();
        // tagname collects the keys of the shown entries in grid order for the show log; home,
        // message and order are always added first and in that order, which keeps the message item
        // at index 1.
        String tagname = "home,message,order";
        items.add(createHomeItem());
        messageItem = createMessageItem();
        items.add(messageItem);
        items.add(createOrderItem());
        CTSideToolBoxFeedbackModel feedbackModel = config.getFeedbackModel();
        // Feedback is shown unless a model exists and asks to hide it; a null model still yields
        // an entry built from defaults.
        if (feedbackModel == null || !feedbackModel.isHide()) {
            items.add(createFeedbackItem(config.getFeedbackModel()));
            tagname += ",suggestion";
        }
        if (config.getCustomerServiceModel() != null) {
            tagname += ",IM";
            items.add(createCustomerServiceItem(config.getCustomerServiceModel()));
        }

        CTSideToolBoxShareModel shareModel = config.getShareModel();
        // When show is set and no callback exists, a default callback is installed that forwards
        // to shareCallback at click time and logs whether one was registered. The share entry then
        // appears whenever the model holds any callback, so a model with show unset and no
        // callback adds none.
        if (shareModel != null) {
            if (shareModel.isShow() && shareModel.getCallback() == null) {
                shareModel.setCallback(new CTSideToolBoxShareModel.Callback() {
                    @Override
                    public void onResult() {
                        if (shareCallback != null) {
                            shareCallback.onResult();
                            UBTLogUtil.logDevTrace("side_tool_box_rn_share_success", null);
                        } else {
                            UBTLogUtil.logDevTrace("side_tool_box_no_rn_share", null);
                        }
                    }
                });
            }
            if (shareModel.getCallback() != null) {
                tagname += ",share";
                items.add(createShareItem(shareModel));
            }
        }
        // Custom entries come last; the returned string is null or empty when none qualify,
        // otherwise each tag prefixed by a comma, so a full result can read
        // home,message,order,suggestion,share,a,b.
        String customEntryTags = addCustomEntries(items, config.getCustomEntriesList());
        if (!TextUtils.isEmpty(customEntryTags)) {
            tagname += customEntryTags;
        }

        mainFuncAdapter.setMainEntranceItems(items);
        mainFunctionRv.setAdapter(mainFuncAdapter);

        productsView = findViewById(ViewIds11.side_tool_box_product_view);
        loadingView = findViewById(ViewIds11.side_tool_box_product_loading_view);
        productContentView = findViewById(ViewIds11.side_tool_box_product_content_view);

        Map<String, Object> logMap = new HashMap<>();
        logMap.put("biztype", config.getBizType());
        logMap.put("pageid", config.getPageId());
        logMap.put("extension", config.getExtension());
        logMap.put("tagname", tagname);
        // The label is the feedback tag when one is set, otherwise an empty string.
        String label = "";
        if (config.getFeedbackModel() != null) {
            label = StringUtil.isNotEmpty(config.getFeedbackModel().getFeedbackTag()) ?
                    config.getFeedbackModel().getFeedbackTag() : label;
        }
        logMap.put("label", label);
        UBTLogUtil.logAction("c_platform_sider_tagname_show", logMap);
    }

    public final void configureWindow(Window window) {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Zero dim leaves the activity undarkened; the window hangs from the top at full
            // width, and its height is the window height minus the navigation bar dimension.
            params.dimAmount = 0;
            params.gravity = Gravity.TOP;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = DeviceUtil.getWindowHeight() - getNavigationBarHeight();
            params.height = height;
            params.windowAnimations = StyleRes.CTSideToolBoxDialogAnim;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(ColorResources5.transparent);
        }
    }

    public final int getNavigationBarHeight() {
        Resources resources = getContext().getResources();
        // Reads the platform navigation_bar_height dimension; a missing identifier comes back as
        // 0, and getDimensionPixelSize then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Owner priority is the config's activity, then the dialog context if it is an Activity, then
     * the foundation's current activity; the result may still be null, which captureByPixelCopy
     * checks for.
     */
    public final void resolveOwnerActivity() {
        Activity ownerActivity = config.getOwnerActivity();
        if (ownerActivity == null && getContext() instanceof Activity) {
            ownerActivity = (Activity) getContext();
        }
        if (ownerActivity == null) {
            ownerActivity = FoundationContextHolder.getCurrentActivity();
        }
        setOwnerActivity(ownerActivity);
    }

    public final MainEntranceItem createHomeItem() {
        MainEntranceItem item = new MainEntranceItem();
        item.titleId = StringRes.side_tool_box_home;
        item.iconId = CTSideToolBoxConstants.ICON_HOME;
        // Each built-in entry handler follows the same order: open the destination, dismiss with
        // routeType 1, then log c_platform_sider_tagname_click with its own tagname.
        item.handler = new MainEntranceHandler() {
            @Override
            public void handleJump() {
                CTRouter.openUri(getContext(), "ctrip://wireless");
                dismissAndStop(1);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", config.getBizType());
                logMap.put("pageid", config.getPageId());
                logMap.put("extension", config.getExtension());
                logMap.put("tagname", "home");
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    public final MainEntranceItem createMessageItem() {
        MainEntranceItem item = new MainEntranceItem();
        item.titleId = StringRes.side_tool_box_message;
        item.iconId = CTSideToolBoxConstants.ICON_MESSAGE;
        item.handler = new MainEntranceHandler() {
            @Override
            public void handleJump() {
                // Opens the IM message list for the owner activity; the log label is dot while the
                // red dot shows, otherwise the tag last set by setMessageStatus, read from
                // messageItem, which is this same item.
                CtripMessageCenterManager.getInstance().gotoIMMessage(getOwnerActivity());
                dismissAndStop(1);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", config.getBizType());
                logMap.put("pageid", config.getPageId());
                logMap.put("extension", config.getExtension());
                logMap.put("tagname", "message");
                if (messageItem.showRedDot) {
                    logMap.put("label", "dot");
                } else {
                    logMap.put("label", messageItem.tag);
                }
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    public final MainEntranceItem createOrderItem() {
        MainEntranceItem item = new MainEntranceItem();
        item.titleId = StringRes.side_tool_box_order;
        item.iconId = CTSideToolBoxConstants.ICON_ORDER;
        item.handler = new MainEntranceHandler() {
            @Override
            public void handleJump() {
                CTRouter.openUri(getContext(), "/rn_myctrip_orders/_crn_config?CRNModuleName=H5MyCtrip-RN&CRNType=1&initialPage=OrderListPage");
                dismissAndStop(1);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", config.getBizType());
                logMap.put("pageid", config.getPageId());
                logMap.put("extension", config.getExtension());
                logMap.put("tagname", "order");
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    /**
     * A null feedback model is replaced by a local default, and a missing CommonFeedbackModel is
     * created and attached, so the click always starts feedback with a non-null model; source is
     * set to 20 on every call, including on the config's own model.
     */
    public final MainEntranceItem createFeedbackItem(CTSideToolBoxFeedbackModel feedbackModel) {
        if (feedbackModel == null) {
            feedbackModel = new CTSideToolBoxFeedbackModel();
        }
        CommonFeedbackModel model = feedbackModel.getFeedbackModel();
        if (model == null) {
            model = new CommonFeedbackModel();
            feedbackModel.setFeedbackModel(model);
        }
        model.source = 20;

        MainEntranceItem item = new MainEntranceItem();
        item.titleId = StringRes.side_tool_box_feedback;
        item.tag = feedbackModel.getFeedbackTag();
        item.iconId = CTSideToolBoxConstants.ICON_FEEDBACK;

        // Effectively final copy so the click handler can capture the possibly replaced model.
        CTSideToolBoxFeedbackModel finalFeedbackModel = feedbackModel;
        item.handler = new MainEntranceHandler() {
            @Override
            public void handleJump() {
                CommonFeedBack.start(getContext(), finalFeedbackModel.getFeedbackModel());
                dismissAndStop(1);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", config.getBizType());
                logMap.put("pageid", config.getPageId());
                logMap.put("extension", config.getExtension());
                logMap.put("tagname", "suggestion");
                if (StringUtil.isNotEmpty(finalFeedbackModel.getFeedbackTag())) {
                    logMap.put("label", finalFeedbackModel.getFeedbackTag());
                } else {
                    logMap.put("label", "");
                }
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    /**
     * Filters and appends config-provided entries, returning their comma-prefixed tag names for
     * the show log.
     */
    public final String addCustomEntries(List<MainEntranceItem> list, List<CTSideToolBoxCustomEntryModel> customEntriesList) {
        if (list == null || customEntriesList == null || customEntriesList.isEmpty()) {
            return null;
        }

        // Entries lacking a title, url or tag name are removed from the caller's list itself, so
        // the config's list stays filtered afterwards.
        Iterator<CTSideToolBoxCustomEntryModel> it = customEntriesList.iterator();
        while (it.hasNext()) {
            CTSideToolBoxCustomEntryModel customEntry = it.next();
            if (TextUtils.isEmpty(customEntry.title) || TextUtils.isEmpty(customEntry.url) || TextUtils.isEmpty(customEntry.tagName))
                it.remove();
        }
        // At most four custom entries are added: six entries with one missing a url leave five, of
        // which the first four become items and the fifth is dropped.
        int maxNum = 4;
        String tagNames = "";
        for (int i = 0; i < Math.min(maxNum, customEntriesList.size()); i++) {
            final CTSideToolBoxCustomEntryModel entry = customEntriesList.get(i);
            MainEntranceItem item = new MainEntranceItem();
            // Custom items carry a literal title and an optional remote image instead of resource
            // ids, and their click only jumps and dismisses, without a UBT log.
            item.title = entry.title;
            if (!TextUtils.isEmpty(entry.imgUrl)) {
                item.remoteImageUrl = entry.imgUrl;
            }
            item.handler = new MainEntranceHandler() {
                @Override
                public void handleJump() {
                    CTRouter.openUri(getContext(), entry.url);
                    dismissAndStop(1);
                }
            };
            list.add(item);
            tagNames += "," + entry.tagName;
        }
        return tagNames;
    }


    public final MainEntranceItem createCustomerServiceItem(CTSideToolBoxCustomerServiceModel customerServiceModel) {
        MainEntranceItem item = new MainEntranceItem();
        item.titleId = StringRes.side_tool_box_customer_service;
        item.iconId = CTSideToolBoxConstants.ICON_CUSTOMER_SERVICE;
        item.handler = new MainEntranceHandler() {
            @Override
            public void handleJump() {
                // The jump url is read at click time from the model captured here.
                CTRouter.openUri(getContext(), customerServiceModel.getJumpUrl());
                dismissAndStop(1);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", config.getBizType());
                logMap.put("pageid", config.getPageId());
                logMap.put("extension", config.getExtension());
                logMap.put("tagname", "IM");
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    public final MainEntranceItem createShareItem(CTSideToolBoxShareModel shareModel) {
        MainEntranceItem item = new MainEntranceItem();
        item.titleId = StringRes.side_tool_box_share;
        item.iconId = CTSideToolBoxConstants.ICON_SHARE;
        item.handler = new MainEntranceHandler() {
            @Override
            public void handleJump() {
                // Invokes whatever callback the model holds at click time, which may be the
                // default installed in setupViews.
                shareModel.getCallback().onResult();
                dismissAndStop(1);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", config.getBizType());
                logMap.put("pageid", config.getPageId());
                logMap.put("extension", config.getExtension());
                logMap.put("tagname", "share");
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        };
        return item;
    }

    public final void refreshBackgroundSize() {
        // Sizing only proceeds after layout; before that the width or height is 0, and the
        // size-change listener set in onCreate does the work later.
        int w = contentLayout.getWidth();
        int h = contentLayout.getHeight();
        if (w > 0 && h > 0) {
            updateBackgroundSize(w, h);
        }
    }

    /**
     * Sizes backgroundView to the content and shows the top slice of the small blurred bitmap
     * whose aspect matches the content area below the status bar.
     */
    public final void updateBackgroundSize(int width, int height) {
        try {
            if (backgroundBitmap != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundView.getLayoutParams();
                params.width = width;
                params.height = height;
                backgroundView.setLayoutParams(params);

                int bitmapWidth = backgroundBitmap.getWidth();
                int bitmapHeight = backgroundBitmap.getHeight();
                int statusBarHeight = CtripStatusBarUtil.getStatusBarHeight(getContext());
                // Worked example: a 33 by 46 bitmap under content 1080 wide and 1200 high with a
                // 72-pixel status bar gives ratio 33/1080 ≈ 0.0306 and realHeight ≈ 1128 × 0.0306
                // ≈ 34.5, so targetHeight is 34 rows; the min keeps the crop inside the bitmap
                // when the content is taller.
                float ratio = (float) bitmapWidth / width;
                float realHeight = (height - statusBarHeight) * ratio;
                int targetHeight = (int) Math.min(realHeight, bitmapHeight);
                // createBitmap rejects a crop height of 0 or less, as when the content is barely
                // taller than the status bar; the surrounding catch swallows that after the view
                // size was already applied.
                Bitmap bitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, bitmapWidth, targetHeight);
                backgroundView.setImageBitmap(bitmap);
                int radius = getContext().getResources().getDimensionPixelSize(DimenRes.side_tool_box_dialog_corner);
                ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        view.setClipToOutline(true);
                        // Starting the rectangle at -radius puts the top corners above the view,
                        // so only the bottom corners are rounded.
                        outline.setRoundRect(0, -radius, view.getWidth(), view.getHeight(), radius);
                    }
                };
                backgroundView.setOutlineProvider(outlineProvider);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Shows the product area in its loading state; showTab or showTabs later hides the spinner and
     * reveals the content.
     */
    public void showProductsLoadingView() {
        productsView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Single-tab variant: shows the tab title as plain text instead of the tab layout and logs
     * that tab's key as shown.
     */
    public void showTab(CTSideToolBoxTabLayout.Model tabModel) {
        loadingView.setVisibility(View.GONE);
        productContentView.setVisibility(View.VISIBLE);
        TextView singleTabTv = findViewById(ViewIds11.side_tool_box_product_single_tab_tv);
        singleTabTv.setVisibility(View.VISIBLE);
        singleTabTv.setText(tabModel.title);
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("biztype", config.getBizType());
        logMap.put("pageid", config.getPageId());
        logMap.put("extension", config.getExtension());
        logMap.put("tagname", tabModel.key);
        UBTLogUtil.logAction("c_platform_sider_tagname_show", logMap);
    }

    public void showTabs(final List<CTSideToolBoxTabLayout.Model> tabs, int currentIndex) {
        loadingView.setVisibility(View.GONE);
        productContentView.setVisibility(View.VISIBLE);
        CTSideToolBoxTabLayout tabLayout = findViewById(ViewIds11.side_tool_box_product_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setTabItems(tabs);
        tabLayout.setCurrentIndex(currentIndex);
        // Selecting a tab reloads data for its key through the controller and stores the key with
        // CTSideToolBoxUtils.setDefaultTab, the source of the tab onCreate starts on.
        tabLayout.setOnTabSelectedListener(new CTSideToolBoxTabLayout.OnTabSelectedListener() {
            @Override
            public void tabSelected(CTSideToolBoxTabItem tabItem, int index) {
                final CTSideToolBoxTabLayout.Model tabData = tabs.get(index);
                controller.getDataByTab(tabData.key);
                CTSideToolBoxUtils.setDefaultTab(tabData.key);
                Map<String, Object> logMap = new HashMap<>();
                logMap.put("biztype", config.getBizType());
                logMap.put("pageid", config.getPageId());
                logMap.put("extension", config.getExtension());
                logMap.put("tagname", tabData.key);
                UBTLogUtil.logAction("c_platform_sider_tagname_click", logMap);
            }
        });
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("biztype", config.getBizType());
        logMap.put("pageid", config.getPageId());
        logMap.put("extension", config.getExtension());
        // The show log uses the fixed tag pair history,favorite rather than the keys in tabs.
        logMap.put("tagname", "history,favorite");
        UBTLogUtil.logAction("c_platform_sider_tagname_show", logMap);
    }

    /**
     * The list, adapter, spacing and listeners are built once on the first call; later calls only
     * reset the scroll and replace the data.
     */
    public void showList(List<CTSideToolBoxProductModel> productList) {
        if (productRecyclerView == null) {
            productRecyclerView = findViewById(ViewIds11.side_tool_box_product_rv);
            productLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            productRecyclerView.setLayoutManager(productLayoutManager);
            productAdapter = new CTSideToolBoxProductAdapter();
            Map<String, Object> logMap = new HashMap<>();
            logMap.put("biztype", config.getBizType());
            logMap.put("pageid", config.getPageId());
            logMap.put("extension", config.getExtension());
            productAdapter.setLogExtra(logMap);
            productRecyclerView.setAdapter(productAdapter);
            productRecyclerView.addItemDecoration(new HorizontalSpacingDecoration());
            productAdapter.setOnDeleteClickListener(new CTSideToolBoxProductAdapter.OnDeleteClickListener() {
                @Override
                public void onClick(CTSideToolBoxProductModel product, int index) {
                    // Deletion is handed to the controller with the product and its adapter index.
                    controller.onDeleteClick(product, index);
                }
            });
            productAdapter.setItemClickListener(new CTSideToolBoxProductAdapter.OnItemClickListener() {
                @Override
                public void onClick() {
                    // Tapping a product dismisses with routeType 1, the same as an entry jump.
                    dismissAndStop(1);
                }
            });
        }
        // Stopping any fling first keeps it from carrying the list away from the start after the
        // jump to position 0.
        productRecyclerView.stopScroll();
        // 滚动到头部
        productRecyclerView.scrollToPosition(0);
        productAdapter.setProductData(productList);
    }

    public void hideProductsView() {
        productsView.setVisibility(View.GONE);
    }

    public void deleteFailed() {
        // Both delete callbacks do nothing once the dialog is no longer showing, so a late result
        // neither toasts nor touches the adapter.
        if (isShowing()) {
            Resources resources = getContext().getResources();
            CommonUtil.showToast(resources.getString(StringRes.side_tool_box_delete_fail));
        }
    }

    public void removeItemFromList(int index) {
        if (isShowing()) {
            productAdapter.removeItem(index);
        }
    }

    public void setRNShareCallback(CTSideToolBoxShareModel.Callback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setWakeUpFromHybrid(boolean isWakeUpFromHybrid) {
        this.wakeUpFromHybrid = isWakeUpFromHybrid;
    }

    /**
     * Does nothing before setupViews has created the adapter; otherwise it updates the message
     * item and notifies index 1, where setupViews always places it, with a message_status payload.
     */
    public void setMessageStatus(boolean showRedDot, String tag) {
        if (mainFuncAdapter != null) {
            messageItem.showRedDot = showRedDot;
            messageItem.tag = tag;
            mainFuncAdapter.notifyItemChanged(1, "message_status");
        }
    }

    /**
     * Adds 12dp below every cell, spacing the rows of the five-column entry grid.
     */
    public static class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

        public int bottomSpacing = DeviceUtil.getPixelFromDip(12);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = bottomSpacing;
        }
    }

    /**
     * Gives 16dp outer margins at both ends of the horizontal product list and 9dp between items.
     */
    public static class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing = DeviceUtil.getPixelFromDip(9);
        public int edgeSpacing = DeviceUtil.getPixelFromDip(16);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            // For three items, item 0 gets left 16dp and right 9dp, item 1 right 9dp, and item 2
            // right 16dp; a single item gets 16dp on both sides.
            if (position == 0) {
                // 头
                outRect.left = edgeSpacing;
            }
            if (position == count - 1) {
                // 尾
                outRect.right = edgeSpacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
