package com.norvavio.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.norvavio.netchange.NetBroadcastReceiver;

/**
 * The base of the app's own screens (home, splash, settings, feedback, web containers). It pads
 * its content below the status bar and above the navigation bar (a screen that draws under a bar
 * returns false from applyWindowInsetsOfTop/Bottom), and hears connectivity changes while in front
 * (the application hands them to the resumed screen).
 */
public class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetChangeListener {
    /** The last connectivity state heard (NetBroadcastReceiver.NETWORK_*). */
    protected int netState = NetBroadcastReceiver.NETWORK_WIFI;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View content = findViewById(android.R.id.content);
        // Without a content view there is nothing to pad.
        if (content == null) {
            return;
        }
        // Both flags are read once, when the screen is created, so a subclass must return a fixed
        // answer. A later change has no effect.
        final boolean top = applyWindowInsetsOfTop();
        final boolean bottom = applyWindowInsetsOfBottom();
        // The layout's own padding is captured before the listener is set, so every insets pass
        // adds the bars to the original padding. For example, 16 px of top padding and a 24 px
        // status bar give 40 px on every pass, not 64 on the second.
        final int left = content.getPaddingLeft();
        final int topPadding = content.getPaddingTop();
        final int right = content.getPaddingRight();
        final int bottomPadding = content.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(left, topPadding + (top ? bars.top : 0), right, bottomPadding + (bottom ? bars.bottom : 0));
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
        // Requests a pass now, so the listener runs even if insets were dispatched before it was
        // attached.
        ViewCompat.requestApplyInsets(content);
    }

    /** Whether the content is kept below the status bar. */
    public boolean applyWindowInsetsOfTop() {
        return true;
    }

    /** Whether the content is kept above the navigation bar. */
    public boolean applyWindowInsetsOfBottom() {
        return true;
    }

    @Override
    public void onNetChange(int netState) {
        this.netState = netState;
    }
}
