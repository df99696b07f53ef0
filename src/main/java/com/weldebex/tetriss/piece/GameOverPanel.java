/*
 * Shows a score, a high score and a level as rows of DigitSprite objects, plus retry and menu
 * buttons. The setters clamp their value and set a dirty flag. The update a(float) then rebuilds
 * only the dirty rows, first moving the old sprites into per-row pools and reusing them before
 * creating new ones. The draw a(GL10, ...) renders the level, score and high-score digits and then
 * both buttons inside one pushed matrix. applyScale must run before drawing or hit tests, because
 * only it creates the buttons and sets the sizes and positions the rows use.
 */
package com.weldebex.tetriss.piece;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import com.weldebex.common.util.Logger;

public final class GameOverPanel extends a.a.a.d.e.f {
	/**
	 * Each value is paired with a dirty flag: the setter sets it and the matching layout step
	 * clears it, so a row is rebuilt once per change rather than on every update.
	 */
	private int score;
	private boolean scoreDirty;
	private int highScore;
	private boolean highScoreDirty;
	private int level;
	private boolean levelDirty;
	private a.a.a.d.e.g retryButton;
	private a.a.a.d.e.g menuButton;
	
	/**
	 * Set by applyScale; the score and high-score rows end at their x and grow leftward, while the
	 * level row is centred in levelSpan starting at levelX.
	 */
	private float scoreX;
	private float scoreY;
	private float highScoreX;
	private float highScoreY;
	private float levelY;
	private float levelX;
	private float levelSpan;
	
	/**
	 * Only sprites created after applyScale get these sizes; sprites already in a row or pool keep
	 * the size they were built with.
	 */
	private float scoreDigitWidth;
	private float scoreDigitHeight;
	private float highDigitWidth;
	private float highDigitHeight;
	private float levelDigitWidth;
	private float levelDigitHeight;
	
	/**
	 * The first three lists hold the sprites currently shown; the pools hold spare sprites from
	 * earlier layouts, so sprites are recycled instead of allocated on every change.
	 */
	private final ArrayList levelDigits = new ArrayList();
	private final ArrayList scoreDigits = new ArrayList();
	private final ArrayList highDigits = new ArrayList();
	private final ArrayList scoreDigitPool = new ArrayList();
	private final ArrayList highDigitPool = new ArrayList();
	private final ArrayList levelDigitPool = new ArrayList();
	
	private final a.a.a.f.c.c.e scoreDigitTexture;
	private final a.a.a.f.c.c.e highDigitTexture;
	private final a.a.a.f.c.c.e levelDigitTexture;
	private final a.a.a.f.c.c.e retryTexture;
	private final a.a.a.f.c.c.e menuTexture;
	
	public GameOverPanel(float originX, float originY, float width,
			float height, a.a.a.f.c.c.a_2 spriteConfig, a.a.a.f.c.c.e scoreDigitTexture,
			a.a.a.f.c.c.e highDigitTexture,
			a.a.a.f.c.c.e levelDigitTexture,
			a.a.a.f.c.c.e menuTexture,
			a.a.a.f.c.c.e retryTexture) {
		super(originX, originY, width, height, spriteConfig);
		this.scoreDigitTexture = scoreDigitTexture;
		this.highDigitTexture = highDigitTexture;
		this.levelDigitTexture = levelDigitTexture;
		this.retryTexture = retryTexture;
		this.menuTexture = menuTexture;
	}
	
	/**
	 * Rebuilds the high-score row only when highScoreDirty is set, placing the units digit at
	 * highScoreX and each higher digit one step of w to its left.
	 */
	private void layoutHighScore() {
		
		if (!highScoreDirty) {
			return;
		}
		
		highScoreDirty = false;
        final int size = com.tencent.exmobwin.plugin.Helper.digitCount(highScore);
        if (size < 0) {
            throw new RuntimeException("score number count < 0: " + size);
        }
        
        int num;
        float x;
        float w;
        final int digitValue = highScore;
        
        // Every shown sprite goes back to the pool before the row is cleared, so no sprite is lost
        // or shown twice.
        for (int i = 0, iCnt = highDigits.size(); i < iCnt; i++) {
        	final Object digitObj = highDigits.get(i);
        	highDigitPool.add(digitObj);
        }
        
        highDigits.clear();
        
        DigitSprite digit;
        // The step w is read through h() from the pool's top sprite without removing it; if the
        // pool is empty a new sprite is created and pushed, so the loop's first remove takes that
        // same sprite.
        if (highDigitPool.size() > 0) {
        	digit = (DigitSprite) highDigitPool.get(highDigitPool.size() - 1);
        } else {
        	digit = new DigitSprite(0.0f, 0.0f, highDigitWidth, highDigitHeight, highDigitTexture);
        	highDigitPool.add(digit);
        }
        
        w = digit.h();
        x = highScoreX;
        
        num = digitValue;
        
        // A do-while, so 0 still yields one sprite showing 0; for 305 the loop places 5 at
        // highScoreX, 0 one step left and 3 two steps left.
        do {
        	final int digitVal = num % 10;
        	if (highDigitPool.size() > 0) {
        		digit = (DigitSprite) highDigitPool.remove(highDigitPool.size() - 1);
            } else {
            	digit = new DigitSprite(0.0f, 0.0f, highDigitWidth, highDigitHeight, highDigitTexture);
            }
    		digit.setDigit(digitVal);
    		digit.setPosition(x, highScoreY);
    		highDigits.add(digit);
    		x -= w;
        	num /= 10;
        } while (num > 0);
	}
	
