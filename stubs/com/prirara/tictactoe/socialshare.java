// Stand-in for the social share class: an ACTION_SEND chooser with the text.
package com.prirara.tictactoe;

import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class socialshare {
    private BA ba;

    public String _initialize(BA ba, Object activity, Object callback) {
        this.ba = ba;
        return "";
    }

    public int _getsharemode() {
        return 0;
    }

    public String _sharetext(String text, int mode) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Common.StartActivity(ba, Intent.createChooser(send, null));
        return "";
    }
}
