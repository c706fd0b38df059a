/*
 * Runs its own Looper, so frame decoding stays off the scan page's thread. The constructor fixes
 * the ZXing hints. After start(), run() creates the DecodeHandler and opens the latch, and only
 * then can getHandler return the handler that frames are posted to. Each frame is decoded by one
 * MultiFormatReader that the handler owns, and the outcome goes back through the activity's own
 * handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import ctrip.android.baseqrcodelib.BaseQRScanActivity;
import ctrip.android.baseqrcodelib.camera.CameraManager;

/**
 * The thread that decodes preview frames for the QR scan. Its handler takes "decode" messages
 * (frame bytes, width, height) and answers the scan page's handler with decode_succeeded (the
 * Result, and the frame under "barcode_bitmap") or decode_failed; "quit" ends the thread.
 * With no formats given it looks for QR codes; a character set, when given, reads their text.
 */
public final class DecodeThread extends Thread {

    public static final String BARCODE_BITMAP = "barcode_bitmap";

    private final BaseQRScanActivity activity;
    /**
     * Filled only in the constructor and handed to the reader in run(); start() orders these
     * writes before the decode thread reads them.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    /**
     * Written on the decode thread and read by other threads; the latch's countDown/await pair
     * makes the write visible to them.
     */
    private Handler handler;

    public DecodeThread(BaseQRScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback resultPointCallback) {
        this.activity = activity;
        Vector<BarcodeFormat> formats = decodeFormats;
        // Null or empty both mean QR only.
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * Waits until the thread's looper runs.
     */
    public Handler getHandler() {
        try {
            // There is no timeout, so start() must have been called first, or this waits for ever.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // The interrupt flag is restored, and the handler returned may still be null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // Must come before the Handler is built, because a Handler made without an explicit Looper
        // binds to this thread's Looper and throws if there is none.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        // Blocks while it handles messages until quit stops it; run() then returns and the thread
        // ends.
        Looper.loop();
    }

    /**
     * Static, so it keeps no reference to the DecodeThread; it is created and used only on the
     * decode thread.
     */
    private static final class DecodeHandler extends Handler {
        private final BaseQRScanActivity activity;
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(BaseQRScanActivity activity, Map<DecodeHintType, Object> hints) {
            this.activity = activity;
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == ViewIds.decode) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == ViewIds.quit) {
                // Looper.quit drops any messages still queued, so frames sent before quit but not
                // yet handled are never decoded.
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                }
            }
        }

        /**
         * The frame is read as the sensor gives it (landscape); QR codes are found in any
         * orientation.
         */
        private void decode(byte[] data, int width, int height) {
            Result rawResult = null;
            PlanarYUVLuminanceSource source = CameraManager.get(activity).buildLuminanceSource(data, width, height);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = reader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // no code in this frame
            } finally {
                // Runs on success and on failure, so no state from this frame carries into the
                // next.
                reader.reset();
            }
            Handler target = activity.getHandler();
            if (target == null) {
                // With no page handler the outcome is dropped and nothing is sent.
                return;
            }
            if (rawResult != null) {
                Message message = Message.obtain(target, ViewIds.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                bundle.putParcelable(BARCODE_BITMAP, toBitmap(source));
                message.setData(bundle);
                message.sendToTarget();
            } else {
                Message.obtain(target, ViewIds.decode_failed).sendToTarget();
            }
        }

        private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
            // The thumbnail is the source scaled down by half each way, so a 400×400 source gives
            // 200×200 pixels; its rows are packed, so the stride passed below equals width.
            int[] pixels = source.renderThumbnail();
            int width = source.getThumbnailWidth();
            int height = source.getThumbnailHeight();
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        }
    }
}
