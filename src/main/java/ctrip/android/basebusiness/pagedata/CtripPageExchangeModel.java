/*
 * Passes a CacheBean between activities by parceling only a string key, while the bean itself
 * stays in a static map in this process. setViewData derives the key from the bean's hashCode and
 * class name and stores the bean. The model is parceled with just that key, and getViewData on the
 * receiving side looks the bean up again. Entries stay in the map until removePageCacheBean is
 * called with a bean that yields the same key.
 */
package ctrip.android.basebusiness.pagedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 在Activity跨页面之间传递数据，该类中的变量成员不需要持久化
 */
public class CtripPageExchangeModel implements Parcelable {

    public static final Parcelable.Creator<CtripPageExchangeModel> CREATOR = new Parcelable.Creator<CtripPageExchangeModel>() {
        @Override
        public CtripPageExchangeModel createFromParcel(Parcel source) {
            return new CtripPageExchangeModel(source);
        }

        @Override
        public CtripPageExchangeModel[] newArray(int size) {
            return new CtripPageExchangeModel[size];
        }
    };
    // 缓存CacheBean内容
    private static HashMap<String, CacheBean> pageBeanMap = new HashMap<>();
    public String key;

    public CtripPageExchangeModel() {

    }

    /**
     * set/get model value
     */
    public CacheBean getViewData() {
        // Returns null when key was never set or when its bean has been removed from the map.
        return getPageCacheBean(key);
    }

    public static void addPageCacheBean(CacheBean viewData) {
        if (null != viewData) {
            // For a bean whose hashCode is 12345 and whose class is a.b.Foo, the key is
            // "12345#a.b.Foo". The same formula is repeated in removePageCacheBean and
            // setViewData, so all three must stay in step.
            String key = viewData.hashCode() + "#" + viewData.getClass().getName();
            pageBeanMap.put(key, viewData);
        }
    }

    /**
     * 根据KEY获得缓存的页面信息
     */
    public static CacheBean getPageCacheBean(String key) {
        return pageBeanMap.get(key);
    }

    /**
     * 删除Key页面信息
     */
    public static void removePageCacheBean(CacheBean viewData) {
        if (null != viewData) {
            String key = viewData.hashCode() + "#" + viewData.getClass().getName();
            pageBeanMap.remove(key);
        }
    }

    public void setViewData(CacheBean viewData) {
        if (null != viewData) {
            key = viewData.hashCode() + "#" + viewData.getClass().getName();
            addPageCacheBean(viewData);
        }
    }

    /**
     * implements interface
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
    }

    public CtripPageExchangeModel(Parcel in) {
        this.key = in.readString();
    }
}
