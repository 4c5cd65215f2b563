/*
 * Single-method callback passing a child ID string together with a
 * ChildrenSurveyedAdapter.ChildrenSurveyedHolder.
 */
package oosc.bihar.com.bihargovt.interfaces;

import oosc.bihar.com.bihargovt.classes.ChildrenSurveyedAdapter;

public interface MonitorChildClickListener {

    void onChildMonitored(String cwId, ChildrenSurveyedAdapter.ChildrenSurveyedHolder holder);
}
