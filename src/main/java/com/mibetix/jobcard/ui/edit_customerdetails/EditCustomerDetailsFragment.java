/*
 * Collects a new customer's name, gender, mobile number, calling consent and address in a form. It
 * then sends them through ScanVehicleViewModel as a create-customer request tied to the vehicle
 * asset passed in the fragment arguments. The location spinners form a chain: the state list is
 * requested when the view is created, picking a state requests its cities, and picking a city
 * requests its pincodes. Each reply arrives through a LiveData observer that rebuilds the next
 * spinner with a placeholder at position 0. Spinner listeners store the chosen texts in string
 * fields, which the submit handler checks in a fixed order before building the request. Each
 * network call shows a progress dialog that the matching observer or the shared error observer
 * dismisses, and a successful create pops the fragment off the back stack.
 */
package com.mibetix.jobcard.ui.edit_customerdetails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.request.CityRequest;
import com.mibetix.jobcard.models.request.CreateCustomerRequest;
import com.mibetix.jobcard.models.request.PincodeRequest;
import com.mibetix.jobcard.models.response.CreateCustomerResponse;
import com.mibetix.jobcard.models.response.GetSearchVehicleDetailsResponse;
import com.mibetix.jobcard.models.response.PincodeResponse;
import com.mibetix.jobcard.models.response.StateandCityResponse;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleViewModel;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.SecurePreferences;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the create button; the host activity is cast to MainActivity
 * in several places, so this fragment only works inside that activity.
 */
public class EditCustomerDetailsFragment extends Fragment implements View.OnClickListener {
    /**
     * Captured in onCreate and used for toasts, resources, progress dialogs and the MainActivity
     * casts for the rest of the fragment's life.
     */
    private Context mContext;
    private View mView;
    private Spinner spin_state, spin_city, spin_pincode,
            spin_gender, spin_consentfor_calling;
    private EditText edt_firstname, edt_lastname, edt_mobile_no, customer_address,customer_address2, edt_taluka, edt_gender, edt_consent_calling;

