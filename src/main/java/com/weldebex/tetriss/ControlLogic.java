/*
 * Drives the falling-block game: it moves, locks and spawns pieces, enumerates and scores landing
 * positions, searches move paths, and routes pause, game-over and dialog presses to the activity's
 * panels. The board is read from gameBoard as 200 booleans indexed row * 10 + column, with row 0
 * at the top and negative indices for cells above the grid. In gesture mode,
 * requestMoveLeft/Right, requestRotate and requestDropStraight queue PieceInfo requests that
 * processMoveRequest consumes, while dropNormal and dropFast apply gravity and lockShape commits a
 * piece. In select mode, getPositions collects landing positions, selectInitialShape shows them,
 * searchPath finds a route and followPathStep replays it, while positionComputing makes the game
 * wait for the PosComputeThread. BrickState, PieceState and PieceInfo objects are reused through
 * pools, and after a lock in dropNormal, checkGameOverOrNewShape either shows game over or shifts
 * the three-shape forecast queue into play.
 */
package com.weldebex.tetriss;

import a.a.a.d.d.a.a.d;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.weldebex.common.util.Logger;
import com.weldebex.common.util.ScreenRatio;
import com.weldebex.tetriss.piece.BrickRegion;
import com.weldebex.tetriss.piece.Top10Shape;
import com.weldebex.tetriss.piece.GameOverPanel;
import com.weldebex.tetriss.piece.MenuPanel;
import com.weldebex.tetriss.piece.TetrisShape;
import com.weldebex.tetriss.settings.ControlMode;
import com.weldebex.tetriss.settings.GameSettings;
import com.weldebex.tetriss.util.Deque;
import com.weldebex.tetriss.util.SyncQueue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

public class ControlLogic
{
  // direction codes of the path search; right and left are swapped depending on the side of the target
  private static int dirDown = 1;
  private static int dirRight = 2;
  private static int dirLeft = 3;
  // direction codes used while following a computed path
  static int stepDown = 1;
  static int stepRight = 2;
  static int stepLeft = 3;
  /**
   * Set the first time checkGameOverOrNewShape sees a game-over board, so the panel, bricks and
   * sound happen once; only resetGame clears it.
   */
  boolean gameOverHandled;
  boolean startRequested;
  /**
   * Set to 1 after a successful sideways move, or after a rotation that leaves the piece resting;
   * lockShape and resetGame reset it to 0.
   */
  int shiftCount;
  float dragVelocity;
  /**
   * Fast-fall flag; dropFast clears it when no steps remain, and sideways moves, lockShape and
   * resetGame clear it too.
   */
  boolean downFast;
  /**
   * True while a computed path is being replayed; followPathStep clears it when the path runs out
   * or the shape is gone, and postHold does nothing while it is set.
   */
  boolean pathPending;
  float lastTouchY;
  long lastDownTime;
  long lastUpTime;
  /**
   * Recycled and set to null by lockShape after each piece and by resetGame.
   */
  VelocityTracker velocityTracker;
  long lastMoveTime;
  boolean helpPressed;
  boolean quitPressed;
  boolean overRetryPressed;
  boolean overLeavePressed;
  boolean dialogFirstPressed;
  boolean dialogSecondPressed;
  boolean dialogThirdPressed;
  /**
   * Read by the busy-wait loops in lockShape and addInitialShape, which sleep 16 ms per check
   * until it turns false; volatile makes each write visible to the other threads.
   */
  volatile boolean positionComputing;
  int startIndex;
  /**
   * Recomputed by updateNearlyFullFlag after each lock; when true, computeAddScore weights
   * row-clear bonuses by 24 instead of 1, and adjustSpawnPosition keeps two empty rows instead of
   * one.
   */
  private boolean nearlyFull;
  boolean linesClearedPending;
  /**
   * Counts consecutive locks that cleared rows; lockShape increments it on a clear and resets it
   * to 0 otherwise, so three clearing locks in a row report 1, 2 and 3.
   */
  int clearCombo;
  float lastRotation;
  boolean settled;
  boolean verticalDrag;
  boolean pauseClicked;
  boolean infoPressed;
  boolean resumePressed;
  boolean restartPressed;
  private float spawnX1;
  private float spawnY1;
  private float spawnX2;
  private float spawnY2;
  private float spawnX3;
  private float spawnY3;
  float infoX;
  float infoY;
  boolean started;
  TetrisShape currentShape;
  TetrisShape heldShape;
  TetrisShape firstShape;
  private TetrisShape secondShape;
  private TetrisShape thirdShape;
  Random random = new Random();
  /**
   * -1 means no touch-down position is recorded; lockShape writes -1 back after each piece, while
   * resetGame writes 0.
   */
  float downX = -1.0F;
  float downY = -1.0F;
  /**
   * Display shapes for the positions currently offered; selectInitialShape creates them,
   * refreshInitialShapes reattaches them and recycleInitialShapes returns them to the shape pool.
   */
  final ArrayList initialShapes = new ArrayList<>(5);
  /**
   * LIFO pool of BrickState objects: obtainPosition takes from the end and resets the entry,
   * recyclePosition appends, so a state must not be used after it is recycled.
   */
  private final ArrayList positionPool = new ArrayList<>(50);
  final ArrayList pathNodePool = new ArrayList<>(50);
  /**
   * Landing positions that getPositions offers for selection, each carrying its computeAddScore
   * value.
   */
  final ArrayList<BrickState> initialPositions = new ArrayList<>(400);
  /**
   * Landing positions that touch row 0 without completing a row; they are stored with score -1,
   * apart from initialPositions.
   */
  final ArrayList<BrickState> blockedPositions = new ArrayList<>(10);
  /**
   * Scratch space for the distinct row numbers in causesRowClear; four slots are enough because a
   * shape has four cells.
   */
  private final int[] rowIndexBuffer = new int[4];
  /**
   * Cell indices already claimed by enabled positions in selectPosition, four per position; each
   * call clears it.
   */
  private final ArrayList selectedOffsets = new ArrayList<>(25);
  /**
   * Scratch path for the reachability checks in getPositions; recyclePath empties it after each
   * successful search.
   */
  final Deque autoPath = new Deque();
  /**
   * Path that followPathStep replays one node per call; each consumed node goes back to
   * pathNodePool.
   */
  final Deque followPath = new Deque();
  /**
   * Grace ticks granted after a landing; setDropLevel and speedUp derive it from the gesture tick
   * length, so 0.4521 s gives (int)(1 / 0.4521) = 2.
   */
  int dropInterval = 0;
  /**
   * Remaining grace ticks; dropNormal counts it down once the piece cannot fall, and moves,
   * rotations and spawns refill it from dropInterval.
   */
  int dropCounter = 0;
  int spareCounter = 0;
  /**
   * Requests of type 0 right, 1 left, 2 rotate, 3 shape select and 4 drop straight;
   * processMoveRequest consumes them, and clearCurrentShape drains the queue so queued requests do
   * not carry over to the next piece.
   */
  final SyncQueue moveRequests = new SyncQueue();
  final ArrayList moveRequestPool = new ArrayList<>(8);
  /**
   * Visited set of searchPath: addPosition fills it and hasPosition queries it, and at the end of
   * each search it is recycled or merged into the caller's list.
   */
  private final ArrayList activePositions = new ArrayList<>(200);
  /**
   * Holds new positions while mergePositions appends them; it is empty whenever mergePositions
   * returns normally.
   */
  private final ArrayList tempPositions = new ArrayList<>(300);
  /**
   * States already reached by any search during one getPositions call, so a landing that was
   * reached before skips a fresh searchPath.
   */
  final ArrayList activeSurfaces = new ArrayList<>(500);
  /**
   * Select-mode speed: setDropLevel sets it to 0.001 * 1.22^(level - 1) and speedUp multiplies it
   * by 1.22.
   */
  float dropSpeed = 0.001F;
  final a.a.a.c.b.b_2 dropAnimation = new a.a.a.c.b.b.b(0.1F, new PieceLockHandler(this));
  final a.a.a.c.b.b.b selectAnimation = new a.a.a.c.b.b.b(0.2F, new GameStepHandler(this));
  final a.a.a.c.b.b.b selectFlashAnimation = new a.a.a.c.b.b.b(0.015999999F, new AutoPlayHandler(this));
  final a.a.a.c.b.b.b gestureAnimation = new a.a.a.c.b.b.b(1.0F, new DelayTickHandler(this));
  final a.a.a.c.b.b_2 lockAnimation = new a.a.a.c.b.b.b(0.04F, true, new FastDropHandler(this));
  private final a.a.a.d.c.b selectCallback = new SceneTouchListener(this);
  private final a.a.a.d.c.b gestureCallback = new TouchInputHandler(this);
  final Runnable updateTask = new StateRefreshTask(this);
  private final Runnable holdTask = new UpdateTask(this);
  final Comparator positionComparator = new SortOrderComparator(this);
  final GameActivity activity;
  final GameSettings controlSettings;
  final a.a.a.d.c.a_2 sceneRenderer;
  final BrickRegion gameBoard;
  private final ShapePool shapePool;
  final GameEventListener gameListener;
  /**
   * Cell sizes used for touch conversion; getMoveCellCount divides drag distance by
   * touchCellWidth.
   */
  final float touchCellWidth;
  final float touchCellHeight;
  final float flingVelocityFast;
  final float flingVelocityHalf;
  final float flingVelocityMax;
  final float touchSlop;
  private final a.a.a.d.d.a.h thirdShapeMove;
  private final a.a.a.d.d.a.h firstShapeMove;
  private final a.a.a.d.d.a.h secondShapeMove;
  final PosComputeThread inputThread;
  
  /**
   * The context must be a GameActivity because it is cast to one. The position thread is started
   * at the end of construction and runs until release() calls stopAndJoin.
   */
  public ControlLogic(Context context, a.a.a.c.a_2 engine, GameSettings settings, a.a.a.d.c.a_2 scene, BrickRegion board, ShapePool shapePool, GameEventListener listener)
  {
    this.activity = ((GameActivity)context);
    this.controlSettings = settings;
    this.sceneRenderer = scene;
    this.gameBoard = board;
    this.shapePool = shapePool;
    this.gameListener = listener;
    this.touchCellWidth = this.activity.getTouchCellWidth();
    this.touchCellHeight = this.activity.getTouchCellHeight();
    // Fling thresholds derived from the platform's scaled maximum fling velocity: one twentieth of
    // it, half of that, and one tenth of it. A maximum of 8000 gives 400, 200 and 800.
    this.flingVelocityFast = (ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 20.0F);
    this.flingVelocityHalf = (this.flingVelocityFast / 2.0F);
    this.flingVelocityMax = (ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 10.0F);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    d ease = new d(1.1F);
    this.thirdShapeMove = new a.a.a.d.d.a.h(0.2F, 0.0F, 0.0F, 0.0F, 0.0F, ease);
    this.firstShapeMove = new a.a.a.d.d.a.h(0.2F, 0.0F, 0.0F, 0.0F, 0.0F, ease);
    this.secondShapeMove = new a.a.a.d.d.a.h(0.2F, 0.0F, 0.0F, 0.0F, 0.0F, ease);
    this.inputThread = new PosComputeThread(this);
    this.inputThread.start();
  }
  
  /**
   * Runs one gravity tick for the current shape. While getPendingSteps() is positive, the shape
   * moves down a cell; once it rests, dropCounter grants dropInterval extra ticks before lockShape
   * and checkGameOverOrNewShape run. With dropInterval 2, a resting piece survives two more ticks
   * and locks on the third. Returns true when the piece moved or used a grace tick, and false on a
   * lock or when there is no current shape.
   */
  static boolean dropNormal(ControlLogic logic)
  {
    boolean moved = false;
    TetrisShape shape = logic.currentShape;
    if (shape == null)
    {
      Logger.warn("ControlLogic", "dropNormal(), cur-shape is null");
    }
    else
    {
      int distance = shape.getPendingSteps();
      if (logic.currentShape.v() > 260.0F) {
        Logger.error("ControlLogic", "FATAL ERROR! range exceed: x : " + logic.currentShape.v() + ", y: " + logic.currentShape.w());
      }
      if (distance > 0)
      {
        shape.moveDownOneCell();
        moved = true;
      }
      else if (logic.dropCounter > 0)
      {
        logic.dropCounter--;
        moved = true;
      }
      else
      {
        logic.lockShape(logic.currentShape);
        logic.checkGameOverOrNewShape();
      }
    }
    return moved;
  }
  
  /**
   * Runs one fast-fall tick: the shape moves down a cell while steps remain, and when none remain
   * downFast is turned off without locking the piece.
   */
  static void dropFast(ControlLogic logic)
  {
    TetrisShape shape = logic.currentShape;
    if (shape == null)
    {
      Logger.warn("ControlLogic", "dropFast(), cur-shape is null");
      return;
    }
    int distance = shape.getPendingSteps();
    if (distance > 0)
    {
      Logger.error("ControlLogic", "curShape moveDownOneCell(). Before move: x: " + logic.currentShape.v() + ", y: " + logic.currentShape.w());
      shape.moveDownOneCell();
      if (logic.currentShape.v() > 260.0F) {
        Logger.error("ControlLogic", "FATAL ERROR! range exceed: x : " + logic.currentShape.v() + ", y: " + logic.currentShape.w());
      }
    }
    else if (distance == 0)
    {
      Logger.warn("ControlLogic", "drop distance is 0, set mDownFast to false");
      logic.downFast = false;
    }
  }
  
