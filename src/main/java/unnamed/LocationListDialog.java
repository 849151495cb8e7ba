/*
 * Pick list of the location editor: states (list type 1), cities (2) or exam locations (3), shown
 * with LocationAdapter. A pick is kept as the preferred state / city / location (name and code)
 * and, for a state or city, the editor fetches the next level; a picked location is sent as the change request.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationListDialog extends aa {
    public static LocationListDialog instance;
    public int listType;
    public JSONArray items = new JSONArray();

    public static LocationListDialog getInstance() {
        if (instance == null) {
            instance = new LocationListDialog();
        }
        return instance;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    /** The list is the fragment's view: the dialog gets it as content after the caller's window style (no title) is set. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new LocationAdapter(getActivity(), items, listType));
        return list;
    }

    public void onLocationSelected(JSONObject item) {
        LocationEditFragment editor = LocationEditFragment.getInstance();
        if (listType == 1) {
            save(AppConstants.PREF_EC_PRE_STATE, item.optString("stateDecsription"), AppConstants.PREF_EC_PRE_STATE_CODE, item.optString("stateCode"));
            editor.stateText.setText(item.optString("stateDecsription"));
            dismiss();
            editor.fetchCities(item.optString("stateCode"));
        } else if (listType == 2) {
            save(AppConstants.PREF_EC_PRE_CITY, item.optString("cityDecsription"), AppConstants.PREF_EC_PRE_CITY_CODE, item.optString("cityCode"));
            editor.cityText.setText(item.optString("cityDecsription"));
            dismiss();
            editor.fetchLocations(SharedPreferencesUtil.readPreferences(getActivity(), AppConstants.PREF_EC_PRE_STATE_CODE, ""),
                    item.optString("cityCode"));
        } else {
            save(AppConstants.PREF_EC_PRE_LOCATION, item.optString("location"), AppConstants.PREF_EC_PRE_LOCATION_CODE, item.optString("locationCode"));
            editor.locationText.setText(item.optString("location"));
            dismiss();
            editor.submitLocationUpdate();
        }
    }

    public void save(String nameKey, String name, String codeKey, String code) {
        SharedPreferencesUtil.savePreferences(getActivity(), nameKey, name);
        SharedPreferencesUtil.savePreferences(getActivity(), codeKey, code);
    }
}
