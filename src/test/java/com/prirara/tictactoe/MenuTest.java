/*
 * Checks main's menu after a start and a few taps. It checks 11 games and 99 campaigns, the first
 * game's name, the version line, the splash hidden and the banner set up. btnTrocarJogo cycles
 * through the games, with quick play shown only for the first. Back first closes the side menu and
 * then leaves main. A sound-off setting stored before a relaunch shows on the label.
 */
package com.prirara.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    private static String name(int i) {
        return ((geral._tipojogo) geral._games.Get(i)).Nome;
    }

    @Test
    public void startShowsTheMenu() throws Exception {
        Device d = Device.start();
        String texts = d.texts();
        assertEquals(11, geral._games.getSize());
        assertEquals(99, geral._campaigns.getSize());
        assertTrue(texts, texts.contains(name(0) + "\n"));
        assertTrue(texts, texts.contains(starter._localizator._localize("vamos lá!")));
        // The screen shows "1.0" as a line of its own.
        assertTrue(texts, texts.contains("1.0\n"));
        assertFalse(main.mostCurrent._psplash.getVisible());
        assertTrue(main.mostCurrent._banner.IsInitialized());
    }

    @Test
    public void changeGameShowsTheNextGamesAndQuickPlayOnlyForTheFirst() throws Exception {
        Device d = Device.start();
        // Two taps move from game 0 to game 2; nine more make eleven, which wraps back to game 0.
        d.tap("btnTrocarJogo").tap("btnTrocarJogo");
        assertEquals(name(2), main.mostCurrent._lbljogo.getText());
        assertFalse(main.mostCurrent._btnjogarrapido.getVisible());
        for (int i = 3; i <= 11; i++) d.tap("btnTrocarJogo");
        assertEquals(name(0), main.mostCurrent._lbljogo.getText());
        assertTrue(main.mostCurrent._btnjogarrapido.getVisible());
    }

    @Test
    public void sideMenuOpensAndBackClosesItThenLeaves() throws Exception {
        Device d = Device.start();
        d.tap("lblSideMenu");
        assertTrue(main.mostCurrent._drawer._getleftopen());
        d.back();
        assertFalse(main.mostCurrent._drawer._getleftopen());
        assertFalse(d.activity().isFinishing());
        d.back();
        // The second back finishes main, and serve destroys it, leaving the stack empty.
        assertTrue(d.stack.isEmpty());
    }

    @Test
    public void storedSoundOffShowsOnTheLabelAfterARestart() throws Exception {
        Device d = Device.start();
        assertEquals(starter._localizator._localize("Desativar sons"), main.mostCurrent._lpdsom.getText());
        // Written straight into the store; back and a new launch in the same process then read it
        // back.
        starter._kvs._put("sound", false);
        d.back();
        d.launch(main.class, null);
        d.run(1000);
        assertEquals(starter._localizator._localize("Ativar sons"), main.mostCurrent._lpdsom.getText());
        assertFalse(main.mostCurrent._psplash.getVisible());
    }
}
