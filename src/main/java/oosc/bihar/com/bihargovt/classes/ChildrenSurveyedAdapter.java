/*
 * Renders surveyed children as cards showing name, parents, household code, age with social group,
 * class and last monitoring date, with icons for gender, school, coaching and upload state, a
 * monitor button and an options menu. Most values are looked up through CommonMethods on each
 * bind: the household record, the monitoring record keyed by survey ID, and dropdown id/label
 * tables. Tapping a card opens CWInformation with the child ID kept in the row tag. The menu
 * either opens the household for editing or marks the child as added to coaching and starts
 * uploads. The monitor button is wired only when the context implements MonitorChildClickListener.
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

import oosc.bihar.com.bihargovt.CWInformation;
import oosc.bihar.com.bihargovt.OverallHouseInformationActivity;
import oosc.bihar.com.bihargovt.R;
import oosc.bihar.com.bihargovt.interfaces.MonitorChildClickListener;
import oosc.bihar.com.bihargovt.models.ChildInformation;

public class ChildrenSurveyedAdapter extends RecyclerView.Adapter<ChildrenSurveyedAdapter.ChildrenSurveyedHolder> {
    /**
     * ColorGenerator.MATERIAL picks a colour from the key's hash, so a given child name always
     * gets the same avatar colour.
     */
    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    private Context mContext;
    private List<ChildInformation> childInformationList;
    /**
     * Set during binding rather than in the constructor, and only when the context implements
     * MonitorChildClickListener; it stays null otherwise, and then no row shows the button.
     */
    private MonitorChildClickListener monitorBtnClickListener;

    /**
     * Unlike the overall adapter, this one does not require the context to implement any listener.
     */
    public ChildrenSurveyedAdapter(Context mContext, List<ChildInformation> childInformationList) {
        this.mContext = mContext;
        this.childInformationList = childInformationList;
    }

    @NonNull
    @Override
    public ChildrenSurveyedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.children_surveyed_single_item_layout, parent, false);
        return new ChildrenSurveyedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChildrenSurveyedHolder childrenSurveyedHolder, final int position) {
        final int color = colorGenerator.getColor(childInformationList.get(position).getNameOfChild());
        // Builds an 80 by 80 rounded-square avatar with corner radius 40 holding the name's first
        // character; the name must be non-empty, because substring(0, 1) throws on an empty
        // string.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(80)
                .height(80)
                .endConfig()
                .buildRoundRect(childInformationList.get(position).getNameOfChild().substring(0, 1), color, 40);

        // Labels are fetched through getLanguageText on every bind rather than once when the
        // holder is created.
        childrenSurveyedHolder.childNameLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.child_name_label));
        childrenSurveyedHolder.fatherNameLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.father_name_label));
        childrenSurveyedHolder.motherNameLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.mother_name_label));
        childrenSurveyedHolder.classLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.class_label));
        childrenSurveyedHolder.householdCodeLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.household_code_only_label));
        childrenSurveyedHolder.lastMonitoredDateLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.last_monitored_label));

        final String householdID = childInformationList.get(position).getHouseholdInfoID();
        final String id = childInformationList.get(position).getChildID();
        String childName = childInformationList.get(position).getNameOfChild();
        String age = childInformationList.get(position).getAge();
        String householdCode = childInformationList.get(position).getHouseholdCode();
        String sno = childInformationList.get(position).getSno();
        String fatherName = childInformationList.get(position).getFatherName();
        String motherName = childInformationList.get(position).getMotherName();
        // Gender code "1" shows the male icon, and any other value shows the female icon. Both
        // visibilities are set each time because holders are recycled.
        if (childInformationList.get(position).getGender().equalsIgnoreCase("1")) {
            childrenSurveyedHolder.maleIconIv.setVisibility(View.VISIBLE);
            childrenSurveyedHolder.femaleIconIv.setVisibility(View.GONE);
        } else {
            childrenSurveyedHolder.maleIconIv.setVisibility(View.GONE);
            childrenSurveyedHolder.femaleIconIv.setVisibility(View.VISIBLE);
        }

        // Getting social group of household
        String socialGroupValue = CommonMethods.getSocialGroupFromHouseholdCode(mContext, householdCode, childInformationList.get(position).getTolaID());
        // Stays empty when the household has no social group value or when the lookup below
        // throws.
        String socialGroupContent = "";
        if (socialGroupValue != null && !socialGroupValue.isEmpty()) {
            try {
                // Row 0 of the dropdown table holds the stored ids and row 1 the matching labels
                // at the same index. For example, a value found at index 2 of row 0 yields
                // socialGroupArray[1][2]. Any exception is swallowed and leaves the label empty.
                String[][] socialGroupArray = CommonMethods.getDropdownContentIdValue(mContext, "householdInformation", "social_group");
                int socialGroupIndex = CommonMethods.getIndexOfValueInArray(socialGroupValue, socialGroupArray[0]);
                socialGroupContent = socialGroupArray[1][socialGroupIndex];
            } catch (Exception e) {
            }
        }

        String whichClassChildCurrentlyEnrolled = childInformationList.get(position).getWhichClassChildCurrentlyEnrolled();

        childrenSurveyedHolder.childCharacterIv.setImageDrawable(drawable);
        childrenSurveyedHolder.childNameTv.setText(childName);
        childrenSurveyedHolder.householdCodeTv.setText(householdCode);
        childrenSurveyedHolder.fatherNameTv.setText(fatherName);
        childrenSurveyedHolder.motherNameTv.setText(motherName);
        // With age "9" this shows "9", a space, the localized years label, a comma and then the
        // social group label; when that label is empty the text ends in ", ".
        childrenSurveyedHolder.fourthRowTv.setText(age + " " + CommonMethods.getLanguageText(mContext, R.string.years_label) + ", " + socialGroupContent);
        childrenSurveyedHolder.classTv.setText(whichClassChildCurrentlyEnrolled);

        // The date comes from the monitoring record looked up by the child's survey ID; whether it
        // is blank later decides the monitor button's label and colour.
        String lastMonitoredDate = CommonMethods.getChildMonitoringData(mContext, childInformationList.get(position).getSurveyId()).getReviewDate();
        childrenSurveyedHolder.lastMonitoredDateTv.setText(lastMonitoredDate);

        if (childInformationList.get(position).getAddedToCoachingStatus().equalsIgnoreCase("1")) {
            childrenSurveyedHolder.coachingIv.setVisibility(View.VISIBLE);
        } else {
            childrenSurveyedHolder.coachingIv.setVisibility(View.GONE);
        }

        // The upload marker is chosen in order. A non-blank upload error gives the red cross.
        // Otherwise upload status "1" gives the blue double tick. Failing both, a blank survey ID
        // gives a single gray tick and a non-blank one the gray double tick. The household record
        // is fetched separately for each of the first two checks.
        if (!CommonMethods.getHouseholdInformation(mContext, childInformationList.get(position).getHouseholdCode(), childInformationList.get(position).getTolaID()).getUploadError().trim().isEmpty()) {
            childrenSurveyedHolder.statusMarkerIv.setImageResource(R.drawable.ic_close_red_24dp);
        } else {
            if (CommonMethods.getHouseholdInformation(mContext, childInformationList.get(position).getHouseholdCode(), childInformationList.get(position).getTolaID()).getUploadStatus().equalsIgnoreCase("1")) {
                childrenSurveyedHolder.statusMarkerIv.setImageResource(R.drawable.ic_done_all_unicef_blue_24dp);
            } else {
                if (childInformationList.get(position).getSurveyId().trim().isEmpty()) {
                    childrenSurveyedHolder.statusMarkerIv.setImageResource(R.drawable.ic_done_gray_24dp);
                } else {
                    childrenSurveyedHolder.statusMarkerIv.setImageResource(R.drawable.ic_done_all_gray_24dp);
                }
            }
        }

        // Same id/label table layout as the social group: the stored education status is found in
        // row 0, and its label is read from row 1 at that index.
        String[][] educationStatusContent = CommonMethods.getDropdownContentIdValue(mContext, "childInformation", "education_status");

        int eduStatusIndex = CommonMethods.getIndexOfValueInArray(childInformationList.get(position).getEducationStatus(), educationStatusContent[0]);
        String eduStatusContent = educationStatusContent[1][eduStatusIndex];
        // The school icon shows only for labels starting "1-", "2-", "3-" or "4-". For example, a
        // label starting "2-" shows it, while one starting "5-" or one with no numeric prefix
        // hides it.
        if ((eduStatusContent.startsWith("1-")) || (eduStatusContent.startsWith("2-")) || (eduStatusContent.startsWith("3-")) || (eduStatusContent.startsWith("4-"))) {
            childrenSurveyedHolder.schoolIv.setVisibility(View.VISIBLE);
        } else {
            childrenSurveyedHolder.schoolIv.setVisibility(View.GONE);
        }

        // The button appears only when the context implements MonitorChildClickListener and the
        // child's coaching status is "1"; in every other case it is hidden.
        if (mContext instanceof MonitorChildClickListener && childInformationList.get(position).getAddedToCoachingStatus().equalsIgnoreCase("1")) {
            monitorBtnClickListener = (MonitorChildClickListener) mContext;

            // A non-empty last monitored date marks the child as monitored and turns the button
            // green; any other child gets the button's own colour back.
            if (!lastMonitoredDate.trim().isEmpty()) {
                childrenSurveyedHolder.monitorChildBtn.setText(CommonMethods.getLanguageText(mContext, R.string.monitored_label));
                childrenSurveyedHolder.monitorChildBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.unicef_green));
            } else {
                childrenSurveyedHolder.monitorChildBtn.setText(CommonMethods.getLanguageText(mContext, R.string.monitor_label));
                childrenSurveyedHolder.monitorChildBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            }
            childrenSurveyedHolder.monitorChildBtn.setVisibility(View.VISIBLE);
            CommonMethods.setRippleEffect(childrenSurveyedHolder.monitorChildBtn);
            // A fresh listener is set on each bind and captures this row's child ID and holder, so
            // a recycled holder reports the child it currently shows.
            childrenSurveyedHolder.monitorChildBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    monitorBtnClickListener.onChildMonitored(id, childrenSurveyedHolder);
                }
            });
        } else {
            childrenSurveyedHolder.monitorChildBtn.setVisibility(View.GONE);
        }

        // The holder's own click handler reads this tag back as the child ID passed to
        // CWInformation.
        childrenSurveyedHolder.itemView.setTag(id);

        // The popup is created anew on each tap, and its two item titles are replaced with
        // localized text before it is shown.
        childrenSurveyedHolder.optionsMenuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(mContext, childrenSurveyedHolder.optionsMenuTv);
                popupMenu.inflate(R.menu.options_menu_for_single_child);

                popupMenu.getMenu().findItem(R.id.action_single_child_edit).setTitle(CommonMethods.getLanguageText(mContext, R.string.edit_label));
                popupMenu.getMenu().findItem(R.id.action_single_child_add_to_coaching).setTitle(CommonMethods.getLanguageText(mContext, R.string.add_to_coaching_label));

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_single_child_edit:
                                editChildDetails(householdID);
                                return true;
                            case R.id.action_single_child_add_to_coaching:
                                // Position is the value captured when this row was bound, and it
                                // indexes the adapter's current list at the moment the item is
                                // chosen.
                                addChildToCoaching(id, childrenSurveyedHolder, position);
                                return true;
                        }
                        // Returning false leaves any other menu item unhandled.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Opens the household form in update mode, passing updateInfo as true and the household info
     * ID as extras.
     */
    private void editChildDetails(String householdInfoId) {
        Intent intent = new Intent(mContext, OverallHouseInformationActivity.class);
        intent.putExtra("updateInfo", true);
        intent.putExtra("householdInfoID", householdInfoId);
        mContext.startActivity(intent);
    }

    /**
     * A positive result from CommonMethods.addChildToCoaching counts as stored. Only then is the
     * in-memory record flagged "1", the coaching icon shown and uploads started. The row is not
     * rebound, so the monitor button keeps its state until the next bind. On zero or a negative
     * result, nothing changes on screen.
     */
    private void addChildToCoaching(String childId, ChildrenSurveyedHolder childrenSurveyedHolder, int position) {
        int updateResult = CommonMethods.addChildToCoaching(mContext, childId);

        if (updateResult > 0) {
            childInformationList.get(position).setAddedToCoachingStatus("1");
            childrenSurveyedHolder.coachingIv.setVisibility(View.VISIBLE);

            // Starting upload services
            CommonMethods.startUploadServices(mContext);
        }
    }

    @Override
    public int getItemCount() {
        return childInformationList.size();
    }

    /**
     * Replaces the list reference and redraws every row; positions captured by menu listeners then
     * index the new list.
     */
    public void updateList(List<ChildInformation> childInformationList) {
        this.childInformationList = childInformationList;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one card and makes the whole card clickable, separately from the button
     * and menu listeners set during binding.
     */
    public class ChildrenSurveyedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView childCharacterIv, schoolIv, coachingIv, statusMarkerIv, maleIconIv, femaleIconIv;
        public Button monitorChildBtn;
        TextView snoTv, childNameTv, householdCodeTv, fatherNameTv, motherNameTv, classTv, lastMonitoredDateTv, fourthRowTv, ageTv, dateAddedToSchoolTv, optionsMenuTv;

        // The labels
        TextView childNameLabelTv, householdCodeLabelTv, fatherNameLabelTv, motherNameLabelTv, classLabelTv, lastMonitoredDateLabelTv;

        public ChildrenSurveyedHolder(@NonNull View itemView) {
            super(itemView);

            childNameLabelTv = itemView.findViewById(R.id.child_name_label_children_surveyed_tv);
            fatherNameLabelTv = itemView.findViewById(R.id.father_name_label_children_surveyed_tv);
            motherNameLabelTv = itemView.findViewById(R.id.mother_name_label_children_surveyed_tv);
            classLabelTv = itemView.findViewById(R.id.class_label_children_surveyed_tv);
            householdCodeLabelTv = itemView.findViewById(R.id.household_code_label_children_surveyed_tv);
            lastMonitoredDateLabelTv = itemView.findViewById(R.id.last_monitored_date_label_children_surveyed_tv);

            childCharacterIv = itemView.findViewById(R.id.child_character_children_surveyed_iv);
            schoolIv = itemView.findViewById(R.id.school_children_surveyed_iv);
            coachingIv = itemView.findViewById(R.id.coaching_children_surveyed_iv);
            childNameTv = itemView.findViewById(R.id.child_name_children_surveyed_tv);
            householdCodeTv = itemView.findViewById(R.id.household_code_children_surveyed_tv);
            fatherNameTv = itemView.findViewById(R.id.father_name_children_surveyed_tv);
            motherNameTv = itemView.findViewById(R.id.mother_name_children_surveyed_tv);
            fourthRowTv = itemView.findViewById(R.id.fourth_row_children_surveyed_tv);
            classTv = itemView.findViewById(R.id.class_children_surveyed_tv);
            lastMonitoredDateTv = itemView.findViewById(R.id.last_monitored_date_children_surveyed_tv);
            optionsMenuTv = itemView.findViewById(R.id.options_menu_children_surveyed_tv);
            maleIconIv = itemView.findViewById(R.id.male_icon_children_surveyed_iv);
            femaleIconIv = itemView.findViewById(R.id.female_icon_children_surveyed_iv);
            monitorChildBtn = itemView.findViewById(R.id.monitor_child_children_surveyed_btn);
            statusMarkerIv = itemView.findViewById(R.id.status_marker_children_surveyed_iv);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, CWInformation.class);
            // The tag set at bind time is the child ID string; String.valueOf turns a null tag
            // into "null" rather than throwing.
            intent.putExtra("_id", String.valueOf(itemView.getTag()));
            mContext.startActivity(intent);
        }
    }
}
