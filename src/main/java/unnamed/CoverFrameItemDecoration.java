package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.foundation.util.DeviceUtil;

/**
 * Pads the cover frame list by half the screen width before the first frame and after the last,
 * so every frame, the first and the last included, can be scrolled under the centre line that
 * picks the cover time.
 */
public class CoverFrameItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: on a 1080-pixel-wide screen, each end gets 540 pixels of padding.
        int halfScreen = DeviceUtil.getScreenWidth() / 2;
        int count = state.getItemCount();
        outRect.left = position == 0 ? halfScreen : 0;
        // With a single item, both sides are padded, so that item can still reach the centre.
        outRect.right = position == count - 1 ? halfScreen : 0;
    }
}
