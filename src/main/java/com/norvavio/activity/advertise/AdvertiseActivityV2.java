/*
 * Shows a full-screen advertisement image that is passed in through the launching intent and opens
 * the intent's jump link when the image is tapped. onCreate builds the title bar and starts a
 * background image load. The tap listener is attached only after the bitmap arrives, so tapping
 * does nothing while the image is loading or after a failed load. Before opening the link, a tap
 * runs a transition on the image and records the animated views in a shared list. onResume clears
 * that list, and onDestroy drops the listener.
 */
package com.norvavio.activity.advertise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.norvavio.activity.BaseActivity;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.business.util.WingonAnimationUtil;
import com.norvavio.m.R;
import com.norvavio.m.Splash;
import com.norvavio.picture_selector.thread.PictureThreadUtils;
import com.norvavio.view.component.WTNavigationBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeeplinkUtils;
import unnamed.PageNavigator;
import unnamed.RouteLauncher;
import unnamed.WebappUrlUtils;

public class AdvertiseActivityV2 extends BaseActivity {

    public LinearLayout loadingLayout;
    public ImageView advertiseImage;
    /**
     * Views handed to the transition helper on tap. onResume clears their animations and then
     * empties the list, so no transition state survives when the page is shown again.
     */
    public final List<View> animatedViews = new ArrayList<View>();
    /**
     * Raw link from the intent. It may be null, empty or the literal text "null", and the click
     * listener rejects all three.
     */
    public String jumpUrl;

	/**
	 * Holds this activity so that the background task, the animation callbacks and the back
	 * handler can use it as the context.
	 */
	public AdvertiseActivityV2 activity;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertise);
		activity = this;
		Intent intent = getIntent();
		String imgUrl = intent.getStringExtra("imgUrl");
        jumpUrl = intent.getStringExtra("jumpUrl");
        WTNavigationBar titleBar = (WTNavigationBar) findViewById(R.id.adv_navigation);
        TextView titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(getResources().getInteger(R.integer.title_font_size));
		titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(R.string.adv_title);
        titleBar.setTitleView(titleView);
		WTNavigationBar.NavigationItem leftItem = null;
		// Only the returned icon item is used after this point.
		leftItem = leftItem.createIcon(R.drawable.selector_icon_back);
		leftItem.setClickListener(v -> {
            navigateBack(v);
        });
		titleBar.addLeftItem(leftItem);

        loadingLayout = (LinearLayout) findViewById(R.id.advertise_loading);
        advertiseImage = (ImageView) findViewById(R.id.advertise);
        TextView error = (TextView) findViewById(R.id.advertise_error_text);
        // Runs asynchronously. The loading indicator and the error text are switched by the task's
        // callback, not here.
        loadAdvertiseImage(imgUrl, advertiseImage, error);
        TagManagerUtil.pushScreenNameEvent("OpenScreen", "Advertise_Screen", "Advertise");
        UBTUtil.pushUBTPageData("Advertise_Screen", "广告活动", "app-home");
    }
	private void navigateBack(View v) {
		// If this is the only activity in its task, normal back handling would leave the task
		// empty. The letter list is opened first, and then this activity finishes; otherwise back
		// is handled as usual.
		if (activity.isTaskRoot()) {
			RouteLauncher.openLetterList(activity);
			finish();
		} else {
			onBackPressed();
		}
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the listener object itself. The image view may still hold its own reference to
        // it.
        if (clickListener != null) {
            clickListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Splash.showUpdateDialog(this);
        // Animations must be cleared before the list is emptied, or the views could no longer be
        // reached.
        for (View view : animatedViews) {
            view.clearAnimation();
        }
        animatedViews.clear();
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void loadAdvertiseImage(final String imageUrl, final ImageView imageView, final TextView errorText) {
        try {
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<Bitmap>() {
                @Override
                public Bitmap doInBackground() {
                    // Stays null unless Glide delivers a bitmap.
                    Bitmap mBitmap = null;
                    try {
                        // submit().get() blocks until Glide finishes, so it must run on the I/O
                        // thread used here.
                        FutureTarget<Bitmap> futureTarget = Glide.with(activity).asBitmap().load(imageUrl).submit();
                        mBitmap = futureTarget.get();
                    } catch (Exception e) {
                        // Any load failure becomes a null result, which onSuccess turns into the
                        // error display. Failures therefore never reach the outer catch.
                        return null;
                    }
                    return mBitmap;
                }

                @Override
                public void onSuccess(Bitmap mBitmap) {
                    if (mBitmap != null) {
                        imageView.setImageBitmap(mBitmap);
                        imageView.setVisibility(View.VISIBLE);
                        // Taps are enabled only when an image is actually shown.
                        imageView.setOnClickListener(clickListener);
                    } else {
                        TipsUtil.showNewTips(activity, findViewById(ctrip.foundation.R.id.content), "图片加载失败");
                        loadingLayout.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if the task cannot be scheduled at all. It shows the same error state
            // as a null bitmap.
            TipsUtil.showNewTips(activity, findViewById(ctrip.foundation.R.id.content), "图片加载失败");
            loadingLayout.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);

        }
    }
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (DeeplinkUtils.isEmpty(jumpUrl)) {
                return;
            }
            // A string comparison against the word "null", separate from the empty check above.
            if (jumpUrl.equals("null")) {
                return;
            }
            WingonAnimationUtil.performTransitionAnimation(null, null, advertiseImage, 0, 300,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            try {
                                // Navigation waits for the transition to end, so the image has
                                // finished animating before the web page opens.
                                String jumpPage = WebappUrlUtils.resolvePageUrl(jumpUrl);
                                // Opens the resolved page with CLEAR_TOP and no extra title
                                // argument.
                                PageNavigator.openH5ContainerWithFlags(activity, jumpPage, "", Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                overridePendingTransition(0, R.anim.fade_out);
                            } catch (Exception ignored) {
                                // Navigation failed: fade the image back in
                                Animation animation1 = new AlphaAnimation(0, 1);
                                // fillAfter keeps the image at full opacity after this 50 ms
                                // fade-in, undoing the transition when navigation throws.
                                animation1.setFillAfter(true);
                                animation1.setDuration(50L);
                                animation1.setInterpolator(new AccelerateInterpolator());
                                advertiseImage.startAnimation(animation1);
                            }
                        }
                    }, animatedViews, false);
        }
    };
}
