package com.weldebex.tetriss.piece;

import com.weldebex.common.util.Logger;
import com.weldebex.tetriss.GameActivity;
import com.tencent.exmobwin.plugin.Helper;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import lib.engine.base.core.view.DrawParams;
import lib.engine.base.entity.sprite.Sprite;
import lib.engine.base.entity.sprite.TiledSprite;
import lib.engine.base.entity.text.TextLabel;
import lib.engine.base.opengl.texture.region.GlTexture;
import lib.engine.base.opengl.texture.region.SpriteConfig;
import lib.engine.base.util.Alignment;

public final class Top10Shape extends Sprite {
  private boolean linesDirty;
  private boolean levelDirty;
  private final GlTexture linesDigitSprite;
  private int lines;
  private TiledSprite retryButton;
  private boolean scoreDirty;
  private float titleX;
  private float levelY;
  private float titleAreaWidth;
  private final ArrayList scoreDigits = new ArrayList<>();
  private int score;
  private String name;
  private final ArrayList scorePool = new ArrayList<>();
  private final ArrayList linesDigits = new ArrayList<>();
  private final ArrayList linesPool = new ArrayList<>();
  private Sprite menuButton;
  private boolean nameSet;
  private final ArrayList levelDigits = new ArrayList<>();
  private float scoreDigitWidth;
  private float scoreDigitHeight;
  private float linesDigitWidth;
  private boolean nameDirty;
  private TiledSprite shareButton;
  private float levelAreaWidth;
  private float titleY;
  private float scoreX;
  private float linesY;
  private final GlTexture retryButtonSprite;
  private final SpriteConfig menuButtonSprite;
  private float linesX;
  private float linesDigitHeight;
  private int level;
  private TextLabel nameLabel;
  private float levelX;
  private final GlTexture shareButtonSprite;
  private final GlTexture scoreDigitSprite;
  private float scoreY;
  private float levelDigitHeight;
  private final ArrayList levelPool = new ArrayList<>();
  private final GameActivity activity;
  private float levelDigitWidth;
  private final GlTexture levelDigitSprite;

  public Top10Shape(float x, float y, float width, float height, SpriteConfig spriteConfig,
                    GlTexture scoreSprite, GlTexture linesSprite, GlTexture levelSprite,
                    SpriteConfig menuSprite, GlTexture shareSprite, GlTexture retrySprite,
                    GameActivity activity) {
    super(x, y, width, height, spriteConfig);
    this.scoreDigitSprite = scoreSprite;
    this.linesDigitSprite = linesSprite;
    this.levelDigitSprite = levelSprite;
    this.activity = activity;
    this.menuButtonSprite = menuSprite;
    this.shareButtonSprite = shareSprite;
    this.retryButtonSprite = retrySprite;
    this.name = activity.getResources().getText(2131034114).toString();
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
        if (this.linesPool.size() > 0) {
          digitSprite = (DigitSprite) this.linesPool.get(this.linesPool.size() - 1);
        } else {
          digitSprite = new DigitSprite(0.0F, 0.0F, this.linesDigitWidth, this.linesDigitHeight, this.linesDigitSprite);
          this.linesPool.add(digitSprite);
        }

        digitWidth = digitSprite.getWidth();
        float digitX = this.linesX;
        remaining = this.lines;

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

        digitWidth = digitSprite.getWidth();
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

  @Override
  protected final void onUpdate(float secondsElapsed) {
    super.onUpdate(secondsElapsed);
    float moveX;
    if (nameDirty) {
      this.nameDirty = false;
      this.nameLabel = new TextLabel(0.0F, 0.0F, this.activity.getGrayFont(), this.name, Alignment.CENTER);
      moveX = this.titleX;
      this.nameLabel.setPosition(moveX + (this.titleAreaWidth - this.nameLabel.getWidth()) / 2.0F, this.titleY);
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

        float digitWidth = digitSprite.getWidth();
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

  @Override
  protected final void onDraw(GL10 gl, DrawParams params) {
    this.prepareDraw(gl);
    gl.glPushMatrix();
    this.applyTransformations(gl);
    this.applyVertices(gl);
    this.drawVertices(gl, params);

    for (Object levelDigit : this.levelDigits)
      ((DigitSprite) levelDigit).drawDigit(gl, params);


    for (Object scoreDigit : this.scoreDigits)
      ((DigitSprite) scoreDigit).drawDigit(gl, params);

    for (Object linesDigit : this.linesDigits)
      ((DigitSprite) linesDigit).drawDigit(gl, params);

    this.menuButton.draw(gl, params);
    if (this.nameLabel != null) {
      this.nameLabel.draw(gl, params);
    }

    this.shareButton.draw(gl, params);
    this.retryButton.draw(gl, params);
    gl.glPopMatrix();
  }

  public final void setLines(int lines) {
    if (lines < 0) {
      lines = 0;
    }

    this.lines = lines;
    this.linesDirty = true;
  }

  public final void setLevel(int val) {
    if (val <= 0) {
      val = 1;
    }

    this.level = val;
    this.levelDirty = true;
  }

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
    this.menuButton = new Sprite(scaleX * 75.0F, scaleY * 394.0F, scaleX * 429.0F, scaleY * 75.0F, this.menuButtonSprite);
    this.shareButton = new TiledSprite(scaleX * 198.0F, scaleY * 495.0F, scaleX * 180.0F, scaleY * 66.0F, this.shareButtonSprite);
    this.retryButton = new TiledSprite(scaleX * 234.0F, scaleY * 597.0F, scaleX * 105.0F, scaleY * 96.0F, this.retryButtonSprite);
    this.shareButton.setBlendFunction(1, 771);
    this.retryButton.setBlendFunction(1, 771);
  }

  public final boolean hitFirst(float x, float y) {
    float localX = x - this.getX();
    y = y - this.getY();
    return this.menuButton.contains(localX, y);
  }

  public final boolean hitSecond(float x, float y) {
    float localX = x - this.getX();
    y = y - this.getY();
    boolean hit = this.shareButton.contains(localX, y);
    if (hit) {
      this.shareButton.setCurrentTile(1);
    }

    return hit;
  }

  public final void clearDigits() {
    this.levelDigits.clear();
    this.scoreDigits.clear();
    this.linesDigits.clear();
    this.scorePool.clear();
    this.linesPool.clear();
    this.levelPool.clear();
  }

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
    x -= this.getX();
    y -= this.getY();
    Logger.debug("Top10Shape", "input px: " + x + ", py: " + y);
    Logger.debug("Top10Shape", "retry button, left: " + this.retryButton.getX() + ", top: " + this.retryButton.getY() + ", right: " + (this.retryButton.getX() + this.retryButton.getWidth()) + ", bottom: " + (this.retryButton.getY() + this.retryButton.getHeight()));
    boolean hit = this.retryButton.contains(x, y);
    if (hit) {
      this.retryButton.setCurrentTile(1);
    }

    return hit;
  }

  public final void performSecond() {
    this.shareButton.setCurrentTile(0);
  }

  public final void performThird() {
    this.retryButton.setCurrentTile(0);
  }
}
