/*
 * Plays tic-tac-toe on an n-by-n board where a run of a configurable length wins, with player two
 * moved by a depth-limited minimax search with alpha-beta pruning. _initialize must run first: it
 * sizes the board, clears it and precomputes every row, column and diagonal long enough to hold a
 * win, which _evaluateboard scans to score a position. _choosemove either picks a random candidate
 * cell or starts the timed search. The search places and clears trial moves directly on the shared
 * _board array and scores only the lines through each new move. _checkgameover records a winner or
 * an early draw, and _runsimulation plays random player one moves against the search and tallies
 * the outcomes.
 */
package com.prirara.tictactoe;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class game extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it; it is filled from this class's methods on the first
     * initialization and reused afterwards.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.prirara.tictactoe.game");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is invoked by reflection; otherwise it is raised as an
        // event, so field defaults are reset on every initialization.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.prirara.tictactoe.game.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
		/**
		 * Stores the sender and reports every sub name as not found.
		 */
		@Override public Object callSub(String sub, Object sender, Object[] args) throws Exception {
			BA.senderHolder.set(sender);
			return BA.SubDelegator.SubNotFound;
		}
public Common __c = null;
public int _emptycell = 0;
public int _playerone = 0;
public int _playertwo = 0;
public int _boardsize = 0;
public int _winlength = 0;
public int[][] _board = null;
public int _winner = 0;
/**
 * A search stops when its ply depth reaches this value plus one.
 */
public int _maxdepth = 0;
public int _randommovepercent = 0;
public boolean _gameover = false;
/**
 * Tick count when the current search started, read by _minimax to enforce its time budget.
 */
public long _searchstarttime = 0L;
/**
 * Every line that can hold a win, each a List of _xy cells, built by _buildwinninglines.
 */
public List _winninglines = null;
public dateutils _dateutils = null;
public com.prirara.tictactoe.main _main = null;
public com.prirara.tictactoe.alarmservice _alarmservice = null;
public com.prirara.tictactoe.geral _geral = null;
public com.prirara.tictactoe.starter _starter = null;
public com.prirara.tictactoe.tela _tela = null;
public com.prirara.tictactoe.httputils2service _httputils2service = null;
public com.prirara.tictactoe.xuiviewsutils _xuiviewsutils = null;

public String  _class_globals() throws Exception{
_emptycell = 0;
_playerone = 1;
_playertwo = 2;
_boardsize = 0;
_winlength = 0;
// The board has zero rows until _initialize sets the real size.
_board = new int[_boardsize][];
{
int rowCount = _board.length;
int columnCount = _boardsize;
for (int row = 0; row < rowCount; row++) {
_board[row] = new int[columnCount];
}
}
_winner = 0;
_maxdepth = 0;
_randommovepercent = 0;
_gameover = false;
_searchstarttime = 0L;
_winninglines = new List();
return "";
}

/**
 * Needs _boardsize and _winlength set first. With boardsize 4 and winlength 3 it builds 4 rows, 4
 * columns and 3 diagonals in each direction (d=0 gives one, d=1 two of length 3), 14 lines in all.
 */
