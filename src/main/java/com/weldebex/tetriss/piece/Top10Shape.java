/*
 * Result panel that shows a name label, score, line and level numbers as digit sprites, plus a
 * menu button and two further buttons. Setters clamp values and set dirty flags. The update pass
 * a(float) rebuilds only the dirty parts, and the draw pass renders the lists it produced.
 * scaleLayout must run before drawing or any hit test, because the buttons are created there. Each
 * number is laid out from its last digit leftward, reusing sprites from a per-number pool.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.common.util.Logger;
import com.weldebex.tetriss.GameActivity;
import com.weldebex.tetriss.R;
import com.tencent.exmobwin.plugin.Helper;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class Top10Shape extends a.a.a.d.e.f {
  /**
   * Dirty flags set by the setters and cleared when the matching part is rebuilt in the update
   * pass.
   */
  private boolean linesDirty;
  private boolean levelDirty;
  private final a.a.a.f.c.c.e linesDigitSprite;
  private int lines;
  private a.a.a.d.e.g retryButton;
  private boolean scoreDirty;
  private float titleX;
  private float levelY;
  private float titleAreaWidth;
  private final ArrayList scoreDigits = new ArrayList<>();
  private int score;
  private String name;
  /**
   * Pools hold spare digit sprites; shown digits go back into them before each rebuild and are
   * taken from the end.
   */
  private final ArrayList scorePool = new ArrayList<>();
  private final ArrayList linesDigits = new ArrayList<>();
  private final ArrayList linesPool = new ArrayList<>();
  private a.a.a.d.e.f menuButton;
  private boolean nameSet;
  private final ArrayList levelDigits = new ArrayList<>();
  private float scoreDigitWidth;
  private float scoreDigitHeight;
  private float linesDigitWidth;
  private boolean nameDirty;
  private a.a.a.d.e.g shareButton;
  private float levelAreaWidth;
  private float titleY;
  private float scoreX;
  private float linesY;
  private final a.a.a.f.c.c.e retryButtonSprite;
  private final a.a.a.f.c.c.a_2 menuButtonSprite;
  private float linesX;
  private float linesDigitHeight;
  private int level;
  private a.a.a.d.f.a_2 nameLabel;
  private float levelX;
  private final a.a.a.f.c.c.e shareButtonSprite;
  private final a.a.a.f.c.c.e scoreDigitSprite;
  private float scoreY;
  private float levelDigitHeight;
  private final ArrayList levelPool = new ArrayList<>();
  private final GameActivity activity;
  private float levelDigitWidth;
  private final a.a.a.f.c.c.e levelDigitSprite;

  public Top10Shape(float x, float y, float width, float height, a.a.a.f.c.c.a_2 spriteConfig,
                    a.a.a.f.c.c.e scoreSprite, a.a.a.f.c.c.e linesSprite, a.a.a.f.c.c.e levelSprite,
                    a.a.a.f.c.c.a_2 menuSprite, a.a.a.f.c.c.e shareSprite, a.a.a.f.c.c.e retrySprite,
                    GameActivity activity) {
    super(x, y, width, height, spriteConfig);
    this.scoreDigitSprite = scoreSprite;
    this.linesDigitSprite = linesSprite;
    this.levelDigitSprite = levelSprite;
    this.activity = activity;
    this.menuButtonSprite = menuSprite;
    this.shareButtonSprite = shareSprite;
    this.retryButtonSprite = retrySprite;
    this.name = activity.getResources().getText(R.string.name_hint).toString();
    // Forces the first update to build a label with the hint text.
    this.nameDirty = true;
  }

  // Rebuilds the lines digits right-aligned at linesX, reusing pooled sprites.
  private void layoutLines() {
    float digitWidth;
    int digitCount;
    int remaining;
    DigitSprite digitSprite;
    if (this.linesDirty) {
      this.linesDirty = false;
      digitCount = Helper.digitCount(this.lines);
      if (digitCount < 0) {
        throw new RuntimeException("score number count < 0: " + digitCount);
      } else {
        for (Object linesDigit : linesDigits)
          linesPool.add(linesDigit);

        this.linesDigits.clear();
        // A sample sprite is peeked, or created and pooled, only to read the step between digits
        // from h().
        if (this.linesPool.size() > 0) {
          digitSprite = (DigitSprite) this.linesPool.get(this.linesPool.size() - 1);
        } else {
          digitSprite = new DigitSprite(0.0F, 0.0F, this.linesDigitWidth, this.linesDigitHeight, this.linesDigitSprite);
          this.linesPool.add(digitSprite);
        }

        digitWidth = digitSprite.h();
        float digitX = this.linesX;
        remaining = this.lines;

        // do-while emits at least one digit, so zero shows as a single 0.
        do {
          int digit = remaining % 10;
          if (this.linesPool.size() > 0) {
            digitSprite = (DigitSprite) this.linesPool.remove(this.linesPool.size() - 1);
          } else {
            digitSprite = new DigitSprite(0.0F, 0.0F, this.linesDigitWidth, this.linesDigitHeight, this.linesDigitSprite);
          }

          digitSprite.setDigit(digit);
          digitSprite.setPosition(digitX, this.linesY);
          this.linesDigits.add(digitSprite);
          remaining /= 10;
          digitX -= digitWidth;
        } while (remaining > 0);

      }
    }
  }

  // Rebuilds the level digits centered in the level area, reusing pooled sprites.
  private void layoutLevel() {
    // The rightmost digit starts at levelX plus half the leftover area plus all but one digit
    // width. For level 12 with width 53 and digits 15 wide: 53 - 30 = 23, half is 11.5, plus 15
    // gives 26.5 for the 2, and 11.5 for the 1.
    float digitWidth;
    int digitCount;
    int remaining;
    DigitSprite digitSprite;
    if (this.levelDirty) {
      this.levelDirty = false;
      digitCount = Helper.digitCount(this.level);
      if (digitCount < 0) {
        throw new RuntimeException("level number count < 0: " + digitCount);
      } else {
        for (Object levelDigit : levelDigits)
          levelPool.add(levelDigit);

        this.levelDigits.clear();
        if (this.levelPool.size() > 0) {
          digitSprite = (DigitSprite) this.levelPool.get(this.levelPool.size() - 1);
        } else {
          digitSprite = new DigitSprite(0.0F, 0.0F, this.levelDigitWidth, this.levelDigitHeight, this.levelDigitSprite);
          this.levelPool.add(digitSprite);
        }

        digitWidth = digitSprite.h();
        float digitX = this.levelX + (this.levelAreaWidth - (float) digitCount * digitWidth) / 2.0F + (float) (digitCount - 1) * digitWidth;
        remaining = this.level;

        do {
          int digit = remaining % 10;
          if (this.levelPool.size() > 0) {
            digitSprite = (DigitSprite) this.levelPool.remove(this.levelPool.size() - 1);
          } else {
            digitSprite = new DigitSprite(0.0F, 0.0F, this.levelDigitWidth, this.levelDigitHeight, this.levelDigitSprite);
          }

          digitSprite.setDigit(digit);
          digitSprite.setPosition(digitX, this.levelY);
          this.levelDigits.add(digitSprite);
          remaining /= 10;
          digitX -= digitWidth;
        } while (remaining > 0);

      }
    }
  }

  /**
   * The base update runs first. A dirty name is then rebuilt as a new label, centred in the title
   * area using the label's h(). Score digits are right-aligned at scoreX like the lines digits,
   * and lines and level follow.
   */
  @Override
  protected final void a(float secondsElapsed) {
    super.a(secondsElapsed);
    float moveX;
    if (nameDirty) {
      this.nameDirty = false;
      this.nameLabel = new a.a.a.d.f.a_2(0.0F, 0.0F, this.activity.getGrayFont(), this.name, a.a.a.i.b.CENTER);
      moveX = this.titleX;
      this.nameLabel.setPosition(moveX + (this.titleAreaWidth - this.nameLabel.h()) / 2.0F, this.titleY);
    }

    int digitCount;
    DigitSprite digitSprite;
    if (this.scoreDirty) {
      this.scoreDirty = false;
      digitCount = Helper.digitCount(this.score);
      if (digitCount < 0) {
        throw new RuntimeException("score number count < 0: " + digitCount);
      } else {
        for (Object scoreDigit : scoreDigits)
          scorePool.add(scoreDigit);

        this.scoreDigits.clear();
        if (this.scorePool.size() > 0) {
          digitSprite = (DigitSprite) this.scorePool.get(this.scorePool.size() - 1);
        } else {
          digitSprite = new DigitSprite(0.0F, 0.0F, this.scoreDigitWidth, this.scoreDigitHeight, this.scoreDigitSprite);
          this.scorePool.add(digitSprite);
        }

        float digitWidth = digitSprite.h();
        moveX = this.scoreX;
        int remaining = this.score;

        do {
          int digit = remaining % 10;
          if (this.scorePool.size() > 0) {
            digitSprite = (DigitSprite) scorePool.remove(scorePool.size() - 1);
          } else {
            digitSprite = new DigitSprite(0.0F, 0.0F, this.scoreDigitWidth, this.scoreDigitHeight, this.scoreDigitSprite);
          }

          digitSprite.setDigit(digit);
          digitSprite.setPosition(moveX, this.scoreY);
          this.scoreDigits.add(digitSprite);
          remaining /= 10;
          moveX -= digitWidth;
        } while (remaining > 0);
      }
    }

    this.layoutLines();
    this.layoutLevel();
  }

  /**
   * Negative values show as 0.
   */
  public final void setScore(int val) {
    if (val < 0) {
      val = 0;
    }

    this.score = val;
    this.scoreDirty = true;
  }

  public final void setName(String name) {
    this.name = name;
    this.nameDirty = true;
    this.nameSet = true;
  }

  /**
   * The name label is null until the first update, hence its check. The buttons are not checked,
   * so scaleLayout must have run.
   */
  @Override
  protected final void a(GL10 gl, a.a.a.c.a.a_2 params) {
    this.c(gl);
    gl.glPushMatrix();
    this.a(gl);
    this.b(gl);
    this.b(gl, params);

    for (Object levelDigit : this.levelDigits)
      ((DigitSprite) levelDigit).drawDigit(gl, params);


    for (Object scoreDigit : this.scoreDigits)
      ((DigitSprite) scoreDigit).drawDigit(gl, params);

    for (Object linesDigit : this.linesDigits)
      ((DigitSprite) linesDigit).drawDigit(gl, params);

    this.menuButton.d(gl, params);
    if (this.nameLabel != null) {
      this.nameLabel.d(gl, params);
    }

    this.shareButton.d(gl, params);
    this.retryButton.d(gl, params);
    gl.glPopMatrix();
  }

  public final void setLines(int lines) {
    if (lines < 0) {
      lines = 0;
    }

    this.lines = lines;
    this.linesDirty = true;
  }

  /**
   * Zero and negative levels show as 1.
   */
  public final void setLevel(int val) {
    if (val <= 0) {
      val = 1;
    }

    this.level = val;
    this.levelDirty = true;
  }

  /**
   * Every size and position is its constant times scaleX or scaleY; scaleX 0.5 makes score digits
   * 13.5 wide. Each call creates new button objects, and only the share and retry buttons get the
   * additive-over-alpha blend.
   */
  public final void scaleLayout(float scaleX, float scaleY) {
    this.scoreDigitWidth = scaleX * 27.0F;
    this.scoreDigitHeight = scaleY * 36.0F;
    this.linesDigitWidth = scaleX * 24.0F;
    this.linesDigitHeight = scaleY * 27.0F;
    this.levelDigitWidth = scaleX * 15.0F;
    this.levelDigitHeight = scaleY * 21.0F;
    this.scoreX = scaleX * 478.0F;
    this.scoreY = scaleY * 283.0F;
    this.linesX = scaleX * 480.0F;
    this.linesY = scaleY * 336.0F;
    this.levelX = scaleX * 451.0F;
    this.levelAreaWidth = scaleX * 53.0F;
    this.levelY = scaleY * 225.0F;
    this.titleX = scaleX * 76.0F;
    this.titleAreaWidth = scaleX * 422.0F;
    this.titleY = scaleY * 417.0F;
    this.menuButton = new a.a.a.d.e.f(scaleX * 75.0F, scaleY * 394.0F, scaleX * 429.0F, scaleY * 75.0F, this.menuButtonSprite);
    this.shareButton = new a.a.a.d.e.g(scaleX * 198.0F, scaleY * 495.0F, scaleX * 180.0F, scaleY * 66.0F, this.shareButtonSprite);
    this.retryButton = new a.a.a.d.e.g(scaleX * 234.0F, scaleY * 597.0F, scaleX * 105.0F, scaleY * 96.0F, this.retryButtonSprite);
    this.shareButton.c(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    this.retryButton.c(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
  }

  /**
   * The point is shifted by v() and w() before testing against the buttons placed in scaleLayout;
   * unlike the other two, a hit here changes no button state.
   */
  public final boolean hitFirst(float x, float y) {
    float localX = x - this.v();
    y = y - this.w();
    return this.menuButton.a(localX, y);
  }

  public final boolean hitSecond(float x, float y) {
    float localX = x - this.v();
    y = y - this.w();
    // A hit calls a(1), which performSecond undoes with a(0).
    boolean hit = this.shareButton.a(localX, y);
    if (hit) {
      this.shareButton.a(1);
    }

    return hit;
  }

  /**
   * Clearing the pools drops cached sprites, and no dirty flag is set, so the numbers stay empty
   * until a setter runs again.
   */
  public final void clearDigits() {
    this.levelDigits.clear();
    this.scoreDigits.clear();
    this.linesDigits.clear();
    this.scorePool.clear();
    this.linesPool.clear();
    this.levelPool.clear();
  }

  /**
   * Returns "--" until setName is called, even though name holds the hint text from the
   * constructor.
   */
  public final String getName() {
    String result;
    if (this.nameSet) {
      result = this.name;
    } else {
      result = "--";
    }

    return result;
  }

  public final boolean hitThird(float x, float y) {
    x -= this.v();
    y -= this.w();
    Logger.debug("Top10Shape", "input px: " + x + ", py: " + y);
    Logger.debug("Top10Shape", "retry button, left: " + this.retryButton.v() + ", top: " + this.retryButton.w() + ", right: " + (this.retryButton.v() + this.retryButton.h()) + ", bottom: " + (this.retryButton.w() + this.retryButton.getHeight()));
    // A hit calls a(1), which performThird undoes with a(0).
    boolean hit = this.retryButton.a(x, y);
    if (hit) {
      this.retryButton.a(1);
    }

    return hit;
  }

  public final void performSecond() {
    this.shareButton.a(0);
  }

  public final void performThird() {
    this.retryButton.a(0);
  }
}
