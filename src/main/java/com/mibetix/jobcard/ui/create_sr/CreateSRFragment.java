/*
 * Runs one screen that turns a vehicle passed in as the "vehDetails" argument into a service
 * request and then a job card, with an optional FSC code check, labour and part amounts, and a
 * job-card PDF. setVehicleDetails prefills the form, and callData starts the lookup fetches whose
 * results arrive through the LiveData observers that subscribeObserver registers. onClick builds
 * request objects from the form and the shared fields and hands them to CreateSRViewModel. The
 * steps are chained by button state and shared fields: the service response stores
 * serviceRequestId, serviceAccId and serviceContactId and enables the job button, and the job-card
 * response stores orderNo and orderId. A service type containing "free" then opens the OTP dialog,
 * while any other type opens the labour/part popup straight away, and in both cases the PDF button
 * and the capture-image row are shown. The date, OTP and labour/part dialogs are built on demand,
 * and onClick reads their views through fields.
 */
package com.mibetix.jobcard.ui.create_sr;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.mibetix.jobcard.R;
import com.mibetix.jobcard.design_utility.custom_spinner.KeyPairBoolData;
import com.mibetix.jobcard.design_utility.custom_spinner.MultiSelectionSpinner;
import com.mibetix.jobcard.design_utility.custom_spinner.MultiSpinnerSearch;
import com.mibetix.jobcard.design_utility.custom_spinner.SpinnerListener;
import com.mibetix.jobcard.models.request.ComplaincodewithDescriptionResponse;
import com.mibetix.jobcard.models.request.GetJobCardRequest;
import com.mibetix.jobcard.models.request.GetJobCardServiceRequest;
import com.mibetix.jobcard.models.request.GetJobOTPRequest;
import com.mibetix.jobcard.models.request.GetJobPdfRequest;
import com.mibetix.jobcard.models.request.GetOTPValidationRequest;
import com.mibetix.jobcard.models.request.GetUpdateLabourAmountRequest;
import com.mibetix.jobcard.models.response.GetJobCardResponse;
import com.mibetix.jobcard.models.response.GetJobCardServiceResponse;
import com.mibetix.jobcard.models.response.GetJobComplaintResponse;
import com.mibetix.jobcard.models.response.GetJobSRTypeResponse;
import com.mibetix.jobcard.models.response.GetOTPResponse;
import com.mibetix.jobcard.models.response.GetSearchVehicleDetailsResponse;
import com.mibetix.jobcard.models.response.ServiceAtResponse;
import com.mibetix.jobcard.ui.dashboard.DashboardFragment;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.DateTimeUtil;
import com.mibetix.jobcard.utils.FileDownloader;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.RunTimePermissions;
import com.mibetix.jobcard.utils.ScreenSwitcher;
import com.mibetix.jobcard.utils.SecurePreferences;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own listener for four kinds of callbacks: multi-selection results, date and
 * time picks from DateTimeUtil, clicks on screen and dialog views, and spinner selections. onClick
 * and onItemSelected switch on the view id to tell the sources apart, so any new view wired to
 * `this` needs its own case there.
 */
