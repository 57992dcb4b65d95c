package com.prirara.tictactoe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: mvn test -Dtest=Start [-Dtaps=a,b,...] [-Dseconds=N]. Starts the
 * app, taps each view named (a module field's name, a tag, or a board cell's "x,y"; "back" presses
 * the Back key; separated by spaces), runs for the given seconds, prints the screen's texts and
 * saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Device.newProcess();
        Device d = new Device();
        d.realTime = true;
        d.launch(main.class, null);
        d.run(6000);
        // Taps are split on whitespace only, so a cell name such as 2,1 stays one tap. An unset or
        // blank property gives one empty string, which the next line skips.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) continue;
            System.out.println("tap: " + tap);
            if (tap.equals("back")) d.back();
            else d.tap(tap);
        }
        // Seconds default to 1, so -Dseconds=5 runs 5000 ms more. A value that is not an integer
        // throws before anything is printed.
        d.run(1000L * Integer.parseInt(System.getProperty("seconds", "1")));
        System.out.println("== screen (" + d.activity().getClass().getSimpleName() + ")\n" + d.texts() + d.report());
        d.screenshot(new File("target/screen.png"));
        System.out.println("screenshot: target/screen.png");
    }
}
