/*
 * Binds each SavedLocation to a row showing its name, its latitude and longitude joined by a
 * comma, and its address, with a delete button. Confirming a delete removes the row from the
 * database by its record id and from the list by its position, then refreshes the list. The list
 * is the caller's own, so Gps_LoadLatitudeActivity sees the removal too.
 */
package com.meltavik.gpslocation.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavik.gpslocation.R;

import java.util.ArrayList;

public class LatitudeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SavedLocation> items;

    public LatitudeAdapter(Context context, ArrayList<SavedLocation> p_items) {
        this.context = context;
        this.items = p_items;
    }

    public SavedLocation getSavedLocation(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSavedLocation(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row; the record id used by delete is read from the item in getView
        // instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a previous view is reused when given, so every field and listener
        // below is set again for each position.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_latitudes, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txtPlaceName);
        TextView latitudeLongitude = (TextView) convertView.findViewById(R.id.txtLatitudeLongitude);
        TextView placeAddress = (TextView) convertView.findViewById(R.id.txtAddress);

        final String placeName = items.get(position).getPlaceName();
        // Captured now so the dialog deletes the database row this view showed when it was bound.
        final long id = items.get(position).getId();
        name.setText(items.get(position).getPlaceName());
        latitudeLongitude.setText(String.valueOf(items.get(position).getLatitude()) + ", " + String.valueOf(items.get(position).getLongitude()));
        placeAddress.setText(items.get(position).getAddress());

        final ImageView deleteButton = (ImageView) convertView.findViewById(R.id.btnDelete);
        // The position stored as the button's tag is read back when it is tapped, and is refreshed
        // on each rebind.
        deleteButton.setTag(position);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Integer temp = (Integer) v.getTag();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to delete " + placeName);

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        LatitudeDao dao = new LatitudeDao(context);
                        dao.open();
                        dao.deleteRecord(id);

                        dao.close();
                        // intValue picks remove by index; passing the Integer itself would pick
                        // remove by object and find no match.
                        items.remove(temp.intValue());
                        // Example: deleting row 1 of three leaves two items, and the rebind retags
                        // the old row 2 as position 1.
                        notifyDataSetChanged();
                        dialog.dismiss();

                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.dismiss();
                    }
                });

                builder.show();

            }
        });
        return convertView;
    }

}
