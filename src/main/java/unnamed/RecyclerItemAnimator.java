/*
 * Item animator of the tournament list (the RecyclerView's item animations).
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemAnimator extends RecyclerView.ItemAnimator {
}
