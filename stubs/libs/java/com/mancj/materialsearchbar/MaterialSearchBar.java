// Stand-in for the MaterialSearchBar library, which no registry serves: a FrameLayout holding a
// one-line EditText; the keyboard's search action or Enter confirms the typed text to the listener.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchBar extends FrameLayout {
    private final EditText searchEdit;
    private OnSearchActionListener listener;
    private CharSequence hint;
    private CharSequence placeHolder;

    public MaterialSearchBar(Context context) {
        this(context, null);
    }

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            // The place holder shows while the bar is idle, the hint while the user types.
            CharSequence shown = hasFocus ? hint : placeHolder;
            searchEdit.setHint(shown != null ? shown : hasFocus ? placeHolder : hint);
            if (listener != null) listener.onSearchStateChanged(hasFocus);
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) return false;
            // Enter arrives as a down and an up event; confirm once, on the down (or the IME action).
            if (!enter || event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                if (listener != null) listener.onSearchConfirmed(searchEdit.getText().toString());
            }
            return true;
        });
    }

    public void setCardViewElevation(int elevation) {
        setElevation(elevation);
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (searchEdit.hasFocus() || placeHolder == null) searchEdit.setHint(hint);
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
        if (!searchEdit.hasFocus()) searchEdit.setHint(placeHolder);
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }
}
