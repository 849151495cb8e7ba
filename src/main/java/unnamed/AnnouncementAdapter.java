/*
 * ListView adapter of announcements: each row shows the title, the valid-from date and the
 * description (HTML). Taps are handled by the list's item-click listener in the fragment.
 */
package unnamed;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdavia.main.models.AnnouncementResponse;
import com.evdavia.pcp.R;

import java.util.List;

/**
 * Keeps the announcement list and the fragment as given. The list must not be null, because
 * getCount and getView index it directly.
 */
public class AnnouncementAdapter extends BaseAdapter {
    public List<AnnouncementResponse> announcements;
    public Fragment fragment;

    public AnnouncementAdapter(List<AnnouncementResponse> announcements, Fragment fragment) {
        this.announcements = announcements;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return announcements.size();
    }

    @Override
    public Object getItem(int position) {
        return announcements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow rows rather than announcements when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row that ListView recycles and inflates a new one only when none is offered.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.row_announcement, parent, false);
        AnnouncementResponse announcement = announcements.get(position);
        ((TextView) row.findViewById(R.id.announcement_title)).setText(announcement.getTitle());
        ((TextView) row.findViewById(R.id.announcement_date)).setText(announcement.getValidfrom());
        // A null description is set to empty text, so a recycled row does not show the previous
        // announcement's text.
        String description = announcement.getDescription();
        ((TextView) row.findViewById(R.id.announcement_description)).setText(description == null ? "" : Html.fromHtml(description));
        return row;
    }
}
