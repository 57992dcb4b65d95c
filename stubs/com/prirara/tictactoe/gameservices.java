// Stand-in for the game services sign-in class (a sign-in service, not rebuilt): it logs and is
// never signed in.
package com.prirara.tictactoe;

import anywheresoftware.b4a.BA;

public class gameservices {
    public String _initialize(BA ba) {
        return "";
    }

    public String _connect(boolean silent) {
        BA.LogInfo("game services: not signed in (stand-in)");
        return "";
    }
}
