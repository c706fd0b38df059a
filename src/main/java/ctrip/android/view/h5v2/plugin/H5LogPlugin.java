/*
 * Bridge for web pages to send analytics: each method parses its call, then on mHandler reads a
 * name and an optional info object, turns info into a map, tags it with a product name taken from
 * the fragment's URL, and passes it to a UBTLogUtil call unless the config provider blocks that
 * product. logCode and logPage parse info with fastjson into a map of Object values, while
 * logTrace, logMetric, logDevTrace and logError use JsonUtils.toSimpleMap, which gives String
 * values. logError skips the block check.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppConfigManager;

public class H5LogPlugin extends H5Plugin
{
    public String TAG = "Log_a";
    /**
     * One static TypeReference lets fastjson parse info into Map<String, Object>; the anonymous
     * subclass holds the generic type, so the same instance serves every call.
     */
    private static TypeReference<Map<String, Object>> typeReferenceForSimpleMapObject =
            new TypeReference<Map<String, Object>>()
            {
            };

    public static TypeReference getSimpleMapTypeReference()
    {
        // The raw return type is why callers cast the parsed result to Map<String, Object>.
        return typeReferenceForSimpleMapObject;
    }

    private Map<String, Object> appendProductName(Map<String, ?> infoMap)
    {

        // Builds a new map, so the caller's map is never written to; a null input gives a map that
        // holds at most the product name.
        Map<String, Object> result = new HashMap<>();
        if (infoMap != null)
        {
            result.putAll(infoMap);
        }
        // The __product_name key is added only when the fragment has a URL; otherwise the copy
        // goes out without it.
        if (h5Fragment != null && h5Fragment.getUrl() != null)
        {
            String url = h5Fragment.getUrl();
            String productName = PackageUtil.getHybridModuleNameByURL(url);
            result.put("__product_name", productName);
        }
        return result;
    }

    @JavascriptInterface
    public void logCode(String arguments)
    {
        // The command is parsed on the calling thread; reading the arguments and logging happen
        // later in the posted runnable.
        final H5URLCommand command = new H5URLCommand(arguments);
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject object = command.getArgumentsDict();
                // A call with no argument dictionary logs nothing; every log method repeats this
                // check.
                if (object != null)
                {
                    String code = object.optString("code");
                    // A missing or non-object info becomes {}, so the parse below gives an empty
                    // map instead of failing.
                    JSONObject info = object.optJSONObject("info") != null ? object.optJSONObject("info") : new JSONObject();
                    Map<String, Object> result = (Map<String, Object>) JSON.parseObject(info.toString(), getSimpleMapTypeReference());
                    result = appendProductName(result);

                    // When the config provider returns true for this map, the event is dropped and
                    // nothing is sent.
                    if(AppConfigManager.getConfigProvider().blockUBTLogByProductName(result))
                    {
                        return;
                    }

                    UBTLogUtil.logAction(code, result);
                }

            }
        });
    }

    @JavascriptInterface
    public void logTrace(String arguments)
    {
        final H5URLCommand command = new H5URLCommand(arguments);
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject object = command.getArgumentsDict();
                if (object != null)
                {
                    String traceName = object.optString("traceName");
                    JSONObject info = object.optJSONObject("info") != null ? object.optJSONObject("info") : new JSONObject();
                    // Values here are typed as String, unlike the fastjson map of Object values
                    // that logCode uses.
                    Map<String, String> result = JsonUtils.toSimpleMap(info.toString());
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.putAll(result);
                    tmp = appendProductName(tmp);
                    if(AppConfigManager.getConfigProvider().blockUBTLogByProductName(tmp))
                    {
                        return;
                    }
                    UBTLogUtil.logTrace(traceName, tmp);
                }

            }
        });
    }

    @JavascriptInterface
    public void logMetric(final String arguments)
    {
        final H5URLCommand command = new H5URLCommand(arguments);
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {

                JSONObject object = command.getArgumentsDict();
                if (object != null)
                {
                    String metricName = object.optString("metricName");
                    // optDouble without a default gives NaN when metricValue is missing or not a
                    // number, and that NaN is boxed and logged as it is.
                    Double metricValue = object.optDouble("metricValue");
                    JSONObject info = object.optJSONObject("info") != null ? object.optJSONObject("info") : new JSONObject();
                    Map<String, String> result = JsonUtils.toSimpleMap(info.toString());

                    Map<String, Object> tmp = new HashMap<>();
                    tmp.putAll(result);
                    tmp = appendProductName(tmp);
                    if(AppConfigManager.getConfigProvider().blockUBTLogByProductName(tmp))
                    {
                        return;
                    }
                    UBTLogUtil.logMetric(metricName, metricValue, tmp);
                }
            }
        });
    }

    @JavascriptInterface
    public void logPage(String arguments)
    {
        final H5URLCommand command = new H5URLCommand(arguments);
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject object = command.getArgumentsDict();
                if (object != null)
                {
                    String page = object.optString("page");
                    JSONObject info = object.optJSONObject("info") != null ? object.optJSONObject("info") : new JSONObject();
                    Map<String, Object> tmp = (Map<String, Object>) JSON.parseObject(info.toString(), getSimpleMapTypeReference());
                    tmp = appendProductName(tmp);
                    if(AppConfigManager.getConfigProvider().blockUBTLogByProductName(tmp))
                    {
                        return;
                    }
                    // Page events go through logAction, the same call logCode uses, with the page
                    // string as the action name.
                    UBTLogUtil.logAction(page, tmp);
                }

            }
        });
    }

    @JavascriptInterface
    public void logDevTrace(String arguments)
    {
        final H5URLCommand command = new H5URLCommand(arguments);
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject object = command.getArgumentsDict();
                if (object != null)
                {
                    String traceName = object.optString("traceName");
                    JSONObject info = object.optJSONObject("info") != null ? object.optJSONObject("info") : new JSONObject();
                    // Same steps as logTrace; only the final UBTLogUtil call differs.
                    Map<String, String> result = JsonUtils.toSimpleMap(info.toString());
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.putAll(result);
                    tmp = appendProductName(tmp);
                    if(AppConfigManager.getConfigProvider().blockUBTLogByProductName(tmp))
                    {
                        return;
                    }
                    UBTLogUtil.logDevTrace(traceName, tmp);
                }

            }
        });
    }

    @JavascriptInterface
    public void logError(String arguments)
    {
        final H5URLCommand command = new H5URLCommand(arguments);
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject object = command.getArgumentsDict();
                if (object != null)
                {
                    String title = object.optString("title");
                    String subTitle = object.optString("subTitle");
                    String organizationId = object.optString("organizationId");
                    JSONObject info = object.optJSONObject("info") != null ? object.optJSONObject("info") : new JSONObject();
                    Map<String, String> result = JsonUtils.toSimpleMap(info.toString());
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.putAll(result);
                    tmp = appendProductName(tmp);
                    // There is no block check here, so error reports are sent for every product;
                    // the fourth argument is always the literal "".
                    UBTLogUtil.logCustomError(title, subTitle, organizationId, "", tmp);
                }

            }
        });
    }
}
