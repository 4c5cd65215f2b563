/*
 * Shows a list of surveyed women as RecyclerView rows. Each row has a coloured initial avatar,
 * localized labels, the community's display text, the last review date, a coaching marker and an
 * upload-status icon. Row data comes from the list the adapter holds, and lookups, coaching
 * updates and uploads go through CommonMethods. Tapping a row opens WomenInformationForm
 * read-only, and the options menu opens it editable or adds the woman to coaching. The review
 * button appears only for women in coaching, and only when the hosting context implements
 * ReviewWomanClickListener.
 */
package oosc.bihar.com.bihargovt.classes;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.List;

import oosc.bihar.com.bihargovt.R;
import oosc.bihar.com.bihargovt.WomenInformationForm;
import oosc.bihar.com.bihargovt.interfaces.ReviewWomanClickListener;
import oosc.bihar.com.bihargovt.models.WomenInformation;

public class WomenSurveyedAdapter extends RecyclerView.Adapter<WomenSurveyedAdapter.WomanHolder> {

    private Context mContext;
    /**
     * Held by reference as passed in, so the caller's list and this adapter share entries;
     * addWomanToCoaching writes into it and updateList replaces it.
     */
    private List<WomenInformation> womenList;
    /**
     * MATERIAL maps each string to one palette colour, so the same woman's name always gets the
     * same avatar colour across rebinds.
     */
    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    /**
     * Assigned from mContext during binding, and only for rows that qualify for the review button;
     * it stays null if no bound row has qualified.
     */
    private ReviewWomanClickListener reviewBtnClickListener;

    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row only sets
     * values and listeners.
     */
    public class WomanHolder extends RecyclerView.ViewHolder {
        TextView womanNameLabelTv, fatherHusbandNameLabelTv, lastReviewedDateLabelTv;
        ImageView womanCharacterIv, coachingIv, statusMarkerIv;
        TextView womanNameTv, fatherHusbandNameTv, dobTv, communityTv, lastReviewedDateTv, optionsMenuTv;
        public Button reviewWomanBtn;

        public WomanHolder(@NonNull View itemView) {
            super(itemView);
            womanNameLabelTv = (TextView) itemView.findViewById(R.id.woman_name_label_women_surveyed_tv);
            fatherHusbandNameLabelTv = (TextView) itemView.findViewById(R.id.father_husband_name_label_women_surveyed_tv);
            lastReviewedDateLabelTv = (TextView) itemView.findViewById(R.id.last_reviewed_date_label_women_surveyed_tv);
            womanCharacterIv = (ImageView) itemView.findViewById(R.id.woman_character_women_surveyed_iv);
            coachingIv = (ImageView) itemView.findViewById(R.id.coaching_women_surveyed_iv);
            statusMarkerIv = (ImageView) itemView.findViewById(R.id.status_marker_women_surveyed_iv);
            womanNameTv = (TextView) itemView.findViewById(R.id.woman_name_women_surveyed_tv);
            fatherHusbandNameTv = (TextView) itemView.findViewById(R.id.father_husband_name_women_surveyed_tv);
            dobTv = (TextView) itemView.findViewById(R.id.dob_women_surveyed_tv);
            communityTv = (TextView) itemView.findViewById(R.id.community_women_surveyed_tv);
            lastReviewedDateTv = (TextView) itemView.findViewById(R.id.last_reviewed_date_women_surveyed_tv);
            optionsMenuTv = (TextView) itemView.findViewById(R.id.options_menu_women_surveyed_tv);
            reviewWomanBtn = (Button) itemView.findViewById(R.id.review_woman_women_surveyed_btn);
        }
    }

    public WomenSurveyedAdapter(Context mContext, List<WomenInformation> womenList) {
        this.mContext = mContext;
        this.womenList = womenList;
    }

