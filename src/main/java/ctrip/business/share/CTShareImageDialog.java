/*
 * Shows a full-screen dialog with the image named by the "ImagePath" argument, scaled to the
 * screen width, above a five-column grid of share targets. onCreate reads the path. onCreateView
 * decodes and sizes the image, builds the grid, and wires the close button and item clicks.
 * onStart then stretches the window to full screen. A click records the chosen channel in the
 * shared CTShare.dictionary and copies the static shareTypeEnum and shareResultListener into the
 * matching entry activity's static fields before starting the share. It then logs and dismisses,
 * so results reach a listener only if those statics were assigned before the dialog was shown.
 */
package ctrip.business.share;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.business.share.qqapi.TencentEntryActivity;
import ctrip.business.share.util.CTShareLogUtil;
import ctrip.business.share.util.CTShareUtil;
import ctrip.business.share.util.CTUtil;
import ctrip.business.share.wbsina.WBSinaEntryActivity;
import ctrip.business.share.wxapi.WXBaseEntryActivity;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;

/**
 * 分享生成图Dialog
 */
public class CTShareImageDialog extends DialogFragment {
	private LinearLayout recyclerLayout;
	private RecyclerView recyclerGrid;
	private RelativeLayout belowImageView;
	private CTShareRecyclerAdapter shareRecyclerAdapter;
	private String imagePath;
	/**
	 * Column count shared by the grid layout manager, the spacing decoration and CTShareDialog's
	 * sizing helper, so all three stay in step.
	 */
	private final int spanSize = 5;
	private Bitmap bitmap = null;

	/**
	 * Static, so every instance sees the same value; it is read at click time and passed on to the
	 * entry activities.
	 */
	public static CTShare.CTShareType shareTypeEnum;