	/**
	 * Same recycling as layoutHighScore, but the row is centred inside levelSpan from levelX
	 * instead of ending at a fixed x.
	 */
	private void layoutLevel() {
		
		if (!levelDirty) {
			return;
		}
		
		levelDirty = false;
        final int size = com.tencent.exmobwin.plugin.Helper.digitCount(level);
        if (size < 0) {
            throw new RuntimeException("level number count < 0: " + size);
        }
        
        int num;
        float x;
        float w;
        final int digitValue = level;
        
        for (int i = 0, iCnt = levelDigits.size(); i < iCnt; i++) {
        	final Object digitObj = levelDigits.get(i);
        	levelDigitPool.add(digitObj);
        }
        
        levelDigits.clear();
        
        DigitSprite digit;
        if (levelDigitPool.size() > 0) {
        	digit = (DigitSprite) levelDigitPool.get(levelDigitPool.size() - 1);
        } else {
        	digit = new DigitSprite(0.0f, 0.0f, levelDigitWidth, levelDigitHeight, levelDigitTexture);
        	levelDigitPool.add(digit);
        }
        
        w = digit.h();
        // centre the digits inside the level span, starting from the rightmost one
        x = (size - 1) * w + ((levelSpan - (float) size * w) / 2 + levelX);
        
        // With size 2, w 15, levelSpan 53 and levelX 450, x starts at 15 + (53 - 30) / 2 + 450 =
        // 476.5, so level 12 puts 2 at 476.5 and 1 at 461.5.
        num = digitValue;
        do {
        	final int digitVal = num % 10;
        	if (levelDigitPool.size() > 0) {
        		digit = (DigitSprite) levelDigitPool.remove(levelDigitPool.size() - 1);
            } else {
            	digit = new DigitSprite(0.0f, 0.0f, levelDigitWidth, levelDigitHeight, levelDigitTexture);
            }
    		digit.setDigit(digitVal);
    		digit.setPosition(x, levelY);
    		levelDigits.add(digit);
    		x -= w;
        	num /= 10;
        } while (num > 0);
	}
	
	/**
	 * Update step: runs the base update first, then rebuilds any dirty row; the score row is laid
	 * out inline the same way as layoutHighScore, ending at scoreX.
	 */
	@Override
	protected final void a(float dt) {
		super.a(dt);
		
		if (scoreDirty) {
			scoreDirty = false;
			
	        final int size = com.tencent.exmobwin.plugin.Helper.digitCount(score);
	        if (size < 0) {
	            throw new RuntimeException("score number count < 0: " + size);
	        }
	        
	        int num;
	        float x;
	        float w;
	        final int digitValue = score;
        	
        	for (int i = 0, iCnt = scoreDigits.size(); i < iCnt; i++) {
        		final Object digitObj = scoreDigits.get(i);
        		scoreDigitPool.add(digitObj);
        	}
        	
        	scoreDigits.clear();
	        
	        DigitSprite digit;
	        if (scoreDigitPool.size() > 0) {
	        	digit = (DigitSprite) scoreDigitPool.get(scoreDigitPool.size() - 1);
	        } else {
	        	digit = new DigitSprite(0.0f, 0.0f, scoreDigitWidth, scoreDigitHeight, scoreDigitTexture);
	        	scoreDigitPool.add(digit);
	        }
	        
	        w = digit.h();
	        x = scoreX;
	        
	        num = digitValue;
	        do {
	        	final int digitVal = num % 10;
	        	if (scoreDigitPool.size() > 0) {
	        		digit = (DigitSprite) scoreDigitPool.remove(scoreDigitPool.size() - 1);
		        } else {
		        	digit = new DigitSprite(0.0f, 0.0f, scoreDigitWidth, scoreDigitHeight, scoreDigitTexture);
		        }
        		digit.setDigit(digitVal);
        		digit.setPosition(x, scoreY);
        		scoreDigits.add(digit);
        		x -= w;
	        	num /= 10;
	        } while (num > 0);
		}
		layoutHighScore();
		layoutLevel();
	}
	
