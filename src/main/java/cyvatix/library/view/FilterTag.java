/*
 * A Material chip whose close icon serves as a reset button. The constructor and setActivated show
 * the icon exactly while the chip is activated.
 */
package cyvatix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.chip.Chip;

/** A filter's value tag; while activated it shows a reset button. */
public class FilterTag extends Chip {

    public FilterTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Matches the icon to the activated state the chip starts with.
        setCloseIconVisible(isActivated());
    }

    public void setOnResetButtonClickListener(View.OnClickListener listener) {
        // The reset button is the chip's close icon, so its clicks go there.
        setOnCloseIconClickListener(listener);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        setCloseIconVisible(activated);
    }
}