  /**
   * Queues a rotation with count 0, because processMoveRequest applies each rotation request by
   * itself instead of merging it.
   */
  static void requestRotate(ControlLogic logic)
  {
    PieceInfo request = logic.obtainMoveRequest();
    request.type = 2;
    request.count = 0;
    logic.moveRequests.put(request);
  }
  
  /**
   * Completes a button press on release. The pause flag is handled on its own; of the remaining
   * flags, only the first one set is acted on and cleared, in the order resume, restart, help,
   * quit, retry, leave, then dialog first, second and third. Any later flag waits for the next
   * release.
   */
  static void handleButtonRelease(ControlLogic logic)
  {
    if (logic.pauseClicked)
    {
      logic.activity.pauseButton.a(0);
      logic.pauseClicked = false;
    }
    if (logic.resumePressed)
    {
      logic.activity.pauseMenu.performResume();
      logic.resumePressed = false;
    }
    else if (logic.restartPressed)
    {
      logic.activity.pauseMenu.performRestart();
      logic.restartPressed = false;
    }
    else if (logic.helpPressed)
    {
      logic.activity.pauseMenu.performHelp();
      logic.helpPressed = false;
    }
    else if (logic.quitPressed)
    {
      logic.activity.pauseMenu.performQuit();
      logic.quitPressed = false;
    }
    else if (logic.overRetryPressed)
    {
      logic.activity.gameOverPanel.performRetry();
      logic.overRetryPressed = false;
    }
    else if (logic.overLeavePressed)
    {
      logic.activity.gameOverPanel.performLeave();
      logic.overLeavePressed = false;
    }
    else if (logic.dialogFirstPressed)
    {
      logic.dialogFirstPressed = false;
    }
    else if (logic.dialogSecondPressed)
    {
      logic.activity.dialogPanel.performSecond();
      logic.dialogSecondPressed = false;
    }
    else if (logic.dialogThirdPressed)
    {
      logic.activity.dialogPanel.performThird();
      logic.dialogThirdPressed = false;
    }
  }
  
  static void onPauseClicked(ControlLogic logic)
  {
    Logger.debug("ControlLogic", "onPauseClicked()");
    logic.activity.pauseButton.a(0);
    logic.activity.pauseGame(true);
  }
  
  /**
   * Restart from the pause menu: once the menu is hidden, the board leaves the playing state and
   * is cleared, then the scores reset and a new game and its timer start.
   */
  static void restartGame(ControlLogic logic)
  {
    logic.activity.pauseMenu.performRestart();
    logic.activity.hidePauseMenu();
    logic.gameBoard.setPlaying(false);
    logic.gameBoard.clearBoard();
    logic.activity.resetScores();
    logic.activity.startGame();
    logic.activity.startPlayTimer();
  }
  
  static void openHelp(ControlLogic logic)
  {
    logic.activity.pauseMenu.performHelp();
    logic.activity.showHelp(false);
  }
  
  /**
   * Returns the angle reached after rotationStep quarter turns, wrapped to rotationCount quarter
   * turns; a step that is a multiple of rotationCount leaves the angle unchanged. For rotation
   * 270, step 3 and count 4: (270 + 270) % 360 = 180. With count 2, step 3 reduces to 1, so 270
   * gives (90 + 270) % 180 = 0. The angle is truncated to int before the addition.
   */
  private static float normalizeRotation(float rotation, int rotationStep, int rotationCount)
  {
    int step = rotationStep % rotationCount;
    return step != 0 ? (step * 90 + (int)rotation) % (rotationCount * 90) : rotation;
  }
  
  static float callNormalizeRotation(ControlLogic logic, float rotation, int step, int count)
  {
    return normalizeRotation(rotation, step, count);
  }
  
  /**
   * Scans circularly from start % size for the first entry whose enabled flag is false. If every
   * entry is enabled, it returns start % size, and a negative start gives -1. With size 5 and
   * start 7, indices 2, 3, 4, 0 and 1 are checked, and 2 is returned if none is disabled. Null or
   * empty input throws.
   */
  static int getNextSelectOffset(ControlLogic logic, ArrayList list, int start)
  {
    if (list == null || list.size() == 0) {
      throw new RuntimeException((list == null ? "null input" : "0 length checkPositions ") + " when calling getNextSelectOffset()");
    }
    int size = list.size();
    if (start >= 0)
    {
      int first = start % size;
      boolean wrapped = false;
      int index = first;
      for (;;)
      {
        if (index >= size)
        {
          index %= size;
          wrapped = true;
        }
        if (index == first && wrapped) {
          return first;
        }
        if (!((BrickState)list.get(index)).enabled) {
          return index;
        }
        index++;
      }
    }
    return -1;
  }
  
  /**
   * Picks the next move direction, using the static codes as they stand at the time of the call.
   * Vertical mode closes the horizontal gap first and goes down once that gap is within 0.01.
   * Otherwise it goes down until the vertical gap is within 0.01, then sideways. The codes
   * returned reflect searchPath's swap of dirRight and dirLeft.
   */
  private int chooseDirection(boolean vertical, float targetX, float targetY, float x, float y)
  {
    float dx = Math.abs(targetX - x);
    float dy = Math.abs(targetY - y);
    if (vertical)
    {
      if (Math.abs(dx) > 0.01F)
      {
        if (targetX <= x) {
          return dirLeft;
        }
        return dirRight;
      }
      return dirDown;
    }
    if (Math.abs(dy) > 0.01F) {
      return dirDown;
    }
    if (targetX > x) {
      return dirRight;
    }
    return dirLeft;
  }
  
  /**
   * Counts how many whole rows the indices can shift down before one passes index 199, ignoring
   * board content; the array is shifted in place. For {4, 5, 14, 15}, the 19th shift puts 15 at
   * 205, so the result is 18, resting on rows 18 and 19. Null input logs an error and returns 0.
   */
  private static int getDistToBottom(int[] indices)
  {
    int distance = 0;
    if (indices == null)
    {
      Logger.error("ControlLogic", "null input when calling getDistToBottom()");
    }
    else
    {
      int steps = 0;
      while (indices[0] < 200 && indices[1] < 200 && indices[2] < 200 && indices[3] < 200)
      {
        indices[0] += 10;
        indices[1] += 10;
        indices[2] += 10;
        indices[3] += 10;
        steps++;
      }
      distance = steps - 1;
    }
    return distance;
  }
  
  // number of cells (up to offset) the indices can move to the right without leaving the row or hitting a brick
  private static int getFreeDistance(int[] indices, int offset, boolean[] content)
  {
    if ((offset <= 0) || (indices == null) || (content == null)) {
      return 0;
    }
    // Each step is tested for every cell; the first step that fails ends the search, and the last
    // good step is returned. For a cell in column 8 with offset 5, step 1 reaches column 9 but
    // step 2 would wrap to the next row, so 1 is returned. A cell above the grid uses its own row
    // test and fails once the step would bring it onto the grid.
    int step = 1;
    boolean free = true;
    int result = 0;
    while (step <= offset)
    {
      int length = indices.length;
      int k = 0;
      for (;;)
      {
        if (k < length)
        {
          int cell = indices[k];
          int target = cell + step;
          if (cell < 0)
          {
            if (target >= 0)
            {
              free = false;
            }
            else
            {
              if ((target + 1) / 10 == (cell + 1) / 10)
              {
                k++;
                continue;
              }
              free = false;
            }
          }
          else if (target > 199)
          {
            free = false;
          }
          else if (target / 10 != cell / 10)
          {
            free = false;
          }
          else
          {
            if (!content[target])
            {
              k++;
              continue;
            }
            free = false;
          }
        }
        if (free)
        {
          result = step;
          step++;
          break;
        }
        return result;
      }
    }
    return result;
  }
  
  /**
   * Counts empty rows from row 0 downward until the first row holding a brick. Bricks only in rows
   * 15 to 19 give 15, and an empty board gives 20. Null input logs an error and returns 0.
   */
  private int getEmptyTopRowCount(boolean[] paramArrayOfBoolean)
  {
    int row = 0;
    if (paramArrayOfBoolean != null)
    {
      for (row = 0; row < 20; row++)
      {
        boolean empty;
        if (paramArrayOfBoolean != null && row >= 0 && row <= 19)
        {
          int cell = row * 10;
          int last = cell + 10 - 1;
          for (;;)
          {
            if (cell > last)
            {
              empty = true;
              break;
            }
            if (paramArrayOfBoolean[cell])
            {
              empty = false;
              break;
            }
            cell++;
          }
        }
        else
        {
          Logger.error("ControlLogic", "invalid input when calling fullRow()");
          empty = false;
        }
        if (!empty) {
          break;
        }
      }
      return row;
    }
    Logger.error("ControlLogic", "null input when calling getDistance()");
    return row;
  }
  
  /**
   * Takes a pooled shape for type index 0 to 6, records the type and calls attach(); any other
   * index throws. The boolean is passed to the pool getter unchanged, and the method synchronizes
   * on this like the other pool helpers.
   */
  private synchronized TetrisShape createShape(int paramInt, boolean paramBoolean)
  {
    TetrisShape localTetrisShape;
    switch (paramInt)
    {
    case 0: 
      localTetrisShape = this.shapePool.obtainBlockShape(paramBoolean);
      break;
    case 1: 
      localTetrisShape = this.shapePool.obtainLineShape(paramBoolean);
      break;
    case 2: 
      localTetrisShape = this.shapePool.obtainTShape(paramBoolean);
      break;
    case 3: 
      localTetrisShape = this.shapePool.obtainZShape(paramBoolean);
      break;
    case 4: 
      localTetrisShape = this.shapePool.obtainOShape(paramBoolean);
      break;
    case 5: 
      localTetrisShape = this.shapePool.obtainLShape(paramBoolean);
      break;
    case 6: 
      localTetrisShape = this.shapePool.obtainJShape(paramBoolean);
      break;
    default: 
      throw new RuntimeException("invalid shape index: " + paramInt);
    }
    localTetrisShape.setShapeType(paramInt);
    localTetrisShape.attach();
    return localTetrisShape;
  }
  
  static TetrisShape callCreateShape(ControlLogic logic, int type, boolean ghost)
  {
    return logic.createShape(type, false);
  }
  
  /**
   * Adds a state to the search's visited set unless an entry within 0.01 on all three fields is
   * already there, so each state is stored once.
   */
  private synchronized void addPosition(float x, float y, float rotation)
  {
    for (BrickState position : (ArrayList<BrickState>)this.activePositions)
    {
      if ((Math.abs(position.posX - x) < 0.01F) && (Math.abs(position.posY - y) < 0.01F) && (Math.abs(position.posZ - rotation) < 0.01F)) {
        return;
      }
    }
    BrickState position = obtainPosition();
    position.posX = x;
    position.posY = y;
    position.posZ = rotation;
    this.activePositions.add(position);
  }
  
  static void callSetButtonPressed(ControlLogic logic, ControlMode mode, boolean running)
  {
    logic.setButtonPressed(mode, running);
  }
  
  /**
   * Queues a select request that carries the chosen shape.
   */
  static void requestShapeSelect(ControlLogic logic, TetrisShape shape)
  {
    PieceInfo request = logic.obtainMoveRequest();
    request.type = 3;
    request.count = 0;
    request.shape = shape;
    logic.moveRequests.put(request);
  }
  
  static void callSpawnShape(ControlLogic logic, TetrisShape shape, ControlMode mode)
  {
    logic.spawnShape(shape, mode);
  }
  
  /**
   * Builds into path a route from the state of from to the state of to, both snapshotted into
   * pooled BrickStates. The path is emptied first, and it throws if anything remains.
   * canReachTarget tells whether a straight fall in the target column works, and that result
   * becomes searchPath's vertical flag, which makes moves go sideways first. An empty result
   * throws; start and end return to the pool only on success.
   */
  static void getAutoPath(ControlLogic logic, TetrisShape from, TetrisShape to, Deque path)
  {
    if (from == null || to == null || path == null) {
      throw new RuntimeException("null input when calling getAutoPath()");
    }
    BrickState start = logic.obtainPosition();
    start.posX = from.v();
    start.posY = from.w();
    start.posZ = from.getRotation();
    BrickState end = logic.obtainPosition();
    end.posX = to.v();
    end.posY = to.w();
    end.posZ = to.getRotation();
    logic.recyclePath(path);
    if (!path.isEmpty() || path.size() != 0) {
      throw new RuntimeException("after recycle, path stack size: " + path.size());
    }
    boolean[] occupied = logic.gameBoard.getOccupied();
    boolean reachable = logic.canReachTarget(from.getShapeType(), end.posZ, start.posY, end.posX, end.posY, occupied);
    logic.searchPath(occupied, start, end, path, from.getShapeType(), reachable, false, null);
    if (path.isEmpty()) {
      throw new RuntimeException("could not find a path to the selected shape");
    }
    logic.recyclePosition(start);
    logic.recyclePosition(end);
  }
  
