package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.business.interfaces.ITitle;
import com.norvavio.m.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The answers of the hotel keyword search, one row each, in three sections: those in the current
 * city, the others, then the destinations (a missing section is left out). A row shows the
 * keyword's title; its item is the answer (a HotelKeywordSearchInfo). The sections are parted by
 * a plain gap as their sticky header (the answers name no section titles).
 */
public class KeywordSectionAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<ITitle> items = new ArrayList<>();
    /**
     * Runs parallel to items: one section number per row at the same index (0 current city, 1
     * others, 2 destinations).
     */
    private final List<Integer> sections = new ArrayList<>();

    public KeywordSectionAdapter(List<? extends ITitle> currentList, List<? extends ITitle> otherList,
                                 List<? extends ITitle> destinationList, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The order of these calls sets both the order of the rows and the header ids.
        addSection(currentList, 0);
        addSection(otherList, 1);
        addSection(destinationList, 2);
    }

    /**
     * A null list adds nothing, so its section and its gap never appear.
     */
    private void addSection(List<? extends ITitle> list, int section) {
        if (list == null) {
            return;
        }
        for (ITitle item : list) {
            items.add(item);
            sections.add(section);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check here; a position out of range throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_hotel_static_line_item, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_static_info);
        ImageView choosenView = (ImageView) convertView.findViewById(R.id.iv_choosen);
        titleView.setText(items.get(position).getTitle());
        // The chosen mark is hidden on every row; INVISIBLE keeps its space, so the titles line
        // up.
        choosenView.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new View(context);
            // 8dp in px, for example 24 px at density 3, truncated rather than rounded.
            int height = (int) (8 * context.getResources().getDisplayMetrics().density);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // This app's own gap colour (assumed): no file gives it.
            convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same id share one header, so a gap shows where the id changes, for example
        // from 0 to 1.
        return sections.get(position);
    }
}
