package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvavio.activity.flightstatus.AirportActivity;
import com.norvavio.activity.flightstatus.CalendarActivity;
import com.norvavio.activity.flightstatus.FlightStatusListActivity;
import com.norvavio.activity.flightstatus.FlightsStatusDetailActivity;
import com.norvavio.business.FlightStatusArrivalAirportDataSource;
import com.norvavio.business.FlightStatusDepartAirportDataSource;
import com.norvavio.business.request.BaseRequest;
import com.norvavio.business.request.BusinessManagerWithVolley;
import com.norvavio.business.request.flightstatus.FlightStatusSearchInfo;
import com.norvavio.business.request.flightstatus.MyFlightStatusListRequest;
import com.norvavio.business.response.ErrorCodeExtend;
import com.norvavio.business.response.IResponseListener;
import com.norvavio.business.response.flightstatus.FlightAirport;
import com.norvavio.business.response.flightstatus.FlightStatusInfo;
import com.norvavio.business.response.flightstatus.MyFlightStatusListResponse;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The flight status home: a search page (by flight number, or by departure and arrival airport,
 * on a chosen day) that opens FlightStatusListActivity, and the "my flights" page listing the
 * followed flights, each opening FlightsStatusDetailActivity. enableSearchMode() opens it on the
 * search page; otherwise it opens on "my flights". Its texts and the date range offered (from
 * yesterday, 30 days on) are this app's own (assumed): no file gives them.
 */
public class FlightStatusMainFragment extends Fragment {

    /** Search by flight number (FlightStatusSearchInfo search type). */
    private static final int SEARCH_BY_FLIGHT_NO = 1;
    /** Search by departure and arrival airport. */
    private static final int SEARCH_BY_AIRPORTS = 2;

    /** Ids of the two search type buttons in their group. */
    private static final int ID_BY_FLIGHT_NO = 1;
    /**
     * Radio button ids, kept apart from the search types; onCheckedChanged maps any id other than
     * ID_BY_AIRPORTS to flight-number search.
     */
    private static final int ID_BY_AIRPORTS = 2;

    /**
     * Request codes tell onActivityResult which airport field the picked airport fills.
     */
    private static final int REQUEST_DEPART_AIRPORT = 1;
    private static final int REQUEST_ARRIVAL_AIRPORT = 2;

    /**
     * Read only in onCreateView, so setting it after the view exists takes effect when the view is
     * next created.
     */
    private boolean searchMode;
    private int searchType = SEARCH_BY_FLIGHT_NO;
    private FlightAirport departAirport;
    private FlightAirport arrivalAirport;
    private DateTime flightDate;

    private View searchPage;
    private View myPage;
    private TextView searchTab;
    private TextView myTab;
    private View flightNoRow;
    private View airportRow;
    private EditText flightNoInput;
    private TextView departView;
    private TextView arrivalView;
    private TextView dateView;
    private ListView myFlightList;
    private TextView myFlightEmpty;
    private RadioGroup typeGroup;
    private Button searchButton;
    private ArrayAdapter<String> myFlightAdapter;
    private final List<FlightStatusInfo> myFlights = new ArrayList<>();

