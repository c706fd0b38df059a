/*
 * Collects the options for one business request and the page step after it. These include the
 * result model, loading-cover and cancel flags, the cancel listener, jump target, extras and
 * server interfaces. A fluent builder gathers them, and create() wraps that builder in an exchange
 * model. The exchange model keeps no state of its own: every getter reads straight from its
 * builder, so changes made to the builder after create() still show through. The builder is
 * Parcelable, and its Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package ctrip.business.sotp;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;

import java.util.ArrayList;
import java.util.HashMap;

public class CtripBussinessExchangeModel {

    /**
     * This is held by reference, not as a snapshot. All getters and addServerInterfaces work on
     * this same builder.
     */
    public BussinessSendModelBuilder builder;

    public CtripBussinessExchangeModel(BussinessSendModelBuilder ct) {
        builder = ct;
    }

    /**
     * Appends every element of the given list, creating the target list first if it is null. A
     * null argument only ensures the list exists. Unlike the builder's addServerInterface, this
     * skips neither duplicates nor null elements.
     */
    public void addServerInterfaces(ArrayList<BaseServerInterface> serverInterface) {
        if (builder.baseServerInterfaces == null) {
            builder.baseServerInterfaces = new ArrayList<>();
        }

        if (serverInterface != null) {
            builder.baseServerInterfaces.addAll(serverInterface);
        }
    }

    /**
     * Builds a new model from a fresh builder that shares the same result model, listener and
     * extra Bundle references. Only the fields set in this chain carry over. jumpFirst,
     * bIsShowErrorInfo, jumpCode, jumpClass, hashMap, viewData, isLeft and the server interface
     * list take their defaults in the copy.
     */
    public CtripBussinessExchangeModel copy() {
        BussinessSendModelBuilder cb = new BussinessSendModelBuilder(builder.resultModel);
        cb.setFromUrl(builder.fromUrl)
                .setbShowCover(builder.bShowCover)
                .setbGoBack(builder.bGoBack)
                .setbIsCancleable(builder.bIsCancleable)
                .setbShowProcess(builder.bShowProcess)
                .setRequestCode(builder.requestCode)
                .setFlags(builder.flags)
                .setCancleLoadingListener(builder.cancleLoadingListener)
                .setProcessText(builder.processText)
                .setExtraData(builder.mExtraData)
                .setFragmentId(builder.fragmentId);
        // setFragmentId returns void, so it has to end the chain above, and create() is called on
        // cb as a separate statement.
        return cb.create();
    }

    public View.OnClickListener getCancleLoadingListener() {
        return builder.cancleLoadingListener;
    }

    public Bundle getExtraBundle() {
        return builder.mExtraData;
    }

    public int getFlags() {
        return builder.flags;
    }

    public int getFragmentId() {
        return builder.fragmentId;
    }

    public String getFromUrl() {
        return builder.fromUrl;
    }

    public HashMap<String, String> getHashMap() {
        // This is null unless setHashMap was called or the builder came from a Parcel, where a
        // fresh map is always made.
        return builder.hashMap;
    }

    public Class getJumpClass() {
        return builder.jumpClass;
    }

    public String getJumpCode() {
        return builder.jumpCode;
    }

    public String getProcessText() {
        return builder.processText;
    }


    public int getRequestCode() {
        return builder.requestCode;
    }

    /**
     * 获取请求结果
     */
    public SenderResultModel getResultModel() {
        return builder.resultModel;
    }

    public ArrayList<BaseServerInterface> getServerInterface() {
        // Returns the builder's own list, so anything the caller adds or removes changes this
        // model too.
        return builder.baseServerInterfaces;
    }

    public CacheBean getViewData() {
        return builder.viewData;
    }

    public boolean isJumpFirst() {
        return builder.jumpFirst;
    }

    public boolean isLeft() {
        return builder.isLeft;
    }

    public boolean isbGoBack() {
        return builder.bGoBack;
    }

    /**
     * 是否可以取消加载
     */
    public boolean isbIsCancleable() {
        return builder.bIsCancleable;
    }

    public boolean isbIsShowErrorInfo() {
        return builder.bIsShowErrorInfo;
    }

    /**
     * 是否显示loading页面,默认为否
     */
    public boolean isbShowCover() {
        return builder.bShowCover;
    }

    public boolean isbShowProcess() {
        return builder.bShowProcess;
    }

    /**
     * A mutable holder for the request options. Most setters return this for chaining, and the
     * enclosing model reads its fields directly.
     */
    public static class BussinessSendModelBuilder implements Parcelable {


        /**
         * 通信结果
         */
        protected SenderResultModel resultModel;

        /**
         * 跳转Url
         */
        protected String fromUrl = "";

        /**
         * 是否需要调转到第一个页面
         */
        protected boolean jumpFirst = false;

        /**
         * 是否显示loading
         */
        protected boolean bShowCover = false;

        /**
         * 是否可以取消
         */
        protected boolean bIsCancleable = false;

        /**
         * 是否显示错误信息
         */
        protected boolean bIsShowErrorInfo = false;

        /**
         * 显示是否回退
         */
        protected boolean bGoBack = false;

        protected boolean bShowProcess = false;

        /**
         * 传递过来的进度显示文本
         */
        protected String processText = "";

        /**
         * 跳转编号
         */
        protected String jumpCode = "";

        /**
         * 扩展数据携带量
         */
        public HashMap<String, String> hashMap;

        /**
         * 跳转Class
         */
        protected Class jumpClass = null;

        /**
         * 取消按钮监听器
         */
        protected View.OnClickListener cancleLoadingListener;

        /**
         * 携带的View数据
         */
        protected CacheBean viewData;
        /**
         * 扩展数据携带量
         */
        public Bundle mExtraData;
        /**
         * Starts true, unlike every boolean flag above, which all start false.
         */
        public boolean isLeft = true;
        /**
         * requestCode and fragmentId start at -1 and flags at 0. None of these three is written to
         * a Parcel, so an unparcelled builder always has these values.
         */
        public int requestCode = -1;
        public int flags = 0;


        /**
         * Starts as an empty list, so it is non-null after either constructor. Both add methods
         * still recreate it if it has been set to null.
         */
        protected ArrayList<BaseServerInterface> baseServerInterfaces = new ArrayList<>();
        public int fragmentId = -1;

        public BussinessSendModelBuilder() {
            super();
        }

        /**
         * Reads values in the same order writeToParcel writes them. If a field is added, removed
         * or reordered on one side, the other side must change the same way, or every later value
         * is read into the wrong field.
         */
        public BussinessSendModelBuilder(Parcel in) {
            super();
            resultModel = (SenderResultModel) in.readSerializable();
            fromUrl = (String) in.readValue(String.class.getClassLoader());
            // The Boolean casts unbox the values. The written values come from primitive fields,
            // so they are never null and the unboxing cannot throw.
            jumpFirst = (Boolean) in.readValue(Boolean.class.getClassLoader());
            bShowCover = (Boolean) in.readValue(Boolean.class.getClassLoader());
            bIsCancleable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            bIsShowErrorInfo = (Boolean) in.readValue(Boolean.class.getClassLoader());
            bGoBack = (Boolean) in.readValue(Boolean.class.getClassLoader());
            bShowProcess = (Boolean) in.readValue(Boolean.class.getClassLoader());
            processText = (String) in.readValue(String.class.getClassLoader());
            jumpCode = (String) in.readValue(String.class.getClassLoader());
            // Class is Serializable, which is why the jump class can travel through
            // writeSerializable and readSerializable.
            jumpClass = (Class) in.readSerializable();
            mExtraData = in.readBundle();
            // A new map is created before readMap fills it, so hashMap is non-null after
            // unparcelling even if null was written.
            hashMap = new HashMap<>();
            in.readMap(hashMap, HashMap.class.getClassLoader());
        }


        public BussinessSendModelBuilder(SenderResultModel model) {
            super();
            resultModel = model;
        }

        /**
         * Adds a single interface, ignoring null and any interface already present by equals. For
         * example, adding A twice leaves one A in the list.
         */
        public BussinessSendModelBuilder addServerInterface(BaseServerInterface serverInterface) {
            if (baseServerInterfaces == null) {
                baseServerInterfaces = new ArrayList<>();
            }

            if (serverInterface != null && !baseServerInterfaces.contains(serverInterface)) {
                baseServerInterfaces.add(serverInterface);
            }

            return this;
        }

        /**
         * Calling this twice gives two models that share this one builder.
         */
        public CtripBussinessExchangeModel create() {
            return new CtripBussinessExchangeModel(this);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        public BussinessSendModelBuilder setCancleLoadingListener(View.OnClickListener listener) {
            this.cancleLoadingListener = listener;
            return this;
        }

        public BussinessSendModelBuilder setExtraData(Bundle mExtraData) {
            this.mExtraData = mExtraData;
            return this;
        }

        public BussinessSendModelBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * Returns void, unlike most setters here, so it cannot be followed by another setter in a
         * chain. setHashMap below is the same.
         */
        public void setFragmentId(int fragmentId) {
            this.fragmentId = fragmentId;
        }

        public BussinessSendModelBuilder setFromUrl(String fromUrl) {
            this.fromUrl = fromUrl;
            return this;
        }

        public void setHashMap(HashMap<String, String> hashMap) {
            this.hashMap = hashMap;
        }

        public BussinessSendModelBuilder setJumpClass(Class jumpClass) {
            this.jumpClass = jumpClass;
            return this;
        }

        public BussinessSendModelBuilder setJumpCode(String jumpCode) {
            this.jumpCode = jumpCode;
            return this;
        }

        public BussinessSendModelBuilder setJumpFirst(boolean b) {
            this.jumpFirst = b;
            return this;
        }


        public BussinessSendModelBuilder setLeft(boolean isLeft) {
            this.isLeft = isLeft;
            return this;
        }

        public BussinessSendModelBuilder setProcessText(String processText) {
            this.processText = processText;
            return this;
        }

        public BussinessSendModelBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public BussinessSendModelBuilder setViewData(CacheBean viewData) {
            this.viewData = viewData;
            return this;
        }

        public BussinessSendModelBuilder setbGoBack(boolean bGoBack) {
            this.bGoBack = bGoBack;
            return this;
        }

        public BussinessSendModelBuilder setbIsCancleable(boolean bIsCancleable) {
            this.bIsCancleable = bIsCancleable;
            return this;
        }

        public BussinessSendModelBuilder setbIsShowErrorInfo(boolean bIsShowErrorInfo) {
            this.bIsShowErrorInfo = bIsShowErrorInfo;
            return this;
        }

        public BussinessSendModelBuilder setbShowCover(boolean b) {
            this.bShowCover = b;
            return this;
        }

        public BussinessSendModelBuilder setbShowProcess(boolean b) {
            this.bShowProcess = b;
            return this;
        }

        /**
         * The write order here defines the Parcel layout. cancleLoadingListener, viewData, isLeft,
         * requestCode, flags, fragmentId and baseServerInterfaces are not written, so they come
         * back at their defaults.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeSerializable(resultModel);
            dest.writeValue(fromUrl);
            // The booleans are boxed by writeValue, which matches the Boolean casts in the Parcel
            // constructor.
            dest.writeValue(jumpFirst);
            dest.writeValue(bShowCover);
            dest.writeValue(bIsCancleable);
            dest.writeValue(bIsShowErrorInfo);
            dest.writeValue(bGoBack);
            dest.writeValue(bShowProcess);
            dest.writeValue(processText);
            dest.writeValue(jumpCode);
            dest.writeSerializable(jumpClass);
            dest.writeBundle(mExtraData);
            dest.writeMap(hashMap);
        }

        /**
         * Android uses this to rebuild the builder. createFromParcel hands the Parcel to the
         * constructor that reads it.
         */
        public static final Creator<BussinessSendModelBuilder> CREATOR = new Creator<BussinessSendModelBuilder>() {
            @Override
            public BussinessSendModelBuilder createFromParcel(Parcel in) {
                return new BussinessSendModelBuilder(in);
            }

            @Override
            public BussinessSendModelBuilder[] newArray(int size) {
                return new BussinessSendModelBuilder[size];
            }
        };

    }
}