	public static CTShare.CTShareResultListener shareResultListener;

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recalculates the grid size on the UI thread, and skips it when the grid or its adapter
		// does not exist yet, before onCreateView has finished.
		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (recyclerGrid != null && recyclerGrid.getAdapter() != null) {
					CTShareDialog.calculateRecyclerGridLayoutParams(
							spanSize, recyclerGrid);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments the path stays null; the dialog then shows no image, but the grid
			// still works and shares a null path.
			imagePath = getArguments().getString("ImagePath");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(
				R.layout.share_sdk_full_screen_image_layout, null);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		final ImageView imageView = (ImageView) rootView
				.findViewById(R.id.share_sdk_full_screen_image);
		// Decodes only when the path is non-empty and the file exists; if decoding fails the
		// bitmap is null and the image view keeps its layout defaults.
		if (!CTUtil.emptyOrNull(imagePath) && new File(imagePath).exists()) {
			bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap != null) {
				int width = ((WindowManager) getActivity().getSystemService(
						Context.WINDOW_SERVICE)).getDefaultDisplay()
						.getWidth();
				// Keeps the aspect ratio: a 1080x1920 bitmap on a 720-pixel-wide screen gets 1920
				// / 1080 * 720 = 1280. Multiplying by 1.0f first stops integer division from
				// truncating the ratio.
				int height = (int) (bitmap.getHeight() * 1.0f
						/ bitmap.getWidth() * width);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
						.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = height;
				imageView.setLayoutParams(layoutParams);
				imageView.setImageBitmap(bitmap);
			}
		}
		recyclerLayout = (LinearLayout) rootView
				.findViewById(R.id.share_sdk_recyclerView_layout);
		belowImageView = (RelativeLayout) rootView
				.findViewById(R.id.share_sdk_below_image_view);
		// Posted so it runs after layout, when recyclerLayout has its real height (read earlier it
		// would be 0); the spacer below the image then matches the panel's height.
		recyclerLayout.post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) belowImageView
						.getLayoutParams();
				layoutParams.height = recyclerLayout.getHeight();
				belowImageView.setLayoutParams(layoutParams);
				belowImageView.requestLayout();
			}
		});
		rootView.findViewById(R.id.share_sdk_image_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Records the cancel in the shared dictionary first, so the trace logged
						// next carries it.
						CTShare.dictionary.put("shareType",
								CTShare.CTShareType.CTShareTypeCancel.getName());
						UBTLogUtil
								.logTrace("c_buildpic_operation_click", CTShare.dictionary);
						if (shareResultListener != null) {
							shareResultListener.onShareResultBlock(
									CTShare.CTShareResult.CTShareResultCancel,
									shareTypeEnum,
									getString(R.string.share_sdk_cancel));
						}
						dismiss();
					}
				});

		recyclerGrid = (RecyclerView) rootView.findViewById(R.id.share_sdk_image_recycler);
		CTShareDialog.calculateRecyclerGridLayoutParams(spanSize, recyclerGrid);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(
				getActivity(), spanSize,
				RecyclerView.VERTICAL, false);
		recyclerGrid.setLayoutManager(gridLayoutManager);
		recyclerGrid.addItemDecoration(new CTShareGridSpacingItemDecoration(spanSize, true));
		recyclerGrid.setHasFixedSize(true);

		shareRecyclerAdapter = new CTShareRecyclerAdapter(getActivity(), 0x100f, 2, null, true,
				null);

		shareRecyclerAdapter
				.setOnItemClickListener(new CTShareRecyclerAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view) {
						// A view without a share_type tag falls back to None, which reaches the
						// default branch: nothing is shared, but the click is still logged and the
						// dialog dismissed.
						CTShare.CTShareType item = CTShare.CTShareType.CTShareTypeNone;
						if (view.getTag(R.id.share_type) != null) {
							item = (CTShare.CTShareType) view
									.getTag(R.id.share_type);
						}

						// Only the image path is filled; the three other string fields are empty.
						CTShareModel ctShareModel = new CTShareModel("", "", "",
								imagePath);
						
						switch (item) {

							case CTShareTypeWeixinFriend:
							case CTShareTypeWeixinCircle: {

								if (item == CTShare.CTShareType.CTShareTypeWeixinFriend) {

									CTShare.dictionary.put("shareType",
											CTShare.CTShareType.CTShareTypeWeixinFriend.getName());
								} else {
									CTShare.dictionary.put("shareType",
											CTShare.CTShareType.CTShareTypeWeixinCircle.getName());
								}

								// Set before the share call so the entry activity reports its
								// callback to this listener with this type.
								WXBaseEntryActivity.shareTypeEnum = item;
								WXBaseEntryActivity.shareResultListener = shareResultListener;
								WXBaseEntryActivity.isShowResultToast = ctShareModel.isShowResultToast();
								CTShareUtil.getInstance().shareToWeiXin(ctShareModel,
										(item == CTShare.CTShareType.CTShareTypeWeixinCircle));
								break;
							}
							case CTShareTypeQQ: {
								CTShare.dictionary.put("shareType",
										CTShare.CTShareType.CTShareTypeQQ.getName());
								TencentEntryActivity.shareTypeEnum = item;
								TencentEntryActivity.shareResultListener = shareResultListener;
								CTShareUtil.getInstance().shareToQQ(ctShareModel);
								break;
							}
							case CTShareTypeSinaWeibo: {
								CTShare.dictionary.put("shareType", item
										.getName());
								WBSinaEntryActivity.shareResultListener = shareResultListener;
								CTShareUtil.getInstance().shareToSinaWB(ctShareModel, item);
								break;
							}
							case CTShareTypeBuildPic: {
								// Logged as "SavePic" rather than the item's name; the album file
								// name comes from the current time in milliseconds.
								CTShare.dictionary.put("shareType", "SavePic");
								boolean save = CTUtil
										.saveImageToSysAlbum(getActivity(),
												"Share" + System.currentTimeMillis(),
												imagePath);
								// On failure only a toast is shown; the listener is not called.
								if (save) {
									CTUtil.showToast(getActivity(),
											"已保存至相册");
									if (shareResultListener != null) {
										shareResultListener
												.onShareResultBlock(
														CTShare.CTShareResult.CTShareResultSuccess,
														item, "已保存到相册");
									}
								} else {
									CTUtil.showToast(getActivity(),
											"保存失败");
								}
								break;
							}
							default: {
								break;
							}
						}

						// Runs after every branch, including default, so the log holds whatever
						// shareType was last put in the dictionary.
						CTShareLogUtil.shareInitOneLog(CTShare.dictionary);

						UBTLogUtil
								.logTrace("c_buildpic_operation_click", CTShare.dictionary);

						dismiss();
					}
				});
		recyclerGrid.setAdapter(shareRecyclerAdapter);
		return rootView;
	}


	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		// A transparent background plus MATCH_PARENT on both sides makes the dialog cover the
		// whole screen.
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.share_sdk_transparent)));
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
	}
}
