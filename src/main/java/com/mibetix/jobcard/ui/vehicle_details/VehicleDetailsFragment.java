/*
 * Shows one vehicle's customer, model, warranty and service details and links to the screens that
 * edit or extend them. The detail object comes first from the fragment arguments and fills the
 * text views. On every resume the toolbar is reset, and the vehicle is looked up again through
 * ScanVehicleViewModel using the saved search type and value. The observed response then replaces
 * the held object and refills the views. The edit-customer, labour-and-parts and
 * create-service-request screens each replace the content frame and receive the currently held
 * object under "vehDetails".
 */
package com.mibetix.jobcard.ui.vehicle_details;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.request.GetSearchVehicleDetailsRequest;
import com.mibetix.jobcard.models.response.GetSearchVehicleDetailsResponse;
import com.mibetix.jobcard.ui.create_sr.CreateSRFragment;
import com.mibetix.jobcard.ui.edit_customerdetails.EditCustomerDetailsFragment;
import com.mibetix.jobcard.ui.edit_customerdetails.LabourandPartsDetailsFragment;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleViewModel;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.DateTimeUtil;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import org.json.JSONObject;

public class VehicleDetailsFragment extends Fragment {

    private View mView;
    private TextView tv_firstName, tv_lastName, tv_phoneNo, tv_accName, tv_accPhNo, tv_accAdd, tv_FrameNo, tv_RegNo, tv_modCat, tv_modVari, tv_modColor, tv_ewEndDate, tv_amcEndDate,
    tv_selDeal, tv_dealInvDate,tv_endDate,tv_expKm,tv_serDate,tv_serDeal,tv_serKm,tv_srNo,tv_JobClosedDate,tv_lst_typ;
    /**
     * The detail object currently shown; it is set from the arguments and then overwritten by each
     * refreshed response, so the child screens always get the latest copy.
     */
    private GetSearchVehicleDetailsResponse.SearchVehicleDetailsResponse getSearchVehicleDetailsResponse;
    /**
     * The search value and the kind of search (frame, engine or registration number) copied from
     * the arguments; the refresh only runs when both are non-empty.
     */
    private String searchFrameNo, searchId;
    /**
     * Captured in onCreate and later cast to MainActivity, so the host activity must be
     * MainActivity.
     */
    private Context mContext;
    private FloatingActionButton fab_service;
    /**
     * Scoped to this fragment, so it lives as long as the fragment rather than the activity.
     */
    private ScanVehicleViewModel mViewModel;
    private LinearLayout ll_edit_cust_details;
    private Button btn_view_labourpart;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached here (false); the container attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_vehicle_details, container, false);

        // initView must run before callData, because callData sets the FAB listener and
        // setDataToView writes into the views that initView looks up.
        initView();
        callData();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first display and again after a child screen is popped, so the toolbar and
        // the data are restored each time this fragment becomes visible again.
        setActionBarAndNavigation();
        dataReoladOnBackPress();
    }

    private void initView() {
        // ViewModelProviders.of(this) returns the same instance for this fragment across view
        // re-creation.
        mViewModel = ViewModelProviders.of(this).get(ScanVehicleViewModel.class);

        fab_service=mView.findViewById(R.id.fab_service);
        tv_lst_typ=mView.findViewById(R.id.tv_lst_typ);

        tv_firstName = mView.findViewById(R.id.tv_firstName);
        tv_lastName = mView.findViewById(R.id.tv_lastName);
        tv_phoneNo = mView.findViewById(R.id.tv_phoneNo);
        tv_accName = mView.findViewById(R.id.tv_accName);
        tv_accPhNo = mView.findViewById(R.id.tv_accPhNo);
        tv_accAdd = mView.findViewById(R.id.tv_accAdd);
        tv_FrameNo = mView.findViewById(R.id.tv_FrameNo);
        tv_RegNo = mView.findViewById(R.id.tv_RegNo);
        tv_modCat = mView.findViewById(R.id.tv_modCat);
        tv_modVari = mView.findViewById(R.id.tv_modVari);
        tv_modColor = mView.findViewById(R.id.tv_modColor);
        tv_ewEndDate = mView.findViewById(R.id.tv_ewEndDate);
        tv_amcEndDate = mView.findViewById(R.id.tv_amcEndDate);
        tv_selDeal = mView.findViewById(R.id.tv_selDeal);
        tv_dealInvDate = mView.findViewById(R.id.tv_dealInvDate);
        tv_endDate = mView.findViewById(R.id.tv_endDate);
        tv_expKm = mView.findViewById(R.id.tv_expKm);
        tv_serDate = mView.findViewById(R.id.tv_serDate);
        tv_serDeal = mView.findViewById(R.id.tv_serDeal);
        tv_serKm = mView.findViewById(R.id.tv_serKm);
        tv_srNo = mView.findViewById(R.id.tv_srNo);
        tv_JobClosedDate = mView.findViewById(R.id.tv_JobClosedDate);
        ll_edit_cust_details = mView.findViewById(R.id.ll_edit_cust_details);
        btn_view_labourpart = mView.findViewById(R.id.btn_view_labourpart);


        // Opens the customer edit screen; adding it to the back stack lets back return here, and
        // the next onResume then triggers a re-query.
        ll_edit_cust_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                EditCustomerDetailsFragment fragment = new EditCustomerDetailsFragment();
                Bundle bundle=new Bundle();
                bundle.putSerializable("vehDetails",getSearchVehicleDetailsResponse);
                fragment.setArguments(bundle);
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack("AddJobCrSr");
                transaction.commit();
            }
        });

        // Opens the labour and parts screen with the same held details and the same back-stack
        // entry name as the other two navigations.
        btn_view_labourpart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                LabourandPartsDetailsFragment fragment = new LabourandPartsDetailsFragment();
                Bundle bundle=new Bundle();
                bundle.putSerializable("vehDetails",getSearchVehicleDetailsResponse);
                fragment.setArguments(bundle);
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack("AddJobCrSr");
                transaction.commit();
            }
        });


    }

    /**
     * Reads the arguments under keys "vehicleDetail", "searchId" and "searchFrameNo" and shows the
     * passed details immediately, before any network refresh.
     */
    private void callData() {

        Bundle bundle = getArguments();

        if (bundle != null) {
            getSearchVehicleDetailsResponse = (GetSearchVehicleDetailsResponse.SearchVehicleDetailsResponse) bundle.getSerializable("vehicleDetail");
            Log.d("getAssetId",""+getSearchVehicleDetailsResponse.getAssetId());
            setDataToView(getSearchVehicleDetailsResponse);

            searchId = bundle.getString("searchId");
            searchFrameNo = bundle.getString("searchFrameNo");

        }

        fab_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The FAB only opens the service request screen when a detail object is held.
                if (getSearchVehicleDetailsResponse != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    CreateSRFragment fragment = new CreateSRFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("vehDetails", getSearchVehicleDetailsResponse);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.addToBackStack("AddJobCrSr");
                    transaction.commit();
                }
            }
        });
    }

    /**
     * Each field is written only when its value is not null or empty per Validator, so a field
     * that arrives empty on a refresh keeps the text from the earlier fill.
     */
    private void setDataToView(GetSearchVehicleDetailsResponse.SearchVehicleDetailsResponse vehicleDetailsResponse) {
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getFirst_name())) {
            tv_firstName.setText(vehicleDetailsResponse.getFirst_name().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getLast_name())) {
            tv_lastName.setText(vehicleDetailsResponse.getLast_name().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getPhoneNo())) {
            tv_phoneNo.setText(vehicleDetailsResponse.getPhoneNo().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getAccountName())) {
            tv_accName.setText(vehicleDetailsResponse.getAccountName().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getAccountNumber())) {
            tv_accPhNo.setText(vehicleDetailsResponse.getAccountNumber().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getPersonalStreetAddress())) {
            tv_accAdd.setText(vehicleDetailsResponse.getPersonalStreetAddress().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getFrameNo())) {
            tv_FrameNo.setText(vehicleDetailsResponse.getFrameNo().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getRegNo())) {
            tv_RegNo.setText(vehicleDetailsResponse.getRegNo().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getModCat())) {
            tv_modCat.setText(vehicleDetailsResponse.getModCat().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getModVar())) {
            tv_modVari.setText(vehicleDetailsResponse.getModVar().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getVehColor())) {
            tv_modColor.setText(vehicleDetailsResponse.getVehColor().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getEWEndDate())) {

            // The EW and AMC end dates carry a time part after a space, so only the first token is
            // converted; for example "D T" passes "D".
            String[] ewEndDate = vehicleDetailsResponse.getEWEndDate().split(" ");
            tv_ewEndDate.setText(DateTimeUtil.convertDateFormat(ewEndDate[0]));
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getAMCEndDate())) {
            String[] amcEndDate = vehicleDetailsResponse.getAMCEndDate().split(" ");
            tv_amcEndDate.setText(DateTimeUtil.convertDateFormat(amcEndDate[0]));
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getSelDealer())) {
            tv_selDeal.setText(vehicleDetailsResponse.getSelDealer().trim());
        }
        // These dates are only trimmed before conversion, with no time part split off.
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getDealInvoiceDate())) {
            tv_dealInvDate.setText(DateTimeUtil.convertDateFormat(vehicleDetailsResponse.getDealInvoiceDate().trim()));
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getWarEndDate())) {
            tv_endDate.setText(DateTimeUtil.convertDateFormat(vehicleDetailsResponse.getWarEndDate().trim()));
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getExpKm())) {
            tv_expKm.setText(vehicleDetailsResponse.getExpKm().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getSerDate())) {
            tv_serDate.setText(DateTimeUtil.convertDateFormat(vehicleDetailsResponse.getSerDate().trim()));
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getSerDealer())) {
            tv_serDeal.setText(vehicleDetailsResponse.getSerDealer().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getSerKm())) {
            tv_serKm.setText(vehicleDetailsResponse.getSerKm().trim());
        }
        if (!Validator.isNullOrEmpty(vehicleDetailsResponse.getLastServiceType())) {
            // Unlike the other text fields, the last service type is shown without trimming.
            tv_lst_typ.setText(vehicleDetailsResponse.getLastServiceType());
        }
    }

    /**
     * The toolbar, title and drawer belong to MainActivity and are shared with other screens, so
     * this reapplies this screen's settings each time it resumes.
     */
    private void setActionBarAndNavigation() {
        Toolbar toolbar = ((MainActivity) mContext).toolbar;
        ((MainActivity) getActivity()).tool_title.setText("Vehicle Details");
        ((MainActivity) getActivity()).img_search.setVisibility(View.INVISIBLE);
        // The back icon pops the fragment back stack instead of opening the drawer, and the drawer
        // is locked closed for this screen.
        toolbar.setNavigationIcon(R.drawable.ic_back_press);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
            }
        });

        ((MainActivity) mContext).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    /**
     * Rebuilds the search request from the saved search type and value and asks the view model to
     * run it again. The value is upper-cased and placed in the field that matches the type,
     * comparing against the frame_no, eng_no and reg_no string resources while ignoring case. If
     * the type matches none of them, the request is still sent with none of those fields set. Any
     * NullPointerException raised in this block is swallowed, so the refresh is simply skipped.
     */
    public void dataReoladOnBackPress() {
        try {
            if (!Validator.isNullOrEmpty(searchFrameNo) && !Validator.isNullOrEmpty(searchId)) {
                GetSearchVehicleDetailsRequest request = new GetSearchVehicleDetailsRequest();
                if (searchId.equalsIgnoreCase(getString(R.string.frame_no))) {
                    request.setSerialNumber(searchFrameNo.toUpperCase());
                } else if (searchId.equalsIgnoreCase(getString(R.string.eng_no))) {
                    request.setBuild(searchFrameNo.toUpperCase());
                } else if (searchId.equalsIgnoreCase(getString(R.string.reg_no))) {
                    request.setVehicleLicenseNumber(searchFrameNo.toUpperCase());
                }
                mViewModel.searchVehicleDetails(request);
                // Observers are attached after the request is issued, with the fragment as
                // lifecycle owner, so they deliver only while the fragment is started.
                subscribeObserver();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Both observers dismiss the progress bar first, so it closes whether the lookup succeeds or
     * fails.
     */
    private void subscribeObserver() {
        mViewModel.getErrorValue().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorVal) {
                ProgressBarUtil.dismissProgressbar();
                // With no connection only the network message is shown, whatever the error text.
                if (!NetworkUtil.hasNetworkConnection(mContext)) {
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                } else {
                    if (!Validator.isNullOrEmpty(errorVal)) {
                        // The APP_EXCEPTION marker is mapped to the generic failure message; any
                        // other non-empty text goes on to the JSON check below.
                        if (errorVal.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                            Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                        } else {
                            // A "{" is taken to mean a JSON body, and its "message" field is
                            // shown. If parsing fails or that key is missing, the stack trace is
                            // printed and the text is shown as is.
                            if (errorVal.contains("{")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(errorVal);
                                    Utilities.showToast(mContext, jsonObject.get("message").toString());
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    Utilities.showToast(mContext, errorVal);
                                }
                            } else {
                                Utilities.showToast(mContext, errorVal);
                            }
                        }
                    }
                }
            }
        });
        mViewModel.getGetSearchVehicleDetailsResponseMutableLiveData().observe(this, new Observer<GetSearchVehicleDetailsResponse>() {
            @Override
            public void onChanged(GetSearchVehicleDetailsResponse searchVehicleDetailsResponse) {
                ProgressBarUtil.dismissProgressbar();
                if (searchVehicleDetailsResponse != null) {
                    // The inner data replaces the held object, so later navigation passes the
                    // refreshed details; a null response leaves the current view unchanged.
                    getSearchVehicleDetailsResponse = searchVehicleDetailsResponse.getData();
                    setDataToView(getSearchVehicleDetailsResponse);
                }
            }
        });
    }
}
