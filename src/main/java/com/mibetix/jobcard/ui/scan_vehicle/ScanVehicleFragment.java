/*
 * Lets the user look up a vehicle by a typed or scanned value, with radio buttons choosing whether
 * the value is a frame, engine or registration number, and then opens the vehicle details screen.
 * A search click reads the text and the checked button's label and builds a request with the
 * upper-cased value in the matching field. It hands the request to the ViewModel and then observes
 * the ViewModel's response and error LiveData. A non-null response replaces the content frame with
 * VehicleDetailsFragment, and errors become toasts. A scanned value comes back through
 * onActivityResult into the same input box, and onStop clears both LiveData values.
 */
package com.mibetix.jobcard.ui.scan_vehicle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.request.GetSearchVehicleDetailsRequest;
import com.mibetix.jobcard.models.response.GetSearchVehicleDetailsResponse;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.ui.vehicle_details.VehicleDetailsFragment;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.RunTimePermissions;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import org.json.JSONObject;

/**
 * The search button and the scan image share this fragment as their click listener, and onClick
 * tells them apart by view id.
 */
public class ScanVehicleFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private EditText ted_scan_val;
    private Context mContext;
    private ScanVehicleViewModel mViewModel;
    /**
     * Both are set together in callGetSearchVehicleDetails and read later by the response observer
     * to fill the next screen's arguments, so they hold the values of the most recent search.
     */
    private String searchFrameNo,search_id;
    private TextInputLayout tl_scan_val;
    private Button btn_search;
    private ImageView img_scan;
    private RadioGroup radioSearch;
    /**
     * The checked radio button, looked up in onClick just before callGetSearchVehicleDetails reads
     * its label.
     */
    private RadioButton radioButton;
    private boolean click;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the toasts, network checks and progress dialog used by the observers and the
        // search call.
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_scan_vehicle, container,false);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning here from the back stack restores this screen's
        // title, up arrow and drawer setup.
        setActionBarAndNavigation();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Both LiveData objects come from the repository through the ViewModel. Setting them to
        // null means a later observe call does not replay the last response or error, which would
        // otherwise navigate or toast again. The response observer ignores null, and the error
        // observer then only dismisses the progress bar and checks the network.
        mViewModel.getErrorValue().setValue(null);
        mViewModel.getGetSearchVehicleDetailsResponseMutableLiveData().setValue(null);
    }

    private void initView() {
        btn_search = mView.findViewById(R.id.btn_search);
        img_scan = mView.findViewById(R.id.img_scan);
        tl_scan_val = mView.findViewById(R.id.tl_scan_val);
        ted_scan_val = mView.findViewById(R.id.ted_scan_val);
        radioSearch=mView.findViewById(R.id.radioSearch);
        // Scoped to this fragment, so the ViewModel lives as long as the fragment does.
        mViewModel = ViewModelProviders.of(this).get(ScanVehicleViewModel.class);
        btn_search.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        ((RadioButton)radioSearch.getChildAt(0)).setChecked(true);
    }

    /**
     * Registers both observers with this fragment as lifecycle owner. It is called after a search
     * request is sent, not during view setup.
     */
    private void subscribeObserver(){

        mViewModel.getErrorValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorValue) {
                ProgressBarUtil.dismissProgressbar();
                // With no connection the network message is shown in place of errorValue, whatever
                // that holds.
                if(!NetworkUtil.hasNetworkConnection(mContext)){
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                }else{
                    if (!Validator.isNullOrEmpty(errorValue)){
                        // The exception constant maps to a generic message. Otherwise a value
                        // containing "{" is treated as a JSON body, and anything else is shown as
                        // it is.
                        if(errorValue.equalsIgnoreCase(AppConstant.APP_EXCEPTION)){
                            Utilities. showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                        } else if (errorValue.contains("{")) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(errorValue);
                                // For example, a body of {"message":"Not found"} shows "Not
                                // found". A body that fails to parse or lacks "message" falls to
                                // the catch and shows the raw text.
                                Utilities.showToast(mContext, jsonObject.get("message").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utilities.showToast(mContext, errorValue);
                            }
                        }else{
                            Utilities.showToast(mContext,errorValue);
                        }
                    }
                }
            }
        });

        mViewModel.getGetSearchVehicleDetailsResponseMutableLiveData().observe(this, new Observer<GetSearchVehicleDetailsResponse>() {
            @Override
            public void onChanged(GetSearchVehicleDetailsResponse getSearchVehicleDetailsResponse) {
                ProgressBarUtil.dismissProgressbar();
                // Null arrives when onStop clears the value, so nothing is opened then.
                if (getSearchVehicleDetailsResponse != null) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_OPEN );
                    VehicleDetailsFragment vehicleDetailsFragment = new VehicleDetailsFragment();
                    Bundle bundle = new Bundle();
                    // The arguments carry the response data, the radio label and the upper-cased
                    // search text, the same upper-casing used in the request.
                    bundle.putSerializable("vehicleDetail", getSearchVehicleDetailsResponse.getData());
                    bundle.putString("searchId",search_id);
                    bundle.putString("searchFrameNo",searchFrameNo.toUpperCase());
                    vehicleDetailsFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.content_frame, vehicleDetailsFragment );
                    // Added to the back stack so Back returns to this search screen.
                    fragmentTransaction.addToBackStack("AddJobVehDet");
                    fragmentTransaction.commit();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_search:
                try {
                    // -1 means no button in the group is checked.
                    if(radioSearch.getCheckedRadioButtonId() == -1) {
                        Utilities.showToast(mContext, getString(R.string.check_radio));
                    }else if(!Validator.isNullOrEmpty(tl_scan_val.getEditText().getText().toString())){
                        int selectedId = radioSearch.getCheckedRadioButtonId();
                        // Must be set before the call below, which reads this button's label as
                        // the search type.
                        radioButton = mView.findViewById(selectedId);
                        callGetSearchVehicleDetails();
                        // Cleared only after callGetSearchVehicleDetails has copied the text into
                        // searchFrameNo.
                        tl_scan_val.getEditText().setText("");
                    }else{
                            Utilities.showToast(mContext, getString(R.string.enter_frame));
                    }
                    break;
                }catch (NullPointerException e)

                {
                    // A NullPointerException anywhere in the search branch ends the click with no
                    // message.
                    break;
                }
            case R.id.img_scan:
                RunTimePermissions runTimePermissions = new RunTimePermissions(getActivity());
                // Without camera permission the tap only requests it, and the user has to tap
                // again to scan.
                if (!runTimePermissions.checkPermissionForCamera()) {
                    runTimePermissions.requestPermissionForCamera(getString(R.string.app_permissiom));
                } else {
                    // The scanner is started from the host activity rather than from this
                    // fragment.
                    IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                    intentIntegrator.setOrientationLocked(false);
                    intentIntegrator.initiateScan();
                }
                break;
        }
    }

    private void callGetSearchVehicleDetails() {
        // Trimmed before the empty check, so input of only spaces sends no request.
        searchFrameNo = tl_scan_val.getEditText().getText().toString().trim();
        search_id=radioButton.getText().toString().trim();

        try {
            // When either value is empty, nothing is sent and no progress bar is shown.
            if (Validator.isNullOrEmpty(searchFrameNo) || Validator.isNullOrEmpty(search_id)) {
            } else {
                ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
                GetSearchVehicleDetailsRequest request = new GetSearchVehicleDetailsRequest();
                // Maps the radio label to a request field: frame number to serial number, engine
                // number to build, and registration number to vehicle license number. A label
                // matching none of the three leaves all three fields unset.
                if(search_id.equalsIgnoreCase(getString(R.string.frame_no))){
                    request.setSerialNumber(searchFrameNo.toUpperCase());
                }else if(search_id.equalsIgnoreCase(getString(R.string.eng_no))){
                    request.setBuild(searchFrameNo.toUpperCase());
                }else if(search_id.equalsIgnoreCase(getString(R.string.reg_no))){
                    request.setVehicleLicenseNumber(searchFrameNo.toUpperCase());
                }
                mViewModel.searchVehicleDetails(request);
                // Observers are attached here, after the request is handed off, so until the first
                // search nothing on this screen observes the LiveData.
                subscribeObserver();
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Casts the host to MainActivity and writes its action bar, drawer, toolbar title and search
     * icon, so this fragment only works inside MainActivity.
     */
    private void setActionBarAndNavigation() {
        if (((MainActivity) getActivity()).getSupportActionBar() != null)
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // A new toggle goes on the drawer on every resume, in place of the last screen's, so
        // listeners do not build up across resumes.
        ((MainActivity) getActivity()).setDrawerToggle(new ActionBarDrawerToggle(
                getActivity(),
                ((MainActivity) getActivity()).drawer, ((MainActivity) getActivity()).toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close));
        ((MainActivity) getActivity()).tool_title.setText("Search Vehicle Details");
        ((MainActivity) getActivity()).img_search.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Returns null when the request code is not the scanner's, which sends the call on to the
        // superclass below.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            // Null contents means the scan screen was closed without a result.
            if (intentResult.getContents() == null) {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                if (!Validator.isNullOrEmpty(intentResult.getContents())) {
                    tl_scan_val.getEditText().setText(intentResult.getContents());
                    // Moves the cursor to the end of the scanned text.
                    tl_scan_val.getEditText().setSelection(tl_scan_val.getEditText().getText().length());

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
