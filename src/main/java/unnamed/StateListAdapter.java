/*
 * Spinner adapter of the billing-address states: one location row per state, showing its
 * description (stateDecsription).
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdavia.pcp.R;

import org.json.JSONArray;

/**
 * Feeds a spinner straight from a JSONArray of state objects; positions double as ids.
 */
public class StateListAdapter extends BaseAdapter {
    public Activity activity;
    public int layoutRes;
    public JSONArray states;

    public StateListAdapter(Activity activity, int layoutRes, JSONArray states, Activity host) {
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.states = states;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows rather than throwing.
        return states == null ? 0 : states.length();
    }

    @Override
    public Object getItem(int position) {
        return states.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the spinner offers one, and inflates the given layout otherwise.
        View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(layoutRes, parent, false);
        ((TextView) row.findViewById(R.id.tv_location_name)).setText(states.optJSONObject(position).optString("stateDecsription"));
        // The tick icon is hidden on every row, because the shared location layout is used here
        // only for its name text.
        row.findViewById(R.id.iv_tick_icon).setVisibility(View.GONE);
        return row;
    }
}
