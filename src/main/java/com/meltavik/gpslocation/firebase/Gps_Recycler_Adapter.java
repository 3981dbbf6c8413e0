/*
 * Shows Gps_ImageUp_Info entries as rows with a loaded image and a name caption. A tap on the
 * image does two things: it calls the owner back with the row position, then tries to open the
 * entry's app link in whatever app handles it. The adapter keeps the caller's list itself, so the
 * caller changes it and notifies the adapter. onCreateViewHolder loads the blink animation into a
 * field before building the holder, because the holder's constructor starts that animation on its
 * caption.
 */
package com.meltavik.gpslocation.firebase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavik.gpslocation.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Gps_Recycler_Adapter extends RecyclerView.Adapter<Gps_Recycler_Adapter.ViewHolder> {
    Context context;
    RecyclerClick recyclerClick;
    List<Gps_ImageUp_Info> mainCCImageUploadInfoList;
    /**
     * Written by onCreateViewHolder just before each ViewHolder is built; it is null until the
     * first holder is created.
     */
    Animation animBlink;

    public Gps_Recycler_Adapter(Context context, List<Gps_ImageUp_Info> mainCCImageUploads, RecyclerClick recyclerClick) {
        this.mainCCImageUploadInfoList = mainCCImageUploads;
        this.context = context;
        this.recyclerClick = recyclerClick;
    }


    @Override
    public int getItemCount() {
        return mainCCImageUploadInfoList.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final Gps_ImageUp_Info uploadInfo = mainCCImageUploadInfoList.get(position);
        viewHolder.imageNameTextView.setText(uploadInfo.getImageName());
        Picasso.with(context).load(uploadInfo.getImageURL()).into(viewHolder.imageView);

        // A TextView only runs marquee scrolling while selected, so this lets a long name scroll
        // when the row layout asks for a marquee.
        viewHolder.imageNameTextView.setSelected(true);


        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                recyclerClick.onItemClick(position);

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uploadInfo.getAppURL()));
                    // Needed when the context is not an Activity, since starting an activity from
                    // any other context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent);
                } catch (Exception e) {
                    // A missing link, or one that no app can handle, opens nothing.
                    e.printStackTrace();
                }
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView imageNameTextView;

        public ViewHolder(View itemView) {

            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            imageNameTextView = (TextView) itemView.findViewById(R.id.ImageNameTextView);

            imageNameTextView.startAnimation(animBlink);


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_items, parent, false);
        animBlink = AnimationUtils.loadAnimation(parent.getContext(), R.anim.alpha);

        return new ViewHolder(view);
    }

    public interface RecyclerClick {
        void onItemClick(int position);
    }
}
