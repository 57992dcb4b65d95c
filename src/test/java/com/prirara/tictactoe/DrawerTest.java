/*
 * Opens main's side drawer and tries its items. Sound off is stored under "sound", changes the
 * label and silences later taps, and sound on plays again. Share starts a send chooser, and the
 * store item opens the market page. Picking the other language stores it and leaves a single new
 * main on the stack. The ranking dialog lists all 11 games.
 */
package com.prirara.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {
    private static Device open() throws Exception {
        // A fresh process, then a tap on lblSideMenu to open the drawer.
        return Device.start().tap("lblSideMenu");
    }

    @Test
    public void soundItemTurnsSoundOffAndOn() throws Exception {
        Device d = open().tap("pdSom");
        assertEquals(false, starter._kvs._get("sound"));
        assertEquals(starter._localizator._localize("Ativar sons"), main.mostCurrent._lpdsom.getText());
        // main's media player play count; changing game with sound off must not raise it, and
        // turning sound back on raises it by one.
        int plays = main.mostCurrent._mediaplayer.plays;
        d.tap("btnTrocarJogo");
        assertEquals(plays, main.mostCurrent._mediaplayer.plays);
        d.tap("pdSom");
        assertEquals(true, starter._kvs._get("sound"));
        assertEquals(starter._localizator._localize("Desativar sons"), main.mostCurrent._lpdsom.getText());
        assertEquals(plays + 1, main.mostCurrent._mediaplayer.plays);
        // The analytics wrapper's most recent event name.
        assertEquals("main_", starter._analytics.lastEvent);
    }

    @Test
    public void shareStartsASendChooserWithTheShareText() throws Exception {
        // The chooser goes outside the app, so Device.serve puts it in external instead of
        // launching it.
        Intent chooser = open().tap("share").external.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("main_share", starter._analytics.lastEvent);
    }

    @Test
    public void storeItemOpensThePackagesMarketPage() throws Exception {
        Intent view = open().tap("feedback").external.get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.prirara.tictactoe", view.getDataString());
    }

    @Test
    public void pickingTheOtherLanguageStoresItAndRestartsMain() throws Exception {
        Device d = open().tap("linguagem");
        Activity before = d.activity();
        // Item 1 of the language list; afterwards both the stored language and the localizer's
        // language are the empty string.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        d.run(1500);
        assertEquals("", starter._kvs._get("language"));
        assertEquals("", starter._localizator._getlanguage());
        assertNotSame(before, d.activity());
        assertSame(main.class, d.activity().getClass());
        // The old main finished and serve destroyed it, leaving only the new one.
        assertEquals(1, d.stack.size());
        assertTrue(d.texts(), d.texts().contains("jogo da velha\n"));
    }

    @Test
    public void rankingDialogListsEveryGame() throws Exception {
        Device.start().tap("btnRank");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The 11 entries of geral._games, each name upper-cased as the message shows it.
        for (int i = 0; i < 11; i++) {
            String name = ((geral._tipojogo) geral._games.Get(i)).Nome.toUpperCase();
            assertTrue(name, message.contains(name));
        }
        assertEquals("Ranking", shadowOf(dialog).getTitle().toString());
    }
}
