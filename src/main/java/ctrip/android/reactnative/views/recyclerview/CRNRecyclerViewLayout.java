/*
 * Hosts a list view and an overlaid index strip from one inflated layout, and turns touches on the
 * strip into scrolls to section headers. The constructor finds both child views and hides the
 * strip. setAlphabetList shows the strip, writes one title per line into it and installs a touch
 * handler. That handler maps the touch's Y coordinate to a title, looks up the title's section in
 * the supplied map and asks the delegate's data source for that section's header row. After a
 * short delay it calls scrollToItem, which tries to make that row the first visible one.
 */
package ctrip.android.reactnative.views.recyclerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.views.recyclerview.xrecycler.recyclerview.LRecyclerView;
import ctrip.foundation.util.StringUtil;

import unnamed.RecyclerDelegate;
import unnamed.RecyclerLayoutRes;
import unnamed.ViewIds7;

public class CRNRecyclerViewLayout extends FrameLayout {
    public LRecyclerView recyclerView;
    public TextView alphabetButton;

    public CRNRecyclerViewLayout(Context context) {
        super(context);
        View.inflate(context, RecyclerLayoutRes.crn_recycler_view_layout, this);
        // Both views must exist in the inflated layout, since the casts and later calls assume
        // non-null results.
        this.recyclerView = (LRecyclerView) findViewById(ViewIds7.list);
        TextView textView = (TextView) findViewById(ViewIds7.alphabetButton);
        this.alphabetButton = textView;
        // hasAlphabetList stays false until setAlphabetList runs.
        textView.setVisibility(View.GONE);
    }

    public TextView getAlphabetButton() {
        return this.alphabetButton;
    }

    public LRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Visibility doubles as the flag, so showing or hiding the button through getAlphabetButton
     * changes this answer too.
     */
    public boolean hasAlphabetList() {
        return this.alphabetButton.getVisibility() == View.VISIBLE;
    }

    public void setAlphabetList(final RecyclerDelegate recyclerDelegate, final ReadableArray readableArray, final ReadableMap readableMap) {
        this.alphabetButton.setVisibility(View.VISIBLE);
        // A title that StringUtil.isEmpty rejects is skipped, but its newline is still written so
        // line positions stay aligned with array indices; for titles A, empty, C the text is A, a
        // blank line, then C.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < readableArray.size(); i++) {
            String title = readableArray.getString(i);
            if (!StringUtil.isEmpty(title)) {
                sb.append(title);
            }
            if (i != readableArray.size() - 1) {
                sb.append("\n");
            }
        }
        this.alphabetButton.setText(sb.toString());
        // The handler runs for every motion event, not just taps, and returning true keeps the
        // rest of the gesture coming here, so dragging along the strip keeps scrolling.
        this.alphabetButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // With no data source there is no header row to look up, so the touch is consumed
                // and ignored.
                if (recyclerDelegate.dataSource == null) {
                    return true;
                }
                try {
                    // each index title takes an equal share of the button's height
                    int index = (int) (motionEvent.getY() / ((float) CRNRecyclerViewLayout.this.alphabetButton.getHeight() / readableArray.size()));
                    // Clamping covers drags beyond the strip: with 26 titles on a 520px button
                    // each gets 20px, so Y=45 gives 2, Y=-30 gives -1 and becomes 0, and Y=600
                    // gives 30 and becomes 25.
                    if (index < 0) {
                        index = 0;
                    } else if (index >= readableArray.size()) {
                        index = readableArray.size() - 1;
                    }
                    String title = readableArray.getString(index);
                    // A title with no entry in the section map does nothing.
                    if (!readableMap.hasKey(title)) {
                        return true;
                    }
                    // The map value is a section number that the data source turns into a header
                    // row; a result of -1 is skipped.
                    int headerRowIndex = recyclerDelegate.dataSource.getHeaderRowIndex(readableMap.getInt(title));
                    if (headerRowIndex != -1) {
                        // The header row is shifted by 2 before being used as a list position.
                        final int position = headerRowIndex + 2;
                        // The scroll is posted to the list's queue 100 ms later instead of running
                        // inside the touch callback.
                        CRNRecyclerViewLayout.this.getRecyclerView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CRNRecyclerViewLayout.this.scrollToItem(position);
                            }
                        }, 100L);
                    }
                } catch (Exception e) {
                    // Any failure while mapping the touch is printed, and the event is still
                    // consumed.
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * A target above the current first row, or beyond the last visible one, goes through
     * scrollToPosition. A target already on screen is reached by scrolling by its child's top,
     * e.g. first=10 and target=13 scrolls by the top of child 3.
     */
    public final void scrollToItem(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        if (firstVisible == position) {
            return;
        }
        if (position <= firstVisible) {
            getRecyclerView().scrollToPosition(position);
        } else if (position <= lastVisible) {
            getRecyclerView().scrollBy(0, getRecyclerView().getChildAt(position - firstVisible).getTop());
        } else {
            getRecyclerView().scrollToPosition(position);
        }
        getRecyclerView().fakeLayout();
        // Re-read after fakeLayout. If position is still not first, scroll once more by its child's
        // top.
        int firstVisibleAfterLayout = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleAfterLayout != position) {
            // The child index is relative to the first visible item, so position must be among the
            // laid-out children here.
            getRecyclerView().scrollBy(0, getRecyclerView().getChildAt(position - firstVisibleAfterLayout).getTop());
            getRecyclerView().fakeLayout();
        }
    }
}