public String  _buildwinninglines() throws Exception{
List _line = null;
int _i = 0;
int _j = 0;
int _d = 0;
int _k = 0;
_line = new List();
_line.Initialize();
_winninglines.Initialize();
// rows
for (_i = 0; _i <= _boardsize-1; _i++) {
// Reinitializing before each line gives a fresh backing list, so lines already added to
// _winninglines are not changed by the next one.
_line.Initialize();
for (_j = 0; _j <= _boardsize-1; _j++) {
_line.Add((Object)(_makepoint(_i,_j)));
}
_winninglines.Add((Object)(_line.getObject()));
}
// columns
for (_j = 0; _j <= _boardsize-1; _j++) {
_line.Initialize();
for (_i = 0; _i <= _boardsize-1; _i++) {
_line.Add((Object)(_makepoint(_i,_j)));
}
_winninglines.Add((Object)(_line.getObject()));
}
// diagonals from top left to bottom right, long enough to hold a win
for (_d = 0; _d <= _boardsize-_winlength; _d++) {
_line.Initialize();
// Cells (d+k, k) lie on the diagonal starting d rows below the top left corner; the block under
// d>0 mirrors it above, and d=0 is not repeated.
for (_k = 0; _k <= _boardsize-1-_d; _k++) {
_line.Add((Object)(_makepoint(_d+_k,_k)));
}
_winninglines.Add((Object)(_line.getObject()));
if (_d>0) {
_line.Initialize();
for (_k = 0; _k <= _boardsize-1-_d; _k++) {
_line.Add((Object)(_makepoint(_k,_d+_k)));
}
_winninglines.Add((Object)(_line.getObject()));
}
}
// diagonals from top right to bottom left, long enough to hold a win
for (_d = 0; _d <= _boardsize-_winlength; _d++) {
_line.Initialize();
for (_k = 0; _k <= _boardsize-1-_d; _k++) {
// Every cell here has X+Y = boardsize-1+d; the mirrored set below has X+Y = boardsize-1-d.
_line.Add((Object)(_makepoint(_d+_k,_boardsize-1-_k)));
}
_winninglines.Add((Object)(_line.getObject()));
if (_d>0) {
_line.Initialize();
for (_k = 0; _k <= _boardsize-1-_d; _k++) {
_line.Add((Object)(_makepoint(_k,_boardsize-1-_k-_d)));
}
_winninglines.Add((Object)(_line.getObject()));
}
}
return "";
}

/**
 * Builds the same lines as _buildwinninglines but keeps only those containing p. With boardsize 5,
 * winlength 4 and p=(3,1): X-Y=2 is outside d=0..1, so no falling diagonal; X+Y=4 equals 4+0, so
 * the rising diagonal with d=0 is added.
 */
public List  _linesthrough(_xy _p) throws Exception{
List _result = null;
List _line = null;
int _k = 0;
int _d = 0;
_result = new List();
_line = new List();
_result.Initialize();
_line.Initialize();
// row of the point
_line.Initialize();
for (_k = 0; _k <= _boardsize-1; _k++) {
_line.Add((Object)(_makepoint(_p.X,_k)));
}
_result.Add((Object)(_line.getObject()));
// column of the point
_line.Initialize();
for (_k = 0; _k <= _boardsize-1; _k++) {
_line.Add((Object)(_makepoint(_k,_p.Y)));
}
_result.Add((Object)(_line.getObject()));
// top left to bottom right diagonals through the point
for (_d = 0; _d <= _boardsize-_winlength; _d++) {
if (_p.X-_p.Y==_d) {
_line.Initialize();
for (_k = 0; _k <= _boardsize-1-_d; _k++) {
_line.Add((Object)(_makepoint(_d+_k,_k)));
}
_result.Add((Object)(_line.getObject()));
}
if (_d>0 && _p.Y-_p.X==_d) {
_line.Initialize();
for (_k = 0; _k <= _boardsize-1-_d; _k++) {
_line.Add((Object)(_makepoint(_k,_d+_k)));
}
_result.Add((Object)(_line.getObject()));
}
}
// top right to bottom left diagonals through the point
for (_d = 0; _d <= _boardsize-_winlength; _d++) {
if (_p.X+_p.Y==_boardsize-1+_d) {
_line.Initialize();
for (_k = 0; _k <= _boardsize-1-_d; _k++) {
_line.Add((Object)(_makepoint(_d+_k,_boardsize-1-_k)));
}
_result.Add((Object)(_line.getObject()));
}
if (_d>0 && _p.X+_p.Y==_boardsize-1-_d) {
_line.Initialize();
for (_k = 0; _k <= _boardsize-1-_d; _k++) {
_line.Add((Object)(_makepoint(_k,_boardsize-1-_k-_d)));
}
_result.Add((Object)(_line.getObject()));
}
}
return _result;
}

