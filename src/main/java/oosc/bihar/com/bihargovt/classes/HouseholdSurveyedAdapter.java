/*
 * Turns the rows of a database Cursor of surveyed households into list items, each showing the
 * household code, the head's name, a child count and an upload status icon. On each bind the
 * shared cursor is moved to the item's position and the row is read. The row's "_id" is kept in
 * two places: in the options-menu listener, and as the item view's tag. Tapping the row uses the
 * tag to open HHWInformation, and the options popup's edit entry opens
 * OverallHouseInformationActivity in update mode. The cursor must stay open while the adapter is
 * in use, since both binding and getItemCount read it.
 */
package oosc.bihar.com.bihargovt.classes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import oosc.bihar.com.bihargovt.HHWInformation;
import oosc.bihar.com.bihargovt.OverallHouseInformationActivity;
import oosc.bihar.com.bihargovt.R;

public class HouseholdSurveyedAdapter extends RecyclerView.Adapter<HouseholdSurveyedAdapter.HouseholdSurveyedHolder> {
    private Context mContext;
    /**
     * Source rows, one list item per cursor row; every bind moves this cursor, so its current
     * position is only meaningful inside onBindViewHolder.
     */
    private Cursor mCursor;

    public HouseholdSurveyedAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
    }

    @NonNull
    @Override
    public HouseholdSurveyedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.household_surveyed_single_item_layout, parent, false);
        return new HouseholdSurveyedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HouseholdSurveyedHolder householdSurveyedHolder, int position) {
        // If the cursor cannot reach the position, nothing is set and a recycled holder keeps
        // whatever it showed before.
        if (mCursor.moveToPosition(position)) {
            // The labels are set on every bind rather than once in the holder, so each item takes
            // its text from CommonMethods.getLanguageText at bind time.
            householdSurveyedHolder.householdCodeLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.household_code_only_label));
            householdSurveyedHolder.nameOfHeadOfHouseholdLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.name_of_head_of_household_only_label));
            householdSurveyedHolder.numberOfChildrenLabelTv.setText(CommonMethods.getLanguageText(mContext, R.string.number_of_children_label));

            // The id is copied into a final String because the popup listener runs later, after
            // the shared cursor has moved to other rows.
            final String id = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("_id")));
            String householdCode = mCursor.getString(mCursor.getColumnIndex("householdCode"));
            String nameHeadOfHousehold = mCursor.getString(mCursor.getColumnIndex("nameHeadHousehold"));
            // The age-group counts are stored as text and parsed here. A blank or non-numeric
            // value throws NumberFormatException. Values of 2, 3 and 1 display as 6.
            int totalMembersByAgeGroup3_5years = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("totalMembersByAgeGroup3_5years")));
            int totalMembersByAgeGroup6_13years = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("totalMembersByAgeGroup6_13years")));
            int totalMembersByAgeGroup14_18years = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("totalMembersByAgeGroup14_18years")));

            householdSurveyedHolder.householdCodeTv.setText(householdCode);
            householdSurveyedHolder.nameOfHeadOfHouseholdTv.setText(nameHeadOfHousehold);
            householdSurveyedHolder.numberOfChildrenTv.setText(String.valueOf(totalMembersByAgeGroup3_5years + totalMembersByAgeGroup6_13years + totalMembersByAgeGroup14_18years));

            // status marker is set as per the upload status
            if (!mCursor.getString(mCursor.getColumnIndex("uploadError")).trim().isEmpty()) {
                // Checks run in order and the first match wins: any non-blank uploadError shows
                // the red cross even if uploadStatus is "1". Otherwise "1" shows the blue double
                // tick.
                householdSurveyedHolder.statusMarkerIv.setImageResource(R.drawable.ic_close_red_24dp);
            } else if (mCursor.getString(mCursor.getColumnIndex("uploadStatus")).equalsIgnoreCase("1")) {
                householdSurveyedHolder.statusMarkerIv.setImageResource(R.drawable.ic_done_all_unicef_blue_24dp);
            } else {
                // Not yet uploaded: a blank surveyID gives a single gray tick, any other value a
                // double gray tick.
                if (mCursor.getString(mCursor.getColumnIndex("surveyID")).trim().isEmpty()) {
                    householdSurveyedHolder.statusMarkerIv.setImageResource(R.drawable.ic_done_gray_24dp);
                } else {
                    householdSurveyedHolder.statusMarkerIv.setImageResource(R.drawable.ic_done_all_gray_24dp);
                }
            }

            // Read back by HouseholdSurveyedHolder.onClick to open the detail screen for this row.
            householdSurveyedHolder.itemView.setTag(id);

            // onClick of householdSurveyedHolder.optionsMenuTv
            householdSurveyedHolder.optionsMenuTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each click and anchored to the options view, so the
                    // edit title is localised afresh every time.
                    PopupMenu optionPopupMenu = new PopupMenu(mContext, householdSurveyedHolder.optionsMenuTv);
                    optionPopupMenu.inflate(R.menu.options_menu_for_single_household);
                    final MenuItem editMI = optionPopupMenu.getMenu().findItem(R.id.action_single_household_edit);
                    editMI.setTitle(CommonMethods.getLanguageText(mContext, R.string.edit_label));
                    optionPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int menuItemId = item.getItemId();
                            switch (menuItemId) {
                                case R.id.action_single_household_edit:
                                    editHouseholdDetails(id);
                                    // Returning true marks the click as handled. Any other menu
                                    // item returns false and is left to default handling.
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    optionPopupMenu.show();
                }
            });
        }
    }

    /**
     * Opens the household form with updateInfo set to true and the row id as householdInfoID, so
     * that screen edits an existing record.
     */
    private void editHouseholdDetails(String id) {
        Intent intent = new Intent(mContext, OverallHouseInformationActivity.class);
        intent.putExtra("updateInfo", true);
        intent.putExtra("householdInfoID", id);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The item count follows the cursor's row count, so a new or requeried cursor needs the
        // adapter to be notified.
        return mCursor.getCount();
    }

    /**
     * Holds the item's views, found once per inflated layout, and acts as the click listener for
     * the whole row.
     */
    public class HouseholdSurveyedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView householdCodeLabelTv, nameOfHeadOfHouseholdLabelTv, numberOfChildrenLabelTv,
                householdCodeTv, nameOfHeadOfHouseholdTv, numberOfChildrenTv, optionsMenuTv;
        ImageView statusMarkerIv;

        public HouseholdSurveyedHolder(@NonNull View itemView) {
            super(itemView);
            householdCodeLabelTv = itemView.findViewById(R.id.household_code_label_household_surveyed_tv);
            nameOfHeadOfHouseholdLabelTv = itemView.findViewById(R.id.name_of_head_of_household_label_household_surveyed_tv);
            numberOfChildrenLabelTv = itemView.findViewById(R.id.number_of_children_label_household_surveyed_tv);
            householdCodeTv = itemView.findViewById(R.id.household_code_household_surveyed_tv);
            nameOfHeadOfHouseholdTv = itemView.findViewById(R.id.name_of_head_of_household_household_surveyed_tv);
            numberOfChildrenTv = itemView.findViewById(R.id.number_of_children_household_surveyed_tv);
            optionsMenuTv = itemView.findViewById(R.id.options_menu_household_surveyed_tv);
            statusMarkerIv = itemView.findViewById(R.id.status_marker_household_surveyed_iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent startHHWInformationIntent = new Intent(mContext, HHWInformation.class);
            // String.valueOf turns an absent tag into the text "null", which would be passed as
            // the _id extra.
            startHHWInformationIntent.putExtra("_id", String.valueOf(itemView.getTag()));
            mContext.startActivity(startHHWInformationIntent);
        }
    }
}
