/*
 * Draws the collision mesh of every body in the level's spatial grids as a translucent wireframe,
 * and lets a debug camera be steered while doing so. The constructor registers a
 * DebugCameraController with both the level's controller and the input manager, and keeps a
 * DebugNormalRenderer for drawing. render walks grids, layers, rows and cells, and hands each
 * body's fixture to that renderer under the body's world matrix. Nothing is drawn until
 * setEnabled(true). dispose removes the input registration and frees the renderer.
 */
package com.velleria.lib.gfx.opengl;

import com.badlogic.gdx.graphics.FixedGL;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.core.CameraNode;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.IndexSet;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.SpatialGrid;
import com.velleria.lib.core.Utils;
import com.velleria.lib.input.InputManager;
import com.velleria.lib.physics.TriangleMesh;

public final class DebugOverlay implements Disposable {
   private DebugCameraController cameraController;
   private DebugNormalRenderer debugRenderer;
   CameraNode level;
   private boolean enabled;

   public DebugOverlay(CameraNode level) {
      Utils.logTag("Debugging, should remove on App Release");
      this.level = level;
      // Pushes the far plane out a hundredfold on the level's own camera, so distant meshes stay
      // inside the clip range.
      level.camera.far *= 100.0F;
      this.debugRenderer = new DebugNormalRenderer();
      this.cameraController = new DebugCameraController(this, level);
      level.getController().addAction(this.cameraController);
      InputManager.addProcessor(this.cameraController);
   }

   public final void attachLevel(CameraNode level) {
      this.level = level;
      // GraphicsContext.renderLevel calls this before every render, and each call adds the
      // controller to the given level's controller.
      level.getController().addAction(this.cameraController);
   }

   public final void render() {
      if (this.enabled) {
         GL10 gl = FixedGL.gl10;
         gl.glMatrixMode(GL10.GL_PROJECTION);
         gl.glLoadMatrixf(this.level.camera.projection.val, 0);
         // The projection is also published as MatrixStack.sharedMatrix, which drawTriangles loads
         // into the GL10 projection.
         MatrixStack.sharedMatrix = this.level.camera.projection;
         gl.glMatrixMode(GL10.GL_MODELVIEW);
         GraphicsContext.projection.getTop().set(this.level.camera.view);
         gl.glDisable(GL10.GL_LIGHTING);
         gl.glDisable(GL10.GL_TEXTURE_2D);
         // Blending lets the half-alpha white lines show through.
         gl.glEnable(GL10.GL_BLEND);
         this.debugRenderer.setColor(GraphicsContext.translucentWhite);
         SpatialGrid[] grids;
         int gridCount = (grids = this.level.getTarget().cells).length;

         // walk every cell of every grid and draw the collision mesh of each body in it
         for(int i = 0; i < gridCount; ++i) {
            SpatialGrid grid = grids[i];
            IndexSet[][][] layers;
            int layerCount = (layers = grid.cells).length;

            for(int layerIndex = 0; layerIndex < layerCount; ++layerIndex) {
               IndexSet[][] rows = layers[layerIndex];
               int rowCount = rows.length;

               for(int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                  IndexSet[] row = rows[rowIndex];
                  int cellCount = row.length;

                  for(int cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
                     IndexSet cell = row[cellIndex];
                     short[] bodyIndices;
                     int bodyCount = (bodyIndices = cell.bodyIndices).length;

                     for(int bodyIndex = 0; bodyIndex < bodyCount; ++bodyIndex) {
                        short vaIndex = bodyIndices[bodyIndex];
                        Body body = Registry.bodies[vaIndex];
                        // Bodies without a fixture have nothing to draw. A body listed in several
                        // cells is drawn once per listing.
                        if (body.getFixture() != null) {
                           GraphicsContext.projection.push();

                           try {
                              GraphicsContext.projection.multiply(body.getWorldMatrix());
                              GraphicsContext.projection.loadToGl();
                              TriangleMesh mesh = body.getFixture();
                              this.debugRenderer.drawTriangles(mesh.getVertices(), mesh.getPlanes());
                           } catch (Exception e) {
                              // Any failure is rethrown as an Error naming the body, and in that
                              // case the pop below is skipped.
                              throw new Error("entity " + body.name, e);
                           }

                           GraphicsContext.projection.pop();
                        }
                     }
                  }
               }
            }
         }

      }
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public final void dispose() {
      this.debugRenderer.releaseResources();
      InputManager.removeProcessor(this.cameraController);
      this.cameraController.dispose();
   }
}
