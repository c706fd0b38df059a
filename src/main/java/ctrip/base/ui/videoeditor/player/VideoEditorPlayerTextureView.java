package ctrip.base.ui.videoeditor.player;

import android.content.Context;
import android.view.TextureView;

public class VideoEditorPlayerTextureView extends TextureView {

  public int videoHeight;
  public int videoWidth;

  public VideoEditorPlayerTextureView(Context context) {
    super(context);
  }

  public void adaptVideoSize(int videoWidth, int videoHeight) {
    if (this.videoWidth != videoWidth && this.videoHeight != videoHeight) {
      this.videoWidth = videoWidth;
      this.videoHeight = videoHeight;
      requestLayout();
    }
  }

  /**
   * Fits the view to the video's aspect ratio within the parent's constraints. Until a video size
   * is known (either side 0), it falls back to default sizing.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // At 90 or 270 degrees the drawn content is turned sideways, so the parent's width limit
    // applies to this view's height and the limit for height applies to its width.
    if (getRotation() == 90 || getRotation() == 270) {
      int temp = heightMeasureSpec;
      heightMeasureSpec = widthMeasureSpec;
      widthMeasureSpec = temp;
    }
    int width = getDefaultSize(videoWidth, widthMeasureSpec);
    int height = getDefaultSize(videoHeight, heightMeasureSpec);
    if (videoWidth > 0 && videoHeight > 0) {

      int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
      width = MeasureSpec.getSize(widthMeasureSpec);
      int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
      height = MeasureSpec.getSize(heightMeasureSpec);

      // Cross-multiplying compares aspect ratios without float division. For a 1920x1080 video in
      // an exact 1080x1920 box, 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 = 607 and
      // width stays 1080. Integer division truncates.
      if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
        // the size is fixed
        // for compatibility, we adjust size based on aspect ratio
        if (videoWidth * height < width * videoHeight) {
          width = videoWidth * height / videoHeight;
        } else if (videoWidth * height > width * videoHeight) {
          height = videoHeight * width / videoWidth;
        }
      } else if (widthSpecMode == MeasureSpec.EXACTLY) {
        // only the width is fixed, adjust the height to match aspect ratio if possible
        int desiredHeight = width * videoHeight / videoWidth;
        // The height needed to keep the ratio exceeds the AT_MOST limit, so the width shrinks to
        // fit the limit instead.
        if (heightSpecMode == MeasureSpec.AT_MOST && desiredHeight > height) {
          // couldn't match aspect ratio within the constraints
          width = videoWidth * height / videoHeight;
        } else {
          height = desiredHeight;
        }
      } else if (heightSpecMode == MeasureSpec.EXACTLY) {
        // only the height is fixed, adjust the width to match aspect ratio if possible
        int desiredWidth = height * videoWidth / videoHeight;
        // The width needed to keep the ratio exceeds the AT_MOST limit, so the height shrinks to
        // fit the limit instead.
        if (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth > width) {
          // couldn't match aspect ratio within the constraints
          height = videoHeight * width / videoWidth;
        } else {
          width = desiredWidth;
        }
      } else {
        // neither the width nor the height are fixed, try to use actual video size
        int desiredWidth;
        // Use the video's own size, first capped by the height limit and then by the width limit.
        // Each cap keeps the aspect ratio.
        if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height) {
          // too tall, decrease both width and height
          desiredWidth = height * videoWidth / videoHeight;
        } else {
          desiredWidth = videoWidth;
          height = videoHeight;
        }
        if (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth > width) {
          // too wide, decrease both width and height
          height = videoHeight * width / videoWidth;
        } else {
          width = desiredWidth;
        }
      }
    }
    setMeasuredDimension(width, height);
  }

  /**
   * A rotation change swaps the measure specs above, so a new layout pass is needed.
   */
  @Override
  public void setRotation(float rotation) {
    if (rotation != getRotation()) {
      super.setRotation(rotation);
      requestLayout();
    }
  }
}
