/*
 * Single-method callback that hands an implementer a tola ID string.
 */
package oosc.bihar.com.bihargovt.interfaces;

public interface TolaListItemClickListener {

    void onTolaItemClick(String tolaId);
}