public _minimaxop  _makeminimaxresult(int _score,int _x,int _y,boolean _random) throws Exception{
_minimaxop _result = null;
_result = new _minimaxop();
_result.Initialize();
_result.Score /*int*/  = _score;
_result.X /*int*/  = _x;
_result.Y /*int*/  = _y;
_result.Random /*boolean*/  = _random;
return _result;
}

public _xy  _makepoint(int _x,int _y) throws Exception{
_xy _result = null;
_result = new _xy();
_result.Initialize();
_result.X /*int*/  = _x;
_result.Y /*int*/  = _y;
return _result;
}

/**
 * Returns false and leaves the cell unchanged when it is occupied and the player is not the empty
 * value; _minimax uses this to skip occupied cells.
 */
public boolean  _trysetcell(int _x,int _y,byte _player) throws Exception{
// an occupied cell can only be cleared
if (_board[_x][_y]==_emptycell || _player==_emptycell) { 
_board[_x][_y] = (int) (_player);
return __c.True;
 }else {
return __c.False;
 }
}

/**
 * Scores the lines as runs: player one runs lower the score and player two runs raise it, by ten
 * times the current run length per cell. For winlength 3, a line holding 1,1,2 gives -10, then
 * -20, then +10, so the score is -20.
 */
public _evaluate  _evaluatelines(List _lines) throws Exception{
_evaluate _result = null;
int _j = 0;
List _line = null;
int _bigrow_player = 0;
int _bigrow_opponent = 0;
int _i = 0;
_xy _p = null;
_result = new _evaluate();
_result.Initialize();
_result.W /*int*/  = _emptycell;
for (_i = 0; _i <= _lines.getSize()-1; _i++) {
_line = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_lines.Get(_i)));
_bigrow_player = 0;
_bigrow_opponent = 0;
for (_j = 0; _j <= _line.getSize()-1; _j++) {
_p = (_xy)(_line.Get(_j));
// Case 0 is player one, case 1 is player two, and any other value (an empty cell) ends both runs.
switch (BA.switchObjectToInt(_board[_p.X][_p.Y],_playerone,_playertwo)) {
case 0: {
// start of a run of player one
if (_bigrow_player==0 && _result.W /*int*/ ==_emptycell) { 
_result.I /*_xy*/  = _p;
 }
_bigrow_player = _bigrow_player+1;
_bigrow_opponent = 0;
if (_bigrow_player>=_winlength) { 
_result.W /*int*/  = _playerone;
_result.F /*_xy*/  = _p;
 }else {
_result.Score /*int*/  = _result.Score /*int*/ -_bigrow_player*10;
 }
 break; }
case 1: {
// start of a run of player two
if (_bigrow_opponent==0 && _result.W /*int*/ ==_emptycell) { 
_result.I /*_xy*/  = _p;
 }
_bigrow_opponent = _bigrow_opponent+1;
_bigrow_player = 0;
if (_bigrow_opponent>=_winlength) { 
_result.W /*int*/  = _playertwo;
_result.F /*_xy*/  = _p;
 }else {
_result.Score /*int*/  = _result.Score /*int*/ +_bigrow_opponent*10;
 }
 break; }
default: {
_bigrow_player = 0;
_bigrow_opponent = 0;
 break; }
}
}
// A win replaces the accumulated heuristic score with a fixed -10000 or +10000.
if (_result.W /*int*/ ==_playerone) { 
_result.Score /*int*/  = -10000;
 }
if (_result.W /*int*/ ==_playertwo) { 
_result.Score /*int*/  = 10000;
 }
// a winner was found, no need to look at the other lines
if (_result.W /*int*/ !=_emptycell) { 
break;
 }
}
return _result;
}

public _evaluate  _evaluateboard() throws Exception{
return _evaluatelines(_winninglines);
}

