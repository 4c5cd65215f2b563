/*
 * Shows a list of child records as rows holding a serial number and the child's name, and passes
 * row taps back to the hosting context as list positions. The constructor casts the context to
 * ChildInformationOverallClickListener, so a context that does not implement it fails there with a
 * ClassCastException. Each bind writes the row's position into the row view's tag, and the
 * holder's click handler reads that tag back and hands it to the listener. updateList swaps the
 * whole backing list and redraws every row.
 */
package oosc.bihar.com.bihargovt.classes;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import oosc.bihar.com.bihargovt.R;
import oosc.bihar.com.bihargovt.interfaces.ChildInformationOverallClickListener;
import oosc.bihar.com.bihargovt.models.ChildInformation;

public class ChildInformationOverallAdapter extends RecyclerView.Adapter<ChildInformationOverallAdapter.ChildInformationHolder> {
    private Context mContext;
    private List<ChildInformation> childInformationList;
    private ChildInformationOverallClickListener clickListener;

    public ChildInformationOverallAdapter(Context mContext, List<ChildInformation> childInformationList) {
        this.mContext = mContext;
        this.childInformationList = childInformationList;
        clickListener = (ChildInformationOverallClickListener)mContext;
    }

    @NonNull
    @Override
    public ChildInformationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.child_info_overall_single_item_layout,parent,false);
        return new ChildInformationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildInformationHolder holder, int position) {
        holder.snoTv.setText(childInformationList.get(position).getSno());
        holder.childNameTv.setText(childInformationList.get(position).getNameOfChild());
        // The position is boxed into an Integer tag, and a recycled row gets a new tag on each
        // rebind, so a tap reports the position from the latest bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return childInformationList.size();
    }

    public void updateList(List<ChildInformation> childInformationList){
        this.childInformationList = childInformationList;
        notifyDataSetChanged();
    }

    public class ChildInformationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView snoTv,childNameTv;
        public ChildInformationHolder(@NonNull View itemView) {
            super(itemView);
            snoTv = itemView.findViewById(R.id.child_info_overall_sno_tv);
            childNameTv = itemView.findViewById(R.id.child_info_overall_child_name_tv);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Only the position is passed, not the record, so the listener must index the same
            // list this adapter holds.
            clickListener.onChildInformationItemClick((int)itemView.getTag());
        }
    }
}
