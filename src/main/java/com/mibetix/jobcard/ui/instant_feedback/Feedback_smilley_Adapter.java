/*
 * Binds a list of smiley options to a RecyclerView, each row showing one option's drawable and
 * title from the smilley_item_view layout. The adapter keeps a reference to the list it is given,
 * so its removal methods change the caller's list and then notify the RecyclerView. A tap on a row
 * goes to the MyClickListener with the row's current adapter position and the tapped view, and
 * that listener decides what the tap means.
 */
package com.mibetix.jobcard.ui.instant_feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;

import java.util.ArrayList;

public class Feedback_smilley_Adapter extends RecyclerView.Adapter<Feedback_smilley_Adapter.CommonCardImagesAdapterViewHolder> {
    private MyClickListener myClickListener;
    /**
     * Shared with whoever passed it to the constructor: the adapter stores the reference, not a
     * copy, so a change made on either side is seen by both.
     */
    ArrayList<Feedback_smilly_Data> smileyList;
    private Context mContext;
    private SmillyRecycleList smillyRecycleList;


    public Feedback_smilley_Adapter(ArrayList<Feedback_smilly_Data> smileyList, Context mContext, SmillyRecycleList smillyRecycleList, MyClickListener myClickListener) {
        this.smileyList = smileyList;
        this.mContext = mContext;
        this.smillyRecycleList=smillyRecycleList;
        this.myClickListener=myClickListener;
    }

    @NonNull
    @Override
    public CommonCardImagesAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smilley_item_view, parent, false);
        return new CommonCardImagesAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonCardImagesAdapterViewHolder holder, int position) {
        // position indexes smileyList directly, so the list must not shrink without a notify call,
        // or this get can go out of range.
        Feedback_smilly_Data itm = smileyList.get(position);
        holder.img_similley.setImageDrawable(itm.bitmap) ;
        holder.tv_smilley_lable.setText(itm.title);

    }


    /**
     * Removes the row and notifies both the removal and the range after it, so the rows that
     * follow rebind with their new positions. For example, removing position 1 from five items
     * calls notifyItemRemoved(1) and then notifyItemRangeChanged(1, 4).
     */
    private void removeAt(int position) {
        smileyList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, smileyList.size());
    }

    /**
     * Removes the item and redraws every row with notifyDataSetChanged instead of a targeted
     * removal. ArrayList.remove throws IndexOutOfBoundsException for a position outside the list.
     */
    public void removeObject(int position){
        smileyList.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        // A null list is shown as zero rows instead of throwing.
        return smileyList != null ? smileyList.size() : 0;
    }

    public class CommonCardImagesAdapterViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_similley;
        private TextView tv_smilley_lable;
        private View mHolderview;

        public CommonCardImagesAdapterViewHolder(View view) {
            super(view);
            img_similley=view.findViewById(R.id.img_similley);
            tv_smilley_lable=view.findViewById(R.id.tv_smilley_lable);
            // Click positions come from getAdapterPosition. That is NO_POSITION (-1) while an item
            // is being removed or rebound, and such a tap is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Feedback_smilly_Data item = smileyList.get(getAdapterPosition());
                    // The position is read again at the moment of the tap, so the listener gets
                    // the row's current place in smileyList, not the position it had when it was
                    // bound.
                    myClickListener.onItemClick(getAdapterPosition(), view);
                }
            });

        }
    }

    /**
     * Callback for row taps; position is an index into the adapter's current list and v is the
     * tapped row view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }
}
