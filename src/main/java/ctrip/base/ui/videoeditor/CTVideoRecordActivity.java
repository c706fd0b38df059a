/*
 * Runs a portrait video-capture screen on the android.hardware.Camera API. The preview opens once
 * the SurfaceView's surface exists. A tap on the progress view starts a MediaRecorder take, and a
 * later tap, the maximum-duration event or cancelling ends it. Limits and quality come from a
 * VideoRecordConfig that onCreate reads from the Intent before views, surface and listeners are
 * set up. While recording, a Timer posts a message every 50 ms to a main-thread Handler, which
 * advances elapsedMillis, updates the label and progress view and blinks the dot. A kept file goes
 * to the VideoRecordCallBack registered under requestId and the activity finishes; a discarded
 * file is deleted.
 */
package ctrip.base.ui.videoeditor;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.base.ui.mediatools.base.CTMediaToolsBaseActivity;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig.RecordQuality;
import ctrip.base.ui.videoeditor.interfaces.VideoRecordCallBack;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.base.ui.videoeditor.utils.VideoCameraHelper;
import ctrip.base.ui.videoeditor.utils.VideoEditConst;
import ctrip.base.ui.videoeditor.utils.VideoEditDeviceUtil;
import ctrip.base.ui.videoeditor.utils.VideoRecordUtil;
import ctrip.base.ui.videoeditor.view.VideoRecordProgressView;
import ctrip.business.pic.album.ui.PicSelectMCDConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;
import unnamed.PermissionChecker;
import unnamed.KeepAnnotation;

/**
 * Serves as the surface callback, the click listener for its three controls and the listener for
 * the camera and microphone permission request, so lifecycle, touch and surface events all act on
 * the shared camera, recorder and timer fields below.
 */
@KeepAnnotation
public class CTVideoRecordActivity extends CTMediaToolsBaseActivity implements SurfaceHolder.Callback, View.OnClickListener, PermissionListener {
    public static final String TAG = "CTVideoRecordActivity";
    public VideoRecordProgressView progressView;
    public View recordDot;
    public View timeLayout;
    public TextView timeText;
    public View cameraSwitcherView;
    public View cancelButton;
    public LinearLayout topMenu;
    public SurfaceView surfaceView;

