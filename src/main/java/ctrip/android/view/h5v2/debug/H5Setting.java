/*
 * Debug screen that lists deep-link and web addresses, opens them through the app's URL handler
 * and filters the list by typed text. onCreate binds the views, wires the listeners and fills
 * H5ListAdapter with the fixed sCheeseStrings list. The two mode buttons flip h5ToNativeMode and
 * swap the adapter between that fixed list and the nativeToH5 history, and row taps branch on the
 * same flag. Settings live in key-value storage under the h5SettingConfig domain: the last tested
 * URL, the environment value shown by updateEnvButtonText, and the local-debug switch, which also
 * unpacks webapp.zip when turned on. nativeToH5 and currentH5Path are static, so they outlive one
 * activity instance, but this class never writes them to storage.
 */
package ctrip.android.view.h5v2.debug;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipException;

import unnamed.AppConfigManager;
import unnamed.LayoutIds;
import unnamed.UrlResultHolder;
import unnamed.ViewIds;

public class H5Setting extends CtripBaseActivity implements View.OnClickListener {
	// App全局的kv缓存
	final static public String h5SettingConfig = "H5SettingConfig";
	/**
	 * Key for the local-debug switch; onCreate copies its stored value into
	 * PackageUtil.kIs_Debug_Local, and each checkbox change rewrites it.
	 */
	final static public String h5DebugLocal = "H5DebugLocal";

	public CheckBox openLocalCheck;

	public boolean h5ToNativeMode = true;// 标记h5跳本地的模式，从本地获取跳转地址

	public ListView listView;
	public Button testH5Button, testH5ToNativeButton, testNativeToH5Button,
			loadH5Button, envButton;
	public EditText addressFilterEdit;
	public H5ListAdapter listAdapter;
	/**
	 * Static, so the last address loaded with the load button is shown again in the path field
	 * when the screen reopens in the same process; before any load, this default fills the field.
	 */
	static public String currentH5Path = "/rn_train/main.js?CRNModuleName=TrainCRN&CRNType=1";

	/**
	 * Key under which the env button stores its value, which it toggles between 0 and 2; a missing
	 * entry reads as -1001.
	 */
	public static final String kFATKey = "kFATKey";
	public static final String kLPTKey = "kLPTKey";


	/**
	 * Keeps two arrays: allItems is the current source list and displayedItems is its filtered
	 * view, which getCount, getItem and getView read. filterItems is the only place either array
	 * changes, so every list update goes through it.
	 */
	public class H5ListAdapter extends BaseAdapter {
		public String[] displayedItems = new String[] {};
		public String[] allItems = new String[] {};

		/**
		 * 按过滤框中的文字更新显示的数组
		 * 
		 * @param items
		 *            要进行显示的数组，为null时沿用原来的数组
		 */
		public void filterItems(String[] items) {
			// Passing null re-filters the existing source, which lets the filter box's watcher
			// refresh the list without knowing the current mode.
			if (items != null) {
				allItems = items;
			}

			// 过滤框中的文字，全为空白时不过滤
			String filterText = null;
			// The filter field is still null when onCreate first fills the adapter, because
			// addressFilterEdit is assigned later; in that case the whole list is shown.
			if (getAddressFilter() != null) {
				filterText = getAddressFilter().getText().toString();// 过滤的文字
			}

			// Text made only of whitespace turns filtering off, but non-blank text is used as
			// typed, spaces included; for example, train keeps every entry that contains train,
			// such as train_list?c1=5&c2=2&c3=20140204, while three spaces show everything.
			if (filterText != null && !StringUtil.emptyOrNull(filterText.replaceAll("\\s+",""))) {
				// Pattern.quote makes characters such as ?, & and ( in URLs match literally, so
				// the regex acts as a case-sensitive substring test; without it, an unbalanced (
				// or [ typed in the box would throw PatternSyntaxException.
				String pattern = "^.*" + Pattern.quote(filterText) + ".*$";
				List<String> filterItems = new ArrayList<String>();
				for (String item : allItems) {
					if (item != null && item.matches(pattern)) {
						filterItems.add(item);
					}
				}
				if (filterItems.size() > 0) {
					displayedItems = filterItems.toArray(new String[] {});
				} else {
					displayedItems = new String[] {};
				}
			} else {
				displayedItems = allItems;
			}
			// Makes the ListView query getCount and getView again for the new displayedItems.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return displayedItems.length;
		}

