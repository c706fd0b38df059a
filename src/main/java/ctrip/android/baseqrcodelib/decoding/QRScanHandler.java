/*
 * Runs the scan loop on the UI thread. It owns a decode thread, asks the camera to deliver preview
 * frames to that thread's handler, and reacts to the outcome messages that come back. The State
 * field gates the loop: PREVIEW while frames are being requested, SUCCESS after a result, and DONE
 * after quit. A failed decode requests another frame right away. A success hands the result and an
 * optional bitmap to the activity, and no new frames are requested until a restart_preview message
 * calls startPreview again.
 */
package ctrip.android.baseqrcodelib.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import ctrip.android.baseqrcodelib.BaseQRScanActivity;
import ctrip.android.baseqrcodelib.camera.CameraManager;
import ctrip.foundation.util.LogUtil;

import java.util.Vector;

import unnamed.DecodeThread;
import unnamed.FinderResultPointCallback;
import unnamed.ViewIds;

public final class QRScanHandler extends Handler
{
  public final BaseQRScanActivity activity;
  public final DecodeThread decodeThread;
  public static final String TAG = "QRScanHandler";
  public State state;

  public QRScanHandler(BaseQRScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet)
  {
    this.activity = activity;
    this.decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new FinderResultPointCallback(activity.getViewfinderView()));
    this.decodeThread.start();
    // Starting in SUCCESS is what lets the startPreview call below pass its gate and switch to
    // PREVIEW.
    this.state = State.SUCCESS;

    CameraManager.get(activity).startPreview();

    startPreview();
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == ViewIds.auto_focus) {
      // Auto-focus is re-armed only while previewing, so the focus loop lapses after a success or
      // quit.
      if (this.state == State.PREVIEW)
        CameraManager.get(this.activity).requestAutoFocus(this, ViewIds.auto_focus);
    }
    else if (message.what == ViewIds.restart_preview) {
      LogUtil.d(TAG, "Got restart preview message");
      startPreview();
    }
    else if (message.what == ViewIds.decode_succeeded) {
      LogUtil.d(TAG, "Got decode succeeded message");
      this.state = State.SUCCESS;
      Bundle bundle = message.getData();
      // A message that carries no bitmap passes null on to the activity.
      Bitmap barcode = bundle == null ? null : (Bitmap)bundle.getParcelable("barcode_bitmap");

      this.activity.handleDecoded((Result)message.obj, barcode);
    }
    else if (message.what == ViewIds.decode_failed) {
      this.state = State.PREVIEW;
      CameraManager.get(this.activity).requestPreviewFrame(this.decodeThread.getHandler(), ViewIds.decode);
    }
    else if (message.what == ViewIds.return_scan_result) {
      LogUtil.d(TAG, "Got return scan result message");
    }
  }

  public void quit() {
    this.state = State.DONE;
    CameraManager.get(this.activity).stopPreview();
    Message quit = Message.obtain(this.decodeThread.getHandler(), 
      ViewIds.quit);
    quit.sendToTarget();
    try
    {
      // Joining waits for the decode thread to handle quit; an interruption is ignored and cleanup
      // continues.
      this.decodeThread.join();
    }
    catch (InterruptedException e)
    {
    }

    // Drops outcome messages the decode thread posted before it stopped, so none reach the
    // activity after quit.
    removeMessages(ViewIds.decode_succeeded);
    removeMessages(ViewIds.decode_failed);
  }

  public final void startPreview() {
    if (this.state == State.SUCCESS) {
      this.state = State.PREVIEW;
      CameraManager.get(this.activity).requestPreviewFrame(this.decodeThread.getHandler(), ViewIds.decode);
      CameraManager.get(this.activity).requestAutoFocus(this, ViewIds.auto_focus);

      this.activity.drawViewfinder();
    }
  }

  public enum State
  {
    PREVIEW, 
    SUCCESS, 
    DONE;
  }
}
