/*
 * Exposes CRNPicker to React Native as the "CRNPicker" view. Prop setters hand values to the view,
 * which applies them at once and also stages the adapter and the selection.
 * onAfterUpdateTransaction then calls commitStagedData once per batch, so a new item list and its
 * selection take effect together. Selections come back through PickerEventEmitter as "topOnSelect"
 * direct events, which JS receives as the onSelect prop.
 */
package ctrip.business.crn.views.picker;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.viewmanagers.CRNPickerManagerDelegate;
import com.facebook.react.viewmanagers.CRNPickerManagerInterface;

import ctrip.android.basebusiness.ui.wheel.WheelAdapter;
import ctrip.android.basebusiness.ui.wheel.WheelPickerView;
import ctrip.foundation.util.JsonUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@ReactModule(name = CRNPickerManager.NAME)
public class CRNPickerManager extends SimpleViewManager<CRNPicker> implements CRNPickerManagerInterface<CRNPicker> {

    public static final String NAME = "CRNPicker";
    private static final String TOP_SELECT = "topOnSelect";

    /**
     * Delegate built in the constructor; it routes incoming props by name to the setters of this
     * class.
     */
    private final ViewManagerDelegate<CRNPicker> mDelegate;

    public CRNPickerManager() {
        mDelegate = new CRNPickerManagerDelegate<>(this);
    }

    @Nullable
    @Override
    public ViewManagerDelegate<CRNPicker> getDelegate() {
        return mDelegate;
    }

    @Override
    public void addEventEmitters(final ThemedReactContext reactContext, final CRNPicker view) {
        // Registered through setOnSelectListener rather than the base setter, so CRNPicker
        // remembers the listener. commitStagedData detaches listeners while it applies staged
        // values and puts this one back at the end.
        view.setOnSelectListener(new PickerEventEmitter(view));
    }

    @Override
    public CRNPicker createViewInstance(ThemedReactContext context) {
        return new CRNPicker(context);
    }

    @Override
    public void onAfterUpdateTransaction(CRNPicker view) {
        super.onAfterUpdateTransaction(view);
        // Runs after every prop of the update has been set, so the selection is applied after the
        // adapter from the same batch.
        view.commitStagedData();
    }

    @Override
    @ReactProp(name = "items")
    public void setItems(CRNPicker view, @Nullable ReadableArray value) {
        if (value != null) {
            // One label per entry; a null entry becomes an empty label, so indexes still match the
            // JS array.
            String[] data = new String[value.size()];
            for (int i = 0; i < value.size(); i++) {
                ReadableMap readableMap = value.getMap(i);
                String label = readableMap != null ? readableMap.getString("label") : "";
                data[i] = label;
            }

            view.setAdapter(new PickerAdapter(data));
        } else {
            // Clearing the prop removes the adapter.
            view.setAdapter(null);
        }
    }

    @Override
    @ReactProp(name = "selected")
    public void setSelected(CRNPicker view, int value) {
        // The value is stored and also applied right away. commitStagedData applies it again only
        // if it differs from the wheel's current item, and then clears it.
        view.setStagedSelection(value);
    }

    @Override
    @ReactProp(name = "normalTextColor")
    public void setNormalTextColor(CRNPicker view, String normalTextColor) {
        // An empty or null string is ignored and the previous colour stays. Otherwise
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as
        // "#12".
        if (!TextUtils.isEmpty(normalTextColor)) {
            view.setNormalTextColor(Color.parseColor(normalTextColor));
        }
    }

    @Override
    @ReactProp(name = "selectTextColor")
    public void setSelectTextColor(CRNPicker view, String selectTextColor) {
        if (!TextUtils.isEmpty(selectTextColor)) {
            view.setSelectedTextColor(Color.parseColor(selectTextColor));
        }
    }

    @Override
    @ReactProp(name = "normalTextSize")
    public void setNormalTextSize(CRNPicker view, int size) {
        // The size arrives in dp and is converted to pixels, then truncated: 15 at a density of
        // 2.75 gives 41.25, which becomes 41.
        view.setNormalTextSize((int) PixelUtil.toPixelFromDIP(size));
    }

    @Override
    @ReactProp(name = "selectTextSize")
    public void setSelectTextSize(CRNPicker view, int size) {
        view.setSelectedTextSize((int) PixelUtil.toPixelFromDIP(size));
    }

    @Override
    @ReactProp(name = "enabled", defaultBoolean = true)
    public void setEnabled(CRNPicker view, boolean enabled) {
        // Because defaultBoolean is true, removing the prop re-enables the picker; wrapSelector
        // below has the same default.
        view.setEnabled(enabled);
    }

    @Override
    @ReactProp(name = "wrapSelector", defaultBoolean = true)
    public void setWrapSelector(CRNPicker view, boolean wrapSelector) {
        view.setWrapSelector(wrapSelector);
    }

    @Override
    public void setDummy(CRNPicker view, @Nullable ReadableMap value) {
    }

    // maps the native select event to the "onSelect" JS prop
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of(
                TOP_SELECT,
                MapBuilder.of("registrationName", "onSelect"));
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Adapter over a fixed array of labels. getItem does no bounds check, so an index outside
     * 0..length-1 throws ArrayIndexOutOfBoundsException.
     */
    public static class PickerAdapter implements WheelAdapter {
        private String[] mDataList;

        public PickerAdapter(String[] data) {
            mDataList = data;
        }

        public int getItemsCount() {
            // A null array counts as zero items.
            return mDataList != null ? mDataList.length : 0;
        }

        @Override
        public int indexOf(Object o) {
            // labels keep their display order, so a linear search is needed
            return Arrays.asList(mDataList).indexOf(o);
        }

        @Override
        public String getItem(int index) {
            return mDataList[index];
        }

    }

    public static class PickerEventEmitter implements WheelPickerView.OnItemSelectedListener {
        private final CRNPicker mReactPicker;

        public PickerEventEmitter(CRNPicker reactPicker) {
            mReactPicker = reactPicker;
        }

        @Override
        public void onItemSelected(WheelPickerView parent, final int position) {
            // Events are sent only when the view lives in a ReactContext and has been given a
            // React tag; -1 is View.NO_ID.
            if (mReactPicker != null && mReactPicker.getContext()  != null && mReactPicker.getContext() instanceof ReactContext && mReactPicker.getId() != -1) {
                final ReactContext reactContext = (ReactContext) mReactPicker.getContext();
                final int pickerId = mReactPicker.getId();
                // When there is no dispatcher for the tag, the selection is dropped with no error.
                EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, pickerId);
                if (eventDispatcher != null) {
                    eventDispatcher.dispatchEvent(new Event(UIManagerHelper.getSurfaceId(mReactPicker), pickerId) {
                        @Override
                        public String getEventName() {
                            return TOP_SELECT;
                        }

                        @Override
                        public WritableMap getEventData() {
                            // JS receives a single key, "param", which holds the JSON text of a
                            // map with the selected position rather than a nested object.
                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("position", position);
                            // 此处添加参数的列表
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("param", JsonUtils.toJson(paramsMap));

                            return Arguments.makeNativeMap(dataMap);
                        }
                    });
                }
            }
        }
    }
}
