// Stand-in for the B4A runtime's B4XViewWrapper: cross-platform view and bitmap wrappers.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class B4XViewWrapper extends ViewWrapper<View> {
    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public double getWidth() {
            return getObject().getWidth();
        }

        public double getHeight() {
            return getObject().getHeight();
        }

        public B4XBitmapWrapper Rotate(int degrees) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap b = getObject();
            return (B4XBitmapWrapper) ConvertToWrapper(new B4XBitmapWrapper(),
                    Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true));
        }
    }

    /** An image view shows the bitmap; other views take it as their background. */
    public void SetBitmap(Bitmap b) {
        if (getObject() instanceof ImageView) ((ImageView) getObject()).setImageBitmap(b);
        else getObject().setBackground(b == null ? null : new BitmapDrawable(getObject().getResources(), b));
    }

    public void LoadLayout(String name, BA ba) throws Exception {
        // Reads the JSON asset through LayoutLoader, where B4A loads the designer's .bal layout
        // file.
        LayoutLoader.load((ViewGroup) getObject(), name, ba);
    }

    public void AddView(View v, int left, int top, int width, int height) {
        ((ViewGroup) getObject()).addView(v, new BALayout.LayoutParams(left, top, width, height));
    }
}
