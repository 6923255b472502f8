/*
 * Feeds a list with either daily or hourly forecast rows, switched by weatherType, which decides
 * what getCount, getItem, getItemId and getView read. Each row is bound through a view holder,
 * reset to show its weather summary, filled with temperatures, icon, dates and a hidden details
 * panel, optionally faded in, and wired so a tap cross-fades between summary and details.
 * setWeatherType switches the mode, sets how many upcoming binds get the entrance fade, and
 * restarts that count before redrawing. The context must be an Activity, because rows are inflated
 * through its layout inflater.
 */
package pl.selrino.krzysztof.wemple.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import pl.selrino.krzysztof.wemple.Helpers.ImageHelper;
import pl.selrino.krzysztof.wemple.Helpers.UnitsHelper;
import pl.selrino.krzysztof.wemple.Model.Weather.DailyWeather.Day;
import pl.selrino.krzysztof.wemple.Model.Weather.HourlyWeather.Hour;
import pl.selrino.krzysztof.wemple.R;
import pl.selrino.krzysztof.wemple.WeatherType;

import static pl.selrino.krzysztof.wemple.Helpers.TimeHelper.getDate;
import static pl.selrino.krzysztof.wemple.Helpers.TimeHelper.getDay;
import static pl.selrino.krzysztof.wemple.Helpers.TimeHelper.getFullDay;
import static pl.selrino.krzysztof.wemple.Helpers.TimeHelper.getHour;
import static pl.selrino.krzysztof.wemple.WeatherType.DAILY;

public class WeatherListAdapter extends BaseAdapter {

    private static final String TAG = "WeatherListAdapter";
    /**
     * Length in milliseconds of every fade, both the entrance fade and the flip between summary
     * and details.
     */
    private static final long ANIMATION_DURATION = 300L;
    /**
     * Starts in daily mode, so days is what is shown until setWeatherType picks another type.
     */
    private WeatherType weatherType = DAILY;
    private Context context;
    private List<Day> days;
    private final List<Hour> hours;
    /**
     * Formats temperatures and wind speeds into display strings; it is built once from the
     * context.
     */
    private UnitsHelper unitsHelper;

    /**
     * Extra start delay per row in milliseconds; it is multiplied by the position to stagger the
     * entrance fades.
     */
    private int ANIMATION_OFFSET = 150;
    /**
     * How many row binds should fade in after the last setWeatherType call.
     */
    private int animateCount = 0;
    /**
     * Binds animated so far since setWeatherType reset it; animateRow stops animating once this
     * reaches animateCount.
     */
    private int count = 0;
    /**
     * Holds the Day being bound by getDailyView and is overwritten on every daily bind.
     */
    private Day day;

    public WeatherListAdapter(Context context, List<Day> days, List<Hour> hours) {
        this.context = context;
        this.days = days;
        this.hours = hours;
        this.unitsHelper = new UnitsHelper(context);

    }

    /**
     * Resetting count re-enables the entrance fade for the next animateCount binds; for example,
     * setWeatherType(HOURLY, 5) fades in the first five rows bound after the switch. Notifying
     * makes the list pick up the new row type and count.
     */
    public void setWeatherType(WeatherType weatherType, int animateCount) {
        this.weatherType = weatherType;
        this.animateCount = animateCount;
        count = 0;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Any value other than DAILY is treated as hourly, and days and hours must both be
        // non-null even while only one of them is displayed.
        return weatherType.equals(DAILY) ? days.size() : hours.size();
    }

    @Override
    public Object getItem(int i) {
        return weatherType.equals(DAILY) ? days.get(i) : hours.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The forecast timestamp dt serves as the row id.
        return weatherType.equals(DAILY) ? days.get(i).getDt() : hours.get(i).getDt();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        return weatherType.equals(DAILY) ? getDailyView(position, view, parent) : getHourlyView(position, view, parent);

    }

    private View getHourlyView(int position, View view, ViewGroup parent) {

        ViewHolderHourly holder;
        // The tag check matters after a mode switch: the list may hand back a daily row, whose
        // holder is the wrong type, so a new hourly row is inflated instead of casting.
        if (view == null || !(view.getTag() instanceof ViewHolderHourly)) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.hourly_weather_row, parent, false);
            holder = new ViewHolderHourly(view);

