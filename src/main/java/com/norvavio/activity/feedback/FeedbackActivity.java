/*
 * Runs a feedback screen where the user types up to 500 characters, gives a contact email and
 * attaches pictures, then files a complaint with a server. Picks go through a gallery intent or a
 * GetContent launcher, depending on the Android version, and both end in onImagePicked, which adds
 * or replaces a thumbnail keyed by its view tag in imagePaths. Submitting checks the email,
 * ensures an auth token (tag 200), uploads saved copies on a worker thread (tag 201) and then
 * creates the complaint (tag 202). Every reply arrives through EventBus in handleEvent, which
 * moves this chain on or ends it with a tip.
 */
package com.norvavio.activity.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.norvavio.activity.BaseActivity;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.BitmapUtil;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.ConstantValue;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.GifView;
import com.norvavio.view.component.RemovableImageView;
import com.norvavio.view.component.WTNavigationBarNew;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPrefixUtils;
import unnamed.ConfigPreferences;
import unnamed.DeeplinkUtils;
import unnamed.AppDeviceInfoUtil;
import unnamed.ImageSizeUtils;
import unnamed.AppLogger;
import unnamed.TipsThrottle;

/**
 * Implements OnClickListener for the info icon and the add-image button; the navigation items and
 * the dialog button use method references instead.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the ACTION_PICK gallery intent used below Android 13; onActivityResult
     * passes only this code on to onImagePicked.
     */
    private static final int REQUEST_PICK_IMAGE = 101;

    /**
     * Created on first use and then reused; its content view is inflated again each time it is
     * shown.
     */
    public Dialog infoDialog = null;
    public TextView wordCountHint;
    public EditText contentInput;
    public EditText contactEmailInput;
    public ImageView addImageButton;
    public Activity activity;
    public LinearLayout imageContainer;
    /**
     * Width in pixels of each thumbnail, set in onCreate to a quarter of the screen width left
     * after 50dp of spacing.
     */
    public int thumbnailWidth = 0;

    /**
     * Tag for the next thumbnail. It only grows, so a removed thumbnail's tag is never handed out
     * again and tags stay unique keys into imagePaths.
     */
    public int nextImageId = 0;

    /**
     * Maps each thumbnail's tag to its image file path. Insertion order is kept, so uploads follow
     * the order pictures were added, and a replaced picture keeps its place.
     */
    public LinkedHashMap<Integer, String> imagePaths;

    /**
     * Device, OS, app version, device ID and client ID as HTML, built by fillDeviceInfo and
     * appended after the user's text when the complaint is created.
     */
    public StringBuilder feedbackBody;

    /**
     * Full-screen mask and animation shown while a submit is in progress; showLoading and
     * hideLoading tolerate either being null.
     */
    public ConstraintLayout fullScreenMask;
    public GifView loadingGif;

    /**
     * Holds one slot per saved attachment file. A slot stays "" until a 201 response fills it with a URL;
     * uploadedCount counts responses, whether they succeeded or failed.
     */
    public int uploadedCount;
    public List<String> uploadedUrls;

    /**
     * Registered in onCreate; requestImagePick launches it on Android 13 and above without a
     * permission check.
     */
    public ActivityResultLauncher<String> imagePickerLauncher;

    /**
     * -1 means the next picked image adds a thumbnail; any other value is the tag of the thumbnail
     * to replace. requestImagePick sets it before every pick.
     */
    public int pendingReplaceIndex = -1;

    /**
     * Cancel item in the navigation bar; backing out ends in finish, which clears the shared
     * shake-dialog flag.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Only the dialog's Got it button is wired here, and the id check keeps any other view from
     * dismissing the dialog.
     */
    public final void onGotItClicked(View view) {
        if (view.getId() == R.id.tvGotIt) {
            infoDialog.dismiss();
        }
    }

    private void onSubmitClicked(View view) {
        submitFeedback();
    }

    /**
     * Clears the application-wide isShakeDialogShowing flag that onCreate set, whichever way the
     * screen closes, including the delayed finish after a successful submit.
     */
    @Override
    public void finish() {
        super.finish();
        WingonApplication.isShakeDialogShowing = false;
    }

    /**
     * Fills the three device labels and appends the same text, plus device ID and client ID, to
     * feedbackBody. feedbackBody must exist first, and each call appends again, so it runs once
     * from onCreate.
     */
    public final void fillDeviceInfo() {
        TextView feedbackDevice = (TextView) findViewById(R.id.tv_feedback_device);
        feedbackDevice.setText(getString(R.string.feedback_device_text) + " " + AppDeviceInfoUtil.getDeviceName());
        TextView feedbackSystem = (TextView) findViewById(R.id.tv_feedback_os);
        feedbackSystem.setText(getString(R.string.feedback_system_text) + " " + Build.VERSION.RELEASE);
        TextView feedbackAppVersion = (TextView) findViewById(R.id.tv_feedback_app_version);
        feedbackAppVersion.setText(getString(R.string.feedback_app_version_text) + " " + AppPrefixUtils.getAppVersionName(this));
        feedbackBody.append("<br/>---------------------------------<br/>")
                .append(feedbackDevice.getText().toString()).append("<br/>")
                .append(feedbackSystem.getText().toString()).append("<br/>")
                .append(feedbackAppVersion.getText().toString())
                .append("<br/>").append("Device ID : ")
                .append(AppDeviceInfoUtil.getDeviceId(this))
                .append("<br/>").append("Client ID : ")
                .append(ConfigPreferences.getString("clientIdKey"));
    }

    /**
     * Stores which thumbnail to replace (-1 to add), then picks an image. Below Android 13 the
     * image permission is needed: if missing it is requested with code 5 and the pick continues in
     * onRequestPermissionsResult. Every path ends in onImagePicked.
     */
    public final void requestImagePick(int replaceIndex) {
        pendingReplaceIndex = replaceIndex;
        if (PermissionUtil.isUnderAndroid13()) {
            if (PermissionUtil.ifHaveImagesPermissionUnderAndroid13(activity)) {
                launchGalleryPicker();
            } else {
                PermissionUtil.requestImagePermissionsUnderAndroid13(activity, 5);
            }
        } else {
            imagePickerLauncher.launch("image/*");
        }
    }

    /**
     * Starts the system picker for any image type; the result returns to onActivityResult under
     * REQUEST_PICK_IMAGE, and the enter animation slides it up from the bottom.
     */
    public final void launchGalleryPicker() {
        Intent pickImage = new Intent(Intent.ACTION_PICK);
        pickImage.setType("image/*");
        startActivityForResult(pickImage, REQUEST_PICK_IMAGE);
        overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    /**
     * Logs whether a picture was chosen or the pick was cancelled (null uri), then adds or
     * replaces a thumbnail according to pendingReplaceIndex. Both thumbnail methods return early
     * on an empty path.
     */
    public final void onImagePicked(Uri uri) {
        String realPath = ImageSizeUtils.queryImagePath(getContentResolver(), uri);

        if (uri == null) {
            UBTUtil.pushUBTEventDataV2("log_android_cancel_media", "feedback", null);
        } else {
            // The analytics payload is best effort; a JSON failure is ignored so it never stops
            // the picture from being added.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("photoPath", DeeplinkUtils.isEmpty(realPath) ? "" : realPath);
                jsonObject.put("uri", uri);
                UBTUtil.pushUBTEventDataV2("log_android_selected_media", "feedback", jsonObject);
            } catch (Exception ignored) {
                // no-op
            }
        }

        if (pendingReplaceIndex == -1) {
            addImageThumbnail(realPath, imageContainer);
        } else {
            replaceImageThumbnail(realPath, imageContainer, pendingReplaceIndex);
        }
    }

    /**
     * Decodes the new picture first, so nothing changes if it cannot be read, then looks for the
     * RemovableImageView whose tag equals index.
     */
    public final void replaceImageThumbnail(String realPath, LinearLayout container, int index) {
        if (container == null || DeeplinkUtils.isEmpty(realPath)) {
            return;
        }

        final Bitmap sourceBitmap = decodeScaledBitmap(realPath, addImageButton);
        if (sourceBitmap == null) {
            return;
        }

        int childCount = container.getChildCount();
        if (childCount <= 0) {
            return;
        }

        // Children that are not RemovableImageView are skipped before their tag is cast to
        // Integer.
        for (int i = 0; i < childCount; i++) {
            View childView = container.getChildAt(i);
            if (childView == null || !(childView instanceof RemovableImageView)) {
                continue;
            }

            RemovableImageView target = (RemovableImageView) childView;
            if ((Integer) target.getTag() == index) {
                // The old bitmap is recycled before the new one is set to free its pixel memory;
                // the map entry keeps its key, so the picture's upload order is unchanged.
                BitmapDrawable oldDrawable = (BitmapDrawable) target.getDrawable();
                if (oldDrawable != null && oldDrawable.getBitmap() != null) {
                    oldDrawable.getBitmap().recycle();
                }
                target.setImageBitmap(sourceBitmap);
                imagePaths.put(index, realPath);
                // Reset only when a match is found; with no matching tag the method returns
                // without touching the map.
                pendingReplaceIndex = -1;
                return;
            }
        }
    }

    /**
     * Adds a thumbnail for realPath under the next free tag and records it in imagePaths. onCreate
     * calls it with the intent's imagePath, which may be absent, in which case the empty check
     * skips it.
     */
    public final void addImageThumbnail(String realPath, final LinearLayout container) {
        if (container == null || DeeplinkUtils.isEmpty(realPath)) {
            return;
        }

        final Bitmap sourceBitmap = decodeScaledBitmap(realPath, addImageButton);

        if (sourceBitmap == null) {
            return;
        }

        // Thumbnails are thumbnailWidth wide and fill the container's height, with 10dp margins on
        // every side but the right.
        final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(thumbnailWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = AppDeviceInfoUtil.dpToPx(10);
        layoutParam.setMargins(margin, margin, 0, margin);
        final RemovableImageView view = new RemovableImageView(this, null, 0);
        view.setLayoutParams(layoutParam);
        view.setImageBitmap(sourceBitmap);
        view.setRemoveIconVisibility(View.VISIBLE);
        view.setTag(nextImageId);
        // Tapping the remove icon drops the view and its map entry; tapping elsewhere on the
        // picture starts a pick that replaces it under the same tag.
        view.setRemoveIconListener(new RemovableImageView.RemoveIconListener() {
            @Override
            public void onRemoveIconClick() {
                container.removeView(view);
                imagePaths.remove(view.getTag());
                // Same rule as after adding: the add button shows while the container holds at
                // most 4 children.
                if (container.getChildCount() <= 4) {
                    addImageButton.setVisibility(View.VISIBLE);
                } else {
                    addImageButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onOutsideClick() {
                requestImagePick((Integer) view.getTag());
            }
        });
        // Inserted before the container's current last child, so whatever sits last stays at the
        // end.
        container.addView(view, container.getChildCount() - 1);
        imagePaths.put(nextImageId, realPath);
        // Counts every child in the container; for example, with one other child present, a fourth
        // thumbnail makes 5 children and hides the add button.
        if (container.getChildCount() > 4) {
            addImageButton.setVisibility(View.INVISIBLE);
        } else {
            addImageButton.setVisibility(View.VISIBLE);
        }
        // Incremented only after a successful add, so a failed decode uses up no tag.
        nextImageId++;
    }

    /**
     * Decodes the whole file at 2 bytes per pixel (RGB_565) and scales it so its longer side fits
     * the reference view: height ratio for portrait images, width ratio otherwise. Example: a
     * 200x200 view and a 1000x800 image give 200/1000 = 0.2, so 200x160. A null view or a failed
     * decode returns the raw result.
     */
    public final Bitmap decodeScaledBitmap(String realPath, View referenceView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap sourceBitmap = BitmapFactory.decodeFile(realPath, options);

        if (referenceView == null || sourceBitmap == null) {
            return sourceBitmap;
        }

        int parentHeight = referenceView.getHeight();
        int parentWidth = referenceView.getWidth();
        float scale;

        int rawHeight = sourceBitmap.getHeight();
        int rawWidth = sourceBitmap.getWidth();

        if (rawHeight > rawWidth) {
            scale = parentHeight / (rawHeight * 1.0f);
        } else {
            scale = parentWidth / (rawWidth * 1.0f);
        }

        // A view not yet laid out reports 0 width and height, which gives scale 0; the unscaled
        // bitmap is returned, as happens for the picture added during onCreate.
        if (scale == 0) {
            return sourceBitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, rawWidth, rawHeight, matrix, true);
        // The full-size decode is freed once the scaled copy exists; callers only keep the
        // returned bitmap.
        sourceBitmap.recycle();
        return scaledBitmap;
    }

    /**
     * Order matters: feedbackBody and imagePaths must exist before fillDeviceInfo and
     * addImageThumbnail use them, and the add button must be found before the first thumbnail is
     * scaled against it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UBTUtil.pushUBTPageData("Feedback", "反饋頁面", "app-crm");
        setContentView(R.layout.activity_feedback);
        // Set here and cleared in finish, marking this screen as open application-wide.
        WingonApplication.isShakeDialogShowing = true;
        activity = this;

        feedbackBody = new StringBuilder();

        String realPath = getIntent().getStringExtra("imagePath");

        imagePaths = new LinkedHashMap<>();

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Room for four thumbnails: a screen 1080px wide where 50dp is 150px leaves 930px, giving
        // 232px each after integer division.
        thumbnailWidth = (dm.widthPixels - AppDeviceInfoUtil.dpToPx(50)) / 4;

        WTNavigationBarNew header = (WTNavigationBarNew) findViewById(R.id.feedback_navigation);
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.common_text_222222));
        textView.setTextSize(getResources().getInteger(R.integer.title_font_size));
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(R.string.feedback_text);
        header.setTitleView(textView);

        final WTNavigationBarNew.NavigationItemNew item = WTNavigationBarNew.NavigationItemNew.createText(getString(ctrip.android.pkg.R.string.cancel));
        item.setTextColor(getResources().getColor(R.color.common_text_222222));
        item.setClickListener(this::onBackClicked);
        header.addLeftItem(item);

        final WTNavigationBarNew.NavigationItemNew rightItem = WTNavigationBarNew.NavigationItemNew.createText(getString(R.string.submit));
        rightItem.setTextColor(getResources().getColor(R.color.common_text_222222));
        rightItem.setClickListener(this::onSubmitClicked);
        header.addRightItem(rightItem);

        wordCountHint = (TextView) findViewById(R.id.word_num_hint);
        wordCountHint.setText("0/500");
        contentInput = (EditText) findViewById(R.id.et_feedback);
        // The length filter caps input at 500 characters, matching the counter's denominator.
        InputFilter[] inputFilter = new InputFilter[1];
        inputFilter[0] = new InputFilter.LengthFilter(500);
        contentInput.setFilters(inputFilter);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                wordCountHint.setText((start + 1 - count + after) + "/500");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs after beforeTextChanged and overwrites its value, so the counter ends up
                // showing the real length, such as 37/500.
                wordCountHint.setText(charSequence.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        contactEmailInput = (EditText) findViewById(R.id.et_contact_email);
        addImageButton = (ImageView) findViewById(R.id.iv_add_image);
        imageContainer = (LinearLayout) findViewById(R.id.ll_image_container);
        // Adds the picture passed in the intent under tag 0, if one was given.
        addImageThumbnail(realPath, imageContainer);
        fillDeviceInfo();
        findViewById(R.id.iv_feedback_info).setOnClickListener(this);
        findViewById(R.id.iv_add_image).setOnClickListener(this);
        fullScreenMask = findViewById(R.id.full_screen_mask_view);
        loadingGif = findViewById(R.id.mask_loading_gif);

        // When the stored K_ShakeFunctionInvalid flag is true, the shake tips and the line below
        // them are hidden.
        if (ConfigPreferences.getBoolean("K_ShakeFunctionInvalid")) {
            findViewById(R.id.shake_function_tips_container).setVisibility(View.GONE);
            findViewById(R.id.feedback_bottom_line).setVisibility(View.GONE);
        }

        // Must be registered during onCreate, before the activity starts; the launcher hands
        // onImagePicked the chosen uri, or null when nothing was picked.
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
                this::onImagePicked);
    }

    public final void showLoading() {
        if (loadingGif != null) {
            loadingGif.play();
        }

        if (fullScreenMask != null) {
            fullScreenMask.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLoading() {
        if (loadingGif != null) {
            loadingGif.pause();
        }

        if (fullScreenMask != null) {
            fullScreenMask.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses one Dialog but inflates a fresh info layout each time. The very large minimum width
     * makes the content take all the width the dialog window allows; it is centred vertically,
     * closes on an outside touch and is not shown once the activity is finishing, where showing a
     * window can fail.
     */
    public void showFeedbackInfoDialog() {
        if (infoDialog == null) {
            infoDialog = new Dialog(this, R.style.share_screen_chooser_style);
        }

        ViewGroup dialog = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = (RelativeLayout) inflater.inflate(R.layout.shake_info_dialog, null);
        dialog.setMinimumWidth(10000);
        dialog.findViewById(R.id.tvGotIt).setOnClickListener(this::onGotItClicked);

        infoDialog.setContentView(dialog);
        final WindowManager.LayoutParams params = infoDialog.getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER_VERTICAL;

        infoDialog.onWindowAttributesChanged(params);
        infoDialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            infoDialog.show();
        }
    }

    /**
     * Routes the info icon to the dialog and the add-image button to a pick that adds (-1).
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_feedback_info) {
            showFeedbackInfoDialog();
        } else if (id == R.id.iv_add_image) {
            requestImagePick(-1);
        }
    }

    /**
     * EventBus delivers request responses to handleEvent. onStart can run many times, so
     * registration is guarded, because EventBus throws when the same subscriber registers twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistered only here, so responses still arrive while the screen is stopped, such as while
     * the gallery picker covers it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Cancelled or failed picks are dropped here; a successful REQUEST_PICK_IMAGE result passes
     * its uri on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode != RESULT_OK){
            return;
        }

        switch (requestCode){
            case REQUEST_PICK_IMAGE:
                onImagePicked(data.getData());
                break;
        }
    }

    /**
     * Request code 5 matches requestImagePick. If permission is now granted the gallery opens;
     * otherwise a dialog pointing to settings shows the permission message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 5:
                if (PermissionUtil.ifHaveImagesPermissionUnderAndroid13(activity)) {
                    launchGalleryPicker();
                } else {
                    String message = activity.getString(R.string.image_permission_message);
                    PermissionUtil.showSettingDialog(activity, message);
                }
                break;
            default:
                break;
        }
    }

    public final boolean isValidEmail(String s) {
        if (DeeplinkUtils.isEmpty(s)) {
            TipsThrottle.showTips(activity, "請輸入電郵地址");
            return false;
        }
        boolean isValid = false;
        try {
            Pattern p = Pattern.compile("([a-zA-Z0-9_\\-\\.]+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{1,}){1,}))");
            Matcher matcher = p.matcher(s);
            isValid = matcher.matches();
        } catch (Exception ignored) {
            // no-op
        }
        if (!isValid) {
            TipsThrottle.showTips(activity, "請輸入正確的電郵地址");
        }
        return isValid;
    }

    /**
     * Hides the keyboard and clears focus, then stops at the email check; only when it passes does
     * the loading mask appear and the token check start. The feedback text itself is not checked
     * here.
     */
    public final void submitFeedback() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            focusView.clearFocus();
        }

        final String email = (contactEmailInput.getText() == null) ? "" : contactEmailInput.getText().toString();

        if (!isValidEmail(email)) {
            return;
        }

        showLoading();

        checkAuthThenUpload();
    }

    /**
     * With no stored token, requests one under tag 200; handleEvent saves it and calls
     * startUploadTask. With a token, uploads start at once.
     */
    public final void checkAuthThenUpload() {
        String authToken = ConfigPreferences.getString(ConstantValue.getComplaintAuthKey());
        if (DeeplinkUtils.isEmpty(authToken)) {
            RequestServer.requestComplaintSystemAuthorizationToken(200);
        } else {
            startUploadTask();
        }
    }

    /**
     * Runs uploadAttachments off the main thread, since its Glide submit().get() blocks and Glide
     * rejects that call on the main thread.
     */
    public final void startUploadTask() {
        (new Thread(() -> uploadAttachments())).start();
    }

    /**
     * Runs after the last upload response. Any slot still empty means a failed upload: loading
     * ends, a tip asks to resubmit and no complaint is created. For example, three files with the
     * second failing leave ["u1", "", "u3"] and stop here.
     */
    public final void onAllImagesUploaded() {
        for (String url : uploadedUrls) {
            if (DeeplinkUtils.isEmpty(url)) {
                hideLoading();
                TipsThrottle.showTips(activity, "圖片上傳失敗，請重新提交。");
                return;
            }
        }
        createComplaint(uploadedUrls);
    }

    /**
     * Sends the user's text followed by the device footer, the email and the URL list under tag
     * 202; the list is null when there are no attachments.
     */
    public final void createComplaint(List<String> uploadUrl) {
        String content = ((contentInput.getText() != null) ? contentInput.getText().toString() : "")
                + feedbackBody.toString();
        String contactEmail = (contactEmailInput.getText() != null) ? contactEmailInput.getText().toString() : "";
        RequestServer.createComplaint(202, content, contactEmail, uploadUrl);
    }

    /**
     * Resets the counters, then for each map entry, in insertion order, loads the image with
     * Glide, compresses it and saves it under a name built from the tag and the current time. Each
     * saved file adds a path and an empty URL slot at the same index; an error skips that image
     * after logging.
     */
    public final void uploadAttachments() {
        uploadedCount = 0;
        uploadedUrls = new ArrayList<>();

        // Local list of saved file paths; it shadows the imagePaths field, which the loop reads
        // through this.
        List<String> imagePaths = new ArrayList<>();

        for (int key : this.imagePaths.keySet()) {
            String realPath = this.imagePaths.get(key);
            if (DeeplinkUtils.isEmpty(realPath)) {
                continue;
            }

            try {
                Bitmap bitmap = Glide.with(WingonApplication.getInstance()).asBitmap().load(realPath).submit().get();
                Bitmap ret = BitmapUtil.compressBitmapIfNeeded(bitmap, 1.0d);
                String file = "complaint_attachments_" + key + "_" + System.currentTimeMillis();

                if (BitmapUtil.saveBitmap(ret, file)) {
                    imagePaths.add(BitmapUtil.bitmapSavedPath(file));
                    // One slot per saved file, so slot i matches upload response i.
                    uploadedUrls.add("");
                }

                // Only a separate compressed copy is recycled. The loaded bitmap stays Glide's,
                // which hands it out again when the same picture is loaded later.
                if (ret != null && ret != bitmap) {
                    ret.recycle();
                }
            } catch (Exception e) {
                AppLogger.log("Exception : " + e.toString());
            }
        }

        // With at least one file, uploads go out under tag 201 and the response count decides when
        // to continue; with none, the complaint is created at once, without URLs, from this worker
        // thread.
        if (!imagePaths.isEmpty()) {
            RequestServer.uploadComplaintAttachments(201, imagePaths);
        } else {
            createComplaint(null);
        }
    }

    /**
     * Receives every request response; a null model is treated as a network error. Tag 200 carries
     * the token, 201 one upload result, and 202 the complaint creation.
     */
    @Subscribe
    public void handleEvent(BaseResponseModel responseModel) {
        if (responseModel == null) {
            hideLoading();
            TipsThrottle.showTips(activity, "抱歉，網絡異常，請重試。");
            return;
        }
        switch (responseModel.getRequestTag()) {
            // A token only counts when head.errcode is 0; it is stored for later submits and the
            // uploads begin. Any other outcome, including a JSON error, falls through to the
            // network error tip.
            case 200:
                if (responseModel.getJsonObject() != null) {
                    try {
                        JSONObject head = responseModel.getJsonObject().getJSONObject("head");
                        if (head != null && head.getInt("errcode") == 0) {
                            String token = responseModel.getJsonObject().getString("data");
                            ConfigPreferences.putValue(ConstantValue.getComplaintAuthKey(), token);
                            startUploadTask();
                            return;
                        }
                    } catch (JSONException e) {
                        AppLogger.logError("Exception", e);
                    }
                }

                hideLoading();
                TipsThrottle.showTips(activity, "抱歉，網絡異常，請重試。");
                break;
            case 201:
                if (responseModel.getJsonObject() != null) {
                    try {
                        JSONObject head = responseModel.getJsonObject().optJSONObject("head");
                        if (head != null && head.getInt("errcode") == 0) {
                            JSONObject data = responseModel.getJsonObject().optJSONObject("data");
                            if (data != null) {
                                JSONArray fileList = data.optJSONArray("fileList");
                                if (fileList != null && fileList.length() > 0) {
                                    String urlStr = ((JSONObject) fileList.get(0)).optString("url");
                                    // The response's other data is the slot index of the file it
                                    // carries; only the url of the first fileList entry is used.
                                    int index = (Integer) responseModel.getOtherData();
                                    uploadedUrls.set(index, urlStr);
                                }
                            }
                        } else if (head != null && head.getInt("errcode") == 524019997) {
                            // errcode 524019997 removes the stored token, so the next submit
                            // requests a new one; the slot stays empty and the upload counts as
                            // failed.
                            ConfigPreferences.remove(ConstantValue.getComplaintAuthKey());
                        } else if (head != null && head.getInt("errcode") > 0) {
                            UBTUtil.pushUBTEventDataV2("log_android_upload_image_failed", "feedback", head);
                        }
                    } catch (JSONException e) {
                        AppLogger.logError("Exception", e);
                    }
                }
                // Counted for every 201 response, success or not, so the completion check runs
                // after the last one even when some failed.
                uploadedCount++;
                if (uploadedCount == uploadedUrls.size()) {
                    onAllImagesUploaded();
                }
                break;
            case 202:
                String errDesc = null;
                Integer errCode = -1;
                if (responseModel.getJsonObject() != null) {
                    try {
                        JSONObject head = responseModel.getJsonObject().optJSONObject("head");
                        // errcode 0 counts as submitted even without a positive complaintId; only
                        // the logged event differs. The success tip shows and the screen closes
                        // 1500 ms later, so the tip can be read.
                        if (head != null && head.getInt("errcode") == 0) {
                            JSONObject data = responseModel.getJsonObject().optJSONObject("data");
                            if (data != null && data.getInt("complaintId") > 0) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("complaintId", data.getInt("complaintId"));
                                } catch (Exception e) {
                                    AppLogger.logError("Exception", e);
                                }
                                UBTUtil.pushUBTEventData("log_create_complaint_success", "feedback", jsonObject, "app-crm");
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("data", data == null ? "" : data);
                                } catch (Exception e) {
                                    AppLogger.logError("Exception", e);
                                }
                                UBTUtil.pushUBTEventData("log_create_complaint_invalid_success", "feedback", jsonObject, "app-crm");
                            }

                            hideLoading();
                            TipsThrottle.showTips(activity, "提交成功!");
                            final Handler delayhandler = new Handler();
                            delayhandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.finish();
                                }
                            }, 1500);
                            return;
                        }
                        // For a non-zero errcode, its message and code are kept for the failure
                        // log below; an exception's message or the request error is used instead
                        // when there is no usable body.
                        if (head != null) {
                            errDesc = head.getString("errmessage");
                            errCode = head.getInt("errcode");
                        }
                    } catch (Exception e) {
                        AppLogger.logError("Exception", e);
                        errDesc = e.getLocalizedMessage();
                    }
                } else if (responseModel.getError() != null) {
                    errDesc = responseModel.getError().getLocalizedMessage();
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("errorDesc", (errDesc != null) ? errDesc : "");
                } catch (Exception e) {
                    AppLogger.logError("Exception", e);
                }
                UBTUtil.pushUBTEventData("log_create_complaint_failed", "feedback", jsonObject, "app-crm");


                hideLoading();
                // Same token reset as for uploads, so the next attempt fetches a fresh token.
                if (errCode == 524019997) {
                    ConfigPreferences.remove(ConstantValue.getComplaintAuthKey());
                }
                TipsThrottle.showTips(activity, "提交失敗，請重試。");
                break;
        }
    }
}
