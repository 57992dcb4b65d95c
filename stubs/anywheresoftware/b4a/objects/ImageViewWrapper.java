// Stand-in for the B4A runtime's ImageViewWrapper: an ImageView that fills its bounds.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    protected View newView(BA ba) {
        ImageView i = new ImageView(ba.context);
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        return i;
    }

    public void setBitmap(Bitmap b) {
        getObject().setImageBitmap(b);
    }
}
