package com.velleria.lib.gfx.particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FixedGL;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

/**
 * Draws particles as textured quads facing the camera, each with its own colour. Quads are
 * gathered and sent in one mesh until the texture or the blend function changes, or size quads
 * are waiting. With GL 2.0 the mesh goes through a shader of its own; on the fixed-function path
 * it goes through FixedGL.
 * <p>
 * The matrices follow MatrixStack's naming: the world matrix is the one applied last (the camera's
 * projection) and the projection matrix the one applied first (the camera's view), so a point is
 * drawn at world * projection * point.
 */
public class ParticleBatch implements Disposable {

    private static final String VERTEX_SHADER = "attribute vec4 a_position;\n"
            + "attribute vec4 a_color;\n"
            + "attribute vec2 a_texCoord0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "   v_color = a_color;\n"
            // packed colours keep alpha in 254 steps
            + "   v_color.a = v_color.a * (255.0/254.0);\n"
            + "   v_texCoords = a_texCoord0;\n"
            + "   gl_Position = u_projTrans * a_position;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "void main() {\n"
            + "   gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
            + "}\n";

    /**
     * Position, packed colour and texture coordinates.
     */
    private static final int VERTEX_SIZE = 3 + 1 + 2;

    private final Mesh mesh;
    private final float[] vertices;
    private final short[] indices;
    /**
     * Null on the fixed-function path.
     */
    private final ShaderProgram shader;
    private final Matrix4 worldMatrix = new Matrix4();
    private final Matrix4 projectionMatrix = new Matrix4();
    private final Matrix4 combined = new Matrix4();
    /**
     * The camera's right and up axes, taken in begin.
     */
    private final Vector3 right = new Vector3();
    private final Vector3 up = new Vector3();
    /**
     * The batch draws in world units, so positions need no scaling.
     */
    private final float scale = 1f;
    private Texture lastTexture;
    private int index;
    private int blendSrc = GL20.GL_SRC_ALPHA;
    private int blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;
    private boolean lighting;

    /**
     * size is the number of quads sent to GL at most in one go.
     */
    public ParticleBatch(int size) {
        mesh = new Mesh(false, size * 4, size * 6, VertexAttribute.Position(), VertexAttribute.ColorPacked(),
                VertexAttribute.TexCoords(0));
        vertices = new float[size * 4 * VERTEX_SIZE];
        indices = new short[size * 6];
        for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
            indices[i] = (short) j;
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) j;
        }
        shader = FixedGL.isGL20Available() ? new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER) : null;
    }

    public final float getScale() {
        return scale;
    }

    /**
     * Copied; takes effect at the next begin.
     */
    public final void setWorldMatrix(Matrix4 world) {
        worldMatrix.set(world);
    }

    /**
     * Copied; takes effect at the next begin.
     */
    public final void setProjectionMatrix(Matrix4 projection) {
        projectionMatrix.set(projection);
    }

    /**
     * Turns blending on and depth writes off until end. On the fixed-function path the world
     * matrix is loaded as GL's projection and the projection matrix as its modelview, the places
     * the camera puts them, and lighting is turned off until end.
     */
    public final void begin() {
        combined.set(worldMatrix).mul(projectionMatrix);
        // The first two rows of the combined matrix point along the camera's right and up axes.
        right.set(combined.val[Matrix4.M00], combined.val[Matrix4.M01], combined.val[Matrix4.M02]).nor();
        up.set(combined.val[Matrix4.M10], combined.val[Matrix4.M11], combined.val[Matrix4.M12]).nor();
        GL20 gl = Gdx.gl;
        if (shader != null) {
            shader.bind();
            shader.setUniformMatrix("u_projTrans", combined);
            shader.setUniformi("u_texture", 0);
        } else {
            GL10 gl10 = FixedGL.gl10;
            gl10.glMatrixMode(GL10.GL_PROJECTION);
            gl10.glLoadMatrixf(worldMatrix.val, 0);
            gl10.glMatrixMode(GL10.GL_MODELVIEW);
            gl10.glLoadMatrixf(projectionMatrix.val, 0);
            lighting = gl.glIsEnabled(GL10.GL_LIGHTING);
            if (lighting) {
                gl10.glDisable(GL10.GL_LIGHTING);
            }
        }
        gl.glEnable(GL20.GL_BLEND);
        gl.glBlendFunc(blendSrc, blendDst);
        gl.glDepthMask(false);
    }

    /**
     * Draws what is left, then turns blending off and depth writes on again, as RenderQueue's
     * overlay pass has them.
     */
    public final void end() {
        flush();
        lastTexture = null;
        GL20 gl = Gdx.gl;
        gl.glDepthMask(true);
        gl.glDisable(GL20.GL_BLEND);
        if (lighting) {
            FixedGL.gl10.glEnable(GL10.GL_LIGHTING);
            lighting = false;
        }
    }

    /**
     * Only between begin and end.
     */
    final void setBlendFunction(int src, int dst) {
        if (src != blendSrc || dst != blendDst) {
            flush();
            blendSrc = src;
            blendDst = dst;
            Gdx.gl.glBlendFunc(src, dst);
        }
    }

    /**
     * Adds a quad of width by height centred on x, y, z, facing the camera and turned by rotation
     * degrees counterclockwise. color is a packed colour.
     */
    final void draw(TextureRegion region, float x, float y, float z, float width, float height, float rotation,
            float color) {
        Texture texture = region.getTexture();
        if (texture != lastTexture) {
            flush();
            lastTexture = texture;
        } else if (index == vertices.length) {
            flush();
        }
        float cos = MathUtils.cosDeg(rotation);
        float sin = MathUtils.sinDeg(rotation);
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        // half of the quad's sides, along the camera's axes turned in the view plane
        float rx = (right.x * cos + up.x * sin) * halfWidth;
        float ry = (right.y * cos + up.y * sin) * halfWidth;
        float rz = (right.z * cos + up.z * sin) * halfWidth;
        float ux = (up.x * cos - right.x * sin) * halfHeight;
        float uy = (up.y * cos - right.y * sin) * halfHeight;
        float uz = (up.z * cos - right.z * sin) * halfHeight;
        float u = region.getU();
        float v = region.getV();
        float u2 = region.getU2();
        float v2 = region.getV2();
        // counterclockwise as seen from the camera, so face culling keeps it
        vertex(x - rx - ux, y - ry - uy, z - rz - uz, color, u, v2);
        vertex(x + rx - ux, y + ry - uy, z + rz - uz, color, u2, v2);
        vertex(x + rx + ux, y + ry + uy, z + rz + uz, color, u2, v);
        vertex(x - rx + ux, y - ry + uy, z - rz + uz, color, u, v);
    }

    private void vertex(float x, float y, float z, float color, float u, float v) {
        float[] vertices = this.vertices;
        vertices[index++] = x;
        vertices[index++] = y;
        vertices[index++] = z;
        vertices[index++] = color;
        vertices[index++] = u;
        vertices[index++] = v;
    }

    private void flush() {
        if (index == 0) {
            return;
        }
        int quads = index / (4 * VERTEX_SIZE);
        mesh.setVertices(vertices, 0, index);
        mesh.setIndices(indices, 0, quads * 6);
        lastTexture.bind();
        if (shader != null) {
            mesh.render(shader, GL20.GL_TRIANGLES);
        } else {
            FixedGL.render(mesh, GL20.GL_TRIANGLES);
        }
        index = 0;
    }

    @Override
    public void dispose() {
        mesh.dispose();
        if (shader != null) {
            shader.dispose();
        }
    }

}
