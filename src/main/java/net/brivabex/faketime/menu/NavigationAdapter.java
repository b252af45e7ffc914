/*
 * Backs the drawer ListView. Callers set the row layout and the two background colours, then
 * setItems supplies the rows and refreshes the list. getView reads the ListView's checked position
 * on every bind, so rows change colour only when the list rebuilds them. Item ids are plain
 * positions.
 */
package net.brivabex.faketime.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.brivabex.faketime.R;

/**
 * Rows of the item layout (imageViewIcon, textViewTitle) for the drawer list; the row at the list's
 * checked position gets the selected colour, the others the normal one.
 */
public class NavigationAdapter extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    /**
     * Starts empty so getCount is 0 before setItems; setItems keeps the caller's list object, not
     * a copy.
     */
    private List<NavigationItem> items = new ArrayList<>();
    /**
     * Must be set before any row is built, since getView inflates it.
     */
    private int itemLayout;
    /**
     * Colour ints stay 0, which is transparent, until they are set.
     */
    private int normalColor;
    private int selectedColor;

    public NavigationAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setItems(List<NavigationItem> items) {
        this.items = items;
        // Tells the ListView to rebuild its rows from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NavigationItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView; icon, title and background are all set below, so a recycled row
        // keeps nothing from its last item.
        View row = convertView != null ? convertView
            : LayoutInflater.from(context).inflate(itemLayout, parent, false);
        NavigationItem item = items.get(position);
        ((ImageView) row.findViewById(R.id.imageViewIcon)).setImageDrawable(item.icon);
        ((TextView) row.findViewById(R.id.textViewTitle)).setText(item.title);
        // getCheckedItemPosition returns INVALID_POSITION when nothing is checked, and then every
        // row gets the normal colour.
        row.setBackgroundColor(position == listView.getCheckedItemPosition() ? selectedColor : normalColor);
        return row;
    }
}
