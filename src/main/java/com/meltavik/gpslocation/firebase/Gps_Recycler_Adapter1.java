/*
 * Shows Gps_ImageUp_Info entries as rows of a loaded image and a name caption, like
 * Gps_Recycler_Adapter. Here a tap on the image only reports the row position to the owner's
 * RecyclerClick callback and opens nothing itself. The list passed in is kept as is, so the owner
 * changes it and notifies the adapter. onCreateViewHolder must load the blink animation into its
 * field before constructing the holder, whose constructor starts it on the caption.
 */
package com.meltavik.gpslocation.firebase;

import android.content.Context;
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

public class Gps_Recycler_Adapter1 extends RecyclerView.Adapter<Gps_Recycler_Adapter1.ViewHolder> {
    Context context;
    RecyclerClick recyclerClick;
    List<Gps_ImageUp_Info> mainCCImageUploadInfoList;
    Animation animBlink;

    public Gps_Recycler_Adapter1(Context context, List<Gps_ImageUp_Info> mainCCImageUploads, RecyclerClick recyclerClick) {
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

        Gps_ImageUp_Info uploadInfo = mainCCImageUploadInfoList.get(position);
        viewHolder.imageNameTextView.setText(uploadInfo.getImageName());

        // Picasso fetches and decodes the image off the main thread and sets it on the view once
        // it is ready.
        Picasso.with(context).load(uploadInfo.getImageURL()).into(viewHolder.imageView);
        viewHolder.imageNameTextView.setSelected(true);

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any action for the tap, such as opening a link, is left to the callback.
                recyclerClick.onItemClick(position);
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

            // animBlink must already be set here; onCreateViewHolder loads it before calling this
            // constructor.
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
