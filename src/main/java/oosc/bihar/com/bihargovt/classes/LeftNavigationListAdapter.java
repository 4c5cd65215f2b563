/*
 * Fills a drawer list with one text row per entry in a fixed set of five strings. The list passed
 * to the constructor is ignored, so the set of rows never changes, and each bound label is also
 * passed to CommonMethods.setRippleEffect.
 */
package oosc.bihar.com.bihargovt.classes;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oosc.bihar.com.bihargovt.R;

public class LeftNavigationListAdapter extends RecyclerView.Adapter<LeftNavigationListAdapter.LeftNavigationListItemHolder> {
    /**
     * Created at declaration so that the constructor can add to it. Its size, five, is the item
     * count.
     */
    List<String> list = new ArrayList<>();
    private Context mContext;

    public LeftNavigationListAdapter(Context context, List<String> list) {
        mContext = context;
        // the passed list is not used; fixed placeholder items are shown
        this.list.add("one");
        this.list.add("two");
        this.list.add("three");
        this.list.add("four");
        this.list.add("five");
    }

    @NonNull
    @Override
    public LeftNavigationListAdapter.LeftNavigationListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.left_navigation_drawer_single_item_layout, parent, false);
        return new LeftNavigationListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeftNavigationListAdapter.LeftNavigationListItemHolder holder, int position) {
        holder.labelTv.setText(list.get(position));
        // Applied on every bind, because recycled holders are reused for other positions.
        CommonMethods.setRippleEffect(holder.labelTv);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class LeftNavigationListItemHolder extends RecyclerView.ViewHolder {
        TextView labelTv;

        public LeftNavigationListItemHolder(@NonNull View itemView) {
            super(itemView);
            labelTv = itemView.findViewById(R.id.left_navigation_drawer_label_tv);
        }
    }
}
