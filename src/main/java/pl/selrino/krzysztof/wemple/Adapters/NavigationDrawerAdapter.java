/*
 * Adapts a WeatherLocationsList into drawer rows. For each position it picks a header-style layout
 * for the entry flagged current and a regular row layout for all the others. getView hands off to
 * one of two builders, which both read the name and icon from the list and style the text by
 * comparing the position with selectedItem. setSelectedItem moves the highlight and notifies
 * observers so the rows are rebuilt, while setNewData only swaps the backing list.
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

public class NavigationDrawerAdapter extends BaseAdapter {

    Context context;
    WeatherLocationsList listItems;

    /**
     * Position of the highlighted row; it starts at 0, so the first row is drawn bold until
     * setSelectedItem is called.
     */
    private int selectedItem;

    public NavigationDrawerAdapter(Context context, WeatherLocationsList listItems) {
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
        // Returns the location's own id rather than its position in the list.
        return listItems.get(i).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;

        if(listItems.get(position).isCurrent()){
            rowView = this.getCurrentView(position, parent, layoutInflater);
        } else {
            rowView = this.getRegularView(position, parent, layoutInflater);
        }

        return rowView;
    }


    /**
     * Builds a standard row: the name plus a small icon that ImageHelper resolves from the
     * location's icon code. The selected row is bold in primary_dark and every other row is normal
     * weight in dark_text_color.
     */
    private View getRegularView(int position, ViewGroup parent, LayoutInflater layoutInflater) {
        View rowView = layoutInflater.inflate(R.layout.navigation_drawer_row, parent, false);
        TextView text1 = (TextView) rowView.findViewById(R.id.drawerElementText);
        text1.setText(listItems.get(position).getName());
        ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
        icon.setImageResource(ImageHelper.getSmallIconFromResource(context, listItems.get(position).getIcon()));

        Log.v("test", "selectedItem" + selectedItem);

        if (position == selectedItem) {
            text1.setTextColor(context.getResources().getColor(R.color.primary_dark));
            text1.setTypeface(null,Typeface.BOLD);
        } else {
            text1.setTextColor(context.getResources().getColor(R.color.dark_text_color));
            text1.setTypeface(null,Typeface.NORMAL);
        }


        return rowView;
    }

    /**
     * Builds the header layout for the current location, which uses the larger header image
     * instead of the small icon; the selection styling matches getRegularView.
     */
    private View getCurrentView(int position, ViewGroup parent, LayoutInflater layoutInflater) {
        View rowView = layoutInflater.inflate(R.layout.drawer_header, parent, false);
        TextView text1 = (TextView) rowView.findViewById(R.id.currentLocationName);
        text1.setText(listItems.get(position).getName());


        ImageView currentHeaderImage = (ImageView) rowView.findViewById(R.id.currentHeaderImage);
        currentHeaderImage.setImageResource(ImageHelper.getHeaderIconFromResource(context, listItems.get(position).getIcon()));

        Log.v("test", "selectedItem" + selectedItem);

        if(position == selectedItem){
            text1.setTextColor(context.getResources().getColor(R.color.primary_dark));
            text1.setTypeface(null, Typeface.BOLD);
        } else {
            text1.setTextColor(context.getResources().getColor(R.color.dark_text_color));
            text1.setTypeface(null, Typeface.NORMAL);
        }
        return rowView;
    }

    /**
     * Notifying after storing the index makes the list call getView again, and getView is where
     * the bold or normal styling is applied.
     */
    public void setSelectedItem(int selectedItem){
        this.selectedItem = selectedItem;
        this.notifyDataSetChanged();



    }

    /**
     * Replaces the backing list without notifying observers, so the displayed rows change only
     * when a later notify happens, such as from setSelectedItem.
     */
    public void setNewData(WeatherLocationsList listItems){
        this.listItems= listItems;
    }


    public int getSelectedItem() {
        return selectedItem;
    }
}
