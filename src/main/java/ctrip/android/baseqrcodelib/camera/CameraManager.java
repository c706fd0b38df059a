package ctrip.android.baseqrcodelib.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The camera behind the QR scan: opens it on a preview surface, hands single preview frames and
 * auto-focus rounds to handlers, and places the square scan frame in the middle of the screen.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    /** Time between two auto-focus rounds. */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    /**
     * The limits on the scan frame's side are in screen pixels.
     */
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 960;

    /**
     * There is one instance per process.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private Point screenResolution;
    private Point previewResolution;

    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private CameraManager(Context context) {
        // The application context is kept so the manager does not hold on to the scan page.
        this.context = context.getApplicationContext();
    }

    public static synchronized CameraManager get(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
        return cameraManager;
    }

    /**
     * Opens the back camera on this surface; the preview size is the supported one closest to
     * the screen's.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null on a device without a back camera. It throws a
            // RuntimeException when the camera is busy, and initCamera catches that.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            // This runs only while no camera is open, so a later call with another holder keeps
            // the first surface and size.
            camera.setPreviewDisplay(holder);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
            Camera.Parameters parameters = camera.getParameters();
            // The x of previewResolution is the landscape width and y is the height.
            previewResolution = findPreviewSize(parameters, screenResolution);
            parameters.setPreviewSize(previewResolution.x, previewResolution.y);
            camera.setParameters(parameters);
            // The scan page is portrait while the sensor is landscape.
            camera.setDisplayOrientation(90);
        }
    }

    private static Point findPreviewSize(Camera.Parameters parameters, Point screen) {
        // The sensor is landscape, so the screen's long side is compared with the preview width.
        int wantW = Math.max(screen.x, screen.y);
        int wantH = Math.min(screen.x, screen.y);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // The score is the sum of both distances. A 1080x1920 screen wants 1920x1080, so
                // 1920x1080 scores 0 and 1280x720 scores 640 + 360 = 1000. Ties keep the size
                // listed first.
                long diff = Math.abs(size.width - wantW) + Math.abs(size.height - wantH);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        // With no list of supported sizes, the camera's current preview size is kept.
        if (best == null) {
            Camera.Size current = parameters.getPreviewSize();
            return new Point(current.width, current.height);
        }
        return new Point(best.width, best.height);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // The frames are cleared so the next open recomputes them for its own preview size.
            previewing = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Dropping both handlers means a frame or focus callback that arrives late sends
            // nothing.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message what, with the frame's width and
     * height as arg1 and arg2 and its bytes as obj.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            // The callback fires for one frame only, so the handler must ask again for each
            // further frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Handler target;
                    int message;
                    // The handler is taken and cleared under the lock, so each frame is delivered
                    // at most once and none is delivered after stopPreview.
                    synchronized (CameraManager.this) {
                        target = previewHandler;
                        message = previewMessage;
                        previewHandler = null;
                    }
                    // arg1 and arg2 are the landscape preview size, which matches the layout of
                    // the frame's bytes.
                    if (target != null && previewResolution != null) {
                        Message msg = target.obtainMessage(message, previewResolution.x, previewResolution.y, data);
                        msg.sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Focuses once, then sends message what to the handler after AUTO_FOCUS_INTERVAL_MS, whether
     * focus was found or not, so the caller can ask for the next round.
     */
    public synchronized void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = what;
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera cam) {
                        Handler target;
                        synchronized (CameraManager.this) {
                            target = autoFocusHandler;
                            autoFocusHandler = null;
                        }
                        if (target != null) {
                            // The message's obj is the Boolean success. The delay spaces the focus
                            // rounds apart.
                            target.sendMessageDelayed(target.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
                        }
                    }
                });
            } catch (RuntimeException e) {
                // Cameras without auto focus still scan.
                autoFocusHandler = null;
            }
        }
    }

    /**
     * The square scan frame on screen: 5/8 of the screen's short side, kept between
     * MIN_FRAME_SIZE and MAX_FRAME_SIZE pixels, centred. Null before the screen size is known.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution == null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
            }
            // On a 1080x1920 screen the side is 1080 * 5 / 8 = 675, giving Rect(202, 622, 877,
            // 1297). On a 320x480 screen the side of 200 is raised to 240.
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            side = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, side));
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The scan frame in the (landscape) preview frame's pixels.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null || previewResolution == null || screenResolution == null) {
                return null;
            }
            // The preview is turned 90 degrees on screen: screen x runs along the preview's
            // height and screen y along its width.
            Rect rect = new Rect();
            // Each value is multiplied before dividing to keep integer precision. With the
            // 1080x1920 frame above and a 1280x720 preview, the result is left 414, right 864, top
            // 134, bottom 584.
            rect.left = frame.top * previewResolution.x / screenResolution.y;
            rect.right = frame.bottom * previewResolution.x / screenResolution.y;
            rect.top = frame.left * previewResolution.y / screenResolution.x;
            rect.bottom = frame.right * previewResolution.y / screenResolution.x;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The luminance of the part of a preview frame under the scan frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Here width and height are the landscape preview size sent with the frame.
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            // Without a frame rect, the whole image is decoded.
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        int left = Math.max(0, rect.left);
        int top = Math.max(0, rect.top);
        // The crop is clamped into the image, because PlanarYUVLuminanceSource throws when the
        // crop does not fit.
        int w = Math.min(width - left, rect.width());
        int h = Math.min(height - top, rect.height());
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }
}