    /**
     * Hold the current text of each spinner's selection, including placeholder text; they stay
     * empty until the matching listener first fires, which is why onClick tests both empty and
     * placeholder values.
     */
    private String str_statesname = "", str_cityname = "", str_pincode = "", str_gender = "", str_consentcalling = "";
    private ScanVehicleViewModel mViewModel;
    private Button btn_create_user;
    private PincodeResponse.Datum pincodeResponse;
    /**
     * Created once in initView and cleared and refilled by each reply, so each list always starts
     * with its placeholder entry.
     */
    private ArrayList<String> cityArrayList, pincodeList;
    /**
     * Replaced wholesale by each pincode reply; only its pincode values are copied into
     * pincodeList for display.
     */
    private ArrayList<PincodeResponse.Datum> pincodeArrayList;
    private ArrayList<String> stateArrayList;
    /**
     * Read from the "vehDetails" argument; on submit its asset id goes into the request, so the
     * fragment must be created with that argument.
     */
    private GetSearchVehicleDetailsResponse.SearchVehicleDetailsResponse getSearchVehicleDetailsResponse;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() here returns the host activity, which later code casts to MainActivity.
        mContext = getContext();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observing needs getViewLifecycleOwner(), which only exists once onCreateView has
        // returned, and it needs mViewModel, which initView creates during onCreateView; this
        // callback runs after both.
        subscribeObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_edit_customer_details, container, false);
        // initView must run first because it creates mViewModel and the lists that callStateAPI
        // and the listeners use. The state request is sent before the observers are attached, but
        // LiveData hands its latest value to an observer once it becomes active, so the reply is
        // still shown.
        initView();
        callData();
        callStateAPI();
        return mView;
    }

    private void initView() {
        // Scoped to this fragment through ViewModelProviders.of(this), so the lists and responses
        // observed here belong to this screen's own ViewModel instance.
        mViewModel = ViewModelProviders.of(this).get(ScanVehicleViewModel.class);
        edt_firstname = mView.findViewById(R.id.edt_firstname);
        edt_lastname = mView.findViewById(R.id.edt_lastname);
        edt_mobile_no = mView.findViewById(R.id.edt_mobile_no);
        customer_address = mView.findViewById(R.id.customer_address);
        customer_address2 = mView.findViewById(R.id.customer_address2);
        edt_taluka = mView.findViewById(R.id.edt_taluka);
        spin_state = mView.findViewById(R.id.spin_state);
        spin_city = mView.findViewById(R.id.spin_city);
        spin_pincode = mView.findViewById(R.id.spin_pincode);
        spin_gender = mView.findViewById(R.id.spin_gender);
        spin_consentfor_calling = mView.findViewById(R.id.spin_consentfor_calling);
        btn_create_user = mView.findViewById(R.id.btn_create_user);
        btn_create_user.setOnClickListener(this);
        stateArrayList = new ArrayList<String>();
        cityArrayList = new ArrayList<String>();
        pincodeArrayList = new ArrayList<>();
        pincodeList = new ArrayList<String>();
        // Listeners are attached only after every spinner has been found, because spinnerClick
        // reaches all five spinners.
        spinnerClick();
    }

    private void callData() {
        // With no arguments the vehicle details stay null, and submitting the form then fails when
        // the asset id is read.
        Bundle bundle = getArguments();
        if (null != bundle) {
            getSearchVehicleDetailsResponse = (GetSearchVehicleDetailsResponse.SearchVehicleDetailsResponse) bundle.getSerializable("vehDetails");
        }
    }

    private void subscribeObserver() {
        mViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String error) {
                // Dismissed first so the dialog closes whatever the error turns out to be,
                // including when nothing is shown for an empty message.
                ProgressBarUtil.dismissProgressbar();
                // Without a connection the network-error text is shown instead of the received
                // error, whatever its content.
                if (NetworkUtil.hasNetworkConnection(mContext)) {
                    if (!Validator.isNullOrEmpty(error)) {
                        // Error strings come in three shapes: the APP_EXCEPTION marker, which
                        // shows a generic message; text containing '{', parsed as JSON for its
                        // "message" field; and plain text, shown as is. A JSON body without
                        // "message" throws, which is caught and logged, and the text is shown as is.
                        if (error.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                            Utilities.showToast(mContext, MainApplication.getInstance()
                                    .getString(R.string.something_went_wrong));
                        } else if (error.contains("{")) {
                            try {
                                JSONObject jsonObj = new JSONObject(error);
                                Utilities.showToast(mContext, jsonObj.get("message").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utilities.showToast(mContext, error);
                            }
                        } else {
                            Utilities.showToast(mContext, error);
                        }
                    }
                } else {
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                }
            }
        });
        mViewModel.fetchStateListResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<StateandCityResponse>() {
            @Override
            public void onChanged(StateandCityResponse stateandCityResponse) {
                // A null value is ignored entirely, so the progress dialog stays up until another
                // observer or the error observer dismisses it.
                if (stateandCityResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    stateArrayList.clear();
                    // The placeholder always sits at index 0 ahead of the server's states. For
                    // example, a reply of two states gives a three-entry list: placeholder, first
                    // state, second state.
                    stateArrayList.add(mContext.getResources().getString(R.string.sel_state));
                    ArrayList<String> stateArray = new ArrayList<>();
                    stateArray.addAll(stateandCityResponse.getData());
                    stateArrayList.addAll(stateArray);
                    if (!stateArrayList.isEmpty() && stateArrayList.size() > 0) {
                        try {
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, stateArrayList);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spin_state.setAdapter(spinnerArrayAdapter); // set the adapter to provide layout of rows and content
                            // Selecting the placeholder hands the state listener placeholder text,
                            // which it skips, so no city request goes out until the user picks a
                            // real state.
                            spin_state.setSelection(0);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        mViewModel.fetchCitesListResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<StateandCityResponse>() {
            @Override
            public void onChanged(StateandCityResponse stateandCityResponse) {
                if (stateandCityResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    cityArrayList.clear();
                    // Same layout as the state list: placeholder at index 0, then the cities of
                    // the chosen state in reply order.
                    cityArrayList.add(mContext.getResources().getString(R.string.sel_city));
                    ArrayList<String> cityArray = new ArrayList<>();
                    cityArray.addAll(stateandCityResponse.getData());
                    cityArrayList.addAll(cityArray);
                    if (!cityArrayList.isEmpty() && cityArrayList.size() > 0) {
                        try {
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, cityArrayList);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spin_city.setAdapter(spinnerArrayAdapter); // set the adapter to provide layout of rows and content
                            spin_city.setSelection(0);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        mViewModel.fetchPincodeListResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<PincodeResponse>() {
            @Override
            public void onChanged(PincodeResponse pincodeResponse) {
                if (pincodeResponse != null) {
                    ProgressBarUtil.dismissProgressbar();
                    // The reply's Datum list replaces the stored one. Each pincode is turned into
                    // text with String.valueOf, so a numeric pincode such as 411001 shows as
                    // "411001" and is later sent back as that text.
                    pincodeArrayList = pincodeResponse.getData();
                    ProgressBarUtil.dismissProgressbar();
                    pincodeList.clear();
                    // The placeholder added here is what the pincode check in onClick looks for,
                    // and str_pincode holds it until a real pincode is picked.
                    pincodeList.add(mContext.getResources().getString(R.string.sel_pincode));
                    for (int i = 0; i < pincodeArrayList.size(); i++) {
                        pincodeList.add(String.valueOf(pincodeArrayList.get(i).getPincode()));
                    }
                    if (!pincodeList.isEmpty() && pincodeList.size() > 0) {
                        try {
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, pincodeList);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spin_pincode.setAdapter(spinnerArrayAdapter); // set the adapter to provide layout of rows and content
                            spin_pincode.setSelection(0);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        mViewModel.fetchCreateCustomerResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<CreateCustomerResponse>() {
            @Override
            public void onChanged(CreateCustomerResponse createCustomerResponse) {
                if (createCustomerResponse != null) {
                    // On success the progress dialog closes and the form is removed by popping the
                    // back stack, returning to the previous screen.
                    ProgressBarUtil.dismissProgressbar();
                    Utilities.showToast(mContext, "User Create Successfully");
                    ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the toolbar title, back icon and drawer lock are reapplied
        // whenever this form becomes visible again.
        setActionBarAndNavigation();
    }

    private void setActionBarAndNavigation() {
        // Reads the toolbar and drawer fields directly from MainActivity, so these views must
        // already exist on the activity when the fragment resumes.
        Toolbar toolbar = ((MainActivity) mContext).toolbar;
        ((MainActivity) getActivity()).tool_title.setText("Create Customer");
        ((MainActivity) getActivity()).img_search.setVisibility(View.INVISIBLE);
        // The back icon replaces the usual navigation action, and tapping it pops the back stack
        // just like a successful create does.
        toolbar.setNavigationIcon(R.drawable.ic_back_press);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();
            }
        });
        ((MainActivity) mContext).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void spinnerClick() {
        spin_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection, the placeholder included, overwrites the stored state name, and
                // only a real state starts a city request with a new progress dialog.
                str_statesname = parent.getItemAtPosition(position).toString();
                if (!str_statesname.equalsIgnoreCase(mContext.getResources().getString(R.string.sel_state))) {
                    callCityAPI(str_statesname);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        spin_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // setSelection(0) after a new city adapter is installed also lands here with the
                // placeholder text, which asks for a city instead of requesting pincodes.
                str_cityname = parent.getItemAtPosition(position).toString();
                // A state is required before cities count. Both a single space and the state
                // placeholder are treated as no state chosen.
                if (str_statesname.equalsIgnoreCase(" ") || str_statesname.equalsIgnoreCase(mContext.getResources()
                        .getString(R.string.sel_state))) {
                    Utilities.showToast(requireActivity(), "Please Select State");
                } else if (str_cityname.equalsIgnoreCase(" ") || str_cityname.equalsIgnoreCase(mContext.getResources()
                        .getString(R.string.sel_city))) {
                    Utilities.showToast(requireActivity(), "Please Select City");
                } else {
                    callPincodeAPI(str_statesname, str_cityname);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        spin_pincode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored unfiltered, so the placeholder text may be kept here; onClick rejects it
                // before any request is built.
                str_pincode = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Gender choices come from the array_gender resource rather than the server. onClick
        // rejects the sel_gender text and maps only "Male" and "Female" to codes.
        ArrayAdapter<String> genderAdapterSpinner = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.array_gender));
        genderAdapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_gender.setAdapter(genderAdapterSpinner);
        // Returning false does not consume the touch, so the spinner still opens its dropdown as
        // usual.
        spin_gender.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        spin_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_gender = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Consent choices come from the array_Consent_for_calling resource, and only "Yes" or "No"
        // are copied into the request.
        ArrayAdapter<String> consentAdapterSpinner = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.array_Consent_for_calling));
        consentAdapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_consentfor_calling.setAdapter(consentAdapterSpinner);
        spin_consentfor_calling.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        spin_consentfor_calling.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_consentcalling = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void callStateAPI() {
        // Called once per view creation; the state observer dismisses this dialog when the list
        // arrives, and the error observer dismisses it on failure.
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        mViewModel.fetchStates();
    }

    private void callCityAPI(String state_name) {
        // Sent once for each real state the user picks. The city spinner is rebuilt only when the
        // reply arrives.
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        CityRequest cityRequest = new CityRequest();
        cityRequest.setState(state_name);
        mViewModel.fetchCities(cityRequest);
    }

    /**
     * The pincode request runs whenever a real city is selected, and each call shows another
     * progress dialog.
     */
    private void callPincodeAPI(String state_name, String city_name) {
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        PincodeRequest pincodeRequest = new PincodeRequest();
        pincodeRequest.setState(state_name);
        pincodeRequest.setCity(city_name);
        mViewModel.fetchPincodes(pincodeRequest);
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and the first one that fails shows its message and ends the
        // click, so only one problem is reported per tap. The request is built only when every
        // check passes.
        if (v.getId() == R.id.btn_create_user) {
            String str_firstname = edt_firstname.getText().toString();
            String str_lastname = edt_lastname.getText().toString();
            String str_mobileno = edt_mobile_no.getText().toString();
            String str_address1 = customer_address.getText().toString();
            String str_address2 = customer_address2.getText().toString();
            edt_taluka.getText().toString();
            if (Validator.isNullOrEmpty(str_firstname)) {
                edt_firstname.setError(getString(R.string.enter_first_name));
                edt_firstname.requestFocus();
            } else if (isNumeric(str_firstname)) {
                edt_firstname.setError("Please Remove Numeric Digit");
                edt_firstname.requestFocus();
            } else if (Validator.isNullOrEmpty(str_lastname)) {
                edt_lastname.setError(getString(R.string.enter_last_name));
                edt_lastname.requestFocus();
            } else if (isNumeric(str_lastname)) {
                edt_lastname.setError("Please Remove Numeric Digit");
                edt_lastname.requestFocus();
            } else if (Validator.isNullOrEmpty(str_gender)) {
                Utilities.showToast(requireActivity(),mContext.getResources().getString(R.string.sel_gender));
            } else if (str_gender.equalsIgnoreCase(mContext.getResources().getString(R.string.sel_gender))) {
                Utilities.showToast(requireActivity(), mContext.getResources().getString(R.string.sel_gender));
            } else if (Validator.isNullOrEmpty(str_mobileno)) {
                edt_mobile_no.setError(getString(R.string.enter_mobile));
                edt_mobile_no.requestFocus();
            } else if (!Validator.validCellPhone(str_mobileno)) {
                edt_mobile_no.setError(getString(R.string.pls_enter_valid_mobile));
                edt_mobile_no.requestFocus();
            } else if (Validator.isMobileLengthValid(str_mobileno)) {
                edt_mobile_no.setError(getString(R.string.pls_enter_valid_mobile));
                edt_mobile_no.requestFocus();
            } else if (Validator.isNullOrEmpty(str_consentcalling)) {
                Utilities.showToast(requireActivity(), "Select Consent Calling");
            } else  if (str_consentcalling.equalsIgnoreCase("Select Consent for Calling")) {
                Utilities.showToast(requireActivity(), "Select Consent Calling");
            }else if (Validator.isNullOrEmpty(str_address1)) {
                Utilities.showToast(requireActivity(), "Please Enter valid Address");
            } else if (Validator.isNullOrEmpty(str_statesname)) {
                Utilities.showToast(requireActivity(), "Please Select State");
            } else if (str_statesname.equalsIgnoreCase("Select State")) {
                Utilities.showToast(requireActivity(), "Please Select State"); }
            else if (Validator.isNullOrEmpty(str_cityname)) {
                Utilities.showToast(requireActivity(), "Please Select Valid City");
            }else if (str_cityname.equalsIgnoreCase("Select City")) {
                Utilities.showToast(requireActivity(), "Please Select Vaild City");
            } else if (Validator.isNullOrEmpty(str_pincode) || str_pincode.equalsIgnoreCase("Select pincode")) {
                Utilities.showToast(requireActivity(), "Please Select PinCode");
            } else if (str_consentcalling.equalsIgnoreCase("Select Consent for Calling")) {
                    Utilities.showToast(requireActivity(), "Please Select Consent for Calling");
            } else {
                CreateCustomerRequest createCustomerRequest = new CreateCustomerRequest();
                createCustomerRequest.setFirstName(str_firstname);
                createCustomerRequest.setLastName(str_lastname);
                // Only "Male" and "Female" map to the codes M and F. Any other spinner text leaves
                // the request's gender unset.
                if (str_gender.equalsIgnoreCase("Male")) {
                    createCustomerRequest.setGender("M");
                } else if (str_gender.equalsIgnoreCase("Female")) {
                    createCustomerRequest.setGender("F");
                }
                createCustomerRequest.setCellularPhone(edt_mobile_no.getText().toString());
                // Consent passes through only as "Yes" or "No". Other text leaves the field unset.
                if (str_consentcalling.equalsIgnoreCase("Yes")) {
                    createCustomerRequest.setConsentForCalling("Yes");
                } else if (str_consentcalling.equalsIgnoreCase("No")) {
                    createCustomerRequest.setConsentForCalling("No");
                }
                if (!str_statesname.equalsIgnoreCase("Select State")) {
                    createCustomerRequest.setPersonalState(str_statesname);
                }
                if (!str_cityname.equalsIgnoreCase("Select City")){
                    createCustomerRequest.setPersonalCity(str_cityname);
                }
                if (!str_pincode.equalsIgnoreCase("Select pincode")){
                    createCustomerRequest.setPersonalPostalCode(str_pincode);
                }
                // The first address line is non-empty by now because of the earlier check. An
                // empty second line is sent as an empty string rather than left unset.
                if (!str_address1.equalsIgnoreCase("")) {
                    createCustomerRequest.setPersonalStreetAddress(str_address1);
                } else {
                    createCustomerRequest.setPersonalStreetAddress("");
                }
                if (!str_address2.equalsIgnoreCase("")) {
                    createCustomerRequest.setPersonalStreetAddress2(str_address2);
                } else {
                    createCustomerRequest.setPersonalStreetAddress2("");
                }
                // Division, login and organization come from the stored user session in
                // SecurePreferences, not from the form.
                createCustomerRequest.setDivisionId(SecurePreferences.getInstance().getUserDivId());
                createCustomerRequest.setLoginId(SecurePreferences.getInstance().getUserId());
                createCustomerRequest.setPrimaryOrganization(SecurePreferences.getInstance().getUserOrg());
                // Links the new customer to the vehicle whose details were passed in the
                // "vehDetails" argument.
                createCustomerRequest.setAssetId(getSearchVehicleDetailsResponse.getAssetId());
                getCreateCustomer(createCustomerRequest);
            }
        }
    }
    public void getCreateCustomer(CreateCustomerRequest createCustomerRequest) {
        // The dialog shown here is closed by the create-customer observer on success or by the
        // error observer on failure.
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        mViewModel.CreateCustomer(createCustomerRequest);
    }
    /**
     * Returns true as soon as any character is a digit, so "ab1" gives true and "abc" or an empty
     * string gives false. Character.isDigit also accepts digits from non-Latin scripts.
     */
    public static boolean isNumeric(String str) {
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) return true;
        }
        return false;
    }
}
