package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvavio.m.model.RecommendationInfo;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A card of the home recommendation list. rootView and contentView are both the item view: the
 * holders tag it with the bound item and the adapter makes it clickable.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final View contentView;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        contentView = itemView;
    }

    public abstract void bind(RecommendationInfo item);

    /**
     * A price as the cards show it: thousands grouped, cents only when there are any, e.g. 1234.0
     * gives "1,234" and 99.5 gives "99.5".
     */
    public static String formatPrice(double price) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setGroupingUsed(true);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(2);
        return format.format(price);
    }
}
