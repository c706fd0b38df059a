/*
 * A RecyclerView that handles touches as usual but logs whether each touch event was consumed.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(@NonNull Context context) {
        // Passing null attributes sends both constructors through the same superclass path.
        this(context,null);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The superclass result is returned unchanged, so scrolling and clicks behave as in a
        // plain RecyclerView.
        boolean result = super.onTouchEvent(e);
        Log.d("MyRecyclerView", "onTouchEvent= " + result);
        return result;
    }
}
