/*
 * Positions run in this order: the headers, then either the inner adapter's rows or a single
 * empty-view row, then the footers while load more is enabled. Headers, footers and the empty view
 * get negative view types and a FixedViewHolder that is never bound. Every other position is
 * shifted down by the header count before it reaches the inner adapter. An observer added in the
 * constructor passes the inner adapter's changes on to this adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the list's own adapter with header views before its rows, footer views after them (shown
 * while loading more is enabled) and an empty view shown instead of the rows when there are none.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i gets type -10000+i and footer j gets -20000+j. The inner adapter's own view types
     * must stay out of these ranges, or onCreateViewHolder would build a fixed view for them.
     */
    private static final int TYPE_HEADER_BASE = -10000;
    private static final int TYPE_FOOTER_BASE = -20000;
    private static final int TYPE_EMPTY = -30000;

    private final Context context;
    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private View emptyView;
    private boolean loadMoreEnabled = true;

    public RecyclerAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;
        // Range changes are shifted past the headers. Inserts, removals and moves refresh
        // everything, since they can switch between the empty row and real rows.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // For example, with two headers, a change at inner position 0 is reported at
                // position 2.
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        // A view that is already present (by equals) is ignored, so each header appears once.
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeAllHeaderView() {
        headerViews.clear();
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (view != null && !footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    /**
     * Turning this off hides the footers without removing them; turning it back on shows them
     * again.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        notifyDataSetChanged();
    }

    public void addEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void removeEmptyView() {
        emptyView = null;
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        // The empty view needs both a view and zero inner rows; once rows arrive, it gives way to
        // them.
        return emptyView != null && innerAdapter.getItemCount() == 0;
    }

    private int footerCount() {
        return loadMoreEnabled ? footerViews.size() : 0;
    }

    private int rowCount() {
        return showsEmpty() ? 1 : innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, an empty inner adapter with an empty view, and 1 footer with
        // load more on gives 2 + 1 + 1 = 4.
        return headerViews.size() + rowCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return TYPE_HEADER_BASE + position;
        }
        int rows = rowCount();
        if (position < headers + rows) {
            // For example, with 2 headers, position 5 asks the inner adapter about its position 3.
            return showsEmpty() ? TYPE_EMPTY : innerAdapter.getItemViewType(position - headers);
        }
        // With load more off, rowCount ends the item count, so no position reaches this footer
        // branch.
        return TYPE_FOOTER_BASE + (position - headers - rows);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new FixedViewHolder(wrap(emptyView));
        }
        // The type maps back to a header index, which assumes headerViews has not changed since
        // getItemViewType.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            return new FixedViewHolder(wrap(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(wrap(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /** A fixed view goes into a holder frame, leaving the parent it had. */
    private View wrap(View view) {
        // A view can have only one parent and addView throws IllegalStateException otherwise. Each
        // new holder therefore moves the view into its own new frame.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout frame = new FrameLayout(context);
        // The frame is full width and as tall as its content.
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(view);
        return frame;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fixed views show their own content, so there is nothing to bind.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // The empty row uses a FixedViewHolder, so any holder that gets here is a real inner row.
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    /**
     * Marks holders of headers, footers and the empty view, so onBindViewHolder can tell them
     * apart from inner rows.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