		@Override
		public Object getItem(int position) {
			return displayedItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup itemView) {

			// A recycled row is reused only if it is a TextView;
			// android.R.layout.simple_list_item_1 inflates to a single TextView, and the item
			// click listeners rely on that when they cast the clicked view.
			if (contentView == null || !(contentView instanceof TextView)) {
				contentView = View.inflate(H5Setting.this,
						android.R.layout.simple_list_item_1, null);
			}

			// 显示每一项的值
			if (contentView instanceof TextView) {
				TextView textView = (TextView) contentView;
				String tmp = (String) getItem(position);
				textView.setText(tmp);
			}
			return contentView;
		}
	}

	/**
	 * Fixed address list shown at start and in the native-jump mode; a tapped entry goes unchanged
	 * to openNativeUrl.
	 */
	public static final String[] sCheeseStrings = {
			"ctrip://wireless/widget_invoice_main", //
			"ctrip://wireless/widget_person_main", //
			"ctrip://wireless/widget_address_main", //
			"ctrip://wireless/myctrip_setconfig", // 设置
			"ctrip://wireless/myctrip_myaccount?c1=金牌贵宾",
			"ctrip://wireless/myctrip_myaccount?from=myctriphome",
			"ctrip://wireless/myctrip_myaccount?backFrom=T&needLoginOut=T", // 测试参数
			"ctrip://wireless/myctrip_myaccount?backFrom=T&needLoginOut=F", // 测试参数
			"ctrip://wireless/myctrip_myaccount?backFrom=F&needLoginOut=T", // 测试参数
			"ctrip://wireless/myctrip_myaccount?backFrom=F&needLoginOut=F", // 测试参数
			"ctrip://wireless/myctrip_myaccount_nomyctriphome", //

			// H5相关
			"ctrip://wireless/h5?extendSourceID=497&allianceID=4897&ouID=1234&sID=182042&utm_source=baidu&utm_medium=cpc&utm_campaign=baidu497&openapp=3&downapp=1",
			"ctrip://wireless/h5?path=monitor&page=index.html#index", // 通用h5页面跳转
			"ctrip://wireless/h5?page=index.html#xxx&path=car&oid=xxxx&auth=xxxx&from=car_sms&c0=中华&ac=33", // 通用h5页面跳转

			// 酒店列表页
			"ctrip://wireless/hotel_inland_inquire?c1=20140205&c2=20140206&c3=2&c4=0&c5=25&c6=君悦&c7=0",
			"ctrip://wireless/hotel_inquire?c1=20140205&c2=20140206&c3=2&c4=0&c5=25&c6=君悦&c7=0",
			"ctrip://wireless/hotel_oversea_inquire?c1=20140205&c2=20140206&c3=73&c4=0&c5=1&c6=华娜(amada)",
			"ctrip://wireless/hotel_inland_list?c1=20150501&c2=20150502&c3=2&c4=0&c5=0&c6=322&c7=七天&c8=0",
			"ctrip://wireless/hotel_inland_list?c1=20150501&c2=20150502&c3=2&c4=0&c5=0&c12=37&c13=客栈",
			"ctrip://wireless/hotel_oversea_list?c1=20150501&c2=20150502&c3=73&c4=0&c5=1&c6=5&c7=诺富特(Novotel)",
			"ctrip://wireless/hotel_inland_list?c1=20150501&c2=20150502&c3=2&c4=0&c5=0&c9=2&c10=31.249629&c11=121.451858",
			"ctrip://wireless/hotel_oversea_list?c1=20150501&c2=20150502&c3=73&c4=0&c5=1&c9=2&c10=1.3034&c11=103.90447",
			"ctrip://wireless/hotel_sale_list",
			"ctrip://wireless/hotel_wise_detail?c1=20140904&c2=20140905&c3=431545&c4=1",

			// 酒店详情页
			"ctrip://wireless/InlandHotel?checkInDate=20150501&checkOutDate=20140731&hotelId=47689&cityId=2&hotelDataType=1",
			"ctrip://wireless/InlandHotel?hotelId=629205&cityId=73&checkInDate=20140730&checkOutDate=20140731&hotelDataType=3",
			"ctrip://wireless/OverseaHotel?hotelId=629205&cityId=73&checkInDate=20140730&checkOutDate=20140731&hotelDataType=1",
			"ctrip://wireless/OverseaHotel?hotelId=71421&cityId=73&checkInDate=20140730&checkOutDate=20140731&hotelDataType=0",
			"ctrip://wireless/InlandHotel?hotelId=374685&cityId=2&checkInDate=20150413&checkOutDate=20150413&isBeforeDawn=1&source_from_tag=h5_kezhan",
			"ctrip://wireless/InlandHotel?checkInDate=20150418&checkOutDate=20150419&hotelId=419416&hotelDataType=1&source_from_tag=personalhome",

			// 酒店点评相关页
			"ctrip://wireless/HotelCommentSubmit?hotelId=77663&orderId=201110286&hotelName=酒店名称",
			"ctrip://wireless/hotel_inland_commentlist?c1=373052&c2=1&c9=上海浦东香格里拉大酒店",
			"ctrip://wireless/hotel_inland_commentlist?c1=431538&c2=2&c3=惊喜&c4=4.0&c5=4.1&c6=4.2&c7=3.9&c8=3.6",

			// 酒店订单页相关
			"ctrip://wireless/NormalHotelOrder?&orderId=1802798820&hotelType=0",
			"ctrip://wireless/NormalHotelOrder?&orderId=1802798820&fromPage=0",
			"ctrip://wireless/NormalHotelOrder?&orderId=1802798820&fromPage=1",
			"ctrip://wireless/NormalHotelOrder?&orderId=1802798820&fromPage=2",
			"ctrip://wireless/OverseaHotelOrder?&orderId=1802798820",
			"ctrip://wireless/OverseaHotelOrder?&orderId=1802798820&uid=M00000001",

			"ctrip://wireless/NormalHotelOrder?&orderId=1802798820&uid=M00000001",

			"ctrip://wireless/hotel_inland_detailmap?c1=测试用酒店名&c2=31.265655&c3=121.265623",

			"ctrip://wireless/hotel_inland_modifyorder?c1=900044147&c2=0",
			"ctrip://wireless/hotel_inland_modifyorder?c1=900044160&c2=1",
			"ctrip://wireless/hotel_inland_delayorder?c1=900064405",
			"ctrip://wireless/hotel_inland_voicelist?jsondata=%7B%22HotelType%22%3A+%221%22%2C+%22IsAroundMe%22%3A+false%2C%22IsForeign%22%3A+false%2C%22CityName%22%3A+%22%E5%8C%97%E4%BA%AC%22%2C%22HotelName%22%3A+%22%E8%8E%AB%E6%B3%B0168%22%2C%22LandMark%22%3A+%22%E5%A4%A9%E5%AE%89%E9%97%A8%22%2C%22Coordinate%22%3A+%7B%22OriginalPosition%22%3A+%2239.80500000000%22%2C%22PositionTitle%22%3A+%22%E5%A4%A9%E5%AE%89%E9%97%A8%22%2C+%22Lon%22%3A+%22116.40530000000%22%2C%22Lat%22%3A+%2239.90500000000%22%7D%2C%22CheckIndDate%22%3A+%222014%2F9%2F27+18%3A10%3A29%22%2C%22HotelBrand%22%3A+%22%E4%B8%83%E5%A4%A9%22%2C%22Star%22%3A+%221%22%2C%22Price%22%3A+%22123.32%22%2C%22CheckOutDate%22%3A+%222014%2F9%2F28+18%3A10%3A29%22%2C%22DayCount%22%3A+%222%22%2C%22TrainStation%22%3A+%22%22%2C%22Limit%22%3A+%22%22%2C%22AroundDistance%22%3A+%22100%22%2C%22TrainLine%22%3A+%222%E5%8F%B7%E7%BA%BF%22%2C%22StationName%22%3A+%22%E6%B7%9E%E8%99%B9%E8%B7%AF%22%2C%22Location%22%3A+%22%22%2C%22Zone%22%3A+%22%22%7D&voiceString%3D%7B%22%E4%B8%8A%E6%B5%B7%22%7D",
			"ctrip://wireless/hotel_wise_voicelist?jsondata=%7B%22HotelType%22%3A+%223%22%2C+%22IsAroundMe%22%3A+false%2C%22IsForeign%22%3A+false%2C%22CityName%22%3A+%22%E5%8C%97%E4%BA%AC%22%2C%22HotelName%22%3A+%22%E8%8E%AB%E6%B3%B0168%22%2C%22LandMark%22%3A+%22%E5%A4%A9%E5%AE%89%E9%97%A8%22%2C%22Coordinate%22%3A+%7B%22OriginalPosition%22%3A+%2239.80500000000%22%2C%22PositionTitle%22%3A+%22%E5%A4%A9%E5%AE%89%E9%97%A8%22%2C+%22Lon%22%3A+%22116.40530000000%22%2C%22Lat%22%3A+%2239.90500000000%22%7D%2C%22CheckIndDate%22%3A+%222014%2F9%2F27+18%3A10%3A29%22%2C%22HotelBrand%22%3A+%22%E4%B8%83%E5%A4%A9%22%2C%22Star%22%3A+%221%22%2C%22Price%22%3A+%22123.32%22%2C%22CheckOutDate%22%3A+%222014%2F9%2F28+18%3A10%3A29%22%2C%22DayCount%22%3A+%222%22%2C%22TrainStation%22%3A+%22%22%2C%22Limit%22%3A+%22%22%2C%22AroundDistance%22%3A+%22100%22%2C%22TrainLine%22%3A+%222%E5%8F%B7%E7%BA%BF%22%2C%22StationName%22%3A+%22%E6%B7%9E%E8%99%B9%E8%B7%AF%22%2C%22Location%22%3A+%22%22%2C%22Zone%22%3A+%22%22%7D&voiceString%3D%7B%22%E4%B8%8A%E6%B5%B7%22%7D",

			// 火车票
			"ctrip://wireless/train_inquire?c1=5&c2=2&c3=20140204",
			"ctrip://wireless/train_list?c1=5&c2=2&c3=20140204",

			// 飞机票
			"ctrip://wireless/flight_inquire?c1=1&c2=1&c3=2&c4=20131225&c7=3", // 国内单程
			"ctrip://wireless/flight_inquire?c1=2&c2=1&c3=2&c4=20131225&c5=20131225&c7=2", // 国内往返
			"ctrip://wireless/flight_inland_singlelist?c1=1&c2=1&c3=2&c4=20131225&c6=5", // 国内单程
			"ctrip://wireless/flight_inland_tolist?c1=2&c2=1&c3=2&c4=20131225&c5=20131226&c6=1", // 国内往返
			"ctrip://wireless/flight_int_singlelist?c1=1&c2=1&c3=58&c4=20131225&c5=20131226&c7=4", // 国际单程
			"ctrip://wireless/flight_int_tolist?c1=2&c2=1&c3=58&c4=20131225&c5=20131226&c7=1", // 国际往返

			//旅游相关
			"ctrip://wireless/vacation_home",
			"ctrip://wireless/vacation_group_inquire?departCityId=1&arriveName=上海&travelDaysId=\"\"&levelId=\"\"",
			"ctrip://wireless/vacation_group_inquire",
			"ctrip://wireless/vacation_group_list?departCityId=1&arriveName=上海",
			"ctrip://wireless/vacation_group_detail?departCityId=1&productId=95204",

			"ctrip://wireless/h5?path=train&page=index.html#bookingdetails&oid=xxxx&otype=0&auth=xxxx&from=car_sms", // 通用h5页面跳转
			"ctrip://wireless/h5?path=train&page=index.html#bookingdetails&oid=xxxx&otype=0&auth=xxxx&from=car_sms", // 通用h5页面跳转
			"ctrip://wireless/h5?path=train&page=index.html#bookingdetails&oid=xxxx&otype=0&auth=xxxx&from=car_sms", // 通用h5页面跳转
			"ctrip://wireless/h5?path=train&page=index.html#bookingdetails&oid=xxxx&otype=0&auth=xxxx&from=car_sms", // 通用h5页面跳转
			"ctrip://wireless/h5?path=train&page=index.html#bookingdetails&oid=xxxx&otype=0&auth=xxxx&from=car_sms", // 通用h5页面跳转
			"ctrip://wireless/h5?path=train&page=index.html#bookingdetails&oid=xxxx&otype=0&auth=xxxx&from=car_sms", // 通用h5页面跳转

			"ctrip://wireless/train_inquire",
			"ctrip://wireless/train_list",
			"ctrip://wireless/train_list?c1=全部&c2=上海&c3=&c4=北京&c5=&c6=&c7=一等座",
			"ctrip://wireless/train_order?c1=1136900345",

			"ctrip://wireless/widget_pay_main?c1=123456&c2=0",

			// 门票
			"ctrip://wireless/ticket_inquire",
			"ctrip://wireless/ticket_list?c1=东方明珠",
			"ctrip://wireless/ticket_detail?c1=138822",

			// 团购
			"ctrip://wireless/hotel_groupon_inquire",
			"ctrip://wireless/hotel_groupon_list?c1=2",
			"ctrip://wireless/hotel_groupon_detail?c1=60907",
			"ctrip://wireless/groupon_hotelorder?c1=1097627",

			// 度假
			"ctrip://wireless/vacation_group_inquire",
			"ctrip://wireless/vacation_group_list?c1=2&c2=2&c3=上海&c4=三亚&c5=1",
			"ctrip://wireless/vacation_group_detail?c1=2&c2=51542&c3=2",

			"ctrip://wireless/hotel_inland_detailmap?c1=如家&c2=31.265655&c3=121.265623",

			"ctrip://wireless/hotel_inland_detailpicture?c1=422125&c2=20140425&c3=20140516",

			// 车
			"ctrip://wireless/car_home",
			// 理财
			"ctrip://wireless/wealth_home",
			"ctrip://wireless/topshop_home",
			// 周末游
			"ctrip://wireless/zhoumoyou_home",
			// 邮轮
			"ctrip://wireless/cruise_home",
			"ctrip://wireless/myctrip",
			// 语音助手
			"ctrip://wireless/voice",
			// 行程安排
			"ctrip://wireless/schedule",
			"ctrip://wireless/schedule?c1=3&c2=1136917412&c3=20140410070000&c4=12",
			"ctrip://wireless/widget_invoice_main" };

