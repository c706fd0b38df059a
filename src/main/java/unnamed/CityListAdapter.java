package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.business.hotel.HotelStaticCityListInfo;
import com.norvavio.business.hotel.HotelStaticCitySubInfo;
import com.norvavio.m.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The place categories of a city on the hotel city search (its static place data): one row per
 * category that has places, in the order zone, business area, metro, airport and railway station,
 * landmark, cities of the province. A tap sends the handler message 3 with what the "more"
 * screen shows: the category's places ("list"), its name ("title"), whether the places' children
 * are shown as one list ("isMerge": metro stations), whether there is a second level ("isHear")
 * and the ids of the chosen place and its parent ("subID", "parentID"; -1 for none). The row of
 * the chosen place's category (setSelectedItem, or the cached choice given at first) is marked.
 */
public class CityListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler;
    private final List<Category> categories = new ArrayList<>();
    private Object selectedItem;

    private static final class Category {
        final String title;
        final List<HotelStaticCityInfo> list;
        final boolean merge;

        Category(String title, List<HotelStaticCityInfo> list, boolean merge) {
            this.title = title;
            this.list = list;
            this.merge = merge;
        }
    }

    public CityListAdapter(Context context, HotelStaticCityListInfo data, Handler handler, Object cachedData) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.selectedItem = cachedData;
        // With null data there are no rows at all, and getCount is 0.
        if (data != null) {
            add(HotelStaticTypes.KeywordType.Zone.getName(), data.getZoneList(), false);
            add(HotelStaticTypes.KeywordType.Location.getName(), data.getLocationList(), false);
            add(HotelStaticTypes.KeywordType.Metro.getName(), data.getMetroList(), true);
            add(HotelStaticTypes.KeywordType.AirportRailwayStation.getName(), data.getAirportRailwayList(), false);
            add(HotelStaticTypes.KeywordType.Landmark.getName(), data.getLandmarkList(), false);
            add(HotelStaticTypes.KeywordType.City.getName(), data.getCityList(), false);
        }
    }

    private void add(String title, List<HotelStaticCityInfo> list, boolean merge) {
        // Only categories with places get a row, so a position counts non-empty categories only.
        // With no metro places, row 2 is the airport and railway station row.
        if (list != null && !list.isEmpty()) {
            categories.add(new Category(title, list, merge));
        }
    }

    public void setSelectedItem(Object item) {
        this.selectedItem = item;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the category's places, not the Category, so callers get the same list a tap sends.
        return categories.get(position).list;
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
        final Category category = categories.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_static_info);
        ImageView choosenView = (ImageView) convertView.findViewById(R.id.iv_choosen);
        titleView.setText(category.title);
        // The ids are worked out when the row is bound, and the click keeps them. After
        // setSelectedItem, the mark and the ids sent change only when the row is bound again.
        final long[] ids = chosenIds(category);
        // A chosen id of -1 counts as no choice, the same as a place outside this category.
        boolean chosen = ids[1] != -1;
        titleView.setTextColor(context.getResources().getColor(chosen ? R.color.font_blue : R.color.font_gray));
        choosenView.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no handler a tap does nothing.
                if (handler == null) {
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                // The receiver gets a new ArrayList, so changing it leaves this category's list as
                // it was.
                params.put("list", new ArrayList<>(category.list));
                params.put("title", category.title);
                params.put("isMerge", category.merge);
                params.put("isHear", hasChildren(category.list));
                params.put("parentID", ids[0]);
                params.put("subID", ids[1]);
                Message message = Message.obtain();
                message.what = 3;
                message.obj = params;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    private static boolean hasChildren(List<HotelStaticCityInfo> list) {
        // True as soon as one place has a non-empty child list. Null child lists count as empty.
        for (HotelStaticCityInfo info : list) {
            if (info.getList() != null && !info.getList().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** {parent id, chosen id} of the chosen place when it is in this category, else {-1, -1}. */
    private long[] chosenIds(Category category) {
        if (selectedItem instanceof HotelStaticCityInfo) {
            HotelStaticCityInfo chosen = (HotelStaticCityInfo) selectedItem;
            for (HotelStaticCityInfo info : category.list) {
                // Id and type must both match, so two places of different types that share an id
                // are kept apart. The first match in list order wins.
                if (info.getId() == chosen.getId() && info.getType() == chosen.getType()) {
                    // A top-level place has no parent, so -1 stands in its place.
                    return new long[]{-1, info.getId()};
                }
            }
        } else if (selectedItem instanceof HotelStaticCitySubInfo) {
            HotelStaticCitySubInfo chosen = (HotelStaticCitySubInfo) selectedItem;
            for (HotelStaticCityInfo info : category.list) {
                // Places without a child list cannot hold the chosen sub-place.
                if (info.getList() == null) {
                    continue;
                }
                for (HotelStaticCitySubInfo sub : info.getList()) {
                    if (sub.getId() == chosen.getId() && sub.getType() == chosen.getType()) {
                        return new long[]{info.getId(), sub.getId()};
                    }
                }
            }
        }
        return new long[]{-1, -1};
    }
}
