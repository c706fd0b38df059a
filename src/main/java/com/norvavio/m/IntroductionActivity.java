/*
 * Shows a three-second splash screen, then starts MainActivity. On creation it stores today's
 * server date, then loads the image described by a stored JSON ImageVO into the intro view. When
 * nothing is stored, it records "default" as the image name instead. A circular countdown view
 * shows the seconds, and tapping it cancels the pending launch and opens the main screen at once.
 * onDestroy removes pending callbacks and recycles the displayed bitmap.
 */
package com.norvavio.m;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.business.image.ImageVO;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.view.component.CircleProgressView;

import unnamed.ConfigPreferences;
import unnamed.ImageLoadHelper;
import unnamed.StringUtil;

public class IntroductionActivity extends Activity {

  private ImageView introImageView;
  private Handler h;

  /**
   * Called both by the delayed runnable and by the countdown tap; finish() closes this activity
   * after the main screen has been started.
   */
  private void launchMain() {
    Intent intent = new Intent(WingonApplication.getAppContext(), MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    overridePendingTransition(R.anim.common_anim_splash_in, R.anim.common_anim_splash_keep);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this.h == null) {
      h = new Handler();
    }

    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        launchMain();
      }
    };

    setContentView(R.layout.introduction);

    // Stores today's server date as a yyyy-MM-dd string under the introduction date key.
    ConfigPreferences.putString("introductionDateKey",
        DateTimeHelper.getServerToday().toString("yyyy-MM-dd"));


    String introUrl = ConfigPreferences.getString("introductionImageKey");

    introImageView = (ImageView) findViewById(R.id.iv_intro_image);

    if (!StringUtil.isEmpty(introUrl)) {
      // The preference holds JSON for an ImageVO, not a plain URL; if parsing yields null, no
      // image is loaded and the name keys are left untouched.
      final ImageVO vo = JsonHelper.fromJson(introUrl, ImageVO.class);
      if (vo != null) {
        ImageLoadHelper.loadImage(vo.getImageUrl(), new ImageLoader.ImageListener() {
          @Override
          public void onErrorResponse(VolleyError e) {
            Log.e("ImageLoader", "Failed to get the cached introduction image!");
          }

          @Override
          public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap image = response.getBitmap();
            // Names are recorded, and the image shown, only when a bitmap arrives immediately,
            // meaning from the loader's cache; a later network delivery changes nothing.
            if (image != null && isImmediate) {
              // 记录最后一次缓存的图片名字
              ConfigPreferences.putString("introductionLastNameKey", vo.getName());
              // 记录当前成功缓存的名字
              ConfigPreferences.putString("introductionNameKey", vo.getName());

              if (!IntroductionActivity.this.isFinishing()) {
                introImageView.setImageBitmap(image);
              }
            }
          }
        });
      }
    } else {
      // no cached introduction image, fall back to default
      ConfigPreferences.putString("introductionLastNameKey", "default");
      ConfigPreferences.putString("introductionNameKey", "default");
    }

    CircleProgressView circleView = (CircleProgressView) findViewById(R.id.circleView);

    // Matches the 3000 ms handler delay below, so the ring finishes when the main screen is
    // launched.
    circleView.setTimeMillis(3000L);

    circleView.setInCircleColor(Color.parseColor("#50666666"));
    circleView.setProgressColor(Color.parseColor("#80666666"));
    circleView.setOutLineColor(Color.parseColor("#50666666"));

    circleView.setProgressLineWidth(6);

    circleView.setOutLineWidth(3);

    // 显示倒计时进度View
    circleView.setProgressType(CircleProgressView.ProgressType.COUNT);

    circleView.start();

    // Maps progress 0 to 100 onto a seconds hint: progress 45 falls in 30 to 59 and shows 2s, and
    // progress 2 or less shows 0s.
    circleView.setCountdownProgressListener(1, new CircleProgressView.CountdownProgressListener() {

      @Override
      public void onProgress(int what, int progress) {
        if (what == 1) {
          if (progress <= 2) {
            circleView.setHint("0s");
          } else if (progress > 2 && progress < 30) {
            circleView.setHint("1s");
          } else if (progress >= 30 && progress < 60) {
            circleView.setHint("2s");
          } else if (progress >= 60 && progress <= 100) {
            circleView.setHint("3s");
          }
        }
      }
    });

    circleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancels the pending automatic launch so the main screen is not started a second time.
        h.removeCallbacks(runnable);
        Helper.removeHandlerCallbacks(h);
        launchMain();
      }
    });

    // Automatic launch after 3000 ms, unless the tap handler above removes it first.
    h.postDelayed(runnable, 3000L);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    Helper.removeHandlerCallbacks(h);

    if (introImageView != null) {
      BitmapDrawable bitmapDrawable = null;

      try {
        // If the view holds a drawable that is not a bitmap, this cast throws; the catch then logs
        // the error, and the view's references are not cleared.
        bitmapDrawable = (BitmapDrawable) introImageView.getDrawable();

        // Recycle current bitmap to free memory
        if ((bitmapDrawable != null) && (bitmapDrawable.getBitmap() != null)) {
          bitmapDrawable.getBitmap().recycle();
        }

        // If canceled before loading done, then bitmapDrawable might be null, but needs to remove
        // its reference.
        introImageView.setImageBitmap(null);
        introImageView.setImageDrawable(null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
