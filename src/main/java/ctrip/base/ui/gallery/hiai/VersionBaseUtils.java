/*
 * Decides whether the Huawei super-resolution feature may run and runs it off the main thread.
 * init stores the application context and starts the vision setup, and startSR later builds the
 * super-resolution service from that stored context, so init has to run first. The remote
 * HWSRConfig switch and size limits are parsed again on every size or switch check. supportStatus
 * is shared state that isBarCodeSupported writes and startSR reads to fail early. Each failing
 * step of startSR reports its own string code to the listener.
 */
package ctrip.base.ui.gallery.hiai;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnimationFrame;
import unnamed.ExtendedView;
import unnamed.ImageCompressConfig;
import unnamed.SuperResolutionResult;
import unnamed.SuperResolutionService;
import unnamed.VisionBase;

public class VersionBaseUtils {
    /**
     * Set only by init and null until then; startSR's worker builds the service from it.
     */
    public static Context appContext;
    /**
     * -1 means not yet checked. init resets it to -1, and isBarCodeSupported overwrites it with 0
     * or 1.
     */
    public static int supportStatus = -1; //初始化状态;0,支持;1,不支持

    //获取appContext
    public static Context getContext() {
        return appContext;
    }

    //获取ApplicationContext
    public static Context getApplicationContext() {
        return FoundationContextHolder.getApplication();
    }

    /**
     * Filled by fastjson from the HWSRConfig content. The two minimums are compared against image
     * sides after both pairs are sorted into short and long order.
     */
    public static class HWSRMCDConfigModel {
        public boolean isOpen;
        public int minWidth;
        public int minHeight;
    }

