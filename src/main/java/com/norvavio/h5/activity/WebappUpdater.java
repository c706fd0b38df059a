/*
 * Checks for a newer webapp bundle while the splash screen is up, downloads and unpacks it, and
 * then opens the main screen. attachSplash sends the update request, and the response comes back
 * through the EventBus subscriber handleEvent, which passes it on to handleUpdateResponse on the
 * main thread. A forced webapp update downloads on a worker thread, posts progress to
 * progressHandler and the outcome to resultHandler, and unzips before launch. A non-forced update
 * downloads in the background while the main screen opens at once. The preference under
 * autoDownloadVersionKey links a finished download to unzipWebapp, which promotes it to the
 * installed version.
 */
package com.norvavio.h5.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.InputStreamRequest;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.Splash;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.UpdateInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import unnamed.AppPrefixUtils;
import unnamed.ConfigPreferences;
import unnamed.DeeplinkUtils;
import unnamed.AppDeviceInfoUtil;
import unnamed.AppFileUtils;
import unnamed.AppLogger;

/**
 * Webapp updater.
 */
public class WebappUpdater {
    /**
     * Created lazily by getInstance and cleared by release, so the next getInstance builds a fresh
     * updater and registers it again.
     */
    private static WebappUpdater instance;
    /**
     * Holds the app version name from AppPrefixUtils and is sent with every update request.
     */
    private final String deviceId;
    /**
     * Preference key for a version whose archive has been saved but not yet unpacked. A non-empty
     * value is what lets unzipWebapp run, and unzipWebapp empties it after a successful extract.
     */
    private final String autoDownloadVersionKey = "kAutoDownloadWebappVersionKey";
    /**
     * The installed webapp version. The server's version is compared against it, ignoring case, to
     * decide whether a download is needed.
     */
    private String webappVersion;
    /**
     * Guards attachSplash so that a second splash attach while a request is in flight does not
     * send another request.
     */
    private boolean updateRequested;
    @SuppressWarnings("deprecation")
    private final String downloadZipPath = WingonApplication.getInstance().getDir("down_webapp_14.7.0", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "webapp_d.zip";
    private Splash splash;
    private View progressView;
    private TextView progressPercentage;
    private LinearLayout flightProgressLayout;
    /**
     * Left margin that places the plane marker just left of the bar's start. It is worked out
     * once, on the first progress message, and the bar width is added to it on each update.
     */
    private int progressMarginLeft = 0;
    /**
     * Pixel width of the bar at 100%. For example, a 1080 px screen where 130 dp is 390 px gives
     * 690.
     */
    private int progressFullWidth = 0;
    private ImageView hotelImage;
    private ImageView packageImage;
    private ImageView tourImage;
    private ImageView localImage;
    private ImageView boatImage;
    private ImageView flightImage;
    private ImageView movingFlightImage;
    /**
     * Runs on the main looper because it touches views. It reads splash, so attachSplash must have
     * been called before the first progress message arrives.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Integer progressValue = (Integer) msg.obj;

            // The first message finds the views and measures the screen. Later messages reuse the
            // cached fields, using flightProgressLayout being non-null as the sign that this setup
            // is done.
            if (flightProgressLayout == null) {
                hotelImage = splash.findViewById(R.id.iv_splash_hotel);
                packageImage = splash.findViewById(R.id.iv_splash_package);
                tourImage = splash.findViewById(R.id.iv_splash_tour);
                localImage = splash.findViewById(R.id.iv_splash_local);
                boatImage = splash.findViewById(R.id.iv_splash_boat);
                flightImage = splash.findViewById(R.id.iv_splash_flight);
                movingFlightImage = splash.findViewById(R.id.iv_splash_moving_flight);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                splash.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int ScreenWidth = displayMetrics.widthPixels;
                progressFullWidth = ScreenWidth - AppDeviceInfoUtil.dpToPx(displayMetrics, 130.0f);

                flightProgressLayout = splash.findViewById(R.id.ll_progress_flight);
                flightProgressLayout.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flightProgressLayout.getLayoutParams();
                // Moves the marker left by its own width plus 10 dp, so at 0% it sits just before
                // the bar rather than on top of it.
                progressMarginLeft = layoutParams.leftMargin - flightProgressLayout.getWidth() - AppDeviceInfoUtil.dpToPx(displayMetrics, 10.0f);
                layoutParams.leftMargin = progressMarginLeft;
                flightProgressLayout.setLayoutParams(layoutParams);
                flightProgressLayout.invalidate();
            }

            if (msg.what == 1) {
                if (progressView != null) {
                    // Scales the full width by the percentage. With a full width of 690 and
                    // progress 40, the bar is 276 px wide, and the marker's margin becomes
                    // progressMarginLeft + 276.
                    int width = (int) (progressFullWidth * (progressValue / 100.0));
                    progressView.getLayoutParams().width = width;
                    progressView.invalidate();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flightProgressLayout.getLayoutParams();
                    layoutParams.leftMargin = progressMarginLeft + width;
                    flightProgressLayout.setLayoutParams(layoutParams);
                    flightProgressLayout.invalidate();

                    // Each still-invisible icon pops in once its right edge lies left of the
                    // moving plane's x, so the icons appear one by one as the plane passes them.
                    int movingFlightX = getXInWindow(movingFlightImage);

                    if (hotelImage != null && hotelImage.getVisibility() == View.INVISIBLE) {
                        if (getXInWindow(hotelImage) + hotelImage.getWidth() < movingFlightX) {
                            playScaleAnimation(hotelImage);
                            hotelImage.setVisibility(View.VISIBLE);
                        }
                    }

                    if (packageImage != null && packageImage.getVisibility() == View.INVISIBLE) {
                        if (getXInWindow(packageImage) + packageImage.getWidth() < movingFlightX) {
                            playScaleAnimation(packageImage);
                            packageImage.setVisibility(View.VISIBLE);
                        }
                    }

                    if (tourImage != null && tourImage.getVisibility() == View.INVISIBLE) {
                        if (getXInWindow(tourImage) + tourImage.getWidth() < movingFlightX) {
                            playScaleAnimation(tourImage);
                            tourImage.setVisibility(View.VISIBLE);
                        }
                    }

                    if (localImage != null && localImage.getVisibility() == View.INVISIBLE) {
                        if (getXInWindow(localImage) + localImage.getWidth() < movingFlightX) {
                            playScaleAnimation(localImage);
                            localImage.setVisibility(View.VISIBLE);
                        }
                    }

                    if (boatImage != null && boatImage.getVisibility() == View.INVISIBLE) {
                        if (getXInWindow(boatImage) + boatImage.getWidth() < movingFlightX) {
                            playScaleAnimation(boatImage);
                            boatImage.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (progressPercentage != null) {
                    progressPercentage.setText(progressValue + "%");
                }

                // At 100% the moving marker is hidden. The static plane then turns -90 degrees
                // over 500 ms, and fillAfter keeps it in the turned pose.
                if (progressValue == 100) {
                    flightProgressLayout.setVisibility(View.GONE);
                    if (flightImage != null) {
                        flightImage.setVisibility(View.VISIBLE);
                        RotateAnimation rotateAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        flightImage.setAnimation(rotateAnimation);
                        rotateAnimation.setDuration(500);
                        rotateAnimation.setFillAfter(true);
                        rotateAnimation.startNow();
                    }
                }
            }
        }
    };

    /**
     * Result codes: 0 shows the progress bar and percentage, 1 means the download and unzip
     * finished and the main screen is queued, and 2 means failure. The same codes are sent by
     * downloadWebapp.
     */
    private Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressView = splash.findViewById(R.id.progressView);
                    progressPercentage = splash.findViewById(R.id.tv_progress_percentage);
                    progressView.setVisibility(View.VISIBLE);
                    progressPercentage.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    scheduleMainLaunch();
                    break;
                case 2:
                    // The failure dialog has no cancel path. Only this button goes on to the main
                    // screen, and it does so after dismissing the dialog.
                    DialogInterface.OnClickListener listener = (dialog, which) -> {
                        dialog.dismiss();
                        scheduleMainLaunch();
                    };
                    showDialog("下載更新失敗", "抱歉，请检查你的網絡，稍後重試。", "確 認", listener);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Moves EventBus results onto the main thread before handleUpdateResponse touches the splash.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the updater and registers it for events.
     */
    public WebappUpdater() {
        // Takes the installed version from preferences and falls back to the bundled "14.7.0" when
        // none has been saved yet.
        this.deviceId = AppPrefixUtils.getAppVersionName(WingonApplication.getInstance());
        this.webappVersion = ConfigPreferences.getString("kWebappVersionKey");
        if (DeeplinkUtils.isEmpty(webappVersion)) {
            webappVersion = "14.7.0";
        }
        this.updateRequested = false;

        // Checks registration first so that a repeated construction does not register the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Gets singleton instance.
     *
     * @return Singleton instance.
     */
    public static WebappUpdater getInstance() {
        if (instance == null) {
            instance = new WebappUpdater();
        }

        return instance;
    }

    /**
     * Attaches Splash context.
     *
     * @param splash Splash context.
     */
    public void attachSplash(Splash splash) {
        // The splash reference is replaced on every call, so the handlers always draw into the
        // latest splash. The request itself goes out only when none is pending.
        this.splash = splash;
        if (!updateRequested) {
            updateRequested = true;
            // handleEvent only acts on responses whose request tag is 0, and it clears
            // updateRequested once such a response carries a JSON body or an error.
            RequestServer.requestUpdate(0, webappVersion, deviceId);
        }
    }

    /**
     * Release when it is destroyed.
     */
    public void release() {
        // Only the first call unregisters. After instance is null, later calls do nothing, even on
        // the same object.
        if (instance != null) {
            instance = null;

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Downloads webapp.
     *
     * @param showProgressUI Show download progress.
     * @param version        Version.
     * @param downloadUrl    Download URL.
     * @param path           Download path.
     * @param handler        Progress handler.
     */
    public void downloadWebapp(final boolean showProgressUI, final String version, final String downloadUrl, final String path, Handler handler) {
        // A missing URL or path is treated like a failed download, so the user sees the failure
        // dialog and can then continue.
        if (DeeplinkUtils.isEmpty(downloadUrl) || DeeplinkUtils.isEmpty(path)) {
            Message msg = Message.obtain();
            msg.what = 2;
            resultHandler.sendMessage(msg);
        } else {
            if (showProgressUI) {
                Message msg = Message.obtain();
                msg.what = 0;
                resultHandler.sendMessage(msg);
            }

            Request request = new Request.Builder().url(downloadUrl).build();
            // The listener is wrapped by an interceptor. It fires as the wrapped body is read, so
            // progress follows the bytes actually consumed by saveStreamToFile.
            InputStreamRequest.ProgressListener listener = (bytesRead, contentLength, done) -> notifyProgress(showProgressUI, handler, bytesRead, contentLength, done);

            List<Interceptor> interceptors = new ArrayList<>();
            interceptors.add(chain -> wrapWithProgress(listener, chain));

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            for (Interceptor interceptor : interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
            OkHttpClient okClient = clientBuilder.build();
            Message msg = Message.obtain();

            // This branch blocks the calling thread on the network call and the file write.
            // startWebappDownload runs it on a worker thread, because a blocking network call on
            // the Android main thread throws.
            if (showProgressUI) {
                try {
                    Response response = FirebasePerfOkHttpClient.execute(okClient.newCall(request));

                    if (response.isSuccessful()) {
                        UBTUtil.pushUpdateEventData("log_download_webapp", "成功");

                        InputStream inputStream = response.body().byteStream();
                        if (inputStream != null) {
                            AppFileUtils.deleteFileIfExists(path);
                            if (AppFileUtils.saveStreamToFile(inputStream, path)) {
                                // The version key must be written before unzipWebapp, because
                                // unzipWebapp returns without doing anything when the key is
                                // empty.
                                ConfigPreferences.putString(autoDownloadVersionKey, version);
                                msg.what = 1;
                                // Unzipping happens before code 1 is sent, so the main screen is
                                // queued only after the new files are in place.
                                unzipWebapp();
                            } else {
                                msg.what = 2;
                            }
                        } else {
                            msg.what = 2;
                        }
                    } else {
                        UBTUtil.pushUpdateEventData("log_download_webapp", "失败");
                        msg.what = 2;
                    }

                    resultHandler.sendMessage(msg);
                } catch (IOException ioe) {
                    msg.what = 2;
                    resultHandler.sendMessage(msg);
                }
            } else {
                // In silent mode the download runs on its own thread while the main screen is
                // queued right away. The archive and the version key are only stored, and
                // unzipWebapp is what installs them.
                Thread workThread = new Thread(() -> downloadSilently(okClient, request, path, version));
                workThread.start();
                scheduleMainLaunch();
            }
        }
    }

    /**
     * Unzips webapp.
     */
    public void unzipWebapp() {
        // Does nothing unless both a pending version and the archive exist. This makes it harmless
        // to call when no download has finished.
        String newVersion = ConfigPreferences.getString(autoDownloadVersionKey);

        if (!DeeplinkUtils.isEmpty(newVersion)) {
            File zipFile = new File(downloadZipPath);
            if (zipFile.exists()) {
                File storeFolder = WingonApplication.getInstance().getDir("webapp", Context.MODE_PRIVATE);

                if (!storeFolder.exists()) {
                    storeFolder.mkdirs();
                }

                try {
                    AppFileUtils.unzipFile(zipFile, storeFolder.getAbsoluteFile());
                    // The archive is deleted only after a successful extract. If extraction
                    // throws, the archive and the pending key both stay, so a later call can try
                    // again.
                    zipFile.delete();

                    if (WingonApplication.appInfoParams != null) {
                        // Clears the cached appInfoParams after a new bundle is unpacked.
                        WingonApplication.appInfoParams.clear();
                    }

                    // Promotes the pending version to the installed one, then blanks the pending
                    // key so the same archive is not unpacked twice.
                    ConfigPreferences.putString("kWebappVersionKey", newVersion);
                    ConfigPreferences.putString(autoDownloadVersionKey, "");
                    Log.d("SubscribeLog", "解壓成功");

                    Thread thread = new Thread(WebappUpdater::reportWebappUnzip);
                    thread.start();

                    // For UBT
                    UBTUtil.pushUpdateEventData("log_upzip_webapp", "成功");
                } catch (Exception e) {
                    AppLogger.logException("Exception", e);
                    // For UBT
                    UBTUtil.pushUpdateEventData("log_upzip_webapp", "失败");
                }
            }
        }
    }

    /**
     * Gets X value in window.
     *
     * @param v View object.
     * @return X value.
     */
    private int getXInWindow(View v) {
        // Returns 0 for a null view, so the reveal check in progressHandler simply fails for a
        // missing icon.
        int x = 0;
        if (v != null) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            x = location[0];
        }

        return x;
    }

    private static void notifyProgress(boolean showProgressUI, Handler handler, long bytesRead, long contentLength, boolean done) {
        // Converts bytes read into a whole percentage. For example, 512 of 2048 bytes gives 25,
        // which is sent as what 1 with an Integer obj, the form progressHandler expects.
        int progress = (int) ((float) bytesRead / contentLength * 100.0f);
        // The log line uses long integer division, so it can differ slightly from the float-based
        // progress sent to the handler.
        Log.i("WebappUpdate", String.format("%d%% done", bytesRead * 100 / contentLength));

        if (showProgressUI) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = progress;

            handler.sendMessage(msg);
        }
    }

    /**
     * Lets the network call run, then swaps the response body for an InputStreamRequest that
     * reports each read to the listener.
     */
    private static Response wrapWithProgress(InputStreamRequest.ProgressListener listener, Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Response originalResponse = chain.proceed(originalRequest);

        return originalResponse.newBuilder()
                .body(new InputStreamRequest(originalResponse.body(), listener))
                .build();
    }

    /**
     * Schedule launching main UI after a short delay.
     */
    private void scheduleMainLaunch() {
        // When a deeplink is pending, or the splash was opened from a link or a notification, this
        // method does not open the main screen.
        if (WingonApplication.deeplinkPending) {
            return;
        }

        if (!Splash.isFromOneOrAdjustLink && !Splash.isFromNotification) {
            // Posts on resultHandler, which runs on the main looper, so startMainActivity runs on
            // the UI thread about 500 ms later.
            resultHandler.postDelayed(this::startMainActivity, 500);
        }
    }

    /**
     * Handles webapp update info response.
     *
     * @param response Webapp info response.
     */
    private void handleUpdateResponse(JSONObject response) {
        // An errorInfo field counts as an error unless its text is "null", ignoring case. Any
        // error sends the app straight to the main screen.
        if (response.has("errorInfo") && !"null".equalsIgnoreCase(response.optString("errorInfo"))) {
            scheduleMainLaunch();

        } else {
            // A parse failure is only logged, and the two static fields keep whatever they held
            // before.
            try {
                if (response.has("app")) {
                    WingonApplication.pendingUpdateInfo = JsonHelper.fromJson(response.optJSONObject("app").toString(), UpdateInfo.class);
                }

                if (response.has("webapp")) {
                    WingonApplication.latestUpdateInfo = JsonHelper.fromJson(response.optJSONObject("webapp").toString(), UpdateInfo.class);
                }
            } catch (Exception e) {
                AppLogger.logException("Exception", e);
            }

            // When the app update is forced, no webapp download is started and the app goes on to
            // the main screen.
            if (WingonApplication.pendingUpdateInfo != null && WingonApplication.pendingUpdateInfo.isForce()) {
                scheduleMainLaunch();
            } else if (WingonApplication.latestUpdateInfo != null) {
                String newVersion = WingonApplication.latestUpdateInfo.getVersion();
                // Downloads only when the versions differ. For example, "14.7.0" installed and
                // "14.8.0" offered starts a download, while "14.7.0" offered goes on to launch.
                if (!DeeplinkUtils.isEmpty(newVersion) && !this.webappVersion.equalsIgnoreCase(newVersion)) {
                    String downloadUrl = WingonApplication.latestUpdateInfo.getUpdateUrl();
                    Thread workThread = new Thread(() -> startWebappDownload(newVersion, downloadUrl));
                    workThread.start();
                } else {
                    scheduleMainLaunch();
                }
            } else {
                scheduleMainLaunch();
            }
        }
    }

    /**
     * Starts webapp downloading.
     *
     * @param version     Version string.
     * @param downloadUrl Download URL.
     */
    private void startWebappDownload(String version, String downloadUrl) {
        // The webapp entry's force flag chooses the path: forced means a blocking download with
        // visible progress, and not forced means a silent background download.
        downloadWebapp(WingonApplication.latestUpdateInfo.isForce(), version, downloadUrl, downloadZipPath, progressHandler);
    }

    /**
     * Downloads webapp.
     *
     * @param request  Request object.
     * @param path     Save path.
     * @param version  Version number.
     * @param okClient OkHttp client object.
     */
    private void downloadSilently(OkHttpClient okClient, Request request, String path, String version) {
        // Follows the foreground path but sends nothing to resultHandler and does not unzip. The
        // outcome is only logged and the version key is set.
        try {
            Response response = FirebasePerfOkHttpClient.execute(okClient.newCall(request));
            if (response.isSuccessful()) {
                UBTUtil.pushUpdateEventData("log_download_webapp", "成功");

                InputStream inputStream = response.body().byteStream();
                if (inputStream != null) {
                    AppFileUtils.deleteFileIfExists(path);
                    if (AppFileUtils.saveStreamToFile(inputStream, path)) {
                        ConfigPreferences.putString(autoDownloadVersionKey, version);
                        Log.i("WebappUpdate", "Download successful silently!");
                    } else {
                        Log.e("WebappUpdate", "Download failed silently!");
                    }
                }
            } else {
                // For UBT
                UBTUtil.pushUpdateEventData("log_download_webapp", "失败");
                Log.e("WebappUpdate", "Download failed silently!");
            }
        } catch (IOException ex) {
            Log.e("WebappUpdate", "Download failed silently!");
        }
    }

    /**
     * Starts MainActivity.
     */
    private void startMainActivity() {
        Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
        // Uses the application context for the Intent, then finishes the splash so it does not
        // stay behind the main screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        splash.startActivity(intent);
        splash.overridePendingTransition(ctrip.android.pkg.R.anim.common_anim_splash_in, R.anim.common_anim_splash_keep);
        splash.finish();
    }

    /**
     * Processes response model from server.
     *
     * @param model Response model.
     */
    private void processResponseModel(BaseResponseModel model) {
        // Always called through mainHandler, so handleUpdateResponse starts on the main thread.
        handleUpdateResponse(model.getJsonObject());
    }

    /**
     * Shows dialog.
     *
     * @param title           Title text.
     * @param content         Content text.
     * @param dismissBtText   Dismiss button text.
     * @param dismissListener Dismiss listener.
     */
    private void showDialog(String title, String content, String dismissBtText, DialogInterface.OnClickListener
            dismissListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(splash);
        // Turns literal backslash-n sequences in the text into real line breaks.
        if (content.contains("\\n")) {
            content = content.replace("\\n", "\n");
        }
        builder.setMessage(content);
        builder.setTitle(title);
        builder.setPositiveButton(dismissBtText, dismissListener);
        final Dialog templateDialog = builder.create();
        templateDialog.setCancelable(false);
        templateDialog.setCanceledOnTouchOutside(false);

        // If the splash is already finishing, the dialog is not shown and its button listener
        // never runs.
        if (!splash.isFinishing()) {
            templateDialog.show();
        }
    }

    /**
     * Plays scale animation.
     *
     * @param view View object.
     */
    private void playScaleAnimation(View view) {
        if (view != null) {
            // Grows the view from 20% to full size around its centre over 300 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            view.setAnimation(scaleAnimation);
            scaleAnimation.startNow();
        }
    }

    /**
     * Handles event.
     *
     * @param model Event data.
     */
    @Subscribe
    public void handleEvent(BaseResponseModel model) {
        // @Subscribe without a thread mode delivers on the thread that posted the event, which is
        // why the success path hands the response to mainHandler.
        if (model == null) {
            return;
        }

        if (model.getRequestTag() == 0) {
            if (model.getJsonObject() != null) {
                // For UBT
                UBTUtil.pushUpdateEventData("log_request_update_info", "成功");
                this.updateRequested = false;

                mainHandler.post(() -> processResponseModel(model));
            } else {
                if (model.getError() != null) {
                    // For UBT
                    UBTUtil.pushUpdateEventData("log_request_update_info", "失败");
                    this.updateRequested = false;

                    if (model.getError() != null) {
                        Log.e("Request Error", "request update service failed!");
                    }

                    // Both branches move on to the main screen. Only the branch with an error
                    // records the failure event and clears updateRequested.
                    scheduleMainLaunch();
                } else {
                    scheduleMainLaunch();
                }
            }
        }
    }

    /**
     * Reports one webapp unzip.
     */
    private static void reportWebappUnzip() {
        // Called on a new thread from unzipWebapp, so sending this event does not hold up the
        // unzip path.
        AppDeviceInfoUtil.trackEvent("app_home_index_unzip");
    }
}