/**
 * The random branch runs only when the percentage is positive. With 20, Rnd(0,100) yields 0 to 19
 * in about 20% of calls, and the returned result has Random set true.
 */
public _minimaxop  _choosemove(_xy _lastplayeronemove) throws Exception{
_xy _emove = null;
List _moves = null;
if (__c.Rnd(0,100)<_randommovepercent && _randommovepercent>0) { 
_moves = new List();
_moves = _candidatemoves(_lastplayeronemove);
_emove = (_xy)(_moves.Get(__c.Rnd(0,_moves.getSize())));
return _makeminimaxresult(0,_emove.X,_emove.Y,__c.True);
 }else {
// The time budget in _minimax is measured from this point.
_searchstarttime = __c.DateTime.getNow();
return _minimax(0,_playertwo,-9999999,9999999,_lastplayeronemove);
 }
}

public int  _getboardsize() throws Exception{
return _boardsize;
}

/**
 * Order matters: the lines can only be built once the board size and win length are stored.
 */
public String  _initialize(BA _ba,int _bs,int _wl,int _depth,int _randompercent) throws Exception{
innerInitialize(_ba);
_boardsize = _bs;
_winlength = _wl;
_board = new int[_boardsize][];
{
int rowCount = _board.length;
int columnCount = _boardsize;
for (int row = 0; row < rowCount; row++) {
_board[row] = new int[columnCount];
}
}
_maxdepth = _depth;
_randommovepercent = _randompercent;
_resetboard();
_buildwinninglines();
return "";
}

/**
 * Returns true when the game can be declared a draw early. It does this only when at most a
 * quarter of the cells are empty, or when none are, and neither player could win even by taking
 * every empty cell.
 */
public boolean  _issafestart() throws Exception{
List _empties = null;
int _i = 0;
_xy _p = null;
_empties = new List();
_empties = _emptycells();
// With boardsize 3 the threshold is 2.25, so the fill test runs only with two or fewer empty
// cells.
if (_empties.getSize()>0.25*_boardsize*_boardsize) { 
// still a large empty space
return __c.False;
 }else if (_empties.getSize()==0) { 
// draw
return __c.True;
 }
// fill every empty cell with player one and see whether he wins
for (_i = 0; _i <= _empties.getSize()-1; _i++) {
_p = (_xy)(_empties.Get(_i));
_trysetcell(_p.X,_p.Y,(byte) (_playerone));
}
if (_evaluateboard().W /*int*/ ==_playerone) { 
for (_i = 0; _i <= _empties.getSize()-1; _i++) {
_p = (_xy)(_empties.Get(_i));
_trysetcell(_p.X,_p.Y,(byte) (_emptycell));
}
return __c.False;
 }else {
for (_i = 0; _i <= _empties.getSize()-1; _i++) {
_p = (_xy)(_empties.Get(_i));
_trysetcell(_p.X,_p.Y,(byte) (_emptycell));
}
// same test for player two
for (_i = 0; _i <= _empties.getSize()-1; _i++) {
_p = (_xy)(_empties.Get(_i));
_trysetcell(_p.X,_p.Y,(byte) (_playertwo));
}
if (_evaluateboard().W /*int*/ ==_playertwo) { 
for (_i = 0; _i <= _empties.getSize()-1; _i++) {
_p = (_xy)(_empties.Get(_i));
_trysetcell(_p.X,_p.Y,(byte) (_emptycell));
}
return __c.False;
 }else {
for (_i = 0; _i <= _empties.getSize()-1; _i++) {
_p = (_xy)(_empties.Get(_i));
_trysetcell(_p.X,_p.Y,(byte) (_emptycell));
}
return __c.True;
 }
 }
}

/**
 * Once _gameover is set, later calls return true without evaluating again.
 */
