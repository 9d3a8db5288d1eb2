/*
 * Draws triangle meshes as line wireframes for debug views, with one extra line per triangle along
 * its normal. The constructor picks a GL20 or GL10 immediate-mode renderer. drawTriangles feeds
 * that renderer pairs of vertices through addVertex and uses four reusable vectors as scratch, so
 * it creates no vectors per triangle. releaseResources disposes the renderer.
 */
package com.velleria.lib.gfx.opengl;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.FixedGL;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer10;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector3;

public final class DebugNormalRenderer {
   private ImmediateModeRenderer renderer;
   private Vector3 vertexA;
   private Vector3 vertexB;
   private Vector3 vertexC;
   private Vector3 normal;
   private Color color;

   public DebugNormalRenderer() {
      if (FixedGL.isGL20Available()) {
         // Colors are enabled, normals are not, and there is one texture coordinate set; the GL10
         // fallback holds up to 200 vertices.
         this.renderer = new ImmediateModeRenderer20(false, true, 1);
      } else {
         this.renderer = new ImmediateModeRenderer10(200);
      }

      this.vertexA = new Vector3();
      this.vertexB = new Vector3();
      this.vertexC = new Vector3();
      this.normal = new Vector3();
      this.color = Color.WHITE;
   }

   final void releaseResources() {
      this.vertexA = null;
      this.vertexB = null;
      this.vertexC = null;
      this.normal = null;
      this.color = null;
      this.renderer.dispose();
      this.renderer = null;
   }

   public final void setColor(Color color) {
      // The Color reference itself is kept and its fields are read for each vertex, so later
      // changes to that object show in later draws.
      this.color = color;
   }

   // Draws each triangle's edges plus a short line along its normal from the triangle's center.
   public final void drawTriangles(float[] vertexArray, float[] normalArray) {
      if (this.renderer != null) {
         // Lines use the world projection. The GL10 projection and modelview are also reloaded,
         // from MatrixStack.sharedMatrix and from the projection stack.
         this.renderer.begin(GraphicsContext.projection.getWorldProjection(), GL20.GL_LINES);
         GL10 gl = FixedGL.gl10;
         gl.glMatrixMode(GL10.GL_PROJECTION);
         gl.glLoadMatrixf(MatrixStack.sharedMatrix.val, 0);
         gl.glMatrixMode(GL10.GL_MODELVIEW);
         GraphicsContext.projection.loadToGl();
      }

      int normalIndex = 0;

      // Each triangle takes 9 vertex floats and 4 normal floats and emits 8 vertices: three edge
      // pairs plus the normal line. A 20-float array gives 2 triangles, and its last 2 floats are
      // ignored.
      for(int i = 0; i < vertexArray.length / 9; ++i) {
         int vertexIndex = i * 9;
         this.vertexA.set(vertexArray[vertexIndex], vertexArray[vertexIndex + 1], vertexArray[vertexIndex + 2]);
         this.vertexB.set(vertexArray[vertexIndex + 3], vertexArray[vertexIndex + 4], vertexArray[vertexIndex + 5]);
         this.vertexC.set(vertexArray[vertexIndex + 6], vertexArray[vertexIndex + 7], vertexArray[vertexIndex + 8]);
         this.addVertex(this.vertexA);
         this.addVertex(this.vertexB);
         this.addVertex(this.vertexB);
         this.addVertex(this.vertexC);
         this.addVertex(this.vertexC);
         this.addVertex(this.vertexA);
         // This is the midpoint of A and B, then the midpoint of that and C. It is worked out in
         // vertexA, whose edge vertices were already emitted.
         Vector3 triangleCenter = this.vertexA.lerp(this.vertexB, 0.5F).lerp(this.vertexC, 0.5F);
         this.normal.set(normalArray[normalIndex++], normalArray[normalIndex++], normalArray[normalIndex++]);
         this.addVertex(triangleCenter);
         float normalLength = normalArray[normalIndex++] * 0.15F;
         // vertexB can be reused for the end point because its edge vertices were already emitted,
         // and the renderer takes plain float copies of the coordinates.
         this.addVertex(this.vertexB.set(this.normal.nor()).scl(normalLength).add(triangleCenter));
      }

      if (this.renderer != null) {
         this.renderer.end();
      }

   }

   private void addVertex(Vector3 vertex) {
      if (this.renderer != null) {
         this.renderer.color(this.color.r, this.color.g, this.color.b, this.color.a);
         this.renderer.vertex(vertex.x, vertex.y, vertex.z);
      }
   }
}
