/*
 * Lets the user mark up a screenshot held in a static application field and send it to the
 * feedback screen. onCreate loads that bitmap into an ImageEditView and routes the brush, mosaic,
 * text, undo, cancel and confirm buttons to onClick, which switches the view's line type and the
 * highlighted tool. Tapping the image slides the tool bar in or out and hides the keyboard, while
 * the comment field can be dragged over the image. On confirm, the comment is painted onto the
 * edited bitmap at the field's on-screen position and saved to a file, and the file's path goes to
 * FeedbackActivity. onPause recycles the shared bitmap when the editor finishes without that
 * hand-off.
 */
package com.norvavio.activity.feedback;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.norvavio.activity.BaseActivity;
import com.norvavio.business.util.ActivityUtil;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.ImageEditView;

import java.io.File;

import unnamed.DeeplinkUtils;

public class ScreenshotEditActivity extends BaseActivity implements View.OnClickListener {
    public ImageEditView imageEditView;
    public LinearLayout editSection;
    public EditText commentEditText;
    public ImageView brushButton;
    public ImageView textButton;
    public ImageView mosaicButton;
    /**
     * Gap between the comment field's position and the finger's raw screen coordinates, captured
     * on ACTION_DOWN so that later moves keep the same grab point.
     */
    public float offsetX, offsetY;
    /**
     * Tracks whether the tool bar is shown; toggleEditSection reads it to pick the slide direction
     * and then flips it.
     */
    public boolean editSectionVisible = true;
    /**
     * Set once FeedbackActivity has been started, so onPause keeps the shared screenshot instead
     * of recycling it.
     */
    public boolean feedbackLaunched = false;
    public Activity self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no shared screenshot there is nothing to edit, so the activity asks to close.
        if(WingonApplication.screenshotBitmap == null) {
            finish();
        }
        UBTUtil.pushUBTPageData("ScreenshotEdit", "截圖編輯頁面", "app-crm");
        // Set here and cleared again in onPause.
        WingonApplication.isShakeDialogShowing = true;
        self = this;
        vibrate();
        setContentView(R.layout.activity_screenshot_edit);
        imageEditView = (ImageEditView)findViewById(R.id.u_image_edit);
        Bitmap screenshot = WingonApplication.screenshotBitmap;
        imageEditView.setBackgroundBitmap(screenshot);
        // The edit view calls back into toggleEditSection, so the tool bar can be hidden to expose
        // more of the image.
        imageEditView.setDefinedClickListener(this::toggleEditSection);
        
