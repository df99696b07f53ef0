/*
 * Shows a label and an integer value as two centered texts. The setters only store the new data
 * and raise a flag. The next update call rebuilds the matching text object, and drawing renders
 * whichever texts already exist. layout must run before that update, or every position offset is
 * zero.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.tetriss.GameActivity;

import javax.microedition.khronos.opengles.GL10;

public final class ScoreDisplay extends a.a.a.d.d.c {
	private a.a.a.d.f.a_2 labelText;
	private a.a.a.d.f.a_2 valueText;
	private float labelWidth;
	private float valueX;
	private float valueWidth;
	private float textOffsetY;
	private float labelX;
	private String label;
	private int value;
	private boolean valueChanged;
	private boolean labelChanged;
	private final GameActivity activity;
	private final a.a.a.f.b.a_2 font;

	public ScoreDisplay(GameActivity activity, float x, float y) {
		super(x, y);
		this.activity = activity;
		e(false);
		this.activity.initFont();
		font = this.activity.getFont();
	}

	@Override
	protected final void a(float secondsElapsed) {
		// texts are rebuilt here after the label or the value changed
		if (labelChanged) {
			labelChanged = false;
			labelText = new a.a.a.d.f.a_2(0.0F, 0.0F, font, this.label, a.a.a.i.b.CENTER);
			// The text is centered in its slot by halving what is left after the text's h(). With
			// labelWidth 267 and an h() of 67, x becomes labelX + 100.
			labelText.setPosition(labelX + (labelWidth - labelText.h()) / 2.0F, w() + textOffsetY);
		}
		if (valueChanged) {
			valueChanged = false;
			valueText = new a.a.a.d.f.a_2(0.0F, 0.0F, font, String.valueOf(value), a.a.a.i.b.CENTER);
			valueText.setPosition(valueX + (valueWidth - valueText.h()) / 2.0F, w() + textOffsetY);
		}
	}

	public final void setValue(int value) {
		this.value = value;
		valueChanged = true;
	}

	public final void setLabel(String label) {
		this.label = label;
		labelChanged = true;
	}

	@Override
	protected final void a(GL10 gl) {}

	@Override
	protected final void a(GL10 gl, a.a.a.c.a.a_2 camera) {
		// Each text stays null until an update has processed its first change, so both are checked
		// before drawing.
		if (labelText != null) {
			labelText.d(gl, camera);
		}
		if (valueText != null) {
			valueText.d(gl, camera);
		}
	}

	@Override
	public final boolean a(float x, float y) {
		return false;
	}

	@Override
	protected final void b(GL10 gl, a.a.a.c.a.a_2 camera) {}

	@Override
	public final float[] b(float x, float y) {
		return null;
	}

	public final void layout(float scaleX, float scaleY) {
		// At scale 1, the label slot starts at 186 with width 267 and the value slot starts at 450
		// with width 192. All of these values are multiplied by the scale factors.
		valueX = 450.0F * scaleX;
		valueWidth = 192.0F * scaleX;
		textOffsetY = 17.4F * scaleY;
		labelX = 186.0F * scaleX;
		labelWidth = 267.0F * scaleX;
	}

	@Override
	public final float h() {
		return 0.0F;
	}

	@Override
	public final float getHeight() {
		return 0.0F;
	}
}
