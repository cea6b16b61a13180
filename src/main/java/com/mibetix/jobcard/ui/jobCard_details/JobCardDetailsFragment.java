/*
 * Shows one job card's customer, vehicle and last-service details, taken from a serialized
 * DashJobServiceResponse in the fragment arguments. It also lets the user open the photo
 * attachment list or request a job card PDF. onCreateView binds the views and fills them, and
 * onActivityCreated then subscribes to the CreateSRViewModel's error and PDF LiveData. Tapping the
 * PDF button checks storage permission, then callPdfView builds a GetJobPdfRequest for the
 * ViewModel, and the PDF observer offers to download and view the returned URL. onStop clears the
 * PDF LiveData so an old result is not replayed.
 */
package com.mibetix.jobcard.ui.jobCard_details;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.request.GetJobPdfRequest;
import com.mibetix.jobcard.models.response.GetDashJobServiceResponse;
import com.mibetix.jobcard.models.response.GetOTPResponse;
import com.mibetix.jobcard.ui.create_sr.CreateSRViewModel;
import com.mibetix.jobcard.ui.create_sr.SRPhotoAttachmentlistFragment;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.DateTimeUtil;
import com.mibetix.jobcard.utils.FileDownloader;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.RunTimePermissions;
import com.mibetix.jobcard.utils.SecurePreferences;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import java.io.IOException;

import org.json.JSONObject;

public class JobCardDetailsFragment extends Fragment {