    /**
     * Nothing is cached. An exception while reading or parsing, or a null parse result, falls back
     * to isOpen false with 300 by 300 minimums, so the feature stays off.
     */
    public static HWSRMCDConfigModel getHWSRMCDConfigModel() {
        HWSRMCDConfigModel mcdConfigModel = null;
        try {
            String mcdConfigString =
                    CtripMobileConfigManager.getMobileConfigModelByCategory("HWSRConfig").configContent;
            mcdConfigModel = JSON.parseObject(mcdConfigString, HWSRMCDConfigModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VersionBaseUtils", "Exception");
        }

        if (mcdConfigModel == null) {
            Log.e("VersionBaseUtils", "mcdConfigModel == null");
            mcdConfigModel = new HWSRMCDConfigModel();
            mcdConfigModel.isOpen = false;
            mcdConfigModel.minWidth = 300;
            mcdConfigModel.minHeight = 300;
        }

        return mcdConfigModel;
    }

    public static void init() {
        supportStatus = -1;
        appContext = getApplicationContext();
        // Errors are logged through UBT rather than thrown, so init never throws from the vision
        // setup. The success action is logged only when initialize returns normally.
        try {
            VisionBase.initialize(appContext, ConnectManager.getInstance().getmConnectionCallback());
            UBTLogUtil.logAction("o_huawei_hiai_call", new HashMap<>());
        } catch (Exception e) {
            Map<String, Object> extParam = new HashMap<>();
            extParam.put("reason", "" + e);
            UBTLogUtil.logAction("o_huawei_hiai_call_error", extParam);
        }
    }

    /** 检测华为超分组件返回机型是否可用 */
    public static boolean isBarCodeSupported() {
        try {
            // Any state other than 0, or any exception, leaves supportStatus at 1. The outcome and
            // device model are logged on every call.
            supportStatus =
                    new ExtendedView(VersionBaseUtils.getApplicationContext()).getSupportState() == 0 ? 0 : 1;
            Map<String, Object> extParam = new HashMap<>();
            extParam.put("isSupported", supportStatus == 0 ? "1" : "0");
            extParam.put("device_model", DeviceUtil.getDeviceModel());
            UBTLogUtil.logAction("o_huawei_hiai_support", extParam);
        } catch (Exception e) {
            Map<String, Object> extParam = new HashMap<>();
            extParam.put("reason", "" + e);
            extParam.put("device_model", DeviceUtil.getDeviceModel());
            UBTLogUtil.logAction("o_huawei_hiai_support_error", extParam);
            e.printStackTrace();
            supportStatus = 1;
        }
        return supportStatus==0;
    }

    /**
     * 判断图片尺寸是否在超分支持的范围内
     */
    public static boolean isImageSizeSupport(int imgWidth, int imgHeight) {
        HWSRMCDConfigModel hwsrmcdConfigModel = getHWSRMCDConfigModel();
        if (!hwsrmcdConfigModel.isOpen) {
            return false;
        }
        // Both pairs are reordered so orientation does not matter. With minimums of 300 and 400, a
        // 700 by 400 image becomes 400 and 700 and passes: 400 >= 300, 700 > 400, 400 <= 600 and
        // 700 <= 800. A 1000 by 500 image fails because 1000 exceeds 800.
        if (imgWidth >= imgHeight) {
            int tmp = imgWidth;
            imgWidth = imgHeight;
            imgHeight = tmp;
        }
        int minWidth = hwsrmcdConfigModel.minWidth;
        int minHeight = hwsrmcdConfigModel.minHeight;
        if (minWidth >= minHeight) {
            int tmp = minWidth;
            minWidth = minHeight;
            minHeight = tmp;
        }
        // 短边不小于配置短边，长边大于配置长边，且短边不超过600、长边不超过800
        return imgWidth >= minWidth &&
                imgHeight > minHeight &&
                imgWidth <= 600 &&
                imgHeight <= 800;
    }

    public static boolean isMCDConfigSupportSR() {
        HWSRMCDConfigModel hwsrmcdConfigModel = getHWSRMCDConfigModel();
        return hwsrmcdConfigModel.isOpen;
    }


    /**
     * 异步执行超分，结果通过listener回调
     */
    public static void startSR(final Bitmap bitmap, final ImageResultListener listener) {
        // Only a status of 1 fails synchronously on the caller's thread. At -1 or 0, the worker
        // checks support again before doing any work.
        if (supportStatus == 1) {
            listener.failed("0");
            return;
        }
        // Every other callback, success included, runs on this new thread, so listeners that touch
        // views must switch threads themselves.
        new Thread(new Runnable() {
            public void run() {
                long tm = System.currentTimeMillis();
                try {
                    if (!isBarCodeSupported()) {
                        listener.failed("0");
                        return;
                    }
                    UBTLogUtil.logTrace("o_huawei_hiai_start_sr", new HashMap<>());
                    // waitConnect is tried once and the connection is checked again afterwards. If
                    // it is still down, the request fails with -1.
                    if (!ConnectManager.getInstance().isConnected()) {
                        ConnectManager.getInstance().waitConnect();
                    }
                    if (!ConnectManager.getInstance().isConnected()) {
                        Log.e("VersionBaseUtils", "无法连接超分服务!");
                        listener.failed("-1");
                        return;
                    }
                    Bitmap result = null;
                    AnimationFrame frame = new AnimationFrame();
                    frame.setBitmap(bitmap);
                    SuperResolutionService resolutionService = new SuperResolutionService(
                        VersionBaseUtils.getContext());
                    ImageCompressConfig compressConfig = new ImageCompressConfig(3.0F, 30);
                    resolutionService.setConfig(compressConfig);
                    // A nonzero engine check ends with code 4 before any run. Later codes are 1
                    // for a null result, 2 for a nonzero result code, 3 for a result without a
                    // bitmap, and 5 for any exception.
                    int returnData = resolutionService.checkEngine();
                    if (returnData != 0) {
                        listener.failed("4");
                        return;
                    }
                    SuperResolutionResult srResult = resolutionService.runSuperResolution(
                        frame, null);
                    if (srResult == null) {
                        Log.e("VersionBaseUtils", "超分结果为空 !");
                        listener.failed("1");
                        return;
                    }
                    if (srResult.getResultCode() != 0) {
                        Log.e("VersionBaseUtils", "运行超分失败!, return : " + srResult.getResultCode());
                        listener.failed("2");
                        return;
                    }
                    result = srResult.getBitmap();
                    if (result == null) {
                        Log.e("VersionBaseUtils", "超分结果中图片为空 !");
                        listener.failed("3");
                        return;
                    }

                    listener.success(srResult);
                    // The time is logged only after success returns. It spans the whole worker
                    // run, including the support check and any connection wait.
                    long currentTime = System.currentTimeMillis();
                    Map<String, Object> timeExtParam = new HashMap<>();
                    timeExtParam.put("hiai_success_time", currentTime - tm);
                    UBTLogUtil.logTrace("o_huawei_hiai_time", timeExtParam);
                } catch (Exception e) {
                    listener.failed("5");
                }
            }
        }).start();
    }
}
