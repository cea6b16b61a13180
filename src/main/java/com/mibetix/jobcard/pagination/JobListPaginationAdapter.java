/*
 * Binds paged job records into RecyclerView rows built from one layout, diffing pages with the
 * response class's DIFF_CALL. onBindViewHolder copies order, contact, vehicle and date fields into
 * MyViewHolder's text views and makes the phone field open the dialer. A row tap goes through
 * MyViewHolder to the LazyClickListener with the current position and item. setNetworkState keeps
 * a loading flag and notifies an item inserted or removed at position getItemCount() when that
 * flag changes.
 */
package com.mibetix.jobcard.pagination;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.interfaces.LazyClickListener;
import com.mibetix.jobcard.models.response.GetDashJobServiceResponse;
import com.mibetix.jobcard.network_utils.NetworkState;
import com.mibetix.jobcard.utils.DateTimeUtil;
import com.mibetix.jobcard.utils.Validator;

public class JobListPaginationAdapter extends PagedListAdapter<GetDashJobServiceResponse.DashJobServiceResponse, RecyclerView.ViewHolder> {

    /**
     * Holds the last value given to setNetworkState; it is null until the first call, and null
     * counts as not loading.
     */
    private NetworkState mNetworkState;
    private LazyClickListener listener;
    private Context mContext;

