package com.mibetix.jobcard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.response.PhotosListResponse;
import com.mibetix.jobcard.ui.ZoomableActivity;
import com.mibetix.jobcard.ui.create_sr.SRPhotoAttachmentlistFragment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Grid of a job card's photos on SRPhotoAttachmentlistFragment. An item is either a server URL
 * ("https://...jpg") or the path of a photo saved on the device. The list is the host's own, so a
 * delete here also drops the photo from the host's upload.
 */
public class UpdateImagesAdapter extends RecyclerView.Adapter<UpdateImagesAdapter.ImageHolder> {

    private ArrayList<PhotosListResponse> images;
    private Context mContext;
    private SRPhotoAttachmentlistFragment host;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public UpdateImagesAdapter(ArrayList<PhotosListResponse> images, Context mContext, SRPhotoAttachmentlistFragment host) {
        this.images = images;
        this.mContext = mContext;
        this.host = host;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.row_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        String path = images.get(position).getImagepath();
        holder.img_photo.setImageDrawable(null);
        holder.img_photo.setTag(path);
        loadImage(holder.img_photo, path);
        holder.img_photo.setOnClickListener(v ->
                ZoomableActivity.newInstance(path).show(host.getChildFragmentManager(), "ImageView"));
        holder.img_delete.setVisibility(isDeletable(path) ? View.VISIBLE : View.GONE);
        holder.img_delete.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                images.remove(pos);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The host turns deletion off when the server returned no photo rows, and lists the images
     * that are already submitted and so may not be removed.
     */
    private boolean isDeletable(String path) {
        return SRPhotoAttachmentlistFragment.imageDeletable
                && (SRPhotoAttachmentlistFragment.submittedImageList == null
                || !SRPhotoAttachmentlistFragment.submittedImageList.contains(path));
    }

    /**
     * Decodes the image off the main thread and sets it only if the view still shows that path,
     * since a recycled view may have been rebound meanwhile. The zoomed viewer loads its image the same way.
     */
    public static void loadImage(ImageView view, String path) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (path.contains("https://")) {
                    try (InputStream in = new URL(path).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap result = bitmap;
            mainHandler.post(() -> {
                if (path.equals(view.getTag())) {
                    view.setImageBitmap(result);
                }
            });
        }).start();
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    /** One row of row_image, also used by CommonCardImagesAdapter. */
    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView img_photo, img_delete;

        ImageHolder(View view) {
            super(view);
            img_photo = view.findViewById(R.id.img_photo);
            img_delete = view.findViewById(R.id.img_delete);
        }
    }
}
