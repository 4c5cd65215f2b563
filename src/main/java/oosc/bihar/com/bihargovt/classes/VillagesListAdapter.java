/*
 * Shows villages from a two-row String array: row 0 holds ids and row 1 holds names at matching
 * indexes. Each row gets a round first-letter icon, colored from the name, and the name as text.
 * Tapping a row opens TolasListActivity with that village's id.
 */
package oosc.bihar.com.bihargovt.classes;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import oosc.bihar.com.bihargovt.R;
import oosc.bihar.com.bihargovt.TolasListActivity;

public class VillagesListAdapter extends RecyclerView.Adapter<VillagesListAdapter.VillageHolder> {
    private Context mContext;
    /**
     * Parallel arrays: villageIdName[0][i] is the id and villageIdName[1][i] is the name of the
     * same village.
     */
    private String[][] villageIdName;
    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    public VillagesListAdapter(Context context, String[][] villageIdAndName) {
        mContext = context;
        villageIdName = villageIdAndName;
    }

    @NonNull
    @Override
    public VillageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.village_list_single_village_item_layout, parent, false);
        return new VillageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VillageHolder holder, final int position) {
        // Colors come from the name, so the same village name always gets the same icon color. The
        // 80-pixel icon with radius 40 is a circle, and an empty name makes substring throw.
        int color = colorGenerator.getColor(villageIdName[1][position]);
        TextDrawable villageCharacterIcon = TextDrawable.builder()
                .beginConfig()
                .width(80)
                .height(80)
                .endConfig()
                .buildRoundRect(villageIdName[1][position].substring(0, 1), color, 40);
        holder.villageCharacterIv.setImageDrawable(villageCharacterIcon);
        holder.villageNameTv.setText(villageIdName[1][position]);
        // A new listener is set on every bind. It captures this bind's position, so a recycled row
        // always opens the village it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tolasListActivityIntent = new Intent(mContext, TolasListActivity.class);
                tolasListActivityIntent.putExtra("villageId", villageIdName[0][position]);
                mContext.startActivity(tolasListActivityIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the id row alone, so the name row must be at least as long or
        // binding throws ArrayIndexOutOfBoundsException.
        return villageIdName[0].length;
    }

    public class VillageHolder extends RecyclerView.ViewHolder {
        ImageView villageCharacterIv;
        TextView villageNameTv;

        public VillageHolder(@NonNull View itemView) {
            super(itemView);
            villageCharacterIv = itemView.findViewById(R.id.village_character_iv);
            villageNameTv = itemView.findViewById(R.id.village_name_tv);
        }
    }
}
