/*
 * Shows search results as rows of city name, country and a small weather icon, built from a list
 * of SearchWeather objects. Each getView inflates a new search_row and fills it from the item at
 * that position. setListItems swaps in a new result list and triggers a redraw.
 */
package pl.selrino.krzysztof.wemple.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pl.selrino.krzysztof.wemple.Helpers.ImageHelper;
import pl.selrino.krzysztof.wemple.Model.Search.SearchWeather;
import pl.selrino.krzysztof.wemple.R;

public class SearchResultListAdapter extends BaseAdapter {

    Context context;

    List<SearchWeather> listItems;

    public SearchResultListAdapter(Context context, List<SearchWeather> listItems) {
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
        // The row id is the result's own id, not its position.
        return listItems.get(i).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; the recycled view argument is not used.
        View rowView = layoutInflater.inflate(R.layout.search_row, parent, false);
        TextView text1 = (TextView) rowView.findViewById(R.id.drawerElementText);
        text1.setText(listItems.get(position).getName());

        TextView country = (TextView) rowView.findViewById(R.id.country);
        country.setText(listItems.get(position).getSys().getCountry());

        ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
        // Takes the icon from the first weather entry, so each result needs at least one entry in
        // getWeather or get(0) throws.
        icon.setImageResource(ImageHelper.getSmallIconFromResource(context, listItems.get(position).getWeather().get(0).getIcon()));

        text1.setTextColor(context.getResources().getColor(R.color.primary_dark));

        return rowView;
    }

    /**
     * Notifying after the swap makes the list ask getCount and getView again for the new results.
     */
    public void setListItems(List<SearchWeather> listItems) {
        this.listItems = listItems;
        this.notifyDataSetChanged();
    }

}
