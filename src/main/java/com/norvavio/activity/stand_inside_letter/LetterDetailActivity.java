/*
 * Shows one message in full. onCreate sets up the navigation bar with a back button and fills the
 * date, title and content views from String extras of the Intent that started the screen, read
 * under DATE_KEY, TITLE_KEY and CONTENT_KEY. onResume reports the screen as MessageDetail_Screen
 * to both UBT tracking and Firebase Analytics each time it comes to the front.
 */
package com.norvavio.activity.stand_inside_letter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norvavio.activity.BaseActivity;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.JustifyTextView;
import com.norvavio.view.component.WTNavigationBarNew;

public class LetterDetailActivity extends BaseActivity {
    /**
     * A caller must use these extra keys when putting the message fields into the Intent that
     * starts this screen.
     */
    public static final String DATE_KEY = "date";
    public static final String TITLE_KEY = "title";
    public static final String CONTENT_KEY = "content";

    public WTNavigationBarNew navigationBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_detail);
        initNavigationBar();
        TextView dateTextView = (TextView) findViewById(R.id.detail_dateTime);
        // The title and content views are cast to JustifyTextView, so the layout must declare them
        // with that type.
        TextView titleTextView = (JustifyTextView) findViewById(R.id.detail_title_text);
        TextView contentTextView = (JustifyTextView) findViewById(R.id.detail_content_text);
        Intent bundle = getIntent();
        if (bundle != null) {
            // getStringExtra returns null for a key that was not put, and that null is passed
            // straight to setText.
            titleTextView.setText(bundle.getStringExtra(TITLE_KEY));
            contentTextView.setText(bundle.getStringExtra(CONTENT_KEY));
            dateTextView.setText(bundle.getStringExtra(DATE_KEY));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen logs another page view.
        UBTUtil.pushUBTPageData("MessageDetail_Screen",getString(R.string.message_detail),"app-push");
        WingonApplication.firebaseAnalytics.setCurrentScreen(this, "MessageDetail_Screen", null);
    }

    public final void initNavigationBar() {
        navigationBar = (WTNavigationBarNew) findViewById(R.id.app_detail_navigation);

        //title
        TextView titleView = new TextView(this);
        titleView.setTextColor(getResources().getColor(R.color.common_text_222222));
        titleView.setTextSize(getResources().getInteger(R.integer.title_font_size));
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(R.string.message_detail);
        navigationBar.setTitleView(titleView);

        //left
        WTNavigationBarNew.NavigationItemNew backItem = ((WTNavigationBarNew.NavigationItemNew) null).createIcon(R.drawable.selector_icon_back_new);
        // The back icon behaves like the system back key.
        backItem.setClickListener(view -> onBackClicked(view));
        navigationBar.addLeftItem(backItem);
    }
    public final void onBackClicked(View v) {
        onBackPressed();
    }
}
