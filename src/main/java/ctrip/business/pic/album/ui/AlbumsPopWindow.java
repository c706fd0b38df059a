/*
 * Shows the list of albums as an overlay inside the layout and reports which one the user picked.
 * init must be called with the album list before use: it inflates the layout, attaches an
 * AlbumPopAdapter to a vertical RecyclerView and wires two click paths. A tap on an item hides the
 * view and reports its position, while a tap on the surrounding layout hides it and reports that
 * nothing was selected. Hiding only sets the view to GONE.
 */
package ctrip.business.pic.album.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.business.pic.album.model.AlbumInfo;
import ctrip.business.pic.album.ui.adapter.AlbumPopAdapter;

import java.util.LinkedList;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * The album popup is a LinearLayout subview toggled by visibility rather than a system popup
 * window.
 */
public class AlbumsPopWindow extends LinearLayout {
    private static final String TAG = "AlbumsPopWindow";
    /**
     * Set only at the end of init, so isInit() tells a caller whether the views and adapter exist
     * yet.
     */
    private boolean isInit;
    private RecyclerView mRecyclerView;
    private AlbumPopAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;

    public AlbumsPopWindow(Context context) {
        super(context);
    }

    public AlbumsPopWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumsPopWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hiding is just GONE; the adapter and its data stay in place for the next show.
     */
    public void dismissPopupWindow() {
        setVisibility(GONE);
    }

    /**
     * Each call inflates the layout into this view again and replaces the adapter; the albums list
     * goes directly to the adapter.
     */
    public void init(LinkedList<AlbumInfo> albums) {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_select_album, this, true);
        mRecyclerView = findViewById(ViewIdResources.pic_select_album_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AlbumPopAdapter(getContext(), albums);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBackgroundColor(MediaToolsResourceManager.getInstance().getPicSelectPopAlbumBgColor(getContext()));
        // Tapping the outer layout closes the popup; the listener is optional, so with none set
        // the popup simply closes.
        findViewById(ViewIdResources.pic_select_album_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                if (getOnItemSelectedListener(AlbumsPopWindow.this) != null) {
                    getOnItemSelectedListener(AlbumsPopWindow.this).onNothingSelected();
                }
            }
        });
        // The position reported is the adapter position, which is the index into the albums list
        // given to init.
        mAdapter.setOnItemClickListener(new AlbumPopAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                dismissPopupWindow();
                if (AlbumsPopWindow.getOnItemSelectedListener(AlbumsPopWindow.this) != null) {
                    AlbumsPopWindow.getOnItemSelectedListener(AlbumsPopWindow.this).onItemSelected(position);
                }
            }
        });
        isInit = true;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Static accessor used by the click handlers; the listener may be null until
     * setOnItemSelectedListener is called.
     */
    public static OnItemSelectedListener getOnItemSelectedListener(AlbumsPopWindow albumsPopWindow) {
        return albumsPopWindow.mOnItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
        void onNothingSelected();
    }
}
