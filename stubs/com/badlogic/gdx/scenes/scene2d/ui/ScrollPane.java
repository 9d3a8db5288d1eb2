// Stand-in for the old libGDX scene2d ui ScrollPane, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 * Shows its widget clipped to the pane's size, over a background. The widget gets its preferred
 * size, at least the pane's size, and exactly the pane's size along a disabled direction. Touches
 * the widget does not take drag it along the enabled directions.
 */
public class ScrollPane extends Group {

	private final Actor widget;
	private final NinePatch background;
	private boolean disabledX, disabledY;
	private boolean dragging;
	private float scrollX, scrollY, lastX, lastY;
	private final Rectangle area = new Rectangle(), scissor = new Rectangle();

	public ScrollPane(Actor widget, Skin skin) {
		super(null);
		this.widget = widget;
		background = skin.getStyle(ScrollPaneStyle.class).background;
		addActor(widget);
	}

	public void setScrollingDisabled(boolean x, boolean y) {
		disabledX = x;
		disabledY = y;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float widgetWidth = widget instanceof Layout ? ((Layout)widget).getPrefWidth() : widget.width;
		float widgetHeight = widget instanceof Layout ? ((Layout)widget).getPrefHeight() : widget.height;
		widget.width = disabledX ? width : Math.max(widgetWidth, width);
		widget.height = disabledY ? height : Math.max(widgetHeight, height);
		scrollX = MathUtils.clamp(scrollX, 0, widget.width - width);
		scrollY = MathUtils.clamp(scrollY, 0, widget.height - height);
		widget.x = -scrollX;
		widget.y = height - widget.height + scrollY;
		if (background != null) {
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, x, y, width, height);
		}
		batch.flush();
		ScissorStack.calculateScissors(stage.getCamera(), batch.getTransformMatrix(), area.set(x, y, width, height), scissor);
		if (ScissorStack.pushScissors(scissor)) {
			super.draw(batch, parentAlpha);
			batch.flush();
			ScissorStack.popScissors();
		}
	}

	@Override
	public Actor hit(float x, float y) {
		if (x < 0 || x >= width || y < 0 || y >= height) return null;
		Actor hit = super.hit(x, y);
		return hit != null ? hit : this;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		dragging = !super.touchDown(x, y, pointer);
		lastX = x;
		lastY = y;
		return true;
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		if (!dragging) {
			super.touchDragged(x, y, pointer);
			return;
		}
		if (!disabledX) scrollX -= x - lastX;
		if (!disabledY) scrollY += y - lastY;
		lastX = x;
		lastY = y;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (!dragging) super.touchUp(x, y, pointer);
		dragging = false;
	}

	/**
	 * This stub's style holds only a background, and the pane draws no scroll bars, unlike the
	 * libGDX ScrollPaneStyle, which also has horizontal and vertical scroll bar and knob patches
	 * that its ScrollPane draws.
	 */
	public static class ScrollPaneStyle {
		public NinePatch background;
	}
}
