/*
 * Serves JavaScript photo-browser requests by turning JS photo lists into ImageItem lists. It then
 * either starts gallery screens or posts CtripEventBus events that PhotoViewDetailActivity defines
 * for an open viewer. Each entry point hands its work to the UI thread. The constructor registers
 * the module on CtripEventBus so that onGalleryLoadMore receives load-more events. That method
 * forwards them to JS as a "crn_inner_photo_browser_scroll" message through CtripEventCenter. show
 * writes static Gallery fields (share data, business code, large-image flag) before it starts an
 * activity.
 */
package ctrip.business.plugin.crn.module;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativePhotoBrowserSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.GalleryActivity;
import ctrip.base.ui.gallery.GalleryDetailActivity;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.PhotoViewDetailActivity;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.crn.photobrowser.CRNGalleryParams;
import ctrip.business.plugin.crn.photobrowser.CRNImageItem;
import ctrip.business.plugin.task.GalleryV2PluginTask;
import ctrip.business.plugin.task.OpenNativePhotoViewDetailPageTask;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReactJsonConverter;

@ReactModule(name = NativePhotoBrowserModule.NAME)
public class NativePhotoBrowserModule extends NativePhotoBrowserSpec {
    public static final String NAME = "PhotoBrowser";

    public NativePhotoBrowserModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registration is what lets the @Subscribe method below receive events.
        CtripEventBus.register(this);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public void addPhotos(final ReadableMap photoList) {
        // Only photoList is read from the map. If params or photoList is null, a refresh event
        // with an empty list is still posted.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GalleryShowParams params = ReactJsonConverter.toBean(photoList,
                        GalleryShowParams.class);
                ArrayList<ImageItem> list = new ArrayList<>();
                if (params != null && params.photoList != null) {
                    List<ImageItem> newList = new ArrayList<>();
                    for (CRNImageItem item : params.photoList) {
                        newList.add(item.toImageItem());
                    }
                    list.addAll(newList);
                }
                PhotoViewDetailActivity.RefreshImageItemsEvent event = new PhotoViewDetailActivity.RefreshImageItemsEvent();
                event.photoList = list;

