// Stand-in for the B4A runtime's ViewWrapper: a view placed at absolute positions in a BALayout,
// raising <event>_click on its module.
package anywheresoftware.b4a.objects;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Creates the native view; each kind of wrapper overrides it. */
    protected View newView(BA ba) {
        return new BALayout(ba.context);
    }

    @SuppressWarnings("unchecked")
    public void Initialize(BA ba, String eventName) {
        setObject((T) newView(ba));
        getObject().setTag("");
        setEvent(getObject(), ba, eventName);
    }

    static void setEvent(View v, final BA ba, String eventName) {
        if (eventName == null || eventName.isEmpty()) return;
        final String event = eventName.toLowerCase(BA.cul) + "_click";
        // Only the click event is wired here, while B4A views also raise other events such as
        // <event>_longclick.
        v.setOnClickListener(view -> ba.raiseEvent(view, event));
    }

    private ViewGroup.LayoutParams lp() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp == null) getObject().setLayoutParams(lp = new BALayout.LayoutParams(0, 0, 0, 0));
        return lp;
    }

    public int getLeft() {
        return lp() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp()).left : getObject().getLeft();
    }

    public int getTop() {
        return lp() instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp()).top : getObject().getTop();
    }

    public int getWidth() {
        return lp().width >= 0 ? lp().width : getObject().getWidth();
    }

    public int getHeight() {
        return lp().height >= 0 ? lp().height : getObject().getHeight();
    }

    public void setLeft(int v) {
        if (lp() instanceof BALayout.LayoutParams) ((BALayout.LayoutParams) lp()).left = v;
        getObject().requestLayout();
    }

    public void setTop(int v) {
        if (lp() instanceof BALayout.LayoutParams) ((BALayout.LayoutParams) lp()).top = v;
        getObject().requestLayout();
    }

    public void setWidth(int v) {
        lp().width = v;
        getObject().requestLayout();
    }

    public void setHeight(int v) {
        lp().height = v;
        getObject().requestLayout();
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean v) {
        getObject().setVisibility(v ? View.VISIBLE : View.GONE);
    }

    public boolean getEnabled() {
        return getObject().isEnabled();
    }

    public void setEnabled(boolean v) {
        getObject().setEnabled(v);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setElevation(float e) {
        getObject().setElevation(e);
    }

    public void SetBackgroundImageNew(Bitmap b) {
        getObject().setBackground(b == null ? null : new BitmapDrawable(getObject().getResources(), b));
    }

    /** Moves and resizes the view over ms milliseconds. */
    public void SetLayoutAnimated(int ms, final int left, final int top, final int width, final int height) {
        final int l0 = getLeft(), t0 = getTop(), w0 = getWidth(), h0 = getHeight();
        ValueAnimator a = ValueAnimator.ofFloat(0, 1).setDuration(Math.max(0, ms));
        a.addUpdateListener(an -> {
            float f = (Float) an.getAnimatedValue();
            setLeft((int) (l0 + (left - l0) * f));
            setTop((int) (t0 + (top - t0) * f));
            setWidth((int) (w0 + (width - w0) * f));
            setHeight((int) (h0 + (height - h0) * f));
        });
        a.start();
    }

    /** Fades the view in or out over ms milliseconds. */
    public void SetVisibleAnimated(int ms, final boolean visible) {
        final View v = getObject();
        v.animate().cancel();
        if (visible) {
            v.setAlpha(0);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(1).setDuration(ms);
        } else {
            v.animate().alpha(0).setDuration(ms).withEndAction(() -> {
                v.setVisibility(View.GONE);
                v.setAlpha(1);
            });
        }
    }
}
