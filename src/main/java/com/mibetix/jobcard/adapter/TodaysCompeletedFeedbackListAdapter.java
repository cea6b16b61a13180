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
import com.mibetix.jobcard.ui.instant_feedback.FeedbackDetailsPage;
import com.mibetix.jobcard.ui.instant_feedback.TodaysCompeletedFeedbackListResponse;
import com.mibetix.jobcard.utils.Validator;

import java.util.List;

/**
 * Feedback already given today. A row tap is handed to the listener and opens the read-only
 * FeedbackDetailsPage for that feedback record.
 */
public class TodaysCompeletedFeedbackListAdapter extends RecyclerView.Adapter<TodaysCompeletedFeedbackListAdapter.RowHolder> {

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
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(mContext).inflate(R.layout.row_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        TodaysCompeletedFeedbackListResponse.TodaysCompeletedFeedbackListData item = feedbackList.get(position);
        holder.tv_jc_no.setText("JC No: " + orDash(item.getJCOrderNumber()));
        holder.tv_name.setText(orDash(item.getOverallFeedback()));
        holder.tv_detail.setText("Status: " + orDash(item.getStatus()));
        holder.tv_date.setText(orDash(item.getCreatedDate()));
        holder.itemView.setOnClickListener(v -> {
            listener.onClick(item);
            FeedbackDetailsPage.newInstance(item.getId()).show(fragmentManager, "FeedbackDetails");
        });
    }

    private String orDash(String value) {
        return Validator.isNullOrEmpty(value) ? "--" : value;
    }

    @Override
    public int getItemCount() {
        return feedbackList != null ? feedbackList.size() : 0;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView tv_jc_no, tv_name, tv_detail, tv_date;

        RowHolder(View view) {
            super(view);
            tv_jc_no = view.findViewById(R.id.tv_jc_no);
            tv_name = view.findViewById(R.id.tv_name);
            tv_detail = view.findViewById(R.id.tv_detail);
            tv_date = view.findViewById(R.id.tv_date);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onClick(TodaysCompeletedFeedbackListResponse.TodaysCompeletedFeedbackListData item);
    }
}
