/*
 * Item animator of the quiz rank list (the RecyclerView's item animations).
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class RankListItemAnimator extends RecyclerView.ItemAnimator {
}
