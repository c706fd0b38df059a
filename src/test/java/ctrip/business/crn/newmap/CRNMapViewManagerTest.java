package ctrip.business.crn.newmap;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import ctrip.android.bus.BusManager;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.slidingPanel.SlidingUpPanelLayout;
import ctrip.android.reactnative.CRNPackageRegistry;
import ctrip.business.crn.base.CRNInit;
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

/** A React Native page's map components, from the host's view managers: the map (Baidu by default, Google when asked) and its drawer. */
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
}
