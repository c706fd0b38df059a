/*
 * Shows a full-screen dialog that lists entrance categories from a HomeEntranceModel in a
 * RecyclerView, and animates its container in and out. onCreate inflates the layout and runs
 * initViews, which captures the container and wires up the adapter. show then posts the enter
 * animation onto that container. Every dismissal path except dismissImmediately runs the exit
 * animation first and closes the window only from the animation's callback. A chosen item is
 * passed to the listener, and the dialog then closes itself half a second later without animating.
 */
package com.norvavio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvavio.m.R;
import com.norvavio.m.model.HomeEntranceItem;

import unnamed.DeeplinkUtils;
import unnamed.EntranceDialogCallbacks;
import unnamed.EntranceGroupAdapter;
import unnamed.HomeEntranceModel;
import unnamed.ViewAnimator;

/**
 * 入口選取 dialog。
 */
public class EntranceSelectionDialog extends Dialog {
    public final HomeEntranceModel dataSource;
    public final Context context;
    public EntranceDialogCallbacks.ItemClickCallback listener;

    /**
     * Set in initViews; until onCreate has run it is null, and dismiss then closes without
     * animating.
     */
    public ViewGroup container;

    /**
     * Raised only for the length of one dismissImmediately call, so that dismiss skips the exit
     * animation.
     */
    public boolean dismissingImmediately = false;

    public EntranceSelectionDialog(@NonNull Context context, HomeEntranceModel dataSource) {
        super(context, com.norvavio.m.R.style.Picture_Theme_Dialog);
        this.context = context;
        this.dataSource = dataSource;
    }

    public void setListener(EntranceDialogCallbacks.ItemClickCallback listener) {
        this.listener = listener;
    }

    /**
     * Sends the back key through the animated dismiss instead of the default cancel.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because every findViewById there looks
        // inside it.
        setContentView(R.layout.dialog_entrance_selection);
        initViews();
        var window = getWindow();
        if (window != null) {
            var params = window.getAttributes();
            // Both dimensions are MATCH_PARENT so the dialog window covers the whole screen
            // instead of wrapping its content.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    public void show() {
        super.show();
        if (container != null) {
            // Posting delays the enter animation until the container is attached and laid out. On
            // the first show, super.show() has already run onCreate, so container is set by this
            // point.
            container.post(this::animateIn);
        }
    }

    public final void initViews() {
        var rvGroups = (RecyclerView) findViewById(com.norvavio.m.R.id.rv_groups);
        var btnClose = (ImageView) findViewById(R.id.btn_close);
        var tvTitle = (TextView) findViewById(ctrip.android.pkg.R.id.tv_title);
        container = (ViewGroup) findViewById(R.id.dialog_container);

        var topTitle = dataSource.getTopTitle();
        // A title that isEmpty reports as empty is shown as an empty string.
        tvTitle.setText(DeeplinkUtils.isEmpty(topTitle) ? "" : topTitle);
        btnClose.setOnClickListener(this::onCloseClicked);

        // With a null or empty category list, no layout manager or adapter is attached, so the
        // list stays blank.
        if (dataSource.getCategories() != null && !dataSource.getCategories().isEmpty()) {
            final var adapter = createAdapter();
            rvGroups.setLayoutManager(new LinearLayoutManager(context));
            rvGroups.setAdapter(adapter);
        }

    }

    @NonNull
    public final EntranceGroupAdapter createAdapter() {
        var adapter = new EntranceGroupAdapter(context, dataSource.getCategories());
        // Taps on items inside the adapter are delivered to onItemSelected.
        adapter.setItemClickListener(this::onItemSelected);
        return adapter;
    }

    @Override
    public void dismiss() {
        // With no container there is nothing to animate, and the immediate flag asks for no
        // animation, so both cases close at once.
        if (container == null || dismissingImmediately) {
            super.dismiss();
            return;
        }

        // The window is dismissed only from the animator's completion callback, so the exit
        // animation plays before the dialog goes away.
        ViewAnimator.animateOut(container, this::dismissDirectly);
    }

    /**
     * Calls Dialog.dismiss directly, skipping this class's animated override.
     */
    public final void dismissDirectly() {
        super.dismiss();
    }

    public final void dismissImmediately() {
        dismissingImmediately = true;
        dismiss();
        dismissingImmediately = false;
    }

    public final void onItemSelected(HomeEntranceItem item) {
        final var listener = this.listener;
        if (listener != null)
            listener.onItemClick(item);

        // The listener is told first; the close follows 500 ms later and skips the exit animation.
        container.postDelayed(this::dismissImmediately, 500L);
    }

    public final void onCloseClicked(View view) {
        dismiss();
    }

    public final void animateIn() {
        ViewAnimator.animateIn(container, null);
    }
}
