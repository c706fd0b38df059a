/*
 * A three-tab debug screen (API, config and log) that switches on the agent's debug mode when it
 * opens. Each tab is a fragment in a ViewPager. Tapping a tab header moves the pager to that page.
 * Dragging the pager slides an indicator line under the headers, and selecting a page turns that
 * tab's text blue. onCreate has to wire the views first, then the pager, then read the screen
 * width, because later steps use fields that earlier steps fill.
 */
package com.ctrip.ubt.debug;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ctrip.ubt.mobile.UBTInitiator;

import java.util.ArrayList;
import java.util.List;

public class UBTDebugActivity extends FragmentActivity implements View.OnClickListener {

    public TextView mTabAPITv;
    public TextView mTabConfigTv;
    public TextView mTabLogTv;
    public ImageView mTabLineIv;
    public ViewPager mPageVp;
    public LinearLayout mTabAPI_ll;
    public LinearLayout mTabConfig_ll;
    public LinearLayout mTabLog_ll;

    public APIFragment apiFragment;
    public ConfigFragment configFragment;
    public LogFragment logFragment;

    public List<Fragment> mFragmentList = new ArrayList<Fragment>();
    public FragmentAdapter mFragmentAdapter;

    public int currentIndex = 0;
    public int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ctrip.ubt.mobile.R.layout.activity_ubtdebug);

        // Debug mode is switched on for the shared initiator before any UI is built, and nothing
        // in this class switches it back off.
        UBTInitiator.getInstance().setUBTDebugMode(true);

        // findById must run before init, because init sets the adapter and page listener on
        // mPageVp; until initTabLineWidth runs, screenWidth is 0 and the scroll callback moves the
        // indicator nowhere.
        findById();

        init();

        initTabLineWidth();
    }

    /**
     * Looks up every view this screen uses, and registers the activity as click listener on the
     * three tab containers so onClick can map each one to a page index.
     */
    private void findById() {
        mTabAPITv = (TextView) findViewById(com.ctrip.ubt.mobile.R.id.ubtdebug_api_tv);
        mTabConfigTv = (TextView) findViewById(com.ctrip.ubt.mobile.R.id.ubtdebug_config_tv);
        mTabLogTv = (TextView) findViewById(com.ctrip.ubt.mobile.R.id.ubtdebug_log_tv);
        mTabLineIv = (ImageView) findViewById(com.ctrip.ubt.mobile.R.id.ubtdebug_tab_line_iv);
        mPageVp = (ViewPager) findViewById(com.ctrip.ubt.mobile.R.id.ubtdebug_page_vp);

        mTabAPI_ll = (LinearLayout) findViewById(com.ctrip.ubt.mobile.R.id.ubtdebug_tab_api_ll);
        mTabConfig_ll = (LinearLayout) findViewById(com.ctrip.ubt.mobile.R.id.ubtdebug_tab_config_ll);
        mTabLog_ll = (LinearLayout) findViewById(com.ctrip.ubt.mobile.R.id.ubtdebug_tab_log_ll);

        mTabAPI_ll.setOnClickListener(this);
        mTabConfig_ll.setOnClickListener(this);
        mTabLog_ll.setOnClickListener(this);

    }

    /**
     * Fragments are added in the fixed order API, config, log; indices 0, 1 and 2 in setTabText
     * and onClick rely on this order.
     */
    private void init() {
        apiFragment = new APIFragment();
        configFragment = new ConfigFragment();
        logFragment = new LogFragment();

        mFragmentList.add(apiFragment);
        mFragmentList.add(configFragment);
        mFragmentList.add(logFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.setCurrentItem(0);
        // A limit of 2 keeps all three pages alive, since with three pages the other two are never
        // more than two away.
        mPageVp.setOffscreenPageLimit(2);
        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();

                // Each tab slot is screenWidth/3 wide, and the margin moves from the slot of the
                // page being left toward the next one; with screenWidth 1080, currentIndex 0,
                // position 0 and offset 0.5 give 0.5*360 + 0 = 180, while currentIndex 1, position
                // 0 (dragging back) and offset 0.25 give -0.75*360 + 360 = 90; any other pairing,
                // such as a direct jump from 0 to 2, leaves the margin unchanged.
                if (currentIndex == 0 && position == 0) {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 1 && position == 0) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
                }

                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // The tab is recolored before currentIndex changes, so the branches above treat
                // currentIndex as the page a drag started from.
                setTabText(position);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The indicator is set to one third of the display width in pixels, one slot per tab, and
     * screenWidth is stored for the scroll math.
     */
    private void initTabLineWidth() {
        DisplayMetrics dp = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dp);
        screenWidth = dp.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / 3;
        mTabLineIv.setLayoutParams(lp);
    }

    private void resetTextView() {
        mTabConfigTv.setTextColor(Color.BLACK);
        mTabLogTv.setTextColor(Color.BLACK);
        mTabAPITv.setTextColor(Color.BLACK);
    }

    /**
     * All three labels are reset to black and then only the selected one turns blue; an index
     * outside 0-2 leaves all three black.
     */
    private void setTabText(int index) {
        resetTextView();
        switch (index) {
            case 0:
                mTabAPITv.setTextColor(Color.BLUE);
                break;
            case 1:
                mTabConfigTv.setTextColor(Color.BLUE);
                break;
            case 2:
                mTabLogTv.setTextColor(Color.BLUE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // An unmatched view falls back to 0, the API tab; the click recolors at once, and
        // onPageSelected recolors again when the pager settles.
        int index = 0;
        if (v.getId() == com.ctrip.ubt.mobile.R.id.ubtdebug_tab_api_ll) {
            index = 0;
        } else if (v.getId() == com.ctrip.ubt.mobile.R.id.ubtdebug_tab_config_ll) {
            index = 1;
        } else if (v.getId() == com.ctrip.ubt.mobile.R.id.ubtdebug_tab_log_ll) {
            index = 2;
        }
        setTabText(index);
        mPageVp.setCurrentItem(index);
    }

    /**
     * Serves pages straight from the list it was given, so page count and order follow
     * mFragmentList.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            // Keeps the caller's list reference, which replaces the empty list created at the
            // field.
            fragmentList = list;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