  // collects every reachable landing position of the shape into initialPositions or blockedPositions
  static void getPositions(ControlLogic logic, TetrisShape shape, boolean[] occupied)
  {
    if (shape != null && occupied != null)
    {
      int[] cells = shape.getCells();
      // Spawned shapes sit at column 4, so the scan runs from 4 minus the free distance to the
      // left (at most 5) to 4 plus the free distance to the right. With 4 free cells on the left
      // and 3 on the right, columns 0 to 7 are scanned.
      int column = 4 - getLeftDistance(cells, 5, occupied);
      assert column >= 0;
      int lastColumn = getFreeDistance(cells, 5, occupied) + 4;
      assert lastColumn <= 9;
      // getDistToBottom shifts cells in place; its result bounds how many rows each column is
      // probed.
      int dropRows = getDistToBottom(cells);
      BrickState start = logic.obtainPosition();
      start.posX = shape.v();
      start.posY = shape.w();
      start.posZ = shape.getRotation();
      // activeSurfaces gathers every state reached by the searches of this call, so it starts out
      // empty.
      logic.recyclePositions(logic.activeSurfaces);
      for (; column <= lastColumn; column++)
      {
        // Each column restarts from the start row and then drops one row at a time, with moved
        // tracking the cells by hand.
        shape.setPosition(logic.activity.boardLeft + logic.activity.cellSize * column, start.posY);
        int[] moved = shape.getCells();
        for (int row = 1; row <= dropRows; row++)
        {
          shape.moveDownOneCell();
          moved[0] += 10;
          moved[1] += 10;
          moved[2] += 10;
          moved[3] += 10;
          // A row counts as a landing when some cell is on the grid, no cell is past 199 or on a
          // brick, and a cell directly below is past the bottom or on a brick. The scan keeps
          // dropping after a landing, so spots under overhangs are found as well, and searchPath
          // then rejects those the piece cannot reach.
          boolean landed;
          if (moved != null && occupied != null)
          {
            if (moved[0] >= 0 || moved[1] >= 0 || moved[2] >= 0 || moved[3] >= 0)
            {
              if (moved[0] >= 200 || moved[1] >= 200 || moved[2] >= 200 || moved[3] >= 200)
              {
                landed = false;
              }
              else
              {
                int cell0 = moved[0];
                int cell1 = moved[1];
                int cell2 = moved[2];
                int cell3 = moved[3];
                if (moved[0] >= 0 && occupied[cell0] || moved[1] >= 0 && occupied[cell1] || moved[2] >= 0 && occupied[cell2] || moved[3] >= 0 && occupied[cell3])
                {
                  landed = false;
                }
                else
                {
                  int below0 = moved[0] + 10;
                  int below1 = moved[1] + 10;
                  int below2 = moved[2] + 10;
                  int below3 = moved[3] + 10;
                  if (below0 >= 200 || below1 >= 200 || below2 >= 200 || below3 >= 200) {
                    landed = true;
                  } else if (moved[0] >= 0 && occupied[below0] || moved[1] >= 0 && occupied[below1] || moved[2] >= 0 && occupied[below2] || moved[3] >= 0 && occupied[below3]) {
                    landed = true;
                  } else {
                    landed = false;
                  }
                }
              }
            }
            else
            {
              landed = false;
            }
          }
          else
          {
            landed = false;
          }
          if (landed)
          {
            BrickState position = logic.obtainPosition();
            position.posX = shape.v();
            position.posY = shape.w();
            position.posZ = shape.getRotation();
            // A landing that an earlier search already reached is known to be reachable. Otherwise
            // searchPath runs with keepVisited, so its visited states join activeSurfaces, and an
            // unreachable landing is recycled and skipped.
            if (!containsPosition(logic.activeSurfaces, shape.v(), shape.w(), shape.getRotation()))
            {
              logic.searchPath(occupied, start, position, logic.autoPath, shape.getShapeType(), false, true, logic.activeSurfaces);
              if (logic.autoPath.isEmpty())
              {
                logic.recyclePosition(position);
                continue;
              }
              logic.recyclePath(logic.autoPath);
            }
            // Landings that touch row 0 without completing a row are set apart in blockedPositions
            // with score -1; all others are scored by computeAddScore.
            if (reachesTopRow(moved) && !logic.causesRowClear(moved, occupied))
            {
              position.score = -1;
              logic.blockedPositions.add(position);
            }
            else
            {
              position.score = logic.computeAddScore(moved, occupied);
              logic.initialPositions.add(position);
            }
          }
        }
      }
      logic.recyclePosition(start);
      logic.recyclePositions(logic.activeSurfaces);
      return;
    }
    Logger.error("ControlLogic", "invalid input when calling getPositions()");
  }
  
  /**
   * Takes one request from the queue and applies it to the current shape.
   */
  static void processMoveRequest(ControlLogic logic, SyncQueue queue)
  {
    if (queue == null || queue.isEmpty()) {
      return;
    }
    PieceInfo request = (PieceInfo)queue.take();
    int type = request.type;
    int count = request.count;
    // For a rotation, an angle change of more than 1 shows that rotate() succeeded. The new drop
    // distance becomes the pending steps, a successful rotation refills dropCounter, and if the
    // piece then rests, shiftCount becomes 1.
    if (type == 2)
    {
      TetrisShape shape = logic.currentShape;
      if (shape == null)
      {
        Logger.warn("ControlLogic", "rotate(), current shape is null");
      }
      else
      {
        if (logic.controlSettings.isSoundPlaying()) {
          logic.activity.rotateSound.play();
        }
        float before = shape.getRotation();
        shape.rotate(logic.gameBoard.getOccupied());
        float after = shape.getRotation();
        int distance = getDropDistance(shape.getCells(), logic.gameBoard.getOccupied());
        shape.setPendingSteps(distance);
        boolean rotated = false;
        if (Math.abs(before - after) > 1.0F) {
          rotated = true;
        }
        if (distance == 0 && rotated) {
          logic.shiftCount = 1;
        }
        if (rotated) {
          logic.dropCounter = logic.dropInterval;
        }
      }
      logic.moveRequestPool.add(request);
      return;
    }
    if (type != 4)
    {
      // merge consecutive requests of the same kind into one move
      for (;;)
      {
        // For a queue holding right 1 (already taken), right 2 and left 1: right 2 merges for a
        // count of 3, left 1 stops the merge, and the shape moves up to 3 cells. Merged requests
        // go back to moveRequestPool.
        PieceInfo next = (PieceInfo)queue.peek();
        if (next == null || next.type != type)
        {
          if (count > 0)
          {
            Logger.error("ControlLogic", "process move request: " + (type == 0 ? "right" : "left") + ", count: " + count);
            switch (type)
            {
            case 0: 
              // A move that shifted at least one cell sets shiftCount, cancels fast fall and
              // stamps lastMoveTime, which the drop branch checks against its 350 ms window.
              if (logic.moveShapeRight(count))
              {
                logic.shiftCount = 1;
                logic.downFast = false;
                logic.lastMoveTime = System.currentTimeMillis();
              }
              return;
            case 1: 
              if (logic.moveShapeLeft(count))
              {
                logic.shiftCount = 1;
                logic.downFast = false;
                logic.lastMoveTime = System.currentTimeMillis();
              }
              return;
            default: 
              return;
            }
          }
          return;
        }
        queue.take();
        count += next.count;
        logic.moveRequestPool.add(next);
      }
    }
    // A straight drop arrives here; quickAfterMove is true when it comes within 350 ms of the last
    // sideways move.
    boolean quickAfterMove = System.currentTimeMillis() - logic.lastMoveTime <= 350L;
    TetrisShape shape = logic.currentShape;
    if (shape == null)
    {
      Logger.warn("ControlLogic", "dropStraight(), cur-shape is null");
    }
    else
    {
      logic.gestureAnimation.g_();
      if (quickAfterMove)
      {
        // a drop right after a sideways move may shift the shape by one cell to a better place
        TetrisShape dithered = logic.currentShape;
        if (dithered == null)
        {
          Logger.error("ControlLogic", "null input when calling handleDither()");
        }
        else
        {
          boolean[] occupied = logic.gameBoard.getOccupied();
          int distance = dithered.getPendingSteps();
          // Each neighbouring column is scored with computeAddScore after a drop, and a blocked
          // side scores Integer.MAX_VALUE. The lower side wins and is taken only if it beats
          // staying put; ties go right. Stay 10, left 8, right 9 moves left; stay 10, left 9,
          // right 9 moves right; with both sides blocked the shape stays.
          int score = logic.getScore(dithered);
          // getScore moves the shape, so the pending-step count is written back here and after
          // each side probe, leaving the shape as it was.
          dithered.setPendingSteps(distance);
          int leftDropDistance;
          int leftScore;
          if (getLeftDistance(dithered.getCells(), 1, occupied) == 1)
          {
            dithered.moveLeftOneCell();
            leftDropDistance = getDropDistance(dithered.getCells(), occupied);
            dithered.setPendingSteps(leftDropDistance);
            leftScore = logic.getScore(dithered);
            dithered.moveRightOneCell();
            dithered.setPendingSteps(distance);
          }
          else
          {
            leftScore = Integer.MAX_VALUE;
            leftDropDistance = 0;
          }
          int rightScore = Integer.MAX_VALUE;
          int rightDropDistance = 0;
          if (getFreeDistance(dithered.getCells(), 1, occupied) == 1)
          {
            dithered.moveRightOneCell();
            rightDropDistance = getDropDistance(dithered.getCells(), occupied);
            dithered.setPendingSteps(rightDropDistance);
            rightScore = logic.getScore(dithered);
            dithered.moveLeftOneCell();
            dithered.setPendingSteps(distance);
          }
          if (leftScore < rightScore)
          {
            if (score > leftScore)
            {
              dithered.moveLeftOneCell();
              dithered.setPendingSteps(leftDropDistance);
            }
          }
          else if (score > rightScore)
          {
            dithered.moveRightOneCell();
            dithered.setPendingSteps(rightDropDistance);
          }
        }
      }
      if (logic.controlSettings.isSoundPlaying()) {
        logic.activity.dropSound.play();
      }
      // The drop distance is read before dropToBottom for showPreview. The cells are then
      // committed to the board, the full-row result is kept in linesClearedPending, and the
      // current shape is recycled.
      int distance = shape.getPendingSteps();
      shape.dropToBottom();
      int[] cells = shape.getCells();
      float offsetX = shape.v() - logic.gameBoard.v();
      float offsetY = shape.w() - logic.gameBoard.w();
      logic.gameBoard.occupyIndices(cells, shape.getColorIndex());
      boolean cleared = logic.linesClearedPending = logic.gameBoard.hasFullRows();
      logic.gameBoard.showPreview(offsetX, offsetY, shape.getVertices(), cells, distance, cleared);
      logic.notifyShapeLocked();
      logic.clearCurrentShape();
      logic.dropAnimation.a_();
    }
    logic.moveRequestPool.add(request);
  }
  
  static void callRecyclePosition(ControlLogic logic, BrickState position)
  {
    logic.recyclePosition(position);
  }
  
  static void callSelectInitialShape(ControlLogic logic, ArrayList list, int start, int type)
  {
    logic.selectInitialShape(list, start, type);
  }
  
  static void startPathFollow(ControlLogic logic, boolean pending)
  {
    logic.pathPending = true;
  }
  
  static boolean callIsInInfoRegion(ControlLogic logic, float x, float y)
  {
    return logic.isInInfoRegion(x, y);
  }
  
  /**
   * Moves the forecast queue one slot: firstShape becomes current, secondShape moves to the first
   * slot, thirdShape to the second, and setupThirdShape makes a new third. Each target is the slot
   * coordinate minus the first two buildVertices() values. With forecast on, shapes animate from
   * where they are; with it off, they are placed and hidden. The three checks throw if a slot
   * still holds the current shape.
   */
  private void spawnNextShape(ControlMode mode)
  {
    spawnShape(this.firstShape, mode);
    this.firstShape = this.secondShape;
    this.firstShape.a_();
    if (this.firstShape == this.currentShape || this.secondShape == this.currentShape || this.thirdShape == this.currentShape) {
      throw new RuntimeException("duplicate shape1");
    }
    float[] firstVertices = this.firstShape.buildVertices();
    float firstX = this.spawnX1 - firstVertices[0];
    float firstY = this.spawnY1 - firstVertices[1];
    if (!this.controlSettings.isForecastEnabled())
    {
      this.firstShape.setPosition(firstX, firstY);
      this.firstShape.setVisible(false);
    }
    else
    {
      float fromX = this.firstShape.v();
      float fromY = this.firstShape.w();
      this.firstShapeMove.c();
      this.firstShapeMove.a(fromX, firstX, fromY, firstY);
      this.firstShape.startMove(this.firstShapeMove);
    }
    this.secondShape = this.thirdShape;
    this.secondShape.a_();
    if (this.firstShape == this.currentShape || this.secondShape == this.currentShape || this.thirdShape == this.currentShape) {
      throw new RuntimeException("duplicate shape2");
    }
    float[] secondVertices = this.secondShape.buildVertices();
    float secondY = this.spawnY2 - secondVertices[1];
    float secondX = this.spawnX2 - secondVertices[0];
    if (!this.controlSettings.isForecastEnabled())
    {
      this.secondShape.setPosition(secondX, secondY);
      this.secondShape.setVisible(false);
    }
    else
    {
      float fromX = this.secondShape.v();
      float fromY = this.secondShape.w();
      this.secondShapeMove.c();
      this.secondShapeMove.a(fromX, secondX, fromY, secondY);
      this.secondShape.startMove(this.secondShapeMove);
    }
    setupThirdShape(true);
    if (this.firstShape == this.currentShape || this.secondShape == this.currentShape || this.thirdShape == this.currentShape) {
      throw new RuntimeException("duplicate shape3");
    }
    Logger.debug("ControlLogic", "end of spawn, curshape x: " + this.currentShape.v() + ", y: " + this.currentShape.w());
  }
  