            view.setTag(holder);
        } else {

            holder = (ViewHolderHourly) view.getTag();
        }

        // The description and icon below come from the first weather entry, so each Hour needs at
        // least one.
        Hour item = hours.get(position);

        // Set visibility
        holder.weatherContainer.setVisibility(View.VISIBLE);
        // Together with the line above, this brings back the summary side, because a recycled row
        // may have been left showing its details.
        holder.detailsContainer.setVisibility(View.INVISIBLE);

        //Set fields
        holder.description.setText(item.getWeather().get(0).getDescription().toUpperCase());
        // Hourly rows show the forecast's temp_max and temp_min as the high and low, formatted by
        // unitsHelper.
        String max = unitsHelper.getTempInString(item.getMain().getTemp_max());


        String min = unitsHelper.getTempInString(item.getMain().getTemp_min());


        holder.tempHigh.setText(max);
        holder.tempLow.setText(min);
        holder.icon.setImageResource(ImageHelper.getSmallIconFromResource(context, item.getWeather().get(0).getIcon()));
        holder.day.setText(getDay(item.getDt()).toUpperCase());
        holder.hour.setText(getHour(item.getDt()));
        // The header text is filled on every row, but the header is made visible only where a new
        // day starts.
        holder.headerDay.setText(getFullDay(hours.get(position).getDt()).toUpperCase());
        holder.headerDate.setText(getDate(hours.get(position).getDt()).toUpperCase());

        // Set header
        if (position == 0) holder.header.setVisibility(View.GONE);
        // Position 0 always hides the header. A later row shows it only when its day label differs
        // from the previous hour's. For example, with hours at 21:00, 00:00 and 03:00 where
        // midnight starts a new day, only the 00:00 row gets the header.
        if (position > 0) {
            // compare with last day
            String currentDay = getDay(hours.get(position).getDt()).toUpperCase();
            String prevDay = getDay(hours.get(position - 1).getDt()).toUpperCase();

            if (currentDay.equals(prevDay)) {
                holder.header.setVisibility(View.GONE);
            } else {
                holder.header.setVisibility(View.VISIBLE);
            }
        }

        // Set details
        holder.humidity.setText(item.getMain().getHumidity() + "");
        // Pressure is rounded to a whole number before display.
        holder.pressure.setText(Math.round(item.getMain().getPressure()) + "");
        holder.clouds.setText(item.getClouds().getAll() + "");
        holder.wind.setText(unitsHelper.getWindSpeedInString(item.getWind().getSpeed()));

        // A forecast without a rain object shows "0" as its rainfall instead of failing on null.
        if (item.getRain() != null) {
            holder.rainfall.setText(item.getRain().getValue() + "");
        } else {
            holder.rainfall.setText("0");
        }

        // Set Animation
        animateRow(holder.container, (ANIMATION_OFFSET * position));


        // Replaces any click listener left from an earlier bind of this row view with one built
        // for the current holder.
        setOnClick(holder, parent);


        return view;
    }

    private View getDailyView(int position, View view, ViewGroup parent) {
        ViewHolderDaily holder;
        // The same tag check as the hourly path, here guarding against an hourly row being reused
        // in daily mode.
        if (view == null || !(view.getTag() instanceof ViewHolderDaily)) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.daily_weather_row, parent, false);
            holder = new ViewHolderDaily(view);

            view.setTag(holder);
        } else {


            holder = (ViewHolderDaily) view.getTag();
        }

        // Stored in the shared field. The description and icon below read getWeather().get(0), so
        // each Day needs at least one weather entry.
        day = days.get(position);


        // Set visibility
        holder.weatherContainer.setVisibility(View.VISIBLE);
        // Brings back the summary side for recycled rows, as in the hourly path.
        holder.detailsContainer.setVisibility(View.INVISIBLE);

        //Set fields
        holder.description.setText(day.getWeather().get(0).getDescription().toUpperCase());
        String max = unitsHelper.getTempInString(day.getTemp().getMax());

        String min = unitsHelper.getTempInString(day.getTemp().getMin());

        holder.tempHigh.setText(max);
        holder.tempLow.setText(min);
        holder.icon.setImageResource(ImageHelper.getSmallIconFromResource(context, day.getWeather().get(0).getIcon()));
        holder.date.setText(getDate(day.getDt()));
        holder.day.setText(getDay(day.getDt()).toUpperCase());

        // Set details
        holder.humidity.setText(day.getHumidity() + "");
        // Pressure is rounded to a whole number; the other details are printed as Day returns
        // them.
        holder.pressure.setText(Math.round(day.getPressure()) + "");
        holder.clouds.setText(day.getClouds() + "");
        holder.wind.setText(unitsHelper.getWindSpeedInString(day.getSpeed()));
        holder.rainfall.setText(day.getRain() + "");

        // Set Animation
        animateRow(holder.container, (ANIMATION_OFFSET * position));

        setOnClick(holder, parent);
        return view;

    }

    /**
     * Fades a row in from transparent only while fewer than animateCount binds have been animated.
     * With ANIMATION_OFFSET at 150, row 0 starts at once and row 2 starts after 300 ms, and each
     * fade lasts 300 ms. count grows per bind, not per distinct position, so binding the same row
     * again also uses up the budget.
     */
    private void animateRow(View view, int offset) {

        if (count < animateCount) {
            Animation rowAnimation = new AlphaAnimation(0.0f, 1.0f);


            rowAnimation.setDuration(ANIMATION_DURATION);
            rowAnimation.setStartOffset(offset);
            view.startAnimation(rowAnimation);
            count++;
        }
    }


    /**
     * Wires the tap flip for one row. Four fades are created on each call. When a hide fade
     * finishes, its listener swaps which container is visible and starts the matching show fade,
     * so the two sides never fade at the same time.
     */
    private void setOnClick(final WeatherViewHolder holder, final ViewGroup parent) {


        // Create alpha animation for details and weather
        final AlphaAnimation showWeather = new AlphaAnimation(0.0f, 1.0f);
        showWeather.setDuration(ANIMATION_DURATION);
        final AlphaAnimation hideWeather = new AlphaAnimation(1.0f, 0.0f);
        hideWeather.setDuration(ANIMATION_DURATION);
        final AlphaAnimation showDetails = new AlphaAnimation(0.0f, 1.0f);
        showDetails.setDuration(ANIMATION_DURATION);
        final AlphaAnimation hideDetails = new AlphaAnimation(1.0f, 0.0f);
        hideDetails.setDuration(ANIMATION_DURATION);

        // Once the summary has faded out, it is hidden, and the details are made visible and faded
        // in.
        hideWeather.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {

                holder.weatherContainer.setVisibility(View.INVISIBLE);
                holder.detailsContainer.setVisibility(View.VISIBLE);
                holder.detailsContainer.startAnimation(showDetails);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The mirror of the listener above: once the details fade out, the summary is made visible
        // again and faded in.
        hideDetails.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                holder.detailsContainer.setVisibility(View.INVISIBLE);
                holder.weatherContainer.setVisibility(View.VISIBLE);
                holder.weatherContainer.startAnimation(showWeather);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        holder.weatherWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Details are shown, so flip back to weather
                if (holder.weatherContainer.getVisibility() == View.INVISIBLE) {
                    holder.detailsContainer.startAnimation(hideDetails);
                } else {
                    // Weather is shown => flip back other rows, then show details
                    for (int i = 0; i < getCount(); i++) {
                        // Walks the list's attached child views. Indexes past the visible children
                        // give null and are skipped, which is why getCount can bound the loop.
                        View v = parent.getChildAt(i);

                        if (v != null) {

                            LinearLayout details = (LinearLayout) v.findViewById(R.id.detailsContainer);
                            LinearLayout weatherContainer = (LinearLayout) v.findViewById(R.id.weatherContainer);

                            // Children without both containers are left alone; matching rows snap
                            // back to their summary without animation.
                            if (details != null && weatherContainer != null) {

                                details.setVisibility(View.INVISIBLE);
                                weatherContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Only this row fades out here; its listener then brings in the details.
                    holder.weatherContainer.startAnimation(hideWeather);

                }

            }
        });
    }

    /**
     * Holds the fields both row types share, so setOnClick and the visibility reset can work with
     * either holder.
     */
    abstract static class WeatherViewHolder {
        // Main container
        public LinearLayout container;
        // Main containers
        public RelativeLayout weatherWrapper;
        public LinearLayout weatherContainer;
        public LinearLayout detailsContainer;
        // Details TextViews
        public TextView humidity;
        public TextView pressure;
        public TextView clouds;
        public TextView wind;
        public TextView rainfall;
    }

    static class ViewHolderDaily extends WeatherViewHolder {

        // General
        public ImageView icon;
        public TextView description;
        // Weather box
        public TextView tempLow;
        public TextView tempHigh;

        // Dates TextViews
        public TextView date;
        public TextView day;

        /**
         * Looks up each view once when the row is inflated, so later binds fill the row without
         * searching it again; a field stays null if daily_weather_row lacks that id.
         */
        public ViewHolderDaily(View itemView) {

            // General
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.description = (TextView) itemView.findViewById(R.id.description);

            // Main temperature box
            this.tempLow = (TextView) itemView.findViewById(R.id.tempLow);
            this.tempHigh = (TextView) itemView.findViewById(R.id.tempHigh);

            // Main datetime textViews
            this.day = (TextView) itemView.findViewById(R.id.day);
            this.date = (TextView) itemView.findViewById(R.id.date);

            // General containers
            this.container = (LinearLayout) itemView.findViewById(R.id.container);

            // Containers
            this.weatherWrapper = (RelativeLayout) itemView.findViewById(R.id.weatherWrapper);
            this.weatherContainer = (LinearLayout) itemView.findViewById(R.id.weatherContainer);
            this.detailsContainer = (LinearLayout) itemView.findViewById(R.id.detailsContainer);

            // Details TextViews
            this.humidity = (TextView) itemView.findViewById(R.id.humidity);
            this.pressure = (TextView) itemView.findViewById(R.id.pressure);
            this.clouds = (TextView) itemView.findViewById(R.id.clouds);
            this.wind = (TextView) itemView.findViewById(R.id.wind);
            this.rainfall = (TextView) itemView.findViewById(R.id.rainfall);


        }
    }

    static class ViewHolderHourly extends WeatherViewHolder {

        // Possible header
        public TextView headerDay;
        public TextView headerDate;
        public RelativeLayout header;

        // General
        public ImageView icon;
        public TextView description;

        // Main temperature box
        public TextView tempLow;
        public TextView tempHigh;

        // Main time textViews
        public TextView hour;
        public TextView day;

        /**
         * The same lookups as the daily holder, plus the header views that mark where a new day
         * begins in the hourly list.
         */
        public ViewHolderHourly(View itemView) {
            //Possible header fields
            this.headerDay = (TextView) itemView.findViewById(R.id.headerDay);
            this.headerDate = (TextView) itemView.findViewById(R.id.headerDate);
            this.header = (RelativeLayout) itemView.findViewById(R.id.header);

            // General
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.description = (TextView) itemView.findViewById(R.id.description);

            // Main temperature box
            this.tempLow = (TextView) itemView.findViewById(R.id.tempLow);
            this.tempHigh = (TextView) itemView.findViewById(R.id.tempHigh);

            // Main datetime textViews
            this.hour = (TextView) itemView.findViewById(R.id.hour);
            this.day = (TextView) itemView.findViewById(R.id.day);

            // General containers
            this.container = (LinearLayout) itemView.findViewById(R.id.container);

            // Containers
            this.weatherWrapper = (RelativeLayout) itemView.findViewById(R.id.weatherWrapper);
            this.weatherContainer = (LinearLayout) itemView.findViewById(R.id.weatherContainer);
            this.detailsContainer = (LinearLayout) itemView.findViewById(R.id.detailsContainer);

            // Details TextViews
            this.humidity = (TextView) itemView.findViewById(R.id.humidity);
            this.pressure = (TextView) itemView.findViewById(R.id.pressure);
            this.clouds = (TextView) itemView.findViewById(R.id.clouds);
            this.wind = (TextView) itemView.findViewById(R.id.wind);
            this.rainfall = (TextView) itemView.findViewById(R.id.rainfall);

        }
    }
}
