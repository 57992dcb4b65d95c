// Stand-in for the XUI Views utilities code module: nothing of it is called but its globals.
package com.prirara.tictactoe;

public class xuiviewsutils {
    public static String _process_globals() {
        return "";
    }
}