  /**
   * Calls a_() on the mode's animation when running is true and g_() when it is false; gesture
   * mode uses gestureAnimation and select mode uses selectFlashAnimation.
   */
  private void setButtonPressed(ControlMode paramControlMode, boolean paramBoolean)
  {
    if (ControlMode.GESTURE == paramControlMode)
    {
      if (paramBoolean) {
        this.gestureAnimation.a_();
      } else {
        this.gestureAnimation.g_();
      }
    }
    else if (ControlMode.SELECT == paramControlMode)
    {
      if (paramBoolean) {
        this.selectFlashAnimation.a_();
      } else {
        this.selectFlashAnimation.g_();
      }
    }
  }
  
  /**
   * Commits a shape. It waits for positionComputing to clear, writes the cells into the board,
   * then either collapses full rows and raises the combo, or renders effects and resets the combo.
   * Afterwards the current shape is recycled, nearlyFull is refreshed and per-piece touch state is
   * reset. An interrupt during the wait restores the interrupt flag and returns before anything is
   * committed.
   */
  private void lockShape(TetrisShape shape)
  {
    if (shape == null) {
      return;
    }
    if (this.controlSettings.isSoundPlaying()) {
      this.activity.lockSound.play();
    }
    // the compute thread lands the chosen shape on a copy of this board (computeLanding): let it finish first
    while (this.positionComputing)
    {
      try
      {
        Thread.sleep(16L);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        return;
      }
    }
    float offsetX = shape.v() - this.gameBoard.v();
    float offsetY = shape.w() - this.gameBoard.w();
    this.gameBoard.occupyIndices(shape.getCells(), shape.getColorIndex());
    if (this.gameBoard.hasFullRows())
    {
      int rows = this.gameBoard.collapseRows();
      this.clearCombo += 1;
      if (this.gameListener != null) {
        this.gameListener.onLinesCleared(rows, this.clearCombo);
      }
      this.activity.showCombo(this.clearCombo);
    }
    else
    {
      this.gameBoard.renderEffects(offsetX, offsetY, shape.getVertices());
      this.clearCombo = 0;
    }
    shape.detach();
    shape.attach();
    notifyShapeLocked();
    clearCurrentShape();
    updateNearlyFullFlag();
    shiftCount = 0;
    downFast = false;
    downX = -1F;
    downY = -1F;
    lastRotation = 0.0F;
    if (this.velocityTracker != null)
    {
      this.velocityTracker.recycle();
      this.velocityTracker = null;
    }
  }
  
  /**
   * Makes the given shape current after clearCurrentShape has recycled the old one and dropped
   * pending requests. Both modes place it with adjustSpawnPosition. Gesture mode shows the ghost
   * according to the settings; select mode hides it and builds the offered positions through
   * addInitialShape. A null shape throws.
   */
  private void spawnShape(TetrisShape paramTetrisShape, ControlMode paramControlMode)
  {
    if (null == paramTetrisShape) {
      throw new RuntimeException("shape to set to be current shape is null!");
    }
    clearCurrentShape();
    this.currentShape = paramTetrisShape;
    this.currentShape.a_();
    this.currentShape.setAlpha(1.0F);
    this.currentShape.setVisible(true);
    Logger.debug("ControlLogic", "spawnNewShape, mode: " + paramControlMode);
    if (ControlMode.GESTURE == paramControlMode)
    {
      TetrisShape shape = this.currentShape;
      if (shape == null) {
        throw new RuntimeException("shape to init is null.");
      }
      adjustSpawnPosition(shape);
      shape.setShowGhost(this.controlSettings.isGhostShown());
    }
    else if (ControlMode.SELECT == paramControlMode)
    {
      TetrisShape shape = this.currentShape;
      if (shape == null) {
        throw new RuntimeException("shape to init is null.");
      }
      adjustSpawnPosition(shape);
      shape.setShowGhost(false);
      addInitialShape(shape);
    }
  }
  
  /**
   * Empties the deque through its iterator, resetting each node before pooling it.
   */
  private synchronized void recyclePath(Deque paramDeque)
  {
    if (paramDeque == null) {
      return;
    }
    if (paramDeque.isEmpty()) {
      return;
    }
    Iterator localIterator = paramDeque.iterator();
    while (localIterator.hasNext())
    {
      PieceState localPieceState = (PieceState)localIterator.next();
      localIterator.remove();
      localPieceState.reset();
      this.pathNodePool.add(localPieceState);
    }
  }
  
  /**
   * Pushes a pooled node for a search state; rotationStep and turn start at 0, so the node first
   * tries its own angle and its preferred direction.
   */
  private void pushNode(Deque paramDeque, int paramInt1, float paramFloat1, float paramFloat2, float paramFloat3, int paramInt2, int paramInt3, int paramInt4)
  {
    if (paramDeque == null)
    {
      Logger.error("ControlLogic", "null input when calling push()");
      return;
    }
    PieceState localPieceState = obtainPathNode();
    localPieceState.index = paramInt1;
    localPieceState.position.posX = paramFloat1;
    localPieceState.position.posY = paramFloat2;
    localPieceState.position.posZ = paramFloat3;
    localPieceState.rotationStep = 0;
    localPieceState.direction = paramInt3;
    localPieceState.turn = 0;
    paramDeque.push(localPieceState);
  }
  
  private synchronized void recyclePosition(BrickState paramBrickState)
  {
    this.positionPool.add(paramBrickState);
  }
  
  /**
   * Drains the list from the end, resetting and pooling each non-null entry; the nulls that
   * mergePositions leaves behind are simply removed.
   */
  private synchronized void recyclePositions(ArrayList paramArrayList)
  {
    if ((paramArrayList == null) || (paramArrayList.size() == 0)) {
      return;
    }
    int i = paramArrayList.size() - 1;
    while (i >= 0)
    {
      BrickState localBrickState = (BrickState)paramArrayList.remove(i);
      if (localBrickState != null)
      {
        localBrickState.reset();
        recyclePosition(localBrickState);
      }
      i -= 1;
    }
    if (paramArrayList.size() != 0) {
      throw new RuntimeException("after recycle, foot print count is not 0!");
    }
  }
  
  /**
   * Rebuilds the offered shapes. Old display shapes return to the pool, selectPosition enables a
   * non-overlapping subset starting at the given offset, and each enabled position gets a display
   * shape at its coordinates and angle. A shape not yet marked landed goes through
   * sceneRenderer.b().a() once and is then marked.
   */
  private void selectInitialShape(ArrayList paramArrayList, int paramInt1, int paramInt2)
  {
    if (paramArrayList == null)
    {
      Logger.error("ControlLogic", "null input when call selectInitialShape()");
      return;
    }
    Logger.debug("ControlLogic", "selectInitialShape() called, positionBuffer.size(): " + paramArrayList.size() + ", startCheckIndex: " + paramInt1 + ", shapeIndex: " + paramInt2);
    recycleInitialShapes();
    selectPosition(paramArrayList, paramInt1, paramInt2, this.selectedOffsets);
    for (BrickState localBrickState : (ArrayList<BrickState>)paramArrayList)
    {
      if (!localBrickState.enabled) {
        continue;
      }
      TetrisShape localTetrisShape = createShape(paramInt2, true);
      if (!localTetrisShape.isLanded())
      {
        this.sceneRenderer.b().a(localTetrisShape);
        localTetrisShape.markLanded(true);
      }
      localTetrisShape.setPosition(localBrickState.posX, localBrickState.posY);
      localTetrisShape.advance(localBrickState.posZ);
      localTetrisShape.show();
      Logger.debug("ControlLogic", "add display shape into mIniPositionShapes");
      this.initialShapes.add(localTetrisShape);
      if (this.lastRotation > 0.0F) {
        localTetrisShape.computeUpPartVertices(this.lastRotation);
      }
    }
  }
  
  // marks the positions whose cells do not overlap an already selected position
  private void selectPosition(ArrayList paramArrayList1, int paramInt1, int paramInt2, ArrayList paramArrayList2)
  {
    if ((paramArrayList1 == null) || (paramArrayList2 == null)) {
      throw new RuntimeException("null input when calling selectPosition()");
    }
    if (paramInt1 < 0) {
      throw new RuntimeException("offset < 0 when calling selectPosition()");
    }
    if (paramArrayList1.size() == 0) {
      return;
    }
    paramArrayList2.clear();
    TetrisShape localTetrisShape = createShape(paramInt2, true);
    int j = 0;
    while (j < paramArrayList1.size())
    {
      ((BrickState)paramArrayList1.get(j)).enabled = false;
      j += 1;
    }
    // Walks the list circularly from offset % size. compute records whether the current lap
    // enabled anything, and coming back to the start index after a lap with no new position ends
    // the walk. With size 4 and offset 6, the walk visits 2, 3, 0, 1 and repeats only while a lap
    // adds a position.
    int i = paramArrayList1.size();
    int k = paramInt1 % i;
    boolean compute = true;
    j = k;
    for (;;)
    {
      if (j >= i) {
        j %= i;
      }
      if (k == j)
      {
        if (!compute)
        {
          recycleShape(localTetrisShape);
          return;
        }
        compute = false;
      }
      BrickState localBrickState = (BrickState)paramArrayList1.get(j);
      localTetrisShape.setPosition(localBrickState.posX, localBrickState.posY);
      int[] arr = localTetrisShape.computeCells(localBrickState.posZ);
      // A position is enabled when Helper.isAdjacent reports no conflict between its cells and
      // those already claimed; its four cells then join the claimed list.
      if (!com.tencent.exmobwin.plugin.Helper.isAdjacent(paramArrayList2, arr))
      {
        localBrickState.enabled = true;
        paramArrayList2.add(Integer.valueOf(arr[0]));
        paramArrayList2.add(Integer.valueOf(arr[1]));
        paramArrayList2.add(Integer.valueOf(arr[2]));
        paramArrayList2.add(Integer.valueOf(arr[3]));
        compute = true;
      }
      j += 1;
    }
  }
  
  /**
   * Moves states from the second list into the first unless an equal state (within 0.01 per field)
   * is already among the first list's original entries; duplicates go back to the pool. New states
   * are appended through tempPositions in reverse order, and the second list ends empty.
   */
  private void mergePositions(ArrayList paramArrayList1, ArrayList paramArrayList2)
  {
    if ((paramArrayList1 == null) || (paramArrayList2 == null) || (paramArrayList2.size() == 0)) {
      return;
    }
    recyclePositions(this.tempPositions);
    int i = paramArrayList1.size();
    for (int j = 0; j < paramArrayList2.size(); j++)
    {
      BrickState localBrickState1 = (BrickState)paramArrayList2.get(j);
      int k;
      for (k = 0; k < i; k++)
      {
        BrickState localBrickState2 = (BrickState)paramArrayList1.get(k);
        if ((Math.abs(localBrickState1.posX - localBrickState2.posX) < 0.01F) && (Math.abs(localBrickState1.posY - localBrickState2.posY) < 0.01F) && (Math.abs(localBrickState1.posZ - localBrickState2.posZ) < 0.01F))
        {
          recyclePosition(localBrickState1);
          paramArrayList2.set(j, null);
          break;
        }
      }
      if (k == i)
      {
        this.tempPositions.add(localBrickState1);
        paramArrayList2.set(j, null);
      }
    }
    int j = this.tempPositions.size() - 1;
    while (j >= 0)
    {
      paramArrayList1.add((BrickState)this.tempPositions.remove(j));
      j -= 1;
    }
    if (this.tempPositions.size() > 0) {
      throw new RuntimeException("should not happen, size: " + this.tempPositions.size());
    }
    recyclePositions(paramArrayList2);
  }
  
  /**
   * Undoes fillCells by unmarking each index in 0..199 and skipping cells above the grid.
   */
  private static void clearCells(boolean[] paramArrayOfBoolean, int[] paramArrayOfInt)
  {
    if ((paramArrayOfBoolean == null) || (paramArrayOfInt == null)) {
      return;
    }
    int j = paramArrayOfInt.length;
    int i = 0;
    while (i < j)
    {
      int k = paramArrayOfInt[i];
      if ((k >= 0) && (k < 200)) {
        paramArrayOfBoolean[k] = false;
      }
      i += 1;
    }
  }
  