        editSection = findViewById(R.id.ll_edit_section);
        commentEditText = findViewById(R.id.et_comments);
        commentEditText.setOnTouchListener(this::dragComment);
        brushButton = findViewById(R.id.iv_image_brush);
        // Brush is the starting tool, so its button starts in the pressed state.
        brushButton.setPressed(true);
        brushButton.setOnClickListener(this);
        textButton = findViewById(R.id.iv_image_text);
        textButton.setOnClickListener(this);
        mosaicButton = findViewById(R.id.iv_image_mosaic);
        mosaicButton.setOnClickListener(this);
        findViewById(R.id.iv_image_undo).setOnClickListener(this);
        findViewById(R.id.iv_image_cancel).setOnClickListener(this);
        findViewById(R.id.iv_image_confirm).setOnClickListener(this);
    }

    /**
     * Resets all three tool buttons to the shared selector background and the unpressed state,
     * then gives the clicked one a solid dark background to mark it as current. onClick only calls
     * it for the brush, mosaic and text buttons.
     */
    public final void selectToolButton(View clickedButton) {
        brushButton.setPressed(false);
        brushButton.setBackground(getResources().getDrawable(R.drawable.selector_image_edit_operation));
        textButton.setPressed(false);
        textButton.setBackground(getResources().getDrawable(R.drawable.selector_image_edit_operation));
        mosaicButton.setPressed(false);
        mosaicButton.setBackground(getResources().getDrawable(R.drawable.selector_image_edit_operation));
        clickedButton.setBackgroundColor(getResources().getColor(R.color.color_ff2c2c2c));
    }

    /**
     * Gives a 200 ms buzz when the editor opens; if no vibrator service is returned, the step is
     * skipped.
     */
    public final void vibrate() {
        Vibrator vibrator =(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator!=null){
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WingonApplication.isShakeDialogShowing = false;
        // The shared screenshot is recycled only when the editor is closing, unless the feedback
        // screen was launched. A pause for a dialog or another app keeps it for the edit view.
        if(!feedbackLaunched && isFinishing()) {
            if(WingonApplication.screenshotBitmap != null) {
                WingonApplication.screenshotBitmap.recycle();
                WingonApplication.screenshotBitmap = null;
            }
        }
    }

    /**
     * Paints the text in red onto the bitmap, one row per newline-separated segment, starting at y
     * plus alignBaseline and stepping down by the font height (descent minus ascent). For example,
     * y=300, a baseline of 40 and a height of 50 put the rows at 340, 390 and 440. A null bitmap
     * or empty text draws nothing.
     */
    public final void drawMultilineText(Bitmap bitmap, String text, float x, float y, int alignBaseline, float textSize) {
        if (bitmap != null && !DeeplinkUtils.isEmpty(text)){
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setTextSize(textSize);
            float currentY = y + alignBaseline;
            String[] lines = text.split("\n");
            for(String oneLine:lines){
                canvas.drawText(oneLine, x, currentY, paint);
                currentY += (paint.descent()-paint.ascent());
            }
            canvas.save();
        }
    }

    /**
     * Flattens the typed comment onto the edited image and hands the result to the feedback
     * screen. The field's screen y is reduced by the status bar height before drawing, which maps
     * it from screen space into the space used for drawing on the bitmap.
     */
    public final void submitScreenshot() {
        Bitmap bitmap = imageEditView.getDrawBitmap();
        int[] editViewPosition = new int[2];
        commentEditText.getLocationOnScreen(editViewPosition);
        int statusBarHeight = ActivityUtil.getStatusBarHeight(this);
        drawMultilineText(bitmap, commentEditText.getText().toString(), editViewPosition[0], editViewPosition[1] - statusBarHeight, commentEditText.getBaseline(), commentEditText.getTextSize());
        if (bitmap != null) {
            try {
                // If the helper returns null or throws, the feedback screen is not opened and only
                // a debug log remains.
                File file = ActivityUtil.saveScreenshotToPicturesFolder(this.getApplicationContext(), bitmap, 0.3f, "feedback");
                if (file != null) {
                    Intent intent = new Intent(this, FeedbackActivity.class);
                    intent.putExtra("imagePath", file.getAbsolutePath());
                    startActivity(intent);
                    this.overridePendingTransition(R.anim.in_from_bottom, 0);
                    feedbackLaunched = true;
                }
            } catch (Exception e) {
                Log.d("ScreenshotEdit", "failed to save revised bitmap with cause:" + e.getMessage());
            }
        }
        // The editor closes whether or not saving succeeded.
        finish();
    }

    /**
     * Hides the comment field when a drawing tool is active and nothing has been typed; a field
     * with text stays visible.
     */
    public final void updateCommentVisibility() {
        if (imageEditView.getCurrentLineType() != ImageEditView.LineType.None
                && DeeplinkUtils.isEmpty(commentEditText.getText().toString())) {
            commentEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the tool bar down by its own height to hide it, or back to 0 to show it, over 200 ms.
     * It then hides an empty comment and the keyboard.
     */
    public final void toggleEditSection() {
        if (editSectionVisible) {
            ObjectAnimator.ofFloat(editSection, "TranslationY", editSection.getHeight()).setDuration(200).start();
            editSectionVisible = false;
        } else {
            ObjectAnimator.ofFloat(editSection, "TranslationY", 0f).setDuration(200).start();
            editSectionVisible = true;
        }
        updateCommentVisibility();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(imageEditView.getWindowToken(), 0);
    }

    /**
     * Touch handler for dragging the comment field. Down and move return true to consume the
     * event, and other actions return false. Example: a field at x=100 touched at raw x=130 gives
     * an offset of -30, so a move to raw x=250 places it at 220.
     */
    public final boolean dragComment(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float viewPositionOnAxisX = event.getRawX() + offsetX;
                float viewPositionOnAxisY = event.getRawY() + offsetY;
                // A zero-duration animation moves the view to the new point at once.
                view.animate()
                        .x(viewPositionOnAxisX)
                        .y(viewPositionOnAxisY)
                        .setDuration(0)
                        .start();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image_cancel:
                finish();
                overridePendingTransition(0, R.anim.out_to_right);
                break;
            case R.id.iv_image_confirm:
                // When isUnderAndroid13 is true, saving first needs the images permission. A
                // missing permission is requested with code 5, and onRequestPermissionsResult
                // matches that code to resume the submit.
                if (PermissionUtil.isUnderAndroid13()) {
                    if (PermissionUtil.ifHaveImagesPermissionUnderAndroid13(self)) {
                        submitScreenshot();
                    } else {
                        PermissionUtil.requestImagePermissionsUnderAndroid13(self, 5);
                    }
                } else {
                    submitScreenshot();
                }
                break;
            case R.id.iv_image_brush:
                // Both drawing tools unfocus and disable the comment field so it cannot take
                // typing while strokes are drawn.
                commentEditText.clearFocus();
                commentEditText.setEnabled(false);
                imageEditView.setLineType(ImageEditView.LineType.NormalLine);
                selectToolButton(v);
                updateCommentVisibility();
                break;
            case R.id.iv_image_mosaic:
                commentEditText.clearFocus();
                commentEditText.setEnabled(false);
                imageEditView.setLineType(ImageEditView.LineType.MosaicLine);
                selectToolButton(v);
                updateCommentVisibility();
                break;
            case R.id.iv_image_text:
                // Text mode shows, enables and focuses the field and opens the keyboard on it.
                // Setting the line type to None also stops updateCommentVisibility from hiding it.
                commentEditText.setVisibility(View.VISIBLE);
                commentEditText.setEnabled(true);
                commentEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
                imageEditView.setLineType(ImageEditView.LineType.None);
                selectToolButton(v);
                break;
            case R.id.iv_image_undo:
                imageEditView.withDrawLastLine();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made from the confirm button is handled here. If it is granted, the
        // submit runs; otherwise a settings dialog shows the message for this Android version.
        if (requestCode == 5) {

            // 判断请求权限结果
            if (PermissionUtil.ifHaveImagesPermissionUnderAndroid13(this)) {
                submitScreenshot();
            } else {
                String message;
                // Android 13 (TIRAMISU) and later get a different permission message.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                    message = self.getString(R.string.image_permission_message_above_13);
                } else {
                    message = self.getString(R.string.image_permission_message);
                }
                PermissionUtil.showSettingDialog(self, message);
            }
        }
    }
}
