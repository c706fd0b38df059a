/*
 * Loads the abc_fade_in id held by AnimResources3 through AnimationUtils, which throws when an id
 * names no animation resource, so a non-null result shows the id resolves.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;

import android.view.animation.AnimationUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimResources3Test {

    @Test
    public void fadeInIdLoadsTheFadeInAnimation() {
        assertNotNull(AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), AnimResources3.abc_fade_in));
    }
}