  /**
   * Hit-tests the pause button with a box enlarged by the button height: it reaches one height
   * before w() and two heights after it, and spans h() from v(). A hit also applies
   * pauseButton.a(1) and plays the click sound when sound is on, so every call has side effects.
   */
  private boolean isInPauseRegion(float x, float y)
  {
    float height = this.activity.pauseButton.getHeight();
    float left = this.activity.pauseButton.v();
    float top = this.activity.pauseButton.w() - height;
    float right = this.activity.pauseButton.h() + left;
    float bottom = this.activity.pauseButton.w() + height * 2.0F;
    boolean inside;
    if ((left <= x) && (x <= right) && (top <= y) && (y <= bottom)) {
      inside = true;
    } else {
      inside = false;
    }
    if (inside)
    {
      this.activity.pauseButton.a(1);
      if (this.controlSettings.isSoundPlaying()) {
        this.activity.clickSound.play();
      }
    }
    Logger.debug("ControlLogic", "check pause pos: (" + x + ", " + y + "), region: " + "left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom + ", returns: " + inside);
    return inside;
  }
  
  /**
   * Checks whether a probe placed in the target column at the start row, at the given angle, can
   * fall straight to the target row. Each drop subtracts one cellSize from the remaining gap: a
   * gap of three cells needs three free drops, and a brick after two leaves one cell and returns
   * false. The probe goes back to the pool.
   */
  final boolean canReachTarget(int type, float rotation, float startY, float targetX, float targetY, boolean[] occupied)
  {
    if (occupied == null) {
      throw new RuntimeException("null input");
    }
    TetrisShape probe = createShape(type, false);
    probe.setPosition(targetX, startY);
    float remaining = targetY - startY;
    int[] cells = probe.computeCells(rotation);
    while ((canDropOneCell(cells, occupied)) && (remaining > 0.01F))
    {
      cells[0] += 10;
      cells[1] += 10;
      cells[2] += 10;
      cells[3] += 10;
      remaining -= this.activity.cellSize;
    }
    recycleShape(probe);
    return remaining <= 0.01F;
  }
  
  private static boolean containsPosition(ArrayList positions, float x, float y, float rotation)
  {
    if (positions == null) {
      return false;
    }
    int i = 0;
    while (i < positions.size())
    {
      BrickState position = (BrickState)positions.get(i);
      if ((Math.abs(position.posX - x) < 0.01F) && (Math.abs(position.posY - y) < 0.01F) && (Math.abs(position.posZ - rotation) < 0.01F)) {
        return true;
      }
      i += 1;
    }
    return false;
  }
  
  // whether placing the cells completes at least one row
  private boolean causesRowClear(int[] paramArrayOfInt, boolean[] paramArrayOfBoolean)
  {
    if ((paramArrayOfInt == null) || (paramArrayOfBoolean == null))
    {
      Logger.error("ControlLogic", "null input when calling noDelete()");
      return false;
    }
    // The cells are marked on the caller's board for the test and unmarked afterwards, so they
    // must be free beforehand, which fillCells asserts. Only the rows the cells touch are checked,
    // at most four.
    fillCells(paramArrayOfBoolean, paramArrayOfInt);
    int rowCount = 0;
    for (int cell : paramArrayOfInt)
    {
      if ((cell >= 0) && (cell < 200))
      {
        int row = cell / 10;
        boolean found = false;
        for (int k = 0; k < rowCount; k++)
        {
          if (this.rowIndexBuffer[k] == row)
          {
            found = true;
            break;
          }
        }
        if (!found)
        {
          this.rowIndexBuffer[rowCount] = row;
          rowCount++;
        }
      }
    }
    boolean full = false;
    for (int k = 0; k < rowCount; k++)
    {
      if (isRowFull(paramArrayOfBoolean, this.rowIndexBuffer[k]))
      {
        full = true;
        break;
      }
    }
    clearCells(paramArrayOfBoolean, paramArrayOfInt);
    return full;
  }
  
  /**
   * True when all ten cells of the row are set; a row outside 0..19 logs an error and gives false.
   */
  private static boolean isRowFull(boolean[] paramArrayOfBoolean, int paramInt)
  {
    if ((paramArrayOfBoolean == null) || (paramInt < 0) || (paramInt > 19))
    {
      Logger.error("ControlLogic", "invalid input when calling fullRow()");
      return false;
    }
    int j = paramInt * 10;
    int k = j + 10 - 1;
    for (; j <= k; j++)
    {
      if (!paramArrayOfBoolean[j]) {
        return false;
      }
    }
    return true;
  }
  
  // depth-first search of moves (rotate, down, right, left) from start to end; path keeps the stack of nodes
  private boolean searchPath(boolean[] occupied, BrickState start, BrickState end, Deque path, int type, boolean vertical, boolean keepVisited, ArrayList visitedPositions)
  {
    if ((occupied == null) || (start == null) || (end == null) || (path == null)) {
      return false;
    }
    // rotationCount bounds how many rotation steps each node tries.
    int rotationCount = getRotationCount(type);
    // Code 2 means right when the target lies to the right and left otherwise; these fields are
    // static, so chooseDirection sees the swap as well.
    if (start.posX < end.posX)
    {
      dirDown = 1;
      dirRight = 2;
      dirLeft = 3;
    }
    else
    {
      dirDown = 1;
      dirLeft = 2;
      dirRight = 3;
    }
    int direction = chooseDirection(vertical, end.posX, end.posY, start.posX, start.posY);
    pushNode(path, 0, start.posX, start.posY, start.posZ, 0, direction, 0);
    float startX = start.posX;
    float startY = start.posY;
    float startRotation = start.posZ;
    TetrisShape probe = createShape(type, true);
    probe.setPosition(startX, startY);
    int index = 1;
    boolean visited = false;
    // Each pass looks at the top node. Its direction is direction + turn wrapped into 1..3, so
    // direction 2 with turn 2 gives 4, which becomes 1. Its angle is the node's angle advanced by
    // rotationStep quarter turns.
    do
    {
      PieceState node = (PieceState)path.peekLast();
      float nodeRotation = node.position.posZ;
      float nodeX = node.position.posX;
      float nodeY = node.position.posY;
      int rotationStep = node.rotationStep;
      int nodeDirection = node.direction + node.turn;
      if (nodeDirection > 3) {
        nodeDirection -= 3;
      }
      float rotation = normalizeRotation(nodeRotation, rotationStep, rotationCount);
      boolean canRotate;
      if (occupied != null && probe != null)
      {
        // An unchanged angle needs no check. Otherwise the probe is set to the node's old angle,
        // and canPlaceAt tests the new angle at the node's board-relative coordinates.
        if (Math.abs(nodeRotation - rotation) < 0.01F)
        {
          canRotate = true;
        }
        else
        {
          probe.h(nodeRotation);
          canRotate = probe.canPlaceAt(nodeX - this.activity.boardLeft, nodeY - this.activity.boardTop, occupied, rotation);
        }
      }
      else
      {
        Logger.error("ControlLogic", "null input when calling checkCouldRotate()");
        canRotate = false;
      }
      boolean moved;
      if (canRotate)
      {
        // Matching the end state exactly returns true with the route left on the deque; the top
        // node's direction and turn are zeroed, and the visited set is recycled or merged into
        // visitedPositions.
        addPosition(nodeX, nodeY, rotation);
        if (end.posX == nodeX && end.posY == nodeY && end.posZ == rotation)
        {
          node.direction = 0;
          node.turn = 0;
          recycleShape(probe);
          if (keepVisited) {
            mergePositions(visitedPositions, this.activePositions);
          } else {
            recyclePositions(this.activePositions);
          }
          return true;
        }
        probe.setPosition(nodeX, nodeY);
        // A move into a state already in the visited set counts as visited and triggers
        // backtracking instead of a push; a fresh legal move pushes a child whose preferred
        // direction comes from chooseDirection.
        if (dirDown != nodeDirection)
        {
          if (dirRight == nodeDirection)
          {
            visited = hasPosition(this.activity.cellSize + nodeX, nodeY, rotation);
            if (visited)
            {
              moved = true;
            }
            else
            {
              int[] cells = probe.computeCells(rotation);
              moved = getFreeDistance(cells, 1, occupied) == 1;
              if (moved)
              {
                float x = nodeX + this.activity.cellSize;
                cells[0]++;
                cells[1]++;
                cells[2]++;
                cells[3]++;
                pushNode(path, index, x, nodeY, rotation, 0, chooseDirection(vertical, end.posX, end.posY, x, nodeY), 0);
                index++;
              }
            }
          }
          else if (dirLeft != nodeDirection)
          {
            moved = true;
          }
          else
          {
            visited = hasPosition(nodeX - this.activity.cellSize, nodeY, rotation);
            if (visited)
            {
              moved = true;
            }
            else
            {
              int[] cells = probe.computeCells(rotation);
              moved = getLeftDistance(cells, 1, occupied) == 1;
              if (moved)
              {
                float x = nodeX - this.activity.cellSize;
                cells[0]--;
                cells[1]--;
                cells[2]--;
                cells[3]--;
                pushNode(path, index, x, nodeY, rotation, 0, chooseDirection(vertical, end.posX, end.posY, x, nodeY), 0);
                index++;
              }
            }
          }
        }
        else
        {
          visited = hasPosition(nodeX, this.activity.cellSize + nodeY, rotation);
          if (!visited)
          {
            int[] cells = probe.computeCells(rotation);
            moved = canDropOneCell(cells, occupied);
            if (moved)
            {
              float y = nodeY + this.activity.cellSize;
              cells[0] += 10;
              cells[1] += 10;
              cells[2] += 10;
              cells[3] += 10;
              pushNode(path, index, nodeX, y, rotation, 0, chooseDirection(vertical, end.posX, end.posY, nodeX, y), 0);
              index++;
            }
          }
          else
          {
            moved = true;
          }
        }
      }
      else
      {
        moved = true;
      }
      if (!canRotate || visited || !moved)
      {
        // backtrack: drop exhausted nodes, then try the next rotation or direction of the top node
        PieceState top;
        // Nodes that have tried every rotation step and all three turns are popped and pooled. The
        // surviving top node advances its rotationStep, or else its turn with rotationStep reset
        // to 0. If the bottom node is exhausted too, the search has failed and the deque must be
        // empty.
        for (top = (PieceState)path.pop(); top.rotationStep == rotationCount - 1 && top.turn == 2 && !path.isEmpty(); top = (PieceState)path.pop()) {
          this.pathNodePool.add(top);
        }
        if (top.rotationStep < rotationCount - 1)
        {
          top.rotationStep++;
          path.push(top);
        }
        else if (top.turn < 2)
        {
          top.turn++;
          top.rotationStep = 0;
          path.push(top);
        }
        else
        {
          this.pathNodePool.add(top);
          if (!path.isEmpty()) {
            throw new RuntimeException("ERROR OCCURS!");
          }
        }
      }
    } while (!path.isEmpty());
    // On failure the probe is pooled and the visited states are handled as on success before
    // returning false.
    recycleShape(probe);
    if (keepVisited) {
      mergePositions(visitedPositions, this.activePositions);
    } else {
      recyclePositions(this.activePositions);
    }
    return false;
  }
  
  /**
   * Quitting from pause stores level, score, lines, control mode and the playing flag on the
   * board. saveState receives 0 for gesture mode and 1 otherwise, and then the scores reset and
   * the title shows.
   */
  static void quitGame(ControlLogic logic)
  {
    logic.activity.pauseMenu.performQuit();
    logic.activity.hidePauseMenu();
    int level = logic.activity.getLevel();
    int score = logic.activity.getScore();
    int lines = logic.activity.getLines();
    logic.gameBoard.setLevel(level);
    logic.gameBoard.setScore(score);
    logic.gameBoard.setLines(lines);
    logic.gameBoard.setControlMode(logic.controlSettings.getControlMode());
    logic.gameBoard.setPlaying(true);
    logic.gameBoard.saveState(score, lines, level, logic.controlSettings.getControlMode() == ControlMode.GESTURE ? 0 : 1);
    logic.activity.resetScores();
    logic.activity.showTitle();
  }
  
  /**
   * Retry after game over uses the same clear, reset and start order as restartGame, but hides the
   * game-over panel.
   */
  static void retryAfterGameOver(ControlLogic logic)
  {
    logic.activity.gameOverPanel.performRetry();
    logic.gameBoard.setPlaying(false);
    logic.gameBoard.clearBoard();
    logic.activity.hideGameOverPanel();
    logic.activity.resetScores();
    logic.activity.startGame();
    logic.activity.startPlayTimer();
  }
  
  /**
   * Leaving after game over clears the board like a retry, but shows the title instead of starting
   * a game.
   */
  static void leaveAfterGameOver(ControlLogic logic)
  {
    logic.activity.gameOverPanel.performLeave();
    logic.gameBoard.setPlaying(false);
    logic.gameBoard.clearBoard();
    logic.activity.hideGameOverPanel();
    logic.activity.resetScores();
    logic.activity.showTitle();
  }
  
  static void showMenu(ControlLogic logic)
  {
    logic.activity.openMenu();
  }
  
  static void postStateRefresh(ControlLogic logic)
  {
    logic.activity.postRunnable(logic.updateTask);
  }
  
  static void dismissDialog(ControlLogic logic)
  {
    logic.activity.dialogPanel.performThird();
    logic.activity.closeDialog();
  }
  
  /**
   * Queues a straight drop; the pooled request keeps whatever count it last held, which the drop
   * branch does not read.
   */
  static void requestDropStraight(ControlLogic logic)
  {
    PieceInfo request = logic.obtainMoveRequest();
    request.type = 4;
    logic.moveRequests.put(request);
  }
  
  /**
   * Scores the shape where it would land: dropToBottom is applied, computeAddScore rates the board
   * with its cells, and setPosition puts the shape back at the saved w() value. Null gives
   * Integer.MAX_VALUE, which loses every lower-is-better comparison.
   */
  private int getScore(TetrisShape shape)
  {
    int score;
    if (shape == null)
    {
      Logger.error("ControlLogic", "null input when calling getScore");
      score = Integer.MAX_VALUE;
    }
    else
    {
      boolean[] occupied = this.gameBoard.getOccupied();
      float y = shape.w();
      shape.dropToBottom();
      score = computeAddScore(shape.getCells(), occupied);
      shape.setPosition(shape.v(), y);
    }
    return score;
  }
  
  // number of cells (up to offset) the indices can move to the left without leaving the row or hitting a brick
  private static int getLeftDistance(int[] indices, int offset, boolean[] content)
  {
    if ((offset <= 0) || (indices == null) || (content == null)) {
      return 0;
    }
    int step = 1;
    boolean free = true;
    int result = 0;
    while (step <= offset)
    {
      int length = indices.length;
      int k = 0;
      for (;;)
      {
        if (k < length)
        {
          // Mirrors getFreeDistance. A cell above the grid stays free while its shifted index
          // keeps the same (index + 1) / 10 quotient. On the grid, the step must stay at or above
          // 0, in the same row and on an empty cell. A cell at index 21 (row 2, column 1) allows
          // one step to 20 and stops before 19, which lies in the row above.
          int cell = indices[k];
          int target = cell - step;
          if (cell < 0)
          {
            if ((target + 1) / 10 == (cell + 1) / 10)
            {
              k++;
              continue;
            }
            free = false;
          }
          else if (target < 0)
          {
            free = false;
          }
          else if (target / 10 != cell / 10)
          {
            free = false;
          }
          else
          {
            if (!content[target])
            {
              k++;
              continue;
            }
            free = false;
          }
        }
        if (free)
        {
          result = step;
          step++;
          break;
        }
        return result;
      }
    }
    return result;
  }
  
  // rates the board with the cells placed; lower is better
  private short computeAddScore(int[] cells, boolean[] occupied)
  {
    if (cells == null || occupied == null)
    {
      Logger.error("ControlLogic", "invalid input when calling computeAddScore()");
      return 32767;
    }
    // The cells are marked on the board for scoring and cleared again at the end, so the caller's
    // board is unchanged on return.
    fillCells(occupied, cells);
    short score = 0;
    // Row term: each row adds its number of empty runs, and a full row adds -1. XX__XX____ has two
    // empty runs and adds 2, and an empty row adds 1.
    for (int row = 0; row < 20; row++)
    {
      int cell = row * 10;
      int last = cell + 10 - 1;
      boolean previous = occupied[cell];
      short transitions = (short)(previous ? 0 : 1);
      cell++;
      boolean changed = false;
      while (cell <= last)
      {
        boolean current = occupied[cell];
        if (previous != current)
        {
          if (previous && !current) {
            transitions++;
          }
          changed = true;
        }
        else
        {
          current = previous;
        }
        cell++;
        previous = current;
      }
      if (previous && !changed) {
        transitions--;
      }
      score = (short)(transitions + score);
    }
    // Column term: going down from a column's top brick, each empty cell below a brick in a row
    // that is not full adds 2; bricks in full rows do not count as cover. Full rows are counted
    // only in column 0, so once overall: 1, 2, 3 or 4 give -1, -3, -5 or -6, multiplied by 24 when
    // nearlyFull. Two full rows on a nearly full board add -72.
    for (int column = 0; column < 10; column++)
    {
      short columnScore;
      if (occupied != null)
      {
        int col = column % 10;
        int row = 0;
        int cell;
        for (;;)
        {
          if (row >= 20)
          {
            cell = 0;
            break;
          }
          cell = row * 10 + col;
          if (occupied[cell]) {
            break;
          }
          row++;
        }
        if (row >= 20)
        {
          columnScore = 0;
        }
        else
        {
          int bottom = col + 190;
          short holes = 0;
          boolean covered = false;
          int fullRows = 0;
          for (; cell <= bottom; cell += 10)
          {
            if (!occupied[cell])
            {
              if (covered) {
                holes += 2;
              }
            }
            else if (isRowFull(occupied, cell / 10))
            {
              if (col == 0) {
                fullRows++;
              }
            }
            else
            {
              covered = true;
            }
          }
          short weight = (short)(this.nearlyFull ? 24 : 1);
          int bonus;
          switch (fullRows)
          {
          case 1: 
            bonus = -1;
            break;
          case 2: 
            bonus = -3;
            break;
          case 3: 
            bonus = -5;
            break;
          case 4: 
            bonus = -6;
            break;
          default: 
            bonus = 0;
            break;
          }
          columnScore = (short)((short)(bonus * weight) + holes);
        }
      }
      else
      {
        Logger.error("ControlLogic", "null input when calling computeColScore");
        columnScore = 0;
      }
      score = (short)(columnScore + score);
    }
    clearCells(occupied, cells);
    return score;
  }
  
  static void setTurnCount(int value)
  {
    stepDown = 1;
  }
  
  static void clearCurrentShapeRef(ControlLogic logic, TetrisShape shape)
  {
    logic.currentShape = null;
  }
  
  /**
   * Marks each index in 0..199 as occupied; the assertion requires the cell to be free, so
   * fillCells and clearCells must be paired on the same cells.
   */
  private static void fillCells(boolean[] occupied, int[] cells)
  {
    if ((occupied == null) || (cells == null)) {
      return;
    }
    for (int k : cells)
    {
      if ((k >= 0) && (k < 200))
      {
        assert !occupied[k];
        occupied[k] = true;
      }
    }
  }
  
  /**
   * Tests a fixed rectangle whose bounds depend on whether the screen ratio is SCREEN_15.
   */
  private boolean isInInfoRegion(float x, float y)
  {
    boolean inside = true;
    if (this.activity.screenSize == ScreenRatio.SCREEN_15)
    {
      if (!(0.0F <= x && x <= 100.0F && 711.0F <= y && y <= 906.0F)) {
        inside = false;
      }
    }
    else if (!(0.0F <= x && x <= 111.0F && 888.0F <= y && y <= 1102.0F)) {
      inside = false;
    }
    return inside;
  }
  
  /**
   * Looks a state up in the visited set with the same 0.01 tolerance that addPosition uses.
   */
  private synchronized boolean hasPosition(float x, float y, float rotation)
  {
    for (BrickState position : (ArrayList<BrickState>)this.activePositions)
    {
      if ((Math.abs(position.posX - x) < 0.01F) && (Math.abs(position.posY - y) < 0.01F) && (Math.abs(position.posZ - rotation) < 0.01F)) {
        return true;
      }
    }
    return false;
  }
  
  static boolean callIsInPauseRegion(ControlLogic logic, float x, float y)
  {
    return logic.isInPauseRegion(x, y);
  }
  
  /**
   * True when any cell lies in row 0, that is, indices 0 to 9.
   */
  private static boolean reachesTopRow(int[] paramArrayOfInt)
  {
    if (paramArrayOfInt == null)
    {
      Logger.error("ControlLogic", "null input when calling reachesTopRow");
      return false;
    }
    for (int i = 0; i < paramArrayOfInt.length; i++)
    {
      int cell = paramArrayOfInt[i];
      if (cell >= 0 && cell <= 9) {
        return true;
      }
    }
    return false;
  }
  
  // number of rows the cells can fall before hitting a brick or the bottom
  static int getDropDistance(int[] cells, boolean[] occupied)
  {
    int distance = 20;
    if (cells == null || occupied == null) {
      return 0;
    }
    // For steps 1 to 20, each cell is shifted down by that many rows. Targets that Helper.contains
    // finds among the shape's own cells are skipped, and the first step past 199 or onto a brick
    // ends the scan at the previous step. {4, 5, 14, 15} on an empty board fails at step 19 (15
    // becomes 205), so 18 is returned. If no step up to 20 fails, 20 is returned.
    int step = 1;
    boolean blocked = false;
    for (; step <= 20; step++)
    {
      for (int k = 0; k < 4; k++)
      {
        int target = cells[k] + step * 10;
        if (!com.tencent.exmobwin.plugin.Helper.contains(cells, 4, target))
        {
          if (target > 199)
          {
            step--;
            blocked = true;
            break;
          }
          if (target >= 0 && occupied[target])
          {
            step--;
            blocked = true;
            break;
          }
        }
      }
      if (blocked) {
        break;
      }
    }
    if (step <= 20) {
      distance = step;
    }
    return distance;
  }
  
  /**
   * Records which pause-menu button was hit, checking resume, restart, help and quit in that
   * order; the action itself waits for handleButtonRelease.
   */
  static void handlePauseStatePress(ControlLogic logic, float x, float y)
  {
    Logger.debug("ControlLogic", "handlePauseStatePress(" + x + ", " + y + ")");
    MenuPanel menu = logic.activity.pauseMenu;
    if (menu.hitResume(x, y))
    {
      logic.resumePressed = true;
      if (logic.controlSettings.isSoundPlaying()) {
        logic.activity.clickSound.play();
      }
    }
    else if (menu.hitRestart(x, y))
    {
      logic.restartPressed = true;
      if (logic.controlSettings.isSoundPlaying()) {
        logic.activity.clickSound.play();
      }
    }
    else if (menu.hitHelp(x, y))
    {
      logic.helpPressed = true;
      if (logic.controlSettings.isSoundPlaying()) {
        logic.activity.clickSound.play();
      }
    }
    else if (menu.hitQuit(x, y))
    {
      logic.quitPressed = true;
      if (logic.controlSettings.isSoundPlaying()) {
        logic.activity.clickSound.play();
      }
    }
  }
  
  /**
   * Waits, checking every 16 ms, until positionComputing is false, then offers the positions for
   * the shape's type starting at index 0. An interrupt restores the flag and returns without
   * offering anything.
   */
  private void addInitialShape(TetrisShape paramTetrisShape)
  {
    if (paramTetrisShape == null) {
      throw new RuntimeException("current shape is null.");
    }
    Logger.debug("ControlLogic", "addInitialShape()");
    // wait until the compute thread has finished the positions
    while (this.positionComputing)
    {
      try
      {
        Logger.debug("NEW", "update thread sleep for 16 milli-seconds");
        Thread.currentThread();
        Thread.sleep(16L);
      }
      catch (InterruptedException localInterruptedException)
      {
        Thread.currentThread().interrupt();
        return;
      }
    }
    Logger.debug("NEW", "start select initial shape");
    this.startIndex = 0;
    selectInitialShape(this.initialPositions, this.startIndex, paramTetrisShape.getShapeType());
  }
  
  /**
   * Acts only when activity.state is 10 and records a retry or leave hit for handleButtonRelease.
   */
  static void handleGameOverPress(ControlLogic logic, float x, float y)
  {
    if (10 == logic.activity.state)
    {
      GameOverPanel panel = logic.activity.gameOverPanel;
      if (panel.hitRetry(x, y))
      {
        logic.overRetryPressed = true;
        if (logic.controlSettings.isSoundPlaying()) {
          logic.activity.clickSound.play();
        }
      }
      else if (panel.hitLeave(x, y))
      {
        logic.overLeavePressed = true;
        if (logic.controlSettings.isSoundPlaying()) {
          logic.activity.clickSound.play();
        }
      }
    }
  }
  
  /**
   * Places the shape at column 4 on the top edge, lifts it fully above the grid with
   * adjustIndicesUp and stores its drop distance. It then lowers the shape row by row while any
   * cell is still above the grid and more than one empty top row remains (two when nearlyFull).
   * Cells {-36, -26, -16, -6} with 15 empty rows come down four rows to {4, 14, 24, 34}.
   */
  private void adjustSpawnPosition(TetrisShape paramTetrisShape)
  {
    if (paramTetrisShape == null) {
      throw new RuntimeException("shape to init is null.");
    }
    paramTetrisShape.setPosition(this.activity.boardLeft + 4.0F * this.activity.cellSize, this.activity.boardTop);
    boolean[] occupied = this.gameBoard.getOccupied();
    int[] arrayOfInt = adjustIndicesUp(paramTetrisShape);
    paramTetrisShape.setPendingSteps(getDropDistance(arrayOfInt, occupied));
    dropCounter = dropInterval;
    int i = getEmptyTopRowCount(occupied);
    int j = this.nearlyFull ? 2 : 1;
    while ((i > j) && ((arrayOfInt[0] < 0) || (arrayOfInt[1] < 0) || (arrayOfInt[2] < 0) || (arrayOfInt[3] < 0)))
    {
      paramTetrisShape.moveDownOneCell();
      i -= 1;
      arrayOfInt[0] += 10;
      arrayOfInt[1] += 10;
      arrayOfInt[2] += 10;
      arrayOfInt[3] += 10;
    }
    Logger.debug("ControlLogic", "after calling adjustPosition(), px: " + paramTetrisShape.v() + ", py: " + paramTetrisShape.w() + ", rotation: " + paramTetrisShape.getRotation() + ", drop-distance: " + paramTetrisShape.getPendingSteps() + ", indices: ");
    if (arrayOfInt != null)
    {
      assert arrayOfInt.length == 4;
      Logger.debug("ControlLogic", arrayOfInt[0] + ", " + arrayOfInt[1] + ", " + arrayOfInt[2] + ", " + arrayOfInt[3]);
    }
  }
  
  /**
   * Creates a new third forecast shape at forecastEnterX and the slot height. With forecast on, it
   * slides to the slot when animate is true, or jumps there otherwise, and is shown; with forecast
   * off, it is placed in the slot and hidden.
   */
  private void setupThirdShape(boolean animate)
  {
    this.thirdShape = createRandomShape();
    float[] vertices = this.thirdShape.buildVertices();
    float enterX = this.activity.forecastEnterX;
    float targetY = this.spawnY3 - vertices[1];
    float targetX = this.spawnX3 - vertices[0];
    this.thirdShape.a_();
    this.thirdShape.setPosition(enterX, targetY);
    if (this.controlSettings.isForecastEnabled())
    {
      if (animate)
      {
        this.thirdShapeMove.c();
        this.thirdShapeMove.a(enterX, targetX, targetY, targetY);
        this.thirdShape.startMove(this.thirdShapeMove);
      }
      else
      {
        this.thirdShape.setPosition(targetX, targetY);
      }
      this.thirdShape.show();
      return;
    }
    this.thirdShape.setPosition(targetX, targetY);
    this.thirdShape.setShowGhost(false);
    this.thirdShape.setVisible(false);
  }
  
  /**
   * True when each cell's next-row index is one of the shape's own cells (per Helper.contains),
   * above the grid, or a free cell on it; any index past 199 or onto a brick fails.
   */
  private static boolean canDropOneCell(int[] cells, boolean[] occupied)
  {
    if ((cells == null) || (occupied == null))
    {
      Logger.error("ControlLogic", "null input when calling checkCouldDropOneCell()");
      return false;
    }
    for (int cell : cells)
    {
      int target = cell + 10;
      if (!com.tencent.exmobwin.plugin.Helper.contains(cells, 4, target) && (target > 199 || target >= 0 && occupied[target])) {
        return false;
      }
    }
    return true;
  }
  
  static int[] callAdjustIndicesUp(ControlLogic logic, TetrisShape shape)
  {
    return adjustIndicesUp(shape);
  }
  
  /**
   * Acts only when activity.state is 11 and records which of the three dialog buttons was hit, for
   * handleButtonRelease.
   */
  static void handleDialogPress(ControlLogic logic, float x, float y)
  {
    if (11 == logic.activity.state)
    {
      Top10Shape panel = logic.activity.dialogPanel;
      if (panel.hitFirst(x, y))
      {
        logic.dialogFirstPressed = true;
        if (logic.controlSettings.isSoundPlaying()) {
          logic.activity.clickSound.play();
        }
      }
      else if (panel.hitSecond(x, y))
      {
        logic.dialogSecondPressed = true;
        if (logic.controlSettings.isSoundPlaying()) {
          logic.activity.clickSound.play();
        }
      }
      else if (panel.hitThird(x, y))
      {
        logic.dialogThirdPressed = true;
        if (logic.controlSettings.isSoundPlaying()) {
          logic.activity.clickSound.play();
        }
      }
    }
  }
  
  static void requestMoveRight(ControlLogic logic, int count)
  {
    PieceInfo request = logic.obtainMoveRequest();
    request.type = 0;
    request.count = count;
    logic.moveRequests.put(request);
  }
  
  static void callRecycleShape(ControlLogic logic, TetrisShape shape)
  {
    logic.recycleShape(shape);
  }
  
  /**
   * Moves the current shape right by as many of count cells as getFreeDistance allows; count 3
   * with a brick two columns to the right moves 1. After a move, the drop distance is refreshed
   * and dropCounter is refilled. Returns whether the shape moved.
   */
  private boolean moveShapeRight(int count)
  {
    boolean moved = false;
    TetrisShape shape = this.currentShape;
    if (shape == null)
    {
      Logger.warn("ControlLogic", "current shape is null");
    }
    else
    {
      boolean[] occupied = this.gameBoard.getOccupied();
      int distance = getFreeDistance(shape.getCells(), count, occupied);
      if (distance > 0)
      {
        if (this.controlSettings.isSoundPlaying()) {
          this.activity.moveSound.play();
        }
        shape.moveRight(distance);
        shape.setPendingSteps(getDropDistance(shape.getCells(), occupied));
        this.dropCounter = this.dropInterval;
      }
      if (distance > 0) {
        moved = true;
      }
    }
    return moved;
  }
  
  /**
   * Lifts the shape until every cell is above the grid, then lowers it while all cells are below
   * -10, so at least one cell ends in the row just above the grid. {4, 5, 14, 15} goes up two rows
   * to {-16, -15, -6, -5}. The array from getCells() is adjusted in step and returned.
   */
  private static int[] adjustIndicesUp(TetrisShape shape)
  {
    int[] cells = shape.getCells();
    while (cells[0] >= 0 || cells[1] >= 0 || cells[2] >= 0 || cells[3] >= 0)
    {
      shape.moveUpOneCell();
      cells[0] -= 10;
      cells[1] -= 10;
      cells[2] -= 10;
      cells[3] -= 10;
    }
    while (cells[0] < -10 && cells[1] < -10 && cells[2] < -10 && cells[3] < -10)
    {
      Logger.error("ControlLogic", "all indices < -10, some error occurs!");
      shape.moveDownOneCell();
      cells[0] += 10;
      cells[1] += 10;
      cells[2] += 10;
      cells[3] += 10;
    }
    return cells;
  }
  
  /**
   * The pause region is tested first and takes priority, and isInPauseRegion also gives its click
   * feedback. Otherwise a hit in the info region posts holdTask through postHold and sets
   * infoPressed.
   */
  static void handleGamePress(ControlLogic logic, float x, float y)
  {
    if (logic.isInPauseRegion(x, y))
    {
      logic.pauseClicked = true;
    }
    else if (logic.isInInfoRegion(x, y))
    {
      logic.postHold();
      logic.infoPressed = true;
    }
  }
  
  static void requestMoveLeft(ControlLogic logic, int count)
  {
    PieceInfo request = logic.obtainMoveRequest();
    request.type = 1;
    request.count = count;
    logic.moveRequests.put(request);
  }
  
  static void clearResumePressed(ControlLogic logic, boolean pressed)
  {
    logic.resumePressed = false;
  }
  
  private synchronized void recycleShape(TetrisShape shape)
  {
    if (this.shapePool != null && shape != null) {
      this.shapePool.recycleShape(shape);
    }
  }
  
  /**
   * Left counterpart of moveShapeRight, limited by getLeftDistance.
   */
  private boolean moveShapeLeft(int count)
  {
    boolean moved = false;
    TetrisShape shape = this.currentShape;
    if (shape == null)
    {
      Logger.warn("ControlLogic", "current shape is null");
    }
    else
    {
      boolean[] occupied = this.gameBoard.getOccupied();
      int distance = getLeftDistance(shape.getCells(), count, occupied);
      if (distance > 0)
      {
        if (this.controlSettings.isSoundPlaying()) {
          this.activity.moveSound.play();
        }
        shape.moveLeft(distance);
        shape.setPendingSteps(getDropDistance(shape.getCells(), occupied));
        this.dropCounter = this.dropInterval;
      }
      if (distance > 0) {
        moved = true;
      }
    }
    return moved;
  }
  
  /**
   * Gives the distinct orientations per type index: 2 for 0, 1 and 5; 1 for 2; 4 for 3, 4 and 6; 0
   * for anything else. searchPath tries this many rotation steps per node.
   */
  static int getRotationCount(int type)
  {
    int count = 0;
    switch (type)
    {
    case 0: 
    case 1: 
    case 5: 
      count = 2;
      break;
    case 2: 
      count = 1;
      break;
    case 3: 
    case 4: 
    case 6: 
      count = 4;
      break;
    default: 
      break;
    }
    return count;
  }
  
  /**
   * Converts a drag into whole cells: distance / touchCellWidth, scaled by velocity /
   * flingVelocityMax when the drag is faster than that, plus 0.15 before truncation. A 300 px drag
   * with 60 px cells gives 5, the same drag at twice flingVelocityMax gives 10, and a 50 px drag
   * gives 0.98, so 0.
   */
  static int getMoveCellCount(ControlLogic logic, float distance, float velocity)
  {
    float absDistance = distance < 0.0F ? -distance : distance;
    return (int)((velocity > logic.flingVelocityMax ? velocity / logic.flingVelocityMax : 1.0F) * absDistance / logic.touchCellWidth + 0.15F);
  }
  
  static int callGetRotationCount(ControlLogic logic, int type)
  {
    return getRotationCount(type);
  }
  
  // true when one of the lower rows 0..7 has at least 7 occupied cells
  final void updateNearlyFullFlag()
  {
    boolean[] occupied = this.gameBoard.getOccupied();
    // Rows are scanned from 7 up to 0, and row 0 is the top row elsewhere in this class, so these
    // are the eight rows nearest the top. Seven of the ten cells set in any one of them is enough.
    int row = 7;
    boolean nearly;
    for (;;)
    {
      if (row < 0)
      {
        nearly = false;
        break;
      }
      boolean mostlyFull;
      if (occupied != null && row >= 0 && row <= 19)
      {
        int cell = row * 10;
        int last = cell + 10 - 1;
        int count = 0;
        for (; cell <= last; cell++)
        {
          if (occupied[cell]) {
            count++;
          }
        }
        mostlyFull = count >= 7;
      }
      else
      {
        Logger.error("ControlLogic", "invalid input when calling _70PercentfullRow()");
        mostlyFull = false;
      }
      if (mostlyFull)
      {
        nearly = true;
        break;
      }
      row--;
    }
    this.nearlyFull = nearly;
  }
  
  static void clearRestartPressed(ControlLogic logic, boolean pressed)
  {
    logic.restartPressed = false;
  }
  
  /**
   * Pending move requests go back to the pool before the shape is recycled, so none apply to the
   * next shape.
   */
  final void clearCurrentShape()
  {
    recycleMoveRequests();
    if (this.currentShape != null)
    {
      recycleShape(this.currentShape);
      this.currentShape = null;
    }
  }
  
  static void clearHelpPressed(ControlLogic logic, boolean pressed)
  {
    logic.helpPressed = false;
  }
  
  final void notifyShapeLocked()
  {
    if (this.gameListener != null) {
      this.gameListener.onShapeLocked();
    }
  }
  
  static void clearQuitPressed(ControlLogic logic, boolean pressed)
  {
    logic.quitPressed = false;
  }
  
  /**
   * On game over, the panel, bricks and sound happen once, guarded by gameOverHandled; otherwise
   * the next shape enters play and started is cleared.
   */
  final void checkGameOverOrNewShape()
  {
    Logger.debug("ControlLogic", "checkGameOverOrNewShape()");
    if (this.gameBoard.isGameOver())
    {
      if (!this.gameOverHandled)
      {
        this.activity.showGameOver();
        this.gameOverHandled = true;
        this.gameBoard.spawnBricks();
        if (this.controlSettings.isSoundPlaying()) {
          this.activity.gameOverSound.play();
        }
      }
    }
    else
    {
      prepareNextShape();
      this.started = false;
    }
  }
  
  static void clearOverRetryPressed(ControlLogic logic, boolean pressed)
  {
    logic.overRetryPressed = false;
  }
  
  final void prepareNextShape()
  {
    ControlMode mode = this.controlSettings.getControlMode();
    spawnNextShape(mode);
    setButtonPressed(mode, true);
  }
  
  static void clearOverLeavePressed(ControlLogic logic, boolean pressed)
  {
    logic.overLeavePressed = false;
  }
  
  /**
   * The type index is (millis % 7 + nextInt(100)) % 7, which is always 0..6; 3 + 95 = 98 gives 0.
   * The color index is 0..5. The shape is initialised, passed once through sceneRenderer.b().a()
   * if not yet marked landed, and given alpha 0.4.
   */
  private TetrisShape createRandomShape()
  {
    TetrisShape localTetrisShape = createShape(((int)(System.currentTimeMillis() % 7L) + this.random.nextInt(100)) % 7, false);
    localTetrisShape.setColorIndex(this.random.nextInt(6) % 6);
    localTetrisShape.initShape();
    if (!localTetrisShape.isLanded())
    {
      this.sceneRenderer.b().a(localTetrisShape);
      localTetrisShape.markLanded(true);
    }
    float[] arrayOfFloat = localTetrisShape.buildVertices();
    localTetrisShape.k(arrayOfFloat[0], arrayOfFloat[1]);
    localTetrisShape.setAlpha(0.4F);
    return localTetrisShape;
  }
  
  static void clearDialogFirstPressed(ControlLogic logic, boolean pressed)
  {
    logic.dialogFirstPressed = false;
  }
  
  /**
   * Reuses the last pooled state or creates a new one, and resets it either way.
   */
  final synchronized BrickState obtainPosition()
  {
    BrickState localBrickState = null;
    if ((this.positionPool != null) && (this.positionPool.size() > 0)) {
      localBrickState = (BrickState)this.positionPool.remove(this.positionPool.size() - 1);
    }
    if (localBrickState == null) {
      localBrickState = new BrickState();
    }
    localBrickState.reset();
    return localBrickState;
  }
  
  static void clearDialogSecondPressed(ControlLogic logic, boolean pressed)
  {
    logic.dialogSecondPressed = false;
  }
  
  /**
   * Same pool pattern for search nodes: take the last one or create one, then reset it.
   */
  private synchronized PieceState obtainPathNode()
  {
    PieceState localPieceState = null;
    if ((this.pathNodePool != null) && (this.pathNodePool.size() > 0)) {
      localPieceState = (PieceState)this.pathNodePool.remove(this.pathNodePool.size() - 1);
    }
    if (localPieceState == null) {
      localPieceState = new PieceState();
    }
    localPieceState.reset();
    return localPieceState;
  }
  
  static void clearDialogThirdPressed(ControlLogic logic, boolean pressed)
  {
    logic.dialogThirdPressed = false;
  }
  
  final void recycleInitialShapes()
  {
    if ((this.initialShapes == null) || (this.initialShapes.size() == 0)) {
      return;
    }
    int i = this.initialShapes.size() - 1;
    while (i >= 0)
    {
      recycleShape((TetrisShape)this.initialShapes.remove(i));
      i -= 1;
    }
    if (this.initialShapes.size() != 0) {
      throw new RuntimeException("after recycle but size if not 0!");
    }
    this.initialShapes.clear();
  }
  
  // advances the current shape one step along the followed path; returns true when nothing was moved
  static boolean followPathStep(ControlLogic logic)
  {
    boolean finished = true;
    if (logic.followPath == null)
    {
      logic.pathPending = false;
    }
    else if (logic.currentShape == null)
    {
      logic.pathPending = false;
    }
    else if (logic.followPath.isEmpty())
    {
      // Once every node is consumed, the offered shapes are removed, the shape is locked and
      // pathPending is cleared.
      logic.recycleInitialShapes();
      logic.lockShape(logic.currentShape);
      logic.pathPending = false;
      logic.selectAnimation.a_();
    }
    else
    {
      // A node applies its rotation step first, through the same normalizeRotation used by
      // searchPath, then moves one cell by its direction code (direction + turn, wrapped into
      // 1..3); the node then goes back to pathNodePool.
      PieceState node = (PieceState)logic.followPath.poll();
      float rotation = node.position.posZ;
      int rotationStep = node.rotationStep;
      int direction = node.direction + node.turn;
      if (direction > 3) {
        direction -= 3;
      }
      int type = logic.currentShape.getShapeType();
      if (rotationStep != 0)
      {
        if (logic.controlSettings.isSoundPlaying()) {
          logic.activity.rotateSound.play();
        }
        float normalized = normalizeRotation(rotation, rotationStep, getRotationCount(type));
        logic.currentShape.advance(normalized);
      }
      if (stepDown == direction) {
        logic.currentShape.moveDownOneCell();
      } else if (stepRight == direction) {
        logic.currentShape.moveRightOneCell();
      } else if (stepLeft == direction) {
        logic.currentShape.moveLeftOneCell();
      } else {
        Logger.debug("ControlLogic", "unknown direction: " + direction);
      }
      logic.pathNodePool.add(node);
      finished = false;
    }
    return finished;
  }
  
  /**
   * Returns all offered and blocked positions to the pool, draining each list from the end; it
   * synchronizes on this like the other pool helpers.
   */
  final synchronized void recycleInitialPositions()
  {
    int i = this.initialPositions.size() - 1;
    while (i >= 0)
    {
      recyclePosition((BrickState)this.initialPositions.remove(i));
      i -= 1;
    }
    i = this.blockedPositions.size() - 1;
    while (i >= 0)
    {
      recyclePosition((BrickState)this.blockedPositions.remove(i));
      i -= 1;
    }
  }
  
  final void recycleMoveRequests()
  {
    if ((this.moveRequests == null) || (this.moveRequests.isEmpty()) || (this.moveRequestPool == null)) {
      return;
    }
    int i = 0;
    while (!this.moveRequests.isEmpty())
    {
      PieceInfo localPieceInfo = (PieceInfo)this.moveRequests.take();
      this.moveRequestPool.add(localPieceInfo);
      i += 1;
    }
  }
  
  static void markStarted(ControlLogic logic, boolean value)
  {
    logic.started = true;
  }
  
  /**
   * Skips posting holdTask once started is set or while a path is being replayed.
   */
  final void postHold()
  {
    if ((this.started) || (this.pathPending)) {
      return;
    }
    this.activity.postRunnable(this.holdTask);
  }
  
  /**
   * A pooled request comes back with the fields it last held, so callers overwrite the fields they
   * use.
   */
  final PieceInfo obtainMoveRequest()
  {
    PieceInfo localPieceInfo = null;
    if ((this.moveRequestPool != null) && (this.moveRequestPool.size() > 0)) {
      localPieceInfo = (PieceInfo)this.moveRequestPool.remove(this.moveRequestPool.size() - 1);
    }
    return localPieceInfo == null ? new PieceInfo() : localPieceInfo;
  }
  
  static void refreshInitialShapes(ControlLogic logic)
  {
    if (logic.initialShapes.size() > 0)
    {
      for (TetrisShape shape : (ArrayList<TetrisShape>)logic.initialShapes) {
        shape.attach();
      }
    }
  }
  
  public final void release()
  {
    this.inputThread.stopAndJoin();
  }
  
  /**
   * Sets the speed for the level and spawns the first shape. Gesture mode: queued requests are
   * dropped, the tick length is 0.82^(level - 1) seconds (1 for level 1 or below), so level 5
   * gives 0.4521 and dropInterval (int)(1 / 0.4521) = 2, and the gesture animations and callback
   * are passed to sceneRenderer.a. Select mode: dropSpeed is 0.001 * 1.22^(level - 1), about
   * 0.00149 at level 3.
   */
  final void setDropLevel(int level)
  {
    float defaultSpeed = 0.001F;
    ControlMode mode = this.controlSettings.getControlMode();
    if (ControlMode.GESTURE == mode)
    {
      recycleMoveRequests();
      this.moveRequests.clear();
      float seconds;
      if (level <= 1) {
        seconds = 1.0F;
      } else {
        seconds = (float)Math.pow(0.82, level - 1);
      }
      this.gestureAnimation.b(seconds);
      this.gestureAnimation.g_();
      this.sceneRenderer.a(this.gestureAnimation);
      this.dropInterval = ((int)(1.0F / seconds));
      this.dropCounter = this.dropInterval;
      this.sceneRenderer.a(this.lockAnimation);
      this.dropAnimation.g_();
      this.sceneRenderer.a(this.dropAnimation);
      this.sceneRenderer.a(this.gestureCallback);
    }
    else if (ControlMode.SELECT == mode)
    {
      this.dropSpeed = level > 1 ? 0.001F * (float)Math.pow(1.22F, level - 1) : defaultSpeed;
      this.selectAnimation.g_();
      this.sceneRenderer.a(this.selectAnimation);
      this.selectFlashAnimation.g_();
      this.sceneRenderer.a(this.selectFlashAnimation);
      this.sceneRenderer.a(this.selectCallback);
    }
    this.dropCounter = this.dropInterval;
    spawnNextShape(mode);
    setButtonPressed(mode, true);
  }
  
  public final void setStarted(boolean paramBoolean)
  {
    this.startRequested = true;
  }
  
  /**
   * Fixed forecast slot coordinates, 90 apart vertically, plus the info coordinates;
   * setupTallLayout uses slots 100 apart.
   */
  final void setupCompactLayout()
  {
    this.spawnX1 = 583.0F;
    this.spawnX2 = 583.0F;
    this.spawnX3 = 583.0F;
    this.spawnY1 = 218.0F;
    this.spawnY2 = 308.0F;
    this.spawnY3 = 398.0F;
    this.infoX = 53.0F;
    this.infoY = 853.0F;
  }
  
  final void setForecastVisible(boolean paramBoolean)
  {
    if (firstShape != null) {
      firstShape.setVisible(paramBoolean);
    }
    if (secondShape != null) {
      secondShape.setVisible(paramBoolean);
    }
    if (thirdShape != null) {
      thirdShape.setVisible(paramBoolean);
    }
  }
  
  final void setupTallLayout()
  {
    this.spawnX1 = 658.0F;
    this.spawnY1 = 318.0F;
    this.spawnX2 = 658.0F;
    this.spawnY2 = 418.0F;
    this.spawnX3 = 658.0F;
    this.spawnY3 = 518.0F;
    this.infoX = 61.0F;
    this.infoY = 1043.0F;
  }
  
  final void setGhostVisible(boolean paramBoolean)
  {
    if (currentShape != null) {
      currentShape.setShowGhost(paramBoolean);
    }
  }
  
  /**
   * Gesture mode scales the tick length read from gestureAnimation.b() by 0.82 and recomputes
   * dropInterval. The sequence 1.0, 0.82, 0.6724 and 0.5514 keeps an interval of 1, until 0.4521
   * gives 2. Select mode multiplies dropSpeed by 1.22.
   */
  public final void speedUp()
  {
    if (ControlMode.GESTURE == this.controlSettings.getControlMode())
    {
      float seconds = this.gestureAnimation.b() * 0.82F;
      this.gestureAnimation.b(seconds);
      this.dropInterval = ((int)(1.0F / seconds));
      this.dropCounter = this.dropInterval;
    }
    else
    {
      this.dropSpeed *= 1.22F;
    }
  }
  
  /**
   * Returns the game to its start state. Flags and counters reset, the velocity tracker and thread
   * blocks are cleared, and every held shape, offered shape, position, request, visited state and
   * autoPath node goes back to its pool. Two forecast shapes and a third are then created in their
   * slots and shown only when forecast is on.
   */
  final void resetGame()
  {
    this.gameOverHandled = false;
    this.shiftCount = 0;
    this.settled = false;
    this.pauseClicked = false;
    this.infoPressed = false;
    this.resumePressed = false;
    this.restartPressed = false;
    this.helpPressed = false;
    this.quitPressed = false;
    this.pathPending = false;
    this.verticalDrag = false;
    this.downX = 0.0F;
    this.downY = 0.0F;
    this.lastDownTime = 0L;
    this.lastUpTime = 0L;
    this.lastMoveTime = 0L;
    this.dragVelocity = 0.0F;
    this.downFast = false;
    this.startIndex = 0;
    this.nearlyFull = false;
    this.dropCounter = 0;
    this.spareCounter = 0;
    this.linesClearedPending = false;
    this.clearCombo = 0;
    this.lastRotation = 0.0F;
    this.dropSpeed = 0.001F;
    this.started = false;
    if (this.velocityTracker != null)
    {
      this.velocityTracker.recycle();
      this.velocityTracker = null;
    }
    this.positionComputing = false;
    this.inputThread.pieceBlock = null;
    this.inputThread.renderBlock = null;
    if (currentShape != null)
    {
      recycleShape(currentShape);
      currentShape = null;
    }
    if (heldShape != null)
    {
      recycleShape(heldShape);
      heldShape = null;
    }
    if (firstShape != null)
    {
      recycleShape(this.firstShape);
      this.firstShape = null;
    }
    if (secondShape != null)
    {
      recycleShape(this.secondShape);
      this.secondShape = null;
    }
    if (thirdShape != null)
    {
      recycleShape(this.thirdShape);
      this.thirdShape = null;
    }
    recycleInitialShapes();
    recycleInitialPositions();
    recycleMoveRequests();
    recyclePositions(this.activePositions);
    recyclePath(this.autoPath);
    this.gestureAnimation.b(1.0F);
    this.sceneRenderer.f();
    this.activity.resetHud();
    this.firstShape = createRandomShape();
    float[] arrayOfFloat = this.firstShape.buildVertices();
    this.firstShape.setPosition(this.spawnX1 - arrayOfFloat[0], this.spawnY1 - arrayOfFloat[1]);
    if (this.controlSettings.isForecastEnabled())
    {
      this.firstShape.show();
    }
    else
    {
      this.firstShape.setShowGhost(false);
      this.firstShape.setVisible(false);
    }
    this.secondShape = createRandomShape();
    arrayOfFloat = this.secondShape.buildVertices();
    this.secondShape.setPosition(this.spawnX2 - arrayOfFloat[0], this.spawnY2 - arrayOfFloat[1]);
    if (this.controlSettings.isForecastEnabled())
    {
      this.secondShape.show();
    }
    else
    {
      this.secondShape.setShowGhost(false);
      this.secondShape.setVisible(false);
    }
    setupThirdShape(false);
    updateNearlyFullFlag();
    // In select mode, the position thread is started on firstShape, which spawnNextShape makes
    // current next. positionComputing is set, and notifyAll wakes threads waiting on this object's
    // monitor, inside the synchronized block that notifyAll requires.
    if (ControlMode.SELECT == this.controlSettings.getControlMode()) {
      synchronized (this)
      {
        this.positionComputing = true;
        this.inputThread.pieceBlock = null;
        this.inputThread.renderBlock = this.firstShape;
        notifyAll();
        Logger.debug("PosComputeThread", "notifyStartComputeNext(), mPosComputing set to true, notifyAll()");
      }
    }
  }
  
  /**
   * Resumes the game once the pause menu is hidden and sets activity.state to 4.
   */
  final void resumeFromPause()
  {
    this.activity.pauseMenu.performResume();
    this.activity.hidePauseMenu();
    this.activity.resumeGame();
    this.activity.state = 4;
  }
}
