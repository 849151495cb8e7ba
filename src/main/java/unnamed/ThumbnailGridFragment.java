/*
 * Grid view of the current topic's summary cards, as the card images the screen collected.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evdavia.pcp.R;

import java.util.ArrayList;
import java.util.List;

import libs.evdavia.com.activityhandler.BaseFragment;

public class ThumbnailGridFragment extends BaseFragment {
    /**
     * The shared instance that getInstance hands out and onDestroy clears.
     */
    public static ThumbnailGridFragment instance;
    /**
     * Starts empty, so the grid shows no cells until setBitmaps supplies a list.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    public GridView gridView;

    /**
     * Creates the fragment on the first call and returns that same one on every later call, until
     * it is destroyed.
     */
    public static ThumbnailGridFragment getInstance() {
        if (instance == null) {
            instance = new ThumbnailGridFragment();
        }
        return instance;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        // Replaces the reference without copying. The grid adapter reads this field on each call,
        // so the new list is what it reads next.
        this.bitmaps = bitmaps;
    }

    @Override
    public View getDefaultLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_thumbnail_grid, container, false);
    }

    @Override
    public void getViewReferences(View view) {
        gridView = (GridView) view.findViewById(R.id.thumbnail_grid);
    }

    @Override
    public void extractArguments(Bundle bundle) {
    }

    @Override
    public void initViews() {
        // initViews uses gridView, so getViewReferences must have run before it.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return bitmaps.size();
            }

            @Override
            public Object getItem(int position) {
                return bitmaps.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, so an id belongs to a slot, not to a particular
                // bitmap.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every cell this adapter creates is an ImageView, so a recycled convertView can
                // be cast back and reused.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmaps.get(position));
                return image;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only while it still points to this fragment, so destroying
        // an older instance does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
