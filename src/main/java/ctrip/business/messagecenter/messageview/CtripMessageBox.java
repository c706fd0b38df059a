package ctrip.business.messagecenter.messageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

import ctrip.android.view.h5.plugin.H5NavBarPlugin;
import ctrip.base.ui.sidebar.CtripSideBar;
import ctrip.business.messagecenter.unread.MessageManager;

/**
 * The message button of a page's title bar: an icon with the unread count as a badge. As the
 * "More" button it also opens the side bar of the page's extra items (and the home item when
 * shown), telling the listener which item was chosen by its tag name.
 */
public class CtripMessageBox extends FrameLayout {

    public enum MessageBoxType {
        Normal,
        More
    }

    public static final String HOME_TAG_NAME = "home";

    private final ImageView iconView;
    private final TextView badgeView;
    private MessageBoxType type = MessageBoxType.Normal;
    private String pageCode = "";
    private ArrayList<H5NavBarPlugin.NavBarItem> items = new ArrayList<>();
    private CtripSideBar.SideItemClickEvent itemClickEvent;
    private boolean showHomeItem;

    public CtripMessageBox(Context context) {
        this(context, null);
    }

    public CtripMessageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBackgroundColor(Color.RED);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Sets what the box shows: a message icon (Normal) or the More button with the page's side
     * bar items, whose taps go to itemClickEvent.
     */
    public void initBox(Activity activity, MessageBoxType boxType, String pageCode, ArrayList<H5NavBarPlugin.NavBarItem> sideItems,
                        CtripSideBar.SideItemClickEvent itemClickEvent) {
        this.type = boxType == null ? MessageBoxType.Normal : boxType;
        this.pageCode = pageCode == null ? "" : pageCode;
        this.items = sideItems == null ? new ArrayList<H5NavBarPlugin.NavBarItem>() : new ArrayList<>(sideItems);
        this.itemClickEvent = itemClickEvent;
        iconView.setImageResource(this.type == MessageBoxType.More ? android.R.drawable.ic_menu_more : android.R.drawable.ic_dialog_email);
        if (this.type == MessageBoxType.More) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSideBar();
                }
            });
        }
    }

    public MessageBoxType getType() {
        return type;
    }

    public String getPageCode() {
        return pageCode;
    }

    /** Tints the icon; 0 leaves it untinted. */
    public void setIconColor(int color) {
        if (color == 0) {
            iconView.clearColorFilter();
        } else {
            iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void showHomeItem(boolean show) {
        this.showHomeItem = show;
    }

    /** Shows the current unread count as the badge (hidden at 0). */
    public void refresh() {
        int count = MessageManager.getUnreadCount();
        if (count > 0) {
            badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);
        }
    }

    private void showSideBar() {
        PopupMenu popup = new PopupMenu(getContext(), this);
        Menu menu = popup.getMenu();
        final ArrayList<String> tags = new ArrayList<>();
        if (showHomeItem) {
            menu.add(Menu.NONE, tags.size(), tags.size(), "首页");
            tags.add(HOME_TAG_NAME);
        }
        for (H5NavBarPlugin.NavBarItem item : items) {
            if (item == null || item.isDisable) {
                continue;
            }
            String title = !TextUtils.isEmpty(item.title) ? item.title : item.tagName;
            menu.add(Menu.NONE, tags.size(), tags.size(), title == null ? "" : title);
            tags.add(item.tagName);
        }
        if (tags.isEmpty()) {
            return;
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int index = menuItem.getItemId();
                if (itemClickEvent != null && index >= 0 && index < tags.size()) {
                    itemClickEvent.navigateTo(tags.get(index));
                }
                return true;
            }
        });
        popup.show();
    }
}
