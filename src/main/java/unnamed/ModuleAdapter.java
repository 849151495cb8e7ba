/*
 * Modules of a course book (MainActivity test host): one row per module, its name taken from the
 * module's JSON (key "name", else the module key).
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.pcp.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reuses UnitListAdapter's row holder and the row_unit layout. Rows follow the map's key iteration
 * order at construction time.
 */
public class ModuleAdapter extends RecyclerView.Adapter<UnitListAdapter.UnitViewHolder> {
    public List<String> keys;
    public Map<String, String> modules;

    public ModuleAdapter(Map<String, String> modules) {
        this.modules = modules;
        // The keys are a snapshot, so keys added to or removed from the map later change neither
        // the row count nor the order.
        this.keys = new ArrayList<>(modules.keySet());
    }

    @Override
    public UnitListAdapter.UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnitListAdapter.UnitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_unit, parent, false));
    }

    @Override
    public void onBindViewHolder(UnitListAdapter.UnitViewHolder holder, int position) {
        String key = keys.get(position);
        // Rows are numbered from 1, so position 0 shows "1".
        holder.numberView.setText(String.valueOf(position + 1));
        holder.titleView.setText(moduleName(key));
    }

    /**
     * The name is the "name" field of the module's JSON, else the key itself. For example,
     * {"name":"Unit 1"} gives "Unit 1". A value that is missing or doesn't parse as a JSON object
     * throws, and the catch returns the key.
     */
    public String moduleName(String key) {
        try {
            return new JSONObject(modules.get(key)).optString("name", key);
        } catch (Exception e) {
            return key;
        }
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }
}
