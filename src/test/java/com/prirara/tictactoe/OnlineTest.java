/*
 * Tests online play against a RoomDatabase started for each test, whose data map holds a room's
 * JSON by path; the tictactoe.dburl property carries its url. hostPuts writes room r1_1001 as the
 * host, and the app or a second onlinemultiplayer instance reads and writes the same map. The
 * tests cover joining and exchanging moves, and the host leaving or the player pressing back
 * (status 2). They also cover hosting, cancelling, the server being stopped (error -1), and
 * drawing a free six-digit room id.
 */
package com.prirara.tictactoe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import roomdb.RoomDatabase;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {
    private RoomDatabase db;

    @Before
    public void database() throws Exception {
        db = new RoomDatabase(0);
        // A new database for each test; stop closes it and clears the property again.
        System.setProperty("tictactoe.dburl", db.url());
    }

    @After
    public void stop() {
        db.stop();
        System.clearProperty("tictactoe.dburl");
    }

    private void hostPuts(String moveJson) {
        // Replaces room r1_1001 with the host's current timestamp p1 plus the given x1, y1, s1
        // fields.
        db.data.put("/r1_1001.json", "{\"room\":\"r1_1001\",\"p1\":" + System.currentTimeMillis() + "," + moveJson + "}");
    }

    private static Device quickPlay() throws Exception {
        Device d = Device.start();
        // realTime gives the network work wall-clock time as the looper runs.
        d.realTime = true;
        return d.tap("btnJogarRapido").run(2000);
    }

    private Device join() throws Exception {
        // s1 0 with x1,y1 at -1 is an open room with no host move yet. Joining makes this device
        // player 2 and writes s2 0.
        hostPuts("\"x1\":-1,\"y1\":-1,\"s1\":0");
        Device d = quickPlay();
        assertSame(tela.class, d.activity().getClass());
        assertEquals(2, tela.currentMove.Player);
        assertEquals(0, new JSONObject(db.data.get("/r1_1001.json")).getInt("s2"));
        return d;
    }

    /** Runs until the resumable sub returns, and gives its value. */
    private static Object result(Device d, Common.ResumableSubWrapper sub) throws Exception {
        // The one-element array lets the callback hand out the value. Polling stops after 100 runs
        // of 100 ms, and the result stays null if the sub never returned.
        Object[] box = {null};
        BA.waitForSub(sub.getObject(), new BA.ResumableSub() {
            public void resume(BA ba, Object[] r) {
                box[0] = r[0];
            }
        }, null);
        for (int i = 0; i < 100 && box[0] == null; i++) d.run(100);
        return box[0];
    }

    private static onlinemultiplayer secondInstance() throws Exception {
        onlinemultiplayer o = new onlinemultiplayer();
        // A second instance on main's processBA, created with the argument 1.
        o._initialize(main.processBA, 1);
        return o;
    }

    @Test
    public void joiningAnOpenRoomPlaysTheHostsMove() throws Exception {
        Device d = join();
        assertFalse(tela._isplayeronesturn);
        // The host's move 1,1 with s1 1 appears as 2 on the board. This device's tap then writes 1
        // there and sends x2 0 with s2 1.
        hostPuts("\"x1\":1,\"y1\":1,\"s1\":1");
        d.run(3000);
        assertEquals(2, tela.gameEngine._board[1][1]);
        assertTrue(tela._isplayeronesturn);
        d.tap("0,0");
        JSONObject sent = new JSONObject(db.data.get("/r1_1001.json"));
        assertEquals(1, sent.getInt("s2"));
        assertEquals(0, sent.getInt("x2"));
        assertEquals(1, tela.gameEngine._board[0][0]);
    }

    @Test
    public void joiningKeepsTheHostsFieldsSoTheRoomIsNotTakenOver() throws Exception {
        Device d = join();
        // With room 1001 joined, the second instance is offered {1002, 1} instead of 1001.
        assertArrayEquals(new int[]{1002, 1}, (int[]) result(d, secondInstance()._findroom()));
    }

    @Test
    public void opponentLeavingEndsTheMatch() throws Exception {
        Device d = join();
        // s1 2 from the host ends the match: main is back in front and the toast is shown.
        hostPuts("\"x1\":-1,\"y1\":-1,\"s1\":2");
        d.run(3000);
        assertSame(main.class, d.activity().getClass());
        assertEquals(starter._localizator._localize("Jogador saiu da sala. Encerrando partida..."), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWhileWaitingForTheHostLeavesTheRoom() throws Exception {
        Device d = join();
        d.back();
        // Back while waiting writes s2 2 and returns to main.
        assertEquals(2, new JSONObject(db.data.get("/r1_1001.json")).getInt("s2"));
        assertSame(main.class, d.activity().getClass());
        d.run(10000);
    }

    @Test
    public void hostingPostsARoomThatASecondInstanceFindsOpen() throws Exception {
        Device d = quickPlay();
        assertSame(main.class, d.activity().getClass());
        assertTrue(main.mostCurrent._panelonline.getVisible());
        assertTrue(main.mostCurrent._lblinfoonline.getText(), main.mostCurrent._lblinfoonline.getText().startsWith("@1001\n"));
        assertEquals(0, new JSONObject(db.data.get("/r1_1001.json")).getInt("s1"));
        // The host's label starts with "@1001" and a newline, the room is written with s1 0, and
        // the second instance finds {1001, 2}.
        assertArrayEquals(new int[]{1001, 2}, (int[]) result(d, secondInstance()._findroom()));
    }

    @Test
    public void cancellingWhileHostingSendsStatus2() throws Exception {
        Device d = quickPlay();
        d.tap("btnCancelar").run(2000);
        // Cancelling writes s1 2, hides the online panel, shows the list again and leaves only
        // main.
        assertEquals(2, new JSONObject(db.data.get("/r1_1001.json")).getInt("s1"));
        assertFalse(main.mostCurrent._panelonline.getVisible());
        assertTrue(main.mostCurrent._scrollviewitens.getVisible());
        assertEquals(1, d.stack.size());
    }

    @Test
    public void databaseDownShowsTheErrorToast() throws Exception {
        db.stop();
        Device d = quickPlay();
        // The toast is the localized error prefixed with "[-1] ", and _newroom returns -1 as well.
        assertEquals("[-1] " + starter._localizator._localize("Erro ao se conectar ao servidor online! Tente mais tarde..."),
                ShadowToast.getTextOfLatestToast());
        assertFalse(main.mostCurrent._panelonline.getVisible());
        assertEquals(-1, result(d, secondInstance()._newroom()));
    }

    @Test
    public void newRoomGivesAFreeSixDigitId() throws Exception {
        Device d = Device.start();
        d.realTime = true;
        int id = (Integer) result(d, secondInstance()._newroom());
        // The id has six digits, 100000 to 999999, and no room document exists under it.
        assertTrue(id >= 100000 && id <= 999999);
        assertFalse(db.data.containsKey("/r1_" + id + ".json"));
    }
}
