package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Common base of the app's view models (message letters, home session, hitch monitor).
 */
public class BaseLifecycleViewModel extends ViewModel {
}