public boolean  _checkgameover() throws Exception{
_evaluate _e = null;
if (_gameover) { 
return __c.True;
 }
_e = _evaluateboard();
if (_e.W /*int*/ ==_playertwo) { 
_winner = _playertwo;
_gameover = __c.True;
return __c.True;
 }else if (_e.W /*int*/ ==_playerone) { 
_winner = _playerone;
_gameover = __c.True;
return __c.True;
 }else {
// An early draw leaves _winner at the empty cell value set by _resetboard.
_gameover = _issafestart();
return _gameover;
 }
}

/**
 * On boards larger than 4, only empty cells next to an occupied cell are candidates. Those aligned
 * with the last move are placed ahead of the rest, which helps alpha-beta cut off sooner. With no
 * occupied cell, the list is empty.
 */
public List  _candidatemoves(_xy _lastmove) throws Exception{
List _result = null;
List _peripheral = null;
BA.IterableList _frontier;
int _index;
int _frontiersize;
_xy _p = null;
_result = new List();
// small boards: every empty cell is a candidate
if (_boardsize<=4) { 
return _emptycells();
 }else {
_peripheral = new List();
_result.Initialize();
_peripheral.Initialize();
_frontier = _frontiercells(1);
_index = 0;
_frontiersize = _frontier.getSize();
while (_index < _frontiersize) {
_p = (_xy)(_frontier.Get(_index));
_index++;
// cells sharing a row, column or diagonal with the last move come first
if (_p.X==_lastmove.X || _p.Y==_lastmove.Y || _lastmove.X-_lastmove.Y==_p.X-_p.Y || _lastmove.X+_lastmove.Y==_p.X+_p.Y) { 
_result.Add((Object)(_p));
 }else {
_peripheral.Add((Object)(_p));
 }
}
_result.AddAll(_peripheral);
 }
return _result;
}

public List  _frontiercells(int _radius) throws Exception{
List _c = null;
int _i = 0;
int _j = 0;
int _ii = 0;
int _jj = 0;
boolean _boolfrontier = false;
_c = new List();
_c.Initialize();
for (_i = 0; _i <= _boardsize-1; _i++) {
for (_j = 0; _j <= _boardsize-1; _j++) {
if (_board[_i][_j]==_emptycell) { 
_boolfrontier = __c.False;
// an empty cell is on the frontier when an occupied cell lies within the radius
for (_ii = -_radius; _ii <= _radius; _ii++) {
for (_jj = -_radius; _jj <= _radius; _jj++) {
// The neighbour is indexed only after all four bounds checks pass, so edge cells are handled.
if ((_ii!=0 || _jj!=0) && _i+_ii>=0 && _i+_ii<_boardsize && _j+_jj>=0 && _j+_jj<_boardsize && _board[_i+_ii][_j+_jj]!=_emptycell) { 
_boolfrontier = __c.True;
break;
 }
}
if (_boolfrontier) { 
break;
 }
}
if (_boolfrontier) { 
_c.Add((Object)(_makepoint(_i,_j)));
 }
 }
}
}
return _c;
}

public List  _emptycells() throws Exception{
List _result = null;
int _startrow = 0;
int _i = 0;
int _j = 0;
_result = new List();
_result.Initialize();
// start at a random row so that equal moves are not always taken in the same order
_startrow = __c.Rnd(0,_boardsize);
for (_i = _startrow; _i <= _boardsize-1; _i++) {
for (_j = 0; _j <= _boardsize-1; _j++) {
if (_board[_i][_j]==_emptycell) { 
_result.Add((Object)(_makepoint(_i,_j)));
 }
}
}
// The rows skipped at the start are scanned column by column. With boardsize 3 and startrow 2, row
// 2 comes first, then (0,0),(1,0),(0,1),(1,1),(0,2),(1,2).
for (_j = 0; _j <= _boardsize-1; _j++) {
for (_i = 0; _i <= _startrow-1; _i++) {
if (_board[_i][_j]==_emptycell) { 
_result.Add((Object)(_makepoint(_i,_j)));
 }
}
}
return _result;
}

