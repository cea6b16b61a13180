/*
 * Binds each captured photo into a row_image cell using UpdateImagesAdapter's holder. Tapping a
 * photo opens it in an ImageViewFragment, and tapping its delete icon removes it from the list the
 * host passed in. The adapter holds that list itself, not a copy, so the host's own additions also
 * appear here after a notify call.
 */
package com.mibetix.jobcard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.response.PhotosListResponse;
import com.mibetix.jobcard.ui.create_sr.CaptureImageFragment;
import com.mibetix.jobcard.ui.create_sr.ImageViewFragment;
import com.mibetix.jobcard.utils.Utilities;

import java.util.ArrayList;

/**
 * Grid of the photos taken on CaptureImageFragment. The list is the host's own, so a delete here
 * also drops the photo from the host's upload.
 */
public class CommonCardImagesAdapter extends RecyclerView.Adapter<UpdateImagesAdapter.ImageHolder> {

    private ArrayList<PhotosListResponse> images;
    private Context mContext;
    private CaptureImageFragment host;

    public CommonCardImagesAdapter(ArrayList<PhotosListResponse> images, Context mContext, CaptureImageFragment host) {
        this.images = images;
        this.mContext = mContext;
        this.host = host;
    }

    @NonNull
    @Override
    public UpdateImagesAdapter.ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UpdateImagesAdapter.ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.row_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UpdateImagesAdapter.ImageHolder holder, int position) {
        PhotosListResponse item = images.get(position);
        // The Base64 copy is what the host made for display; the saved file is the fallback.
        Bitmap bitmap = item.getImageData() != null ? Utilities.decodeBase64(item.getImageData())
                : BitmapFactory.decodeFile(item.getImagepath());
        holder.img_photo.setImageBitmap(bitmap);
        holder.img_photo.setOnClickListener(v ->
                ImageViewFragment.newInstance(bitmap).show(host.getChildFragmentManager(), "ImageView"));
        holder.img_delete.setOnClickListener(v -> {
            // The position passed to onBindViewHolder can be stale after earlier removals, so the
            // current adapter position is read at click time. NO_POSITION means the row is leaving
            // the layout, and the tap is ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                images.remove(pos);
                // A full refresh rebinds the shifted rows, so each image listener again holds the
                // bitmap of the row it now shows.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return images != null ? images.size() : 0;
    }
}
