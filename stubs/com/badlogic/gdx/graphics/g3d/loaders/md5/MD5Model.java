// Stand-in for the old libGDX md5 model, which 1.11.0 lacks. Written from the project's callers
// (MD5Loader, Md5Actor).
package com.badlogic.gdx.graphics.g3d.loaders.md5;

public class MD5Model {
	public MD5Joints baseSkeleton;
	public MD5Mesh[] meshes;
}
