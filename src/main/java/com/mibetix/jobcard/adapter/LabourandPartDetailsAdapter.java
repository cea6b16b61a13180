/*
 * Presents labour and part rows as one flat list. Positions below labourLists.size() read
 * labourLists, and later positions read partLists at position minus that size. Every bind sets the
 * header and section views to visible or gone, because a recycled row keeps whatever state it last
 * showed. Both lists must be non-null, since their sizes are read directly.
 */
package com.mibetix.jobcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetix.jobcard.R;
import com.mibetix.jobcard.models.response.LabourList;
import com.mibetix.jobcard.models.response.PartList;

import java.util.List;

import static com.mibetix.jobcard.adapter.InstanceFeedbackDashbaordListAdapter.orDash;

/**
 * One list of a vehicle's service history: the labour rows first, then the part rows, each
 * section under its own heading. The first row also carries the recall flag and customer category.
 */
public class LabourandPartDetailsAdapter extends RecyclerView.Adapter<LabourandPartDetailsAdapter.RowHolder> {

    private Context mContext;
    private List<LabourList> labourLists;
    private List<PartList> partLists;
    private String tMIRecallFlag;
    private String tMICustomerCategory;

    public LabourandPartDetailsAdapter(Context mContext, List<LabourList> labourLists, List<PartList> partLists,
                                       String tMIRecallFlag, String tMICustomerCategory) {
        this.mContext = mContext;
        this.labourLists = labourLists;
        this.partLists = partLists;
        this.tMIRecallFlag = tMIRecallFlag;
        this.tMICustomerCategory = tMICustomerCategory;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(mContext).inflate(R.layout.row_labour_part, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        // Only position 0 shows the header. GONE rather than INVISIBLE keeps the header from
        // taking space on every other row.
        holder.tv_header.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.tv_header.setText("Recall Flag: " + orDash(tMIRecallFlag)
                + "\nCustomer Category: " + orDash(tMICustomerCategory));

        // With 3 labour and 2 part rows, positions 0 to 2 are labour, positions 3 and 4 are parts
        // 0 and 1, and the "Parts" heading appears on position 3.
        int labourCount = labourLists.size();
        if (position < labourCount) {
            LabourList labour = labourLists.get(position);
            showSection(holder, position == 0, "Labour");
            holder.tv_name.setText(orDash(labour.getName()));
            holder.tv_code.setText("Job Code: " + orDash(labour.getJobcode()) + "    SH Id: " + orDash(labour.getsHId()));
            holder.tv_detail.setText(orDash(labour.gettMIJobCodeDescription()) + "\nStatus: " + orDash(labour.getJobStatus()));
        } else {
            PartList part = partLists.get(position - labourCount);
            // If labourLists is empty, labourCount is 0, so position 0 is a part row that shows
            // both the header and the "Parts" heading.
            showSection(holder, position == labourCount, "Parts");
            holder.tv_name.setText(orDash(part.getName()));
            holder.tv_code.setText("Part No: " + orDash(part.getPartNumber()) + "    SH Id: " + orDash(part.getsHId()));
            holder.tv_detail.setText("Quantity: " + orDash(part.getQuantity()));
        }
    }

    /**
     * Sets the title on every bind but shows it only on the first row of its section, so a
     * recycled row never keeps an old heading.
     */
    private void showSection(RowHolder holder, boolean first, String title) {
        holder.tv_section.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.tv_section.setText(title);
    }

    @Override
    public int getItemCount() {
        // The item count is the sum of both list sizes, which is why binding has to split a
        // position between the two lists.
        return labourLists.size() + partLists.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView tv_header, tv_section, tv_name, tv_code, tv_detail;

        RowHolder(View view) {
            super(view);
            tv_header = view.findViewById(R.id.tv_header);
            tv_section = view.findViewById(R.id.tv_section);
            tv_name = view.findViewById(R.id.tv_name);
            tv_code = view.findViewById(R.id.tv_code);
            tv_detail = view.findViewById(R.id.tv_detail);
        }
    }
}
