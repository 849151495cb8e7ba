/*
 * Builds the rows of a navigation drawer list from DrawerListItem entries, recycling row views
 * through a ViewHolder stored in each view's tag. Each row inflates one layout with a title, a
 * header and an icon. Primary, secondary and extra items are drawn the same way: the title is
 * shown, the header is hidden and an icon is set when one exists. Resource lookups that fail blank
 * the text or hide the icon, so a bad resource does not end the list draw.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NavigationDrawerAdapter extends ArrayAdapter<DrawerListItem>
{
    /**
     * This layout is inflated for every new row and must contain the three row view ids read in
     * getView.
     */
    public int layoutResource;
    
    public NavigationDrawerAdapter(final Context context, final int layoutResource, final List<DrawerListItem> list) {
        super(context, layoutResource, list);
        this.layoutResource = layoutResource;
    }
    
    /**
     * The id is the row position itself, so ids change when items are added to the list or taken
     * out of it.
     */
    public long getItemId(final int n) {
        return n;
    }
    
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        final DrawerItem item = this.getItem(n);
        View view;
        ViewHolder holder;
        // Inflation and the three findViewById lookups happen only for a new row; a recycled row
        // gets its cached views back from the tag.
        if (inflate == null) {
            inflate = LayoutInflater.from(this.getContext()).inflate(this.layoutResource, viewGroup, false);
            holder = new ViewHolder();
            ViewHolder.setTitleView(holder, (TextView)inflate.findViewById(ViewIds.navigation_drawer_row_title));
            ViewHolder.setHeaderView(holder, (TextView)inflate.findViewById(ViewIds.navigation_drawer_row_header));
            ViewHolder.setIconView(holder, (ImageView)inflate.findViewById(ViewIds.navigation_drawer_row_icon));
            inflate.setTag(holder);
            view = inflate;
        }
        else {
            holder = (ViewHolder)inflate.getTag();
            view = inflate;
        }
        // The same title goes into both text views, because each item type below shows only one of
        // them. If the title resource is missing, both views are blanked.
        if (item.hasTitle()) {
            try {
                ViewHolder.getTitleView(holder).setText(item.getTitle());
                ViewHolder.getHeaderView(holder).setText(item.getTitle());
            }
            catch (Resources.NotFoundException ex) {
                ViewHolder.getTitleView(holder).setText("");
                ViewHolder.getHeaderView(holder).setText("");
            }
        }
        // Items that are not primary, secondary or extra are returned after the title step, and
        // their view visibility is left unchanged.
        if (!(item instanceof PrimaryDrawerItem)) {
            if (!(item instanceof SecondaryDrawerItem)) {
                inflate = view;
                if (!(item instanceof ExtraDrawerItem)) {
                    return inflate;
                }
                final DrawerItem extraItem = (ExtraDrawerItem)item;
                // 0 is View.VISIBLE and 8 is View.GONE, so the title row is shown and the header
                // row is hidden.
                ViewHolder.getTitleView(holder).setVisibility(View.VISIBLE);
                ViewHolder.getHeaderView(holder).setVisibility(View.GONE);
                inflate = view;
                if (!extraItem.hasIcon()) {
                    inflate = view;
                    if (!extraItem.hasIconLoader()) {
                        ViewHolder.getIconView(holder).setVisibility(View.GONE);
                        return inflate;
                    }
                }
                // When an item has both, the icon loader is used in place of the static drawable.
                // If the load fails with a missing resource, the icon is hidden.
                try {
                    if (extraItem.hasIconLoader()) {
                        extraItem.getIconLoader().loadInto(ViewHolder.getIconView(holder));
                    }
                    else {
                        ViewHolder.getIconView(holder).setImageDrawable(extraItem.getIcon());
                    }
                    ViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
                    return view;
                }
                catch (Resources.NotFoundException ex2) {
                    ViewHolder.getIconView(holder).setVisibility(View.GONE);
                    return view;
                }
            }
            // Secondary items follow the same steps as extra items: title shown, header hidden,
            // then the icon.
            final DrawerItem secondaryItem = (SecondaryDrawerItem)item;
            ViewHolder.getTitleView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getHeaderView(holder).setVisibility(View.GONE);
            inflate = view;
            if (!secondaryItem.hasIcon()) {
                inflate = view;
                if (!secondaryItem.hasIconLoader()) {
                    ViewHolder.getIconView(holder).setVisibility(View.GONE);
                    return inflate;
                }
            }
            // The loader is preferred here too, and a missing resource hides the icon.
            try {
                if (secondaryItem.hasIconLoader()) {
                    secondaryItem.getIconLoader().loadInto(ViewHolder.getIconView(holder));
                }
                else {
                    ViewHolder.getIconView(holder).setImageDrawable(secondaryItem.getIcon());
                }
                ViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
                return view;
            }
            catch (Resources.NotFoundException ex3) {
                ViewHolder.getIconView(holder).setVisibility(View.GONE);
                return view;
            }
        }
        // Primary items follow the same layout steps as the other two types.
        final DrawerItem primaryItem = (PrimaryDrawerItem)item;
        ViewHolder.getTitleView(holder).setVisibility(View.VISIBLE);
        ViewHolder.getHeaderView(holder).setVisibility(View.GONE);
        inflate = view;
        if (!primaryItem.hasIcon()) {
            inflate = view;
            if (!primaryItem.hasIconLoader()) {
                ViewHolder.getIconView(holder).setVisibility(View.GONE);
                return inflate;
            }
        }
        // The loader is preferred, then the drawable, and a missing resource makes the icon GONE.
        try {
            if (primaryItem.hasIconLoader()) {
                primaryItem.getIconLoader().loadInto(ViewHolder.getIconView(holder));
            }
            else {
                ViewHolder.getIconView(holder).setImageDrawable(primaryItem.getIcon());
            }
            ViewHolder.getIconView(holder).setVisibility(View.VISIBLE);
            return view;
        }
        catch (Resources.NotFoundException ex4) {
            ViewHolder.getIconView(holder).setVisibility(View.GONE);
            return view;
        }
    }
    
    /**
     * Keeps the three child views of one row so that recycled rows skip the view lookups. The
     * setters return the view they store.
     */
    public static class ViewHolder
    {
        public TextView titleView;
        public TextView headerView;
        public ImageView iconView;
        
        public static ImageView setIconView(final ViewHolder holder, final ImageView iconView) {
            holder.iconView = iconView;
            return iconView;
        }
        
        public static TextView getTitleView(final ViewHolder holder) {
            return holder.titleView;
        }
        
        public static TextView setTitleView(final ViewHolder holder, final TextView titleView) {
            holder.titleView = titleView;
            return titleView;
        }
        
        public static TextView getHeaderView(final ViewHolder holder) {
            return holder.headerView;
        }
        
        public static TextView setHeaderView(final ViewHolder holder, final TextView headerView) {
            holder.headerView = headerView;
            return headerView;
        }
        
        public static ImageView getIconView(final ViewHolder holder) {
            return holder.iconView;
        }
    }
}
