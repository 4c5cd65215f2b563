/*
 * Single-method callback passing a woman ID string with a WomenSurveyedAdapter.WomanHolder.
 */
package oosc.bihar.com.bihargovt.interfaces;

import oosc.bihar.com.bihargovt.classes.WomenSurveyedAdapter;

public interface ReviewWomanClickListener {

    void onWomanReviewed(String womanId, WomenSurveyedAdapter.WomanHolder holder);
}
