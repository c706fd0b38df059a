/*
 * Exposes gzip compression to JavaScript: text is gzipped and returned as Base64, and Base64 gzip
 * data is decoded back to text. Each direction has a synchronous method that does the work and a
 * callback method that calls it and reports the outcome. A callback reports an error map with code
 * -1 when the input is empty or the synchronous result is empty, so a failed conversion looks the
 * same to JavaScript as empty input.
 */
package ctrip.android.reactnative.modules;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeZipPluginSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import unnamed.CallbackHelper;

@ReactModule(name = NativeZipPluginModule.NAME)
public class NativeZipPluginModule extends NativeZipPluginSpec {

  /**
   * Used both in the ReactModule annotation and by getName, so the two cannot disagree.
   */
  public static final String NAME = "ZipPlugin";

  public NativeZipPluginModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }


  @Override
  public void gzip(String content, Callback callback) {
    if (!TextUtils.isEmpty(content)) {
      String value = gzipSync(content);
      if (!TextUtils.isEmpty(value)) {
        // On success the callback gets the success map first and the Base64 string as the second
        // argument.
        CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), value);
        return;
      }
    }
    CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "content is EMPTY"));
  }

  @Override
  public String gzipSync(String content) {
    if (!TextUtils.isEmpty(content)) {

      try {
        // The length of the text is only an initial capacity hint; the buffer grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(content.length());
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // getBytes uses the platform default charset, and unzipSync decodes with the same default,
        // so the round trip depends on both running on the same platform.
        gzip.write(content.getBytes());
        // Closing the gzip stream writes the remaining deflate data and the gzip trailer; calling
        // toByteArray before this would give truncated, undecodable output.
        gzip.close();
        // Base64.DEFAULT wraps the output with line breaks, and unzipSync decodes with the same
        // flag.
        String result = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        out.close();
        return result;

      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Both empty input and an IOException end here, so the caller sees an empty string in either
    // case.
    return "";
  }
  @Override
  public void unzip(String gzipBase64,  Callback callback) {
    if (!TextUtils.isEmpty(gzipBase64)) {
      String value = unzipSync(gzipBase64);
      if(!TextUtils.isEmpty(value)) {
        CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), value);
        return;
      }
    }
    // Unlike gzip, this error callback passes an explicit null as the second argument.
    CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "unknown error"),null);
  }

  @Override
  public String unzipSync(String gzipBase64) {
    // Stays null unless decoding and inflating finish, so empty input, bad Base64 and corrupt gzip
    // data all return null rather than an empty string.
    String message = null;
    GZIPInputStream zipper = null;
    ByteArrayOutputStream out = null;
    if (!TextUtils.isEmpty(gzipBase64)) {
      try {
        // Invalid Base64 throws IllegalArgumentException, which the broad catch below handles.
        byte[] zipContent = Base64.decode(gzipBase64, Base64.DEFAULT);
        if (zipContent != null && zipContent.length > 0) {
          out = new ByteArrayOutputStream();
          ByteArrayInputStream in = new ByteArrayInputStream(zipContent);
          zipper = new GZIPInputStream(in);
          byte[] buffer = new byte[2048];
          int offset = -1;
          // Inflates in 2048-byte chunks until read returns -1; offset holds the number of bytes
          // read in that chunk.
          while ((offset = zipper.read(buffer)) != -1) {
            out.write(buffer, 0, offset);
          }
          message = out.toString();
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Both streams are closed whether or not inflating succeeded; a failure while closing is
        // only printed.
        try {
          if (zipper != null) {
            zipper.close();
          }
          if (out != null) {
            out.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return message;
  }


}
