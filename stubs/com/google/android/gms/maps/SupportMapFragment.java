// Stand-in for Google Maps (a map renderer that cannot run here): a support Fragment whose view is
// a plain coloured area. getMapAsync hands its GoogleMap to the callback once that view is on
// screen, and the map then reports its first camera rest.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFE3DCC8);
        map = new GoogleMap(view);
        for (OnMapReadyCallback callback : waiting) {
            handOver(callback);
        }
        waiting.clear();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            waiting.add(callback);
        } else {
            handOver(callback);
        }
    }

    private void handOver(final OnMapReadyCallback callback) {
        final GoogleMap handed = map;
        handed.view.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(handed);
                handed.firstDraw();
            }
        });
    }
}
