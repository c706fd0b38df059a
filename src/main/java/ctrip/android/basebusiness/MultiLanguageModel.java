package ctrip.android.basebusiness;

/**
 * Immutable carrier of a shark key, its app id, fallback text and optional format arguments. No
 * constructor checks its arguments for null.
 */
public class MultiLanguageModel {
    public String getAppid() {
        return appid;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Object[] getSharkArguments() {
        return sharkArguments;
    }

    public String getSharkKey() {
        return sharkKey;
    }

    private String appid;
    private String defaultValue;
    private String sharkKey;

    private Object[] sharkArguments;

    /**
     * 不建议使用该constructor, 默认填入的appid为默认appid
     * 建议用户主动输入正数的appid，方便polaris进行文案的匹配以及后期维护配置
     * <p>
     * Constructor for users who do not input AppId
     * But it's strongly recommended to input one
     * In order to use polaris to make config for corresponding project which that AppId demonstrates
     *
     * @param key
     * @param defaultV
     */
    public MultiLanguageModel(String key, String defaultV) {
        // Every instance built through this constructor gets this same fixed app id, and
        // sharkArguments stays null.
        appid = "APP_ID_PLACEHOLDER";
        this.defaultValue = defaultV;
        this.sharkKey = key;
    }

    /**
     * 主要为使用者提供的constructor；
     * 需要输入三个变量，appId, sharkKey, default value
     * 1.appId 该变量代表的是对应的项目或工程的appId；
     * 如果用户暂时未准备好appId，可以先用默认appid代替,但后期联系PM去添加配置时，最好能给出对应项目的appId
     * <p>
     * 2.sharkKey 该变量需要用户进行输入，并上传text文本至polaris；
     * <p>
     * 3.defaultValue default value;
     * 这里的default value为中文，作为fallback title使用；
     * 部分无法使用multi-language library的情况，将会直接显示中文
     *
     * @param appId
     * @param key
     * @param defaultV
     */
    public MultiLanguageModel(String appId, String key, String defaultV) {
        this.appid = appId;
        this.sharkKey = key;
        this.defaultValue = defaultV;
    }

    /**
     * Constructor 和上面同理
     * 针对含有参数的文案模板使用该constructor
     * 如果字符串中出现需要替换的参数 例如，一共有个： %s, %d个值等 该变量就作为传入参数存在
     *
     * @param appId
     * @param key
     * @param defaultV
     * @param sharkArguments
     */
    public MultiLanguageModel(String appId, String key, String defaultV, Object[] sharkArguments) {
        this.appid = appId;
        this.defaultValue = defaultV;
        this.sharkKey = key;
        // The array is kept as passed, so later changes made by the caller are visible through
        // getSharkArguments.
        this.sharkArguments = sharkArguments;
    }


}
