// Stand-in for Google Maps' map fragment: the map is a renderer, so here it is a
// plain light-blue view; a tap on it reports the point's LatLng to the click listener
// (longitude -180..180 across the width, latitude 90..-90 down the height).
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.maps.model.LatLng;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(0xFFADD8E6);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    map.click(toLatLng(event.getX(), event.getY(), v.getWidth(), v.getHeight()));
                }
                return true;
            }
        });
        return view;
    }

    public static LatLng toLatLng(float x, float y, int width, int height) {
        double longitude = width > 0 ? -180.0 + 360.0 * x / width : 0.0;
        double latitude = height > 0 ? 90.0 - 180.0 * y / height : 0.0;
        return new LatLng(latitude, longitude);
    }
}