    /** Opens on the search page instead of "my flights". Call before the fragment is added. */
    public void enableSearchMode() {
        searchMode = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first: it assigns every view field the listeners below are set on.
        View root = buildViews(inflater.getContext());

        // Reset to the server's today on each onCreateView, so a day picked earlier is lost when
        // the view is recreated.
        flightDate = DateTimeHelper.getServerToday();
        showDate();

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setSearchType(checkedId == ID_BY_AIRPORTS ? SEARCH_BY_AIRPORTS : SEARCH_BY_FLIGHT_NO);
            }
        });
        // Called directly because check() in buildViews ran before this listener was set; without
        // it both input rows stay visible.
        setSearchType(SEARCH_BY_FLIGHT_NO);

        searchTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(true);
            }
        });
        myTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(false);
            }
        });
        departView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAirport(true);
            }
        });
        arrivalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAirport(false);
            }
        });
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Built on its own ArrayList so clear() and addAll() in showMyFlights can change it.
        myFlightAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        myFlightList.setAdapter(myFlightAdapter);
        myFlightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checked because myFlights can change without the list being redrawn, as when a
                // reply comes while the fragment is not added.
                if (position >= 0 && position < myFlights.size()) {
                    Intent intent = new Intent(getActivity(), FlightsStatusDetailActivity.class);
                    intent.putExtra("K_Content", myFlights.get(position));
                    startActivity(intent);
                }
            }
        });

        // Opening on "my flights" also starts the first request for the followed flights.
        showPage(searchMode);
        return root;
    }

    /**
     * The page: two tabs (search, my flights) above the search form (search type, flight number
     * or airports, day, search button) and the followed flights' list.
     */
    private View buildViews(Context context) {
        // Rows are 48 dp high with 16 dp padding, converted to pixels for this screen.
        int rowHeight = DensityUtil.dp2px(context, 48);
        int padding = DensityUtil.dp2px(context, 16);
        int textColor = 0xff333333;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout tabs = new LinearLayout(context);
        searchTab = tab(context, "航班查詢", textColor);
        myTab = tab(context, "我的航班", textColor);
        tabs.addView(searchTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        tabs.addView(myTab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        LinearLayout search = new LinearLayout(context);
        search.setOrientation(LinearLayout.VERTICAL);
        search.setPadding(padding, padding, padding, padding);
        searchPage = search;

        typeGroup = new RadioGroup(context);
        typeGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton byFlightNo = new RadioButton(context);
        byFlightNo.setId(ID_BY_FLIGHT_NO);
        byFlightNo.setText("按航班號");
        RadioButton byAirports = new RadioButton(context);
        byAirports.setId(ID_BY_AIRPORTS);
        byAirports.setText("按起降地");
        typeGroup.addView(byFlightNo, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        typeGroup.addView(byAirports, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Checked before the change listener is set, so no callback fires for it.
        typeGroup.check(ID_BY_FLIGHT_NO);
        search.addView(typeGroup);

        flightNoInput = new EditText(context);
        flightNoInput.setHint("航班號，如 CX100");
        flightNoInput.setSingleLine(true);
        flightNoInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // The row that setSearchType hides and shows is the input field itself.
        flightNoRow = flightNoInput;
        search.addView(flightNoInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        LinearLayout airports = new LinearLayout(context);
        departView = new TextView(context);
        departView.setHint("出發機場");
        departView.setTextColor(textColor);
        departView.setGravity(Gravity.CENTER_VERTICAL);
        arrivalView = new TextView(context);
        arrivalView.setHint("到達機場");
        arrivalView.setTextColor(textColor);
        arrivalView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        airports.addView(departView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        airports.addView(arrivalView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        airportRow = airports;
        search.addView(airports, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        dateView = new TextView(context);
        dateView.setTextColor(textColor);
        dateView.setGravity(Gravity.CENTER_VERTICAL);
        search.addView(dateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        searchButton = new Button(context);
        searchButton.setText("查詢");
        search.addView(searchButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout my = new FrameLayout(context);
        myFlightList = new ListView(context);
        my.addView(myFlightList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myFlightEmpty = new TextView(context);
        myFlightEmpty.setText("暫無追蹤的航班");
        myFlightEmpty.setGravity(Gravity.CENTER);
        myFlightEmpty.setPadding(padding, padding, padding, padding);
        myFlightEmpty.setVisibility(View.GONE);
        my.addView(myFlightEmpty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        myPage = my;
        // Height 0 with weight 1: the list takes whatever height the tabs and the search form
        // leave, all of it when the form is gone.
        root.addView(my, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private static TextView tab(Context context, String text, int textColor) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setText(text);
        tab.setTextColor(textColor);
        return tab;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Following or unfollowing on the detail screen changes the list, so it is read again.
        if (myPage != null && myPage.getVisibility() == View.VISIBLE) {
            requestMyFlights();
        }
    }

    private void showPage(boolean search) {
        searchPage.setVisibility(search ? View.VISIBLE : View.GONE);
        myPage.setVisibility(search ? View.GONE : View.VISIBLE);
        searchTab.setSelected(search);
        myTab.setSelected(!search);
        // Each switch to "my flights" reloads the list; going back to search keeps it as it was.
        if (!search) {
            requestMyFlights();
        }
    }

    private void setSearchType(int type) {
        searchType = type;
        flightNoRow.setVisibility(type == SEARCH_BY_FLIGHT_NO ? View.VISIBLE : View.GONE);
        airportRow.setVisibility(type == SEARCH_BY_AIRPORTS ? View.VISIBLE : View.GONE);
    }

    private void pickAirport(boolean depart) {
        Intent intent = new Intent(getActivity(), AirportActivity.class);
        // The data source decides whether the picker lists departure or arrival airports.
        intent.putExtra("K_KeyCityDataSource", depart ? new FlightStatusDepartAirportDataSource() : new FlightStatusArrivalAirportDataSource());
        startActivityForResult(intent, depart ? REQUEST_DEPART_AIRPORT : REQUEST_ARRIVAL_AIRPORT);
    }

    /** The day picker allows yesterday to 30 days ahead. */
    private void pickDate() {
        DateTime today = DateTimeHelper.getServerToday();
        // The calendar reports through this static listener, not through an activity result, so it
        // is started with startActivity; any of its three callbacks sets the day.
        CalendarActivity.listener = new CalendarActivity.CalendarListener() {
            @Override
            public void onFromDateSelected(DateTime dateTime) {
                onDateSelected(dateTime);
            }

            @Override
            public void onToDateSelected(DateTime dateTime) {
                onDateSelected(dateTime);
            }

            @Override
            public void onDateSelected(DateTime dateTime) {
                flightDate = dateTime;
                showDate();
            }
        };
        Intent intent = new Intent(getActivity(), CalendarActivity.class);
        intent.putExtra("K_Title", "選擇日期");
        intent.putExtra("K_SelectedObject", flightDate);
        // Days from yesterday to today + 30 can be picked: if today is day D, D-1 through D+30, 32
        // days.
        intent.putExtra("K_EnableDateBegin", today.minusDays(1));
        intent.putExtra("K_EnableDateEnd", today.plusDays(30));
        intent.putExtra("K_MaxMonthCount", 2);
        startActivity(intent);
    }

    private void showDate() {
        // The format comes from the app's resources; with no day set, the field is blank.
        dateView.setText(flightDate != null ? flightDate.toString(getString(R.string.date_format_mdw)) : "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the airport chosen before.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Object selected = data.getSerializableExtra("K_SelectedObject");
        // A result that is not a FlightAirport is ignored and leaves both fields as they were.
        if (!(selected instanceof FlightAirport)) {
            return;
        }
        FlightAirport airport = (FlightAirport) selected;
        if (requestCode == REQUEST_DEPART_AIRPORT) {
            departAirport = airport;
            departView.setText(airportText(airport));
        } else if (requestCode == REQUEST_ARRIVAL_AIRPORT) {
            arrivalAirport = airport;
            arrivalView.setText(airportText(airport));
        }
    }

    private String airportText(FlightAirport airport) {
        String name = airport.getAirportName();
        // An airport with no name shows its city name before the code.
        if (name == null || name.isEmpty()) {
            name = airport.getCityName();
        }
        // String concatenation writes a null name or code as the text "null".
        return name + " " + airport.getAirportCode();
    }

    private void search() {
        FlightStatusSearchInfo info = new FlightStatusSearchInfo();
        // Type and day go into every search; only the fields of the chosen type are filled below.
        info.setSearchType(searchType);
        info.setFlightDate(flightDate);
        if (searchType == SEARCH_BY_FLIGHT_NO) {
            // Trimmed and upper-cased; an input of only spaces counts as empty and stops the
            // search with a tip.
            String flightNo = flightNoInput.getText().toString().trim().toUpperCase();
            if (flightNo.isEmpty()) {
                TipsUtil.showActivityToast(getActivity(), "請輸入航班號");
                return;
            }
            info.setFlightNo(flightNo);
        } else {
            // Both airports are needed; a search with either missing stops with a tip and nothing
            // is opened.
            if (departAirport == null || arrivalAirport == null) {
                TipsUtil.showActivityToast(getActivity(), "請選擇出發及到達機場");
                return;
            }
            info.setDepartCityName(departAirport.getCityName());
            info.setDepartPortCode(departAirport.getAirportCode());
            info.setArrivalCityName(arrivalAirport.getCityName());
            info.setArrivalPortCode(arrivalAirport.getAirportCode());
        }
        Intent intent = new Intent(getActivity(), FlightStatusListActivity.class);
        intent.putExtra("K_KeyFlightStatusSearchRequest", info);
        startActivity(intent);
    }

    private void requestMyFlights() {
        MyFlightStatusListRequest request = new MyFlightStatusListRequest("/MyFlightStateList");
        request.setResponseHandler(new IResponseListener<MyFlightStatusListResponse>() {
            @Override
            public void onSuccess(BaseRequest<MyFlightStatusListResponse> request, MyFlightStatusListResponse response) {
                // A null response or list is shown as no followed flights.
                List<FlightStatusInfo> list = response != null ? response.getFlightStatusList() : null;
                myFlights.clear();
                if (list != null) {
                    myFlights.addAll(list);
                    // The shared count changes only with a list in hand; a failure or a null list
                    // keeps its previous value.
                    WingonApplication.followedFlightCount = list.size();
                }
                showMyFlights();
            }

            @Override
            public void onFail(BaseRequest<MyFlightStatusListResponse> request, MyFlightStatusListResponse response, ErrorCodeExtend error) {
                // A failed request empties the list and shows the empty text, with no separate
                // error message.
                myFlights.clear();
                showMyFlights();
            }
        });
        BusinessManagerWithVolley.instance().request(request);
    }

    /** One line per followed flight: number, date and route. */
    private void showMyFlights() {
        // The reply can come after the fragment has left its activity; the views are then left
        // alone, though myFlights has already changed.
        if (!isAdded() || myFlightAdapter == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (FlightStatusInfo info : myFlights) {
            DateTime date = info.getFlightDate();
            // One line per flight, e.g. "CX100  yyyy-MM-dd  HKG - TPE"; a flight with no date
            // leaves that part blank.
            lines.add(info.getFlightNo() + "  " + (date != null ? date.toString("yyyy-MM-dd") : "")
                    + "  " + info.getDepartPortCode() + " - " + info.getArrivalPortCode());
        }
        // The adapter's own list is emptied and refilled, so its lines stay in the same order as
        // myFlights.
        myFlightAdapter.clear();
        myFlightAdapter.addAll(lines);
        myFlightAdapter.notifyDataSetChanged();
        // The empty text shows over the list only when there are no lines.
        myFlightEmpty.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
