/*
 * Lists saved weather locations for picking one, using the same row layout for every entry. The
 * entry flagged current shows a GPS icon tinted primary_dark, and the others show a small weather
 * icon from ImageHelper. The row at selectedItem is bold in primary_dark. setSelectedItem moves
 * that highlight and redraws, while setNewData only replaces the list.
 */
package pl.selrino.krzysztof.wemple.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pl.selrino.krzysztof.wemple.Helpers.ImageHelper;
import pl.selrino.krzysztof.wemple.Model.WeatherLocationsList;
import pl.selrino.krzysztof.wemple.R;

public class SelectLocationAdapter extends BaseAdapter {

    Context context;
    WeatherLocationsList listItems;

    /**
     * Highlighted position; it defaults to 0 until setSelectedItem is called.
     */
    private int selectedItem;

    public SelectLocationAdapter(Context context, WeatherLocationsList listItems) {
        this.context = context;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int i) {
        return listItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return listItems.get(i).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Because a new row is inflated each time, the colour filter set for the current location
        // cannot carry over onto another row's icon.
        View rowView = layoutInflater.inflate(R.layout.navigation_drawer_row, parent, false);
        TextView text1 = (TextView) rowView.findViewById(R.id.drawerElementText);
        text1.setText(listItems.get(position).getName());
        ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
        if(listItems.get(position).isCurrent()){
            // Set icon for current location
            icon.setImageResource(R.drawable.ic_gps_fixed);
            icon.setColorFilter(context.getResources().getColor(R.color.primary_dark));
        } else {
            icon.setImageResource(ImageHelper.getSmallIconFromResource(context, listItems.get(position).getIcon()));
        }

        Log.v("test", "selectedItem" + selectedItem);

        // Only the text style depends on selection; the icon depends only on whether the entry is
        // current.
        if (position == selectedItem) {
            text1.setTextColor(context.getResources().getColor(R.color.primary_dark));
            text1.setTypeface(null,Typeface.BOLD);
        } else {

            text1.setTextColor(context.getResources().getColor(R.color.dark_text_color));
            text1.setTypeface(null,Typeface.NORMAL);
        }


        return rowView;
    }

    public void setSelectedItem(int selectedItem){
        this.selectedItem = selectedItem;
        this.notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying observers; the change shows only after a call that
     * notifies, such as setSelectedItem.
     */
    public void setNewData(WeatherLocationsList listItems){
        this.listItems= listItems;
    }


    public int getSelectedItem() {
        return selectedItem;
    }
}
