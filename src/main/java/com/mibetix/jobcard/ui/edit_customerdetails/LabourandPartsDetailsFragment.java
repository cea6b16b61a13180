/*
 * Shows the labour and part history for one vehicle asset, along with its recall flag and customer
 * category. The vehicle details arrive as a serialized argument. onCreateView binds the views and
 * starts the request through the fragment's view model while a progress dialog is shown.
 * onActivityCreated then attaches two observers. The error observer turns failures into toasts,
 * and the success observer fills the lists and labels and builds the RecyclerView adapter.
 * onResume sets up the host activity's toolbar and drawer for this screen.
 */
package com.mibetix.jobcard.ui.edit_customerdetails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.adapter.LabourandPartDetailsAdapter;
import com.mibetix.jobcard.models.response.GetSearchVehicleDetailsResponse;
import com.mibetix.jobcard.models.response.LabourList;
import com.mibetix.jobcard.models.response.LabourandpartdetailsResponse;
import com.mibetix.jobcard.models.response.PartList;
import com.mibetix.jobcard.ui.main_activity.MainActivity;
import com.mibetix.jobcard.ui.scan_vehicle.ScanVehicleViewModel;
import com.mibetix.jobcard.utils.AppConstant;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.NetworkUtil;
import com.mibetix.jobcard.utils.ProgressBarUtil;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LabourandPartsDetailsFragment extends Fragment {
    private ScanVehicleViewModel mViewModel;
    private Context mContext;
    private View mView;
    RecyclerView rv_labourpart_history;
    LabourandPartDetailsAdapter adapter;
    /**
     * These lists are only appended to, in the success observer. intView recreates them empty each
     * time the view is built, so a rebuilt view starts with no rows.
     */
    List<LabourList> labourLists;
    List<PartList> partLists;
    private GetSearchVehicleDetailsResponse.SearchVehicleDetailsResponse getSearchVehicleDetailsResponse;
    String assetId = "";
    TextView tv_cust_cat, tv_recall_flag;
    /**
     * These stay empty until a successful response arrives.
     */
    String tMIRecallFlag = "";
    String tMICustomerCategory = "";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so intView has already set mViewModel and
        // getViewLifecycleOwner returns a valid owner.
        subscribeObserver();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached context is used for the progress dialog and toasts, and it is cast to
        // MainActivity for toolbar access.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_labour_and_part_details, container, false);
        intView();
        // The request starts before the observers are attached. LiveData keeps its latest value
        // and delivers it once the observer is active, so an early result still reaches the
        // screen.
        callData();
        return mView;
    }

    private void intView() {

        // The view model is scoped to this fragment, so a rebuilt view gets the same instance
        // while the fragment lives.
        mViewModel = ViewModelProviders.of(this).get(ScanVehicleViewModel.class);
        labourLists = new ArrayList<>();
        partLists = new ArrayList<>();
        rv_labourpart_history = mView.findViewById(R.id.rv_labourpart_history);
        tv_recall_flag = mView.findViewById(R.id.tv_recall_flag);
        tv_cust_cat = mView.findViewById(R.id.tv_cust_cat);


    }

    private void callData() {
        Bundle args = getArguments();
        if (args != null) {
            // The "vehDetails" argument supplies the asset id that the request is made for.
            getSearchVehicleDetailsResponse = (GetSearchVehicleDetailsResponse.SearchVehicleDetailsResponse) args.getSerializable("vehDetails");
            assetId = getSearchVehicleDetailsResponse.getAssetId();
            fetchLabourPartdata(getSearchVehicleDetailsResponse.getAssetId());

        }
    }

    private void subscribeObserver() {
        mViewModel.getErrorValue().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String errorValue) {
                // The progress dialog is dismissed on any error. With no connection, the network
                // message replaces whatever error text arrived. The APP_EXCEPTION value maps to a
                // generic message, and empty text shows nothing.
                ProgressBarUtil.dismissProgressbar();
                if (!NetworkUtil.hasNetworkConnection(mContext))
                    Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.network_error));
                else if (!Validator.isNullOrEmpty(errorValue)) {
                    if (errorValue.equalsIgnoreCase(AppConstant.APP_EXCEPTION)) {
                        Utilities.showToast(mContext, MainApplication.getInstance().getString(R.string.something_went_wrong));
                    } else {


                        // Text containing "{" is treated as a JSON body and only its "message"
                        // field is shown. If parsing fails, the text is shown as is.
                        if (errorValue.contains("{")) {
                            try {
                                JSONObject jsonObject = new JSONObject(errorValue);
                                Utilities.showToast(mContext, jsonObject.get("message").toString());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                Utilities.showToast(mContext, errorValue);
                            }
                        } else {
                            Utilities.showToast(mContext, errorValue);
                        }
                    }
                }
            }
        });


        mViewModel.getGetLabourandPartDetailsResponseMutableLiveData().observe(getViewLifecycleOwner(), new Observer<LabourandpartdetailsResponse>() {
            @Override
            public void onChanged(LabourandpartdetailsResponse labourandpartdetailsResponse) {
                // A null response, or any success value other than 1, just closes the dialog and
                // leaves the screen unchanged.
                ProgressBarUtil.dismissProgressbar();
                if (labourandpartdetailsResponse != null) {
                    if (labourandpartdetailsResponse.getSuccess() == 1) {
                        ProgressBarUtil.dismissProgressbar();
                        // Rows are added to what is already there rather than replacing it, so a
                        // second success on the same view would show both sets.
                        labourLists.addAll(labourandpartdetailsResponse.getData().getLabourList());
                        partLists.addAll(labourandpartdetailsResponse.getData().getPartList());
                        tMIRecallFlag = labourandpartdetailsResponse.getData().gettMIRecallFlag();
                        tMICustomerCategory = labourandpartdetailsResponse.getData().gettMICustomerCategory();

                        // A null or empty flag shows "--", for example "" gives "--", while any
                        // other text is shown as received.
                        if (tMIRecallFlag == null || tMIRecallFlag.equalsIgnoreCase("")) {
                            tv_recall_flag.setText("--");
                        } else {
                            tv_recall_flag.setText(tMIRecallFlag);

                        }
                        if (tMICustomerCategory == null || tMICustomerCategory.equalsIgnoreCase("")) {
                            tv_cust_cat.setText("--");
                        } else {
                            tv_cust_cat.setText(tMICustomerCategory);

                        }
                        // The adapter receives the raw values, which may be null or empty, not the
                        // "--" placeholder shown in the labels.
                        setRecycleViewData(labourLists, partLists, tMIRecallFlag, tMICustomerCategory);
                    }
                }
            }
        });
    }

    private void setRecycleViewData(List<LabourList> labourLists, List<PartList> partLists, String tMIRecallFlag, String tMICustomerCategory) {

        // Each response builds a new adapter and layout manager over the same list objects.
        adapter = new LabourandPartDetailsAdapter(requireActivity(), labourLists, partLists, tMIRecallFlag, tMICustomerCategory);
        rv_labourpart_history.setLayoutManager(new LinearLayoutManager(mContext));
        rv_labourpart_history.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up on every resume, so returning from another screen restores this
        // title and back behaviour.
        setActionBarAndNavigation();
    }

    private void fetchLabourPartdata(String assetId) {
        // Both observers dismiss this dialog, whether the request succeeds or fails.
        ProgressBarUtil.showProgressbar(mContext, "Please wait ...");
        mViewModel.labouandPartlistDetails(assetId);
    }

    private void setActionBarAndNavigation() {
        // Both mContext and getActivity are cast to MainActivity, so the fragment must be hosted
        // by that activity.
        Toolbar toolbar = ((MainActivity) mContext).toolbar;
        ((MainActivity) getActivity()).tool_title.setText("Labour & Parts Details");
        ((MainActivity) getActivity()).img_search.setVisibility(View.INVISIBLE);
        toolbar.setNavigationIcon(R.drawable.ic_back_press);

        // The navigation icon becomes a back arrow that pops this fragment off the back stack. The
        // drawer is locked closed so it cannot be opened from this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).getSupportFragmentManager().popBackStack();

            }
        });
        ((MainActivity) mContext).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }
}
