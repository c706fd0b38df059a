package ctrip.business.crn.newmap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import ctrip.android.bus.BusManager;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.slidingPanel.SlidingUpPanelLayout;
import ctrip.android.reactnative.CRNPackageRegistry;
import ctrip.business.crn.base.CRNInit;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.business.crn.newmap.util.ModelConvertUtil;
import ctrip.foundation.FoundationContextHolder;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.BusRouter;
import unnamed.ViewIds;

/**
 * A React Native page's map components, from the host's view managers: the map (Baidu by default, Google when asked)
 * and its drawer; a card annotation's marker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ctrip.business.crn.base") // its System.loadLibrary calls do nothing
public class CRNMapViewManagerTest {

    @Test
    public void theMapAndItsDrawerAreCreated() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        BusManager.init(new BusRouter());
        CRNInit.initCRN();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        ThemedReactContext themed = new ThemedReactContext(context, page);
        Map<String, ViewManager> managers = new HashMap<>();
        for (ViewManager manager : CRNPackageRegistry.getViewManagers(context)) {
            managers.put(manager.getName(), manager);
        }
        ViewManager map = managers.get("CRNMapViewV3");

        ViewGroup baidu = (ViewGroup) map.createView(1, themed, new ReactStylesDiffMap(new JavaOnlyMap()), null, null);
        assertTrue(baidu.getChildAt(0) instanceof CBaiduMapView); // with its compass icon
        JavaOnlyMap googleProps = JavaOnlyMap.of("initialProps", "{\"showMapType\":1,\"isOversea\":true}");
        ViewGroup google = (ViewGroup) map.createView(2, themed, new ReactStylesDiffMap(googleProps), null, null);
        assertTrue(google.getChildAt(0) instanceof CGoogleMapView);

        View drawer = managers.get("CRNMapPopupView").createView(3, themed, new ReactStylesDiffMap(new JavaOnlyMap()), null, null);
        assertTrue(((ViewGroup) drawer).getChildAt(0) instanceof SlidingUpPanelLayout);
    }

    @Test
    public void cardAnnotationsMarkerHasItsTextsStackedAndTheTypeBesideThePrice() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        Annotation card = MapConvertUtil.parseArrayFromJsonString("[{\"identify\":\"temple\",\"colorStyle\":\"white\","
                + "\"title\":\"淺草寺\",\"subtitle\":\"步行 5 分鐘\",\"tag\":\"景點\",\"price\":\"¥120\","
                + "\"coordinate\":{\"latitude\":35.71,\"longitude\":139.79,\"coordinatetype\":\"WGS84\"}}]", Annotation.class).get(0);
        CtripMapMarkerModel model = ModelConvertUtil.getMarkerModelFromAnnotation(card); // as the map view reads a page's annotation
        ViewGroup marker = (ViewGroup) new CtripMapMarker(model, null, null).createMarkerView(model);
        assertNotNull(BitmapDescriptorFactory.fromView(marker)); // measured, laid out and drawn as the marker's picture

        Rect[] at = new Rect[4];
        int[] ids = {ViewIds.markerTitleTxt, ViewIds.markerSubTitleTxt, ViewIds.markerTypeTxt, ViewIds.markerPriceTxt};
        for (int i = 0; i < ids.length; i++) {
            View text = marker.findViewById(ids[i]);
            at[i] = new Rect(0, 0, text.getWidth(), text.getHeight());
            marker.offsetDescendantRectToMyCoords(text, at[i]);
            assertTrue(at[i].toString(), at[i].width() > 0 && at[i].height() > 0 && at[i].right <= marker.getWidth());
        }
        assertTrue(at[0].bottom <= at[1].top && at[1].bottom <= at[2].top); // title, subtitle, then the type and price row
        assertTrue(at[2] + " beside " + at[3], at[2].right <= at[3].left && at[3].top < at[2].bottom && at[2].top < at[3].bottom);
    }
}
