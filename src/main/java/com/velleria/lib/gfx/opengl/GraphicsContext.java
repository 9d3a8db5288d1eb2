/*
 * Holds the rendering state shared by the whole process in static fields: batches, helper
 * textures, the shader, the matrix stack reference, the render queue and the detected texture
 * capabilities. init builds all of these and must run before the drawing helpers here, since they
 * use the fields it sets. dispose releases them again. checkGlError wraps glGetError with a call
 * counter. renderLevel hooks in the debug overlay, creating it on first use and re-attaching it to
 * each level it renders.
 */
package com.velleria.lib.gfx.opengl;

import com.badlogic.gdx.graphics.FixedGL;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.BufferUtils;
import com.velleria.lib.app.Game;
import com.velleria.lib.core.CameraNode;
import com.velleria.lib.core.Utils;
import com.velleria.lib.gfx.opengl.shader.LightingShader;
import com.velleria.lib.gfx.opengl.shader.Shader;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public final class GraphicsContext {
   public static final Color transparent = new Color(0.0F, 0.0F, 0.0F, 0.0F);
   public static final Color yellow = new Color(1.0F, 1.0F, 0.0F, 1.0F);
   public static final Color translucentWhite = new Color(1.0F, 1.0F, 1.0F, 0.5F);
   public static final Color dimWhite = new Color(1.0F, 1.0F, 1.0F, 0.33F);
   private static final List pendingObjects = new ArrayList();
   /**
    * Native buffer of sixteen ints, reused for integer GL queries.
    */
   private static final IntBuffer intBuffer;
   private static GL20 gl;
   private static Pixmap solidPixmap;
   private static Texture solidTexture;
   /**
    * Counts checkGlError calls since the last init or dispose; the count is reported in the error
    * message.
    */
   private static int callCount;
   private static DebugOverlay debugOverlay;
   private static CameraGroupStrategy cameraGroupStrategy;
   public static Texture whiteTexture;
   public static SpriteBatch spriteBatch;
   public static DecalBatch decalBatch;
   public static boolean useShaders;
   public static Shader shader;
   private static boolean useLightShader;
   public static MatrixStack projection;
   public static RenderQueue renderState;
   public static RenderCapabilities capabilities;
   private static boolean forceLowEndCaps;

   public static void init() {
      callCount = 0;
      gl = Gdx.gl;
      renderState = new RenderQueue();
      // A repeated init releases the earlier white texture before building a new one.
      if (whiteTexture != null) {
         whiteTexture.dispose();
      }

      Pixmap pixmap;
      (pixmap = new Pixmap(1, 1, Format.RGBA4444)).setColor(Color.WHITE);
      pixmap.drawPixel(0, 0);
      Texture tex = new Texture(pixmap);
      pixmap.dispose();
      whiteTexture = tex;
      solidPixmap = new Pixmap(1, 1, Format.RGB565);
      // With blending off, drawPixel in makeColorTexture overwrites the pixel instead of mixing it
      // with the previous color.
      solidPixmap.setBlending(Blending.None);
      if (solidTexture != null) {
         solidTexture.dispose();
      }

      solidTexture = new Texture(solidPixmap);
      spriteBatch = new SpriteBatch(50);
      // Created without a camera; drawDecals sets one before each flush.
      cameraGroupStrategy = new CameraGroupStrategy((Camera)null);
      decalBatch = new DecalBatch(50, cameraGroupStrategy);
      // Shaders are tried only when GL20 is available. useLightShader picks the lighting shader or
      // the default one.
      if (useShaders = FixedGL.isGL20Available()) {
         shader = useLightShader ? new LightingShader(loadShaderProgram("light")) : new Shader(loadShaderProgram("default"));

         // fall back to fixed-function rendering when the shader is unusable
         if (!shader.isReady()) {
            useShaders = false;
            shader.dispose();
            shader = null;
         }
      }

      // Built last because its constructor queries texture units through getMaxTextureUnits, which
      // needs gl to be set.
      capabilities = new RenderCapabilities(forceLowEndCaps);
      new FPSLogger();
   }

   public static void drawDecals(Decal[] decals, Camera camera) {
      int count = decals.length;

      for(int index = 0; index < count; ++index) {
         decalBatch.add(decals[index]);
      }

      // The strategy's camera must be set before flush, since flush is when the batched decals are
      // drawn.
      cameraGroupStrategy.setCamera(camera);
      if (Game.debugMode) {
         capabilities.resetTextureState();
      }

      decalBatch.flush();
   }

   public static void checkGlError() {
      ++callCount;
      int err = gl.glGetError();
      // maps the GL error code to a readable message
      String error = err == 0 ? null : (Game.isAndroid() ? "fixme android GLU error toString" : (err != GL20.GL_INVALID_ENUM ? (err != GL20.GL_OUT_OF_MEMORY ? (err != GL20.GL_INVALID_VALUE ? (err != GL20.GL_INVALID_OPERATION ? (err != 1283 ? (err != 1284 ? (err == 0 ? null : "Unknown error") : "stack underflow") : "stack overflow") : "Invalid operation") : "Invalid value") : "Out of memory") : "Invalid Enum")) + "(" + Integer.toHexString(err) + ")";
      // GL_INVALID_OPERATION (0x502) on the third check, for example, gives "OpenGL error(Invalid
      // operation(502)), calls: 3".
      if (error != null) {
         throw new IllegalArgumentException("OpenGL error(" + error + "), calls: " + callCount);
      }
   }

   public static int getMaxTextureUnits(int glUnitToken) {
      // Clearing the buffer makes the query write from position 0, and only the first int is read.
      intBuffer.clear();
      gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_UNITS, intBuffer);
      return intBuffer.get(0);
   }

   public static Texture makeColorTexture(Color color) {
      // Repaints the one shared 1x1 texture, so every reference returned earlier shows the new
      // color as well.
      solidPixmap.setColor(color);
      solidPixmap.drawPixel(0, 0);
      solidTexture.draw(solidPixmap, 0, 0);
      return solidTexture;
   }

   public static void renderLevel(CameraNode level) {
      checkGlError();
      // The overlay draws only when it has been enabled.
      if (debugOverlay == null) {
         debugOverlay = new DebugOverlay(level);
      }

      debugOverlay.attachLevel(level);
      debugOverlay.render();
   }

   public static DebugOverlay getDebugOverlay() {
      return debugOverlay;
   }

   public static void setForceLowEndCaps(boolean enable) {
      // Only init reads this, so a change takes effect when capabilities are next rebuilt.
      forceLowEndCaps = enable;
   }

   public static void dispose() {
      callCount = 0;
      if (renderState != null) {
         renderState.release();
      }

      renderState = null;
      pendingObjects.clear();
      intBuffer.clear();
      // These fields are used without null checks, so dispose needs a prior init.
      whiteTexture.dispose();
      solidTexture.dispose();
      solidPixmap.dispose();
      spriteBatch.dispose();
      decalBatch.dispose();
      cameraGroupStrategy.dispose();
      gl = null;
      if (debugOverlay != null) {
         debugOverlay.dispose();
      }

      debugOverlay = null;
      if (shader != null) {
         shader.dispose();
      }

      capabilities = null;
   }

   // Reads a shader source file from the classpath.
   private static String resolveShaderPath(String path) {
      return Utils.readFileText("com/velleria/lib/gfx/opengl/shader/" + path, FileType.Classpath);
   }

   private static ShaderProgram loadShaderProgram(String name) {
      String vertexSource = resolveShaderPath(name + ".vs");
      String fragmentSource = resolveShaderPath(name + ".fs");
      // Both sources are read before this check. Null is returned without GL20, and also after a
      // failed compile, in which case the compile log is logged first.
      if (Gdx.gl20 == null) {
         return null;
      } else {
         ShaderProgram shaderProgram;
         if ((shaderProgram = new ShaderProgram(vertexSource, fragmentSource)).isCompiled()) {
            return shaderProgram;
         } else {
            Utils.logTag("Shader compile error: " + shaderProgram.getLog());
            return null;
         }
      }
   }

   static {
      intBuffer = BufferUtils.newIntBuffer(16);
      new Color(0.5F, 0.5F, 0.5F, 0.5F);
      new Color(1.0F, 1.0F, 0.0F, 0.5F);
      new Color(1.0F, 1.0F, 1.0F, 0.1F);
      // Defaults: use the lighting shader and query the real texture unit count.
      useLightShader = true;
      forceLowEndCaps = false;
   }
}
