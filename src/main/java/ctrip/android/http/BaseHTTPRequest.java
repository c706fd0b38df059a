/*
 * Describes one HTTP request: transport settings such as method, encoding, timeout in
 * milliseconds, https, retry, encryption and card-data flags and extra info, plus a body produced
 * by getParams. Subclasses declare body values as plain fields. getParams merges an explicit
 * params map with every field not marked ParamsIgnore, walking up the class chain. buildReqeust
 * makes an anonymous instance with a fixed path whose body comes only from a map, converting
 * org.json values to fastjson ones first.
 */
package ctrip.android.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.LogUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@ProguardKeep
public class BaseHTTPRequest {
    /**
     * Fields marked ParamsIgnore are settings rather than body data and getParams skips them, so
     * any new field that must not be sent needs this annotation.
     */
    @ParamsIgnore
    private Method method = Method.POST;
    @ParamsIgnore
    private String encoding = "utf-8";
    @ParamsIgnore
    private int timeout = 15000;
    @ParamsIgnore
    private boolean https = true;

    /**
     * The default comes from SOABodyHeadHelper given null. It has no ParamsIgnore, so getParams
     * sends it under "head" unless the params map already holds that key.
     */
    protected JSONObject head = SOABodyHeadHelper.buildRequestHeadForFastjson(null);

    @ParamsIgnore
    String fullUrl = "";
    /**
     * Not annotated, so its value goes into every params map under "from", as null when never set.
     */
    private String from;

    @ParamsIgnore
    private Map<String /*key*/, Object/*value*/> params;
    // 是否是重试的请求
    @ParamsIgnore
    private boolean isRetry = false;

    // 是否需要对整个请求进行加密
    @ParamsIgnore
    private boolean enableEncrypt = false;

    // 请求是否包含信用卡相关信息
    @ParamsIgnore
    private boolean isPCIRequest = false;
    @ParamsIgnore
    private Map<String, String> extInfo = new HashMap<>();

    /*
     * init request data
     */
    public static BaseHTTPRequest buildReqeust(final String urlPath, Map<String, Object> params) {
        // Only getPath is overridden, returning the captured path; getUrl still returns the empty
        // string from this class.
        BaseHTTPRequest req = new BaseHTTPRequest() {
            public String getPath() {
                return urlPath;
            }
        };

        // A null map makes keySet throw. The catch logs it, req.params stays null, and getParams
        // later starts from a new empty map.
        try {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // Each org.json array or object is replaced by its fastjson counterpart parsed
                // from its string form. If one parse throws, the catch ends the loop and later
                // keys keep their org.json values.
                if (value instanceof JSONArray) {
                    params.put(key, JSON.parseArray(((JSONArray)value).toString()));
                }
                else if (value instanceof org.json.JSONObject) {
                    params.put(key, JSON.parseObject(((org.json.JSONObject)value).toString()));
                }
            }
        } catch (Exception e) {
            LogUtil.e("BaseHttpRequest", "error: " + e.getMessage());
        }
        // The caller's map is stored as is, not copied, so the conversions above and later
        // getParams writes land in that same map.
        req.params = params;
        return req;
    }

    public String getUrl() {
        return "";
    }

    public String getPath() {
        return "";
    }

    public Method getMethod() {
        return method;
    }

    /**
     * 设置请求的方法，支持GET、POST 和 MULTIPART_POST方法
     *
     * @param method
     * @return 将方法类型返回给上层，便于继续配置其它属性
     */
    public BaseHTTPRequest setMethod(Method method) {
        this.method = method;
        return this;
    }

    public String getEncoding() {
        return encoding;
    }

    public BaseHTTPRequest setEncoding(String encoding) {
        this.encoding = encoding;
        return this;
    }

    /**
     * Returns this.params itself when set, so each call writes field values into the stored map.
     * The walk starts at the runtime class and stops below Object. Because put overwrites, a
     * superclass field visited later replaces a same-named subclass field or explicit entry.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> params = this.params;
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        Class<?> tempClass = this.getClass();
        while (tempClass != Object.class) {//当父类不为Object类时
                Field[] fields = tempClass.getDeclaredFields();
                for (Field field : fields) {
                    if (field.isAnnotationPresent(ParamsIgnore.class)) {
                        continue;
                    }
                    // The modifiers are compared as hex text, so a field is skipped only when its
                    // modifiers are exactly final plus synthetic, 0x10 | 0x1000 printed as "1010",
                    // and its name holds this$.
                    if (field.getName().contains("this$")
                            && "1010".equals(Integer.toHexString(field.getModifiers()))) {
                        // 忽略编译器为内部类生成的外部类引用字段(final synthetic)
                        continue;
                    }
                    // Needed for private fields such as head and from. Without it field.get throws
                    // IllegalAccessException, which is only printed, and that field is left out.
                    field.setAccessible(true);
                    try {
                        if (params.containsKey("head") && "head".equals(field.getName())) {
                            // 如果params里有head，则忽略掉当前head字段，避免把JSONObject类型的head错误放入
                            continue;
                        }
                        // Primitive values are boxed here, and a null field value is still put, so
                        // its key appears with null.
                        params.put(field.getName(), field.get(this));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            tempClass = tempClass.getSuperclass();//得到父类,然后赋给自己
        }
        return params;
    }

    public int getTimeout() {
        return timeout;
    }

    public BaseHTTPRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public boolean isHttps() {
        return https;
    }

    public BaseHTTPRequest setHttps(boolean https) {
        this.https = https;
        return this;
    }

    public BaseHTTPRequest fullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
        return this;
    }

    public JSONObject getHead() {
        return head;
    }

    public BaseHTTPRequest setHead(JSONObject head) {
        this.head = head;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }

    public boolean isEnableEncrypt() {
        return enableEncrypt;
    }

    public void setEnableEncrypt(boolean enableEncrypt) {
        this.enableEncrypt = enableEncrypt;
    }

    public boolean isPCIRequest() {
        return isPCIRequest;
    }

    public void setPCIRequest(boolean PCIRequest) {
        isPCIRequest = PCIRequest;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Selected through setMethod; fields default to POST.
     */
    public static enum Method {
        GET, POST, MULTIPART_POST
    }
}
