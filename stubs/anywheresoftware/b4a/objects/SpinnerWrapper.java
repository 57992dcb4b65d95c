// Stand-in for the B4A runtime's SpinnerWrapper: a Spinner with a text size.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Spinner;

public class SpinnerWrapper extends ViewWrapper<SpinnerWrapper.B4ASpinner> {
    public static class B4ASpinner extends Spinner {
        float textSize = 16;

        public B4ASpinner(Context c) {
            super(c);
        }
    }

    public float getTextSize() {
        return getObject().textSize;
    }

    public void setTextSize(float size) {
        // Only stored here; B4A applies it to the items.
        getObject().textSize = size;
    }
}
