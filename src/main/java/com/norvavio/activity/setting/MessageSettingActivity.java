/*
 * Shows two checkboxes for push-message preferences, both backed by one content-provider row at a
 * fixed URI. onCreate reads that row's enableActivity and enableFlightStatus columns once to set
 * the checkboxes, and it registers this activity as their click listener. onClick writes the
 * toggled flag back to the provider and sends analytics events. contentResolver is assigned in
 * onCreate, and onClick uses it for its updates.
 */
package com.norvavio.activity.setting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;
import com.norvavio.view.component.WTNavigationBarNew;

import unnamed.AppDeviceInfoUtil;

public class MessageSettingActivity extends Activity implements View.OnClickListener {

	/**
	 * Assigned in onCreate and reused by onClick for every provider update.
	 */
	private ContentResolver contentResolver;

    @Override
	public void onClick(View v) {
		// The cast relies on the fact that onCreate registers this listener only on the two
		// checkboxes, and isChecked already reflects the state after the click toggled it.
		CheckBox cb = (CheckBox) v;
		boolean isChecked = cb.isChecked();
		switch (v.getId()) {
		case R.id.cbActivitySetting:

			Uri activitySettingUri = Uri
					.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
			ContentValues activitySettingValues = new ContentValues();
			// Stored from a boolean, while onCreate reads the same column back as an int and
			// treats only 1 as checked.
			activitySettingValues.put("enableActivity", isChecked);
			contentResolver.update(activitySettingUri, activitySettingValues, null, null);
            TagManagerUtil.pushScreenNameEvent("Click_活動通知_Message", "MessageSetting_Screen", "Message");
            UBTUtil.pushUBTEventData("Click_活動通知_Message", "MessageSetting_Screen", "app-home");
            // Only the activity toggle syncs the subscription status; the flight status toggle just
            // updates the provider.
            AppDeviceInfoUtil.syncSubscribeStatus("app_push_setting");
			break;
		case R.id.cbFlightStatusSetting:

			Uri uri = Uri
					.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
			ContentValues values = new ContentValues();
			values.put("enableFlightStatus", isChecked);
			// No selection is given, so which rows change is left to the provider's handling of
			// the /setting URI.
			contentResolver.update(uri, values, null, null);
            TagManagerUtil.pushScreenNameEvent("Click_航班動態_Message", "MessageSetting_Screen", "Message");
            UBTUtil.pushUBTEventData("Click_航班動態_Message", "MessageSetting_Screen", "app-home");
			break;
		}
		
	}

	/** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_setting);

        WTNavigationBarNew navigationBarNew = (WTNavigationBarNew) findViewById(R.id.message_setting_navigation);
        // The title is a plain TextView built in code and handed to the navigation bar.
        TextView titleTV = new TextView(this);
        titleTV.setTextColor(getResources().getColor(R.color.common_text_222222));
        titleTV.setTextSize(getResources().getInteger(R.integer.title_font_size));
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setEllipsize(TextUtils.TruncateAt.END);
        titleTV.setText(R.string.message_setting_text);
        navigationBarNew.setTitleView(titleTV);

        // The left back icon just delegates to onBackPressed, so it behaves like the system back
        // key.
        WTNavigationBarNew.NavigationItemNew leftCellItemNew = WTNavigationBarNew.NavigationItemNew.createIcon(R.drawable.selector_icon_back_new);
        leftCellItemNew.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigationBarNew.addLeftItem(leftCellItemNew);

		CheckBox cbFlightStatusSetting = (CheckBox) findViewById(R.id.cbFlightStatusSetting);
		cbFlightStatusSetting.setOnClickListener(this);
		
		Uri uri = Uri
				.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
		contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		// Both flags default to 1, so the two checkboxes show as enabled when the provider returns
		// no row.
		int enableFlightStatus = 1;
		int enableActivity = 1;
		// Only the first row is read, and any further rows are ignored.
		if (cursor.moveToFirst()) {
			enableActivity = cursor.getInt(cursor
					.getColumnIndex("enableActivity"));
			enableFlightStatus = cursor.getInt(cursor
					.getColumnIndex("enableFlightStatus"));
		}
		// The cursor is closed as soon as both values are read, before any view is updated.
		cursor.close();

		// setChecked does not fire an OnClickListener, so restoring the saved state here writes
		// nothing back to the provider.
		cbFlightStatusSetting
				.setChecked(enableFlightStatus == 1 ? true : false);

		final CheckBox cbActivitySetting = (CheckBox) findViewById(R.id.cbActivitySetting);
		cbActivitySetting.setOnClickListener(this);
		cbActivitySetting.setChecked(enableActivity == 1 ? true : false);

        // Records the screen-open event once for each onCreate, which includes re-creation.
        TagManagerUtil.pushScreenNameEvent("OpenScreen", "MessageSetting_Screen", "Message");
        UBTUtil.pushUBTPageData("MessageSetting_Screen", "讯息设置", "app-home");
	}

}
