/*
 * Shows one image full screen in a zoomable ZoomageView. The image either loads from a URL through
 * UpdateImagesAdapter.loadImage or comes from a Bitmap held in a static field. The factory methods
 * fill imageUrl or bitmapImg. onCreateView then inflates the layout, binds the views and picks the
 * source, and the cancel text dismisses the dialog. On each resume it resets the host
 * MainActivity's action bar, drawer and title, so it works only when MainActivity is the host.
 */
package com.mibetix.jobcard.ui.create_sr;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.adapter.UpdateImagesAdapter;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.jsibbold.zoomage.ZoomageView;

public class ImageViewFragment extends DialogFragment {

    private Context mContext;
    private View mView;

    private ZoomageView img_zoom;
    /**
     * Static, so all instances share it: newInstance(Bitmap) writes it through the instance
     * reference, and a later fragment with no URL displays whatever bitmap was set last.
     */
    private static  Bitmap bitmapImg;
    private TextView tv_cancel;

    /**
     * Set only by newInstance(String); while it stays null, setData falls back to bitmapImg.
     */
    private String imageUrl;

    /**
     * Shows the image at a server URL or a file path, loaded off the main thread.
     */
    public static ImageViewFragment newInstance(String imageUrl) {
        ImageViewFragment fragment = new ImageViewFragment();
        fragment.imageUrl = imageUrl;
        return fragment;
    }

    public static ImageViewFragment newInstance(Bitmap bitmap) {
        ImageViewFragment fragment = new ImageViewFragment();
        fragment.bitmapImg = bitmap;

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen frameless style; setStyle takes effect only when called before the dialog is
        // created, which is why it runs in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContext = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.image_view_fragment, container, false);

        // initView must run first, since setData writes into img_zoom, which initView looks up.
        initView();
        setData();

        return mView;
    }

    private void initView() {
        img_zoom = mView.findViewById(R.id.img_zoom);

        tv_cancel = mView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarAndNavigation();
    }

    private void setData() {
        // A non-null URL always wins, even when a bitmap was set earlier.
        if (imageUrl == null) {
            img_zoom.setImageBitmap(bitmapImg);
        } else {
            img_zoom.setTag(imageUrl);
            UpdateImagesAdapter.loadImage(img_zoom, imageUrl);
        }
    }

    private void setActionBarAndNavigation() {
        // Every cast here assumes the host activity is MainActivity; any other host throws
        // ClassCastException.
        if (((MainActivity) getActivity()).getSupportActionBar() != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((MainActivity) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // A new toggle goes on the drawer on each call, in place of the last screen's.
        ((MainActivity) getActivity()).setDrawerToggle(new ActionBarDrawerToggle(getActivity(),
                ((MainActivity) getActivity()).drawer, ((MainActivity) getActivity()).toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close));

        TextView tool_title = ((MainActivity) getActivity()).tool_title;

        if (MainActivity.comeFromNavDrawer) {
            tool_title.setText("Job Card Details");
        } else {
            tool_title.setText("Job Card Details");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