public boolean  _isemptyat(String _key) throws Exception{
String[] _parts = null;
// key has the form "x,y"
_parts = __c.Regex.Split(",",_key);
// Parsing as double accepts keys such as "2.0,1", and the cast truncates to an index.
if (_board[(int)(Double.parseDouble(_parts[0]))][(int)(Double.parseDouble(_parts[1]))]==_emptycell) { 
return __c.True;
 }else {
return __c.False;
 }
}

/**
 * Player two maximizes and player one minimizes. Alpha and beta are passed by value, so a child's
 * narrowed bounds do not leak back up. The returned X and Y are the best move found at this node.
 */
public _minimaxop  _minimax(int _plydepth,int _player,int _alpha,int _beta,_xy _lastmove) throws Exception{
_minimaxop _result = null;
_minimaxop _currentchild = null;
_evaluate _e = null;
List _moves = null;
int _i = 0;
_xy _m = null;
_result = new _minimaxop();
_currentchild = new _minimaxop();
_e = new _evaluate();
// at the root all lines are evaluated, deeper only the lines through the last move
if (_plydepth==0) { 
_e = _evaluateboard();
 }else {
_e = _evaluatelines(_linesthrough(_lastmove));
 }
// Example at ply 3: when player two is to move and player one has won, -10000 becomes -9997. When
// player one is to move and player two has won, 10000 becomes 9997.
if (_e.W /*int*/ !=_emptycell) { 
// prefer quicker wins and slower losses
if (_player==_playertwo) { 
_e.Score /*int*/  = _e.Score /*int*/ +_plydepth;
 }else {
_e.Score /*int*/  = _e.Score /*int*/ -_plydepth;
 }
 }
// keep searching while below the depth limit, nobody has won and the 15 second budget is not used up
if (_plydepth!=_maxdepth+1 && _e.W /*int*/ ==_emptycell && (double)(__c.DateTime.getNow()-_searchstarttime)<=15.0*__c.DateTime.TicksPerSecond) { 
_moves = new List();
_moves = _candidatemoves(_lastmove);
// With no candidates, the static score is returned with cell (0,0).
if (_moves.getSize()==0) { 
return _makeminimaxresult(_e.Score /*int*/ ,0,0,__c.False);
 }else {
if (_player==_playertwo) { 
// The starting score sits below any reachable score for the maximizer, and above it for the
// minimizer, so the first legal child always replaces it.
_result = _makeminimaxresult(-999999,0,0,__c.False);
 }else {
_result = _makeminimaxresult(999999,0,0,__c.False);
 }
for (_i = 0; _i <= _moves.getSize()-1; _i++) {
_m = (_xy)(_moves.Get(_i));
if (_trysetcell(_m.X,_m.Y,(byte) (_player))) { 
if (_player==_playertwo) { 
_currentchild = _minimax(_plydepth+1,_playerone,_alpha,_beta,_m);
if (_currentchild.Score /*int*/ >_result.Score /*int*/ ) { 
_alpha = (int) (__c.Max(_alpha,_currentchild.Score /*int*/ ));
_result = _makeminimaxresult(_currentchild.Score /*int*/ ,_m.X,_m.Y,__c.False);
 }
 }else {
_currentchild = _minimax(_plydepth+1,_playertwo,_alpha,_beta,_m);
if (_currentchild.Score /*int*/ <_result.Score /*int*/ ) { 
_beta = (int) (__c.Min(_beta,_currentchild.Score /*int*/ ));
_result = _makeminimaxresult(_currentchild.Score /*int*/ ,_m.X,_m.Y,__c.False);
 }
 }
// The trial move is cleared before the cutoff check, so the board is restored on every exit path.
_trysetcell(_m.X,_m.Y,(byte) (_emptycell));
// alpha-beta cutoff
if (_beta<=_alpha) { 
return _result;
 }
 }
}
 }
return _result;
 }else {
return _makeminimaxresult(_e.Score /*int*/ ,0,0,__c.False);
 }
}