	/**
	 * Negative scores are shown as 0; the row is rebuilt on the next update, not here.
	 */
	public final void setScore(int score) {
		if (score < 0) {
			score = 0;
		}
		
		this.score = score;
		scoreDirty = true;
	}
	
	/**
	 * glPushMatrix saves the current matrix, so changes made by the calls before glPopMatrix do
	 * not affect later drawing; digits and buttons are drawn in the order level, score, high
	 * score, retry, menu.
	 */
	@Override
	protected final void a(GL10 gl, a.a.a.c.a.a_2 param) {
		c(gl);
		gl.glPushMatrix();
		a(gl);
		b(gl);
		b(gl, param);
		
		for (int i = 0, iCnt = levelDigits.size(); i < iCnt; i++) {
        	final Object digitObj = levelDigits.get(i);
        	((DigitSprite) digitObj).drawDigit(gl, param);
        }
		
		for (int i = 0, iCnt = scoreDigits.size(); i < iCnt; i++) {
    		final Object digitObj = scoreDigits.get(i);
    		((DigitSprite) digitObj).drawDigit(gl, param);
    	}
		
		for (int i = 0, iCnt = highDigits.size(); i < iCnt; i++) {
			final Object digitObj = highDigits.get(i);
			((DigitSprite) digitObj).drawDigit(gl, param);
        }
		
		retryButton.d(gl, param);
		menuButton.d(gl, param);
		gl.glPopMatrix();
	}
	
	/**
	 * Negative high scores are shown as 0.
	 */
	public final void setHighScore(int highScore) {
		if (highScore < 0) {
			highScore = 0;
		}
		
		this.highScore = highScore;
		highScoreDirty = true;
	}
	
	/**
	 * Scales a fixed base layout by rateX and rateY, for example rateX 2 gives scoreX 952; calling
	 * it again replaces both buttons but does not resize digit sprites already built.
	 */
	public final void applyScale(float rateX, float rateY) {
		
		scoreDigitWidth = 27.0f * rateX;
		scoreDigitHeight = 36.0f * rateY;
		highDigitWidth = 24.0f * rateX;
		highDigitHeight = 27.0f * rateY;
		levelDigitWidth = 15.0f * rateX;
		levelDigitHeight = 21.0f * rateY;
		
		scoreX = 476.0f * rateX;
		scoreY = 294.0f * rateY;
		highScoreX = 482.0f * rateX;
		highScoreY = 348.0f * rateY;
		levelX = 450.0f * rateX;
		levelSpan = 53.0f * rateX;
		levelY = 235.5f * rateY;
		
		retryButton = new a.a.a.d.e.g(74.0f * rateX, 440.0f * rateY, 429.0f * rateX, 84.0f * rateY, retryTexture);
		menuButton = new a.a.a.d.e.g(74.0f * rateX, 566.0f * rateY, 429.0f * rateX, 84.0f * rateY, menuTexture);
		
		retryButton.c(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		menuButton.c(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Levels of 0 or below become 1.
	 */
	public final void setLevel(int level) {
		if (level <= 0) {
			level = 1;
		}
		
		this.level = level;
		levelDirty = true;
	}
	
	/**
	 * Drops every shown and pooled sprite; the dirty flags are left as they are, so a row
	 * reappears only after its setter is called again and the next update rebuilds it with new
	 * sprites.
	 */
	public final void clearDigits() {
		levelDigits.clear();
		scoreDigits.clear();
		highDigits.clear();
		scoreDigitPool.clear();
		highDigitPool.clear();
		levelDigitPool.clear();
	}

	/**
	 * Offsets the input by v() and w() before testing the retry button with a; on a hit the button
	 * gets a(1) and true is returned, and performRetry later passes a(0).
	 */
	public final boolean hitRetry(float input_px, float input_py) {
		
		input_px -= v();
		input_py -= w();
		Logger.log("GameOverShape", "input px: " + input_px + ", py: " + input_py);
		Logger.log("GameOverShape", "retry button, left: " + retryButton.v() + ", top: " + retryButton.w() + 
				", right: " + (retryButton.v() + retryButton.h()) + ", bottom: " + 
				(retryButton.w() + retryButton.getHeight()));
		
		if (retryButton.a(input_px, input_py)) {
			retryButton.a(1);
			return true;
		}

		return false;
	}
	
	public final void performRetry() {
		retryButton.a(0);
	}
	
	/**
	 * Same test as hitRetry for the menu button, without logging; performLeave passes a(0)
	 * afterwards.
	 */
	public final boolean hitLeave(float input_px, float input_py) {
		input_px -= v();
		input_py -= w();
		if (menuButton.a(input_px, input_py)) {
			menuButton.a(1);
			return true;
		}

		return false;
	}

	public final void performLeave() {
		menuButton.a(0);
	}
}
