/*
 * Sets up the OpenGL ES 1.x fixed-function texture environment for drawing with one to three
 * texture units. The multi-layer bind methods select units in order, bind a texture, may load a
 * matrix, and program that unit's GL_COMBINE stage, so unit 0's output feeds unit 1 and then unit
 * 2 through GL_PREVIOUS. The shared envColor array is a scratch RGBA buffer for both the per-unit
 * constant color and the material diffuse, so its contents carry over between calls. The helpers
 * combineInterpolate, applyCombine, combineModulate, combineAdd and setLayerColor reprogram only
 * the currently active unit, so callers select the unit with glActiveTexture first. resetEnv
 * returns one unit to plain modulation with a zero constant color and an identity texture matrix.
 */
package com.velleria.lib.gfx.opengl;

import static com.badlogic.gdx.Gdx.gl;
import static com.badlogic.gdx.graphics.FixedGL.gl10;
import static com.badlogic.gdx.graphics.FixedGL.gl11;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

final class TextureCombiner {

    /**
     * Scratch RGBA buffer shared by every method. GL reads it during glTexEnvfv and glMaterialfv,
     * so it can be refilled for each call. A method that writes only some channels leaves the
     * others as the previous call set them.
     */
    private static final float[] envColor = { 0, 0, 0, 0 };

    // indices into envColor
    private static final int R = 0;
    private static final int G = 1;
    private static final int B = 2;
    private static final int A = 3;

    // OpenGL ES 1.x enum values
    private static final int GL_TEXTURE0 = 33984;
    /**
     * The unit enums are consecutive, so GL_TEXTURE0 + unit selects a unit by index, as
     * disableUnit and resetEnv do. As combiner sources, GL_TEXTURE0 and GL_TEXTURE1 name a
     * specific unit's texture.
     */
    private static final int GL_TEXTURE1 = 33985;
    private static final int GL_TEXTURE2 = 33986;
    private static final int GL_TEXTURE_2D = 3553;
    private static final int GL_TEXTURE = 5890;
    private static final int GL_MODELVIEW = 5888;
    private static final int GL_TEXTURE_ENV = 8960;
    private static final int GL_TEXTURE_ENV_MODE = 8704;
    private static final int GL_TEXTURE_ENV_COLOR = 8705;
    private static final int GL_MODULATE = 8448;
    private static final int GL_ADD = 260;
    private static final int GL_COMBINE = 34160;
    private static final int GL_COMBINE_RGB = 34161;
    private static final int GL_COMBINE_ALPHA = 34162;
    private static final int GL_RGB_SCALE = 34163;
    private static final int GL_ALPHA_SCALE = 3356;
    private static final int GL_INTERPOLATE = 34165;
    private static final int GL_CONSTANT = 34166;
    private static final int GL_PRIMARY_COLOR = 34167;
    private static final int GL_PREVIOUS = 34168;
    private static final int GL_SRC0_RGB = 34176;
    private static final int GL_SRC1_RGB = 34177;
    private static final int GL_SRC2_RGB = 34178;
    private static final int GL_SRC0_ALPHA = 34184;
    private static final int GL_SRC1_ALPHA = 34185;
    private static final int GL_SRC2_ALPHA = 34186;
    private static final int GL_OPERAND0_RGB = 34192;
    private static final int GL_OPERAND1_RGB = 34193;
    private static final int GL_OPERAND2_RGB = 34194;
    private static final int GL_OPERAND0_ALPHA = 34200;
    private static final int GL_OPERAND1_ALPHA = 34201;
    private static final int GL_OPERAND2_ALPHA = 34202;
    private static final int GL_SRC_COLOR = 768;
    private static final int GL_SRC_ALPHA = 770;
    private static final int GL_FRONT_AND_BACK = 1032;
    private static final int GL_DIFFUSE = 4609;

