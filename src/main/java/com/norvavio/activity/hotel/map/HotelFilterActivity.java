/*
 * Runs a three-column hotel filter screen: a left list of filter categories, a middle list of the
 * chosen category's options, and a right list of brands for one brand group. On creation it reads
 * earlier choices from the launching intent and gets the city's brand groups, from an
 * application-wide cache or a POST request. It then builds every category's options and maps the
 * earlier choices onto those objects. Column clicks go through toggleOption, which keeps the
 * choosen and selected flags of the shown objects in step with selectedFilters. Confirm returns
 * the non-empty selections in a result intent under the same extra key, and reset clears every
 * flag and selection.
 */
package com.norvavio.activity.hotel.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.norvavio.business.hotel.HotelFilterInfo;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.hotel.HotelStaticCategory;
import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.business.hotel.HotelStaticCitySubInfo;
import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.business.request.VolleyController;
import com.norvavio.business.response.hotel.RestCityBrandResponse;
import com.norvavio.business.response.hotel.RestHotelBrand;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.MetricUtil;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.WTNavigationBarNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.CityManager;
import unnamed.HotelStaticTypes;
import unnamed.ServerConfig;
import unnamed.StringUtil;

public class HotelFilterActivity extends Activity implements View.OnClickListener {
    /**
     * Maps a category type to the option objects currently chosen in it. onCreate fills it from
     * the intent or creates an empty LinkedHashMap. restoreSelections then swaps each saved entry
     * for the matching object in optionsMap.
     */
    private Map<Integer, List<HotelStaticInfoBase>> selectedFilters;
    /**
     * Maps a category type to the rows shown for it in the middle column. For the brand category
     * those rows are groups whose own lists feed the right column. Filled only by
     * applyBrandResponse and the option builders it calls.
     */
    private Map<Integer, List<HotelStaticInfoBase>> optionsMap;

    /**
     * Adapters for the left, middle and right columns. They are built with view types 1, 2 and 3,
     * which pick the row layout and binding in ViewHolder.
     */
    private FilterAdapter typeAdapter, infoAdapter, subAdapter;

    private LinearLayout loadingView;
    private ListView typeList, infoList, subList;

    /**
     * City id sent to the brand request when no hot city is known. onCreate overwrites it with the
     * hot city's id, or sets it to 0 when that city is a province.
     */
    private int defaultCityId = 58;
    /**
     * Holds the province id when the hot city is a province and stays 0 otherwise. It is passed as
     * the second argument of loadCityBrands.
     */
    private int cityId = 0;

    /**
     * Time of the last accepted button click on the elapsed-realtime clock, used by onClick to
     * drop clicks that come less than 500 ms apart.
     */
    private long lastClickTime = 0;

    /**
     * Turns one brand group from the response into a middle-column row whose own list is shown in
     * the right column. Returns null for a null or empty brand list, so applyBrandResponse leaves
     * that group out.
     */
    private HotelStaticCityInfo buildBrandCity(HotelStaticTypes.BrandGroup group, List<RestHotelBrand> brands) {
        HotelStaticCityInfo city = null;

        if (brands != null && brands.size() > 0) {
            city = new HotelStaticCityInfo();

            // The group value becomes the row id and the subType of every child. toggleOption,
            // restoreSelections and the click listeners match a brand to its group by comparing
            // these two numbers.
            city.setId(group.getValue());
            city.setName(group.getTitle());
            city.setType(HotelStaticTypes.Category.HotelBrand.getType());

            List<HotelStaticCitySubInfo> list = new ArrayList<HotelStaticCitySubInfo>();

            // All
            HotelStaticCitySubInfo all = new HotelStaticCitySubInfo();
            // Id -1 marks the group's catch-all entry and is always placed first. Choosing it in
            // toggleOption clears the chosen brands of this group only.
            all.setId(-1);
            all.setName("\u4e0d\u9650");
            all.setSubType(group.getValue());
            all.setType(HotelStaticTypes.Category.HotelBrand.getType());

            list.add(all);

            // Each brand keeps its server brand number as id, so brands restored from the intent
            // are found again by that id.
            for (RestHotelBrand brand : brands) {
                HotelStaticCitySubInfo info = new HotelStaticCitySubInfo();

                info.setId(brand.getBrand());
                info.setName(brand.getBrandCNName());
                info.setSubType(group.getValue());
                info.setType(HotelStaticTypes.Category.HotelBrand.getType());

                list.add(info);
            }

            city.setList(list);
        }

        return city;
    }

    /**
     * Looks up the row with the given id, marks it chosen and selected, and returns it. Returns
     * null when the list is null or empty or has no row with that id. The price range fill calls
     * it once per id.
     */
    private HotelStaticInfoBase selectCityInfo(int cityId, List<HotelStaticInfoBase> infoList) {
        HotelStaticInfoBase selectedInfo = null;

        if (infoList != null && infoList.size() != 0) {
            for (HotelStaticInfoBase base : infoList) {
                if (base instanceof HotelStaticCityInfo) {
                    HotelStaticCityInfo cityInfo = (HotelStaticCityInfo) base;
                    if (cityId == cityInfo.getId()) {
                        cityInfo.setChoosen(true);
                        cityInfo.setSelected(true);
                        selectedInfo = cityInfo;
                        break;
                    }
                }
            }
        }

        return selectedInfo;
    }

    /**
     * Clears the flags of every option in every category, recursing into brand groups through
     * clearSelectionsIn. The category rows in the left column are cleared separately by the
     * caller.
     */
    private void clearSelections() {
        for (Integer key : optionsMap.keySet()) {
            clearSelectionsIn(optionsMap.get(key));
        }
    }

    /**
     * 选中分类
     */
    private void selectCategory(int type) {
        // Marks the first category row of this type both selected, which gives it the highlighted
        // background, and choosen, which shows its check icon. Does nothing while the left column
        // is empty.
        if (typeAdapter.getItems() != null && typeAdapter.getItems().size() > 0) {
            for (int i = 0; i < typeAdapter.getItems().size(); i++) {
                HotelStaticCategory category = (HotelStaticCategory) typeAdapter.getItemAt(i);
                if (type == category.getType()) {
                    category.setSelected(true);
                    category.setChoosen(true);
                    break;
                }
            }
        }
    }

