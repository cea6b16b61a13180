/*
 * Shows a fixed row of five rating choices, from Happy down to Poor, in a horizontally scrolling
 * list. onCreate saves the context and a reference to the fragment. onCreateView then inflates the
 * layout, and initView builds the entries and gives them to Feedback_smilley_Adapter with this
 * fragment as its click listener. The list is built afresh each time the view is created, so every
 * choice starts unselected.
 */
package com.mibetix.jobcard.ui.instant_feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;

import java.util.ArrayList;

public class SmillyRecycleList extends Fragment implements Feedback_smilley_Adapter.MyClickListener {

    RecyclerView rv_jobcard_smilly;
    Feedback_smilley_Adapter.MyClickListener myClickListener;
    View mView;
    ArrayList<Feedback_smilly_Data> feedbackSmillyDataArrayList;
    private Context mContext;

    SmillyRecycleList smillyRecycleList;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved here because initView, run later from onCreateView, needs a context for the
        // adapter and the layout manager.
        mContext = getContext();
        smillyRecycleList = this;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_smilly_recycle_list, container, false);


        // Must follow the inflate above, since initView looks up the RecyclerView inside mView.
        initView();
        return mView;
    }

    private void initView() {

        rv_jobcard_smilly = mView.findViewById(R.id.rv_jobcard_smilly);
        feedbackSmillyDataArrayList = new ArrayList<Feedback_smilly_Data>();
        myClickListener = this;

        // Each entry holds an id from 1 to 5, a label, an unselected flag and its unselected icon;
        // insertion order is display order.
        feedbackSmillyDataArrayList.add(new Feedback_smilly_Data(1,"Happy",false,getResources().getDrawable(R.drawable.ic_unselect_happy)));

        feedbackSmillyDataArrayList.add(new Feedback_smilly_Data(2,"Very Good",false,getResources().getDrawable(R.drawable.ic_unselect_very_good)));

        feedbackSmillyDataArrayList.add(new Feedback_smilly_Data(3,"Good",false,getResources().getDrawable(R.drawable.ic_unselect_good)));

        feedbackSmillyDataArrayList.add(new Feedback_smilly_Data(4,"Fair",false,getResources().getDrawable(R.drawable.ic_unselect_fair)));

        feedbackSmillyDataArrayList.add(new Feedback_smilly_Data(5,"Poor",false,getResources().getDrawable(R.drawable.ic_unselect_poor)));




        // smillyRecycleList and myClickListener both refer to this fragment, so the adapter gets
        // it twice.
        Feedback_smilley_Adapter adapter = new Feedback_smilley_Adapter(feedbackSmillyDataArrayList, mContext,smillyRecycleList, myClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        // Scrolls horizontally and is not reversed.
        rv_jobcard_smilly.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_jobcard_smilly.setHasFixedSize(true);
        rv_jobcard_smilly.setItemAnimator(new DefaultItemAnimator());

        rv_jobcard_smilly.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, View v) {

    }
}
