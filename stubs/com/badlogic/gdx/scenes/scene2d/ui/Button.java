// Stand-in for the old libGDX scene2d ui button base, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.TableLayout;

/**
 * A table drawn over a nine-patch background (up, down while pressed, checked while checked) whose
 * content is padded by the up patch. A touch pressed and released on it is a click: it flips the
 * checked state and tells the click listener.
 */
public class Button extends Table {

	private final NinePatch up, down, checkedPatch;
	private boolean checked, pressed;

	Button(NinePatch up, NinePatch down, NinePatch checked, String name) {
		super(null, new TableLayout(), name);
		this.up = up;
		this.down = down;
		this.checkedPatch = checked;
		if (up != null) pad(up.getPadTop(), up.getPadLeft(), up.getPadBottom(), up.getPadRight());
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public void click(float x, float y) {
		setChecked(!checked);
		super.click(x, y);
	}

	@Override
	public Actor hit(float x, float y) {
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		pressed = true;
		return true;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (pressed && hit(x, y) != null) click(x, y);
		pressed = false;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		NinePatch background = pressed && down != null ? down : checked && checkedPatch != null ? checkedPatch : up;
		if (background != null) {
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		}
		super.draw(batch, parentAlpha);
	}
}
