/*
 * Single-method callback that hands an implementer an int position.
 */
package oosc.bihar.com.bihargovt.interfaces;

public interface ChildInformationOverallClickListener {

    void onChildInformationItemClick(int position);
}
