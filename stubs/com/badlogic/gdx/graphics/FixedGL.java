// Stand-in for what the old libGDX held for the fixed-function path and 1.11.0 lacks: the Gdx.gl10
// and Gdx.gl11 fields, Graphics.isGL20Available() and Mesh.render(int). The desktop application
// stand-ins set gl10 and gl11 when they are configured without GL 2.0.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;

public final class FixedGL {
	public static GL10 gl10;
	public static com.badlogic.gdx.graphics.GL11 gl11;

	private FixedGL() {
	}

	/** What the application was configured with: true unless it runs the fixed-function path. */
	public static boolean isGL20Available() {
		return gl10 == null;
	}

	/** Draws a whole mesh with the fixed-function vertex arrays, as the old Mesh.render(int) did. */
	public static void render(Mesh mesh, int primitiveType) {
		// A SpriteBatch leaves its shader bound, which would hide the fixed-function drawing.
		GL20.glUseProgram(0);
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
		GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);
		VertexAttributes attributes = mesh.getVertexAttributes();
		FloatBuffer vertices = mesh.getVerticesBuffer();
		int stride = attributes.vertexSize;
		int textureUnit = 0;
		for (VertexAttribute attribute : attributes) {
			vertices.position(attribute.offset / 4);
			switch (attribute.usage) {
			case Usage.Position:
				GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
				GL11.glVertexPointer(attribute.numComponents, GL11.GL_FLOAT, stride, vertices);
				break;
			case Usage.Normal:
				GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
				GL11.glNormalPointer(GL11.GL_FLOAT, stride, vertices);
				break;
			case Usage.ColorUnpacked:
				GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
				GL11.glColorPointer(attribute.numComponents, GL11.GL_FLOAT, stride, vertices);
				break;
			case Usage.ColorPacked:
				GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
				GL11.glColorPointer(4, GL11.GL_UNSIGNED_BYTE, stride, vertices);
				break;
			case Usage.TextureCoordinates:
				GL13.glClientActiveTexture(GL13.GL_TEXTURE0 + textureUnit++);
				GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
				GL11.glTexCoordPointer(attribute.numComponents, GL11.GL_FLOAT, stride, vertices);
				break;
			default:
			}
		}
		vertices.position(0);
		if (mesh.getNumIndices() > 0) {
			ShortBuffer indices = mesh.getIndicesBuffer();
			indices.position(0);
			indices.limit(mesh.getNumIndices());
			GL11.glDrawElements(primitiveType, indices);
		} else {
			GL11.glDrawArrays(primitiveType, 0, mesh.getNumVertices());
		}
		GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
		GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
		while (textureUnit > 0) {
			GL13.glClientActiveTexture(GL13.GL_TEXTURE0 + --textureUnit);
			GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		}
	}
}
