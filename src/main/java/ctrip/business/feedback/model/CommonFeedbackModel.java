/*
 * Feedback configuration carried between screens, built either through the constructors or from
 * jump parameters by parseModel. parseModel fills fields in a fixed order inside one try block. A
 * malformed entry therefore stops parsing at that point, and the model is returned with the later
 * fields left at their defaults.
 */
package ctrip.business.feedback.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 反馈功能配置model
 */

@ProguardKeep
public class CommonFeedbackModel implements Serializable {

    /**
     * Used both as the field initializer and as the parseModel fallback when the JSON has no
     * productType.
     */
    public static final int DEFAULT_PRODUCT_TYPE = 9;
    //上个页面pageId(必传字段)
    public String pageId = "";

    //反馈来源(必传字段)
    public int source;

    //产品行为区分
    public int productType = DEFAULT_PRODUCT_TYPE;

    //上个页面url
    public String pageUrl = "";

    // 获取的订单id
    public String orderId;

    //问题点
    public LinkedHashMap<Integer, String> questions;

    public String questionInVest; //	VEST测量起始问题文案
    public String customerService; //引导联系人工文案

    //自定义反馈图片
    public List<String> imageUrls = new ArrayList<>();

    //自定义入口
    public List<CTFeedbackCustomEntranceModel> customEntries;
    //是否需要上传图片,默认为false
    public boolean requireImage = false;

    /**
     * 扩展字段，json格式
     * 例如：
     * {
     * "key1":"value1",
     * "key2":"value2",
     * ...
     * }
     **/
    public String extension;

    /**
     * 构造
     */
    public CommonFeedbackModel(String pageId, int source, int productType) {
        // Only these three fields are set: orderId, questions, customEntries and extension stay
        // null, and imageUrls keeps its empty list.
        this.pageId = pageId;
        this.source = source;
        this.productType = productType;
    }

    /**
     * 默认构造
     */
    public CommonFeedbackModel() {
    }

    /**
     * 跳转参数解析，包含方法参数配置，自定义首页人工文案/反馈问题列表/反馈图片示例列表等自定义反馈配置
     *
     * @param jsonObject 跳转参数
     * @return 反馈配置model
     */
    public static CommonFeedbackModel parseModel(JSONObject jsonObject) {
        // A null input gives null rather than an empty model; any other input yields a model even
        // if parsing fails midway.
        if (jsonObject == null) {
            return null;
        }
        CommonFeedbackModel model = new CommonFeedbackModel();
        try {
            // These optString and optInt reads cannot throw, so these six fields are always
            // assigned, with an empty string or 0 when a key is missing.
            model.pageId = jsonObject.optString("pageId");
            model.source = jsonObject.optInt("source");
            model.productType = jsonObject.optInt("productType", DEFAULT_PRODUCT_TYPE);
            model.orderId = jsonObject.optString("orderId");
            model.questionInVest = jsonObject.optString("questionInVest");
            model.customerService = jsonObject.optString("customerService");
            JSONArray questions = jsonObject.optJSONArray("questions");
            if (questions != null && questions.length() > 0) {
                // All question objects merge into one insertion-ordered map. For example,
                // [{"1":"a"},{"2":"b","1":"c"}] becomes {1:"c", 2:"b"}, because a repeated key
                // overwrites the value but keeps its first position.
                LinkedHashMap<Integer, String> quesHashMap = new LinkedHashMap<>();
                for (int i = 0; i < questions.length(); i++) {
                    // The cast throws for a non-object element, and Integer.valueOf throws for a
                    // non-numeric key. Either ends parsing, so imageUrls, customEntries,
                    // requireImage and extension keep their defaults.
                    JSONObject json = (JSONObject) questions.get(i);
                    if (json == null) {
                        continue;
                    }
                    Iterator<String> iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = json.get(key).toString();
                        quesHashMap.put(Integer.valueOf(key), value);
                    }
                    model.questions = quesHashMap;
                }
            }
            // imageUrls is replaced only by a non-empty array; otherwise the preset empty list
            // remains, while customEntries stays null.
            JSONArray imageUrls = jsonObject.optJSONArray("imageUrls");
            if (imageUrls != null && imageUrls.length() > 0) {
                List<String> imageUrlList = new ArrayList<>();
                for (int i = 0; i < imageUrls.length(); i++) {
                    imageUrlList.add(imageUrls.get(i).toString());
                }
                model.imageUrls = imageUrlList;
            }
            JSONArray customEntries = jsonObject.optJSONArray("customEntries");
            if (customEntries != null && customEntries.length() > 0) {
                List<CTFeedbackCustomEntranceModel> customEntryList = new ArrayList<>();
                int length = customEntries.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws for a non-object element, which aborts the remaining
                    // parsing just as in the question loop.
                    JSONObject jsonObject1 = customEntries.getJSONObject(i);
                    if (jsonObject1 != null) {
                        CTFeedbackCustomEntranceModel customEntranceModel = new CTFeedbackCustomEntranceModel();
                        // The JSON keys differ from the field names: "subtitle" fills subTitle and
                        // "urlString" fills jumpUrl.
                        customEntranceModel.title = jsonObject1.optString("title");
                        customEntranceModel.subTitle = jsonObject1.optString("subtitle");
                        customEntranceModel.jumpUrl = jsonObject1.optString("urlString");
                        customEntryList.add(customEntranceModel);
                    }
                }
                model.customEntries = customEntryList;
            }
            // Defaults to false when absent; extension is read as a plain string and not parsed.
            model.requireImage = jsonObject.optBoolean("requireImage", false);
            model.extension = jsonObject.optString("extension");
        } catch (Exception ignore) {
        }
        return model;
    }
}
