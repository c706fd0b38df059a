/*
 * Lets JS pick a contact in two halves joined by the callback map. selectContact stores the JS
 * callback under a generated id, shows a permission dialog and, on confirm, asks the hosting CRN
 * fragment to request a contact under that id. The result comes back later as a ContactPickEvent
 * on the event bus. onEvent turns it into a JSON object of name and phone list, invokes the stored
 * callback whose id equals the event tag, and removes it.
 */
package ctrip.business.crn.module;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeAddressBookSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.basebusiness.utils.ContactsUtil;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.android.reactnative.preloadv2.CRNBaseFragmentV2;
import ctrip.business.util.ContactPermissionUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OnPermissionClickListener;
import unnamed.CallbackHelper;
import unnamed.ContactPickEvent;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeAddressBookModule.NAME)
public class NativeAddressBookModule extends NativeAddressBookSpec {

    public static final String NAME = "AddressBook";

    /**
     * Pending JS callbacks keyed by callback id; an entry leaves only when a ContactPickEvent with
     * the same tag arrives.
     */
    private Map<String, Callback> readContactCallbacks;

    public NativeAddressBookModule(ReactApplicationContext reactContext) {
        super(reactContext);
        readContactCallbacks = new HashMap<>();
        // Registration is what lets onEvent receive ContactPickEvent posts from the bus.
        CtripEventBus.register(this);
    }

    /**
     * 包装选择通讯录成功回调数据
     */
    public static JSONObject wrapContactJson(Context context, Uri uri) {
        JSONObject address = new JSONObject();
        Map<String, String> conatactNumberAndName;
        try {
            // The util's map supplies "username" and "tel". The result has the shape {"name": ...,
            // "phoneList": [{"电话": number}]}. putOpt leaves "name" out when it is null, and
            // org.json's put with a null value stores nothing, so "电话" is absent when no number
            // was found. A JSONException is only logged, and the partly filled object is still
            // returned.
            conatactNumberAndName = ContactsUtil.getConstactNameAndNum(context, uri);
            String phoneNumber = conatactNumberAndName.get("tel");
            address.putOpt("name", conatactNumberAndName.get("username"));
            JSONArray phoneList = new JSONArray();
            JSONObject phoneInfo = new JSONObject();
            phoneInfo.put("电话", phoneNumber);
            phoneList.put(phoneInfo);
            address.put("phoneList", phoneList);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.d("H5BusinessPlugin", "callbackAddressToHybrid()--->JSON Exception");
        }
        LogUtil.d("H5BusinessPlugin", "callbackAddressToHybrid()--->JSON :" + address.toString());
        return address;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void selectContact(Callback successCallback) {
        // Log埋点
        ContactPermissionUtil.logCall("crn");
        // The id comes from the current millisecond, so two calls within the same millisecond
        // share an id and the later callback replaces the earlier in the map.
        final String callbackId = "CRNAddressBookPlugin_" + System.currentTimeMillis();
        Activity activity = getCurrentActivity();
        CRNBaseFragment crnBaseFragment = null;
        CRNBaseFragmentV2 crnBaseFragmentV2 = null;
        // The fragment is looked up from a V1 activity, else a V2 activity, else by searching the
        // activity for a V1 and then a V2 fragment. At most one of the two variables ends up set.
        if (activity instanceof CRNBaseActivity) {
            crnBaseFragment = ((CRNBaseActivity) activity).getCRNBaseFragment();
        } else if (activity instanceof CRNBaseActivityV2) {
            crnBaseFragmentV2 = ((CRNBaseActivityV2) activity).getCRNBaseFragment();
        } else {
            crnBaseFragment = CRNBaseFragment.getCRNBaseFragment(activity);
            if (crnBaseFragment == null) {
                crnBaseFragmentV2 = CRNBaseFragmentV2.findFromContext(activity);
            }
        }

        // Without a CRN fragment there is nowhere to send the request, and the callback is never
        // invoked.
        if (crnBaseFragment == null && crnBaseFragmentV2 == null) {
            return;
        }
        // Stored before the dialog so that onEvent can find it whenever the pick result arrives.
        readContactCallbacks.put(callbackId, successCallback);
        // Final copies are needed for the anonymous listener to capture them.
        final CRNBaseFragment crnBaseFragmentCopy = crnBaseFragment;
        final CRNBaseFragmentV2 crnBaseFragmentV2Copy = crnBaseFragmentV2;

        // The contact request is made only from onClick, so if that listener never fires, no event
        // arrives and the stored callback stays pending.
        ContactPermissionUtil.showPermissionDialog(getCurrentActivity(), new OnPermissionClickListener() {
            @Override
            public void onClick() {
                if (crnBaseFragmentCopy != null) {
                    crnBaseFragmentCopy.requestContanct(callbackId);
                } else if (crnBaseFragmentV2Copy != null) {
                    crnBaseFragmentV2Copy.requestContanct(callbackId);
                }
            }
        }, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactPickEvent event) {
        WritableNativeMap wrapJson = null;
        // On failure wrapJson stays null, and the callback is still invoked and removed, with null
        // data.
        if (event.success) {
            JSONObject contactJson = wrapContactJson(FoundationContextHolder.getCurrentActivity(), event.data);
            wrapJson = ReactJsonConverter.toWritableNativeMap(contactJson);
            // Log埋点
            ContactPermissionUtil.logCallBack(contactJson, "crn");
        } else {
            // Log埋点
            ContactPermissionUtil.logCallBack(null, "crn");
        }
        // The event tag must equal the id from selectContact; the entry is removed after invoking,
        // so each callback is used once.
        Callback callback = readContactCallbacks.get(event.tag);
        CallbackHelper.invokeCallback(callback, null, wrapJson);
        readContactCallbacks.remove(event.tag);
    }
}
