/*
 * Shows a modal dialog with two text buttons and reports which one was tapped. The constructor
 * stores an optional callback, and onCreate loads the layout and connects both buttons to one
 * shared listener. On a tap, the listener closes the dialog first and then calls the matching
 * callback method.
 */
package ctrip.business.map;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.DrawableResources;
import unnamed.StyleResources;
import unnamed.ViewIds11;
import unnamed.LayoutRes;

public class GoogleMapTipsDialog extends Dialog{

	TextView sureBtn;
	TextView navigatBtn;
	DialogClickCallback callback;

	public GoogleMapTipsDialog(Context context, DialogClickCallback callback) {
		super(context, StyleResources.map_dialog);
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(DrawableResources.google_map_dialog_bg);
		setContentView(LayoutRes.google_map_tips_dialog);
		sureBtn = (TextView) findViewById(ViewIds11.sure_btn);
		navigatBtn = (TextView) findViewById(ViewIds11.navigate_btn);
		sureBtn.setOnClickListener(onClickListener);
		navigatBtn.setOnClickListener(onClickListener);
		// Only taps outside the window are ignored, so the dialog stays open until a button is
		// pressed.
		setCanceledOnTouchOutside(false);
	}


	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			// If no callback was given, a tap just closes the dialog.
			if ( id == ViewIds11.sure_btn){
				dismiss();
				if (callback != null)
					callback.onPositiveBtnClick();
			} else if (id == ViewIds11.navigate_btn) {
				dismiss();
				if (callback != null)
					callback.onNegtiveBtnClick();
			}
		}
	};

	public interface DialogClickCallback{
		void onPositiveBtnClick();
		void onNegtiveBtnClick();
	}
}
