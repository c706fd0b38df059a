package unnamed;

import androidx.core.view.OnApplyWindowInsetsListener;

/**
 * Window insets callback: AndroidX's OnApplyWindowInsetsListener under the name its callers use,
 * so an instance can be given to ViewCompat.setOnApplyWindowInsetsListener.
 */
public interface WindowInsetsListener extends OnApplyWindowInsetsListener {
}