    /**
     * Turns off 2D texturing on the unit with index unit (0 means GL_TEXTURE0) and leaves that
     * unit active for whatever call follows.
     */
    static final void disableUnit(int unit) {
        gl.glActiveTexture(GL_TEXTURE0 + unit);
        gl.glDisable(GL_TEXTURE_2D);
    }

    /**
     * Leaves the given unit active and restores its defaults: texture modulated by previous, both
     * scales at 1, and an identity texture matrix.
     */
    static final void resetEnv(int unit) {
        gl.glActiveTexture(GL_TEXTURE0 + unit);
        // Zeroing all four channels also means later applyCombine calls upload black as the
        // constant RGB until some caller writes a new color.
        envColor[R] = envColor[G] = envColor[B] = envColor[A] = 0;

        // reset the texture environment
        gl10.glTexEnvfv(GL_TEXTURE_ENV, GL_TEXTURE_ENV_COLOR, envColor, 0);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_MODULATE);
        // These source and operand settings take effect only once the unit is switched to
        // GL_COMBINE. Resetting them here means a later combine setup that sets only some of them
        // starts from the defaults.
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_RGB, GL_TEXTURE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_ALPHA, GL_TEXTURE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_ALPHA, GL_SRC_ALPHA);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_RGB, GL_PREVIOUS);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_ALPHA, GL_PREVIOUS);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_ALPHA, GL_SRC_ALPHA);
        gl11.glTexEnvf(GL_TEXTURE_ENV, GL_RGB_SCALE, 1.0f);
        gl11.glTexEnvf(GL_TEXTURE_ENV, GL_ALPHA_SCALE, 1.0f);

        // reset the texture matrix
        gl10.glMatrixMode(GL_TEXTURE);
        gl10.glLoadIdentity();
        // Leaves GL_MODELVIEW current, and glLoadMatrixf in the bind methods replaces whichever
        // matrix mode is current when they run.
        gl10.glMatrixMode(GL_MODELVIEW);
    }

    static final void bindWithColor(Texture texture, Color color) {
        // A null color fails here, before any GL call is made.
        envColor[R] = color.r;
        envColor[G] = color.g;
        envColor[B] = color.b;
        envColor[A] = color.a;

        // This material diffuse reaches GL_PRIMARY_COLOR only when lighting is on. bind(0) then
        // makes unit 0 active, so the glEnable applies to unit 0, and the unit's environment mode
        // is left as it was.
        gl10.glMaterialfv(GL_FRONT_AND_BACK, GL_DIFFUSE, envColor, 0);
        texture.bind(0);
        gl.glEnable(GL_TEXTURE_2D);
    }

    /**
     * Makes the active unit output src times unit 1's texture for both RGB and alpha, e.g. 0.5 *
     * 0.8 = 0.4 per channel.
     */
    private static void combineModulate(int src, int opr) {
        // modulate src with unit 1
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_COMBINE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_COMBINE_RGB, GL_MODULATE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_RGB, src);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_RGB, GL_TEXTURE1);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_COMBINE_ALPHA, GL_MODULATE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_ALPHA, src);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_ALPHA, GL_TEXTURE1);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_ALPHA, GL_SRC_ALPHA);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_ALPHA, GL_SRC_ALPHA);
    }

    /**
     * Wired like combineModulate, except that RGB is src plus unit 1's texture, which GL clamps to
     * 1 (0.6 + 0.7 gives 1.0), while alpha stays the product.
     */
    private static void combineAdd(int src, int opr) {
        // add unit 1 to src color, modulate alpha
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_COMBINE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_COMBINE_RGB, GL_ADD);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_RGB, src);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_RGB, GL_TEXTURE1);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_COMBINE_ALPHA, GL_MODULATE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_ALPHA, src);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_ALPHA, GL_TEXTURE1);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_ALPHA, GL_SRC_ALPHA);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_ALPHA, GL_SRC_ALPHA);
    }

    /**
     * Binds on whichever unit is active and makes it interpolate the texture with GL_PREVIOUS.
     * With vA false the weight is the constant alpha, so alpha 1 shows only the texture and alpha
     * 0 only the previous stage. The constant RGB uploaded is whatever envColor still holds.
     */
    static final void bindWithMatrix(Texture texture, Matrix4 matrix, float alpha, boolean vA) {
        texture.bind();
        if (matrix != null) gl10.glLoadMatrixf(matrix.val, 0);
        gl.glEnable(GL_TEXTURE_2D);

        applyCombine(GL_TEXTURE, GL_PREVIOUS, alpha, vA);
    }

    /** tex 0: texture
     *  tex 1: texture
     *  material: color */
    static final void bindDualLayer(Texture t0, Matrix4 m0, Texture t1, Matrix4 m1, float alpha, Color color) {
        // Unit 0 mixes t0 with unit 1's texture t1 by the constant alpha, so alpha 0.25 gives
        // 0.25*t0 + 0.75*t1.
        gl.glActiveTexture(GL_TEXTURE0);
        t0.bind();
        if (m0 != null) gl10.glLoadMatrixf(m0.val, 0);
        gl.glEnable(GL_TEXTURE_2D);
        applyCombine(GL_TEXTURE0, GL_TEXTURE1, alpha, false);

        // Unit 1 gets its combine setup and texturing enabled only when color is non-null.
        // setLayerColor then makes it output unit 0's result times the primary color, without
        // binding the white texture, so t1 stays bound.
        gl.glActiveTexture(GL_TEXTURE1);
        t1.bind();
        if (m1 != null) gl10.glLoadMatrixf(m1.val, 0);
        if (color != null) setLayerColor(GL_PRIMARY_COLOR, color, false);
    }

    /** tex 0: texture
     *  tex 1: texture of color c0
     *  tex 2: material color */
    static final void bindColoredLayer(Texture t0, Matrix4 m0, Color c0, float alpha, Color matColor) {
        // layer 1
        gl.glActiveTexture(GL_TEXTURE0);
        // Unit 0 uploads c0 as the constant color and interpolates the texture toward it by the
        // texture's own alpha. A texel with alpha 1 keeps its color and one with alpha 0 shows c0.
        // c0 must be non-null.
        gl.glEnable(GL_TEXTURE_2D);
        if (m0 != null) gl10.glLoadMatrixf(m0.val, 0);
        t0.bind();
        envColor[R] = c0.r;
        envColor[G] = c0.g;
        envColor[B] = c0.b;
        envColor[A] = c0.a;
        gl10.glTexEnvfv(GL_TEXTURE_ENV, GL_TEXTURE_ENV_COLOR, envColor, 0);
        combineInterpolate(GL_TEXTURE, GL_CONSTANT);

        // layer 2
        gl.glActiveTexture(GL_TEXTURE1);
        // Unit 1 binds a texture built from c0 and mixes the previous result with it by the
        // constant alpha: previous*alpha + c0*(1 - alpha). envColor still holds c0's RGB, so
        // applyCombine uploads it again with the alpha replaced.
        gl.glEnable(GL_TEXTURE_2D);
        GraphicsContext.makeColorTexture(c0).bind();
        applyCombine(GL_PREVIOUS, GL_TEXTURE, alpha, false);

        // Unit 2 gets the white texture and only multiplies the previous result by the primary
        // color. A null matColor keeps the current material diffuse.
        gl.glActiveTexture(GL_TEXTURE2);
        setLayerColor(GL_PRIMARY_COLOR, matColor, true);
    }

    /** tex 0: texture
     *  tex 1: texture
     *  tex 2: material color */
    static final void bindDualLayerSwapped(Texture t0, Matrix4 m0, Texture t1, Matrix4 m1, float alpha, Color color) {
        // Unit 0 interpolates t0 toward unit 1's texture by t0's alpha. Unit 1 then mixes that
        // result with t1 by the constant alpha, and unit 2 multiplies by the primary color over
        // the white texture.
        gl.glActiveTexture(GL_TEXTURE0);
        gl.glEnable(GL_TEXTURE_2D);
        t0.bind();
        if (m0 != null) gl10.glLoadMatrixf(m0.val, 0);
        combineInterpolate(GL_TEXTURE, GL_TEXTURE1);

        gl.glActiveTexture(GL_TEXTURE1);
        gl.glEnable(GL_TEXTURE_2D);
        t1.bind();
        if (m1 != null) gl10.glLoadMatrixf(m1.val, 0);
        applyCombine(GL_PREVIOUS, GL_TEXTURE, alpha, false);

        gl.glActiveTexture(GL_TEXTURE2);
        setLayerColor(GL_PRIMARY_COLOR, color, true);
    }

    /** tex 0: texture interpolated with constant color c0 (constant alpha is 1 - alpha)
     *  tex 1: material color */
    static final void bindColoredLayerAlpha(Texture t0, Matrix4 m0, Color c0, float alpha, Color matColor) {
        // Only unit 0 does the color blend here, and unit 1 applies the primary color over the
        // white texture.
        gl.glActiveTexture(GL_TEXTURE0);
        gl.glEnable(GL_TEXTURE_2D);
        if (m0 != null) gl10.glLoadMatrixf(m0.val, 0);
        t0.bind();
        envColor[R] = c0.r;
        envColor[G] = c0.g;
        envColor[B] = c0.b;
        envColor[A] = c0.a;
        // The constant alpha becomes 1 - alpha, so alpha 0.3 stores 0.7. Under combineInterpolate
        // it enters only the alpha channel, e.g. texture alpha 0.5 gives 0.5*0.5 + 0.7*0.5 = 0.6.
        envColor[A] = 1 - alpha;
        gl10.glTexEnvfv(GL_TEXTURE_ENV, GL_TEXTURE_ENV_COLOR, envColor, 0);
        combineInterpolate(GL_TEXTURE, GL_CONSTANT);

        gl.glActiveTexture(GL_TEXTURE1);
        setLayerColor(GL_PRIMARY_COLOR, matColor, true);
    }

    /** interpolates the current texture with opr, weighted by the texture alpha */
    static final void combineInterpolate(int src, int opr) {
        // Each channel becomes tex * a + opr * (1 - a), where a is the active unit's texture
        // alpha; e.g. a = 0.25, texture 0.8 and opr 0.4 give 0.2 + 0.3 = 0.5. No constant color is
        // uploaded here, so callers set GL_TEXTURE_ENV_COLOR first when opr is GL_CONSTANT.
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_COMBINE);

        // color
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_COMBINE_RGB, GL_INTERPOLATE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_RGB, GL_TEXTURE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_RGB, opr);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC2_RGB, GL_TEXTURE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND2_RGB, GL_SRC_ALPHA);

        // alpha
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_COMBINE_ALPHA, GL_INTERPOLATE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_ALPHA, GL_TEXTURE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_ALPHA, opr);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC2_ALPHA, GL_TEXTURE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_ALPHA, GL_SRC_ALPHA);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_ALPHA, GL_SRC_ALPHA);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND2_ALPHA, GL_SRC_ALPHA);
    }

    static final void bindWithColorAndMatrix(Texture t0, Matrix4 m0, Color c0, float alpha, boolean vA) {
        // Only c0's RGB is written. The alpha channel is set by applyCombine when vA is false and
        // otherwise keeps the value from the last call that wrote it. The texture is then
        // interpolated toward c0 by that weight.
        envColor[R] = c0.r;
        envColor[G] = c0.g;
        envColor[B] = c0.b;

        t0.bind();
        if (m0 != null) gl10.glLoadMatrixf(m0.val, 0);

        gl.glEnable(GL_TEXTURE_2D);
        applyCombine(GL_TEXTURE, GL_CONSTANT, alpha, vA);
    }

    static final void bindWithColorMatrix(Texture t0, Matrix4 m0, Color c0) {
        // Plain GL_MODULATE setup, the texture times the fragment color. The material diffuse is
        // set only when c0 is non-null, so a null c0 keeps the previous material.
        gl.glEnable(GL_TEXTURE_2D);
        if (m0 != null) gl10.glLoadMatrixf(m0.val, 0);
        t0.bind();

        if (c0 != null) {
            envColor[R] = c0.r;
            envColor[G] = c0.g;
            envColor[B] = c0.b;
            envColor[A] = c0.a;
            gl10.glMaterialfv(GL_FRONT_AND_BACK, GL_DIFFUSE, envColor, 0);
        }
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_MODULATE);
    }

    /** @param src0 the first interpolation source
     *  @param src1 the second interpolation source
     *  @param alpha used to set the EnvColor.Alpha if vA is false
     *  @param vA if true, interpolates by the texture alpha, otherwise by the constant alpha */
    private static void applyCombine(int src0, int src1, float alpha, boolean vA) {
        // RGB and alpha both become src0 * w + src1 * (1 - w). With vA false, w is the constant
        // alpha, so 0.25 gives 0.25*src0 + 0.75*src1. With vA true, w is the unit's texture alpha
        // and envColor is uploaded unchanged, including its RGB, which matters when a source is
        // GL_CONSTANT.
        int alphaOperand = GL_TEXTURE;
        if (!vA) {
            // use alpha
            envColor[A] = alpha;
            alphaOperand = GL_CONSTANT;
        }
        gl10.glTexEnvfv(GL_TEXTURE_ENV, GL_TEXTURE_ENV_COLOR, envColor, 0);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_COMBINE);

        // color
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_COMBINE_RGB, GL_INTERPOLATE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_RGB, src0);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_RGB, src1);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC2_RGB, alphaOperand);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND2_RGB, GL_SRC_ALPHA);

        // alpha
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_COMBINE_ALPHA, GL_INTERPOLATE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_ALPHA, src0);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_ALPHA, src1);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC2_ALPHA, alphaOperand);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_ALPHA, GL_SRC_ALPHA);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_ALPHA, GL_SRC_ALPHA);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND2_ALPHA, GL_SRC_ALPHA);
    }

    /** sets the layer color to the color specified. */
    static final void setLayerColor(int unit, Color color, boolean bind) {
        // The combine below reads only GL_PRIMARY_COLOR and GL_PREVIOUS, so the bound texture
        // never enters this unit's output. With bind true the white texture simply gives the
        // enabled unit something bound.
        gl.glEnable(GL_TEXTURE_2D);
        if (bind) GraphicsContext.whiteTexture.bind(); // reset texture

        // A null color keeps the current material diffuse instead of clearing it.
        if (color != null) {
            envColor[R] = color.r;
            envColor[G] = color.g;
            envColor[B] = color.b;
            envColor[A] = color.a;
            gl10.glMaterialfv(GL_FRONT_AND_BACK, GL_DIFFUSE, envColor, 0);
        }

        // previous modulated by the material color
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_COMBINE);
        // E.g. a previous RGB of 0.8 with a primary color of 0.5 gives 0.4.
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_COMBINE_RGB, GL_MODULATE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_RGB, GL_PRIMARY_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_RGB, GL_PREVIOUS);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_RGB, GL_SRC_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_COMBINE_ALPHA, GL_MODULATE);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC0_ALPHA, GL_PRIMARY_COLOR);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_SRC1_ALPHA, GL_PREVIOUS);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND0_ALPHA, GL_SRC_ALPHA);
        gl11.glTexEnvi(GL_TEXTURE_ENV, GL_OPERAND1_ALPHA, GL_SRC_ALPHA);
    }

    static final void bindTwoLayers(Texture t0, Matrix4 m0, Texture t1, Matrix4 m1, Color c) {
        // unit 0:      t1
        // unit 1:      t0
        // material:    color
        // unit 0 <- modulate <- unit 1

        gl.glActiveTexture(GL_TEXTURE0);
        // The output is t1 * t0 * primary color. Unit 0 multiplies t1 by unit 1's texture t0, then
        // unit 1 multiplies that product by the primary color while keeping t0 bound.
        gl.glEnable(GL_TEXTURE_2D);
        t1.bind();
        if (m1 != null) gl11.glLoadMatrixf(m1.val, 0);
        combineModulate(GL_TEXTURE0, GL_TEXTURE1);

        gl.glActiveTexture(GL_TEXTURE1);
        t0.bind();
        if (m0 != null) gl11.glLoadMatrixf(m0.val, 0);
        setLayerColor(GL_PRIMARY_COLOR, c, false);
    }

    /** tex 0: t1
     *  tex 1: t0
     *  tex 2: material color
     *  alpha -> tex 0;  tex 0 * tex 1 -> tex 2 */
    static final void bindDualLayerAlt(Texture t0, Matrix4 m0, Texture t1, Matrix4 m1, float alpha, Color color) {
        // Unit 0 mixes t1 and t0 by the constant alpha (0.25 gives 0.25*t1 + 0.75*t0). Unit 1
        // multiplies that mix by t0 again through GL_TEXTURE1, and unit 2 multiplies by the
        // primary color without rebinding its texture.
        gl.glActiveTexture(GL_TEXTURE0);
        gl.glEnable(GL_TEXTURE_2D);
        t1.bind();
        if (m1 != null) gl11.glLoadMatrixf(m1.val, 0);
        applyCombine(GL_TEXTURE0, GL_TEXTURE1, alpha, false);

        gl.glActiveTexture(GL_TEXTURE1);
        gl.glEnable(GL_TEXTURE_2D);
        t0.bind();
        if (m0 != null) gl11.glLoadMatrixf(m0.val, 0);
        combineModulate(GL_PREVIOUS, GL_TEXTURE1);

        gl.glActiveTexture(GL_TEXTURE2);
        setLayerColor(GL_PRIMARY_COLOR, color, false);
    }

    static final void bindTwoLayersSwapped(Texture t0, Matrix4 m0, Texture t1, Matrix4 m1, Color c) {
        // unit 0:      t1
        // unit 1:      t0
        // material:    color
        // unit 0 <- add <- unit 1

        gl.glActiveTexture(GL_TEXTURE0);
        // Same unit layout as bindTwoLayers, but unit 0 adds the two textures' RGB (clamped to 1)
        // while still multiplying their alphas, before unit 1 applies the primary color.
        gl.glEnable(GL_TEXTURE_2D);
        t1.bind();
        if (m1 != null) gl11.glLoadMatrixf(m1.val, 0);
        combineAdd(GL_TEXTURE0, GL_TEXTURE1);

        gl.glActiveTexture(GL_TEXTURE1);
        t0.bind();
        if (m0 != null) gl11.glLoadMatrixf(m0.val, 0);
        setLayerColor(GL_PRIMARY_COLOR, c, false);
    }

    static final void bindDualLayerThird(Texture t0, Matrix4 m0, Texture t1, Matrix4 m1, float alpha, Color color) {
        // Same as bindDualLayerAlt except that unit 1 adds t0's RGB to the constant-alpha mix
        // instead of multiplying; e.g. a mix of 0.5 plus t0 of 0.3 gives 0.8. Alpha is still
        // multiplied.
        gl.glActiveTexture(GL_TEXTURE0);
        gl.glEnable(GL_TEXTURE_2D);
        t1.bind();
        if (m1 != null) gl11.glLoadMatrixf(m1.val, 0);
        applyCombine(GL_TEXTURE0, GL_TEXTURE1, alpha, false);

        gl.glActiveTexture(GL_TEXTURE1);
        gl.glEnable(GL_TEXTURE_2D);
        t0.bind();
        if (m0 != null) gl11.glLoadMatrixf(m0.val, 0);
        combineAdd(GL_PREVIOUS, GL_TEXTURE1);

        gl.glActiveTexture(GL_TEXTURE2);
        setLayerColor(GL_PRIMARY_COLOR, color, false);
    }

}
