/*
 * Plays the board screen (tela) through Device taps on cells tagged "x,y". The tests cover a local
 * two-player win and an early draw with their score labels and stored statistics, and the turn
 * hint coming back after a pause. They also cover a solo game whose engine reply is held while the
 * board is stopped, and a campaign win that saves the level and returns to main.
 */
package com.prirara.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest {
    /**
     * Each tap already runs 1 s; the final 3 s let end-of-game handling finish.
     */
    private static Device play(Device d, String... cells) throws Exception {
        for (String c : cells) d.tap(c);
        return d.run(3000);
    }

    private static int count(int player) {
        int n = 0;
        // Counts cells on the engine's board that hold the player's number, where 0 is empty.
        for (int[] row : tela.gameEngine._board) for (int v : row) if (v == player) n++;
        return n;
    }

    @Test
    public void localGameWonByPlayerOneUpdatesScoresAndStats() throws Exception {
        Device d = Device.start();
        d.tap("btnJogarLocal");
        assertSame(tela.class, d.activity().getClass());
        assertEquals(1, ((main) d.stack.get(0).get())._mediaplayer.plays);
        // Player 1 takes 0,0 0,1 0,2 while player 2 answers 1,0 and 1,1, so player 1's third mark
        // completes the line.
        play(d, "0,0", "1,0", "0,1", "1,1", "0,2");
        assertEquals("1", tela.mostCurrent._lblplayer1.getText());
        assertEquals("0", tela.mostCurrent._lblplayer2.getText());
        // The statistics key is the string the app builds for this game; its count comes back as
        // the double 1.0.
        assertEquals(1.0, starter._kvs._getdefault("MP,M20,D0,J1,V1", 0));
        assertTrue(starter._kvs._get("J1,MP,UP") instanceof Long);
        // The board is cleared for the next round and the turn passes to player 2.
        assertEquals(0, count(1) + count(2));
        assertEquals(starter._localizator._localize("Sua vez, Player 2"), tela.mostCurrent._lblvez.getText());
    }

    private static void assertTurnHint() {
        String hint = tela.mostCurrent._lblinfogame.getText();
        // The hint must be one of the localized texts demorando1 to demorando5.
        assertTrue(hint, java.util.stream.IntStream.rangeClosed(1, 5)
                .anyMatch(i -> starter._localizator._localize("demorando" + i).equals(hint)));
    }

    @Test
    public void fullBoardWithoutALineCountsADraw() throws Exception {
        Device d = Device.start();
        d.tap("btnJogarLocal").run(5000);
        assertTurnHint();
        // Eight taps leave only 2,0 empty, and 2,0 would complete no line for either player (row 2
        // and the anti-diagonal hold player 2's marks, and so does column 0), so the draw is
        // counted before the board is full.
        play(d, "0,0", "0,1", "0,2", "1,1", "2,1", "1,0", "1,2", "2,2");
        assertEquals("1", tela.mostCurrent._lblempate.getText());
        assertEquals(1.0, starter._kvs._getdefault("MP,M20,D0,J1,V0", 0));
    }

    @Test
    public void boardPausedAndResumedShowsTheTurnHintAgain() throws Exception {
        Device d = Device.start();
        d.tap("btnJogarLocal").tap("0,0");
        d.front().pause().stop();
        // 7 s in the background, then 6 s after resuming, so the hint timer must have restarted.
        d.run(7000);
        d.front().restart().resume();
        d.run(6000);
        assertTurnHint();
    }

    @Test
    public void enginesAnswerWaitsForTheBoardToResume() throws Exception {
        Device d = Device.start();
        // The view tagged "2" starts a solo game at difficulty 2, as soloGameGetsTheEnginesAnswer
        // checks.
        d.tap("2").run(2500);
        // performClick alone does not run the looper, so the pause comes before the engine's
        // answer is processed.
        d.view("1,1").performClick();
        d.front().pause().stop();
        d.run(2000);
        // No engine mark appears while the board is stopped; one appears within 500 ms of
        // resuming.
        assertEquals(0, count(2));
        d.front().restart().resume();
        d.run(500);
        assertEquals(1, count(2));
    }

    @Test
    public void soloGameGetsTheEnginesAnswer() throws Exception {
        Device d = Device.start();
        d.tap("2").run(2500);
        assertEquals(tela._modo_solo, tela.currentMode);
        assertEquals(2, tela.difficulty);
        d.view("1,1").performClick();
        d.run(100);
        d.view("0,0").performClick();
        d.run(100);
        // A click while the engine is thinking shows this text and places nothing; count(1) stays
        // 1.
        assertEquals(starter._localizator._localize("Calma =]"), tela.mostCurrent._lblvez.getText());
        d.run(1500);
        assertEquals(1, count(1));
        assertEquals(1, count(2));
        assertEquals(starter._localizator._localize("Sua vez, Player 1"), tela.mostCurrent._lblvez.getText());
        // 1,1 is already taken, so this tap adds no mark.
        d.tap("1,1");
        assertEquals(2, count(1) + count(2));
    }

    @Test
    public void campaignWinAdvancesTheLevelAndClosesTheScreen() throws Exception {
        Device d = Device.start();
        d.tap("btnCampanha").run(2500);
        assertEquals(tela._modo_campanha, tela.currentMode);
        tela.gameEngine._trysetcell(0, 0, (byte) 1);
        tela.gameEngine._trysetcell(0, 1, (byte) 1);
        d.tap("0,2").run(5000);
        // The win stores 1.0 under both campaign keys, closes tela, and main's label then ends
        // with "2/99".
        assertEquals(1.0, starter._kvs._get("Campanha,UC"));
        assertEquals(1.0, starter._kvs._get("Campanha,I0"));
        assertSame(main.class, d.activity().getClass());
        assertNull(tela.mostCurrent);
        assertTrue(main.mostCurrent._lblcampprox.getText(), main.mostCurrent._lblcampprox.getText().endsWith("2/99"));
    }
}