    public String requestId;
    /**
     * Becomes true only after mediaRecorder.start() succeeds and is cleared in stopRecord;
     * switchCamera and onPause check it to decide whether a take must be discarded.
     */
    public boolean recording = false;
    public String recordedFilePath;
    public OrientationEventListener orientationListener;
    /**
     * One Timer per activity; cancelTimersAndAnimation and onDestroy cancel it.
     */
    public final Timer progressTimer = new Timer();
    public Camera camera;
    public Camera.Parameters cameraParameters;
    public MediaRecorder mediaRecorder;
    public SurfaceHolder surfaceHolder;
    public ObjectAnimator blinkAnimator = null;
    /**
     * Toggled between the default and front camera IDs by switchCamera, and also used for the
     * CamcorderProfile lookups and the orientation-hint choice.
     */
    public int cameraId;
    /**
     * Holds 1, 3, 6 or 8 as written by the orientation listener; startRecord maps it to a rotation
     * hint.
     */
    public int orientation;
    /**
     * Counts handled ticks times 50, so it follows messages processed on the main thread rather
     * than wall-clock time.
     */
    public int elapsedMillis;
    /**
     * Both are in seconds; maxLength stays 300 unless readIntentConfig or the MCD limit changes
     * it, and minLength is always set by readIntentConfig.
     */
    public int maxLength = 300, minLength;
    public String minLengthHint;
    /**
     * A CamcorderProfile quality constant that readIntentConfig can replace and
     * applyCamcorderProfile may downgrade or upgrade.
     */
    public int qualityLevel = CamcorderProfile.QUALITY_720P;
    public boolean countDownEnabled, saveVideo;
    public RecordQuality recordQuality;
    public VideoRecordConfig config;
    /**
     * Bound to the main looper so ticks raised on the Timer thread update views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // What 1 is the only message, sent by progressTask each tick.
            if (msg.what == 1) {
                // Rounds to the nearest second: 1450 ms gives 1 and 1500 ms gives 2. With
                // countdown on and maxLength 300, 2 s shows 298 as 04:58.
                int timeInterval = Math.round(elapsedMillis / 1000f);
                timeLayout.setVisibility(View.VISIBLE);
                timeText.setText(formatTime(countDownEnabled ? (maxLength - timeInterval) : timeInterval));
                // Progress stays in milliseconds, matching the total of maxLength * 1000 set in
                // startRecord.
                progressView.setProgress(elapsedMillis);
                // The blink starts on the first tick and is torn down by cancelTimersAndAnimation.
                // An infinite repeat count makes it loop until cancelled.
                if (blinkAnimator == null) {
                    blinkAnimator = ObjectAnimator.ofFloat(recordDot, "alpha", 1f, 0f, 1f).setDuration(1000);
                    blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    blinkAnimator.start();
                }
                // Incremented after drawing, so the first tick shows 00:00 (or the full length in
                // countdown mode).
                elapsedMillis += 50;
            }
        }
    };

    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves all view work to the
     * handler.
     */
    public TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };

    /**
     * Must run after setContentView. It binds the views, gives the close, switch and start
     * controls accessibility roles and labels, and hides the time label until the first tick.
     */
    private void initView() {
        cancelButton = findViewById(ViewIdResources.video_record_cancel_btn);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(cancelButton, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCloseTextData()));
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(cancelButton);
        cameraSwitcherView = findViewById(ViewIdResources.video_record_camera_switcher);
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(cameraSwitcherView);
        ((ImageView) findViewById(ViewIdResources.video_record_cancel_icon))
                .setImageResource(MediaToolsResourceManager.getInstance().getWhiteCloseIconResId(this));
        ((ImageView) findViewById(ViewIdResources.video_record_camera_switcher_icon))
                .setImageResource(MediaToolsResourceManager.getInstance().getCameraPositionChangeIconResId(this));
        surfaceView = (SurfaceView) findViewById(ViewIdResources.video_record_surfaceview);
        progressView = (VideoRecordProgressView) findViewById(ViewIdResources.video_record_start_button);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(progressView, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getStartTakeVideoTextData()));
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(progressView);
        timeText = (TextView) findViewById(ViewIdResources.video_record_time);
        timeLayout = findViewById(ViewIdResources.video_record_time_layout);
        timeLayout.setVisibility(View.INVISIBLE);
        recordDot = findViewById(ViewIdResources.video_record_dot);
        topMenu = (LinearLayout) findViewById(ViewIdResources.video_record_top_menu);
        recordDot.setVisibility(View.VISIBLE);
        // The dot stays visible but transparent, so the blink animation alone makes it appear.
        recordDot.setAlpha(0f);

        // Copies the existing params into RelativeLayout params and sets a top margin equal to the
        // status bar height, pushing the close and switch buttons below the bar.
        ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(topMenu.getLayoutParams());
        params.setMargins(0, CtripStatusBarUtil.getStatusBarHeight(this), 0, 0);
        topMenu.setLayoutParams(params);
    }

    /**
     * Fills recording limits, quality and the callback key from the Intent. A null Intent leaves
     * the defaults of 300 s maximum and 720P.
     */
    public final void readIntentConfig() {
        if (getIntent() == null) {
            return;
        }
        requestId = getIntent().getStringExtra("requestid_key");
        config = (VideoRecordConfig) getIntent().getSerializableExtra("video_record_config_key");
        // Without a config the screen closes.
        if (config == null) {
            finish();
            return;
        }
        countDownEnabled = config.isCountDown();
        config.isSaveVideo();
        saveVideo = false;
        int maxTime = config.getVideoTimeMaxLenth();
        int minTime = config.getVideoTimeMinLenth();
        // A minimum below 1 second falls back to 5 seconds.
        minLength = minTime < 1 ? 5 : minTime;

        // Takes the configured maximum only if it is positive and above the minimum. With maxTime
        // 600 and no open limit this gives min(600, 300) = 300; with the open limit it gives 600.
        if (maxTime > 0 && maxTime > minLength) {
            if (config.isOpenSelectedMaxLimit()) {
                maxLength = maxTime;
            } else {
                // 视频最大时长默认不超过300秒
                maxLength = Math.min(maxTime, 300);
            }
        }

        // 兼容MCD控制拍摄视频最大时长
        int mcdMaxLength = PicSelectMCDConfig.recordVideoTimeMaxLimitFromMCD();
        // A positive MCD limit can only lower the maximum: with maxLength 300 and an MCD value of
        // 120 the result is 120.
        if (mcdMaxLength > 0 && maxLength > mcdMaxLength) {
            maxLength = mcdMaxLength;
        }

        // Fills the localized template with minLength; onClick shows this text when the user stops
        // too early.
        minLengthHint = String.format(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVideoRecordMinData()), minLength);
        recordQuality = config.getRecordQuality();
        // A null or unmatched quality keeps the 720P default.
        if (recordQuality == RecordQuality.QUALITY_480P) {
            qualityLevel = CamcorderProfile.QUALITY_480P;
        } else if (recordQuality == RecordQuality.QUALITY_720P) {
            qualityLevel = CamcorderProfile.QUALITY_720P;
        } else if (recordQuality == RecordQuality.QUALITY_1080P) {
            qualityLevel = CamcorderProfile.QUALITY_1080P;
        }
    }

    /**
     * Depends on setupSurfaceAndOrientation having created orientationListener, which is why
     * onCreate calls it second to last.
     */
    public final void bindClickListeners() {
        orientationListener.enable();
        cancelButton.setOnClickListener(this);
        cameraSwitcherView.setOnClickListener(this);
        progressView.setOnClickListener(this);
    }

    /**
     * Registering this activity as the holder callback means surfaceCreated opens the camera, so
     * the camera is opened only once the surface exists.
     */
    public final void setupSurfaceAndOrientation() {
        cameraId = VideoCameraHelper.getDefaultCameraID();
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 根据设备旋转角度记录方向标识，录制时据此设置视频旋转角度
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int degrees) {
                // OrientationEventListener passes -1 when the device lies flat; that value and
                // 315–44 degrees both fall to the last branch, giving 6.
                if ((degrees >= 45) && (degrees < 135)) {
                    orientation = 3;
                } else if ((degrees >= 135) && (degrees < 225)) {
                    orientation = 8;
                } else if ((degrees >= 225) && (degrees < 315)) {
                    orientation = 1;
                } else {
                    orientation = 6;
                }
            }
        };


    }

    /**
     * Returns false and asks for both permissions under request code 100 if either is missing.
     * onRequestPermissionsResult reacts to that code.
     */
    public final boolean hasRecordPermissions() {
        if ((PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                || PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionsDispatcher.checkPermissions(this, 100, this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends one dev trace with the quality settings, camera ID and a caller-chosen type. Exception
     * details are added only when an exception is passed, so callers can log plain states with
     * null.
     */
    public final void logRecordError(Exception throwable, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("qualityConfig", recordQuality != null ? recordQuality.toString() : "");
        map.put("recordQuality", qualityLevel);
        map.put("cameraId", cameraId);
        map.put("type", type);
        if (throwable != null) {
            map.put("throwable_message", throwable.getMessage());
            map.put("throwable_class", throwable.getClass());
            map.put("throwable_stacktrace", ThreadUtils.getStackTraceString(throwable.getStackTrace()));
        }
        CTMediaToolsLogApiProvider.logDevTrace("o_bbz_video_record_erro", map);
    }

    /**
     * Shows a toast and returns false when storage is not mounted; startRecord stops there.
     */
    public final boolean isSdCardAvailable() {
        if (!VideoRecordUtil.isSDCardMounted()) {
            Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Clears the preview callback and stops the preview before releasing the camera. Setting the
     * field to null makes repeated calls do nothing and lets initCamera open a new instance.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Requires cameraParameters from initCamera; only the parameters object changes, and callers
     * must then call setParameters.
     */
    public final void chooseOptimalPreviewSize() {
        List<Camera.Size> sizes = cameraParameters.getSupportedPreviewSizes();
        Camera.Size optimalSize = VideoRecordUtil.getPropPreviewSize(this, sizes);
        cameraParameters.setPreviewSize(optimalSize.width, optimalSize.height);
    }

    /**
     * Upgrades or downgrades a quality the camera lacks: 1080P falls to 720P, 480P rises to 720P,
     * and 720P rises to 1080P. So a 720P request on a camera with only 1080P ends at 1080P.
     */
    public final void applyCamcorderProfile() {
        if (qualityLevel == CamcorderProfile.QUALITY_1080P) {
            if (!CamcorderProfile.hasProfile(cameraId, qualityLevel)) {
                qualityLevel = CamcorderProfile.QUALITY_720P;
            }
        } else if (qualityLevel == CamcorderProfile.QUALITY_720P) {
            if (!CamcorderProfile.hasProfile(cameraId, qualityLevel)) {
                qualityLevel = CamcorderProfile.QUALITY_1080P;
            }
        } else if (qualityLevel == CamcorderProfile.QUALITY_480P) {
            if (!CamcorderProfile.hasProfile(cameraId, qualityLevel)) {
                qualityLevel = CamcorderProfile.QUALITY_720P;
            }
        }
        // When the chosen quality is still missing, QUALITY_HIGH is used and the downgrade is
        // logged.
        if (!CamcorderProfile.hasProfile(cameraId, qualityLevel)) {
            qualityLevel = CamcorderProfile.QUALITY_HIGH;
            logRecordError(null, "recordQuality is not hasProfile");
        }
        CamcorderProfile camcorderProfile = CamcorderProfile.get(cameraId, qualityLevel);
        if (camcorderProfile != null) {
            // setProfile must follow setAudioSource and setVideoSource and precede prepare, which
            // is why startRecord calls this method between them.
            mediaRecorder.setProfile(camcorderProfile);
        } else {
            logRecordError(null, "camcorderProfile is null");
        }

    }

    /**
     * Checks the permissions, the camera, storage and folder write access before recording. Each
     * failed check returns with a toast, and the switch button is hidden only once all have
     * passed.
     */
    @SuppressLint("WrongConstant")
    public final void startRecord() {
        if (!hasRecordPermissions()) {
            CTMediaToolsExternalApiProvider.showToast("请打开摄像和录音权限");
            return;
        }
        if (!VideoRecordUtil.isHasCameraPermission(camera)) {
            CTMediaToolsExternalApiProvider.showToast("请打开摄像和录音权限");
            return;
        }
        if (!isSdCardAvailable()) return;
        // The recorder is created lazily and reused across takes; stopRecord resets it and
        // surfaceDestroyed releases it.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        if (VideoEditDeviceUtil.isVivo() && !VideoEditDeviceUtil.isHasRecordPermission()) {
            CTMediaToolsExternalApiProvider.showToast("请打开摄像和录音权限");
            return;
        }
        if (!VideoEditDeviceUtil.canSDWrite(getRecordFolder())) {
            CTMediaToolsExternalApiProvider.showToast("SD卡不可用，请检查SD卡");
            return;
        }
        cameraSwitcherView.setVisibility(View.GONE);
        try {
            // MediaRecorder can use the camera only after the app unlocks it; the catch block
            // locks it again on failure.
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            applyCamcorderProfile();
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());

            // Turns the orientation code into a rotation hint. The default camera gets 1→0, 3→180,
            // 8→270, else 90, and the other camera gets the opposite angle in each case. The hint
            // must be set before prepare.
            if (orientation == 1) {
                if (cameraId == VideoCameraHelper.getDefaultCameraID()) {
                    mediaRecorder.setOrientationHint(0);
                } else {
                    mediaRecorder.setOrientationHint(180);
                }
            } else if (orientation == 3) {
                if (cameraId == VideoCameraHelper.getDefaultCameraID()) {
                    mediaRecorder.setOrientationHint(180);
                } else {
                    mediaRecorder.setOrientationHint(0);
                }
            } else if (orientation == 8) {
                if (cameraId == VideoCameraHelper.getDefaultCameraID()) {
                    mediaRecorder.setOrientationHint(270);
                } else {
                    mediaRecorder.setOrientationHint(90);
                }
            } else {
                if (cameraId == VideoCameraHelper.getDefaultCameraID()) {
                    mediaRecorder.setOrientationHint(90);
                } else {
                    mediaRecorder.setOrientationHint(270);
                }
            }
            // The file name comes from the record folder plus a time string; the path is stored so
            // stopRecord can deliver or delete it.
            String directory = getRecordFolder();
            File outputDir = new File(directory);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            String newFileName = directory + "ctrip_" + VideoRecordUtil.getTimeStr() + ".mp4";
            mediaRecorder.setOutputFile(newFileName);
            recordedFilePath = newFileName;
            // setMaxDuration takes milliseconds: 300 s becomes 300000 ms, and reaching it fires
            // the info event handled below.
            mediaRecorder.setMaxDuration(maxLength * 1000);
            mediaRecorder.prepare();
            mediaRecorder.start();
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        // A maximum-length stop keeps the file and delivers it, just like a manual
                        // stop.
                        stopRecord(true);
                    }
                }
            });
            // These state changes run only if every call above succeeded, which is how onClick
            // knows whether the start worked.
            recording = true;
            progressView.setRecording(true);
            progressView.setmTotalProgress(maxLength * 1000);
            scheduleProgressTimer();
        } catch (final Exception ex) {
            logRecordError(ex, "startRecord");
            ex.printStackTrace();
            try {
                mediaRecorder.reset();
                if (camera != null) {
                    camera.lock();
                }
            } catch (Exception ignored) {
            }
            cameraSwitcherView.setVisibility(View.VISIBLE);
            CTMediaToolsExternalApiProvider.showToast("初始化相机错误");
        }
    }

    /**
     * Ticks begin 50 ms after scheduling and repeat every 50 ms, matching the 50 added to
     * elapsedMillis per tick. Exceptions from schedule are swallowed.
     */
    public final void scheduleProgressTimer() {
        if (progressTimer != null) {
            try {
                progressTimer.schedule(progressTask, 50, 50);
            } catch (Exception ignored) {
            }
        }
    }

    @SuppressLint("WrongConstant")
    public final void stopRecord(final boolean showVideo) {
        if (mediaRecorder == null) {
            return;
        }
        cameraSwitcherView.setVisibility(View.VISIBLE);
        // Read before stopping so the path used below is the one this take wrote to.
        final String filePath = recordedFilePath;

        try {
            // If stop throws, the flags and timers below are left as they are, but the file is
            // still deleted or delivered after the catch.
            mediaRecorder.stop();
            recording = false;
            progressView.setRecording(false);
            cancelTimersAndAnimation();
            mediaRecorder.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (filePath == null) {
            return;
        }
        if (!showVideo) {
            VideoRecordUtil.deleteFile(filePath);
        } else {
            // Drops tick messages already queued so no further UI updates run while the activity
            // hands off and finishes.
            handler.removeCallbacksAndMessages(null);
            successRecordVideo(filePath);
        }
    }

    /**
     * Stops the tick source and the blink animation. The animator is nulled so the handler would
     * create a new one on a later tick.
     */
    public final void cancelTimersAndAnimation() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
            blinkAnimator = null;
        }
    }


    /**
     * Prints minutes and seconds as two digits each: 125 gives "02:05". Locale.US keeps the digits
     * ASCII.
     */
    public final String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Does nothing unless permissions are granted and at least two cameras exist. A running take
     * is discarded before the camera is released and the other ID is opened.
     */
    public final void switchCamera() {
        if (!hasRecordPermissions()) {
            CTMediaToolsExternalApiProvider.showToast("没有摄像或者录音权限");
            return;
        }
        int numberOfCameras = VideoCameraHelper.getAvailableCamerasCount();
        if (numberOfCameras >= 2) {
            if (mediaRecorder != null && recording) {
                this.stopRecord(false);
            }
            releaseCamera();
            if (cameraId == VideoCameraHelper.getDefaultCameraID()) {
                cameraId = VideoCameraHelper.getFrontCameraID();
            } else {
                cameraId = VideoCameraHelper.getDefaultCameraID();
            }
            initCamera();
        }
    }

    public Map<String, Object> getLogBaseMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (config != null) {
            map.put("biztype", config.getBiztype());
            map.put("source", config.getSource());
        }
        return map;
    }

    @NonNull
    @Override
    public String getPageCode() {
        return "widget_video_take";
    }

    @NonNull
    @Override
    public Map<String, Object> getPageCodeData() {
        return getLogBaseMap();
    }

    /**
     * Opens the camera for cameraId and starts the preview on surfaceHolder, so it must run after
     * surfaceCreated has set the holder. Any failure is reported by toast and logged, and camera
     * may be left null.
     */
    public void initCamera() {
        try {
            LogUtil.i(TAG, "camera.open");
            camera = VideoCameraHelper.getCameraInstance(cameraId);
            // Turns the preview 90 degrees to match the portrait-locked activity.
            camera.setDisplayOrientation(90);
            camera.enableShutterSound(false);
            cameraParameters = camera.getParameters();
            List<String> FocusModes = cameraParameters.getSupportedFocusModes();
            if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            if (cameraParameters.isVideoStabilizationSupported()) {
                cameraParameters.setVideoStabilization(true);
            }
            chooseOptimalPreviewSize();
            // If the camera rejects the combined parameters they are dropped and the preview
            // starts with the camera's previous settings.
            try {
                camera.setParameters(cameraParameters);
            } catch (Exception ignored) {
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // The switch button's description names the camera it will change to, not the current
            // one.
            if (cameraId == VideoCameraHelper.getFrontCameraID()) {
                CTMediaToolsAccessibilityUtil.setViewContentDescriptionAsync(cameraSwitcherView, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSwitchToRearCameraTextData()));
            } else {
                CTMediaToolsAccessibilityUtil.setViewContentDescriptionAsync(cameraSwitcherView, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSwitchToFrontCameraTextData()));
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            CTMediaToolsExternalApiProvider.showToast("初始化相机错误");
            logRecordError(ex, "initCamera");
        }
    }

    @Override
    public Boolean isLightBars() {
        return false;
    }

    @Override
    public boolean navigationBarTransparent() {
        return true;
    }

    @Override
    public boolean needDefaultKeyDown() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIdResources.video_record_cancel_btn) {
            stopRecord(false);
            finish();
        } else if (v.getId() == ViewIdResources.video_record_camera_switcher) {
            // Rapid repeat taps are ignored so camera switches and start/stop do not overlap.
            if (VideoRecordUtil.isDoubleClick()) {
                return;
            }
            switchCamera();
        } else if (v.getId() == ViewIdResources.video_record_start_button) {
            if (VideoRecordUtil.isDoubleClick()) {
                return;
            }
            // The progress view's own recording flag decides whether this tap starts or stops.
            if (!progressView.isRecording()) {
                startRecord();
                // recording stays false when startRecord returned early or failed, so the button
                // animation starts only for a real take.
                if (recording) {
                    progressView.startRecord();
                    CTMediaToolsAccessibilityUtil.setViewContentDescriptionAsync(progressView, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getStopTakeVideoTextData()));
                }
            } else {
                // Whole seconds elapsed (integer division) are compared against the minimum minus
                // half a second. With minLength 5 the threshold is 4.5: 4999 ms counts as 4 and
                // shows the hint, while 5000 ms counts as 5 and stops. A minimum of 1 is raised to
                // 2.
                int recordLength = minLength < 1.5f ? minLength + 1 : minLength;
                if ((elapsedMillis / 1000) < recordLength - 0.5f) {
                    CTMediaToolsExternalApiProvider.showToast(minLengthHint);
                } else {
                    stopRecord(true);
                    progressView.stopRecord();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted to the UI thread so the preview size is recomputed after the new configuration is
        // applied.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetPreviewSize();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSlideSwitch = false;
        // Portrait lock pairs with setDisplayOrientation(90) in initCamera; recorded rotation
        // comes from the orientation listener instead.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(LayoutIds.common_activity_video_record);

        // 获取初始化参数
        readIntentConfig();
        // 初始化布局
        initView();
        // 初始化预览Surface和方向监听
        setupSurfaceAndOrientation();
        // 初始化点击事件
        bindClickListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        CTVideoEditStartManager.removeVideoRecordCallBackById(requestId);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaRecorder != null && recording) {
            this.stopRecord(false);
        }
        releaseCamera();
        finish();
    }


    @Override
    public void onPermissionsError(int requestCode, int[] grantResults, String message, String... permissions) {
    }

    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean showBlock, String... permissions) {
        if (showBlock) {
            PermissionsDispatcher.requestPermissions(this, requestCode, permissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions) {
        return;
    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions) {
        return;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        if (requestCode == 100) {
            for (int i = 0; i < grantResults.length; i++) {
                // 检测是否需要 向用户解释为什么需要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(CTVideoRecordActivity.this, permissions[i])) {
                    finish();
                }

            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        initCamera();
    }

    /**
     * Stops the preview before changing the preview size, which the camera requires, then restarts
     * it on the current holder. It does nothing before the camera or surface exists, and errors
     * are only printed.
     */
    public final void resetPreviewSize() {
        if (camera != null && surfaceHolder != null) {
            try {
                camera.stopPreview();
                chooseOptimalPreviewSize();
                camera.setParameters(cameraParameters);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Hands the path to the caller's callback if one is still registered under requestId, then
     * finishes. The media scan broadcast is sent only when saveVideo is true.
     */
    public void successRecordVideo(String path) {
        if (saveVideo) {
            try {
                FoundationContextHolder.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        VideoRecordCallBack videoRecordCallBackById = CTVideoEditStartManager.getVideoRecordCallBackById(requestId);
        if (videoRecordCallBackById != null) {
            VideoRecordOrEditInfo videoRecordOrEditInfo = new VideoRecordOrEditInfo();
            videoRecordOrEditInfo.setVideoPath(path);
            videoRecordCallBackById.onVideoRecordComplete(videoRecordOrEditInfo);
        }
        this.finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceView = null;
        surfaceHolder = null;

        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Chooses the public folder only when saveVideo is true; startRecord creates the folder if it
     * is missing.
     */
    public final String getRecordFolder() {
        return saveVideo ? VideoEditConst.VIDEO_RECORD_FOLDER_PUBLIC : VideoEditConst.VIDEO_RECORD_FOLDER_PRIVATE;
    }
}
