// Stand-in for the B4A runtime's Msgbox: the dialogs that are open, closed when an activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    static final ArrayList<Dialog> open = new ArrayList<>();

    public static void track(Dialog d) {
        open.add(d);
    }

    public static void dismiss(boolean all) {
        isDismissing = true;
        for (Dialog d : new ArrayList<>(open)) d.dismiss();
        open.clear();
    }
}