    public JobListPaginationAdapter(Context context, LazyClickListener listener) {
        // The base class uses this item callback to work out which rows changed between paged
        // lists.
        super(GetDashJobServiceResponse.DashJobServiceResponse.DIFF_CALL);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every view type inflates the same row layout, so each holder created here is a
        // MyViewHolder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_jc_dash, viewGroup, false);
        return new MyViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyViewHolder) {
            // getItem returns null for a position whose page is not loaded yet when placeholders
            // are in use; nothing is bound for such a row.
            final GetDashJobServiceResponse.DashJobServiceResponse getDashJobServiceResponse = getItem(position);
            if (getDashJobServiceResponse != null) {
                // Each field is set when it is present and cleared otherwise, so a recycled holder
                // keeps no text or dial listener from the job it showed before.
                if (getDashJobServiceResponse.getjCOrderNumber() != null) {
                    ((MyViewHolder) viewHolder).tv_job_id.setText(getDashJobServiceResponse.getjCOrderNumber());
                } else {
                    ((MyViewHolder) viewHolder).tv_job_id.setText("");
                }
                if (getDashJobServiceResponse.getsRData() != null) {
                    ((MyViewHolder) viewHolder).tv_FrameNo.setText(getDashJobServiceResponse.getsRData().getSerialNumber());
                } else {
                    ((MyViewHolder) viewHolder).tv_FrameNo.setText("");
                }
                // String concatenation turns a missing first or last name into the text null, so a
                // missing last name shows as "first null".
                if (getDashJobServiceResponse.getsRData() != null) {
                    ((MyViewHolder) viewHolder).jc_dash_title.setText(getDashJobServiceResponse.getsRData().getContactFirstName() + " " + getDashJobServiceResponse.getsRData().getContactLastName());
                } else {
                    ((MyViewHolder) viewHolder).jc_dash_title.setText("");
                }
                if (getDashJobServiceResponse.getsRData() != null) {
                    ((MyViewHolder) viewHolder).tv_job_phone.setText(getDashJobServiceResponse.getsRData().getContactNo());
                    ((MyViewHolder) viewHolder).tv_job_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The number is read from the bound item when the tap happens.
                            // ACTION_DIAL opens the dialer with the tel: URI filled in but does
                            // not place the call.
                            String phone = "tel:" + getDashJobServiceResponse.getsRData().getContactNo();
                            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
                            mContext.startActivity(intent);
                        }
                    });

                } else {
                    ((MyViewHolder) viewHolder).tv_job_phone.setText("");
                    ((MyViewHolder) viewHolder).tv_job_phone.setOnClickListener(null);
                }
                if (getDashJobServiceResponse.getsRData() != null) {
                    ((MyViewHolder) viewHolder).tv_job_ser_type.setText(getDashJobServiceResponse.getsRData().getsRType());
                } else {
                    ((MyViewHolder) viewHolder).tv_job_ser_type.setText("");
                }
                if (getDashJobServiceResponse.getsRData() != null) {
                    ((MyViewHolder) viewHolder).tv_job_mod_name.setText(getDashJobServiceResponse.getsRData().getProductLine());
                } else {
                    ((MyViewHolder) viewHolder).tv_job_mod_name.setText("");
                }
                if (getDashJobServiceResponse.getsRData() != null) {
                    ((MyViewHolder) viewHolder).tv_job_reg_no.setText(getDashJobServiceResponse.getsRData().getRegisterNo());
                } else {
                    ((MyViewHolder) viewHolder).tv_job_reg_no.setText("");
                }
                // The delivery estimate is converted by DateTimeUtil.convert24Time12 only when the
                // Validator check passes; otherwise the field is cleared.
                if (!Validator.isNullOrEmpty(getDashJobServiceResponse.gettMIInitialDeliveryEstimation())) {
                    ((MyViewHolder) viewHolder).tv_job_date.setText(DateTimeUtil.convert24Time12(getDashJobServiceResponse.gettMIInitialDeliveryEstimation()));
                } else {
                    ((MyViewHolder) viewHolder).tv_job_date.setText("");
                }
                if (getDashJobServiceResponse.getsRData() != null) {
                    ((MyViewHolder) viewHolder).tv_job_km.setText(getDashJobServiceResponse.getsRData().getCurrentMileage() + "Km");
                } else {
                    ((MyViewHolder) viewHolder).tv_job_km.setText("");
                }
                // The created date is shown as received, with no conversion, unlike the delivery
                // estimate above.
                if (!Validator.isNullOrEmpty(getDashJobServiceResponse.getCreated_date())) {
                    ((MyViewHolder) viewHolder).tv_job_cr_date.setText(getDashJobServiceResponse.getCreated_date());
                } else {
                    ((MyViewHolder) viewHolder).tv_job_cr_date.setText("");
                }
            }
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The loading flag is compared before and after the change. Going from null to LOADING inserts
     * at getItemCount(), going from LOADING to LOADED removes at getItemCount(), and going from
     * LOADING to a FAILED state notifies nothing, because both count as loading.
     */
    public void setNetworkState(NetworkState newNetworkState) {
        boolean previousState = isLoadingData();
        this.mNetworkState = newNetworkState;
        boolean hasExtraRow = isLoadingData();
        if (previousState != hasExtraRow) {
            if (previousState) {
                notifyItemRemoved(getItemCount());
            } else {
                notifyItemInserted(getItemCount());
            }
        }
    }

    /**
     * The comparison is by reference to NetworkState.LOADED, so any other non-null state,
     * including a FAILED one, counts as loading.
     */
    public boolean isLoadingData() {
        if (mNetworkState != null && mNetworkState != NetworkState.LOADED)
            return true;
        else
            return false;

    }

    /**
     * This is an inner, non-static class so onClick can call the adapter's getItem.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView jc_dash_title, tv_job_date;
        public TextView tv_job_cr_date,tv_job_phone;
        public TextView tv_job_reg_no, tv_job_ser_type, tv_job_mod_name;
        public TextView tv_job_km, tv_job_id, tv_FrameNo;
        public View view_phone_line;
        public LazyClickListener mListener;

        public MyViewHolder(View view, LazyClickListener listener) {
            super(view);
            tv_job_id = view.findViewById(R.id.tv_job_id);
            tv_FrameNo = view.findViewById(R.id.tv_FrameNo);
            jc_dash_title = view.findViewById(R.id.jc_dash_title);
            tv_job_mod_name = view.findViewById(R.id.tv_job_mod_name);
            tv_job_phone = view.findViewById(R.id.tv_job_phone);
            tv_job_reg_no = view.findViewById(R.id.tv_job_reg_no);
            tv_job_date = view.findViewById(R.id.tv_job_date);
            tv_job_cr_date = view.findViewById(R.id.tv_job_cr_date);
            tv_job_ser_type = view.findViewById(R.id.tv_job_ser_type);
            tv_job_km = view.findViewById(R.id.tv_job_km);
            this.mListener = listener;
            // The whole row is the click target; the phone field gets its own listener when it is
            // bound.
            view.setOnClickListener(this);
        }

        /**
         * The item passed is looked up when the tap happens, so it matches the row's current
         * adapter position rather than the position it was bound at.
         */
        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION, which is -1, while a change is pending; such a
            // tap is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                mListener.onLazyClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
        }
    }
}