	/**
	 * History of addresses opened through goH5Container in this process, shown in the other mode;
	 * goH5Container adds entries without repeats, and a long press removes them.
	 */
	public static String[] nativeToH5 = new String[] {};

	/**
	 * Opens an address picked in history mode. CRN-style URLs are saved as the last tested URL and
	 * opened at once, without entering the history. Any other address is appended to nativeToH5 if
	 * it is new, then opened. Null or empty input does nothing.
	 */
	public void goH5Container(String h5Address) {

		if (StringUtil.emptyOrNull(h5Address))
			return;

		if (CtripURLUtil.isCRNURL(h5Address)) {
			CTKVStorage.getInstance().setString(h5SettingConfig, "kLastTestUrlKey", h5Address);
			AppConfigManager.getUrlHandler().openUrl(
					H5Setting.this, h5Address, "");
			return;
		}

		if ((h5Address.toLowerCase().startsWith("http://"))
				|| (h5Address.toLowerCase().startsWith("https://"))
				|| (h5Address.toLowerCase().startsWith("ctrip://"))) {
			CTKVStorage.getInstance().setString(h5SettingConfig, "kLastTestUrlKey", h5Address);
		} else if (h5Address.startsWith("/")) {
			CommonUtil.showToast("暂不支持");
		}

		if (!StringUtil.emptyOrNull(h5Address)) {
			List<String> addressList = new ArrayList<String>();
			addressList.addAll(Arrays.asList(nativeToH5));
			// indexOf compares with String.equals, so an exact repeat is not stored twice, though
			// it is still opened.
			if (addressList.indexOf(h5Address) == -1) {
				addressList.add(h5Address);
				nativeToH5 = addressList.toArray(new String[addressList.size()]);
				// The visible list is refreshed only while the history is on screen; in the other
				// mode the adapter keeps its fixed list.
				if (!h5ToNativeMode) {
					listAdapter.filterItems(nativeToH5);
				}
			}

			AppConfigManager.getUrlHandler().openUrl(H5Setting.this, h5Address, "");
		}
	}

