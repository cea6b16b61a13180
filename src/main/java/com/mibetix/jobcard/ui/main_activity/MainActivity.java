/*
 * Hosts the main screen: a toolbar, a navigation drawer of custom rows and a content frame where
 * ScreenSwitcher places fragments, starting with DashboardFragment. onCreate first refills any
 * blank session fields in the MainApplication singleton from SecurePreferences, then initView
 * wires the drawer and hides rows according to the stored user position. Drawer row clicks reach
 * onClick, which resets the other rows with oldBackground, highlights the chosen one with
 * newBackground (which also closes the drawer), and then swaps the fragment or opens a dialog.
 * Every onResume runs a store version check that may show a blocking update prompt, and logout
 * clears both stored preferences and the in-memory session before returning to LoginActivity.
 */
package com.mibetix.jobcard.ui.main_activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.interfaces.UrlResponse;
import com.mibetix.jobcard.ui.dashboard.DashboardFragment;
import com.mibetix.jobcard.ui.instant_feedback.InstantFeedbackDashboardFragment;
import com.mibetix.jobcard.ui.jobCard_history.JobCardHistoryFragment;
import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleFragment;
import com.mibetix.jobcard.utils.CheckIsUpdateReady;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.ScreenSwitcher;
import com.mibetix.jobcard.utils.SecurePreferences;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    public Toolbar toolbar;
    public TextView tool_title;
    public ImageView img_search;

    public DrawerLayout drawer;

    private TextView nav_cancel;
    /**
     * Drawer rows; each row is restyled together with a matching label and icon, except that the
     * support row is paired with tv_price and img_price.
     */
    private LinearLayout nav_home, nav_veh_detail, nav_job_card, nav_support, nav_log_out, nav_instant_feedback;
    private TextView tv_home, tv_price, tv_veh_detail, tv_job_card, tv_setting, tv_log_out, tv_instant_feedback;
    private ImageView img_home, img_price, img_veh_detail, img_job_card, img_setting, img_log_out, img_instant_feedback;
    public RelativeLayout rl_custom_notification;

    private LinearLayout lin_contact_us;


    public static boolean comeFromNavDrawer;

    /**
     * Holds the dialog most recently built by supportDialog(); the two contact buttons dismiss it
     * after opening the dialer.
     */
    private Dialog supportDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_job_card);

        // Each field is reloaded only when the in-memory value is null or empty, so a value
        // MainApplication already holds is kept and only a blank one is taken from
        // SecurePreferences.
        if (Validator.isNullOrEmpty(MainApplication.getInstance().getSession_token()))
            MainApplication.getInstance().setSession_token(SecurePreferences.getInstance().getSessionToken());

        if (Validator.isNullOrEmpty(MainApplication.getInstance().getUserLoginName()))
            MainApplication.getInstance().setUserLoginName(SecurePreferences.getInstance().getUserLogName());

        if (Validator.isNullOrEmpty(MainApplication.getInstance().getPrimOrgId()))
            MainApplication.getInstance().setPrimOrgId(SecurePreferences.getInstance().getUserPrimaryOrgId());

        if (Validator.isNullOrEmpty(MainApplication.getInstance().getUserIntId()))
            MainApplication.getInstance().setUserIntId(SecurePreferences.getInstance().getUserIntId());

        if (Validator.isNullOrEmpty(MainApplication.getInstance().getOwnById()))
            MainApplication.getInstance().setOwnById(SecurePreferences.getInstance().getUserId());

        if (Validator.isNullOrEmpty(MainApplication.getInstance().getDealerCode()))
            MainApplication.getInstance().setDealerCode(SecurePreferences.getInstance().getUserDealCode());

        if (Validator.isNullOrEmpty(MainApplication.getInstance().getEmpAdd()))
            MainApplication.getInstance().setEmpAdd(SecurePreferences.getInstance().getEmpAddress());

        if (Validator.isNullOrEmpty(MainApplication.getInstance().getEmpMob()))
            MainApplication.getInstance().setEmpMob(SecurePreferences.getInstance().getUserMobileNo());

        if (Validator.isNullOrEmpty(MainApplication.getInstance().getUserOrg()))
            MainApplication.getInstance().setUserOrg(SecurePreferences.getInstance().getUserOrg());


        // initView runs after the session fields are restored, and it ends by adding
        // DashboardFragment as the first screen.
        initView();

        // Subscribes this device to a fixed Firebase Cloud Messaging topic; this runs on every
        // creation of the activity, not just once per install.
        FirebaseMessaging.getInstance().subscribeToTopic("HMSI_Service");
    }


    /**
     * Looks up views, installs the toolbar as the action bar, connects the drawer toggle, sets row
     * visibility by user position, registers click listeners and finally adds the dashboard
     * fragment.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tool_title = findViewById(R.id.tool_title);
        img_search = findViewById(R.id.img_search);

        nav_cancel = findViewById(R.id.nav_cancel);
        nav_home = findViewById(R.id.nav_home);
        nav_veh_detail = findViewById(R.id.nav_veh_detail);
        nav_job_card = findViewById(R.id.nav_job_card);
        nav_support = findViewById(R.id.nav_support);
        nav_log_out = findViewById(R.id.nav_log_out);
        nav_instant_feedback = findViewById(R.id.nav_instant_feedback);

        tv_home = findViewById(R.id.tv_home);
        tv_price = findViewById(R.id.tv_price);
        tv_veh_detail = findViewById(R.id.tv_veh_detail);
        tv_job_card = findViewById(R.id.tv_job_card);
        tv_setting = findViewById(R.id.tv_setting);
        tv_log_out = findViewById(R.id.tv_log_out);
        tv_instant_feedback = findViewById(R.id.tv_instant_feedback);

        img_home = findViewById(R.id.img_home);
        img_price = findViewById(R.id.img_price);
        img_veh_detail = findViewById(R.id.img_veh_detail);
        img_job_card = findViewById(R.id.img_job_card);
        img_setting = findViewById(R.id.img_setting);
        img_log_out = findViewById(R.id.img_log_out);
        img_instant_feedback = findViewById(R.id.img_instant_feedback);

        rl_custom_notification = findViewById(R.id.rl_custom_notification);
        rl_custom_notification.setVisibility(RelativeLayout.INVISIBLE);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The NavigationView's own menu items do not navigate, since onNavigationItemSelected
        // returns false; the custom rows registered below handle clicks through onClick.
        navigationView.setNavigationItemSelectedListener(this);

        /* Menu entries shown depend on the user's position */
        if (SecurePreferences.getInstance().getUserPosition().equals("DP") || SecurePreferences.getInstance().getUserPosition().equals("DP Sv&Pa")) {
            // Positions DP and DP Sv&Pa see neither the vehicle row nor instant feedback; DSvCRE,
            // DCRSvE and DSvCRM see only instant feedback; DSvAdv and DSvM see both; any other
            // position sees only the vehicle row.
            nav_veh_detail.setVisibility(View.GONE);
            nav_instant_feedback.setVisibility(View.GONE);
        } else if (SecurePreferences.getInstance().getUserPosition().equals("DSvCRE") || SecurePreferences.getInstance().getUserPosition().equals("DCRSvE")
                || SecurePreferences.getInstance().getUserPosition().equals("DSvCRM")) {
            nav_veh_detail.setVisibility(View.GONE);
            nav_instant_feedback.setVisibility(View.VISIBLE);
        } else if (SecurePreferences.getInstance().getUserPosition().equals("DSvAdv") || SecurePreferences.getInstance().getUserPosition().equals("DSvM")) {
            nav_veh_detail.setVisibility(View.VISIBLE);
            nav_instant_feedback.setVisibility(View.VISIBLE);
        } else {
            nav_veh_detail.setVisibility(View.VISIBLE);
            nav_instant_feedback.setVisibility(View.GONE);
        }
        // Every row routes to this activity's onClick, which dispatches on the view id.
        nav_cancel.setOnClickListener(this);
        nav_home.setOnClickListener(this);
        nav_veh_detail.setOnClickListener(this);
        nav_job_card.setOnClickListener(this);
        nav_support.setOnClickListener(this);
        nav_log_out.setOnClickListener(this);
        nav_instant_feedback.setOnClickListener(this);

        // A second drawer listener beside the toggle; only the opened event is used, to hide any
        // soft keyboard when the drawer finishes opening.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                Utilities.hideKeyBoard(MainActivity.this);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Adds the dashboard under tag AddDash as the start screen; the Home row later switches
        // back to it with the same tag.
        ScreenSwitcher.addView(new DashboardFragment(), getSupportFragmentManager(), "AddDash");


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the update dialog can appear again after the
        // user leaves the app and comes back.
        playStoreUpdateVersion();
    }

    @Override
    public void onClick(View v) {
        // Handles both drawer rows and the two buttons inside the support dialog. For a row, the
        // other rows are reset first and the chosen row is highlighted last, because newBackground
        // closes the drawer; for example, tapping Job Card resets logout, support, vehicle, home
        // and feedback, whitens the history icon, then shows JobCardHistoryFragment.
        switch (v.getId()) {
            case R.id.nav_cancel:/*X Button In Navigation Header*/
                // The X button only closes the drawer when it is open, so a second tap does
                // nothing.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.nav_home:/*Home Button*/
                oldBackground(nav_log_out, tv_log_out, img_log_out, R.drawable.ic_action_logout);
                oldBackground(nav_support, tv_price, img_price, R.drawable.ic_action_pricing);
                oldBackground(nav_veh_detail, tv_veh_detail, img_veh_detail, R.drawable.ic_action_search);
                oldBackground(nav_job_card, tv_job_card, img_job_card, R.drawable.ic_action_history);
                oldBackground(nav_instant_feedback, tv_instant_feedback, img_instant_feedback, R.drawable.ic_instant_feedback);
                newBackground(nav_home, tv_home, img_home, R.drawable.ic_action_home_white);
                // A new fragment instance is built on every tap, even when that screen is already
                // showing.
                ScreenSwitcher.switchFragmentWithAnimation(new DashboardFragment(), getSupportFragmentManager(), "AddDash");
                break;
            case R.id.nav_veh_detail:/*Vehicle Details*/
                oldBackground(nav_log_out, tv_log_out, img_log_out, R.drawable.ic_action_logout);
                oldBackground(nav_support, tv_price, img_price, R.drawable.ic_action_pricing);
                oldBackground(nav_job_card, tv_job_card, img_job_card, R.drawable.ic_action_history);
                oldBackground(nav_home, tv_home, img_home, R.drawable.ic_action_home);
                oldBackground(nav_instant_feedback, tv_instant_feedback, img_instant_feedback, R.drawable.ic_instant_feedback);
                newBackground(nav_veh_detail, tv_veh_detail, img_veh_detail, R.drawable.ic_action_search_white);
                ScreenSwitcher.switchFragmentWithAnimation(new ScanVehicleFragment(), getSupportFragmentManager(), "AddScan");
                break;
            case R.id.nav_job_card:/*Job Card*/
                oldBackground(nav_log_out, tv_log_out, img_log_out, R.drawable.ic_action_logout);
                oldBackground(nav_support, tv_price, img_price, R.drawable.ic_action_pricing);
                oldBackground(nav_veh_detail, tv_veh_detail, img_veh_detail, R.drawable.ic_action_search);
                oldBackground(nav_home, tv_home, img_home, R.drawable.ic_action_home);
                oldBackground(nav_instant_feedback, tv_instant_feedback, img_instant_feedback, R.drawable.ic_instant_feedback);
                newBackground(nav_job_card, tv_job_card, img_job_card, R.drawable.ic_action_history_white);
                ScreenSwitcher.switchFragmentWithAnimation(new JobCardHistoryFragment(), getSupportFragmentManager(), "AddJobHist");
                break;
            case R.id.nav_instant_feedback:
                oldBackground(nav_log_out, tv_log_out, img_log_out, R.drawable.ic_action_logout);
                oldBackground(nav_veh_detail, tv_veh_detail, img_veh_detail, R.drawable.ic_action_search);
                oldBackground(nav_home, tv_home, img_home, R.drawable.ic_action_home);
                oldBackground(nav_job_card, tv_job_card, img_job_card, R.drawable.ic_action_history);
                oldBackground(nav_support, tv_price, img_price, R.drawable.ic_action_pricing);
                newBackground(nav_instant_feedback, tv_instant_feedback, img_instant_feedback, R.drawable.selected_instance_feedback);
                ScreenSwitcher.switchFragmentWithAnimation(new InstantFeedbackDashboardFragment(), getSupportFragmentManager(), "AddJobHist");
                break;
            case R.id.nav_support:/*Support*/
                oldBackground(nav_log_out, tv_log_out, img_log_out, R.drawable.ic_action_logout);
                oldBackground(nav_veh_detail, tv_veh_detail, img_veh_detail, R.drawable.ic_action_search);
                oldBackground(nav_home, tv_home, img_home, R.drawable.ic_action_home);
                oldBackground(nav_job_card, tv_job_card, img_job_card, R.drawable.ic_action_history);
                oldBackground(nav_instant_feedback, tv_instant_feedback, img_instant_feedback, R.drawable.ic_instant_feedback);
                newBackground(nav_support, tv_price, img_price, R.drawable.ic_action_pricing_white);
                // Support leaves the current fragment in place; it only highlights its row and
                // opens the contact dialog.
                supportDialog();
                break;
            case R.id.nav_log_out:/*LOG OUT BUTTON*/
                oldBackground(nav_support, tv_price, img_price, R.drawable.ic_action_pricing);
                oldBackground(nav_home, tv_home, img_home, R.drawable.ic_action_home);
                oldBackground(nav_veh_detail, tv_veh_detail, img_veh_detail, R.drawable.ic_action_search);
                oldBackground(nav_job_card, tv_job_card, img_job_card, R.drawable.ic_action_history);
                oldBackground(nav_instant_feedback, tv_instant_feedback, img_instant_feedback, R.drawable.ic_instant_feedback);
                newBackground(nav_log_out, tv_log_out, img_log_out, R.drawable.ic_action_logout_white);
                // Logout asks for confirmation first; the logout row stays highlighted even when
                // the user answers No.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to logout?");
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing SecurePreferences is not enough on its own: MainApplication
                        // still holds the restored values in memory, and onCreate only refills
                        // blank fields, so each one is reset to an empty string here.
                        SecurePreferences.getInstance().clear();

                        MainApplication.getInstance().setSession_token("");/*For Session_token*/
                        MainApplication.getInstance().setUserOrg("");/*For User_Organization*/
                        MainApplication.getInstance().setEmpMob("");/*For EMPMOB*/
                        MainApplication.getInstance().setEmpAdd("");/*For EMPADD*/
                        MainApplication.getInstance().setDealerCode("");/*For DealerCode*/
                        MainApplication.getInstance().setOwnById("");/*For OWNBYID*/
                        MainApplication.getInstance().setUserIntId("");/*For USER ID*/
                        MainApplication.getInstance().setPrimOrgId("");/*For PRIMARY ORG ID*/
                        MainApplication.getInstance().setUserLoginName("");/*For USER LOGIN NAME*/

                        // A failure to delete the cache is only logged, so logout still completes.
                        try {
                            MainApplication.deleteCache(MainActivity.this);
                        }
                        catch (Exception e){e.printStackTrace();}

                        // Also empties the separate token_file preferences file.
                        SharedPreferences preferences = getSharedPreferences("token_file", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.apply();

                        // Finishing this activity before starting LoginActivity keeps it off the
                        // back stack, so Back from the login screen does not return here.
                        MainActivity.this.finish();
                        MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        Utilities.showToast(MainActivity.this, getString(R.string.log_out_msg));
                    }
                });
                builder.show();
                break;
            case R.id.btn_contact_us_no:
                // Both support buttons open the dialer with a fixed number filled in; ACTION_DIAL
                // does not place the call itself. The shared supportDialog is then dismissed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:18005550100"));
                startActivity(intent);
                supportDialog.dismiss();
                break;
            case R.id.btn_contact_us_no_second:
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                intent1.setData(Uri.parse("tel:5550100199"));
                startActivity(intent1);
                supportDialog.dismiss();
                break;
        }
    }

    /** The drawer toggle of the screen shown now; a screen that sets its own replaces it. */
    private ActionBarDrawerToggle screenToggle;

    /**
     * Puts a screen's toggle on the drawer in place of the one the last screen set, so toggles
     * do not build up as screens resume, and syncs its icon with the drawer's state.
     */
    public void setDrawerToggle(ActionBarDrawerToggle toggle) {
        drawer.removeDrawerListener(screenToggle);
        screenToggle = toggle;
        drawer.addDrawerListener(toggle);
        toggle.syncState();
    }

    /*NAVIGATION SELECTED BG*/
    public void newBackground(View v, TextView tv, ImageView img, int new_img) {
        // Marks a row as selected: rounded-border background, white label and the white icon
        // passed in, then closes the drawer. Because of that close, onClick calls it after all the
        // oldBackground resets.
        v.setBackground(getResources().getDrawable(R.drawable.shape_round_corner_border));
        tv.setTextColor(getResources().getColor(android.R.color.white));
        img.setImageDrawable(getResources().getDrawable(new_img));
        drawer.closeDrawer(GravityCompat.START);
    }

    /*NAVIGATION ORIGINAL BG*/
    public void oldBackground(View v, TextView tv, ImageView img, int old_img) {
        // Restores a row to unselected: transparent background, black label and the normal icon
        // passed in; unlike newBackground it leaves the drawer as it is.
        v.setBackground(getResources().getDrawable(android.R.color.transparent));
        tv.setTextColor(getResources().getColor(android.R.color.black));
        img.setImageDrawable(getResources().getDrawable(old_img));
    }

    @Override
    public void onBackPressed() {
        // The fragment currently in content_frame decides what Back does once the drawer is
        // closed.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // Back closes an open drawer first; on the dashboard it asks before quitting; on the
        // instant feedback dashboard it pops the fragment back stack; elsewhere the default
        // behavior applies.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (currentFragment instanceof DashboardFragment) {
            // setCancelable(false) means only the Yes or Cancel button can close this prompt;
            // Cancel with a null listener just dismisses it.
            new AlertDialog.Builder(this)
                    .setMessage("Do you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivity.this.finish();
                            // finishAffinity closes every activity of this task and System.exit
                            // then ends the process, so confirming leaves nothing of the app
                            // running from this path.
                            MainActivity.this.finishAffinity();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        } else if (currentFragment instanceof InstantFeedbackDashboardFragment){
            getSupportFragmentManager().popBackStack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to every fragment attached directly to the support
        // FragmentManager, so each fragment must check requestCode itself; child fragments nested
        // inside them are not reached by this loop.
        for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*Support CONTACT US DIALOG BOX*/
    private void supportDialog() {
        // A new title-less dialog is built on each call, with a transparent window background so
        // the layout's own shape shows through; Back or a touch outside cancels it.
        supportDialog = new Dialog(this);
        supportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportDialog.setContentView(R.layout.pop_up_support);
        supportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lin_contact_us = supportDialog.findViewById(R.id.lin_contact_us);
        Button btn_contact_us_no = supportDialog.findViewById(R.id.btn_contact_us_no);
        Button btn_contact_us_no_second = supportDialog.findViewById(R.id.btn_contact_us_no_second);
        supportDialog.setCancelable(true);
        supportDialog.setCanceledOnTouchOutside(true);
        supportDialog.show();

        // Listeners are attached after show; the buttons already exist because they were found
        // once setContentView had run, and clicks return to onClick under their own ids.
        btn_contact_us_no.setOnClickListener(this);
        btn_contact_us_no_second.setOnClickListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false means no NavigationView menu item is shown as selected.
        return false;
    }


    /*For Update Mobile Version Based on Play Store Version*/
    private void playStoreUpdateVersion(){
        // CheckIsUpdateReady is given the store listing URL and returns a version string through
        // UrlResponse; any non-empty result that differs from the hardcoded version string shows
        // the dialog, for example 2.1.5 shows it and 2.1.4 does not. Errors are ignored, so a
        // failed check shows nothing.
        new CheckIsUpdateReady("https://play.google.com/store/apps/details?id=com.mibetix.jobcard&hl=en-GB", new UrlResponse() {
            @Override
            public void onReceived(String response) {
                if (!Validator.isNullOrEmpty(response)&&!Validator.isNullOrEmpty("2.1.4") &&
                        !Validator.isSame(response,"2.1.4")){
                    showAppUpdateDialog(response);
                }
            }

            @Override
            public void onErrorReceived(String errorCode) { }
        }).execute();
    }

    private void showAppUpdateDialog(String newAppVersion) {
        // Uses the framework AlertDialog rather than the AppCompat one used elsewhere; since it is
        // not cancelable, Back cannot close it and UPDATE is its only button.
        android.app.AlertDialog alert = new android.app.AlertDialog.Builder(MainActivity.this).create();
        alert.setTitle("New Version Available " + newAppVersion);
        alert.setCancelable(false);
        alert.setMessage(getString(R.string.update_app_sub_titile));

        alert.setButton(android.app.AlertDialog.BUTTON_POSITIVE,"UPDATE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // Tries the market: scheme first, which a store app can handle; when no
                    // activity handles it, falls back to opening the web listing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mibetix.jobcard&hl=en-GB")));
                }
            }
        });

        alert.show();
        // The message view is looked up only after show, since the dialog builds its views then;
        // the text size is set to 15 sp.
        TextView textView = alert.findViewById(android.R.id.message);
        textView.setTextSize(15);
    }

}
