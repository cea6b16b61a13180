/*
 * Shows an image in a zoomable dialog with a cancel label that dismisses it, and on every resume
 * sets up the host MainActivity's toolbar and drawer. onCreateView inflates the layout, binds the
 * ZoomageView and cancel label in initView, then loads the bitmap in setData. setData needs the
 * views bound first. The static factory hands back an ImageViewFragment built from the same URL.
 * Every method that touches the toolbar casts getActivity() to MainActivity, so the dialog must be
 * hosted there.
 */
package com.mibetix.jobcard.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.create_sr.ImageViewFragment;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.Utilities;
import com.jsibbold.zoomage.ZoomageView;

public class ZoomableActivity extends DialogFragment {

    private Context mContext;
    private ZoomageView img_zoom;
    private TextView tv_cancel;
    private View mView;
    private String imageUrl;

    /**
     * Returns a new ImageViewFragment rather than this class, showing the image at imageUrl (a
     * server URL or a file path).
     */
    public static ImageViewFragment newInstance(String imageUrl) {
        return ImageViewFragment.newInstance(imageUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        mView = inflater.inflate(R.layout.activity_zoom_offers, container,
                false);
        // initView must run before setData, because setData uses img_zoom, which is looked up
        // here.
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
                ZoomableActivity.this.dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs in onResume rather than once, so the toolbar and drawer settings are applied
        // again each time the dialog comes back to the foreground.
        setActionBarAndNavigation();

    }

    private void setData() {
        // Passes the imageUrl string to Utilities.decodeBase64 and shows the bitmap that comes
        // back.
        img_zoom.setImageBitmap(Utilities.decodeBase64(imageUrl));
    }


    private void setActionBarAndNavigation() {
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        if (((MainActivity) getActivity()).getSupportActionBar() != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        ((MainActivity) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        /*---------------Navigation Drawer Settings----------------*/

        ((MainActivity) getActivity()).setDrawerToggle(new ActionBarDrawerToggle(
                getActivity(), ((MainActivity) getActivity()).drawer, ((MainActivity) getActivity()).toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close));

        TextView tool_title = ((MainActivity) getActivity()).tool_title;

        // Both branches set the same title, so comeFromNavDrawer does not change what is shown.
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
