/*
 * Shows a list of Habitation items, each row with a round letter icon and the item's value as its
 * name. The row's id is stored as the item view's tag at bind time. A tap on the row hands that id
 * to the TolaListItemClickListener given to the constructor.
 */
package oosc.bihar.com.bihargovt.classes;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.List;

import oosc.bihar.com.bihargovt.R;
import oosc.bihar.com.bihargovt.interfaces.TolaListItemClickListener;
import oosc.bihar.com.bihargovt.models.Habitation;

public class TolasListAdapter extends RecyclerView.Adapter<TolasListAdapter.TolaHolder> {
    private Context mContext;
    private TolaListItemClickListener clickListener;
    /**
     * Chooses a color from the text it is given, so the same name always gets the same icon color.
     */
    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    /**
     * Kept by reference, so changes to the caller's list show only after the adapter is notified.
     */
    private List<Habitation> tolaListItemList;

    public TolasListAdapter(Context context, TolaListItemClickListener clickListener, List<Habitation> habitationList) {
        mContext = context;
        this.clickListener = clickListener;
        this.tolaListItemList = habitationList;
    }

    @NonNull
    @Override
    public TolaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tola_list_single_tola_item_layout, parent, false);
        return new TolaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TolaHolder holder, int position) {
        int color = colorGenerator.getColor(tolaListItemList.get(position).getValue());
        // The icon is the first character of the value on an 80-by-80 shape with corner radius 40,
        // half the side, so it draws as a circle. An empty value makes substring throw.
        TextDrawable tolaCharacterIcon = TextDrawable.builder()
                .beginConfig()
                .width(80)
                .height(80)
                .endConfig()
                .buildRoundRect(tolaListItemList.get(position).getValue().substring(0, 1), color, 40);
        holder.tolaCharacterIv.setImageDrawable(tolaCharacterIcon);
        holder.tolaNameTv.setText(tolaListItemList.get(position).getValue());
        // Read back in TolaHolder.onClick, so the listener gets the id of whichever item this
        // holder last showed.
        holder.itemView.setTag(tolaListItemList.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return tolaListItemList.size();
    }

    public class TolaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView tolaCharacterIv;
        TextView tolaNameTv;

        public TolaHolder(@NonNull View itemView) {
            super(itemView);
            tolaCharacterIv = itemView.findViewById(R.id.tola_character_iv);
            tolaNameTv = itemView.findViewById(R.id.tola_name_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // String.valueOf turns a missing tag into the text "null" before the listener receives
            // it.
            clickListener.onTolaItemClick(String.valueOf(itemView.getTag()));
        }
    }
}
