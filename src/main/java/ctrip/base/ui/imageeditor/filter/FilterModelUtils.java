/*
 * Builds the list of image filter entries for the editor and works out where each filter's model
 * file lives on disk. getFilterList hardcodes one unfiltered entry plus 23 filters. It tags each
 * filter with a folder category, a version and a localized group title, and regroups them when the
 * external provider reports the special style. getSelfFilterData narrows that list to the filter
 * names a caller asks for. getFilterData then numbers the result and derives each model name, icon
 * name and file path from the shared format strings and the provider's resource directory.
 */
package ctrip.base.ui.imageeditor.filter;

import android.content.Context;
import android.text.TextUtils;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterModelUtils {

    /**
     * 滤镜model名称前缀
     * */
    public static String modelNamePrefix ="filter_style_";
    /**
     * 滤镜model文件后缀
     * */
    public static String modelFileSuffix =".model";

    /**
     * Sense name and icon key of the unfiltered entry that both list builders put at the front;
     * because getSelfFilterData matches request names against sense names, a request for this key
     * is matched as well.
     */
    public static final String ORIGINAL_KEY="original";

    /**
     * 模型文件夹category
     */
    public static String sceneryCategory="filter_scenery";
    public static String portraitCategory="filter_portrait";
    public static String stillLifeCategory="filter_still_life";
    public static String foodCategory="filter_food";

    /**
     * Each filter is built with one of these two version strings, which getFilterData appends to
     * the model file name, so filters with different versions resolve to differently named files.
     */
    public static String oldVersion="1.4.0";
    public static String newVersion="1.5.0";

    /**
     * icon url format
     * */
    public static String iconUrlFormat="image_filter_icon_%s";
    /**
     * 模型名称 format : %s  : modelNamePrefix; %s:FilterModel senseName; %s:FilterModel version
     * */
    public static String modelNameFormat="%s%s_%s";

    /**
     * 获取滤镜数据
     * @param simpleUrls 要选取的滤镜名称
     * @return 滤镜列表
     */
    public static List<FilterModel> getFilterData(Context context,ArrayList<String> simpleUrls) {
        // Returned empty, without building the catalogue, when the provider gives no resource
        // directory, since no model path could be formed.
        List<FilterModel> filterModels = new ArrayList<>();
        String destinationDirPath = ImageEditorExternalApiProvider.getSTFilterResDirPath();
        if (TextUtils.isEmpty(destinationDirPath)) {
            return filterModels;
        }

        List<FilterModel> filterList = getSelfFilterData(simpleUrls);
        // Ids follow list position, so the entry at the front, the original one, gets id 0, and
        // ids stay dense after narrowing.
        for (int i = 0; i < filterList.size(); i++) {
            FilterModel filterModel = filterList.get(i);
            filterModel.id = i;
            // Copies each getter's value into the public field of the same meaning; the path below
            // reads the category field but calls the getters for sense name and version.
            filterModel.senseName = filterModel.getSenseName();
            filterModel.ctripName = filterModel.getCtripName();
            filterModel.category = filterModel.getCategory();
            filterModel.version = filterModel.getVersion();
            filterModel.info = filterModel.getInfo();
            LogUtil.e("filterlog","model.senseName=="+filterModel.senseName);
            LogUtil.e("filterlog","model.ctripName=="+filterModel.ctripName);
            LogUtil.e("filterlog","model.category=="+filterModel.category);
            // With a version, the names are derived; for example, sense name fortune at 1.4.0 in
            // filter_scenery gives model name filter_style_fortune_1.4.0, icon name
            // image_filter_icon_fortune and path
            // <dir>/filter_scenery/filter_style_fortune_1.4.0.model.
            if(!TextUtils.isEmpty(filterModel.getVersion())){
                filterModel.setModelName(String.format(modelNameFormat, modelNamePrefix, filterModel.getSenseName(), filterModel.getVersion()));
                filterModel.setImageUrl(String.format(iconUrlFormat, filterModel.getSenseName()));
                filterModel.path = destinationDirPath + File.separator + filterModel.category
                        + File.separator + filterModel.getModelName() + modelFileSuffix;
                LogUtil.e("filterlog","model.modelName=="+filterModel.getModelName());
                LogUtil.e("filterlog","model.imageUrl=="+filterModel.getImageUrl());
                LogUtil.e("filterlog","model.path=="+filterModel.path);

            }else {
                // With an empty or null version, only the icon name is set, and model name and
                // path are not assigned here.
                filterModel.setImageUrl(String.format(iconUrlFormat, filterModel.getSenseName()));
            }
            filterModels.add(filterModel);
        }
        return filterModels;
    }

    /**
     * 获取滤镜数据
     * @return 滤镜列表
     */
    public static List<FilterModel> getFilterList() {
        List<FilterModel> filterModels = new ArrayList<>();
        // The unfiltered entry goes first in both branches below; it is built field by field with
        // no category or version set here, so getFilterData gives it only an icon name when its
        // version is empty.
        FilterModel originalModel = new FilterModel();
        originalModel.setCtripName("原图");
        originalModel.setSenseName(ORIGINAL_KEY);
        originalModel.setImageUrl(String.format(iconUrlFormat,ORIGINAL_KEY));
        originalModel.setInfo("原图");
        originalModel.setSharkKey("key.platform.image.edit.filter.text.original");
        filterModels.add(originalModel);

        // Group titles are looked up through the language manager on each call, so they follow
        // whichever language is active at that moment.
        String recommendTitleName=CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getRecommendTextData());
        String tourismTitleName=CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getSceneryTextData());
        String portraitTitleName=CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getPortraitTextData());
        String stillLifeTitleName=CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getStilllifeTextData());
        String foodTitleName=CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getFoodTextData());

        // Each filter gets a group title, one of the four folder categories, one of the two
        // versions and a lowercase key; the category chosen here is not reassigned anywhere in
        // this class, so regrouping below does not move a filter's model folder.
        FilterModel fortune = new FilterModel(tourismTitleName,sceneryCategory,oldVersion,"fortune", "蓝调", "暖色调，偏怀旧风","key.platform.image.edit.filter.text.fortune");
        FilterModel izu=new FilterModel(tourismTitleName,sceneryCategory,oldVersion,"izu", "日系", "明度较高，偏日式风","key.platform.image.edit.filter.text.izu");
        FilterModel forest = new FilterModel(tourismTitleName,sceneryCategory,oldVersion,"forest", "森林", "原名直译","key.platform.image.edit.filter.text.forest");
        FilterModel gothic=new FilterModel(tourismTitleName,sceneryCategory,oldVersion,"gothic", "哥特", "高饱和度","key.platform.image.edit.filter.text.gothic");
        FilterModel vintage = new FilterModel(tourismTitleName,sceneryCategory,oldVersion,"vintage", "古都", "蓝冷色调","key.platform.image.edit.filter.text.vintage");

        FilterModel babyPink=new FilterModel(portraitTitleName,portraitCategory,newVersion,"babypink", "纯真", "高明度、嫩肤色", "key.platform.image.edit.filter.text.babypink");
        FilterModel lofi=new FilterModel(portraitTitleName, portraitCategory,oldVersion,"lofi", "岁月", "低明度", "key.platform.image.edit.filter.text.lofi");
        FilterModel cherry=new FilterModel(portraitTitleName, portraitCategory,newVersion,"cherry", "樱桃", "高明度、暖色调", "key.platform.image.edit.filter.text.cherry");
        FilterModel elegant=new FilterModel(portraitTitleName, portraitCategory,oldVersion,"elegant", "泛黄", "原名意译", "key.platform.image.edit.filter.text.elegant");
        FilterModel sakura=new FilterModel(portraitTitleName, portraitCategory,newVersion,"sakura", "粉红", "原名意译", "key.platform.image.edit.filter.text.sakura");
        FilterModel peach=new FilterModel(portraitTitleName, portraitCategory,newVersion,"peach", "桃子", "原名意译", "key.platform.image.edit.filter.text.peach");
        FilterModel pretty=new FilterModel(portraitTitleName, portraitCategory,newVersion,"pretty", "甜美", "高明度", "key.platform.image.edit.filter.text.pretty");
        FilterModel danube=new FilterModel(portraitTitleName, portraitCategory,oldVersion,"danube", "蓝宝石", "原名意译", "key.platform.image.edit.filter.text.danube");
        FilterModel sofina=new FilterModel(portraitTitleName, portraitCategory,oldVersion,"sofina", "淡雅", "高明度", "key.platform.image.edit.filter.text.sofina");
        FilterModel bright=new FilterModel(portraitTitleName, portraitCategory,newVersion,"bright", "极光", "原名意译", "key.platform.image.edit.filter.text.bright");

        FilterModel ueno=new FilterModel(stillLifeTitleName, stillLifeCategory,oldVersion,"ueno", "绚丽", "高饱和", "key.platform.image.edit.filter.text.ueno");
        FilterModel filterA6=new FilterModel(stillLifeTitleName, stillLifeCategory,oldVersion,"a6", "光阴", "低明度冷色调", "key.platform.image.edit.filter.text.a6");
        FilterModel filterC1=new FilterModel(stillLifeTitleName, stillLifeCategory,oldVersion,"c1", "文艺", "高饱和", "key.platform.image.edit.filter.text.c1");
        FilterModel seventy3=new FilterModel(stillLifeTitleName, stillLifeCategory,oldVersion,"1973", "夕阳", "老照片风格", "key.platform.image.edit.filter.text.1973");
        FilterModel grace=new FilterModel(stillLifeTitleName, stillLifeCategory,oldVersion,"grace", "晨露", "明黄暖色调", "key.platform.image.edit.filter.text.grace");
        FilterModel chaplin=new FilterModel(stillLifeTitleName, stillLifeCategory,oldVersion,"chaplin", "老电影", "黑白老电影风", "key.platform.image.edit.filter.text.chaplin");

        FilterModel macbeth=new FilterModel(foodTitleName, foodCategory,oldVersion,"macbeth", "夜市", "高饱和", "key.platform.image.edit.filter.text.macbeth");
        FilterModel curve=new FilterModel(foodTitleName, foodCategory,oldVersion,"curve", "轻食", "高明度", "key.platform.image.edit.filter.text.curve");

        // 根据需求设置滤镜分类显示
        if (ImageEditorExternalApiProvider.isSpecialStyle()) {
            List<FilterModel> recommendList = Arrays.asList(fortune, izu, forest, gothic, vintage);
            applyGroupName(recommendList, recommendTitleName);

            List<FilterModel> tourismList = Arrays.asList(danube, sofina, bright, ueno, filterA6, filterC1, seventy3);
            applyGroupName(tourismList, tourismTitleName);

            List<FilterModel> portraitList = Arrays.asList(babyPink, lofi, cherry, elegant, sakura, peach, pretty);
            applyGroupName(portraitList, stillLifeTitleName);

            List<FilterModel> foodList = Arrays.asList(grace, chaplin, macbeth, curve);
            applyGroupName(foodList, foodTitleName);

            filterModels.addAll(recommendList);
            filterModels.addAll(tourismList);
            filterModels.addAll(portraitList);
            filterModels.addAll(foodList);
        } else {
            // The default order keeps the constructor titles and goes five scenery, ten portrait,
            // six still-life and two food filters, 24 entries counting the original.
            filterModels.add(fortune);
            filterModels.add(izu);
            filterModels.add(forest);
            filterModels.add(gothic);
            filterModels.add(vintage);

            filterModels.add(babyPink);
            filterModels.add(lofi);
            filterModels.add(cherry);
            filterModels.add(elegant);
            filterModels.add(sakura);
            filterModels.add(peach);
            filterModels.add(pretty);
            filterModels.add(danube);
            filterModels.add(sofina);
            filterModels.add(bright);

            filterModels.add(ueno);
            filterModels.add(filterA6);
            filterModels.add(filterC1);
            filterModels.add(seventy3);
            filterModels.add(grace);
            filterModels.add(chaplin);

            filterModels.add(macbeth);
            filterModels.add(curve);
        }

        return filterModels;
    }

    /**
     * Changes the group name of each model in place; the same model objects sit in the caller's
     * lists, so the new name shows wherever they are referenced.
     */
    public static void applyGroupName(List<FilterModel> filterModels, String groupName) {
        for (FilterModel item : filterModels) {
            item.setGroupName(groupName);
        }
    }

    /**
     * 给定一个url链接列表，从经典的滤镜列表里面寻找到链接，
     * 放入到新列表中，如果给定的链接列表为空，返回剪切经典滤镜列表
     */
    public static List<FilterModel> getSelfFilterData(ArrayList<String> simpleUrls) {
        // myFilterModels collects matches behind its own separately built original entry, which,
        // unlike the one in getFilterList, gets no language key.
        List<FilterModel> filterModels = new ArrayList<>();
        List<FilterModel> myFilterModels = new ArrayList<>();
        FilterModel originalModel = new FilterModel();
        originalModel.setCtripName("原图");
        originalModel.setSenseName(ORIGINAL_KEY);
        originalModel.setImageUrl(String.format(iconUrlFormat,ORIGINAL_KEY));
        originalModel.setInfo("原图");
        myFilterModels.add(originalModel);
        // A null or empty request returns the whole catalogue from getFilterList, including that
        // list's own original entry.
        List<FilterModel> bitmapFilterModels = getFilterList();
        if (simpleUrls == null || simpleUrls.size() == 0) {
            return bitmapFilterModels;
        }
        // Output follows request order, not catalogue order. A name requested twice is added
        // twice, and a request for original adds a second original entry after the one already at
        // the front. Names are lowercased and then matched exactly against sense names, so FORTUNE
        // matches fortune. Unknown names are skipped, and a null element throws
        // NullPointerException from toLowerCase.
        for (int i = 0; i < simpleUrls.size(); i++) {
            for (int j = 0; j < bitmapFilterModels.size(); j++) {
                if (simpleUrls.get(i).toLowerCase()
                        .equals(bitmapFilterModels.get(j)
                                .senseName)) {
                    myFilterModels.add(bitmapFilterModels.get(j));
                }
            }
        }
        // Never empty at this point, because the original entry always sits at index 0 even when
        // no requested name matched.
        return myFilterModels;
    }
}
