/*
 * A bottom-anchored share sheet built as a DialogFragment. onCreate reads share types, promo,
 * top-right, custom-item, template and meta data from the arguments bundle, and loads IM users for
 * those share types. onCreateView inflates the layout and fills the promo area, the channel list
 * and the content rows from these fields, then wires the close and top-right buttons. Taps are
 * forwarded to the listeners given through the setters. onStart sizes the window, and
 * configuration changes recompute the grid margin and refresh the lists.
 */
package ctrip.business.share;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.business.share.CTShare.CTShareTopRightClickListener;
import ctrip.business.share.CTShare.CTShareType;
import ctrip.business.share.CTShare.ShareCancelButtonClickedListener;
import ctrip.business.share.CTShare.ShareItemButtonSelectedListener;
import ctrip.business.share.content.CTShareContentDataManager;
import ctrip.business.share.content.CTShareRVScrollLayout;
import ctrip.business.share.content.bean.CTShareIMUserItem;
import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.business.share.content.imlist.CTShareIMListAdapter;
import ctrip.business.share.content.imlist.CTShareIMListWidget;
import ctrip.business.share.content.template.CTShareTemplatesAdapter;
import ctrip.business.share.content.template.CTShareTemplatesWidget;
import ctrip.business.share.promo.CTSharePromoActivityManager;
import ctrip.business.share.promo.CTSharePromoActivityManager.OnCustomPromoActivityJumpListener;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTShareDialog extends DialogFragment {

	/**
	 * Bundle key under which the caller stores the CTShareMeta that onCreate reads.
	 */
	public static final String CT_SHARE_META_KEY = "CT_Share_Meta_key";

	/**
	 * Column count for grid mode, also used by the grid margin calculation.
	 */
	private final int spanSize = 5;

	/**
	 * Only one of these is visible at a time: recyclerGrid in grid mode, otherwise
	 * recyclerHorizontal inside rvHorizontalscrolllayout.
	 */
	private RecyclerView recyclerHorizontal, recyclerGrid;
	private CTShareMeta mCTShareMeta;

	private CTShareRVScrollLayout rvHorizontalscrolllayout;
	private ArrayList<CTShareCustomItem> customItems;
	private ArrayList<CTShareTemplateItem> shareTemplateItems;
	/**
	 * Not taken from the bundle; it is looked up by shareTypes in onCreate.
	 */
	private List<CTShareIMUserItem> shareIMUserItems;
	private ShareCancelButtonClickedListener cancelButtonListener;
	private ShareItemButtonSelectedListener itemListener;
	private CTShareIMListWidget mImListWidget;
	private CTShareTopRightClickListener topRightClickListener;
	private CTSharePromoModel promoModel;
	private CTTopRightModel topRightModel;
	/**
	 * Read with getInt, so it is 0 when the arguments lack the key.
	 */
	private int shareTypes;

	public void show(FragmentManager manager, String tag) {
		// An IllegalStateException from super.show, such as one raised after the host has saved
		// its state, is printed and swallowed, so the sheet simply does not appear.
		try{ 
      super.show(manager, tag);
    }catch (IllegalStateException e){
      e.printStackTrace();
    }
	}

	@Override
	public void dismiss() {
		// Exceptions are ignored here because dismiss can be reached from the close button, the
		// top-right button and promo jumps.
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the container, then adds an IM user row and then a template row, each only when its
	 * list is non-empty. An IM tap reports CTShareTypeIMDetail with the user's imID. A template
	 * tap reports CTShareTypeTemplate with the whole item. Both taps are dropped when no item
	 * listener is set.
	 */
	private void addShareContentView(final LinearLayout shareLL) {
		shareLL.removeAllViews();

		if (!CTUtil.isEmptyCollection(shareIMUserItems)) {
			// Kept in a field so onConfigurationChanged can refresh it.
			mImListWidget = new CTShareIMListWidget(shareLL.getContext());
			shareLL.addView(mImListWidget);
			mImListWidget.setIMListData(shareIMUserItems, new CTShareIMListAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(CTShareIMUserItem item) {
					if(itemListener != null) {
						Map<String, Object> map = new HashMap<>();
						map.put("imID", item.imID);
						itemListener.onItemButtonSelected(CTShareType.CTShareTypeIMDetail, map);
					}
				}
			});
		}
		if (!CTUtil.isEmptyCollection(shareTemplateItems)) {
			CTShareTemplatesWidget instance = new CTShareTemplatesWidget(shareLL.getContext());
			shareLL.addView(instance);
			instance.setTemplatesData(shareTemplateItems, new CTShareTemplatesAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(CTShareTemplateItem item) {
					if(itemListener != null) {
						Map<String, Object> map = new HashMap<>();
						map.put("CTShareTemplateItem", item);
						itemListener.onItemButtonSelected(CTShareType.CTShareTypeTemplate, map);
					}
				}
			});

		}
	}

	private void initSharePromoActivity(final FrameLayout shareActivityFL) {
		// The meta's custom activity and promo image are passed as null when no meta was supplied.
		// A promo jump closes the sheet.
		CTSharePromoActivityManager shareActivityManager = new CTSharePromoActivityManager(
				getActivity(),
				shareActivityFL,
				promoModel,
				mCTShareMeta != null ? mCTShareMeta.customActivity : null,
				mCTShareMeta != null ? mCTShareMeta.customPromoImage : null);
		shareActivityManager.initDisplay(new OnCustomPromoActivityJumpListener() {
			@Override
			public void onJump() {
				dismiss();
			}
		});
	}

	private void setShareChannelListView() {
		// Grid mode is used only when there are neither templates nor IM users, in which case
		// addShareContentView adds no rows. Otherwise a horizontal strip is used.
		boolean isGridMode =false;
		if(CTUtil.isEmptyCollection(shareTemplateItems) && CTUtil.isEmptyCollection(shareIMUserItems)){
			isGridMode =true;
		}
		CTShareRecyclerAdapter shareRecyclerAdapter = new CTShareRecyclerAdapter(getActivity(),
				shareTypes, 0, customItems,isGridMode, mCTShareMeta);
		shareRecyclerAdapter.setOnItemClickListener(new CTShareRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view) {
				itemListener.onItemButtonSelected(view);
			}
		});
		if(isGridMode){
			// The unused container is hidden so only one channel list shows.
			rvHorizontalscrolllayout.setVisibility(View.GONE);
			recyclerGrid.setVisibility(View.VISIBLE);

			calculateRecyclerGridLayoutParams(spanSize, recyclerGrid);
			GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanSize, GridLayoutManager.VERTICAL, false);
			recyclerGrid.setLayoutManager(layoutManager);
			// With includeEdge true, the decoration adds top spacing from the second row onward.
			recyclerGrid.addItemDecoration(new CTShareGridSpacingItemDecoration(spanSize,true));
			recyclerGrid.setHasFixedSize(true);
			recyclerGrid.setAdapter(shareRecyclerAdapter);
		}else{
			rvHorizontalscrolllayout.setVisibility(View.VISIBLE);
			recyclerGrid.setVisibility(View.GONE);
			LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(),
					LinearLayoutManager.HORIZONTAL, false);
			recyclerHorizontal.setLayoutManager(layoutManager2);
			recyclerHorizontal.addItemDecoration(new CTShareHorizontalSpacingItemDecoration());
			recyclerHorizontal.setAdapter(shareRecyclerAdapter);
		}
	}

	/**
	 * Centers the grid by splitting the leftover screen width into spanSize + 1 equal gaps,
	 * counting each cell as imageSize plus half the width-to-image difference. Example: screen
	 * 1080, width 200 and image 120 give diff 80 and cells of 160. Five cells use 800, leaving 280
	 * for 6 gaps of 46 after truncation. The left margin is then 46 − 40 = 6.
	 */
	public static void calculateRecyclerGridLayoutParams(int spanSize,RecyclerView recyclerGrid){
		if(recyclerGrid.getResources()==null){
			return;
		}
		int width = recyclerGrid.getResources().getDimensionPixelOffset(R.dimen.share_sdk_item_content_width);
		int imageSize = recyclerGrid.getResources().getDimensionPixelOffset(R.dimen.share_sdk_item_imageview_size);
		int diff = width - imageSize;
		int leftMargin = (int) ((DeviceUtil.getScreenWidth() -(imageSize + diff /2.0f)*spanSize)/(spanSize+1));
		// Only a LinearLayout parent's params are adjusted; any other parent type keeps its
		// margins.
		if(recyclerGrid.getLayoutParams() instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerGrid.getLayoutParams();
			layoutParams.leftMargin = leftMargin - diff /2;
			recyclerGrid.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (cancelButtonListener != null) {
			cancelButtonListener.onCancelButtonClicked();
		}
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (recyclerGrid != null && recyclerGrid.getAdapter() != null) {
					calculateRecyclerGridLayoutParams(spanSize, recyclerGrid);
				}

				if (recyclerHorizontal != null && recyclerHorizontal.getAdapter() != null) {
					recyclerHorizontal.getAdapter().notifyDataSetChanged();
				}
				if (mImListWidget != null) {
					mImListWidget.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments every field stays null and shareTypes stays 0. The unchecked casts
		// assume the caller stored exactly these types.
		if (getArguments() != null) {
			shareTypes = getArguments().getInt("shareTypes");
			promoModel = (CTSharePromoModel) getArguments().getSerializable("promoModel");
			topRightModel = (CTTopRightModel) getArguments().getSerializable("topRightModel");
			customItems = (ArrayList<CTShareCustomItem>) getArguments().getSerializable("customItems");
			shareTemplateItems = (ArrayList<CTShareTemplateItem>) getArguments().getSerializable("shareTemplateItems");
			shareIMUserItems = CTShareContentDataManager.getIMUserListWithShareTypes(shareTypes);
			mCTShareMeta = (CTShareMeta) getArguments().getSerializable(CT_SHARE_META_KEY);
		}
		// A non-null savedInstanceState means the system is recreating the fragment, so the sheet
		// closes itself instead of rebuilding from restored state.
		if (savedInstanceState != null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent ignores the root's XML layout params. Sizing comes from the
		// window attributes set in onStart.
		View root = inflater.inflate(R.layout.alter_dialog_share_sdk_layout, null);
		// This must run before the dialog's content view is set, which DialogFragment does after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false leaves every key, including Back, to default dialog handling.
				return false;
			}
		});

		View closeBtn = root.findViewById(R.id.share_sdk_cancel_btn1);
		final LinearLayout topRightLayout = (LinearLayout) root.findViewById(R.id.llShareTopRight);
		final LinearLayout shareContentListLL = (LinearLayout) root.findViewById(R.id.share_sdk_content_container);
		rvHorizontalscrolllayout = (CTShareRVScrollLayout) root.findViewById(R.id.share_sdk_rvscrolllayout);
		recyclerHorizontal = (RecyclerView) root.findViewById(R.id.share_sdk_recycler_horizontal);
		recyclerGrid = (RecyclerView) root.findViewById(R.id.share_sdk_recycler_grid);
		FrameLayout shareActivityFL = (FrameLayout) root.findViewById(R.id.share_sdk_promo_container);
		// The promo, channel list and content rows rely on the views looked up just above, so
		// these calls must stay after the findViewById lines.
		initSharePromoActivity(shareActivityFL);
		setShareChannelListView();

		addShareContentView(shareContentListLL);

		// Hidden by default and shown only when needShow is exactly 1. A tap closes the sheet
		// first, then passes the model as JSON to the listener.
		topRightLayout.setVisibility(View.GONE);
		if (topRightModel != null && topRightModel.needShow == 1) {
			topRightLayout.setVisibility(View.VISIBLE);
			topRightLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (topRightClickListener != null) {
						topRightClickListener.doClick(JsonUtils.toJson(topRightModel));
					}
				}
			});
		}
		if (closeBtn != null) {
			// dismiss does not trigger onCancel, so a close tap notifies the cancel listener once,
			// here.
			closeBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
					if (cancelButtonListener != null) {
						cancelButtonListener.onCancelButtonClicked();
					}
				}

			});
		}
		return root;
	}

	@Override
	public void onStart() {
		// The dialog window exists by this point. The sheet fills the width, wraps its height,
		// sits at the bottom and uses the dialogWindowAnim animation.
		super.onStart();

		Window win = getDialog().getWindow();
		// A transparent window background means only the inflated layout draws.
		win.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.share_sdk_transparent)));

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		WindowManager.LayoutParams params = win.getAttributes();
		params.windowAnimations = R.style.dialogWindowAnim;
		params.gravity = Gravity.BOTTOM;  
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;

		win.setAttributes(params);
	}

	/**
	 * Notified on close-button taps and on dialog cancellation.
	 */
	public void setShareCancelButtonClickedListener(final ShareCancelButtonClickedListener listener) {
		this.cancelButtonListener = listener;
	}

	/**
	 * Receives channel-button views as well as typed selections from the content rows.
	 */
	public void setShareItemButtonSelectedListener(final ShareItemButtonSelectedListener listener) {
		this.itemListener = listener;
	}

	/**
	 * Receives the top-right model serialized to JSON.
	 */
	public void setTopRightClickListener(CTShareTopRightClickListener topRightClickListener) {
		this.topRightClickListener = topRightClickListener;
	}
}
