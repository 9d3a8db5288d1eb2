package com.velleria.lib.app;

import com.badlogic.gdx.utils.Disposable;

/**
 * Interface for receiving the most basic application events
 */
public interface AppListener extends Disposable {

	/*  ------------------------------------------------------------------
	 * 		EVENTS (IMPERATIVE MOOD)
	 *  ------------------------------------------------------------------ */
	
	public void onShow();
	
	public void onHide();
	
	public void setActive(boolean active);
	
	
	/*  ------------------------------------------------------------------
	 * 		ACTIONS (FUTURE / CONDITIONAL MOOD)
	 *  ------------------------------------------------------------------ */
	
	public DeviceIds getIds();
	
	/**
	 * Game forwards these calls and the events above unchanged to its single listener.
	 */
	public String getTitle();
	
	public void update();
}
