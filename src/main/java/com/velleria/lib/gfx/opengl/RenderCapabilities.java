/*
 * Records how many texture units exist and whether GL11 is present, and maps a material's texture
 * layers to a numeric render path that TextureStages.applyTexturing carries out. The constructor
 * fixes these flags once and passes the unit count on to TextureStages. selectRenderPath and
 * chooseTextureMode read only those flags and the material. resetTextureState turns the extra
 * units back off.
 */
package com.velleria.lib.gfx.opengl;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.FixedGL;
import com.velleria.lib.core.Material;

public final class RenderCapabilities {
   private final int textureUnits;
   private final boolean hasGl11;
   private final boolean dualTexturing;
   private final boolean tripleTexturing;

   public RenderCapabilities() {
      this(false);
   }

   public RenderCapabilities(boolean overrideLowEndMode) {
      // Low-end mode assumes exactly 2 units, which allows dual texturing but never triple.
      this.textureUnits = overrideLowEndMode ? 2 : GraphicsContext.getMaxTextureUnits(GL20.GL_MAX_TEXTURE_UNITS);
      this.hasGl11 = FixedGL.gl11 != null;
      this.dualTexturing = this.textureUnits >= 2 && this.hasGl11;
      this.tripleTexturing = this.textureUnits >= 3 && this.hasGl11;
      // TextureStages derives its own three-unit flag from this count, without the GL11 condition
      // used above.
      TextureStages.setTextureUnits(this.textureUnits);
   }

   // Picks the texturing path handled by TextureStages for the material and the available texture units.
   public final short selectRenderPath(Material context) {
      short[] texSlots;
      // A material with no textures, or with more than two, gets path 0, the untextured one.
      // Without GL11, any textured material gets path 3.
      if ((texSlots = context.textureIds).length != 0 && texSlots.length <= 2) {
         if (!this.hasGl11) {
            return 3;
         } else {
            float layerMix1 = context.uvs[0];
            boolean hasAlpha1 = context.flags[0];
            // True when the first layer's mix is exactly 1.0 and it has no alpha flag.
            boolean isTransparent1 = layerMix1 == 1.0F && !hasAlpha1;
            if (texSlots.length == 1) {
               return this.chooseTextureMode(layerMix1, hasAlpha1, isTransparent1);
            } else {
               float layerMix2 = context.uvs[1];
               boolean hasAlpha2 = context.flags[1];
               int isTransparent2 = layerMix2 == 1.0F && !hasAlpha2 ? 1 : 0;
               // boneIds[1] values 1 and 2 select the paired two-layer paths. They fall back to
               // path 1 when triple texturing is missing and the second mix is below 0.5.
               if (context.boneIds[1] == 1) {
                  if (this.tripleTexturing) {
                     return 17;
                  } else {
                     return (short)(layerMix2 >= 0.5F ? 16 : 1);
                  }
               } else if (context.boneIds[1] == 2) {
                  if (this.tripleTexturing) {
                     return 19;
                  } else {
                     return (short)(layerMix2 >= 0.5F ? 18 : 1);
                  }
               } else if (layerMix2 == 0.0F) {
                  return this.chooseTextureMode(layerMix1, hasAlpha1, isTransparent1);
               } else if (isTransparent2 != 0) {
                  return 1;
               } else if (hasAlpha2) {
                  if (this.tripleTexturing) {
                     if (layerMix2 >= 0.5F) {
                        return 13;
                     } else {
                        return (short)(isTransparent1 || layerMix1 >= 0.75F ? 9 : 5);
                     }
                  } else {
                     return (short)(this.dualTexturing ? 5 : 1);
                  }
               } else if (hasAlpha1) {
                  return (short)(this.dualTexturing ? 6 : 1);
               } else if (context.boneIds[1] == 0) {
                  // Example: mixes 0.4 and 0.6, no alpha flags and boneIds[1] of 0 reach this
                  // branch and, with two units but not three, give path 8.
                  if (this.tripleTexturing) {
                     return 12;
                  } else {
                     return (short)(this.dualTexturing ? 8 : 1);
                  }
               } else {
                  // Any other boneIds[1] value with no alpha flags gives path 0.
                  return 0;
               }
            }
         }
      } else {
         return 0;
      }
   }

   public static void applyMaterial(Material material, short renderPath) {
      TextureStages.applyTexturing(material, renderPath);
   }

   public final void resetTextureState() {
      this.setUnitState(1);
      this.setUnitState(2);
      if (this.hasGl11) {
         TextureCombiner.resetEnv(0);
      } else {
         this.setUnitState(0);
      }

   }

   /**
    * Unit 2 is touched only when triple texturing exists; any other index does nothing.
    */
   private void setUnitState(int unitIdx) {
      switch(unitIdx) {
      case 0:
      case 1:
         TextureCombiner.disableUnit(unitIdx);
         break;
      case 2:
         if (this.tripleTexturing) {
            TextureCombiner.disableUnit(unitIdx);
         }
      }

   }

   /**
    * Example: mix 1.0 with the alpha flag and three units gives 6, while mix 0.5 gives 7. Without
    * dual texturing, alpha gives 4 and no alpha gives 1. Mix 0 always gives 0.
    */
   private short chooseTextureMode(float tintIntensity, boolean isAlpha, boolean isFullOpaque) {
      if (tintIntensity == 0.0F) {
         return 0;
      } else if (isFullOpaque) {
         return 1;
      } else if (isAlpha) {
         if (this.tripleTexturing) {
            return (short)(tintIntensity == 1.0F ? 6 : 7);
         } else {
            return (short)(this.dualTexturing ? 6 : 4);
         }
      } else {
         return (short)(this.dualTexturing ? 5 : 1);
      }
   }
}
