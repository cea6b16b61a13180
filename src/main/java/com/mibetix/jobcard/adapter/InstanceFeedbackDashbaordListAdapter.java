/*
 * Shows one row_feedback row for each job card in the caller's list, with "--" in place of any
 * blank value, and hands the tapped row's item to the listener. The adapter keeps no selection
 * state of its own. orDash and RowHolder have package access, so the completed-feedback and
 * labour/part adapters share the same placeholder text and row layout.
 */
package com.mibetix.jobcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.response.instance_feedback_response.InstanceFeedbackDashListResponse;
import com.mibetix.jobcard.utils.Validator;

import java.util.List;

/**
 * Job cards that can be given feedback. A row tap is handed to the listener, which opens the
 * create-feedback screen for that job card.
 */
public class InstanceFeedbackDashbaordListAdapter extends RecyclerView.Adapter<InstanceFeedbackDashbaordListAdapter.RowHolder> {

    private Context mContext;
    private List<InstanceFeedbackDashListResponse.InstanceFeedbackDashList> jobcardList;
    private OnRecyclerViewItemClickListener listener;

    /**
     * The FragmentManager matches TodaysCompeletedFeedbackListAdapter's constructor; these rows
     * open no dialog of their own.
     */
    public InstanceFeedbackDashbaordListAdapter(Context mContext, FragmentManager fragmentManager,
                                                List<InstanceFeedbackDashListResponse.InstanceFeedbackDashList> jobcardList,
                                                OnRecyclerViewItemClickListener listener) {
        this.mContext = mContext;
        this.jobcardList = jobcardList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(mContext).inflate(R.layout.row_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        InstanceFeedbackDashListResponse.InstanceFeedbackDashList item = jobcardList.get(position);
        holder.tv_jc_no.setText("JC No: " + orDash(item.getJCOrderNumber()));
        // Each half of the name is replaced on its own: a first name "A" with a blank last name
        // shows as "A --".
        holder.tv_name.setText(orDash(item.getContactFirstName()) + " " + orDash(item.getContactLastName()));
        // The wide gap between the two fields keeps mobile and registration numbers on a single
        // line of text.
        holder.tv_detail.setText("Mobile: " + orDash(item.getContactNo()) + "    Reg No: " + orDash(item.getRegisterNo()));
        holder.tv_date.setText(orDash(item.getCreatedDate()));
        // The listener is called with no null check, so the constructor must receive a non-null
        // one. The lambda holds this bind's item, not a position.
        holder.itemView.setOnClickListener(v -> listener.onClick(item));
    }

    /**
     * Returns "--" for any value Validator.isNullOrEmpty accepts, and returns the value unchanged
     * otherwise. It is static so that other adapters in the package can import it.
     */
    static String orDash(String value) {
        return Validator.isNullOrEmpty(value) ? "--" : value;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the data arrives.
        return jobcardList != null ? jobcardList.size() : 0;
    }

    /** One row of row_feedback, also used by TodaysCompeletedFeedbackListAdapter. */
    static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per inflated row, so later binds only set text.
         */
        TextView tv_jc_no, tv_name, tv_detail, tv_date;

        RowHolder(View view) {
            super(view);
            tv_jc_no = view.findViewById(R.id.tv_jc_no);
            tv_name = view.findViewById(R.id.tv_name);
            tv_detail = view.findViewById(R.id.tv_detail);
            tv_date = view.findViewById(R.id.tv_date);
        }
    }

    /**
     * Called on the main thread from the row's click listener, with the item that row was last
     * bound to.
     */
    public interface OnRecyclerViewItemClickListener {
        void onClick(InstanceFeedbackDashListResponse.InstanceFeedbackDashList item);
    }
}
