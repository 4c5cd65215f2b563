/*
 * Shows follow-up rows (child name, father name, village) read straight from a database Cursor,
 * and opens FollowUpChildDetailsActivity for a row when its button is tapped. The row count is the
 * cursor's count. Each bind moves the cursor to the row's position, and the row's "_id" column is
 * kept in the view tag so the button can pass it on as a string extra. The adapter never closes or
 * replaces the cursor, so the caller owns its lifetime.
 */
package oosc.bihar.com.bihargovt.classes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import oosc.bihar.com.bihargovt.FollowUpChildDetailsActivity;
import oosc.bihar.com.bihargovt.R;

public class FollowUpAdapter extends RecyclerView.Adapter<FollowUpAdapter.FollowUpHolder> {
    private Context mContext;
    /**
     * Shared by getItemCount and every bind; each bind moves its position, so other code reading
     * the same cursor cannot rely on its current row.
     */
    private Cursor mCursor;

    public FollowUpAdapter(Context mContext, Cursor mCursor) {
        this.mContext = mContext;
        this.mCursor = mCursor;
    }

    @NonNull
    @Override
    public FollowUpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.follow_up_single_item_layout,parent,false);
        return new FollowUpHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowUpHolder holder, int position) {
        // If the move fails, the holder keeps whatever an earlier bind put into it.
        if (mCursor.moveToPosition(position)) {
            // getColumnIndex returns -1 for a missing column, and reading column -1 throws, so the
            // query must select nameOfChild, fatherName, village and _id.
            String childName = mCursor.getString(mCursor.getColumnIndex("nameOfChild"));
            String fatherName = mCursor.getString(mCursor.getColumnIndex("fatherName"));
            String village = mCursor.getString(mCursor.getColumnIndex("village"));

            holder.childNameTv.setText(childName);
            holder.fatherNameTv.setText(fatherName);
            holder.villageTv.setText(village);
            // Stored as a boxed Integer; the button later turns it into a string such as "12" for
            // the "_id" extra.
            holder.itemView.setTag(mCursor.getInt(mCursor.getColumnIndex("_id")));

        }
    }

    @Override
    public int getItemCount() {
        return mCursor.getCount();
    }

    /**
     * Only the button reacts to taps; the row itself has no click listener.
     */
    public class FollowUpHolder extends RecyclerView.ViewHolder{
        TextView childNameTv, fatherNameTv, villageTv;
        Button followUpChildBtn;
        public FollowUpHolder(@NonNull View itemView) {
            super(itemView);
            childNameTv = itemView.findViewById(R.id.child_name_follow_up_tv);
            fatherNameTv = itemView.findViewById(R.id.father_name_follow_up_tv);
            villageTv = itemView.findViewById(R.id.village_follow_up_tv);
            followUpChildBtn = itemView.findViewById(R.id.follow_up_child_btn);

            followUpChildBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FollowUpChildDetailsActivity.class);
                    intent.putExtra("_id", String.valueOf(itemView.getTag()));
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