                CtripEventBus.post(event);

            }
        });
    }

    @Override
    public void closePhotoBrowser(final ReadableMap photoList) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The map argument is ignored and the close is delegated to the task class.
                OpenNativePhotoViewDetailPageTask.close();
            }
        });
    }

    @Override
    public void insertFrontPhotos(final ReadableArray photoList, final ReadableArray meta) {
        // Entries that fail to convert are skipped. The insert event is posted only when at least
        // one item survives, so an empty or null array posts nothing.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageItem> list = new ArrayList<>();
                if (photoList != null && photoList.size() > 0) {
                    for (int i = 0; i < photoList.size(); i++) {
                        CRNImageItem crnImageItem = ReactJsonConverter.toBean(photoList.getMap(i),
                                CRNImageItem.class);
                        if (crnImageItem != null) {
                            list.add(crnImageItem.toImageItem());
                        }
                    }
                }

                if (!list.isEmpty()) {
                    PhotoViewDetailActivity.InsertFrontPhotoEvent event = new PhotoViewDetailActivity.InsertFrontPhotoEvent();
                    event.photoList = list;

                    CtripEventBus.post(event);
                }
            }
        });
    }

    @Subscribe
    public void onGalleryLoadMore(PhotoViewDetailActivity.LoadMoreGalleryEvent event) {
        // Only events marked fromCRN are forwarded. The message body is {"scrollCallbackInfo":
        // {"listIndex": ..., "imageItem": ...}}. If building the JSON throws, the exception is
        // printed and no message is sent.
        if (null != event && event.fromCRN) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject eventObj = new JSONObject();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("listIndex", event.listIndex);
                        object.put("imageItem", event.imageItem.toJSon());
                        eventObj.put("scrollCallbackInfo", object);
                        CtripEventCenter.getInstance().sendMessage("crn_inner_photo_browser_scroll", eventObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void show(final ReadableArray photoList, final ReadableArray shareDataList, final double showPhotoIndex, final ReadableMap meta) {
        // The activity is read on the calling thread, before the work is posted.
        Activity currentActivity = getCurrentActivity();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageItem> list = new ArrayList<>();
                if (photoList != null && photoList.size() > 0) {
                    for (int i = 0; i < photoList.size(); i++) {
                        CRNImageItem crnImageItem = ReactJsonConverter.toBean(photoList.getMap(i),
                                CRNImageItem.class);
                        if (crnImageItem != null) {
                            list.add(crnImageItem.toImageItem());
                        }
                    }
                }
                try {
                    // If conversion throws, the static share data is reset to null instead of
                    // keeping a previous call's value.
                    Gallery.hybridShareDataList = ReactJsonConverter.toJsonArray(shareDataList);
                } catch (Exception e) {
                    Gallery.hybridShareDataList = null;
                }

                // The string form stays "" when shareDataList is null, converts to null, or
                // throws. It travels as the "ShareDataList" intent extra.
                String shareDataListStr = "";
                try {
                    if (shareDataList != null) {
                        JSONArray array = ReactJsonConverter.toJsonArray(shareDataList);
                        if (array != null) {
                            shareDataListStr = array.toString();
                        }
                    }
                } catch (Exception e) {
                }

                Meta metaObj = ReactJsonConverter.toBean(meta, Meta.class);

                // Missing meta or a missing activity ends the call without opening anything.
                // Gallery.hybridShareDataList has already been overwritten by then.
                if (metaObj == null) {
                    LogUtil.e("NativePhotoBrowserModule show no meta parameters.");
                    return;
                }

                if (currentActivity == null) {
                    LogUtil.e("NativePhotoBrowserModule show no current activity.");
                    return;
                }

                // businessCode 传值
                Gallery.galleryBusinessCode = metaObj.businessCode;

                // Thumbnail mode opens the GalleryActivity grid without a start index, adds
                // FLAG_ACTIVITY_NEW_TASK, and clears the large-image flag. The other branch opens
                // GalleryDetailActivity at the index and sets the flag. There, only startActivity
                // is wrapped so that its failure is printed rather than thrown.
                if (metaObj.isThumbnailMode) {
                    Intent galleryIntent = new Intent(currentActivity, GalleryActivity.class);
                    galleryIntent.putExtra("gallery_images", list);
                    galleryIntent.putExtra("gallery_hide_download", metaObj.hideSaveImageButton);
                    galleryIntent.putExtra("ShareDataList", shareDataListStr);
                    galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Gallery.isShowGallaryFromLargeImage = false;
                    currentActivity.startActivity(galleryIntent);
                } else {
                    Intent detailIntent = new Intent(currentActivity, GalleryDetailActivity.class);
                    detailIntent.putExtra("gallery_images", list);
                    detailIntent.putExtra("gallery_hide_download", metaObj.hideSaveImageButton);
                    // The JS number is truncated by the cast, so 2.9 opens index 2.
                    detailIntent.putExtra("gallery_index", (int)showPhotoIndex);
                    detailIntent.putExtra("ShareDataList", shareDataListStr);
                    detailIntent.putExtra("requestPageId", metaObj.pageId);
                    Gallery.isShowGallaryFromLargeImage = true;
                    try {
                        currentActivity.startActivity(detailIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void showNewGalleryBrowser(ReadableMap configs) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CRNGalleryParams galleryShowParams = ReactJsonConverter.toBean(configs, CRNGalleryParams.class);
                // Nothing opens when the config fails to convert or has no items. Only a log line
                // is written.
                if (galleryShowParams == null || galleryShowParams.items == null) {
                    LogUtil.e("galleryShowParams or images null");
                } else {
                    GalleryV2PluginTask.openNewGalleryPager(getCurrentActivity(), galleryShowParams);
                }
            }
        });
    }

    @Override
    public void showWithScrollCallback(final ReadableArray photoList, final ReadableArray shareDataList, final double showPhotoIndex, final ReadableMap meta) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike show, the converted CRNImageItem objects are kept as they are and not
                // turned into ImageItem. Meta is not checked for null here, so params.meta may be
                // null.
                ArrayList<CRNImageItem> list = new ArrayList<>();
                if (photoList != null && photoList.size() > 0) {
                    for (int i = 0; i < photoList.size(); i++) {
                        CRNImageItem crnImageItem = ReactJsonConverter.toBean(photoList.getMap(i),
                                CRNImageItem.class);
                        if (crnImageItem != null) {
                            list.add(crnImageItem);
                        }
                    }
                }
                // Nothing opens when no entry converts. When the list is non-empty, the page task
                // receives the items, the truncated index, meta and the share data as a JSON array
                // string, tagged as invoked from CRN.
                if (!list.isEmpty()) {
                    String shareDataListStr = "";
                    try {
                        if (shareDataList != null) {
                            JSONArray array = ReactJsonConverter.toJsonArray(shareDataList);
                            if (array != null) {
                                shareDataListStr = array.toString();
                            }
                        }
                    } catch (Exception e) {
                    }
                    GalleryShowParams params = new GalleryShowParams();
                    params.photoList = list;
                    params.showPhotoIndex = (int) showPhotoIndex;
                    params.meta = ReactJsonConverter.toBean(meta, Meta.class);
                    params.shareDataList = shareDataListStr;
                    OpenNativePhotoViewDetailPageTask.open(getCurrentActivity(), params, InvokFromPlatform.CRN);
                }
            }
        });
    }

    @ProguardKeep
    public static class GalleryShowParams {
        public List<CRNImageItem> photoList;
        public String shareDataList;
        public Meta meta;
        public int showPhotoIndex;
    }

    @ProguardKeep
    public static class GalleryWithCallbackShowParams {
        public List<CRNImageItem> photoList;
        public String shareDataList;
        public Meta meta;
        public int showPhotoIndex;
    }

    @ProguardKeep
    public static class Meta {
        public String businessCode;
        public String pageId;
        public boolean isThumbnailMode;
        public boolean hideSaveImageButton;
        public boolean hideIndexIndicator;
        public boolean hideQR;
        public Map logExtra;
        public List<String> rightCustomImageStrings;
        public int describeStyle;
    }
}