    @NonNull
    @Override
    public WomanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the returned view itself; parent
        // is passed only so the layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(R.layout.women_surveyed_single_item_layout, parent, false);
        return new WomanHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WomanHolder womanHolder, final int position) {
        // The avatar is an 80 by 80 rounded rectangle with corner radius 40, half the side, so it
        // renders as a circle showing the name's first character.
        int color = colorGenerator.getColor(this.womenList.get(position).getWomanName());
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(80)
                .height(80)
                .endConfig()
                .buildRoundRect(this.womenList.get(position).getWomanName().substring(0, 1), color, 40);
        // Labels are set on every bind through CommonMethods.getLanguageText rather than left to
        // the layout, so rows show the app's selected language.
        womanHolder.womanNameLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.woman_name_label));
        womanHolder.fatherHusbandNameLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.father_husband_name_label));
        womanHolder.lastReviewedDateLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.last_reviewed_label));
        // Captured as final locals so the click listeners below keep this row's values from bind
        // time.
        final String id = this.womenList.get(position).getWomanID();
        final String womanName = this.womenList.get(position).getWomanName();
        final String fatherHusbandName = this.womenList.get(position).getFatherHusbandName();
        final String dob = this.womenList.get(position).getDob();
        final String community = this.womenList.get(position).getCommunity();
        // Row 0 of the dropdown holds the stored codes and row 1 holds the display text at the
        // same index, so the woman's stored community code is turned into its display text here.
        // A code missing from the dropdown fails the lookup inside the try, which shows the raw code.
        String[][] communityDropdownArray = CommonMethods.getDropdownContentIdValue(mContext, "womenInformation", "community");
        womanHolder.womanCharacterIv.setImageDrawable(drawable);
        womanHolder.womanNameTv.setText(womanName);
        womanHolder.fatherHusbandNameTv.setText(fatherHusbandName);
        womanHolder.dobTv.setText(dob);
        try {
            womanHolder.communityTv.setText(communityDropdownArray[1][CommonMethods.getIndexOfValueInArray(community, communityDropdownArray[0])]);
        } catch (Exception e) {
            womanHolder.communityTv.setText(community);
        }
        // The review date comes from the monitoring record looked up by survey ID. It fills the
        // date text and also decides the review button's label and colour further down.
        String lastReviewedValue = CommonMethods.getWomanMonitoringData(mContext, this.womenList.get(position).getSurveyID()).getReviewDate();
        womanHolder.lastReviewedDateTv.setText(lastReviewedValue);
        // A coaching status of "1", compared case-insensitively, marks the woman as added to
        // coaching; any other value hides the marker.
        if (this.womenList.get(position).getAddedToCoachingStatus().equalsIgnoreCase("1"))
            womanHolder.coachingIv.setVisibility(View.VISIBLE);
        else
            womanHolder.coachingIv.setVisibility(View.GONE);
        // The checks run in priority order, so an upload error wins over everything else. For
        // example, a record with uploadError "timeout" and uploadStatus "1" shows the red cross,
        // not the uploaded icon. An error string of only spaces trims to empty and counts as no
        // error.
        if (!this.womenList.get(position).getUploadError().trim().isEmpty())
            womanHolder.statusMarkerIv.setImageResource(R.drawable.ic_close_red_24dp);  //upload error exists
        else if (this.womenList.get(position).getUploadStatus().equalsIgnoreCase("1"))
            womanHolder.statusMarkerIv.setImageResource(R.drawable.ic_done_all_unicef_blue_24dp);   //uploaded
        else if (this.womenList.get(position).getSurveyID().trim().isEmpty())
            womanHolder.statusMarkerIv.setImageResource(R.drawable.ic_done_gray_24dp);  //yet to upload
        else
            womanHolder.statusMarkerIv.setImageResource(R.drawable.ic_done_all_gray_24dp);  //data stored in backend, but not uploaded
        // Tags the row view with the woman's ID so code holding only the view can tell which
        // record it shows.
        womanHolder.itemView.setTag(id);

        // Both conditions must hold for the button to appear. Otherwise it is set to GONE, which
        // also hides a button left visible on a recycled row.
        if (mContext instanceof ReviewWomanClickListener
                && this.womenList.get(position).getAddedToCoachingStatus().equalsIgnoreCase("1")) {
                reviewBtnClickListener = (ReviewWomanClickListener) mContext;
                // A non-empty trimmed review date means she has been reviewed: green "reviewed"
                // label; otherwise the accent-coloured "review" label.
                if (!lastReviewedValue.trim().isEmpty()) {
                    womanHolder.reviewWomanBtn.setText(CommonMethods.getLanguageText(mContext, R.string.reviewed_label));
                    womanHolder.reviewWomanBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.unicef_green));
                } else {
                    womanHolder.reviewWomanBtn.setText(CommonMethods.getLanguageText(mContext, R.string.review_label));
                    womanHolder.reviewWomanBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                }


                womanHolder.reviewWomanBtn.setVisibility(View.VISIBLE);
                CommonMethods.setRippleEffect(womanHolder.reviewWomanBtn);
                womanHolder.reviewWomanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the ID and this holder to the host, so the host can update this
                        // row's views directly after the review.
                        reviewBtnClickListener.onWomanReviewed(id, womanHolder);
                    }
                });
            } else
                womanHolder.reviewWomanBtn.setVisibility(View.GONE);


        // A plain row tap opens the form with the same fields as the edit action but with editable
        // false.
        womanHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, WomenInformationForm.class);
                i.putExtra("_id", id);
                i.putExtra("womanName", womanName);
                i.putExtra("fatherHusbandName", fatherHusbandName);
                i.putExtra("dob", dob);
                i.putExtra("community", community);
                i.putExtra("editable", false);
                mContext.startActivity(i);
            }
        });
        womanHolder.optionsMenuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every tap, and both item titles are replaced with
                // localized text before it is shown.
                PopupMenu popupMenu = new PopupMenu(mContext, womanHolder.optionsMenuTv);
                popupMenu.inflate(R.menu.options_menu_for_single_woman);
                popupMenu.getMenu().findItem(R.id.action_single_woman_edit).setTitle(CommonMethods.getLanguageText(mContext, R.string.edit_label));
                popupMenu.getMenu().findItem(R.id.action_single_woman_add_to_coaching).setTitle(CommonMethods.getLanguageText(mContext, R.string.add_to_coaching_label));
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_single_woman_add_to_coaching:
                                // position is the value captured when this row was bound, and
                                // addWomanToCoaching uses it to index womenList.
                                addWomanToCoaching(id, womanHolder, position);
                                return true;

                            case R.id.action_single_woman_edit:
                                editWomanDetails(id, womanName, fatherHusbandName, dob, community);
                                return true;

                            default:
                                return false;
                        }
                    }
                });

                popupMenu.show();
            }
        });
    }

    /**
     * Asks CommonMethods to record coaching for this ID; a status above zero is treated as
     * success. Only then are the list entry and the row's coaching icon updated in place, without
     * notifying the adapter, and uploads are started so the change reaches the server.
     */
    private void addWomanToCoaching(String id, WomenSurveyedAdapter.WomanHolder womanHolder, int position) {
        int status = CommonMethods.addWomanToCoaching(mContext, id);
        if (status > 0) {
            womenList.get(position).setAddedToCoachingStatus("1");  //updating local ArrayList
            //and updating UI
            womanHolder.coachingIv.setVisibility(View.VISIBLE);
            CommonMethods.startUploadServices(mContext); //uploading data to server
        }
    }

    /**
     * Opens the same form as a row tap, prefilled with the bound values, but with editable true so
     * the fields can be changed.
     */
    private void editWomanDetails(String id, String womanName, String fatherHusbandName, String dob, String community) {

        Intent i = new Intent(mContext, WomenInformationForm.class);
        i.putExtra("_id", id);
        i.putExtra("womanName", womanName);
        i.putExtra("fatherHusbandName", fatherHusbandName);
        i.putExtra("dob", dob);
        i.putExtra("community", community);
        i.putExtra("editable", true);
        mContext.startActivity(i);
    }

    @Override
    public int getItemCount() {
        return womenList.size();
    }

    /**
     * Used for filtering. It swaps the backing list and calls notifyDataSetChanged, so every
     * visible row is rebound and the item count is read from the new list.
     */
    public void updateList(List<WomenInformation> filteredList) {
        this.womenList = filteredList;
        notifyDataSetChanged();
    }

}
