package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The non-local experience card ("nlbs"): the fields of the local card, on a cover of the
 * pbs/cbs cards' proportion (height 1.3293 times the width) in its own layout.
 */
public class NlbsViewHolder extends LbsViewHolder {

    public NlbsViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected double coverRatio() {
        // Height over width. A cover 300 px wide is about 399 px tall.
        return 1.3293413173652695;
    }
}
