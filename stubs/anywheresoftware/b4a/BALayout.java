// Stand-in for the B4A runtime's BALayout: a ViewGroup placing children at absolute positions.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BALayout extends ViewGroup {
    /**
     * Stays 1 until setDeviceScale is called. B4A sets it from the display density.
     */
    static float scale = 1;

    public BALayout(Context context) {
        super(context);
    }

    public static void setDeviceScale(float s) {
        scale = s;
    }

    public static float getDeviceScale() {
        return scale;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left, top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }

    @Override
    protected void onMeasure(int w, int h) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            v.measure(spec(lp.width, w), spec(lp.height, h));
        }
        setMeasuredDimension(MeasureSpec.getSize(w), MeasureSpec.getSize(h));
    }

    private static int spec(int size, int parent) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parent), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int left = 0, top = 0;
            if (v.getLayoutParams() instanceof LayoutParams) {
                left = ((LayoutParams) v.getLayoutParams()).left;
                top = ((LayoutParams) v.getLayoutParams()).top;
            }
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
    }
}
