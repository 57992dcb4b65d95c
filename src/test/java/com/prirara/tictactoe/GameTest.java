/*
 * Tests the game engine class without any screen. Each test builds a game with its own BA and
 * places marks with _trysetcell. It checks that _choosemove takes a win or blocks a loss on 3x3
 * and on 6x6 with runs of 4. It also checks that _checkgameover finds each winner and a draw that
 * can no longer be avoided, that _linesthrough returns exactly the winning lines holding a point,
 * and that a simulation's percentages add up to 100.
 */
package com.prirara.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /** The engine as tela sets it up: board side, run length, search depth, random-move percent. */
    private static game engine(int size, int win, int depth) throws Exception {
        game g = new game();
        // The last argument 0 turns random moves off, so the chosen move depends only on the
        // search.
        g._initialize(new BA(Device.app(), null, null, "com.prirara.tictactoe", "com.prirara.tictactoe.tela"), size, win, depth, 0);
        return g;
    }

    private static void put(game g, int player, int... xy) throws Exception {
        // xy holds x,y pairs, and each placement must succeed, so a taken cell fails the test.
        for (int i = 0; i < xy.length; i += 2) assertTrue(g._trysetcell(xy[i], xy[i + 1], (byte) player));
    }

    private static String move(game._minimaxop m) {
        return m.X + "," + m.Y;
    }

    @Test
    public void takesAWinAndBlocksALossOn3x3() throws Exception {
        game g = engine(3, 3, 3);
        // Player 2 holds 0,0 and 1,1, so 2,2 completes the diagonal. In the second case player 1
        // holds the same two cells, and 2,2 is the block.
        put(g, 2, 0, 0, 1, 1);
        put(g, 1, 0, 1, 0, 2);
        assertEquals("2,2", move(g._choosemove(g._makepoint(0, 2))));
        g._resetboard();
        put(g, 1, 0, 0, 1, 1);
        put(g, 2, 0, 1);
        assertEquals("2,2", move(g._choosemove(g._makepoint(1, 1))));
    }

    @Test
    public void takesAWinAndBlocksALossOnALargerBoardThroughTheFrontier() throws Exception {
        game g = engine(6, 4, 2);
        // Player 2 holds 2,1 2,2 2,3 with runs of 4 needed, so either end, 2,0 or 2,4, wins.
        put(g, 2, 2, 1, 2, 2, 2, 3);
        put(g, 1, 4, 0, 4, 5, 5, 5);
        String m = move(g._choosemove(g._makepoint(5, 5)));
        assertTrue(m, m.equals("2,0") || m.equals("2,4"));
        g._resetboard();
        // Player 1 holds 3,1 3,2 3,3 and player 2 already sits on 3,0, so only 3,4 stops four in a
        // row.
        put(g, 1, 3, 1, 3, 2, 3, 3);
        put(g, 2, 3, 0, 0, 5);
        assertEquals("3,4", move(g._choosemove(g._makepoint(3, 3))));
    }

    @Test
    public void checkGameOverSeesEachWinnerAndAnEarlyDraw() throws Exception {
        game g = engine(3, 3, 1);
        // Player 1 takes the diagonal 0,0 1,1 2,2; after the reset, player 2 takes 0,2 1,2 2,2.
        put(g, 1, 0, 0, 1, 1, 2, 2);
        assertTrue(g._checkgameover());
        assertEquals(1, g._winner);
        g._resetboard();
        assertFalse(g._checkgameover());
        put(g, 2, 0, 2, 1, 2, 2, 2);
        assertTrue(g._checkgameover());
        assertEquals(2, g._winner);
        g._resetboard();
        // x o x / x o o / o x _ : the last cell gives nobody a line
        put(g, 1, 0, 0, 0, 2, 1, 0, 2, 1);
        put(g, 2, 0, 1, 1, 1, 1, 2, 2, 0);
        assertTrue(g._checkgameover());
        assertEquals(0, g._winner);
        // The check places trial marks on the empty cell and must leave it at 0 afterwards.
        assertEquals("the tried marks are taken back", 0, g._board[2][2]);
    }

    /**
     * Turns each line into "xy xy " text; this works while coordinates are single digits.
     */
    private static ArrayList<String> lines(List l) {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < l.getSize(); i++) {
            StringBuilder sb = new StringBuilder();
            for (Object p : (java.util.List<?>) l.Get(i)) sb.append(((game._xy) p).X).append(((game._xy) p).Y).append(' ');
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    public void linesThroughAPointAreTheWinningLinesHoldingIt() throws Exception {
        game g = engine(5, 4, 1);
        ArrayList<String> all = lines(g._winninglines);
        // On 5x5 with runs of 4, each line runs across the whole board: 5 rows, 5 columns, and 3
        // diagonals each way (lengths 5, 4, 4), for 16 in all.
        assertEquals(5 + 5 + 3 + 3, all.size());
        for (int x = 0; x < 5; x++)
            for (int y = 0; y < 5; y++) {
                ArrayList<String> expected = new ArrayList<>();
                // Prefixing a space makes every point a " xy " token, so a match cannot run across
                // two neighbouring points.
                for (String line : all) if ((" " + line).contains(" " + x + y + " ")) expected.add(line);
                ArrayList<String> through = lines(g._linesthrough(g._makepoint(x, y)));
                assertEquals(x + "," + y, new java.util.TreeSet<>(expected), new java.util.TreeSet<>(through));
                // The sets ignore duplicates, so the counts are compared as well.
                assertEquals(expected.size(), through.size());
            }
    }

    @Test
    public void simulationFinishesWithPercentagesAddingUpTo100() throws Exception {
        String r = engine(3, 3, 1)._runsimulation();
        // The report must contain E=, P1= and P2= percentages; 0.15 allows for their rounding.
        Matcher m = Pattern.compile("E=([\\d.]+)% P1=([\\d.]+)% P2=([\\d.]+)%").matcher(r);
        assertTrue(r, m.find());
        double sum = Double.parseDouble(m.group(1)) + Double.parseDouble(m.group(2)) + Double.parseDouble(m.group(3));
        assertEquals(r, 100.0, sum, 0.15);
    }
}
