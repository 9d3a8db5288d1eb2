/*
 * Carries out a render path chosen by RenderCapabilities.selectRenderPath: it sets the
 * fixed-function material colors and configures texture units 0 to 2 through TextureCombiner.
 * While the units are set up, applyTexturing puts GL in texture matrix mode, so matrices loaded
 * meanwhile go to the active unit's texture matrix; it switches back to modelview before
 * returning. setTextureUnits must run first, and RenderCapabilities does this in its constructor,
 * because that call decides whether unit 2 is handled.
 */
package com.velleria.lib.gfx.opengl;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.FixedGL;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.velleria.lib.core.Material;
import com.velleria.lib.core.Registry;

final class TextureStages {
   /**
    * True when at least three texture units exist; every access to unit 2 depends on it.
    */
   private static boolean multiTexture;

   static final void setTextureUnits(int count) {
      multiTexture = count >= 3;
   }

   static final void applyTexturing(Material material, short renderPath) {
      // front-and-back material colors: ambient, specular, shininess, emission
      FixedGL.gl10.glMaterialfv(GL20.GL_FRONT_AND_BACK, 4608, material.ambientArray, 0);
      FixedGL.gl10.glMaterialfv(GL20.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, material.specularArray, 0);
      FixedGL.gl10.glMaterialf(GL20.GL_FRONT_AND_BACK, 5633, material.shininess);
      FixedGL.gl10.glMaterialfv(GL20.GL_FRONT_AND_BACK, 5632, material.emissiveArray, 0);
      short[] texIds = material.textureIds;
      float[] blendRatios = material.uvs;
      boolean[] alphaFlags = material.flags;
      Matrix4[] transforms = material.matrices;
      // texture matrix mode while the units are configured
      FixedGL.gl10.glMatrixMode(GL20.GL_TEXTURE);
      switch(renderPath) {
      case 0:
         // Path 0 uses only the material's diffuse color and switches texturing off on every unit.
         FixedGL.gl10.glMaterialfv(GL20.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, material.diffuseArray, 0);
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
         Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
         Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
         if (multiTexture) {
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE2);
            Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
         }
         break;
      case 1:
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
         // Path 1 binds the first texture with its transform and the tint on unit 0, and keeps the
         // other units off.
         TextureCombiner.bindWithColorMatrix(Registry.textures[texIds[0]].texture, transforms[0], material.tint);
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
         Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
         if (multiTexture) {
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE2);
            Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
         }
         break;
      case 2:
      case 10:
      case 11:
      case 14:
      case 15:
      // These codes, and any code not listed, set only the material colors above.
      default:
         break;
      case 3:
         // Path 3, used when GL11 is missing, binds on whichever unit is currently active, without
         // selecting one.
         TextureCombiner.bindWithColor(Registry.textures[texIds[0]].texture, material.tint);
         break;
      case 4:
         TextureCombiner.bindColoredLayerAlpha(Registry.textures[texIds[0]].texture, transforms[0], GraphicsContext.transparent, 1.0F, material.tint);
         disableThirdUnit();
         break;
      case 5:
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
         // Path 5 puts the first texture, with the diffuse color and its mix, on unit 0 and then
         // sets unit 1 from the tint through setLayerColor.
         TextureCombiner.bindWithColorAndMatrix(Registry.textures[texIds[0]].texture, transforms[0], material.diffuse, blendRatios[0], false);
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
         TextureCombiner.setLayerColor(34167, material.tint, true);
         disableThirdUnit();
         break;
      case 6:
         TextureCombiner.bindColoredLayerAlpha(Registry.textures[texIds[0]].texture, transforms[0], material.diffuse, blendRatios[0], material.tint);
         disableThirdUnit();
         break;
      case 7:
         TextureCombiner.bindColoredLayer(Registry.textures[texIds[0]].texture, transforms[0], material.diffuse, blendRatios[0], material.tint);
         break;
      case 8:
         // The dual-layer paths 8 and 9 pass the second texture and transform before the first,
         // together with the second layer's mix.
         TextureCombiner.bindDualLayer(Registry.textures[texIds[1]].texture, transforms[1], Registry.textures[texIds[0]].texture, transforms[0], blendRatios[1], material.tint);
         break;
      case 9:
         TextureCombiner.bindDualLayerSwapped(Registry.textures[texIds[1]].texture, transforms[1], Registry.textures[texIds[0]].texture, transforms[0], blendRatios[1], material.tint);
         break;
      case 12:
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
         // Path 12 uses all three units: the first texture with the diffuse color and its mix, the
         // second texture with its mix, and the tint on unit 2. selectRenderPath returns it only
         // with triple texturing.
         TextureCombiner.bindWithColorAndMatrix(Registry.textures[texIds[0]].texture, transforms[0], material.diffuse, blendRatios[0], alphaFlags[0]);
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
         TextureCombiner.bindWithMatrix(Registry.textures[texIds[1]].texture, transforms[1], blendRatios[1], alphaFlags[1]);
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE2);
         TextureCombiner.setLayerColor(34167, material.tint, true);
         break;
      case 13:
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
         TextureCombiner.bindWithColorAndMatrix(Registry.textures[texIds[0]].texture, transforms[0], material.diffuse, blendRatios[0], false);
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
         // Unit 1 is set up directly here: enabled, bound, given transforms[1] when present, and
         // then passed to combineInterpolate.
         Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
         Registry.textures[texIds[1]].texture.bind();
         // A null transform leaves unit 1's texture matrix as it was.
         if (transforms[1] != null) {
            FixedGL.gl10.glLoadMatrixf(transforms[1].val, 0);
         }

         TextureCombiner.combineInterpolate(GL20.GL_TEXTURE, 34168);
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE2);
         TextureCombiner.setLayerColor(34167, material.tint, true);
         break;
      case 16:
         TextureCombiner.bindTwoLayers(Registry.textures[texIds[0]].texture, transforms[0], Registry.textures[texIds[1]].texture, transforms[1], material.tint);
         disableThirdUnit();
         break;
      case 17:
         TextureCombiner.bindDualLayerAlt(Registry.textures[texIds[0]].texture, transforms[0], Registry.textures[texIds[1]].texture, transforms[1], blendRatios[1], material.tint);
         break;
      case 18:
         TextureCombiner.bindTwoLayersSwapped(Registry.textures[texIds[0]].texture, transforms[0], Registry.textures[texIds[1]].texture, transforms[1], material.tint);
         disableThirdUnit();
         break;
      case 19:
         TextureCombiner.bindDualLayerThird(Registry.textures[texIds[0]].texture, transforms[0], Registry.textures[texIds[1]].texture, transforms[1], blendRatios[1], material.tint);
      }

      // Restores modelview, so matrix calls made after this return do not land on the texture
      // matrix.
      FixedGL.gl10.glMatrixMode(GL10.GL_MODELVIEW);
   }

   /**
    * When it acts, this leaves unit 2 as the active texture unit.
    */
   private static final void disableThirdUnit() {
      if (multiTexture) {
         Gdx.gl.glActiveTexture(GL20.GL_TEXTURE2);
         Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
      }

   }
}
