/*
 * Shows up to twelve entry tiles from a list of HomeEntranceItem. The list comes from the
 * constructor or, when the arguments carry a non-empty secondaryEntrySetting JSON string, from
 * that string. onCreateView finds the twelve tiles and calls updateEntries, which hides every
 * tile, binds one item per tile by index and sizes the container from the item count.
 * bindEntryItem receives the handler, whose message 5 delivers a bitmap for a tile. The handler
 * holds the fragment weakly and drops messages once the fragment is gone or detached.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.fragment.frontpage.HomeFragmentNew;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.HomeEntranceItem;
import com.norvavio.view.common.RedTipImageTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SecondaryEntryFragment extends Fragment {
    /**
     * Starts empty, so a fragment built with the no-argument constructor and no arguments shows no
     * tiles and a zero-height container.
     */
    public List<HomeEntranceItem> entries = new ArrayList<>();
    public ConstraintLayout secondaryEntryLayout;
    public RedTipImageTextView entryView1;
    public RedTipImageTextView entryView2;
    public RedTipImageTextView entryView3;
    public RedTipImageTextView entryView4;
    public RedTipImageTextView entryView5;
    public RedTipImageTextView entryView6;
    public RedTipImageTextView entryView7;
    public RedTipImageTextView entryView8;
    public RedTipImageTextView entryView9;
    public RedTipImageTextView entryView10;
    public RedTipImageTextView entryView11;
    public RedTipImageTextView entryView12;
    public final Handler handler = new SecondaryEntryHandler(this);

    public SecondaryEntryFragment() {
        super();
    }

    public SecondaryEntryFragment(List<HomeEntranceItem> entries) {
        this.entries = entries;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // requireActivity throws when the fragment is not attached to an activity.
        AppDeviceInfoUtil.init(requireActivity());

        View v = inflater.inflate(R.layout.layout_secondary_entry, container, false);
        secondaryEntryLayout = v.findViewById(R.id.secondary_entry_constraint_layout);
        entryView1 = v.findViewById(R.id.secondary_entry1);
        entryView2 = v.findViewById(R.id.secondary_entry2);
        entryView3 = v.findViewById(R.id.secondary_entry3);
        entryView4 = v.findViewById(R.id.secondary_entry4);
        entryView5 = v.findViewById(R.id.secondary_entry5);
        entryView6 = v.findViewById(R.id.secondary_entry6);
        entryView7 = v.findViewById(R.id.secondary_entry7);
        entryView8 = v.findViewById(R.id.secondary_entry8);
        entryView9 = v.findViewById(R.id.secondary_entry9);
        entryView10 = v.findViewById(R.id.secondary_entry10);
        entryView11 = v.findViewById(R.id.secondary_entry11);
        entryView12 = v.findViewById(R.id.secondary_entry12);

        // The JSON setting replaces any list given to the constructor; a missing or empty string
        // keeps that list.
        Bundle args = getArguments();
        if (args != null) {
            String secondarySettings = args.getString("secondaryEntrySetting");
            if (!DeeplinkUtils.isEmpty(secondarySettings)) {
                // The anonymous TypeToken subclass keeps the generic element type so the JSON
                // array is read as HomeEntranceItem objects.
                entries = JsonHelper.fromJson2List(secondarySettings, new TypeToken<List<HomeEntranceItem>>() {
                }.getType());
            }
        }
        updateEntries(entries);
        return v;
    }

    public void updateEntries(List<HomeEntranceItem> items) {
        // Tile order follows layout ids 1 to 12; items past the twelfth are ignored.
        List<RedTipImageTextView> entryViews = Arrays.asList(entryView1, entryView2, entryView3, entryView4, entryView5, entryView6,
                entryView7, entryView8, entryView9, entryView10, entryView11, entryView12);
        for (int i = 0; i < entryViews.size(); ++i) {
            RedTipImageTextView entry = entryViews.get(i);
            // Each tile is hidden first, so tiles left over from an earlier, longer list stay
            // hidden; INVISIBLE keeps their space in the layout.
            entry.setVisibility(View.INVISIBLE);
            if (items != null && i < items.size()) {
                HomeFragmentNew.bindEntryItem(entry, items.get(i), handler, "secondary");
            }
        }

        ViewGroup.LayoutParams params = secondaryEntryLayout.getLayoutParams();
        if (items == null || items.isEmpty()) {
            params.height = 0;
        } else {
            float height;
            // The height steps by count: 1 to 4 items use 64 dp, 5 to 8 use 124 dp and 9 or more
            // use 176 dp; e.g. 6 items give 124 dp converted to pixels.
            if (items.size() < 5) {
                height = 64.0f;
            } else if (items.size() < 9) {
                height = 124.0f;
            } else {
                height = 176.0f;
            }
            params.height = ScreenDensityUtil.dpToPx(WingonApplication.getApplicationInstance(), height);
        }
        secondaryEntryLayout.setLayoutParams(params);
        secondaryEntryLayout.requestLayout();
    }

    /**
     * Static, so it holds no implicit reference to the fragment; the weak reference lets the
     * fragment be collected while messages are still queued.
     */
    public static class SecondaryEntryHandler extends Handler {
        public WeakReference<SecondaryEntryFragment> fragmentRef;

        public SecondaryEntryHandler(SecondaryEntryFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SecondaryEntryFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment was collected, detached or lost its activity
            // are dropped.
            if (fragment == null ||
                    fragment.getActivity() == null ||
                    !fragment.isAdded()) {
                return;
            }
            if (msg.what == 5) {
                showIcon(msg);
            }
        }

        /** Message 5 (from bindEntryItem) sets an entry tile's icon; the home screen's first floor uses it too. */
        public static void showIcon(Message msg) {
            // msg.obj must be a map with the tile under entry and the bitmap under icon; any other
            // object type throws ClassCastException, and a missing value skips the update.
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            RedTipImageTextView view = (RedTipImageTextView) map.get("entry");
            Bitmap image = (Bitmap) map.get("icon");
            if (image != null && view != null) {
                view.setImg(image);
            }
        }
    }
}
