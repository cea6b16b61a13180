/*
 * Fills the shared row_feedback layout with each feedback record's job card number, overall
 * feedback, status and date, using orDash for blank values. A row tap first calls the listener,
 * then shows FeedbackDetailsPage for the record's id through the fragment manager passed in. That
 * manager must belong to a host that can still show dialogs whenever rows are tapped.
 */
package com.mibetix.jobcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.ui.instant_feedback.FeedbackDetailsPage;
import com.mibetix.jobcard.ui.instant_feedback.TodaysCompeletedFeedbackListResponse;

import java.util.List;

/**
 * Feedback already given today. A row tap is handed to the listener and opens the read-only
 * FeedbackDetailsPage for that feedback record.
 */
public class TodaysCompeletedFeedbackListAdapter extends RecyclerView.Adapter<InstanceFeedbackDashbaordListAdapter.RowHolder> {

    private Context mContext;
    private FragmentManager fragmentManager;
    private List<TodaysCompeletedFeedbackListResponse.TodaysCompeletedFeedbackListData> feedbackList;
    private OnRecyclerViewItemClickListener listener;

    public TodaysCompeletedFeedbackListAdapter(Context mContext, FragmentManager fragmentManager,
                                               List<TodaysCompeletedFeedbackListResponse.TodaysCompeletedFeedbackListData> feedbackList,
                                               OnRecyclerViewItemClickListener listener) {
        this.mContext = mContext;
        this.fragmentManager = fragmentManager;
        this.feedbackList = feedbackList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public InstanceFeedbackDashbaordListAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses InstanceFeedbackDashbaordListAdapter's package-access holder and layout, so both
        // lists look the same.
        return new InstanceFeedbackDashbaordListAdapter.RowHolder(LayoutInflater.from(mContext).inflate(R.layout.row_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InstanceFeedbackDashbaordListAdapter.RowHolder holder, int position) {
        TodaysCompeletedFeedbackListResponse.TodaysCompeletedFeedbackListData item = feedbackList.get(position);
        holder.tv_jc_no.setText("JC No: " + InstanceFeedbackDashbaordListAdapter.orDash(item.getJCOrderNumber()));
        // In this list the layout's name slot carries the overall feedback text.
        holder.tv_name.setText(InstanceFeedbackDashbaordListAdapter.orDash(item.getOverallFeedback()));
        holder.tv_detail.setText("Status: " + InstanceFeedbackDashbaordListAdapter.orDash(item.getStatus()));
        holder.tv_date.setText(InstanceFeedbackDashbaordListAdapter.orDash(item.getCreatedDate()));
        holder.itemView.setOnClickListener(v -> {
            // The listener runs before the page opens, and it receives the same item whose id is
            // passed to the page.
            listener.onClick(item);
            FeedbackDetailsPage.newInstance(item.getId()).show(fragmentManager, "FeedbackDetails");
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return feedbackList != null ? feedbackList.size() : 0;
    }

    public interface OnRecyclerViewItemClickListener {
        void onClick(TodaysCompeletedFeedbackListResponse.TodaysCompeletedFeedbackListData item);
    }
}
