// Stand-in for the old libGDX GL11 interface: GL10 plus the integer texture environment call the
// project makes. Written from the project's callers.
package com.badlogic.gdx.graphics;

public interface GL11 extends GL10 {
	void glTexEnvi(int target, int pname, int param);
}
