/*
 * Shows a JSONArray of locations in a RecyclerView list and tracks one selected row. filterType
 * decides which JSON key supplies each row's label: 1 for state, 2 for city, 3 for location. Any
 * other value leaves the label unset. Tapping a row moves the tick to it, refreshes the old and
 * new rows, and passes that row's JSON object to the LocationListDialog instance.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.pcp.R;

import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {

    public Activity activity;
    public JSONArray items;
    public int filterType = -1;
    /**
     * -1 means nothing is selected yet; the value changes only through row clicks.
     */
    public int selectedPosition = -1;

    public LocationAdapter(Activity activity, JSONArray items, int type) {
        this.activity = activity;
        this.items = items;
        this.filterType = type;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the row's root element are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_location_row, null);
        LocationViewHolder holder = new LocationViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {

        if(filterType != -1) {
            if (filterType == 1) {
                // Missing rows or bad JSON are swallowed, leaving the recycled holder's previous
                // text in place.
                try {
                    JSONObject jObj = items.getJSONObject(position);
                    if(jObj.has("stateDecsription")) {
                        String name = jObj.getString("stateDecsription");
                        holder.nameText.setText(SMUDEUtils.CapitalizeFirstLetter(name));
                    }
                } catch (Exception e) {}
            }
            if (filterType == 2) {
                try {
                    JSONObject jObj = items.getJSONObject(position);
                    if(jObj.has("cityDecsription")) {
                        String name = jObj.getString("cityDecsription");
                        holder.nameText.setText(SMUDEUtils.CapitalizeFirstLetter(name));
                    }
                } catch (Exception e) {}
            }
            if (filterType == 3) {
                try {
                    JSONObject jObj = items.getJSONObject(position);
                    if(jObj.has("location")) {
                        String name = jObj.getString("location");
                        holder.nameText.setText(SMUDEUtils.CapitalizeFirstLetter(name));
                    }
                } catch (Exception e) {}
            }
        }

        // Before any selection, the tick keeps its inflated visibility or whatever was last set on
        // the recycled holder.
        if(selectedPosition != -1){
            if(selectedPosition == position)
                holder.tickIcon.setVisibility(View.VISIBLE);
            else
                holder.tickIcon.setVisibility(View.GONE);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The previously selected row is refreshed first so its tick hides, then the
                    // new one so its tick shows. Example: with row 2 selected, tapping row 5
                    // rebinds rows 2 and 5.
                    if (selectedPosition != -1) notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                    // position is the value captured when this listener was bound.
                    JSONObject jObj = items.getJSONObject(position);
                    LocationListDialog.getInstance().onLocationSelected(jObj);
                } catch (Exception e) {
                    // Errors from notifying or from the dialog are only logged at debug level.
                    Logger.d("SMUDE", "Resit Paper adapter Error:" + e);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // items must not be null, because length() is called on it directly.
        return items.length();
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView tickIcon;
        public View rootView;

        public LocationViewHolder(View rootView) {
            super(rootView);
            this.nameText = rootView.findViewById(R.id.tv_location_name);
            this.tickIcon = rootView.findViewById(R.id.iv_tick_icon);
            this.rootView = rootView;
        }
    }
}