public class CreateSRFragment extends Fragment implements MultiSelectionSpinner.OnMultipleItemsSelectedListener, DateTimeUtil.IDateAndTimeListener,
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    private View mView;
    private Context mContext;
    private CreateSRViewModel createSRViewModel;
    /**
     * Holds the container of the complaint-description rows plus eleven row layouts. showCompDesc
     * makes the container and the first n rows visible when n complaint codes are selected.
     */
    private LinearLayout lin_comp1, lin_comp2, lin_comp3, lin_comp4, lin_comp5, lin_comp6, lin_comp7, lin_comp8, lin_comp9, lin_comp10, lin_comp11, lin_all_comp_desc,ll_captur_image_pdf;
    private TextInputEditText ed_phone;
    private LinearLayout lin_amc;
    private Spinner spin_amc_type, spin_ser_type, spin_job_source, spin_serviceAt, spin_fule_level;
    private Button btn_submit, btn_not_now, btn_job, btn_service, btn_capture_image;
    private TextView profile_edit;
    /**
     * edt_comDesc1 to edt_comDesc11 are read in that order by getSelectedItemsDesc. Row k pairs
     * with the k-th selected complaint code, so changing this order changes which description is
     * sent with which code.
     */
    private TextInputLayout edt_firstName, edt_lastName, edt_phNo, edt_frameNo, edt_curKm, edt_selDeal, edt_regNo, edt_serNo, edt_comDesc, edt_comDesc1, edt_comDesc2, edt_comDesc3, edt_comDesc4, edt_comDesc5, edt_comDesc6, edt_comDesc7, edt_comDesc8, edt_comDesc9, edt_comDesc10, edt_comDesc11;
    /**
     * These dialog views are looked up again each time datePopUp or laborPartPopUp builds its
     * dialog. They stay null until the matching dialog has been opened once, and each later
     * opening points them at the new dialog's views.
     */
    private TextInputLayout tl_comp_code, tl_pop_date, tl_pop_time, tl_pop_labour, tl_pop_part, tl_pop_est;
    private TextInputEditText pop_date, pop_time, pop_labour, pop_part;
    /**
     * dialogDate is dismissed by both the error observer and the job-card observer, so it must be
     * the dialog that is currently open when a job-card request is in flight.
     */
    private Dialog dialog, dialogDate, dialogLabouPart;
    private Button pop_submit, pop_labour_submit, pop_labour_not_now;
    /**
     * The vehicle and customer record taken from the fragment arguments. Its getters feed the
     * prefilled fields, every service request, the job-card sale date and the PDF request.
     */
    private GetSearchVehicleDetailsResponse.SearchVehicleDetailsResponse getSearchVehicleDetailsResponse;
    /**
     * Each spinner list starts with a prompt entry added by its observer, followed by the server
     * names in response order. serviceAtList is used only when the date dialog is built.
     */
    private ArrayList<String> serTypeList, sourceList, complaintList, serviceAtList;
    private DateTimeUtil.IDateAndTimeListener mDateAndTimeListener;
    private ArrayList<GetJobComplaintResponse.JobComplaintResponse> getJobComplaintResponseArrayList;
    private MultiSpinnerSearch searchMultiSpinnerUnlimited;
    private FloatingActionButton fab_pdf;
    private ImageView im_userphoto;
    private String lastservicetype;
    private int visibilityVisible = View.VISIBLE; //Show Layout
    private int visibilityGone = View.GONE; //Hide Layout
    /**
     * Backs the searchable multi-select spinner. callData passes this same instance to the
     * spinner, and the complaint-code observer clears and refills it in place, which is why the
     * field is final and is never reassigned.
     */
    final List<KeyPairBoolData> listArray = new ArrayList<>();
    /**
     * Rebuilt by getSelectedItemsDesc, then attached to each service request as the customer
     * voice. Each entry pairs a selected code name with its typed description.
     */
    private List<ComplaincodewithDescriptionResponse> complaincodewithDescriptionResponse = new ArrayList<>();
    /**
     * Seeded with vehicle data in setVehicleDetails and completed in callPdfView just before it is
     * sent, so values from both steps travel in one request object.
     */
    private GetJobPdfRequest getJobPdfRequest = new GetJobPdfRequest();
    /**
     * strSerType and strSerComCode start as null while the other strings start as "". strSerType
     * stays null until the service-type spinner reports a selection, which is why createJobService
     * checks it for null before comparing it.
     */
    private String strSource = "", strAmc = "", strSerType = null, strSerComCode = null, strAssetId = "", strAllDesc = "",
            serviceRequestId = "", strDate = "", strTime = "", serviceAccId = "", serviceContactId = "";
    /**
     * The kilometre reading from the vehicle record. For non-PDI types the current reading typed
     * in must be strictly greater than this value.
     */
    private float strKm = 0.f;
    /**
     * orderNo and orderId come from the job-card response. otpNo holds the code returned by the
     * OTP request, which the typed digits are compared against.
     */
    private String orderNo = "", otpNo = "", orderId = "";
    /**
     * Maps a view id (pop_labour or pop_part) to the last amount typed there.
     * labourAmtOnTextChange sums all entries into the estimate field.
     */
    private Map<Integer, Float> values = new HashMap<Integer, Float>();
    /**
     * Set from the phone field at the end of createJobService. It is then sent as the contact
     * number on the job card and as the new mobile number on OTP requests.
     */
    private String mob_no = "";
    private TextView tv_resend;
    private EditText edt_otp1, edt_otp2, edt_otp3, edt_otp4, edt_otp5, edt_otp6;
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell a gallery pick
     * from a camera capture.
     */
    private int GALLERY = 1, CAMERA = 2;
    Bitmap bitmap = null;
    /**
     * Subfolder name joined to the external storage root by saveImage.
     */
    private static final String IMAGE_DIRECTORY = "/userprofilePic";
    /**
     * Amounts confirmed in the labour/part popup. "Not now" resets them to "", and the PDF request
     * then sends "".
     */
    private String strLabour, strPart, strEstimated;
    /**
     * Text of the selected fuel-level item. The prompt "Select Fuel Level" counts as no selection
     * in createJobService.
     */
    private String fule_level = "";
    /**
     * Set by the service-at spinner in the date dialog and sent with the job-card request. It
     * starts as "" until that spinner reports a selection.
     */
    private String str_serviceAt = "";

    /**
     * Caches the context early. Later code casts it to MainActivity, so this fragment assumes it
     * is hosted by that activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    /**
     * Observers are registered here, after onCreateView, because they need createSRViewModel and
     * getViewLifecycleOwner, and both exist only once the view has been created.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subscribeObserver();
    }

    /**
     * The order matters here. The view model must exist before initView and callData, and initView
     * must bind the views before callData hands listArray to the spinner and starts the fetches.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_create_sr, container, false);
        createSRViewModel = ViewModelProviders.of(this).get(CreateSRViewModel.class);
        initView();
        callData();
        requestMultiplePermissions();
        return mView;
    }

    /**
     * Reapplies the toolbar, drawer lock and notification area every time the screen returns to
     * the foreground, because onStop hides the notification area.
     */
    @Override
    public void onResume() {
        super.onResume();
        setActionBarAndNavigation();
    }

    /**
     * Binds every view on the main form, sets up spinners and listeners, and puts the buttons in
     * their starting state: service enabled and job disabled.
     */
    private void initView() {
        lin_all_comp_desc = mView.findViewById(R.id.lin_all_comp_desc);
        spin_fule_level = mView.findViewById(R.id.spin_fule_level);
        spin_fule_level.setOnItemSelectedListener(this);
        // The root view must be focusable and focused to receive key events; without this the
        // back-key listener below would never fire.
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles back only on key-down, so the key-up event does not pop again. It
                // removes two entries from the activity's back stack instead of one and consumes
                // the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                    ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            }
        });
        // Fills the fuel spinner from the fule_level string array. The selection listener below
        // turns the chosen item text into fule_level.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.fule_level));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_fule_level.setAdapter(arrayAdapter);
        // Returning false lets the touch continue to the spinner's default handling, so the
        // dropdown still opens.
        spin_fule_level.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A spinner holds a single selection listener, so this call replaces the fragment-level
        // listener set a few lines above. Fuel selections therefore land here and never reach
        // onItemSelected.
        spin_fule_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // On selecting a spinner item
                fule_level = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        lin_comp1 = mView.findViewById(R.id.lin_comp1);
        lin_comp2 = mView.findViewById(R.id.lin_comp2);
        lin_comp3 = mView.findViewById(R.id.lin_comp3);
        lin_comp4 = mView.findViewById(R.id.lin_comp4);
        lin_comp5 = mView.findViewById(R.id.lin_comp5);
        lin_comp6 = mView.findViewById(R.id.lin_comp6);
        lin_comp7 = mView.findViewById(R.id.lin_comp7);
        lin_comp8 = mView.findViewById(R.id.lin_comp8);
        lin_comp9 = mView.findViewById(R.id.lin_comp9);
        lin_comp10 = mView.findViewById(R.id.lin_comp10);
        lin_comp11 = mView.findViewById(R.id.lin_comp11);
        ll_captur_image_pdf=mView.findViewById(R.id.ll_captur_image_pdf);
        edt_comDesc1 = mView.findViewById(R.id.edt_comDesc1);
        edt_comDesc2 = mView.findViewById(R.id.edt_comDesc2);
        edt_comDesc3 = mView.findViewById(R.id.edt_comDesc3);
        edt_comDesc4 = mView.findViewById(R.id.edt_comDesc4);
        edt_comDesc5 = mView.findViewById(R.id.edt_comDesc5);
        edt_comDesc6 = mView.findViewById(R.id.edt_comDesc6);
        edt_comDesc7 = mView.findViewById(R.id.edt_comDesc7);
        edt_comDesc8 = mView.findViewById(R.id.edt_comDesc8);
        edt_comDesc9 = mView.findViewById(R.id.edt_comDesc9);
        edt_comDesc10 = mView.findViewById(R.id.edt_comDesc10);
        edt_comDesc11 = mView.findViewById(R.id.edt_comDesc11);
        lin_amc = mView.findViewById(R.id.lin_amc);
        fab_pdf = mView.findViewById(R.id.fab_pdf);
        tl_comp_code = mView.findViewById(R.id.tl_comp_code);
        edt_firstName = mView.findViewById(R.id.edt_firstName);
        edt_lastName = mView.findViewById(R.id.edt_lastName);
        edt_phNo = mView.findViewById(R.id.edt_phNo);
        ed_phone = mView.findViewById(R.id.ed_phone);
        edt_frameNo = mView.findViewById(R.id.edt_frameNo);
        edt_curKm = mView.findViewById(R.id.edt_curKm);
        edt_selDeal = mView.findViewById(R.id.edt_selDeal);
        edt_regNo = mView.findViewById(R.id.edt_regNo);
        edt_serNo = mView.findViewById(R.id.edt_serNo);
        edt_comDesc = mView.findViewById(R.id.edt_comDesc);
        spin_ser_type = mView.findViewById(R.id.spin_ser_type);
        spin_amc_type = mView.findViewById(R.id.spin_amc_type);
        spin_job_source = mView.findViewById(R.id.spin_job_source);
        searchMultiSpinnerUnlimited = mView.findViewById(R.id.searchMultiSpinnerUnlimited);
        btn_service = mView.findViewById(R.id.btn_service);
        btn_job = mView.findViewById(R.id.btn_job);
        btn_capture_image = mView.findViewById(R.id.btn_capture_image);
        mDateAndTimeListener = this;
        serTypeList = new ArrayList<>();
        complaintList = new ArrayList<>();
        sourceList = new ArrayList<>();
        serviceAtList = new ArrayList<>();
        // Complaint rows, the PDF button and the capture-image row stay hidden until complaint
        // codes are picked or a job card exists.
        lin_all_comp_desc.setVisibility(View.GONE);
        fab_pdf.hide();
        ll_captur_image_pdf.setVisibility(View.GONE);
        // The watcher is created with ed_phone only so that its id selects the phone branch of
        // CustomTextWatcher. The text it checks is read from edt_phNo.
        edt_phNo.getEditText().addTextChangedListener(new CustomTextWatcher(ed_phone));
        spin_ser_type.setOnItemSelectedListener(this);
        spin_amc_type.setOnItemSelectedListener(this);
        spin_job_source.setOnItemSelectedListener(this);
        // Tapping the complaint-code field routes to onClick, which has no case for this id, so a
        // tap on it does nothing there.
        tl_comp_code.getEditText().setOnClickListener(this);
        btn_service.setOnClickListener(this);
        btn_job.setOnClickListener(this);
        fab_pdf.setOnClickListener(this);
        btn_capture_image.setOnClickListener(this);
        // The job button stays disabled and grey until the service-request response returns a
        // non-empty SR id, because a job card needs serviceRequestId, serviceAccId and
        // serviceContactId.
        btn_service.setEnabled(true);
        btn_service.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorPrimary)));
        btn_job.setEnabled(false);
        btn_job.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(android.R.color.darker_gray)));
    }

    /**
     * Starts the four lookup fetches. Their results arrive later through the observers, and
     * setVehicleDetails needs no network.
     */
    private void callData() {
        callSourceList();
        callServiceAtList();
        callCreateSRType();
        callJobComplaintCode();
        setVehicleDetails();
        // Hands the shared listArray to the multi-select spinner. On each selection change, the
        // number of selected items decides how many description rows showCompDesc shows.
        searchMultiSpinnerUnlimited.setItems(listArray, -1, new SpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                int size = searchMultiSpinnerUnlimited.getSelectedItems().size();
                showCompDesc(size);
            }
        });
    }

    /**
     * Prefills the form from the "vehDetails" serializable argument, trimming each value, and
     * moves the cursor to the end of each filled field. When there are no arguments, nothing is
     * prefilled.
     */
    private void setVehicleDetails() {
        Bundle args = getArguments();
        if (args != null) {
            getSearchVehicleDetailsResponse = (GetSearchVehicleDetailsResponse.SearchVehicleDetailsResponse) args.getSerializable("vehDetails");
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getFirst_name())) {
                edt_firstName.getEditText().setText(getSearchVehicleDetailsResponse.getFirst_name().trim());
                setCursor(edt_firstName.getEditText());
            }
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getLast_name())) {
                edt_lastName.getEditText().setText(getSearchVehicleDetailsResponse.getLast_name().trim());
                setCursor(edt_lastName.getEditText());
            }
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getPhoneNo())) {
                edt_phNo.getEditText().setText(getSearchVehicleDetailsResponse.getPhoneNo().trim());
                setCursor(edt_phNo.getEditText());
            }
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getRegNo())) {
                edt_regNo.getEditText().setText(getSearchVehicleDetailsResponse.getRegNo().trim());
                setCursor(edt_regNo.getEditText());
            }
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getFrameNo())) {
                edt_frameNo.getEditText().setText(getSearchVehicleDetailsResponse.getFrameNo().trim());
                setCursor(edt_frameNo.getEditText());
            }
            // Only the stored kilometre value is kept here, and the current-km field is left
            // blank. For example, a record with "1200" makes any current reading up to 1200 fail
            // validation for non-PDI types.
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getSerKm())) {
                strKm = Float.parseFloat(getSearchVehicleDetailsResponse.getSerKm());
            }
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getSelDealer())) {
                edt_selDeal.getEditText().setText(getSearchVehicleDetailsResponse.getSelDealer().trim());
                setCursor(edt_selDeal.getEditText());
            }
            // The serial-number field is filled from the frame number, not from a separate serial
            // value.
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getFrameNo())) {
                edt_serNo.getEditText().setText(getSearchVehicleDetailsResponse.getFrameNo().trim());
                setCursor(edt_serNo.getEditText());
            }
            // Seeds the PDF request with model, engine (the build value), registration,
            // kilometres, selling dealer, address and dealer code. callPdfView later overwrites
            // most of these with values current at PDF time.
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getModel())) {
                getJobPdfRequest.setTMIParentProductLineName(getSearchVehicleDetailsResponse.getModel());
            }
            getJobPdfRequest.setEngine_no(getSearchVehicleDetailsResponse.getBuild());
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getRegNo())) {
                getJobPdfRequest.setReg_no(getSearchVehicleDetailsResponse.getRegNo());
            }
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getSerKm())) {
                getJobPdfRequest.setKms_run(getSearchVehicleDetailsResponse.getSerKm());
            }
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getSelDealer())) {
                getJobPdfRequest.setSelling_dealer(getSearchVehicleDetailsResponse.getSelDealer());
            }
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getPersonalStreetAddress())) {
                getJobPdfRequest.setAddress(getSearchVehicleDetailsResponse.getPersonalStreetAddress());
            }
            // Kept without trimming and sent as-is in callCreateJobService.
            lastservicetype = getSearchVehicleDetailsResponse.getLastServiceType();
            if (!Validator.isNullOrEmpty(MainApplication.getInstance().getDealerCode())) {
                getJobPdfRequest.setDealer_code(MainApplication.getInstance().getDealerCode());
            }
        }
    }

    /**
     * Registers one observer per view-model stream. Each observer dismisses the progress bar,
     * checks getSuccess() == 1, and then updates the shared fields and button states that the next
     * step depends on.
     */
    private void subscribeObserver() {
        createSRViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String error) {
                // Api error
                ProgressBarUtil.dismissProgressbar();
                // An error can arrive while the job-card date dialog is open, so it is closed here
                // so that the user can see the message.
                if (dialogDate != null) {
                    dialogDate.dismiss();
                }
                // Resets the resend label. callOtp ignores taps while the label reads "Please
                // wait...", so without this reset a failed OTP request would block any further
                // resend.
                if (tv_resend != null) {
                    tv_resend.setText("Please Resend FSC Code");
                }
                // Network loss is reported first, whatever the error text says.
                if (!NetworkUtil.hasNetworkConnection(mContext)) {
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                } else if (!Validator.isNullOrEmpty(error)) {
                    if (error.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    } else if (error.contains("message")) {
                        ProgressBarUtil.dismissProgressbar();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(error);
                            if (jsonObject.get("message").toString().toLowerCase().contains(new String(getString(R.string.frame_applicable_server)).toLowerCase())) {
                                Utilities.showLongToast(mContext, getString(R.string.frame_applicable_app));
                            } else if (jsonObject.get("message").toString().toLowerCase().contains(new String(getString(R.string.frame_exp_server)).toLowerCase())) {
                                Utilities.showLongToast(mContext, getString(R.string.frame_exp_app));
                            } else if (jsonObject.get("message").toString().toLowerCase().contains(new String(getString(R.string.service_already_present_server)).toLowerCase())) {
                                Utilities.showLongToast(mContext, getString(R.string.service_already_present_app));
                            } else if (jsonObject.get("message").toString().toLowerCase().contains(new String(getString(R.string.jobcard_server)).toLowerCase())) {
                                Utilities.showLongMessage(mContext, getString(R.string.jobcard_open_app));
                            } else {
                                Utilities.showLongToast(mContext, jsonObject.get("message").toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.showLongToast(mContext, error);
                        }
                    } else if (error.toLowerCase().contains(new String(getString(R.string.frame_applicable_server)).toLowerCase())) {
                        Utilities.showLongToast(mContext, getString(R.string.frame_applicable_app));
                    } else if (error.toLowerCase().contains(new String(getString(R.string.frame_exp_server)).toLowerCase())) {
                        Utilities.showLongToast(mContext, getString(R.string.frame_exp_app));
                    } else if (error.toLowerCase().contains(new String(getString(R.string.service_already_present_server)).toLowerCase())) {
                        Utilities.showLongToast(mContext, getString(R.string.service_already_present_app));
                    } else if (error.toLowerCase().contains(new String(getString(R.string.jobcard_server)).toLowerCase())) {
                        Utilities.showLongMessage(mContext, getString(R.string.jobcard_open_app));
                    } else {
                        Utilities.showToast(mContext, error);
                    }
                }

            }
        });
        // Builds the service-type spinner: the prompt entry first, then each trimmed name.
        // onItemSelected and createJobService compare strSerType with that prompt text to detect
        // "nothing chosen".
        createSRViewModel.getGetJobSRTypeResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetJobSRTypeResponse>() {
            @Override
            public void onChanged(GetJobSRTypeResponse jobSRTypeResponse) {
                if (jobSRTypeResponse != null) {
                    if (jobSRTypeResponse.getSuccess() == 1) {
                        ArrayList<GetJobSRTypeResponse.JobSRTypeResponse> getJobSRTypeResponseArrayList = jobSRTypeResponse.getData();
                        serTypeList.add(getResources().getString(R.string.job_ser_type));
                        for (GetJobSRTypeResponse.JobSRTypeResponse gettypeResponse : getJobSRTypeResponseArrayList) {
                            serTypeList.add(gettypeResponse.getName().trim());
                            // The adapter is rebuilt after every added name, so the final adapter
                            // holds the full list. For an empty data list only the prompt is added
                            // and no adapter is set.
                            if (serTypeList != null && serTypeList.size() > 0) {
                                ArrayAdapter<String> arrayAdaptertwo = new ArrayAdapter<String>(mContext,
                                        android.R.layout.simple_spinner_item, serTypeList);
                                arrayAdaptertwo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spin_ser_type.setAdapter(arrayAdaptertwo);
                            }
                        }
                    }
                }
            }
        });
        // Only fills serviceAtList (prompt first, then trimmed names). The spinner that uses it
        // lives in the date dialog and gets its adapter in datePopUp.
        createSRViewModel.getServiceAtListResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<ServiceAtResponse>() {
            @Override
            public void onChanged(ServiceAtResponse serviceAtResponse) {
                if (serviceAtResponse != null) {
                    if (serviceAtResponse.getSuccess() == 1) {
                        ArrayList<ServiceAtResponse.Datum> datumArrayList = serviceAtResponse.getData();
                        serviceAtList.add(getResources().getString(R.string.job_service_at));
                        for (ServiceAtResponse.Datum serviceAt : datumArrayList) {
                            serviceAtList.add(serviceAt.getName().trim());
                            if (serviceAtList != null && serviceAtList.size() > 0) {
                            }
                        }
                    }
                }
            }
        });
        // Builds the job-source spinner in the same way: the prompt first, then each name.
        // strSource equal to the prompt is rejected by createJobService.
        createSRViewModel.getSourceListResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetJobSRTypeResponse>() {
            @Override
            public void onChanged(GetJobSRTypeResponse sourceListResponse) {
                if (sourceListResponse != null) {
                    if (sourceListResponse.getSuccess() == 1) {
                        ArrayList<GetJobSRTypeResponse.JobSRTypeResponse> getJobSRTypeResponseArrayList = sourceListResponse.getData();
                        sourceList.add(getResources().getString(R.string.sel_job_source_type));
                        for (GetJobSRTypeResponse.JobSRTypeResponse getsourceResponse : getJobSRTypeResponseArrayList) {
                            sourceList.add(getsourceResponse.getName().trim());
                            if (sourceList != null && sourceList.size() > 0) {
                                ArrayAdapter<String> arrayAdaptertwo = new ArrayAdapter<String>(mContext,
                                        android.R.layout.simple_spinner_item, sourceList);
                                arrayAdaptertwo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spin_job_source.setAdapter(arrayAdaptertwo);
                            }
                        }
                    }
                }
            }
        });
        // Turns complaint codes into spinner items, keeping the full response list so that
        // selectedIndices can map positions back to codes.
        createSRViewModel.getGetJobComplaintResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetJobComplaintResponse>() {
            @Override
            public void onChanged(GetJobComplaintResponse jobComplaintResponse) {
                if (jobComplaintResponse != null) {
                    if (jobComplaintResponse.getSuccess() == 1) {
                        getJobComplaintResponseArrayList = jobComplaintResponse.getData();
                        // Cleared before refilling so that a repeated response replaces the items
                        // rather than appending to them.
                        listArray.clear();
                        for (int i = 0; i < getJobComplaintResponseArrayList.size(); i++) {
                            KeyPairBoolData h = new KeyPairBoolData();
                            // Ids start at 1, not 0. For example, a code "C01" with description
                            // "Noise" at position 0 becomes id 1 named "C01-Noise".
                            h.setId(i + 1);
                            h.setName(getJobComplaintResponseArrayList.get(i).getName() + "-" + getJobComplaintResponseArrayList.get(i).getDescription());
                            h.setSelected(false);
                            listArray.add(h);
                        }
                    }
                }
            }
        });
        // Handles the service-request result by storing the SR, account and contact ids that the
        // job-card, OTP and PDF steps all need.
        createSRViewModel.getGetJobCardServiceResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetJobCardServiceResponse>() {
            @Override
            public void onChanged(GetJobCardServiceResponse jobCardServiceResponse) {
                // Service Response
                Log.d("service request", new Gson().toJson(jobCardServiceResponse));
                ProgressBarUtil.dismissProgressbar();
                GetJobCardServiceResponse.JobCardServiceResponse serviceData;
                if (jobCardServiceResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    if (jobCardServiceResponse.getSuccess() == 1) {
                        serviceData = jobCardServiceResponse.getData();
                        serviceRequestId = serviceData.getSRID();
                        serviceAccId = serviceData.getAccountId();
                        serviceContactId = serviceData.getContactId();
                        // The buttons switch (service off, job on) only when a non-empty SR id
                        // came back. The success toast below is shown either way.
                        if (!Validator.isNullOrEmpty(serviceRequestId)) {
                            fab_pdf.hide();
                            ll_captur_image_pdf.setVisibility(View.GONE);
                            btn_service.setEnabled(false);
                            btn_service.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(android.R.color.darker_gray)));
                            btn_job.setEnabled(true);
                            btn_job.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorPrimary)));
                        }
                        Utilities.showToast(mContext, getString(R.string.service_created));
                    }
                }
            }
        });
        // Handles the job-card result by storing orderNo and orderId and choosing the next step
        // from the service type.
        createSRViewModel.getGetJobCardResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetJobCardResponse>() {
            @Override
            public void onChanged(GetJobCardResponse getJobCardResponse) {
                // Job Card Response
                Log.w("job card", new Gson().toJson(getJobCardResponse));
                ProgressBarUtil.dismissProgressbar();
                GetJobCardResponse.JobCardResponse jobCardResponse;
                if (getJobCardResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    if (getJobCardResponse.getSuccess() == 1) {
                        jobCardResponse = getJobCardResponse.getData();
                        orderNo = jobCardResponse.getOrderNumber();
                        orderId = jobCardResponse.getOrderId();
                        // Any type whose name contains "free" (in any case) goes through FSC code
                        // entry. The labour popup then follows after the code is verified, in the
                        // OTP-valid observer.
                        if (strSerType.toLowerCase().contains("free")) {
                            callOTPDialog(serviceRequestId, orderNo, orderId);
                            btn_service.setEnabled(false);
                            btn_service.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(android.R.color.darker_gray)));
                            btn_job.setEnabled(false);
                            btn_job.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(android.R.color.darker_gray)));
                            fab_pdf.show();
                            ll_captur_image_pdf.setVisibility(View.VISIBLE);
                        } else {
                            // Other types skip the code check and open the labour/part popup
                            // directly, but only when an order number came back.
                            if (!Validator.isNullOrEmpty(orderNo)) {
                                laborPartPopUp();
                            }
                            btn_service.setEnabled(false);
                            btn_service.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(android.R.color.darker_gray)));
                            btn_job.setEnabled(false);
                            btn_job.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(android.R.color.darker_gray)));
                            fab_pdf.show();
                            ll_captur_image_pdf.setVisibility(View.VISIBLE);
                        }
                        // Closes the date dialog that btn_job opened.
                        dialogDate.dismiss();
                        Utilities.showToast(mContext, orderNo + getString(R.string.jobcard_created));
                    }
                }
            }
        });
        // Stores the code returned by the server. btn_submit compares the typed digits with this
        // value before asking the server to validate, so a code typed before this response arrives
        // is always rejected.
        createSRViewModel.getGetOTPResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetOTPResponse>() {
            @Override
            public void onChanged(GetOTPResponse getOTPResponse) {
                if (getOTPResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    if (getOTPResponse.getSuccess() == 1) {
                        if (tv_resend != null) {
                            tv_resend.setText("Please Resend FSC Code");
                        }
                        otpNo = getOTPResponse.getData();
                    }
                }
            }
        });
        // After server-side validation succeeds, the labour/part popup opens (when an order number
        // exists) and the PDF button and capture row appear. A failure shows the server message.
        createSRViewModel.getGetOTPValidResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetOTPResponse>() {
            @Override
            public void onChanged(GetOTPResponse getOTPResponse) {
                if (getOTPResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    if (getOTPResponse.getSuccess() == 1) {
                        Utilities.showToast(mContext, getString(R.string.fsc_code_verified));
                        if (!Validator.isNullOrEmpty(orderNo)) {
                            laborPartPopUp();
                        }
                        fab_pdf.show();
                        ll_captur_image_pdf.setVisibility(View.VISIBLE);
                    } else {
                        Utilities.showToast(mContext, getOTPResponse.getMessage());
                    }
                }
            }
        });
        // Only reports success. The amounts themselves were already stored in strLabour, strPart
        // and strEstimated before the request was sent.
        createSRViewModel.getGetUpdateLabourAmountRequestMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetOTPResponse>() {
            @Override
            public void onChanged(GetOTPResponse getOTPResponse) {
                if (getOTPResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    if (getOTPResponse.getSuccess() == 1) {
                        Utilities.showToast(mContext, getOTPResponse.getData());
                    }
                }
            }
        });
        // On success, getData() holds the PDF location. The user is asked whether to view it, and
        // choosing No only closes the prompt.
        createSRViewModel.getGetCreateJobCardPdfRequestMutableLiveData().observe(getViewLifecycleOwner(), new Observer<GetOTPResponse>() {
            @Override
            public void onChanged(GetOTPResponse getOTPResponse) {
                if (getOTPResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    if (getOTPResponse.getSuccess() == 1) {
                        new AlertDialog.Builder(mContext).setMessage(R.string.view_pdf).setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        RunTimePermissions runTimePermissions = new RunTimePermissions(getActivity());
                                        // Without storage permission the code only requests it, so
                                        // the user has to tap Yes on a later prompt to download.
                                        if (!runTimePermissions.checkPermissionForExternalStorage()) {
                                            runTimePermissions.requestPermissionForExternalStorage(getString(R.string.quation_permission));
                                        } else {
                                            btn_service.setEnabled(false);
                                            btn_service.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(android.R.color.darker_gray)));
                                            btn_job.setEnabled(false);
                                            btn_job.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(android.R.color.darker_gray)));
                                            // The same location string is passed as the URL, the
                                            // extension and the tag to FileDownloader, with
                                            // "JobCard" as the file name.
                                            String GetURL = getOTPResponse.getData().toString();
                                            FileDownloader fileDownloader = new FileDownloader(getActivity());
                                            String fileName = "JobCard";
                                            String extension = GetURL;
                                            String TAG = extension;
                                            fileDownloader.downloadAndView(GetURL, fileName, extension, TAG);
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        Utilities.showToast(mContext, getOTPResponse.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Maps selected positions back to complaint codes by index into
     * getJobComplaintResponseArrayList and gathers their names and descriptions into lists local
     * to this method.
     */
    @Override
    public void selectedIndices(List<Integer> indices) {
        ArrayList<String> jobComId = new ArrayList<>();
        ArrayList<String> jobDec = new ArrayList<>();
        for (Integer index : indices) {
            jobComId.add(getJobComplaintResponseArrayList.get(index).getName());
            jobDec.add(getJobComplaintResponseArrayList.get(index).getDescription());
        }
    }

    @Override
    public void selectedStrings(List<String> strings) {
        // selected Spinner Values
    }

    /**
     * Request code 0 is the one pop_date passes to pickDate. The picked date is stored for the
     * job-card and OTP requests and shown in the dialog field.
     */
    @Override
    public void selectedDate(String mDate, int requestCode) {
        if (requestCode == 0) {
            strDate = mDate;
            tl_pop_date.getEditText().setText(mDate);
        }
    }

    /**
     * The field shows mTime, while strTime keeps sTime. strTime is what gets joined to strDate,
     * with one space, in the job-card and OTP delivery estimate.
     */
    @Override
    public void selectedTime(String mTime, String sTime, int requestCode) {
        if (requestCode == 0) {
            strTime = sTime;
            tl_pop_time.getEditText().setText(mTime);
        }
    }

    /**
     * One handler for the main form, the date dialog, the OTP dialog and the labour dialog. Dialog
     * views register `this` when their dialog is built, so their cases only fire while that dialog
     * exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the image-capture screen for this order, passing orderNo. The transaction is
            // added to the back stack under "AddJobCrSr", so back returns here.
            case R.id.btn_capture_image:
                FragmentTransaction captureImg = getActivity().getSupportFragmentManager().beginTransaction();
                captureImg.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                CaptureImageFragment captureImageFragment = new CaptureImageFragment();
                Bundle args = new Bundle();
                args.putSerializable("orderNo", orderNo);
                captureImageFragment.setArguments(args);
                captureImg.replace(R.id.content_frame, captureImageFragment);
                captureImg.addToBackStack("AddJobCrSr");
                captureImg.commit();
                break;
            // Opens the date dialog. The job-card request itself is sent from pop_submit once a
            // date and time are chosen.
            case R.id.btn_job:
                datePopUp(serviceRequestId, serviceAccId, serviceContactId);
                break;
            // Skipping the code check opens the labour/part popup before closing the OTP dialog,
            // so the labour dialog is created whether or not an order number exists.
            case R.id.btn_not_now:
                laborPartPopUp();
                dialogOtp.dismiss();
                break;
            case R.id.btn_service:
                Utilities.cancelToast();
                createJobService();
                break;
            // Checks the six boxes in order and puts the error on the first empty one. All six
            // must hold text before any comparison is made.
            case R.id.btn_submit:
                String otp_1 = edt_otp1.getText().toString().trim();
                String otp_2 = edt_otp2.getText().toString().trim();
                String otp_3 = edt_otp3.getText().toString().trim();
                String otp_4 = edt_otp4.getText().toString().trim();
                String otp_5 = edt_otp5.getText().toString().trim();
                String otp_6 = edt_otp6.getText().toString().trim();
                if (Validator.isNullOrEmpty(otp_1)) {
                    edt_otp1.setError(getString(R.string.pls_enter_digit));
                    edt_otp1.requestFocus();
                } else if (Validator.isNullOrEmpty(otp_2)) {
                    edt_otp2.setError(getString(R.string.pls_enter_digit));
                    edt_otp2.requestFocus();
                } else if (Validator.isNullOrEmpty(otp_3)) {
                    edt_otp3.setError(getString(R.string.pls_enter_digit));
                    edt_otp3.requestFocus();
                } else if (Validator.isNullOrEmpty(otp_4)) {
                    edt_otp4.setError(getString(R.string.pls_enter_digit));
                    edt_otp4.requestFocus();
                } else if (Validator.isNullOrEmpty(otp_5)) {
                    edt_otp5.setError(getString(R.string.pls_enter_digit));
                    edt_otp5.requestFocus();
                } else if (Validator.isNullOrEmpty(otp_6)) {
                    edt_otp6.setError(getString(R.string.pls_enter_digit));
                    edt_otp6.requestFocus();
                } else {
                    // For example, boxes 1,2,3,4,5,6 become "123456". That string must match the
                    // otpNo returned by the OTP request, ignoring case, before the server is asked
                    // to validate.
                    String otpvalue = otp_1 + otp_2 + otp_3 + otp_4 + otp_5 + otp_6;
                    if (otpvalue.equalsIgnoreCase(otpNo)) {
                        btn_service.setEnabled(false);
                        btn_service.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(android.R.color.darker_gray)));
                        // Server validation is sent only when an SR id exists. The dialog closes
                        // on a local match either way.
                        if (!Validator.isNullOrEmpty(serviceRequestId)) {
                            OTPValidation(otpvalue, orderNo, serviceRequestId, orderId);
                        }
                        dialogOtp.dismiss();
                    } else {
                        // A mismatch clears every box and returns focus to the first box, so the
                        // code has to be typed again from the start.
                        edt_otp1.setText("");
                        edt_otp2.setText("");
                        edt_otp3.setText("");
                        edt_otp4.setText("");
                        edt_otp5.setText("");
                        edt_otp6.setText("");
                        edt_otp1.requestFocus();
                        Utilities.showToast(mContext, getString(R.string.enter_correct_fsc));
                    }
                }
                break;
            // Gathers the PDF fields, defaulting each to "". Registration and kilometres come from
            // the form fields, and the other vehicle data comes from the vehicle record.
            case R.id.fab_pdf:
                String vehColor = "", buildRegno = "", model = "", regno = "", kmsrun = "", selling_dealer = "", dlrinvdate = "", address = "",
                        phone_no = "", strLabourAmnt = "", strPartAmnt = "", strEstmAmnt = "";
                if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getVehColor())) {
                    vehColor = getSearchVehicleDetailsResponse.getVehColor();
                }
                if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getBuild())) {
                    buildRegno = getSearchVehicleDetailsResponse.getBuild();
                }
                if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getModel())) {
                    model = getSearchVehicleDetailsResponse.getModel();
                }
                if (!Validator.isNullOrEmpty(edt_regNo.getEditText().getText().toString())) {
                    regno = edt_regNo.getEditText().getText().toString();
                }
                if (!Validator.isNullOrEmpty(edt_curKm.getEditText().getText().toString())) {
                    kmsrun = edt_curKm.getEditText().getText().toString();
                }
                if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getSelDealer())) {
                    selling_dealer = getSearchVehicleDetailsResponse.getSelDealer();
                }
                if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getDealInvoiceDate())) {
                    dlrinvdate = getSearchVehicleDetailsResponse.getDealInvoiceDate();
                }
                if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getPersonalStreetAddress())) {
                    address = getSearchVehicleDetailsResponse.getPersonalStreetAddress();
                }
                if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getPhoneNo())) {
                    phone_no = getSearchVehicleDetailsResponse.getPhoneNo();
                }
                // Amounts come from the labour popup. After "Not now", or if the popup was never
                // confirmed, these are empty and the PDF is requested with "" for them.
                if (!Validator.isNullOrEmpty(strLabour)) {
                    strLabourAmnt = strLabour;
                } else {
                    strLabourAmnt = "";
                }
                if (!Validator.isNullOrEmpty(strPart)) {
                    strPartAmnt = strPart;
                } else {
                    strPartAmnt = "";
                }
                if (!Validator.isNullOrEmpty(strEstimated)) {
                    strEstmAmnt = strEstimated;
                } else {
                    strEstmAmnt = "";
                }
                // The PDF needs both an order number and an SR id. Without them the tap does
                // nothing and shows no message.
                if (!Validator.isNullOrEmpty(orderNo) && !Validator.isNullOrEmpty(serviceRequestId)) {
                    callPdfView(orderNo, serviceRequestId, model, dlrinvdate, vehColor, buildRegno, regno,
                            kmsrun, selling_dealer, address, phone_no, strLabourAmnt, strPartAmnt, strEstmAmnt);
                }
                break;
            // Clearing the time first matters because the time picker depends on the chosen date:
            // today allows only future times, while other dates allow any time.
            case R.id.pop_date:
                tl_pop_time.getEditText().setText("");
                new DateTimeUtil(mContext, mDateAndTimeListener).pickDate(0);
                break;
            // Declining resets all three amounts, so a later PDF request carries "" rather than
            // older values.
            case R.id.pop_labour_not_now:
                strLabour = "";
                strPart = "";
                strEstimated = "";
                dialogLabouPart.dismiss();
                break;
            // All three amounts are required. The estimate field is normally filled by
            // labourAmtOnTextChange, but it is still checked because it can be left empty.
            case R.id.pop_labour_submit:
                if (Validator.isNullOrEmpty(tl_pop_labour.getEditText().getText().toString())) {
                    tl_pop_labour.getEditText().setError(getString(R.string.enter_labour_amnt));
                    tl_pop_labour.getEditText().requestFocus();
                } else if (Validator.isNullOrEmpty(tl_pop_part.getEditText().getText().toString())) {
                    tl_pop_part.getEditText().setError(getString(R.string.enter_part_amnt));
                    tl_pop_part.getEditText().requestFocus();
                } else if (Validator.isNullOrEmpty(tl_pop_est.getEditText().getText().toString())) {
                    tl_pop_est.getEditText().setError(getString(R.string.enter_estimate_amnt));
                    tl_pop_est.getEditText().requestFocus();
                } else {
                    strLabour = tl_pop_labour.getEditText().getText().toString();
                    strPart = tl_pop_part.getEditText().getText().toString();
                    strEstimated = tl_pop_est.getEditText().getText().toString();
                    strEstimated = tl_pop_est.getEditText().getText().toString();
                    // Amounts are sent to the server only when an order number exists. The dialog
                    // closes either way, and the values stay in the fields for the PDF.
                    if (!Validator.isNullOrEmpty(orderNo)) {
                        updateLabourAmount(orderNo, strEstimated, strPart, strLabour, str_serviceAt);
                    }
                    dialogLabouPart.dismiss();
                }
                break;
            // Date and time are required. Errors go on the layouts, and CustomTextWatcher turns
            // them off once text appears.
            case R.id.pop_submit:
                if (Validator.isNullOrEmpty(tl_pop_date.getEditText().getText().toString())) {
                    tl_pop_date.setError(getString(R.string.pl_sel_date));
                } else if (Validator.isNullOrEmpty(tl_pop_time.getEditText().getText().toString())) {
                    tl_pop_time.setError(getString(R.string.pl_sel_time));
                } else {
                    // A PDI service goes straight to the job card. Every other type also needs a
                    // dealer invoice date on the vehicle record, which is then sent as the sale
                    // date.
                    if (strSerType.toLowerCase().equalsIgnoreCase("pdi")) {
                        if (!Validator.isNullOrEmpty(serviceRequestId)) {
                            callCreateJobCard(serviceRequestId, serviceAccId, serviceContactId, strDate, str_serviceAt);
                        } else {
                            Utilities.showToast(mContext, getString(R.string.sr_id_not_create));
                        }
                    } else {
                        if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getDealInvoiceDate())) {
                            Utilities.showLongToast(mContext, getString(R.string.sale_date_present));
                        } else {
                            if (!Validator.isNullOrEmpty(serviceRequestId)) {
                                callCreateJobCard(serviceRequestId, serviceAccId, serviceContactId, strDate, str_serviceAt);
                            } else {
                                Utilities.showToast(mContext, getString(R.string.sr_id_not_create));
                            }
                        }
                    }
                }
                break;
            // A time can only be picked after a date. The date text is compared with today's date
            // formatted as MM/dd/yyyy, and only when they match does the picker use
            // pickTimeWithFuture.
            case R.id.pop_time:
                if (Validator.isNullOrEmpty(tl_pop_date.getEditText().getText().toString())) {
                    tl_pop_date.setError("Please Select Date");
                } else {
                    Date currentTime = Calendar.getInstance().getTime();
                    String currentDate = new SimpleDateFormat("MM/dd/yyyy").format(currentTime);
                    if (tl_pop_date.getEditText().getText().toString().trim().equalsIgnoreCase(currentDate)) {
                        tl_pop_time.getEditText().setText("");
                        new DateTimeUtil(mContext, mDateAndTimeListener).pickTimeWithFuture(0);
                    } else {
                        new DateTimeUtil(mContext, mDateAndTimeListener).pickTime(0);
                    }
                }
                break;
            // Requests a new code, passing the last received otpNo. callOtp itself drops the tap
            // while the label still reads "Please wait...".
            case R.id.tv_resend:
                try {
                    if (!Validator.isNullOrEmpty(serviceRequestId)) {
                        callOtp(tv_resend, serviceRequestId, orderId, otpNo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //photo fragment
    private void showPictureDialog() {
        // Offers the gallery or the camera. Item position 0 opens the gallery and 1 opens the
        // camera, matching the order of the item array.
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(mContext);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    /**
     * Opens the external media image picker. The result returns to onActivityResult under the
     * GALLERY request code.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Starts the system camera without an output file, so the result carries only the small bitmap
     * in the "data" extra that the CAMERA branch reads.
     */
    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA);
    }

    /**
     * Loads the picked or captured image into bitmap, writes a copy through saveImage and shows it
     * in im_userphoto.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled pick or capture changes
        // nothing.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    // Reads the full-size image from the content URI. An IOException here shows
                    // "Failed!" and leaves the saved copy and the photo view unchanged.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), contentURI);
                    saveImage(bitmap);
                    Toast.makeText(mContext, "Image Saved!", Toast.LENGTH_SHORT).show();
                    im_userphoto.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == CAMERA) {
            // The camera result is the bitmap placed in the "data" extra of the returned intent.
            bitmap = (Bitmap) data.getExtras().get("data");
            im_userphoto.setImageBitmap(bitmap);
            saveImage(bitmap);
            Toast.makeText(mContext, "Image Saved!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a JPEG into the userprofilePic folder under external storage and
     * returns the absolute path, or "" if any file step throws IOException.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the maximum JPEG quality, so the size is cut only by the JPEG format
        // itself.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // Creates the folder and any missing parents on first use. A later failure to create the
        // file is caught as IOException below.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }
        try {
            // Names the file after the current epoch milliseconds, for example 1700000000000.jpg,
            // so saves made in different milliseconds never overwrite each other.
            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            // Asks the media scanner to index the new file as image/jpeg so that gallery apps can
            // list it.
            MediaScannerConnection.scanFile(mContext,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            return f.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Asks for camera and both external-storage permissions when the view is created. The report
     * is read but not acted on, and any Dexter error shows a short toast.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        boolean allGranted = report.areAllPermissionsGranted();
                        boolean anyPermanentlyDenied = report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system dialog without showing a rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(mContext, "Some Error! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Decodes a Base64 image and returns it unchanged when both sides are 400 px or less.
     * Otherwise it returns a 300x300 PNG re-encoded as Base64 without line breaks.
     */
    public String resizeBase64Image(String base64image) {

        byte[] encodeByte = Base64.decode(base64image.getBytes(), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable is a BitmapFactory option that lets older Android versions release the
        // decoded pixels under memory pressure. Newer versions ignore it.
        options.inPurgeable = true;
        Bitmap image = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length, options);


        // Both sides must be at most 400 px to keep the input. For example, 400x400 is returned as
        // it is, while 401x200 is scaled.
        if (image.getHeight() <= 400 && image.getWidth() <= 400) {
            return base64image;
        }
        // Scaling goes to a fixed 300x300 whatever the input shape, so an 800x400 image is
        // stretched vertically and squeezed horizontally. The false flag turns off bilinear
        // filtering.
        image = Bitmap.createScaledBitmap(image, 300, 300, false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] b = baos.toByteArray();
        System.gc();
        // NO_WRAP keeps the result on one line, with no newline every 76 characters as the DEFAULT
        // flag would add.
        return Base64.encodeToString(b, Base64.NO_WRAP);

    }

    /**
     * This and the next three wrappers only start a view-model fetch. Their results arrive through
     * the observers registered in subscribeObserver.
     */
    private void callCreateSRType() {
        createSRViewModel.getSRTypeList();
    }

    private void callSourceList() {
        createSRViewModel.getSourceList();
    }

    private void callServiceAtList() {
        createSRViewModel.getServiceAt();
    }

    private void callJobComplaintCode() {
        createSRViewModel.getComplaintCode();
    }

    /**
     * Adds the last service type and the logged-in user to the request, picks a request type and
     * sends it with a progress bar showing.
     */
    private void callCreateJobService(GetJobCardServiceRequest getJobCardServiceRequest) {
        // Create Service request
        getJobCardServiceRequest.setLastServiceType(lastservicetype);
        getJobCardServiceRequest.setCreatedby(MainApplication.getInstance().getUserLoginName());
        // Type 1 is used only when no complaint code is selected and the service type contains
        // "paid" or "free". Otherwise type 2 is sent. For example, "Paid" with no codes gives 1,
        // while "Paid" with two codes, or "PDI", gives 2.
        int requestType = 1;
        if (searchMultiSpinnerUnlimited.getSelectedItems().size() == 0 && strSerType.toLowerCase().contains("paid")) {

        } else if (searchMultiSpinnerUnlimited.getSelectedItems().size() == 0 && strSerType.toLowerCase().contains("free")) {

        } else {
            requestType = 2;
        }
        if (requestType != 0) {
            ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
            Log.d("ServiceRequest", "" + Utilities.toJson(getJobCardServiceRequest));
            createSRViewModel.createJobService(requestType, getJobCardServiceRequest);
        }
    }

    /**
     * Builds the job-card request from the ids stored by the service response, the picked date and
     * time, and the service-at choice. The result arrives in the job-card observer.
     */
    private void callCreateJobCard(String srId, String accId, String contactId, String deliveryDate, String serviceAt) {
        GetJobCardRequest getJobCardRequest = new GetJobCardRequest();
        getJobCardRequest.setPrimaryOrganizationId(MainApplication.getInstance().getPrimOrgId());
        getJobCardRequest.setServiceRequestId(srId);
        getJobCardRequest.setAccountId(accId);
        getJobCardRequest.setContactId(contactId);
        // The delivery estimate is the picked date, one space and strTime, for example "05/14/2024
        // 10:30" if DateTimeUtil returned those strings.
        getJobCardRequest.setTMIInitialDeliveryEstimation(deliveryDate + " " + strTime);
        getJobCardRequest.setIntegrationId(MainApplication.getInstance().getUserIntId());
        getJobCardRequest.setSale_date(getSearchVehicleDetailsResponse.getDealInvoiceDate());
        getJobCardRequest.setCreatedby(MainApplication.getInstance().getUserLoginName());
        getJobCardRequest.setOwnById(MainApplication.getInstance().getOwnById());
        // mob_no is the phone number recorded by the last createJobService call, not the value
        // read from the field now.
        getJobCardRequest.setContact_no(mob_no);
        getJobCardRequest.setTMIServiceAt(serviceAt);
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        Log.d("JobCardRequest", "" + Utilities.toJson(getJobCardRequest));
        createSRViewModel.createJobCard(getJobCardRequest);
    }

    /**
     * Validates the form and builds a service request. PDI types follow their own checks, "paid"
     * and "free" types may skip complaint codes, and every other type needs at least one code.
     */
    private void createJobService() {
        String ftName = edt_firstName.getEditText().getText().toString();
        String ltName = edt_lastName.getEditText().getText().toString();
        String phone = edt_phNo.getEditText().getText().toString();
        String frame = edt_frameNo.getEditText().getText().toString();
        String currKm = edt_curKm.getEditText().getText().toString();
        String selDeal = edt_selDeal.getEditText().getText().toString();
        String comDes = edt_comDesc.getEditText().getText().toString();
        String regNo = edt_regNo.getEditText().getText().toString();
        // A PDI must have registration, frame, a current reading of at most 50 km, dealer, fuel
        // level, source, service type and at least one complaint code. Name and phone are not
        // checked on this path.
        if (strSerType != null && strSerType.toLowerCase().equalsIgnoreCase("pdi")) {
            if (Validator.isNullOrEmpty(regNo)) {
                edt_regNo.getEditText().setError(getString(R.string.enter_reg_no));
                edt_regNo.getEditText().requestFocus();
            } else if (Validator.isNullOrEmpty(frame)) {
                edt_frameNo.getEditText().setError(getString(R.string.frame_not_ava));
                edt_frameNo.getEditText().requestFocus();
            } else if (Validator.isNullOrEmpty(currKm)) {
                edt_curKm.getEditText().setError(getString(R.string.enter_current_km));
                edt_curKm.getEditText().requestFocus();
            } else if (Float.parseFloat(currKm) > 50) {
                edt_curKm.getEditText().setError(getString(R.string.km_greater_50));
                edt_curKm.getEditText().requestFocus();
            } else if (Validator.isNullOrEmpty(selDeal)) {
                edt_selDeal.getEditText().setError(getString(R.string.dealer_not_ava));
                edt_selDeal.getEditText().requestFocus();
            } else if (Validator.isNullOrEmpty(fule_level)) {
                Utilities.showToast(mContext, getString(R.string.sel_fule_level));
            } else if (fule_level.equalsIgnoreCase("Select Fuel Level")) {
                Utilities.showToast(mContext, getString(R.string.sel_fule_level));
            } else if (Validator.isNullOrEmpty(strSource)) {
                Utilities.showToast(mContext, getString(R.string.sel_source_type));
            } else if (strSource.equalsIgnoreCase(getResources().getString(R.string.sel_job_source_type))) {
                Utilities.showToast(mContext, getString(R.string.sel_source_type));
            } else if (Validator.isNullOrEmpty(strSerType)) {
                Utilities.showToast(mContext, getString(R.string.sel_service_type));
            } else if (strSerType.equalsIgnoreCase(getResources().getString(R.string.job_ser_type))) {
                Utilities.showToast(mContext, getString(R.string.sel_service_type));
            } else if (searchMultiSpinnerUnlimited.getSelectedItems().size() == 0) {
                Utilities.showToast(mContext, getString(R.string.sel_comp_code));
            } else {
                // The stored asset id is used only when the record has one. Otherwise strAssetId
                // keeps its earlier value, "" at first.
                if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getAssetId())) {
                    strAssetId = getSearchVehicleDetailsResponse.getAssetId();
                }
                // Called for its side effect: it rebuilds complaincodewithDescriptionResponse,
                // which is attached as the customer voice just below.
                if (searchMultiSpinnerUnlimited.getSelectedItems().size() > 0) {
                    strAllDesc = getSelectedItemsDesc();
                }
                GetJobCardServiceRequest getJobServiceReq = new GetJobCardServiceRequest();
                getJobServiceReq.setOwnById(MainApplication.getInstance().getOwnById());
                getJobServiceReq.setContactFirstName(ftName);
                getJobServiceReq.setContactLastName(ltName);
                getJobServiceReq.setContact_no(phone);
                getJobServiceReq.setSerialNumber(frame);
                getJobServiceReq.setCurrentMileage(String.valueOf(currKm));
                getJobServiceReq.setFuleLevel(fule_level);
                getJobServiceReq.setSRType(strSerType);
                getJobServiceReq.setAssetId(strAssetId);
                getJobServiceReq.setIntegrationId(MainApplication.getInstance().getUserIntId());
                getJobServiceReq.setCustomerVoice(complaincodewithDescriptionResponse);

                getJobServiceReq.setModelcategory(getSearchVehicleDetailsResponse.getModCat());
                getJobServiceReq.setProduct_line(getSearchVehicleDetailsResponse.getModVar());
                getJobServiceReq.setRegister_no(regNo);
                // The AMC type is sent only when a real option is chosen. An empty value or the
                // prompt text resets strAmc to "" and leaves the request's AMC field unset.
                if (Validator.isNullOrEmpty(strAmc) || strAmc.equalsIgnoreCase(mContext.getResources().getString(R.string.sel_job_amc_type))) {
                    strAmc = "";
                } else {
                    getJobServiceReq.setAmc_service_type(strAmc);
                }
                getJobServiceReq.setPrimaryOrganizationId(MainApplication.getInstance().getPrimOrgId());
                getJobServiceReq.setSource(strSource);
                if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getVehColor())) {
                    getJobServiceReq.setJLRColor("");
                } else {
                    getJobServiceReq.setJLRColor(getSearchVehicleDetailsResponse.getVehColor());
                }
                if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getBuild())) {
                    getJobServiceReq.setBuild("");
                } else {
                    getJobServiceReq.setBuild(getSearchVehicleDetailsResponse.getBuild());
                }
                if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getSelDealer())) {
                    getJobServiceReq.setSellingDealer("");
                } else {
                    getJobServiceReq.setSellingDealer(getSearchVehicleDetailsResponse.getSelDealer());
                }
                if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getModel())) {
                    getJobServiceReq.setTMIParentProductLineName("");
                } else {
                    getJobServiceReq.setTMIParentProductLineName(getSearchVehicleDetailsResponse.getModel());
                }
                if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getPersonalStreetAddress())) {
                    getJobServiceReq.setAddress("");
                } else {
                    getJobServiceReq.setAddress(getSearchVehicleDetailsResponse.getPersonalStreetAddress());
                }
                // The owner account id is passed on unless it is empty or the placeholder "No
                // Match Row Id", which is sent as "".
                if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getOwnerAccountId()) && !getSearchVehicleDetailsResponse.getOwnerAccountId().equalsIgnoreCase("No Match Row Id")) {
                    getJobServiceReq.setAccountId(getSearchVehicleDetailsResponse.getOwnerAccountId());
                } else {
                    getJobServiceReq.setAccountId("");
                }
                if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getPrimaryContactId())) {
                    getJobServiceReq.setContactId("");
                } else {
                    getJobServiceReq.setContactId(getSearchVehicleDetailsResponse.getPrimaryContactId());
                }
                callCreateJobService(getJobServiceReq);
            }
        } else if (Validator.isNullOrEmpty(ftName) && Validator.isNullOrEmpty(ltName)) {
            edt_firstName.getEditText().setError(getString(R.string.ft_name_and_lt_name_not_ava));
            edt_firstName.getEditText().requestFocus();
            Utilities.showToast(getActivity(), getString(R.string.ft_name_and_lt_name_not_ava));
        } else if (Validator.isNullOrEmpty(phone)) {
            edt_phNo.getEditText().setError(getString(R.string.enter_mobile));
            edt_phNo.getEditText().requestFocus();
        } else if (!Validator.validCellPhone(phone)) {
            edt_phNo.getEditText().setError(getString(R.string.pls_enter_valid_mobile));
            edt_phNo.getEditText().requestFocus();
        } else if (Validator.isMobileLengthValid(phone)) {
            edt_phNo.getEditText().setError(getString(R.string.pls_enter_valid_mobile));
            edt_phNo.getEditText().requestFocus();
        } else if (Validator.isNullOrEmpty(regNo)) {
            edt_regNo.getEditText().setError(getString(R.string.enter_reg_no));
            edt_regNo.getEditText().requestFocus();
        } else if (Validator.isNullOrEmpty(frame)) {
            edt_frameNo.getEditText().setError(getString(R.string.frame_not_ava));
            edt_frameNo.getEditText().requestFocus();
        } else if (Validator.isNullOrEmpty(currKm)) {
            edt_curKm.getEditText().setError(getString(R.string.enter_current_km));
            edt_curKm.getEditText().requestFocus();
        } else if (Float.parseFloat(currKm) <= strKm) {
            edt_curKm.getEditText().setError(getString(R.string.current_km_less_last_service));
            edt_curKm.getEditText().requestFocus();
        } else if (Validator.isNullOrEmpty(selDeal)) {
            edt_selDeal.getEditText().setError(getString(R.string.dealer_not_ava));
            edt_selDeal.getEditText().requestFocus();
        } else if (Validator.isNullOrEmpty(strSource)) {
            Utilities.showToast(mContext, getString(R.string.sel_source_type));
        } else if (strSource.equalsIgnoreCase(getResources().getString(R.string.sel_job_source_type))) {
            Utilities.showToast(mContext, getString(R.string.sel_source_type));
        }//source type
        else if (Validator.isNullOrEmpty(fule_level)) {
            Utilities.showToast(mContext, getString(R.string.sel_fule_level));
        } else if (fule_level.equalsIgnoreCase("Select Fuel Level")) {
            Utilities.showToast(mContext, getString(R.string.sel_fule_level));
        } else if (Validator.isNullOrEmpty(strSerType)) {
            Utilities.showToast(mContext, getString(R.string.sel_service_type));
        } else if (strSerType.equalsIgnoreCase(getResources().getString(R.string.job_ser_type))) {
            Utilities.showToast(mContext, getString(R.string.sel_service_type));
        } else if (strSerType.toLowerCase().contains("paid") || strSerType.toLowerCase().contains("free")) {
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getAssetId())) {
                strAssetId = getSearchVehicleDetailsResponse.getAssetId();
            }
            if (searchMultiSpinnerUnlimited.getSelectedItems().size() > 0) {
                strAllDesc = getSelectedItemsDesc();
            }
            GetJobCardServiceRequest getJobServiceReq = new GetJobCardServiceRequest();
            getJobServiceReq.setOwnById(MainApplication.getInstance().getOwnById());
            getJobServiceReq.setContactFirstName(ftName);
            getJobServiceReq.setContactLastName(ltName);
            getJobServiceReq.setContact_no(phone);
            getJobServiceReq.setSerialNumber(frame);
            getJobServiceReq.setCurrentMileage(String.valueOf(currKm));
            getJobServiceReq.setSRType(strSerType);
            getJobServiceReq.setFuleLevel(fule_level);
            getJobServiceReq.setAssetId(strAssetId);
            getJobServiceReq.setIntegrationId(MainApplication.getInstance().getUserIntId());
            getJobServiceReq.setCustomerVoice(complaincodewithDescriptionResponse);
            getJobServiceReq.setModelcategory(getSearchVehicleDetailsResponse.getModCat());
            getJobServiceReq.setProduct_line(getSearchVehicleDetailsResponse.getModVar());
            getJobServiceReq.setRegister_no(regNo);
            if (Validator.isNullOrEmpty(strAmc) || strAmc.equalsIgnoreCase(mContext.getResources().getString(R.string.sel_job_amc_type))) {
                strAmc = "";
            } else {
                getJobServiceReq.setAmc_service_type(strAmc);
            }
            getJobServiceReq.setPrimaryOrganizationId(MainApplication.getInstance().getPrimOrgId());
            getJobServiceReq.setSource(strSource);
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getVehColor())) {
                getJobServiceReq.setJLRColor("");
            } else {
                getJobServiceReq.setJLRColor(getSearchVehicleDetailsResponse.getVehColor());
            }
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getBuild())) {
                getJobServiceReq.setBuild("");
            } else {
                getJobServiceReq.setBuild(getSearchVehicleDetailsResponse.getBuild());
            }
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getSelDealer())) {
                getJobServiceReq.setSellingDealer("");
            } else {
                getJobServiceReq.setSellingDealer(getSearchVehicleDetailsResponse.getSelDealer());
            }
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getModel())) {
                getJobServiceReq.setTMIParentProductLineName("");
            } else {
                getJobServiceReq.setTMIParentProductLineName(getSearchVehicleDetailsResponse.getModel());
            }
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getPersonalStreetAddress())) {
                getJobServiceReq.setAddress("");
            } else {
                getJobServiceReq.setAddress(getSearchVehicleDetailsResponse.getPersonalStreetAddress());
            }
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getOwnerAccountId()) && !getSearchVehicleDetailsResponse.getOwnerAccountId().equalsIgnoreCase("No Match Row Id")) {
                getJobServiceReq.setAccountId(getSearchVehicleDetailsResponse.getOwnerAccountId());
            } else {
                getJobServiceReq.setAccountId("");
            }
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getPrimaryContactId())) {
                getJobServiceReq.setContactId("");
            } else {
                getJobServiceReq.setContactId(getSearchVehicleDetailsResponse.getPrimaryContactId());
            }
            callCreateJobService(getJobServiceReq);
        } else if (searchMultiSpinnerUnlimited.getSelectedItems().size() == 0) {
            Utilities.showToast(mContext, getString(R.string.sel_comp_code));
        } else {
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getAssetId())) {
                strAssetId = getSearchVehicleDetailsResponse.getAssetId();
            }
            if (searchMultiSpinnerUnlimited.getSelectedItems().size() > 0) {
                strAllDesc = getSelectedItemsDesc();
            }
            GetJobCardServiceRequest getJobServiceReq = new GetJobCardServiceRequest();
            getJobServiceReq.setOwnById(MainApplication.getInstance().getOwnById());
            getJobServiceReq.setContactFirstName(ftName);
            getJobServiceReq.setContactLastName(ltName);
            getJobServiceReq.setContact_no(phone);
            getJobServiceReq.setSerialNumber(frame);
            getJobServiceReq.setCurrentMileage(String.valueOf(currKm));
            getJobServiceReq.setSRType(strSerType);
            getJobServiceReq.setFuleLevel(fule_level);
            getJobServiceReq.setAssetId(strAssetId);
            getJobServiceReq.setIntegrationId(MainApplication.getInstance().getUserIntId());
            getJobServiceReq.setCustomerVoice(complaincodewithDescriptionResponse);
            getJobServiceReq.setModelcategory(getSearchVehicleDetailsResponse.getModCat());
            getJobServiceReq.setProduct_line(getSearchVehicleDetailsResponse.getModVar());
            getJobServiceReq.setRegister_no(regNo);
            if (Validator.isNullOrEmpty(strAmc) || strAmc.equalsIgnoreCase(mContext.getResources().getString(R.string.sel_job_amc_type))) {
                strAmc = "";
            } else {
                getJobServiceReq.setAmc_service_type(strAmc);
            }
            getJobServiceReq.setPrimaryOrganizationId(MainApplication.getInstance().getPrimOrgId());
            getJobServiceReq.setSource(strSource);
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getVehColor())) {
                getJobServiceReq.setJLRColor("");
            } else {
                getJobServiceReq.setJLRColor(getSearchVehicleDetailsResponse.getVehColor());
            }
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getBuild())) {
                getJobServiceReq.setBuild("");
            } else {
                getJobServiceReq.setBuild(getSearchVehicleDetailsResponse.getBuild());
            }
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getSelDealer())) {
                getJobServiceReq.setSellingDealer("");
            } else {
                getJobServiceReq.setSellingDealer(getSearchVehicleDetailsResponse.getSelDealer());
            }
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getModel())) {
                getJobServiceReq.setTMIParentProductLineName("");
            } else {
                getJobServiceReq.setTMIParentProductLineName(getSearchVehicleDetailsResponse.getModel());
            }
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getPersonalStreetAddress())) {
                getJobServiceReq.setAddress("");
            } else {
                getJobServiceReq.setAddress(getSearchVehicleDetailsResponse.getPersonalStreetAddress());
            }
            if (!Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getOwnerAccountId()) && !getSearchVehicleDetailsResponse.getOwnerAccountId().equalsIgnoreCase("No Match Row Id")) {
                getJobServiceReq.setAccountId(getSearchVehicleDetailsResponse.getOwnerAccountId());
            } else {
                getJobServiceReq.setAccountId("");
            }
            if (Validator.isNullOrEmpty(getSearchVehicleDetailsResponse.getPrimaryContactId())) {
                getJobServiceReq.setContactId("");
            } else {
                getJobServiceReq.setContactId(getSearchVehicleDetailsResponse.getPrimaryContactId());
            }
            callCreateJobService(getJobServiceReq);
        }
        // Runs on every call, even when validation stopped the request, so mob_no always holds the
        // last phone number typed when the service button was pressed.
        mob_no = phone;
    }

    //date popup
    private void datePopUp(String serviceRequestId, String accId, String contactId) {
        // Builds a fresh untitled date dialog with a transparent window background and points the
        // pop_ fields at its views, replacing any that an earlier dialog left behind.
        dialogDate = new Dialog(mContext);
        dialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDate.setContentView(R.layout.pop_up_jobcard);
        dialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        tl_pop_date = dialogDate.findViewById(R.id.tl_pop_date);
        tl_pop_time = dialogDate.findViewById(R.id.tl_pop_time);
        pop_date = dialogDate.findViewById(R.id.pop_date);
        pop_time = dialogDate.findViewById(R.id.pop_time);
        pop_submit = dialogDate.findViewById(R.id.pop_submit);
        spin_serviceAt = dialogDate.findViewById(R.id.spin_serviceAt);
        // The watchers clear the date or time error as soon as the field gets text. Taps on both
        // fields and on submit go to onClick.
        tl_pop_date.getEditText().addTextChangedListener(new CustomTextWatcher(pop_date));
        tl_pop_time.getEditText().addTextChangedListener(new CustomTextWatcher(pop_time));
        tl_pop_date.getEditText().setOnClickListener(this);
        tl_pop_time.getEditText().setOnClickListener(this);
        pop_submit.setOnClickListener(this);
        // The dropdown shows serviceAtList, which holds the prompt plus names once the service-at
        // response has arrived.
        if (serviceAtList != null) {
            ArrayAdapter<String> arrayAdaptertwo = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_spinner_item, serviceAtList);
            arrayAdaptertwo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_serviceAt.setAdapter(arrayAdaptertwo);
        } else {
            ArrayAdapter<String> arrayAdaptertwo = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.array_service_at));
            arrayAdaptertwo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_serviceAt.setAdapter(arrayAdaptertwo);
        }
        // Preselects position 1. The listener below reports "Workshop" for that position whatever
        // its label, so a user who never touches the spinner sends "Workshop".
        spin_serviceAt.setSelection(1);
        spin_serviceAt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 1 is pinned to "Workshop", and any other position, including the prompt
                // at 0, sends the item text as shown.
                if (position == 1) {
                    str_serviceAt = "Workshop";
                } else {
                    str_serviceAt = adapterView.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dialogDate.setCanceledOnTouchOutside(false);
        dialogDate.show();
    }

    /**
     * Fills the remaining PDF fields from the arguments, the application-wide user and dealer data
     * and the stored advisor name and phone. It then sends the request, and the result arrives in
     * the PDF observer.
     */
    public void callPdfView(String orderNo, String serviceRequestId, String model, String dlrinvdate, String vehColor,
                            String engineNo, String regno, String kmsrun, String selling_dealer, String address,
                            String phone_no, String strLabourAmnt, String strPartAmnt, String strEstmAmnt) {
        getJobPdfRequest.setJC_OrderNumber(orderNo);
        getJobPdfRequest.setService_id(serviceRequestId);
        getJobPdfRequest.setJLRColor(vehColor);
        getJobPdfRequest.setTMIParentProductLineName(model);
        getJobPdfRequest.setEngine_no(engineNo);
        getJobPdfRequest.setReg_no(regno);
        getJobPdfRequest.setKms_run(kmsrun);
        getJobPdfRequest.setSelling_dealer(selling_dealer);
        getJobPdfRequest.setAddress(address);
        getJobPdfRequest.setDealer_contact(phone_no);
        // The dealer code is set again here whether or not it is empty, unlike the guarded
        // assignment in setVehicleDetails.
        getJobPdfRequest.setDealer_code(MainApplication.getInstance().getDealerCode());
        getJobPdfRequest.setEstimatedAmount(strEstmAmnt);
        getJobPdfRequest.setLabourAmount(strLabourAmnt);
        getJobPdfRequest.setPartAmount(strPartAmnt);
        getJobPdfRequest.setEmployeAddress(MainApplication.getInstance().getEmpAdd());
        getJobPdfRequest.setDlrInvoiceDate(dlrinvdate);
        getJobPdfRequest.setOrganization(MainApplication.getInstance().getUserOrg());
        // The advisor name is first name, one space and last name from SecurePreferences.
        getJobPdfRequest.setServiceAdvisorName(SecurePreferences.getInstance().getUserFirstName() + " " + SecurePreferences.getInstance().getUserLastName());
        getJobPdfRequest.setServiceADVNumber(SecurePreferences.getInstance().getCellphoneNo());
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        createSRViewModel.createJobCardPdf(getJobPdfRequest);
    }

    /**
     * Asks the server to send a new code. The order number comes from the orderNo field, while the
     * SR id and order id are the arguments.
     */
    private void callOtp(TextView textView, String srId, String orderId, String otpNo_n) {
        GetJobOTPRequest getJobOTPRequest = new GetJobOTPRequest();
        getJobOTPRequest.setServiceRequestId(srId);
        getJobOTPRequest.setOrderNumber(orderNo);
        getJobOTPRequest.setOrderId(orderId);
        // The delivery estimate is strDate, one space and strTime, the same form the job card
        // uses.
        getJobOTPRequest.setTMIInitialDeliveryEstimation(strDate + " " + strTime);
        getJobOTPRequest.setTMINewMobileNo(mob_no);
        getJobOTPRequest.setTMICustOTPNo(otpNo_n);
        getJobOTPRequest.setContactId(serviceContactId);
        getJobOTPRequest.setIntegrationId(MainApplication.getInstance().getUserIntId());
        getJobOTPRequest.setPrimaryOrganizationId(getSearchVehicleDetailsResponse.getPrimaryOrganizationId());
        getJobOTPRequest.setAccountId(serviceAccId);
        // The label works as an in-flight flag. A request is sent only when the label is not
        // "Please wait...", and observers reset it when a response or an error arrives.
        if (!textView.getText().toString().equalsIgnoreCase("Please wait...")) {
            textView.setText("Please wait...");
            createSRViewModel.createOTP(getJobOTPRequest);
        }
    }

    /**
     * Sends the typed code for server validation with the ids from the service and job-card steps.
     * The result arrives in the OTP-valid observer.
     */
    private void OTPValidation(String otp, String orderNo, String sr_id, String orderId) {
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        GetOTPValidationRequest getOTPValidationRequest = new GetOTPValidationRequest();
        // Reads the field through this.orderNo because the parameter of the same name shadows it.
        // onClick passes that same field, so both values agree.
        getOTPValidationRequest.setOrderNumber(this.orderNo);
        // An empty order id is sent as null rather than as "".
        if (!"".equals(orderId))
            getOTPValidationRequest.setOrderId(orderId);
        else
            getOTPValidationRequest.setOrderId(null);
        // Unlike the OTP request, only the date is sent here, without the time.
        getOTPValidationRequest.setTMIInitialDeliveryEstimation(strDate);
        getOTPValidationRequest.setTMINewOTPNo(otp);
        getOTPValidationRequest.setServiceRequestId(sr_id);
        getOTPValidationRequest.setContactId(serviceContactId);
        getOTPValidationRequest.setIntegrationId(MainApplication.getInstance().getUserIntId());
        getOTPValidationRequest.setPrimaryOrganizationId(getSearchVehicleDetailsResponse.getPrimaryOrganizationId());
        getOTPValidationRequest.setAccountId(serviceAccId);
        // The mobile number comes from the phone field at validation time and is left unset when
        // the field is empty.
        if (!Validator.isNullOrEmpty(edt_phNo.getEditText().getText().toString())) {
            getOTPValidationRequest.setTMINewMobileNo(edt_phNo.getEditText().getText().toString());
        }
        createSRViewModel.getOTPValidation(getOTPValidationRequest);
    }

    /**
     * The OTP dialog currently shown. btn_submit and btn_not_now dismiss it, so it must have been
     * built before those buttons can be tapped.
     */
    private Dialog dialogOtp;

    /**
     * Builds the six-box code dialog, wires focus movement between the boxes, shows it as
     * non-cancellable and immediately requests a code for the SR id.
     */
    private void callOTPDialog(String srId, String orderNo, String orderId) {
        dialogOtp = new Dialog(mContext);
        dialogOtp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogOtp.setContentView(R.layout.dialog_verify_otp);
        dialogOtp.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        edt_otp1 = dialogOtp.findViewById(R.id.edt_otp1);
        edt_otp2 = dialogOtp.findViewById(R.id.edt_otp2);
        edt_otp3 = dialogOtp.findViewById(R.id.edt_otp3);
        edt_otp4 = dialogOtp.findViewById(R.id.edt_otp4);
        edt_otp5 = dialogOtp.findViewById(R.id.edt_otp5);
        edt_otp6 = dialogOtp.findViewById(R.id.edt_otp6);
        btn_submit = dialogOtp.findViewById(R.id.btn_submit);
        btn_not_now = dialogOtp.findViewById(R.id.btn_not_now);
        tv_resend = dialogOtp.findViewById(R.id.tv_resend);
        TextView tv_phone = dialogOtp.findViewById(R.id.tv_phone);
        tv_resend.setOnClickListener(this);
        btn_not_now.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_phone.setText(getResources().getString(R.string.verify_fsc_code));
        // Each watcher moves focus to the next box once the current box holds one character. The
        // sixth box has no watcher because nothing follows it.
        edt_otp1.addTextChangedListener(new GenericTextWatcher(edt_otp1, edt_otp2));
        edt_otp2.addTextChangedListener(new GenericTextWatcher(edt_otp2, edt_otp3));
        edt_otp3.addTextChangedListener(new GenericTextWatcher(edt_otp3, edt_otp4));
        edt_otp4.addTextChangedListener(new GenericTextWatcher(edt_otp4, edt_otp5));
        edt_otp5.addTextChangedListener(new GenericTextWatcher(edt_otp5, edt_otp6));
        // Each box is paired with the box before it through the two Utilities helpers, from box 6
        // back to box 2.
        Utilities.onBackPressDelete(edt_otp6, edt_otp5);
        Utilities.onBackPressDelete(edt_otp5, edt_otp4);
        Utilities.onBackPressDelete(edt_otp4, edt_otp3);
        Utilities.onBackPressDelete(edt_otp3, edt_otp2);
        Utilities.onBackPressDelete(edt_otp2, edt_otp1);
        Utilities.onPreviousPressDelete(edt_otp6, edt_otp5);
        Utilities.onPreviousPressDelete(edt_otp5, edt_otp4);
        Utilities.onPreviousPressDelete(edt_otp4, edt_otp3);
        Utilities.onPreviousPressDelete(edt_otp3, edt_otp2);
        Utilities.onPreviousPressDelete(edt_otp2, edt_otp1);
        // Pressing Done on the keyboard while in the first box clears that box and keeps focus
        // there.
        edt_otp1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String str = edt_otp1.getText().toString();
                    int otpwcheck = str.length();
                    edt_otp1.setText("");
                    edt_otp1.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // The dialog can only be closed through submit or "Not now", since back and outside taps
        // are both turned off.
        dialogOtp.setCancelable(false);
        dialogOtp.setCanceledOnTouchOutside(false);
        dialogOtp.show();
        // The first code request goes out as soon as the dialog is shown. Any exception from
        // building it is printed and swallowed, so the dialog stays open and resend can be tapped.
        try {
            if (!Validator.isNullOrEmpty(srId)) {
                callOtp(tv_resend, srId, orderId, otpNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        }

        /**
         * Builds a fresh labour/part dialog each time and rebinds the tl_pop_ and pop_ fields to
         * it. It cannot be dismissed by back or an outside tap.
         */
        private void laborPartPopUp () {
            dialogLabouPart = new Dialog(mContext);
            dialogLabouPart.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogLabouPart.setContentView(R.layout.pop_up_parts_labour);
            dialogLabouPart.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            tl_pop_labour = dialogLabouPart.findViewById(R.id.tl_pop_labour);
            tl_pop_part = dialogLabouPart.findViewById(R.id.tl_pop_part);
            tl_pop_est = dialogLabouPart.findViewById(R.id.tl_pop_est);
            pop_labour = dialogLabouPart.findViewById(R.id.pop_labour);
            pop_part = dialogLabouPart.findViewById(R.id.pop_part);
            pop_labour_submit = dialogLabouPart.findViewById(R.id.pop_labour_submit);
            pop_labour_not_now = dialogLabouPart.findViewById(R.id.pop_labour_not_now);
            // Labour and part input both pass through Utilities.DecimalDigitsInputFilter created
            // with 2. The estimate field gets no filter.
            tl_pop_labour.getEditText().setFilters(new InputFilter[]{new Utilities.DecimalDigitsInputFilter(2)});
            tl_pop_part.getEditText().setFilters(new InputFilter[]{new Utilities.DecimalDigitsInputFilter(2)});
            // Text changes in either field recompute the estimate through labourAmtOnTextChange.
            // The pop_ views are passed only so that their ids pick the branch.
            tl_pop_labour.getEditText().addTextChangedListener(new CustomTextWatcher(pop_labour));
            tl_pop_part.getEditText().addTextChangedListener(new CustomTextWatcher(pop_part));
            pop_labour_not_now.setOnClickListener(this);
            pop_labour_submit.setOnClickListener(this);
            dialogLabouPart.setCancelable(false);
            dialogLabouPart.setCanceledOnTouchOutside(false);
            dialogLabouPart.show();
        }

        /**
         * Sends the order number with the estimated, part and labour amounts. The result arrives
         * in the labour-update observer.
         */
        private void updateLabourAmount (String orderNo, String estmt, String partAmnt, String labrAmnt, String
        serviceAt){
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        GetUpdateLabourAmountRequest getUpdateLabourAmountRequest = new GetUpdateLabourAmountRequest();
        getUpdateLabourAmountRequest.setJC_OrderNumber(orderNo);
        getUpdateLabourAmountRequest.setEstimatedAmount(estmt);
        getUpdateLabourAmountRequest.setLabourAmount(labrAmnt);
        getUpdateLabourAmountRequest.setPartAmount(partAmnt);
        Log.d("LabourAmountRequest", "" + Utilities.toJson(getUpdateLabourAmountRequest));
        createSRViewModel.getUpdateLabourAmount(getUpdateLabourAmountRequest);
    }

    /**
     * Moves focus forward between single-digit boxes. It acts in onTextChanged as soon as the
     * current box holds exactly one character.
     */
    private class GenericTextWatcher implements TextWatcher {
        private EditText currentView, nextView;

        private GenericTextWatcher(EditText currentView, EditText nextView) {
            this.currentView = currentView;
            this.nextView = nextView;
        }

        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Checks the box's length rather than the change count, so pasting two or more characters
         * into a box does not move focus.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (currentView.getText().length() == 1) {
                nextView.requestFocus();
            }
        }
    }

    /**
     * Records spinner choices by view id. The fuel and service-at spinners have their own
     * listeners and never reach here.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.spin_ser_type:
                // Stores the item text, including the prompt, so later checks compare strSerType
                // with the prompt string to tell that no type is chosen.
                strSerType = adapterView.getItemAtPosition(i).toString();
                if (!Validator.isNullOrEmpty(strSerType) &&
                        !strSerType.equalsIgnoreCase(getResources().getString(R.string.job_ser_type))) {
                    // The AMC row is shown only for a type named exactly "Paid" (ignoring case). A
                    // type such as "Paid Service" hides it, and choosing the prompt leaves its
                    // visibility unchanged.
                    if (strSerType.equalsIgnoreCase("Paid")) {
                        lin_amc.setVisibility(View.VISIBLE);
                    } else {
                        lin_amc.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.spin_amc_type:
                strAmc = adapterView.getItemAtPosition(i).toString();
                break;
            case R.id.spin_job_source:
                strSource = adapterView.getItemAtPosition(i).toString();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * One watcher class for several fields. The view passed in is used only for its id, to pick a
     * branch, while the text comes from the callback or from the field layouts.
     */
    private class CustomTextWatcher implements TextWatcher {
        private View view;

        public CustomTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The switch runs on every keystroke. Phone errors show while typing, and labour or
            // part edits refresh the estimate immediately.
            switch (view.getId()) {
                case R.id.ed_phone:
                    if (!Validator.isNullOrEmpty(edt_phNo.getEditText().getText().toString())) {
                        // A non-empty number is flagged while isMobileLengthValid returns true,
                        // and the error is cleared as soon as it returns false.
                        if (Validator.isMobileLengthValid(edt_phNo.getEditText().getText().toString())) {
                            edt_phNo.getEditText().setError("Please Enter Valid Mobile No.");
                            edt_phNo.getEditText().requestFocus();
                        } else {
                            edt_phNo.getEditText().setError(null);
                        }
                    }
                    break;
                // Both amount fields share one handler. Their ids are the keys under which values
                // keeps each amount.
                case R.id.pop_labour:
                    labourAmtOnTextChange(charSequence, view.getId());
                    break;
                case R.id.pop_part:
                    labourAmtOnTextChange(charSequence, view.getId());
                    break;
            }
        }

        /**
         * Date and time errors are turned off after the text changes and is non-empty. Clearing a
         * field does not bring the error back until submit is tapped again.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (view.getId() == R.id.pop_date) {
                if (!Validator.isNullOrEmpty(tl_pop_date.getEditText().getText().toString())) {
                    tl_pop_date.setErrorEnabled(false);
                }
            } else if (view.getId() == R.id.pop_time) {
                if (!Validator.isNullOrEmpty(tl_pop_time.getEditText().getText().toString())) {
                    tl_pop_time.setErrorEnabled(false);
                }
            }
        }
    }

    /**
     * Stores the changed field's amount under its view id, with 0 for empty text, then sums all
     * stored amounts into the estimate, rounded to a whole number.
     */
    private void labourAmtOnTextChange(CharSequence charSequence, int id) {
        String strLabourAmnt = charSequence.toString();
        double totAmtSum = 0.0;
        DecimalFormat df = new DecimalFormat("##.##");
        // Any non-empty text is parsed as a float, so the input filter on the field decides which
        // texts reach here.
        if (!Validator.isNullOrEmpty(strLabourAmnt)) {
            values.put(id, Float.parseFloat(strLabourAmnt));
        } else {
            values.put(id, 0.0f);
        }
        // Sums every stored entry, which holds at most two keys here. For example, labour "120.5"
        // and part "80.25" give 200.75, shown as "201" by Math.round.
        for (Map.Entry<Integer, Float> entry : values.entrySet()) {
            totAmtSum += entry.getValue();
        }
        // A total of zero or less shows "0". Otherwise the rounded long is written as text.
        if (totAmtSum <= 0) {
            tl_pop_est.getEditText().setText("0");
        } else {
            tl_pop_est.getEditText().setText(Math.round(totAmtSum) + "");
        }
    }

    /**
     * Sets the toolbar title, search icon and back arrow. The back arrow pops two back-stack
     * entries, the same as the back key. It also locks the drawer closed and makes the
     * notification area open the dashboard.
     */
    private void setActionBarAndNavigation() {
        // Set Action bar
        Toolbar toolbar = ((MainActivity) mContext).toolbar;
        ((MainActivity) getActivity()).tool_title.setText(getResources().getString(R.string.cr_sr_request));
        ((MainActivity) getActivity()).img_search.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.ic_back_press);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
            }
        });
        ((MainActivity) mContext).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((MainActivity) mContext).rl_custom_notification.setVisibility(View.VISIBLE);
        ((MainActivity) mContext).rl_custom_notification.setOnClickListener(new View.OnClickListener() {
            // Opening the dashboard replaces the current view through ScreenSwitcher under the tag
            // "AddDash". Nothing happens once the fragment has lost its fragment manager.
            @Override
            public void onClick(View v) {
                if (getFragmentManager() != null) {
                    ScreenSwitcher.replaceView(new DashboardFragment(), getFragmentManager(), "AddDash");
                }
            }
        });
    }

    /**
     * Puts the cursor after the last character so that prefilled text can be edited from its end.
     */
    private void setCursor(EditText editText) {
        int pos = editText.getText().length();
        editText.setSelection(pos);
    }

    /**
     * Joins the names of items marked selected with commas and no spaces. For example, "A-x" and
     * "B-y" give "A-x,B-y", and an empty selection gives "".
     */
    private String getSelectedItemsAsString() {
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;
        for (int i = 0; i < searchMultiSpinnerUnlimited.getSelectedItems().size(); i++) {
            if ((searchMultiSpinnerUnlimited.getSelectedItems().get(i)).isSelected()) {
                if (foundOne) {
                    sb.append(",");
                }
                foundOne = true;
                sb.append(searchMultiSpinnerUnlimited.getSelectedItems().get(i).getName());
            }
        }
        return sb.toString();
    }

    /**
     * Reads all eleven description fields and rebuilds complaincodewithDescriptionResponse from
     * the selected items. The builder is never appended to, so the returned string is always "".
     */
    private String getSelectedItemsDesc() {
        StringBuilder sb = new StringBuilder();
        String[] desc = new String[11];
        desc[0] = edt_comDesc1.getEditText().getText().toString();
        desc[1] = edt_comDesc2.getEditText().getText().toString();
        desc[2] = edt_comDesc3.getEditText().getText().toString();
        desc[3] = edt_comDesc4.getEditText().getText().toString();
        desc[4] = edt_comDesc5.getEditText().getText().toString();
        desc[5] = edt_comDesc6.getEditText().getText().toString();
        desc[6] = edt_comDesc7.getEditText().getText().toString();
        desc[7] = edt_comDesc8.getEditText().getText().toString();
        desc[8] = edt_comDesc9.getEditText().getText().toString();
        desc[9] = edt_comDesc10.getEditText().getText().toString();
        desc[10] = edt_comDesc11.getEditText().getText().toString();
        // Cleared first so that a repeated submit sends only the current selection, not items left
        // over from an earlier attempt.
        complaincodewithDescriptionResponse.clear();
        for (int i = 0; i < searchMultiSpinnerUnlimited.getSelectedItems().size(); i++) {
            if ((searchMultiSpinnerUnlimited.getSelectedItems().get(i)).isSelected()) {
                // The i-th selected item is paired with description row i, and any item past the
                // eleventh gets "". For example, three selected codes take the text of rows 1, 2
                // and 3.
                complaincodewithDescriptionResponse.add(new ComplaincodewithDescriptionResponse(searchMultiSpinnerUnlimited.getSelectedItems().get(i).getName(), i < desc.length ? desc[i] : ""));
            }
        }
        return sb.toString();
    }

    /**
     * Shows the description container and the first `count` rows. A count of 0, or above 11, hides
     * everything, including the container.
     */
    private void showCompDesc(int count) {
        switch (count) {
            default:
                setVisibilityOfLinear(visibilityGone, visibilityGone, visibilityGone,
                        visibilityGone, visibilityGone, visibilityGone, visibilityGone,
                        visibilityGone, visibilityGone, visibilityGone, visibilityGone, visibilityGone);
                break;
            // The first argument controls the container, so every case from 1 to 11 passes one
            // more visible argument than its count. Count 1 shows the container and row 1 only.
            case 1:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityGone,
                        visibilityGone, visibilityGone, visibilityGone, visibilityGone,
                        visibilityGone, visibilityGone, visibilityGone, visibilityGone, visibilityGone);
                break;
            case 2:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityGone, visibilityGone, visibilityGone, visibilityGone,
                        visibilityGone, visibilityGone, visibilityGone, visibilityGone, visibilityGone);
                break;
            case 3:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityGone, visibilityGone, visibilityGone,
                        visibilityGone, visibilityGone, visibilityGone, visibilityGone, visibilityGone);
                break;
            case 4:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityGone, visibilityGone,
                        visibilityGone, visibilityGone, visibilityGone, visibilityGone, visibilityGone);
                break;
            case 5:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityVisible, visibilityGone,
                        visibilityGone, visibilityGone, visibilityGone, visibilityGone, visibilityGone);
                break;
            case 6:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityGone, visibilityGone, visibilityGone, visibilityGone, visibilityGone);
                break;
            case 7:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityGone, visibilityGone, visibilityGone, visibilityGone);
                break;
            case 8:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityGone, visibilityGone, visibilityGone);
                break;
            case 9:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityVisible, visibilityGone, visibilityGone);
                break;
            case 10:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityVisible, visibilityVisible, visibilityGone);
                break;
            case 11:
                setVisibilityOfLinear(visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityVisible, visibilityVisible,
                        visibilityVisible, visibilityVisible, visibilityVisible, visibilityVisible, visibilityVisible);
                break;
        }
    }

    /**
     * Applies twelve visibility values in a fixed order: the container first, then rows 1 to 11.
     */
    private void setVisibilityOfLinear(int lin_all_comp_desc_visibility, int
            lin_comp1_visibility, int lin_comp2_visibility, int lin_comp3_visibility, int
                                               lin_comp4_visibility, int lin_comp5_visibility, int lin_comp6_visibility, int
                                               lin_comp7_visibility, int lin_comp8_visibility, int lin_comp9_visibility, int
                                               lin_comp10_visibility, int lin_comp11_visibility) {
        lin_all_comp_desc.setVisibility(lin_all_comp_desc_visibility);
        lin_comp1.setVisibility(lin_comp1_visibility);
        lin_comp2.setVisibility(lin_comp2_visibility);
        lin_comp3.setVisibility(lin_comp3_visibility);
        lin_comp4.setVisibility(lin_comp4_visibility);
        lin_comp5.setVisibility(lin_comp5_visibility);
        lin_comp6.setVisibility(lin_comp6_visibility);
        lin_comp7.setVisibility(lin_comp7_visibility);
        lin_comp8.setVisibility(lin_comp8_visibility);
        lin_comp9.setVisibility(lin_comp9_visibility);
        lin_comp10.setVisibility(lin_comp10_visibility);
        lin_comp11.setVisibility(lin_comp11_visibility);
    }

    /**
     * Hides the activity's notification area, which onResume shows again.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).rl_custom_notification.setVisibility(View.INVISIBLE);
        // LiveData hands its last value to an observer when it becomes active again. Setting it to
        // null makes the PDF observer skip its null-guarded body instead of reopening the view-PDF
        // prompt when the screen returns.
        createSRViewModel.getGetCreateJobCardPdfRequestMutableLiveData().setValue(null);
    }

}
