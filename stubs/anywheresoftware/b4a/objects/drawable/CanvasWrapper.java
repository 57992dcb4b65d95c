// Stand-in for the B4A runtime's CanvasWrapper: draws on a bitmap shown as a view's background.
// Drawing in Colors.Transparent clears what it covers.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }
    }

    private View target;
    private Canvas canvas;

    public void Initialize(View view) {
        target = view;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getLayoutParams().width), Math.max(1, view.getLayoutParams().height),
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }

    private Paint paint(int color, boolean filled, float stroke) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(stroke);
        if (color == 0) p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return p;
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float stroke) {
        canvas.drawLine(x1, y1, x2, y2, paint(color, false, stroke));
        // Each draw invalidates the view here, so it shows at once; B4A's Canvas leaves the
        // Invalidate call to the caller.
        target.invalidate();
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float stroke) {
        canvas.drawCircle(x, y, radius, paint(color, filled, stroke));
        target.invalidate();
    }
}