    /**
     * Set from getActivity in onCreate and used for toasts, dialogs, the progress bar and the
     * network check.
     */
    private Context mContext;
    private View mView;
    private TextView tv_jcId, tv_firstName, tv_lastName, tv_phoneNo, tv_RegNo, tv_modVari, tv_dealInvDate, tv_serKm, tv_service_at, tv_serDate,tv_lst_typ;
    private String lastservicetype = "";
    /**
     * The job record read in setData from the "jobService" argument; it stays null when there are
     * no arguments or no such key.
     */
    private GetDashJobServiceResponse.DashJobServiceResponse getDashJobServiceResponse;
    private FloatingActionButton fab_pdf;
    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so both observers and
     * callPdfView share one instance.
     */
    private CreateSRViewModel createSRViewModel;
    private LinearLayout ll_view_attachment;
    private static final int EXTERNAL_STORAGE_REQUEST_CODE = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, because subscribeObserver needs the ViewModel fetched in
        // initView and a view lifecycle owner, which exists only once the view is created.
        subscribeObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_dashboard_details, container, false);
        // initView must run before setData, which writes into the TextViews and fab_pdf that
        // initView looks up; the other order would throw a NullPointerException.
        initView();
        setData();
        return mView;
    }

    private void initView() {
        tv_jcId = mView.findViewById(R.id.tv_jcId);
        tv_firstName = mView.findViewById(R.id.tv_firstName);
        tv_lastName = mView.findViewById(R.id.tv_lastName);
        tv_phoneNo = mView.findViewById(R.id.tv_phoneNo);
        tv_RegNo = mView.findViewById(R.id.tv_RegNo);
        tv_modVari = mView.findViewById(R.id.tv_modVari);
        tv_dealInvDate = mView.findViewById(R.id.tv_dealInvDate);

        // Last Service Details
        tv_serDate = mView.findViewById(R.id.tv_serDate);
        tv_serKm = mView.findViewById(R.id.tv_serKm);
        tv_lst_typ = mView.findViewById(R.id.tv_lst_typ);
        tv_service_at = mView.findViewById(R.id.tv_service_at);
        fab_pdf = mView.findViewById(R.id.fab_pdf_details);
        ll_view_attachment = mView.findViewById(R.id.ll_view_attachment);
        ll_view_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces content_frame with the attachment list and adds it to the back stack as
                // "AddJobCrSr", so Back returns to this screen.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                SRPhotoAttachmentlistFragment fragment = null;
                // The try is needed because the SRPhotoAttachmentlistFragment constructor declares
                // the checked IOException.
                try {
                    fragment = new SRPhotoAttachmentlistFragment();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                // Hands the same job record on under the key "vehDetails"; it is null if none was
                // passed in.
                bundle.putSerializable("vehDetails", getDashJobServiceResponse);
                fragment.setArguments(bundle);
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack("AddJobCrSr");
                transaction.commit();
            }
        });
        // Fetched here so the ViewModel exists before subscribeObserver runs in onActivityCreated.
        createSRViewModel = ViewModelProviders.of(this).get(CreateSRViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redone on each resume, including a return from the attachment list, because that screen
        // may have changed the shared toolbar and drawer.
        setActionBarAndNavigation();
    }

    private void subscribeObserver() {
        // Dismisses the progress bar first, then picks one message: with no network it shows the
        // network error whatever the text; a null or empty error shows nothing; APP_EXCEPTION
        // shows the generic error; any other text goes to the JSON or plain branch.
        createSRViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String error) {
                ProgressBarUtil.dismissProgressbar();
                if (!NetworkUtil.hasNetworkConnection(mContext)) {
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                } else if (!Validator.isNullOrEmpty(error)) {
                    if (error.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    } else {
                        // Text containing "{" is taken as a JSON body and its "message" field is
                        // shown; if it fails to parse or has no "message", the generic error is
                        // shown.
                        if (error.contains("{")) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(error);
                                // For example, the error {"message":"Invalid id"} shows the toast
                                // "Invalid id"; a missing key makes get throw a JSONException,
                                // which the catch below handles.
                                Utilities.showToast(mContext, jsonObject.get("message").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                            }
                        } else {
                            // Text without a brace, such as "Timeout", is shown unchanged.
                            Utilities.showToast(mContext, error);
                        }
                    }
                }
            }
        });
        createSRViewModel.getGetCreateJobCardPdfRequestMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetOTPResponse>() {
            @Override
            public void onChanged(GetOTPResponse getOTPResponse) {
                // Null is the value onStop writes, so it is skipped here instead of opening the
                // dialog.
                if (getOTPResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    // Any success value other than 1 only dismisses the progress bar and shows
                    // nothing.
                    if (getOTPResponse.getSuccess() == 1){
                        new AlertDialog.Builder(mContext)
                                .setMessage("Do you want view pdf?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        RunTimePermissions runTimePermissions = new RunTimePermissions(getActivity());
                                        // Without storage permission this tap only requests it and
                                        // downloads nothing; the user must request the PDF again
                                        // once it is granted.
                                        if (!runTimePermissions.checkPermissionForExternalStorage()) {
                                            runTimePermissions.requestPermissionForExternalStorage();
                                            runTimePermissions.requestPermissionForInternalStorage();
                                        } else {
                                            // The data field holds the PDF URL, which is passed as
                                            // the first, third and fourth arguments with "JobCard"
                                            // as the second.
                                            String url = getOTPResponse.getData();
                                            new FileDownloader(getActivity()).downloadAndView(url, "JobCard", url,url);
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
        });
    }

    private void setData() {
        fab_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked before the request is sent; when it is missing, the
                // request shows the given explanation and no API call is made.
                RunTimePermissions runTimePermissions = new RunTimePermissions(getActivity());
                if (!runTimePermissions.checkPermissionForExternalStorage()) {
                    runTimePermissions.requestPermissionForExternalStorage("Without this permission app is unable to download Quotation. Please permit the permission through setting screen.\n\n Select Permission -> Enable permission");
                } else {
                    // The call needs both the job record and its SR data, because the Siebel row
                    // id and SR type come from the SR data; otherwise the tap does nothing.
                    if (getDashJobServiceResponse!=null && getDashJobServiceResponse.getsRData()!=null){
                        // The three amounts are passed as empty strings, so the request sends ""
                        // for each.
                        callPdfView(getDashJobServiceResponse.getsRData().getSiebelRowId(), "", "", "", getDashJobServiceResponse.getsRData().sRType);
                    }
                }
            }
        });

        // Reading the arguments after the listener is set works because the listener reads the
        // field only when tapped.
        Bundle getArg = getArguments();
        if (getArg != null) {
            getDashJobServiceResponse = (GetDashJobServiceResponse.DashJobServiceResponse) getArg.getSerializable("jobService");
        }

        if (getDashJobServiceResponse != null) {

            // An empty job card number, delivery estimate or created date leaves the layout's own
            // text, while an empty service location shows "--".
            if (!Validator.isNullOrEmpty(getDashJobServiceResponse.getjCOrderNumber())) {
                tv_jcId.setText(getDashJobServiceResponse.getjCOrderNumber().trim());
            }
            if (!Validator.isNullOrEmpty(getDashJobServiceResponse.gettMIServiceAt())) {
                tv_service_at.setText(getDashJobServiceResponse.gettMIServiceAt());
            } else {
                tv_service_at.setText("--");
            }
            if (getDashJobServiceResponse.getsRData() != null) {
                // The SR data values are set without empty checks; a null value shows as empty
                // text.
                tv_firstName.setText(getDashJobServiceResponse.getsRData().getContactFirstName());
                tv_lastName.setText(getDashJobServiceResponse.getsRData().getContactLastName());
                tv_phoneNo.setText(getDashJobServiceResponse.getsRData().getContactNo());
                tv_RegNo.setText(getDashJobServiceResponse.getsRData().getRegisterNo());
                tv_modVari.setText(getDashJobServiceResponse.getsRData().getProductLine());
                tv_serKm.setText(getDashJobServiceResponse.getsRData().getCurrentMileage());
                tv_lst_typ.setText(getDashJobServiceResponse.getsRData().getsRType());
                lastservicetype = (getDashJobServiceResponse.getsRData().getsRType());
            }

            if (!Validator.isNullOrEmpty(getDashJobServiceResponse.gettMIInitialDeliveryEstimation())) {
                // The delivery estimate passes through DateTimeUtil.convert24Time12 before
                // display; the other dates are shown as received.
                tv_dealInvDate.setText(DateTimeUtil.convert24Time12(getDashJobServiceResponse.gettMIInitialDeliveryEstimation()));
            }

            if (!Validator.isNullOrEmpty(getDashJobServiceResponse.getCreated_date())) {
                tv_serDate.setText(getDashJobServiceResponse.getCreated_date());
            }
        }
    }

    private void setActionBarAndNavigation() {

        // Every cast here assumes the host activity is MainActivity; any other host throws a
        // ClassCastException.
        if (((MainActivity) getActivity()).getSupportActionBar() != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Unlock the navigation drawer
        ((MainActivity) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Add the drawer listener to toolbar, in place of the last screen's; it is synced with
        // the drawer's state.
        ((MainActivity) getActivity()).setDrawerToggle(new ActionBarDrawerToggle(getActivity(), ((MainActivity) getActivity()).drawer, ((MainActivity) getActivity()).toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close));

        TextView tool_title = ((MainActivity) getActivity()).tool_title;
        if (MainActivity.comeFromNavDrawer){
            tool_title.setText("Job Card Details");
        } else {
            tool_title.setText("Job Card Details");
        }
    }

    //call API for pdf
    public void callPdfView(String siebelRowId, String labourAmount, String partAmount, String estimatedAmount, String serviceType) {
        // Null or empty amounts become "", so the request never carries a null amount; for example
        // callPdfView(id, null, "250", "") sends labour "", part "250" and estimated "".
        String estimatedAmountStr = "";
        String labourAmountStr = "";
        String partAmountStr = "";

        if (!Validator.isNullOrEmpty(estimatedAmount)) {
            estimatedAmountStr = estimatedAmount;
        }
        if (!Validator.isNullOrEmpty(labourAmount)) {
            labourAmountStr = labourAmount;
        }
        if (!Validator.isNullOrEmpty(partAmount)) {
            partAmountStr = partAmount;
        }
        GetJobPdfRequest getJobPdfRequest = new GetJobPdfRequest();
        getJobPdfRequest.setService_id(siebelRowId);
        getJobPdfRequest.setEstimatedAmount(estimatedAmountStr);
        getJobPdfRequest.setLabourAmount(labourAmountStr);
        getJobPdfRequest.setPartAmount(partAmountStr);
        // Dealer, employee and organization details come from MainApplication, and the advisor
        // name joins the stored first and last names with one space, so "First" and "Last" give
        // "First Last".
        getJobPdfRequest.setDealer_code(MainApplication.getInstance().getDealerCode());
        getJobPdfRequest.setEmployeAddress(MainApplication.getInstance().getEmpAdd());
        getJobPdfRequest.setEmployeePhoneNo(MainApplication.getInstance().getEmpMob());
        getJobPdfRequest.setOrganization(MainApplication.getInstance().getUserOrg());
        getJobPdfRequest.setServiceAdvisorName(SecurePreferences.getInstance().getUserFirstName() + " " + SecurePreferences.getInstance().getUserLastName());
        getJobPdfRequest.setServiceADVNumber(SecurePreferences.getInstance().getCellphoneNo());
        Log.d("SAname+SAno",SecurePreferences.getInstance().getUserFirstName() + " " + SecurePreferences.getInstance().getUserLastName()+" "+SecurePreferences.getInstance().getCellphoneNo());
        // The progress bar stays until an observer or onStop dismisses it.
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        createSRViewModel.createJobCardPdf(getJobPdfRequest);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissed here so no progress dialog stays over a screen that has stopped while a
        // request is still pending.
        ProgressBarUtil.dismissProgressbar();
        // Cleared on stop so the pdf observer, which re-attaches on a fresh view and is handed the
        // last value again, does not reopen the "view pdf" dialog on return to this screen. The
        // null check in the pdf observer exists to ignore this cleared value. The error LiveData
        // is made anew with each observer, so it needs no clearing.
        createSRViewModel.getGetCreateJobCardPdfRequestMutableLiveData().setValue(null);
    }
}
