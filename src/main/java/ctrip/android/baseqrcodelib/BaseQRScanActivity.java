package ctrip.android.baseqrcodelib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.baseqrcodelib.camera.CameraManager;
import ctrip.android.baseqrcodelib.decoding.QRScanHandler;
import ctrip.android.baseqrcodelib.widget.QRFinderView;
import ctrip.foundation.util.LogUtil;

import java.io.IOException;
import java.util.Vector;

/**
 * Base of a QR scan page. The page gives its camera preview surface and its finder view; while
 * it is in front the camera runs and frames are decoded, and each code found goes to
 * handleDecoded. Until the page sends restart_preview to getHandler(), no further frame is read.
 */
public abstract class BaseQRScanActivity extends CtripBaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = "BaseQRScanActivity";

    private QRScanHandler handler;
    private boolean hasSurface;
    /** Formats to look for; null means QR codes. */
    protected Vector<BarcodeFormat> decodeFormats;
    /** The character set of the codes' text; null lets the reader guess. */
    protected String characterSet;

    public abstract SurfaceView getPreviewView();

    public abstract QRFinderView getViewfinderView();

    public abstract void handleDecoded(Result result, Bitmap barcode);

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        QRFinderView finderView = getViewfinderView();
        if (finderView != null) {
            finderView.drawViewfinder();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getPreviewView must not return null by the time the page resumes.
        SurfaceHolder holder = getPreviewView().getHolder();
        // If the surface outlived the pause, the camera opens at once. Otherwise it waits for
        // surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        // The handler is stopped and dropped before the camera is released, and the next resume
        // makes a new one.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        CameraManager.get(this).closeDriver();
        super.onPause();
    }

    /**
     * A camera that cannot be opened leaves the page without scanning.
     */
    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get(this).openDriver(holder);
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "open camera failed: " + e);
            // No handler is made, so getHandler() stays null until a later resume succeeds.
            return;
        }
        // If initCamera runs again before a pause, the existing handler is kept.
        if (handler == null) {
            handler = new QRScanHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surfaceCreated after the surface was lost opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, the next resume waits for a new surface before opening the camera.
        hasSurface = false;
    }
}
