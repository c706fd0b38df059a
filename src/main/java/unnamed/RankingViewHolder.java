package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The ranking card ("ranking"): a cover, a title and a subtitle like the tcl card. Being a
 * RecommendationViewHolder, its title gets the ranking laurels (bangdan_left/bangdan_right) that
 * the adapter sets on bind.
 */
public class RankingViewHolder extends RecommendationViewHolder {

    /**
     * Adds nothing to its parent. All binding comes from RecommendationViewHolder and the adapter.
     */
    public RankingViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