    /**
     * Works out which id to ask brands for and feeds the answer to applyBrandResponse, which
     * builds all filter options. For example, (0, 12) sends CityID 12 and (34, 0) sends 34. With
     * both arguments zero it returns without building any options.
     */
    private void loadCityBrands(int cityId, int provinceId) {
        if (cityId == 0 && provinceId == 0)
            return;

        try {
            JSONObject jsonBody = new JSONObject();
            JSONObject jsonData = new JSONObject();

            if (cityId != 0) {
                jsonData.put("CityID", cityId);
            } else if (provinceId != 0) {
                cityId = provinceId;
                jsonData.put("CityID", cityId);
            } else {
                cityId = 0;
            }

            jsonBody.put("data", jsonData);

            // A cached response for the resolved id is applied at once on the calling thread, with
            // no request. A miss sends the POST below and stores the parsed answer in the cache
            // under the same id.
            if (WingonApplication.cityBrandCache != null && WingonApplication.cityBrandCache.containsKey(cityId)) {
                applyBrandResponse(WingonApplication.cityBrandCache.get(cityId));
            } else {
                String url = ServerConfig.getBaseUrl() + "api/Hotel/BasicData/CityBrand";
                final long startTime = System.currentTimeMillis();
                // Copied into a final local because the listener needs the resolved id as its
                // cache key and cityId is reassigned above.
                final int requestCityId = cityId;

                JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url,
                        jsonBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Reports the call's timing from startTime with status 1 for a
                                // delivered response. The error listener reports status 0.
                                MetricUtil.pushMetricData("App_Service_Call", startTime, "type",
                                        "Hotel.cityBrand", "status", "1");

                                if (response != null) {
                                    try {
                                        JSONObject data = response.getJSONObject("data");
                                        if (data != null) {
                                            RestCityBrandResponse cityBrandResponse = JsonHelper.fromJson(
                                                    data.toString(), RestCityBrandResponse.class);

                                            // The parsed response is cached before it is applied,
                                            // so a later screen for the same id skips the network.
                                            WingonApplication.cityBrandCache.put(requestCityId, cityBrandResponse);
                                            applyBrandResponse(cityBrandResponse);
                                        }
                                    } catch (Exception e) {
                                        // A missing or unparseable data object still builds the
                                        // non-brand categories, because applyBrandResponse(null)
                                        // skips only the brand step.
                                        loadingView.setVisibility(View.GONE);
                                        applyBrandResponse(null);
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                MetricUtil.pushMetricData("App_Service_Call", startTime, "type",
                                        "Hotel.cityBrand", "status", "0");

                                loadingView.setVisibility(View.GONE);
                                applyBrandResponse(null);
                            }
                        });

                // Times out after 5 seconds, with no retries and a backoff multiplier of 1.
                request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
                VolleyController.getInstance().getRequestQueue().add(request);
            }
        } catch (Exception e) {
            // Any exception while building the body or queueing the request falls back to the
            // options without brands.
            loadingView.setVisibility(View.GONE);
            applyBrandResponse(null);
        }
    }

    /**
     * Applies one click on an option and keeps three things in step: the option's flags, its
     * category's list in selectedFilters, and the check icon of the category row. Customer
     * evaluation is single choice and price holds a contiguous range. Other plain options and
     * brand entries are multiple choice, brands per group. Branches that change state end with
     * notifyAdapters.
     */
    private void toggleOption(HotelStaticInfoBase info) {
        if (info == null)
            return;

        // Evaluation is single choice: every evaluation option is cleared before the clicked one
        // is marked, so at most one stays highlighted.
        if (HotelStaticTypes.Category.CustomerEvaluation.getType() ==
                info.getType()) {
            clearSelectionsIn(
                    optionsMap.get(HotelStaticTypes.Category.CustomerEvaluation.getType()));

            info.setSelected(true);
            info.setChoosen(true);

            List<HotelStaticInfoBase> infoList =
                    selectedFilters.get(HotelStaticTypes.Category.CustomerEvaluation);
            if (infoList != null) {
                infoList.clear();
            } else {
                infoList = new ArrayList<HotelStaticInfoBase>();
                infoList.add(info);
            }

            selectedFilters.put(HotelStaticTypes.Category.CustomerEvaluation.getType(), infoList);

            // Id -1 is the catch-all evaluation option: it empties the list and removes the
            // category's check icon. Any other option checks the category row.
            if (info instanceof HotelStaticCityInfo) {
                if (((HotelStaticCityInfo) info).getId() == -1) {
                    infoList.clear();
                    deselectCategory(info.getType());
                } else {
                    selectCategory(info.getType());
                }
            }
        } else if (info instanceof HotelStaticCityInfo) {
            HotelStaticCityInfo cityInfo = (HotelStaticCityInfo) info;

            // Choosing the catch-all entry of a multiple-choice category unmarks every chosen
            // option in it, empties its list and removes the category check. Only then is the
            // catch-all entry itself marked.
            if (cityInfo.getId() == -1) {
                // 1. 清除所有的选择
                List<HotelStaticInfoBase> infoList = selectedFilters.get(cityInfo.getType());
                if (infoList != null) {
                    for (HotelStaticInfoBase baseInfo : infoList) {
                        baseInfo.setChoosen(false);
                        baseInfo.setSelected(false);
                    }

                    infoList.clear();
                    deselectCategory(cityInfo.getType());
                }

                // 2. 选之不限
                info.setChoosen(true);
                info.setSelected(true);
                notifyAdapters();
                return;
            }

            // A click on an already chosen option deselects it. For price, only the lowest or
            // highest id of the range can be removed, so the range stays contiguous.
            if (info.getChoosen()) {
                if (HotelStaticTypes.Category.Price.getType() != info.getType()) {
                    // 取消选择
                    info.setSelected(false);
                    info.setChoosen(false);

                    List<HotelStaticInfoBase> infoList = selectedFilters.get(info.getType());
                    if (infoList != null && infoList.size() > 0) {
                        infoList.remove(info);
                        if (infoList.size() == 0) {
                            // 取消分类的选中标记
                            deselectCategory(info.getType());
                        }
                    }
                } else {
                    // This local cityId shadows the field. Range example: chosen ids 2, 3, 4 and 5
                    // sort to [2, 3, 4, 5]. Clicking 3 changes nothing; clicking 5 leaves 2, 3 and
                    // 4. When the last id is removed, the category check icon goes too.
                    int cityId = cityInfo.getId();

                    // 取消选择 (只能从区间两端取消)
                    List<HotelStaticInfoBase> infoList = selectedFilters.get(info.getType());
                    if (infoList != null && infoList.size() > 0) {
                        List<Integer> cityIds = new ArrayList<Integer>();
                        for (HotelStaticInfoBase base : infoList) {
                            if (base instanceof HotelStaticCityInfo) {
                                HotelStaticCityInfo staticCityInfo = (HotelStaticCityInfo) base;
                                cityIds.add(staticCityInfo.getId());
                            }
                        }

                        if (cityIds.size() > 0) {
                            Collections.sort(cityIds);

                            if (cityId == cityIds.get(0) || cityId == cityIds.get(cityIds.size() - 1)) {
                                info.setSelected(false);
                                info.setChoosen(false);
                                infoList.remove(info);

                                if (infoList.size() == 0) {
                                    // 取消分类的选中标记
                                    deselectCategory(info.getType());
                                }
                            }
                        }
                    }
                }
            } else {
                // 选中
                if (HotelStaticTypes.Category.Price.getType() != info.getType()) {
                    // Adds the option to its category's list, creating and storing the list on
                    // first use. It then unmarks the category's catch-all entry and checks the
                    // category row.
                    info.setSelected(true);
                    info.setChoosen(true);

                    List<HotelStaticInfoBase> infoList = selectedFilters.get(info.getType());
                    if (infoList == null) {
                        infoList = new ArrayList<HotelStaticInfoBase>();
                        selectedFilters.put(info.getType(), infoList);
                    }

                    infoList.add(info);
                    // 取消不限
                    clearUnlimitedOption(optionsMap.get(info.getType()));
                    // 选中分类
                    selectCategory(info.getType());
                } else {
                    // Range fill example: with 2 chosen, clicking 5 gives [2, 5]. The list is then
                    // rebuilt by looking up every integer id from 2 to 5 among the price options,
                    // which also marks 3 and 4 as chosen. Clicking an id already in the list
                    // leaves it unchanged.
                    int cityId = cityInfo.getId();

                    // 填充选择区间
                    List<HotelStaticInfoBase> infoList = selectedFilters.get(info.getType());
                    if (infoList == null) {
                        infoList = new ArrayList<HotelStaticInfoBase>();
                    }

                    if (infoList.size() == 0) {
                        info.setSelected(true);
                        info.setChoosen(true);
                        infoList.add(info);
                    } else {
                        List<Integer> cityIds = new ArrayList<Integer>();
                        for (HotelStaticInfoBase base : infoList) {
                            if (base instanceof HotelStaticCityInfo) {
                                HotelStaticCityInfo staticCityInfo = (HotelStaticCityInfo) base;
                                cityIds.add(staticCityInfo.getId());
                            }
                        }

                        if (!cityIds.contains(cityId)) {
                            cityIds.add(cityId);
                            Collections.sort(cityIds);

                            // 循环选择
                            infoList.clear();
                            List<HotelStaticInfoBase> totalInfoList = optionsMap.get(HotelStaticTypes.Category.Price.getType());

                            for (int i = cityIds.get(0); i <= cityIds.get(cityIds.size() - 1); i++) {
                                HotelStaticInfoBase theInfo = selectCityInfo(i, totalInfoList);
                                infoList.add(theInfo);
                            }
                        }
                    }

                    // Stored here rather than on creation, because the price list may have been
                    // made fresh above. Then the catch-all price option is unmarked and the
                    // category row is checked.
                    selectedFilters.put(info.getType(), infoList);
                    clearUnlimitedOption(optionsMap.get(info.getType()));
                    selectCategory(info.getType());
                }
            }
        } else if (info instanceof HotelStaticCitySubInfo) {
            HotelStaticCitySubInfo subInfo = (HotelStaticCitySubInfo) info;
            // subType is the id of the brand group this entry belongs to, set in buildBrandCity.
            int subType = subInfo.getSubType();

            // The group's catch-all entry removes only brands of the same group, so choices in
            // other groups survive. The brand category loses its check icon only when no brand
            // remains in any group.
            if (subInfo.getId() == -1) {
                // 品牌不限
                List<HotelStaticInfoBase> infoList = selectedFilters.get(subInfo.getType());
                if (infoList != null) {
                    List<HotelStaticInfoBase> needRemoveList = new ArrayList<HotelStaticInfoBase>();

                    for (HotelStaticInfoBase subBase : infoList) {
                        if (subBase instanceof HotelStaticCitySubInfo) {
                            HotelStaticCitySubInfo staticSubInfo = (HotelStaticCitySubInfo) subBase;
                            if (subType == staticSubInfo.getSubType()) {
                                staticSubInfo.setChoosen(false);
                                staticSubInfo.setSelected(false);
                                needRemoveList.add(staticSubInfo);
                            }
                        }
                    }

                    // Matches are collected first and removed after the loop, because removing
                    // from the list while iterating it would throw
                    // ConcurrentModificationException.
                    infoList.removeAll(needRemoveList);
                    if (infoList.size() == 0) {
                        deselectCategory(subInfo.getType());
                    }
                }

                info.setChoosen(true);
                info.setSelected(true);

                notifyAdapters();
                return;
            }

            if (info.getChoosen()) {
                // 取消选择
                info.setSelected(false);
                info.setChoosen(false);

                // Removing the last chosen brand across all groups removes the brand category's
                // check icon.
                List<HotelStaticInfoBase> infoList = selectedFilters.get(info.getType());
                if (infoList != null && infoList.size() > 0) {
                    infoList.remove(info);
                    if (infoList.size() == 0) {
                        // 取消分类的选中标记
                        deselectCategory(info.getType());
                    }
                }
            } else {
                // 选中
                info.setSelected(true);
                info.setChoosen(true);

                List<HotelStaticInfoBase> infoList = selectedFilters.get(info.getType());
                if (infoList == null) {
                    infoList = new ArrayList<HotelStaticInfoBase>();
                    selectedFilters.put(info.getType(), infoList);
                }

                infoList.add(info);

                // Finds the clicked brand's group among the brand rows by matching the group id to
                // subType, then unmarks that group's catch-all entry.
                List<HotelStaticInfoBase> totalList =
                        optionsMap.get(info.getType());
                for (HotelStaticInfoBase base : totalList) {
                    if (base instanceof HotelStaticCityInfo) {
                        HotelStaticCityInfo cityInfo = (HotelStaticCityInfo) base;
                        if (cityInfo.getId() == subType) {
                            // 取消不限
                            clearUnlimitedSub(cityInfo.getList());
                        }
                    }
                }

                // 选中分类
                selectCategory(info.getType());
            }

        }

        notifyAdapters();
    }

    /**
     * Builds all option data once the brand lookup ends, whether it succeeded or not. The order of
     * the calls below sets the left column order: brands (only with a response), pay type,
     * facility, customer evaluation, price. restoreSelections must run after every builder, since
     * it maps saved choices onto the objects they create.
     */
    private void applyBrandResponse(RestCityBrandResponse cityBrandResponse) {
        loadingView.setVisibility(View.GONE);

        // Without a response neither the brand category row nor its optionsMap entry exists.
        if (cityBrandResponse != null) {
            // 1. 先添加Brand
            typeAdapter.addItem(new HotelStaticCategory(HotelStaticTypes.Category.HotelBrand.getTitle(),
                    HotelStaticTypes.Category.HotelBrand.getType()));

            // 2. Brand 组
            List<HotelStaticInfoBase> hotelBrandList = new ArrayList<HotelStaticInfoBase>();

            // Group rows are added in the order chain, high chain, other. A group without brands
            // is left out, so the brand category can hold fewer than three rows.
            HotelStaticCityInfo city = buildBrandCity(HotelStaticTypes.BrandGroup.ChainBrand,
                    cityBrandResponse.getChainBrands());
            if (city != null) {
                hotelBrandList.add(city);
            }

            city = buildBrandCity(HotelStaticTypes.BrandGroup.HighChainBrand,
                    cityBrandResponse.getHighChainBrands());
            if (city != null) {
                hotelBrandList.add(city);
            }

            city = buildBrandCity(HotelStaticTypes.BrandGroup.OtherBrands,
                    cityBrandResponse.getOtherBrands());
            if (city != null) {
                hotelBrandList.add(city);
            }

            optionsMap.put(HotelStaticTypes.Category.HotelBrand.getType(), hotelBrandList);
        }

        // 3. 支付方式
        buildPayTypeOptions();

        // 4. 酒店设施
        buildFacilityOptions();

        // 5. 顾客评价
        buildEvaluationOptions();

        // 6. 价格
        buildPriceOptions();

        // 7. 已经选择的
        restoreSelections();

        // 8. 更新数据
        typeAdapter.notifyDataSetChanged();
        infoAdapter.notifyDataSetChanged();
        subAdapter.notifyDataSetChanged();
    }

    /**
     * Resets flags on a raw list of mixed rows: categories, brand groups with a recursive pass
     * over their brand lists, and plain options. HotelStaticCityInfo is tested before
     * HotelStaticInfoBase so that groups take the recursive branch. A null list is ignored.
     */
    private void clearSelectionsIn(List list) {
        if (list != null) {
            for (Object item : list) {
                if (item instanceof HotelStaticCategory) {
                    HotelStaticCategory hotelStaticCategory = (HotelStaticCategory) item;
                    hotelStaticCategory.setSelected(false);
                    hotelStaticCategory.setChoosen(false);
                } else if (item instanceof HotelStaticCityInfo) {
                    HotelStaticCityInfo cityInfo = (HotelStaticCityInfo) item;
                    cityInfo.setSelected(false);
                    cityInfo.setChoosen(false);
                    clearSelectionsIn(cityInfo.getList());
                } else if (item instanceof HotelStaticInfoBase) {
                    HotelStaticInfoBase infoBase = (HotelStaticInfoBase) item;
                    infoBase.setSelected(false);
                    infoBase.setChoosen(false);
                }
            }
        }
    }

    /**
     * Adds the pay type category row, plus one option per PayType constant in enum order, to
     * optionsMap.
     */
    private void buildPayTypeOptions() {
        typeAdapter.addItem(new HotelStaticCategory(HotelStaticTypes.Category.PayType.getTitle(),
                HotelStaticTypes.Category.PayType.getType()));

        List<HotelStaticInfoBase> payTypeList = new ArrayList<HotelStaticInfoBase>();

        for (HotelStaticTypes.PayType payType : HotelStaticTypes.PayType.values()) {
            payTypeList.add(ServerConfig.createOption(
                    payType.getValue(), payType.getValue(),
                    payType.getTitle(), null, HotelStaticTypes.Category.PayType.getType()));
        }

        optionsMap.put(HotelStaticTypes.Category.PayType.getType(), payTypeList);
    }

    /**
     * Removes the check icon from the first category row of this type but sets it selected, so it
     * stays the highlighted row. Called when a category's last choice goes.
     */
    private void deselectCategory(int type) {
        if (typeAdapter.getItems() != null && typeAdapter.getItems().size() > 0) {
            for (int i = 0; i < typeAdapter.getItems().size(); i++) {
                HotelStaticCategory category = (HotelStaticCategory) typeAdapter.getItemAt(i);
                if (type == category.getType()) {
                    category.setChoosen(false);
                    category.setSelected(true);
                    break;
                }
            }
        }
    }

    /**
     * Unmarks the first entry with id -1 in an option list, whether it is a plain option or a
     * brand entry, so choosing a real option clears the catch-all mark. Null or empty lists are
     * skipped.
     */
    private void clearUnlimitedOption(List<HotelStaticInfoBase> list) {
        if (list == null || list.size() == 0)
            return;

        for (HotelStaticInfoBase base : list) {
            if (base instanceof HotelStaticCityInfo) {
                HotelStaticCityInfo cityInfo = (HotelStaticCityInfo) base;
                if (cityInfo.getId() == -1) {
                    cityInfo.setChoosen(false);
                    cityInfo.setSelected(false);
                    break;
                }
            } else if (base instanceof HotelStaticCitySubInfo) {
                HotelStaticCitySubInfo cityInfo = (HotelStaticCitySubInfo) base;
                if (cityInfo.getId() == -1) {
                    cityInfo.setChoosen(false);
                    cityInfo.setSelected(false);
                    break;
                }
            }
        }
    }

    /**
     * Adds the facility category row and one option per Facility constant, in enum order.
     */
    private void buildFacilityOptions() {
        typeAdapter.addItem(new HotelStaticCategory(HotelStaticTypes.Category.FacilityService.getTitle(),
                HotelStaticTypes.Category.FacilityService.getType()));

        List<HotelStaticInfoBase> facilityList = new ArrayList<HotelStaticInfoBase>();

        for (HotelStaticTypes.Facility facility : HotelStaticTypes.Facility.values()) {
            facilityList.add(ServerConfig.createOption(facility.getValue(),
                    facility.getValue(), facility.getTitle(),
                    null, HotelStaticTypes.Category.FacilityService.getType()));
        }

        optionsMap.put(HotelStaticTypes.Category.FacilityService.getType(), facilityList);
    }

    /**
     * Sets only the check icon on the first category row of this type and leaves its highlight
     * alone. restoreSelections calls it for each category that has saved choices.
     */
    private void markCategoryChosen(int type) {
        if (typeAdapter.getItems() != null && typeAdapter.getItems().size() > 0) {
            for (int i = 0; i < typeAdapter.getItems().size(); i++) {
                HotelStaticCategory category = (HotelStaticCategory) typeAdapter.getItemAt(i);
                if (type == category.getType()) {
                    category.setChoosen(true);
                    break;
                }
            }
        }
    }

    /**
     * Works like clearUnlimitedOption, but on one brand group's entry list.
     */
    private void clearUnlimitedSub(List<HotelStaticCitySubInfo> infoList) {
        if (infoList == null || infoList.size() == 0)
            return;

        for (HotelStaticCitySubInfo subInfo : infoList) {
            if (subInfo.getId() == -1) {
                subInfo.setChoosen(false);
                subInfo.setSelected(false);
                break;
            }
        }
    }

    /**
     * Adds the customer evaluation category row and one option per Evaluation constant. Unlike the
     * other builders, it passes the constant's title and subtitle to createOption.
     */
    private void buildEvaluationOptions() {
        typeAdapter.addItem(new HotelStaticCategory(
                HotelStaticTypes.Category.CustomerEvaluation.getTitle(),
                HotelStaticTypes.Category.CustomerEvaluation.getType()));

        List<HotelStaticInfoBase> evaluationList = new ArrayList<HotelStaticInfoBase>();

        for (HotelStaticTypes.Evaluation evaluation : HotelStaticTypes.Evaluation.values()) {
            evaluationList.add(ServerConfig.createOption(
                    evaluation.getValue(), evaluation.getTitle(),
                    evaluation.getSubtitle(), null,
                    HotelStaticTypes.Category.CustomerEvaluation.getType()));
        }

        optionsMap.put(HotelStaticTypes.Category.CustomerEvaluation.getType(), evaluationList);
    }

    /**
     * Adds the price category row and one option per PriceRange constant. The range logic in
     * toggleOption walks these options by id.
     */
    private void buildPriceOptions() {
        typeAdapter.addItem(new HotelStaticCategory(HotelStaticTypes.Category.Price.getTitle(),
                HotelStaticTypes.Category.Price.getType()));

        List<HotelStaticInfoBase> priceList = new ArrayList<HotelStaticInfoBase>();
        for (HotelStaticTypes.PriceRange priceRange : HotelStaticTypes.PriceRange.values()) {
            priceList.add(ServerConfig.createOption(
                    priceRange.getValue(), priceRange.getValue(),
                    priceRange.getTitle(), null,
                    HotelStaticTypes.Category.Price.getType()));
        }

        optionsMap.put(HotelStaticTypes.Category.Price.getType(), priceList);
    }

    /**
     * Maps the choices that came in through the intent onto the option objects just built. It also
     * checks the categories that have choices and decides what the middle and right columns show
     * first.
     */
    private void restoreSelections() {
        boolean typeSelected = false;

        if (selectedFilters != null && selectedFilters.size() > 0) {
            // Each category with a non-empty saved list gets its check icon, even if none of its
            // choices match an option below.
            for (int type : selectedFilters.keySet()) {
                List<HotelStaticInfoBase> infoList = selectedFilters.get(type);
                if (infoList != null && infoList.size() > 0) {
                    markCategoryChosen(type);
                }
            }

            // Categories are walked in enum order, so the first enum category with a matching
            // choice is the one opened in the middle column.
            for (HotelStaticTypes.Category category : HotelStaticTypes.Category.values()) {
                if (selectedFilters.containsKey(category.getType())) {
                    List<HotelStaticInfoBase> optionList =
                            optionsMap.get(category.getType());
                    List<HotelStaticInfoBase> infoList = selectedFilters.get(category.getType());

                    // A category whose options were not built (the brand request failed) keeps its
                    // saved choices untouched.
                    if (infoList != null && infoList.size() > 0 && optionList != null) {
                        // The saved list is rebuilt from the matching shown objects, so later
                        // clicks in toggleOption add and remove the same instances the adapters
                        // display. A saved choice with no matching option does not carry over.
                        List<HotelStaticInfoBase> restoreList = new ArrayList<HotelStaticInfoBase>();

                        for (HotelStaticInfoBase info : infoList) {
                            if (info instanceof HotelStaticCityInfo) {
                                HotelStaticCityInfo cityInfo = (HotelStaticCityInfo) info;

                                for (HotelStaticInfoBase base : optionList) {
                                    if (base instanceof HotelStaticCityInfo) {
                                        HotelStaticCityInfo subCityInfo = (HotelStaticCityInfo) base;
                                        if (cityInfo.getId() == subCityInfo.getId()) {
                                            subCityInfo.setChoosen(true);
                                            subCityInfo.setSelected(true);
                                            restoreList.add(subCityInfo);

                                            if (!typeSelected) {
                                                typeSelected = true;
                                                selectCategory(category.getType());

                                                // this.infoList is the middle ListView; the local
                                                // infoList in this method is the saved selection
                                                // list.
                                                this.infoList.setVisibility(View.VISIBLE);
                                                infoAdapter.clearItems();
                                                infoAdapter.addItems(optionList);
                                            }
                                        }
                                    }
                                }
                            } else if (info instanceof HotelStaticCitySubInfo) {
                                // A brand entry is matched in two steps: first its group by
                                // subType, then the entry by id inside that group's list. The
                                // group gets a check icon, and the first match also opens that
                                // group's brands in the right column.
                                HotelStaticCitySubInfo subInfo = (HotelStaticCitySubInfo) info;

                                for (HotelStaticInfoBase base : optionList) {
                                    if (base instanceof HotelStaticCityInfo) {
                                        HotelStaticCityInfo subCityInfo = (HotelStaticCityInfo) base;
                                        if (subInfo.getSubType() == subCityInfo.getId()) {
                                            subCityInfo.setChoosen(true);

                                            List<HotelStaticCitySubInfo> subInfoList = subCityInfo.getList();
                                            if (subInfoList != null && subInfoList.size() > 0) {
                                                for (HotelStaticCitySubInfo staticSubInfo : subInfoList) {
                                                    if (staticSubInfo.getId() == subInfo.getId()) {
                                                        staticSubInfo.setChoosen(true);
                                                        staticSubInfo.setSelected(true);
                                                        restoreList.add(staticSubInfo);

                                                        if (!typeSelected) {
                                                            typeSelected = true;
                                                            subCityInfo.setSelected(true);
                                                            selectCategory(category.getType());

                                                            this.infoList.setVisibility(View.VISIBLE);
                                                            infoAdapter.clearItems();
                                                            infoAdapter.addItems(optionList);
                                                            subList.setVisibility(View.VISIBLE);
                                                            subAdapter.clearItems();
                                                            subAdapter.addItems(subInfoList);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Update the list
                        infoList.clear();
                        infoList.addAll(restoreList);
                    }
                }
            }
        }

        // With no restored match, the first category row is highlighted and its options are shown,
        // so the screen opens on the first category.
        if (!typeSelected) {
            List<HotelStaticInfoBase> types = typeAdapter.getItems();
            if (types != null && types.size() > 0) {
                HotelStaticCategory category = (HotelStaticCategory) types.get(0);
                category.setSelected(true);

                infoAdapter.clearItems();
                infoAdapter.addItems(optionsMap.get(category.getType()));
            }
        }

        notifyAdapters();
    }

    /**
     * Drops categories whose lists are null or empty. It loops over the Category values rather
     * than the map's key set, so removing keys during the loop is allowed.
     */
    private void removeEmptyFilters() {
        for (HotelStaticTypes.Category category : HotelStaticTypes.Category.values()) {
            if (selectedFilters != null && selectedFilters.containsKey(category.getType())) {
                List<HotelStaticInfoBase> list = selectedFilters.get(category.getType());
                if (list == null || list.size() == 0) {
                    selectedFilters.remove(category.getType());
                }
            }
        }
    }

    /**
     * Returns the selections in a HotelFilterInfo under K_KeySelectedFilterObject, the same extra
     * onCreate reads, so the caller can pass it back to reopen the screen with them. RESULT_OK
     * marks a confirmed choice.
     */
    private void confirmFilters() {
        Intent data = new Intent();

        // Remove empty filters
        removeEmptyFilters();

        HotelFilterInfo hotelFilterInfo = new HotelFilterInfo();
        hotelFilterInfo.setLastFilters(selectedFilters);
        data.putExtra("K_KeySelectedFilterObject", hotelFilterInfo);

        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(0, R.anim.out_to_bottom);
    }

    /**
     * Redraws all three columns. It is needed after flag changes, because rows read the choosen
     * and selected flags only when they are bound.
     */
    private void notifyAdapters() {
        typeAdapter.notifyDataSetChanged();
        infoAdapter.notifyDataSetChanged();
        subAdapter.notifyDataSetChanged();
    }

    private void setupListeners() {
        // 左侧
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 清空所有的值
                infoAdapter.clearItems();
                subAdapter.clearItems();
                subList.setVisibility(View.GONE);

                if (typeAdapter.getItems() != null && typeAdapter.getItems().size() > 0) {
                    // 只选中点击的分类
                    for (int i = 0; i < typeAdapter.getItems().size(); i++) {
                        HotelStaticInfoBase typeItem = typeAdapter.getItemAt(i);
                        if (i == position) {
                            typeItem.setSelected(true);
                        } else {
                            typeItem.setSelected(false);
                        }
                    }
                }

                // 更新内容区域
                HotelStaticCategory category = (HotelStaticCategory) typeAdapter.getItemAt(position);
                // clearItems drops the adapter's list, so addItems starts a new list that holds
                // the same option objects as optionsMap; a flag change on an object shows in both.
                if (category != null && optionsMap.containsKey(category.getType())) {
                    infoAdapter.clearItems();

                    List<HotelStaticInfoBase> staticInfoList =
                            optionsMap.get(category.getType());
                    infoAdapter.addItems(staticInfoList);

                    // 已经选择的
                    List<HotelStaticInfoBase> list = selectedFilters.get(category.getType());
                    if (list != null && list.size() > 0) {

                        // Every brand group's flags are reset first, so after the loop below only
                        // groups that hold a chosen brand end up checked.
                        for (HotelStaticInfoBase base : staticInfoList) {
                            if (base instanceof HotelStaticCityInfo) {
                                HotelStaticCityInfo cityInfo = (HotelStaticCityInfo) base;
                                if (cityInfo.getType() == HotelStaticTypes.Category.HotelBrand.getType()) {
                                    cityInfo.setChoosen(false);
                                    cityInfo.setSelected(false);
                                }
                            }
                        }

                        boolean selected = false;

                        for (HotelStaticInfoBase info : list) {
                            if (info instanceof HotelStaticCitySubInfo) {
                                HotelStaticCitySubInfo subInfo = (HotelStaticCitySubInfo) info;

                                for (HotelStaticInfoBase base : staticInfoList) {
                                    if (base instanceof HotelStaticCityInfo) {
                                        HotelStaticCityInfo subCityInfo = (HotelStaticCityInfo) base;
                                        if (subInfo.getSubType() == subCityInfo.getId()) {
                                            subCityInfo.setChoosen(true);

                                            List<HotelStaticCitySubInfo> subInfoList = subCityInfo.getList();
                                            if (subInfoList != null && subInfoList.size() > 0) {
                                                for (HotelStaticCitySubInfo staticSubInfo : subInfoList) {
                                                    if (staticSubInfo.getId() == subInfo.getId()) {
                                                        staticSubInfo.setChoosen(true);
                                                        staticSubInfo.setSelected(true);

                                                        if (!selected) {
                                                            selected = true;
                                                            subCityInfo.setSelected(true);
                                                            selectCategory(category.getType());

                                                            infoList.setVisibility(View.VISIBLE);
                                                            infoAdapter.clearItems();
                                                            infoAdapter.addItems(staticInfoList);
                                                            subList.setVisibility(View.VISIBLE);
                                                            subAdapter.clearItems();
                                                            subAdapter.addItems(subInfoList);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                notifyAdapters();
            }
        });

        // 中间
        infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                HotelStaticInfoBase infoItem = infoAdapter.getItemAt(position);
                if (infoItem instanceof HotelStaticCityInfo) {
                    HotelStaticCityInfo info = (HotelStaticCityInfo) infoItem;
                    if (info == null)
                        return;

                    List<HotelStaticCitySubInfo> list = info.getList();
                    if (info.getType() == HotelStaticTypes.Category.HotelBrand.getType() &&
                            list != null && list.size() > 0) {
                        subList.setVisibility(View.VISIBLE);
                        subAdapter.clearItems();
                        List<HotelStaticInfoBase> baseList = new ArrayList<HotelStaticInfoBase>(list);
                        subAdapter.addItems(baseList);

                        // 选中点击的品牌组, 其余组按已选品牌标记
                        if (infoAdapter.getItems() != null && infoAdapter.getItems().size() > 0) {
                            // The clicked group is highlighted and checked. Every other group
                            // loses both flags and gets its check back only if some chosen brand's
                            // subType equals its id.
                            for (int i = 0; i < infoAdapter.getItems().size(); i++) {
                                HotelStaticInfoBase subInfo = infoAdapter.getItemAt(i);
                                if (i == position) {
                                    subInfo.setSelected(true);
                                    subInfo.setChoosen(true);
                                } else {
                                    subInfo.setSelected(false);
                                    subInfo.setChoosen(false);

                                    List<HotelStaticInfoBase> selectedOptions = selectedFilters.get(info.getType());
                                    if (selectedOptions != null && selectedOptions.size() > 0) {
                                        for (HotelStaticInfoBase base : selectedOptions) {
                                            if (base instanceof HotelStaticCitySubInfo) {
                                                if (subInfo instanceof HotelStaticCityInfo) {
                                                    HotelStaticCitySubInfo subCityInfo = (HotelStaticCitySubInfo) base;
                                                    if (subCityInfo.getSubType() == ((HotelStaticCityInfo) subInfo).getId()) {
                                                        subInfo.setChoosen(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // 更新数据
                        subAdapter.notifyDataSetChanged();
                        infoAdapter.notifyDataSetChanged();
                    } else {
                        subList.setVisibility(View.GONE);
                        toggleOption(info);
                    }
                }
            }
        });

        // 右侧
        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotelStaticCitySubInfo subInfo = (HotelStaticCitySubInfo) subAdapter.getItemAt(position);
                toggleOption(subInfo);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that arrives less than 500 ms after the last accepted one.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            // Reset clears the category rows, then every option and brand entry, then the
            // selection map. The caller only sees this if confirm is pressed afterwards.
            case R.id.tv_hotel_reset:
                clearSelectionsIn(typeAdapter.getItems());
                clearSelections();

                selectedFilters.clear();

                typeAdapter.notifyDataSetChanged();
                infoAdapter.notifyDataSetChanged();
                subAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_hotel_confirm:
                confirmFilters();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Earlier selections are read before any option exists; restoreSelections attaches them to
        // the options after the brand load.
        Intent intent = getIntent();

        if (intent != null) {
            HotelFilterInfo filterInfo = (HotelFilterInfo)
                    intent.getSerializableExtra("K_KeySelectedFilterObject");

            if (filterInfo != null) {
                selectedFilters = filterInfo.getLastFilters();
            }
        }

        setContentView(R.layout.activity_hotel_filter);

        WTNavigationBarNew navigationBar =
                (WTNavigationBarNew) findViewById(R.id.hotel_filter_navigation);
        TextView titleView = new TextView(this);
        titleView.setTextColor(getResources().getColor(R.color.common_text_222222));
        titleView.setTextSize(getResources().getInteger(R.integer.title_font_size));
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(R.string.hotel_list_map_filter_text);
        navigationBar.setTitleView(titleView);
        WTNavigationBarNew.BarButton button = WTNavigationBarNew.BarButton.fromIcon(R.drawable.selector_icon_back_new);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves without calling setResult, so the caller receives
                // Activity.RESULT_CANCELED with no data.
                HotelFilterActivity.this.onBackPressed();
                overridePendingTransition(0, R.anim.out_to_bottom);
            }
        });

        navigationBar.addButton(button);

        // init data
        optionsMap = new HashMap<Integer, List<HotelStaticInfoBase>>();

        // selectedFilters
        if (selectedFilters == null) {
            // Created only when the intent carried no selections; a map passed in is kept and
            // changed in place.
            selectedFilters = new LinkedHashMap<Integer, List<HotelStaticInfoBase>>();
        }

        // 完成
        ((TextView) findViewById(R.id.tv_hotel_confirm)).setOnClickListener(this);

        // 重置
        ((TextView) findViewById(R.id.tv_hotel_reset)).setOnClickListener(this);

        // 内容
        LinearLayout infoView = (LinearLayout) findViewById(R.id.ll_static);

        // 加载
        loadingView = (LinearLayout) findViewById(R.id.ll_loading);

        // 分类
        typeList = (ListView) findViewById(R.id.lv_static_type);

        // 中间
        infoList = (ListView) findViewById(R.id.lv_static_info);

        // 右侧
        subList = (ListView) findViewById(R.id.lv_static_sub);

        // The hot city decides which id the brand request uses; see the fields defaultCityId and
        // cityId.
        HotelHotCityInfo defaultCity = CityManager.getInstance().getHotCity();

        // 显示加载
        loadingView.setVisibility(View.VISIBLE);

        // Init adapters: 1 分类, 2 内容, 3 子项
        typeAdapter = new FilterAdapter(this, 1, null);
        infoAdapter = new FilterAdapter(this, 2, null);
        subAdapter = new FilterAdapter(this, 3, null);

        infoView.setVisibility(View.VISIBLE);

        typeList.setAdapter(typeAdapter);
        infoList.setAdapter(infoAdapter);
        subList.setAdapter(subAdapter);

        // 加载筛选数据
        if (defaultCity != null) {
            // Example: a province with id 12 makes the call loadCityBrands(0, 12), which sends 12.
            // A city with id 34 makes it (34, 0). With no hot city, the field's initial value is
            // sent.
            if (defaultCity.isProvince()) {
                cityId = defaultCity.getCityID();
                defaultCityId = 0;
            } else {
                defaultCityId = defaultCity.getCityID();
            }
        }

        // On a cache hit every option is built before setupListeners runs. Otherwise Volley
        // delivers the answer later on the main thread.
        loadCityBrands(defaultCityId, cityId);

        // 监听
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * ListView adapter over a list of rows that may be null, where null counts as empty. viewType
     * picks the row layout and the binding in ViewHolder.
     */
    class FilterAdapter extends BaseAdapter {
        private LayoutInflater inflater; //得到一个LayoutInfalater对象用来导入布局
        private List<HotelStaticInfoBase> items;
        private int viewType;

        public FilterAdapter(Context context, int viewType, List<HotelStaticInfoBase> items) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.viewType = viewType;
            this.items = items;
        }

        public HotelStaticInfoBase getItemAt(int index) {
            return items.get(index);
        }

        public List<HotelStaticInfoBase> getItems() {
            return items;
        }

        /**
         * Creates the backing list on the first add, since clearItems leaves it null.
         */
        public void addItem(HotelStaticInfoBase info) {
            if (items == null) {
                items = new ArrayList<HotelStaticInfoBase>();
            }

            items.add(info);
        }

        /**
         * Copies the given rows into this adapter's own list, so clearItems never empties an
         * optionsMap list. A null argument adds nothing.
         */
        public void addItems(List infoList) {
            if (infoList != null) {
                if (items == null) {
                    items = new ArrayList<HotelStaticInfoBase>();
                }

                items.addAll(infoList);
            }
        }

        /**
         * Drops the list reference rather than clearing it, so getCount reports 0 until rows are
         * added again.
         */
        public void clearItems() {
            items = null;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            // Row recycling: a new row inflates its layout and stores its holder as the view tag,
            // and a recycled row reuses that holder.
            if (view == null) {
                holder = new ViewHolder();
                view = holder.inflateItemView(inflater, viewType);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.bindItem(getItemAt(position), viewType);

            return view;
        }
    }

    /**
     * Holds the child views of one row. Which fields are set depends on the viewType given to
     * inflateItemView, and bindItem uses only the fields of that same type.
     */
    class ViewHolder {
        private TextView titleView, subtitleView;
        private ImageView checkView, arrowView;
        private RelativeLayout sectionLayout;

        public View inflateItemView(LayoutInflater inflater, int viewType) {
            View view = null;

            // 3 is a right-column brand entry, 2 a middle-column option and 1 a left-column
            // category. Any other value returns null.
            switch (viewType) {
                case 3:
                    view = inflater.inflate(R.layout.view_hotel_static_sub_item, null);
                    if (view != null) {
                        titleView = (TextView) view.findViewById(R.id.tv_static_sub);
                        checkView = (ImageView) view.findViewById(R.id.iv_choosen);

                        view.setTag(this);
                    }
                    break;
                case 2:
                    view = inflater.inflate(R.layout.view_hotel_static_line_item, null);
                    if (view != null) {
                        titleView = (TextView) view.findViewById(R.id.tv_static_info);
                        subtitleView = (TextView) view.findViewById(R.id.tv_static_info_en);
                        checkView = (ImageView) view.findViewById(R.id.iv_choosen);
                        arrowView = (ImageView) view.findViewById(R.id.iv_choosen_arrow);

                        view.setTag(this);
                    }
                    break;
                case 1:
                    view = inflater.inflate(R.layout.view_hotel_static_info_item, null);
                    if (view != null) {
                        titleView = (TextView) view.findViewById(R.id.tv_static_type);
                        checkView = (ImageView) view.findViewById(R.id.iv_choosen);
                        sectionLayout = (RelativeLayout) view.findViewById(R.id.ll_section);

                        view.setTag(this);
                    }
                    break;
                default:
                    break;
            }

            return view;
        }

        /**
         * Colors and icons follow two flags: selected marks the row being viewed, and choosen
         * marks a row that holds a filter choice.
         */
        public void bindItem(HotelStaticInfoBase info, int viewType) {
            if (info == null)
                return;

            boolean choosen = false, selected = false;

            if (info != null) {
                choosen = info.getChoosen();
                selected = info.getSelected();
            }

            switch (viewType) {
                case 3:
                    titleView.setText(info.getTitle());

                    // Brand entries show a checked or unchecked box and matching text color based
                    // on choosen alone.
                    if (choosen) {
                        titleView.setTextColor(getResources().getColor(R.color.color_17a2dd));
                        checkView.setImageResource(R.drawable.icon_checkbox_checked);
                        checkView.setVisibility(View.VISIBLE);
                    } else {
                        titleView.setTextColor(getResources().getColor(R.color.color_333333));
                        checkView.setImageResource(R.drawable.icon_checkbox);
                        checkView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // Here selected only decides the side icon of brand group rows. The text
                    // colors set in this block are always overwritten by the choosen block below,
                    // so a selected but unchosen row ends with the unchosen colors.
                    if (selected) {
                        titleView.setTextColor(getResources().getColor(R.color.color_17a2dd));
                        subtitleView.setTextColor(getResources().getColor(R.color.color_17a2dd));
                        if (info.getType() == HotelStaticTypes.Category.HotelBrand.getType()) {
                            checkView.setVisibility(View.VISIBLE);
                            checkView.setImageResource(R.drawable.icon_left_arrow);
                        } else {
                            checkView.setVisibility(View.GONE);
                        }
                    } else {
                        titleView.setTextColor(getResources().getColor(R.color.color_333333));
                        subtitleView.setTextColor(getResources().getColor(R.color.color_bababa));
                        if (info.getType() == HotelStaticTypes.Category.HotelBrand.getType()) {
                            checkView.setVisibility(View.VISIBLE);
                            checkView.setImageResource(R.drawable.icon_vertical_line);
                        } else {
                            checkView.setVisibility(View.GONE);
                        }
                    }

                    // The right icon is hidden for brand groups. Evaluation shows its icon only
                    // when chosen, and other categories show a checked or unchecked box.
                    if (choosen) {
                        titleView.setTextColor(getResources().getColor(R.color.color_17a2dd));
                        subtitleView.setTextColor(getResources().getColor(R.color.color_17a2dd));
                        if (info.getType() == HotelStaticTypes.Category.HotelBrand.getType()) {
                            arrowView.setVisibility(View.GONE);
                        } else if (info.getType() == HotelStaticTypes.Category.CustomerEvaluation.getType()) {
                            arrowView.setImageResource(R.drawable.icon_choosen);
                            arrowView.setVisibility(View.VISIBLE);
                        } else {
                            arrowView.setImageResource(R.drawable.icon_checkbox_checked);
                            arrowView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        titleView.setTextColor(getResources().getColor(R.color.color_333333));
                        subtitleView.setTextColor(getResources().getColor(R.color.color_bababa));
                        if (info.getType() == HotelStaticTypes.Category.HotelBrand.getType()) {
                            arrowView.setVisibility(View.GONE);
                        } else if (info.getType() == HotelStaticTypes.Category.CustomerEvaluation.getType()) {
                            arrowView.setVisibility(View.GONE);
                        } else {
                            arrowView.setImageResource(R.drawable.icon_checkbox);
                            arrowView.setVisibility(View.VISIBLE);
                        }
                    }

                    titleView.setText(info.getTitle());

                    // An empty subtitle hides its view and resets its text, because a recycled row
                    // may still hold an earlier subtitle.
                    if (StringUtil.isEmpty(info.getSubtitle())) {
                        subtitleView.setVisibility(View.GONE);
                        subtitleView.setText("");
                    } else {
                        subtitleView.setVisibility(View.VISIBLE);
                        subtitleView.setText(info.getSubtitle());
                    }
                    break;
                case 1:
                    titleView.setText(info.getTitle());

                    // Category rows: the highlighted row gets one background and the others
                    // another, and the check icon shows when the category has choices.
                    if (selected) {
                        sectionLayout.setBackgroundResource(R.color.color_white);
                    } else {
                        sectionLayout.setBackgroundResource(R.color.color_eaeaea);
                    }

                    if (choosen) {
                        checkView.setVisibility(View.VISIBLE);
                    } else {
                        checkView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