/**
 * Plays 1000 games in which player two opens at the centre, player one picks random candidates,
 * and player two answers with _choosemove. It returns and logs the depth and the percentage of
 * draws and wins for each player.
 */
public String  _runsimulation() throws Exception{
int _i = 0;
int[] _fscore = null;
_minimaxop _ai_lastmove = null;
_xy _human_move = null;
List _moves = null;
String _result = "";
// games won by nobody, player one and player two
_fscore = new int[3];
_i = 0;
while (_i < 1000) {
_resetboard();
// The centre index is truncated, so boardsize 5 and boardsize 4 both give (2,2).
_ai_lastmove = _makeminimaxresult(0,(int) (_boardsize/(double)2),(int) (_boardsize/(double)2),__c.False);
_trysetcell(_ai_lastmove.X,_ai_lastmove.Y,(byte) (_playertwo));
do {
// random move for player one, repeated until it lands on an empty cell
do {
_moves = new List();
_moves = _candidatemoves(_makepoint(_ai_lastmove.X,_ai_lastmove.Y));
_human_move = (_xy)(_moves.Get(__c.Rnd(0,_moves.getSize())));
} while (!_trysetcell(_human_move.X,_human_move.Y,(byte) (_playerone)));
if (_checkgameover()) { 
break;
 }
_ai_lastmove = _choosemove(_human_move);
_trysetcell(_ai_lastmove.X,_ai_lastmove.Y,(byte) (_playertwo));
} while (!_checkgameover());
// The counters are indexed by _winner, with a draw at index 0, player one at 1 and player two at
// 2, matching the values set in _class_globals.
_fscore[_winner] = _fscore[_winner]+1;
_i++;
if (_i%100==0) { 
// Logged every 100 games, with i/10 giving the percentage of the 1000 games played.
__c.LogImpl("3342361","Processado: "+BA.NumberToString(_i/10.0)+"%",0);
 }
}
_result = "P="+__c.SmartStringFormatter("",(Object)(_maxdepth))+" E="+__c.SmartStringFormatter("1.1",(Object)((double)_fscore[0]/_i*100.0))+"% P1="+__c.SmartStringFormatter("1.1",(Object)((double)_fscore[1]/_i*100.0))+"% P2="+__c.SmartStringFormatter("1.1",(Object)((double)_fscore[2]/_i*100.0))+"%";
__c.LogImpl("3342365",_result,0);
return _result;
}

/**
 * Clears the board and the game result but keeps the precomputed winning lines.
 */
public String  _resetboard() throws Exception{
int _k = 0;
int _l = 0;
for (_k = 0; _k <= _boardsize-1; _k++) {
for (_l = 0; _l <= _boardsize-1; _l++) {
_board[_k][_l] = _emptycell;
}
}
_winner = _emptycell;
_gameover = __c.False;
return "";
}

/**
 * Board coordinate, used as _board[X][Y], with X as the row and Y as the column.
 */
public static class _xy {
public boolean IsInitialized;
public int X;
public int Y;
public void Initialize() {
IsInitialized = true;
X = 0;
Y = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}

public static class _evaluate {
// end of the winning run
public _xy F;
// start of the current run
public _xy I;
public boolean IsInitialized;
/**
 * Negative values favour player one and positive values favour player two.
 */
public int Score;
// winning player, or the empty cell value
public int W;
public void Initialize() {
IsInitialized = true;
Score = 0;
W = 0;
I = new _xy();
F = new _xy();
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}

/**
 * Search result: a score and the move that reaches it.
 */
public static class _minimaxop {
public boolean IsInitialized;
/**
 * True when _choosemove picked the move at random instead of searching.
 */
public boolean Random;
public int Score;
public int X;
public int Y;
public void Initialize() {
IsInitialized = true;
Score = 0;
X = 0;
Y = 0;
Random = false;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
}
