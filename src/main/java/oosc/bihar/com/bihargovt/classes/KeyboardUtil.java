package oosc.bihar.com.bihargovt.classes;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a form usable while the soft keyboard is shown: when the keyboard covers the bottom of the
 * window (which a window that does not resize, such as a fullscreen one, leaves as it is), the
 * given content view is padded by the keyboard's height so its last fields can still be scrolled
 * into view; the padding is removed when the keyboard hides.
 */
public class KeyboardUtil {

    public KeyboardUtil(Activity activity, final View contentView) {
        final View decorView = activity.getWindow().getDecorView();
        final int bottomPadding = contentView.getPaddingBottom();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decorView.getWindowVisibleDisplayFrame(visible);
                int covered = decorView.getRootView().getHeight() - visible.bottom;
                // Less than a fifth of the screen is a navigation bar, not a keyboard.
                int padding = covered > decorView.getRootView().getHeight() / 5 ? covered : 0;
                if (contentView.getPaddingBottom() != bottomPadding + padding) {
                    contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                            contentView.getPaddingRight(), bottomPadding + padding);
                }
            }
        });
    }
}
