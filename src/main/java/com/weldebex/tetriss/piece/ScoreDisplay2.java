/*
 * Shows three numbers (level, score and goal) as rows of digit sprites drawn over a background
 * region. The setters only store a value and raise a dirty flag. The per-frame update rebuilds
 * each dirty row, first returning its old sprites to a shared pool and then taking sprites from
 * it. The draw pass renders the background and then every sprite in the level, score and goal
 * lists. A layout method must run before the first rebuild, or every position and digit size stays
 * zero.
 */
package com.weldebex.tetriss.piece;

import android.app.Activity;

import com.weldebex.tetriss.GameActivity;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class ScoreDisplay2 extends a.a.a.d.e.f {
   private float levelY;
   private float leftX;
   private float scoreY;
   private float scoreLeft;
   private float scoreWidth;
   private float digitWidth;
   private float digitHeight;
   private float goalY;
   private float levelWidth;
   private int level = 1;
   private int score = 0;
   private int goal = 0;
   private final a.a.a.f.c.c.e textures;
   private GameActivity activity;
   /**
    * Spare sprites for reuse. Its last element also serves as the template whose h() gives the
    * spacing between digits.
    */
   private final ArrayList pool = new ArrayList();
   private final ArrayList levelDigits = new ArrayList();
   private final ArrayList scoreDigits = new ArrayList();
   private final ArrayList goalDigits = new ArrayList();
   /**
    * The flags start false, so the initial level of 1 is not shown until setLevel is called.
    */
   private boolean levelDirty;
   private boolean scoreDirty;
   private boolean goalDirty;

   public ScoreDisplay2(Activity activity, float x, float y, float width, float height, a.a.a.f.c.c.a_2 region) {
      super(0.0F, 0.0F, width, height, region);
      this.activity = (GameActivity)activity;
      this.e(false);
      this.textures = this.activity.getYellowDigits();
   }

   /**
    * Runs only when setScore has been called since the last rebuild, so several sets in one frame
    * cost one rebuild.
    */
   private void rebuildScoreDigits() {
      if(this.scoreDirty) {
         this.scoreDirty = false;
         Iterator iterator = this.scoreDigits.iterator();

         while(iterator.hasNext()) {
            DigitSprite digit = (DigitSprite)iterator.next();
            this.pool.add(digit);
         }

         this.scoreDigits.clear();
         // A negative score leaves the row empty, because its old sprites have already gone back
         // to the pool.
         if(this.score >= 0) {
            int count = com.tencent.exmobwin.plugin.Helper.digitCount(this.score);
            if(count < 0) {
               throw new RuntimeException("score number count < 0: " + count);
            }

            // If the pool is empty, templateDigit creates a sprite and leaves it in the pool, so
            // the first obtainDigit below reuses that same sprite.
            float step = this.templateDigit().h();
            // Centres the number in its field. With initLayout, a three-digit score and a step of
            // 27, left = 132 + (456 - 81) / 2 = 319.5, and the rightmost digit starts at 319.5 +
            // 54 = 373.5.
            float left = this.scoreLeft + (this.scoreWidth - (float)count * step) / 2.0F;
            float digitX = left + ((float)count - 1.0F) * step;
            int remaining = this.score;

            // Digits are placed right to left inside the centred number.
            do {
               // The do-while emits at least one digit, so a score of 0 shows a single "0".
               int digitValue = remaining % 10;
               DigitSprite digit = this.obtainDigit();
               digit.setDigit(digitValue);
               digit.setPosition(this.v() + digitX, this.w() + this.scoreY);
               this.scoreDigits.add(digit);
               remaining /= 10;
               digitX -= step;
            } while(remaining > 0);
         }
      }

   }

   private void rebuildGoalDigits() {
      if(this.goalDirty) {
         this.goalDirty = false;
         Iterator iterator = this.goalDigits.iterator();

         while(iterator.hasNext()) {
            DigitSprite digit = (DigitSprite)iterator.next();
            this.pool.add(digit);
         }

         this.goalDigits.clear();
         if(this.goal >= 0) {
            int count = com.tencent.exmobwin.plugin.Helper.digitCount(this.goal);
            if(count < 0) {
               throw new RuntimeException("goal number count < 0: " + count);
            }

            float step = this.templateDigit().h();
            // The goal is centred in the same column as the level (leftX and levelWidth), only at
            // a different height.
            float left = this.leftX + (this.levelWidth - (float)count * step) / 2.0F;
            float digitX = left + ((float)count - 1.0F) * step;
            int remaining = this.goal;

            do {
               int digitValue = remaining % 10;
               DigitSprite digit = this.obtainDigit();
               digit.setDigit(digitValue);
               digit.setPosition(this.v() + digitX, this.w() + this.goalY);
               this.goalDigits.add(digit);
               remaining /= 10;
               digitX -= step;
            } while(remaining > 0);
         }
      }

   }

   /**
    * Peeks at the pool without removing anything, so the sprite stays available to obtainDigit.
    */
   private DigitSprite templateDigit() {
      DigitSprite digit;
      if(this.pool.size() > 0) {
         digit = (DigitSprite)this.pool.get(this.pool.size() - 1);
      } else {
         digit = new DigitSprite(0.0F, 0.0F, this.digitWidth, this.digitHeight, this.textures);
         this.pool.add(digit);
      }

      return digit;
   }

   /**
    * Pops from the end of the pool, or creates a new sprite with the current digit size when the
    * pool is empty.
    */
   private DigitSprite obtainDigit() {
      return this.pool.size() > 0?(DigitSprite)this.pool.remove(this.pool.size() - 1):new DigitSprite(0.0F, 0.0F, this.digitWidth, this.digitHeight, this.textures);
   }

   /**
    * Fixed coordinates for the default layout. Sprites created before this call keep their old
    * size.
    */
   public final void initLayout() {
      this.leftX = 36.0F;
      this.scoreLeft = 132.0F;
      this.scoreWidth = 456.0F;
      this.levelWidth = 54.0F;
      this.levelY = 315.0F;
      this.scoreY = 120.0F;
      this.goalY = 498.0F;
      this.digitWidth = 27.0F;
      this.digitHeight = 36.0F;
   }

   @Override
   protected final void a(float elapsed) {
      if(this.levelDirty) {
         this.levelDirty = false;
         Iterator iterator = this.levelDigits.iterator();

         while(iterator.hasNext()) {
            DigitSprite digit = (DigitSprite)iterator.next();
            this.pool.add(digit);
         }

         this.levelDigits.clear();
         // A negative level leaves its row empty, just as for the score.
         if(this.level >= 0) {
            int count = com.tencent.exmobwin.plugin.Helper.digitCount(this.level);
            if(count < 0) {
               throw new RuntimeException("level number count < 0: " + count);
            }

            float step = this.templateDigit().h();
            float left = this.leftX + (this.levelWidth - (float)count * step) / 2.0F;
            float digitX = left + ((float)count - 1.0F) * step;
            int remaining = this.level;
            float digitY = this.w() + this.levelY;

            do {
               int digitValue = remaining % 10;
               DigitSprite digit = this.obtainDigit();
               digit.setDigit(digitValue);
               digit.setPosition(this.v() + digitX, digitY);
               this.levelDigits.add(digit);
               remaining /= 10;
               digitX -= step;
            } while(remaining > 0);
         }
      }

      this.rebuildScoreDigits();
      this.rebuildGoalDigits();
   }

   /**
    * Only records the value; the sprites change on the next update.
    */
   public final void setLevel(int level) {
      this.level = level;
      this.levelDirty = true;
   }

   @Override
   protected final void a(GL10 gl, a.a.a.c.a.a_2 params) {
      // The background is drawn first, so the digits appear on top of it.
      super.a(gl, params);

      int index;
      for(index = 0; index < this.levelDigits.size(); ++index) {
         ((DigitSprite)this.levelDigits.get(index)).drawDigit(gl, params);
      }

      for(index = 0; index < this.scoreDigits.size(); ++index) {
         ((DigitSprite)this.scoreDigits.get(index)).drawDigit(gl, params);
      }

      for(index = 0; index < this.goalDigits.size(); ++index) {
         ((DigitSprite)this.goalDigits.get(index)).drawDigit(gl, params);
      }

   }

   /**
    * A smaller variant of the layout; the width and height arguments are not used.
    */
   public final void initAltLayout(float width, float height) {
      this.leftX = 18.5F;
      this.levelWidth = 72.0F;
      this.levelY = 195.0F;
      this.goalY = 354.0F;
      this.scoreLeft = 117.0F;
      this.scoreY = 39.0F;
      this.scoreWidth = 404.0F;
      this.digitWidth = 23.976F;
      this.digitHeight = 29.16F;
   }

   /**
    * A negative value clears the score row on the next update.
    */
   public final void setScore(int score) {
      this.score = score;
      this.scoreDirty = true;
   }

   /**
    * The goal follows the same rules as the score: it is rebuilt on the next update and a negative
    * value clears its row.
    */
   public final void setGoal(int goal) {
      this.goal = goal;
      this.goalDirty = true;
   }
}