	/**
	 * A stored 0 or 2 each picks a label; any other value, including the -1001 default when
	 * nothing is stored, leaves the button's current text unchanged.
	 */
	public final void updateEnvButtonText() {
		int f = CTKVStorage.getInstance().getInt(h5SettingConfig, kFATKey, -1001);
		if (f == 0) {
			// fat
			envButton.setText("当前FAT，点击切换UAT");
		} else if (f == 2) {
			// uat
			envButton.setText("当前UAT，点击切换FAT");
		}
	}

	/**
	 * Dispatches by view id for the five buttons registered in onCreate.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.test_h5) {
			String jsHandler = "Hybrid测试框架";
			String url = "http://hybrid-test.example/htest/qunit/m.html?disable_webview_cache_key=1";
			AppConfigManager.getUrlHandler().openH5Page(
					H5Setting.this, url, jsHandler);

		} else if (v.getId() == ViewIds.test_h5_to_native) {
			// Switching modes swaps the adapter's source; filterItems applies whatever is in the
			// filter box to the new list.
			h5ToNativeMode = true;
			listView.setVisibility(View.VISIBLE);
			listAdapter.filterItems(sCheeseStrings);
		} else if (v.getId() == ViewIds.test_native_to_h5) {
			h5ToNativeMode = false;
			listView.setVisibility(View.VISIBLE);
			listAdapter.filterItems(nativeToH5);
		} else if (v.getId() == ViewIds.load_h5) {
			// Whatever is in the path field, even empty text, is kept in the static field before
			// it is opened.
			EditText url = (EditText) findViewById(ViewIds.h5_path);
			currentH5Path = url.getText().toString();

			AppConfigManager.getUrlHandler().openUrl(
					H5Setting.this, currentH5Path, "");
		} else if (v.getId() == ViewIds.env_btn) {
			// fat
			int f = CTKVStorage.getInstance().getInt(h5SettingConfig, kFATKey, -1001);
			// Only 0 and 2 toggle; with nothing stored, no value is written and the label does not
			// change, so pressing the button has no effect.
			if (f == 0) {
				CTKVStorage.getInstance().setInt(h5SettingConfig, kFATKey, 2);
			} else if (f == 2) {
				CTKVStorage.getInstance().setInt(h5SettingConfig, kFATKey, 0);
			}
			updateEnvButtonText();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.common_acitvity_h5setting_layout);

		openLocalCheck = (CheckBox) findViewById(ViewIds.open_local);
		testH5Button = (Button) findViewById(ViewIds.test_h5);
		testH5ToNativeButton = (Button) findViewById(ViewIds.test_h5_to_native);
		envButton = (Button) findViewById(ViewIds.env_btn);
		// Must run after envButton is found, because updateEnvButtonText calls setText on it.
		updateEnvButtonText();
		loadH5Button = (Button) findViewById(ViewIds.load_h5);
		testNativeToH5Button = (Button) findViewById(ViewIds.test_native_to_h5);
		listView = (ListView) findViewById(ViewIds.list_h5_native);

		// Row taps branch on the mode at tap time: the fixed list opens native links, while the
		// history goes through goH5Container, which may append to it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (h5ToNativeMode) {
					// h5跳本地模式
					String h5Address = ((TextView) view).getText().toString();
					AppConfigManager.getUrlHandler().openNativeUrl(h5Address);
				} else {
					String h5Address = ((TextView) view).getText().toString();
					goH5Container(h5Address);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long press deletes the tapped address from the history only in history mode;
				// returning true consumes the press in both modes, so no item click follows it.
				if (!h5ToNativeMode) {
					String h5Address = ((TextView) view).getText().toString();
					List<String> addressList = new ArrayList<String>();
					addressList.addAll(Arrays.asList(nativeToH5));
					int index = addressList.indexOf(h5Address);
					if (index >= 0) {
						addressList.remove(index);
					}
					nativeToH5 = addressList.toArray(new String[0]);
					getListAdapter().filterItems(nativeToH5);
				}
				return true;
			}
		});

		// The fixed list is shown first, which matches h5ToNativeMode's initial value of true.
		listView.setVisibility(View.VISIBLE);
		listAdapter = new H5ListAdapter();
		listAdapter.filterItems(sCheeseStrings);
		listView.setAdapter(listAdapter);

		testH5Button.setOnClickListener(this);
		testH5ToNativeButton.setOnClickListener(this);
		testNativeToH5Button.setOnClickListener(this);
		loadH5Button.setOnClickListener(this);
		envButton.setOnClickListener(this);

		// 检测本地开关打开状态
		PackageUtil.kIs_Debug_Local = CTKVStorage.getInstance().getBoolean(h5SettingConfig,
				h5DebugLocal, PackageUtil.kIs_Debug_Local);
		// The stored switch value, which falls back to PackageUtil's current flag, sets the
		// checkbox; the listener is attached after this, so restoring the state does not run the
		// unzip again.
		if (PackageUtil.kIs_Debug_Local)
			openLocalCheck.setChecked(true);
		else
			openLocalCheck.setChecked(false);

		openLocalCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The global flag and the stored value change on every toggle, but the
						// unzip below runs only when the switch turns on.
						PackageUtil.kIs_Debug_Local = isChecked;
						CTKVStorage.getInstance().setBoolean(h5SettingConfig,
								h5DebugLocal, PackageUtil.kIs_Debug_Local);

						if (PackageUtil.kIs_Debug_Local) {
							// 初始化zip压缩包
							try {
								File file = new File(
										FileUtil.getExternalDirPath()
												+ File.separator
												+ "webapp.zip");
								// Nothing is unpacked unless webapp.zip exists in the external dir
								// path; the target directory is created first so that extraction
								// has somewhere to write.
								if (file.exists()) {
									// 创建对应的文件目录
									File descFile = new File(
											FileUtil.getExternalDir()
													+ File.separator);
									descFile.mkdirs();
									// A zip that fails to unpack stays for the next attempt;
									// unZipFile logs the error.
									if (FileUtil.unZipFile(file, descFile)) {
										file.delete();
									}
								}

							} catch (Exception e) {
								// A failure while unpacking is only printed; the flag saved above
								// stays on.
								e.printStackTrace();
							}
						}

					}
				});

		EditText url = (EditText) findViewById(ViewIds.h5_path);
		// The static path is shown when it is set; otherwise a hint lists the accepted address
		// forms.
		if (!StringUtil.emptyOrNull(currentH5Path))
			url.setText(currentH5Path);
		else
			url.setHint("http://,ctrip://,/car/index.html");

		// 输出webview回调信息
		LogUtil.e("H5Global.h5WebViewCallbackString=="
				+ UrlResultHolder.jsBridgeObject);

		addressFilterEdit = (EditText) findViewById(ViewIds.edit_address_filter);
		addressFilterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit re-filters the current source list, whichever mode supplied it.
				getListAdapter().filterItems(null);
			}
		}); 
	}

	public H5ListAdapter getListAdapter() {
		return listAdapter;
	}

	/**
	 * Read by H5ListAdapter.filterItems; returns null until onCreate assigns the field.
	 */
	public EditText getAddressFilter() {
		return addressFilterEdit;
	}

	public ListView getListView() {
		return listView;
	}

}
