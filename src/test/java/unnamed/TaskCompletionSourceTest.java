/*
 * Checks that isCompleted is false on a new source and true after setResult, and that the
 * completed task is not cancelled, so asking whether the task is complete does not change its
 * state.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskCompletionSourceTest {

    @Test
    public void askingWhetherAPendingTaskIsCompletedLeavesItPending() {
        // The source starts with no result set.
        TaskCompletionSource<String> source = new TaskCompletionSource<>();

        assertFalse(source.isCompleted());
        source.setResult("done");
        assertTrue(source.isCompleted());
        assertFalse(source.getTask().isCancelled());
    }
}
