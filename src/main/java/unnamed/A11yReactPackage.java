/*
 * Registers this package's native views with React Native: createNativeModules returns an empty
 * list, and createViewManagers returns a list holding one manager each for the index, order and
 * group views.
 */
package unnamed;

import com.a11yorder.views.A11yGroupView.A11yGroupViewManager;
import com.a11yorder.views.A11yIndexView.A11yIndexViewManager;
import com.a11yorder.views.A11yOrderView.A11yOrderViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class A11yReactPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return new ArrayList<>();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    List<ViewManager> modules = new ArrayList<>();

    modules.add(new A11yIndexViewManager());
    modules.add(new A11yOrderViewManager());
    // Each call builds a new list and new manager instances, so no manager object is shared
    // between calls.
    modules.add(new A11yGroupViewManager());

    return modules;
  }
}
