/*
 * Turns mesh data into a drawable, collidable scene node. One constructor builds a static libGDX
 * Mesh from raw vertex and index arrays, plus a bounding box from the given points and a collision
 * region; the other only wraps an Md5Actor. render draws whichever of the two is present through
 * the shader program or fixed-function GL, using the matrices on the GraphicsContext projection
 * stack, so those must be set first. ensureCollisionShape lazily derives an ellipsoid collider
 * from the bounds.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.graphics.FixedGL;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.physics.BoxTriangleMesh;
import com.velleria.lib.physics.EllipsoidCollider;
import com.velleria.lib.physics.TriangleMesh;

public final class MeshNode extends Entity {
    
    /**
     * The layout follows vertexLayout. 0 is position + normal (6 floats), 1 adds uv0 (8), and
     * 2 adds uv1 (10), matching stride.
     */
    private static final VertexAttribute positionAttribute = VertexAttribute.Position();   
    private static final VertexAttribute normalAttribute = new VertexAttribute(Usage.Normal, 3, "a_normal");
    private static final VertexAttribute texCoords0Attribute = VertexAttribute.TexCoords(0); 
    private static final VertexAttribute texCoords1Attribute = VertexAttribute.TexCoords(1);
    private static final VertexAttribute positionNormalAttributes[] = { positionAttribute, normalAttribute };
    private static final VertexAttribute positionNormalUvAttributes[] = { positionAttribute, normalAttribute, texCoords0Attribute };
    private static final VertexAttribute allAttributes[] = { positionAttribute, normalAttribute, texCoords0Attribute, texCoords1Attribute };
    
    private Mesh mesh;
    private Md5Actor customRenderer;
    private short type;
    
    public BoundingBox bounds;
    public TriangleMesh region;
    public EllipsoidCollider collisionShape;
    /**
     * Dynamic nodes get bounds and a region but no Mesh and no actor, so render draws nothing for
     * them.
     */
    public final boolean dynamic;
    
    private MeshNode(short id, String name, boolean dynamic, float vertices[], short indices[], int vertexLayout, short type, Vector3 points[]) {
        super(id, name);
        this.dynamic = dynamic;
        this.type = type;
        bounds = new BoundingBox().set(points);
        if (!dynamic) {
            // The vertex count is the float count divided by the stride: 48 floats with layout 1
            // (8 floats each) give 6 vertices. A null index array gives a mesh with no indices.
            int numVertices = vertices.length/MeshNode.stride(vertexLayout);
            int numIndices = indices==null ? 0 : indices.length;
            Mesh mesh = new Mesh(true, numVertices, numIndices, vertexLayout==2 ? allAttributes :
                vertexLayout==1 ? positionNormalUvAttributes : positionNormalAttributes);
            mesh.setVertices(vertices);
            if (indices != null) {
                mesh.setIndices(indices);
            }
            this.mesh = mesh;
        }
        // node types 4 and 5 collide against their triangles, all others against their bounding box
        if (type==4 || type==5) {
            // The triangle region reads the raw vertex and index arrays, so these must be passed
            // even for dynamic nodes.
            region = new TriangleMesh(vertices, indices, stride(vertexLayout), false);
        } else {
            region = new BoxTriangleMesh(bounds, false);
        }        
    }
    
    /**
     * This variant leaves mesh, bounds and region null and draws only through the actor.
     */
    private MeshNode(short id, String name, Md5Actor customRenderer) {
        super(id, name);
        this.customRenderer = customRenderer;
        this.dynamic = false;
    }
    
    public static MeshNode create(short id, String name, boolean dynamic, float[] vertices, short indices[], short materialIndices[],
            int vertexLayout, short type, Vector3 points[]) {
        return new MeshNode(id, name, dynamic, vertices, indices, vertexLayout, type, points);
    }
    
    public static MeshNode create(short id, String name, Md5Actor md5Actor) {
        return new MeshNode(id, name, md5Actor);
    }
    
    @Override
    public final void render() {
        if (mesh!=null) {
            if (useShaders) {
                // Static meshes take the top of the stack as their model matrix, while actor
                // meshes get the world-projection and projection-view matrices; both get the
                // normal matrix.
                renderer.setModel(GraphicsContext.projection.getTop());
                renderer.setNormal(GraphicsContext.projection.getNormal());
                mesh.render(renderer.program, GL10.GL_TRIANGLES);
            } else {
                GraphicsContext.projection.loadToGl();
                FixedGL.render(mesh, GL10.GL_TRIANGLES);
            }
        } else if (customRenderer!=null) {
            if (useShaders) {
                renderer.setWorldViewProjection(GraphicsContext.projection.getWorldProjection());
                renderer.setProjectionView(GraphicsContext.projection.getProjectionView());
                renderer.setNormal(GraphicsContext.projection.getNormal());
                customRenderer.renderMeshes(renderer.program);                
            } else {
                GraphicsContext.projection.loadToGl();
                customRenderer.render();
            }
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (mesh!=null) {
            mesh.dispose();
        }
        mesh = null;
        bounds = null;
        region = null;
        collisionShape = null;
    }

    /**
     * The collider is built only once, with radii half the box dimensions: a 4 by 2 by 6 box gives
     * radii 2, 1 and 3. Later changes to bounds do not resize it.
     */
    public final void ensureCollisionShape() {
        if (collisionShape==null) {
            Vector3 bounds = this.bounds.getDimensions(new Vector3());
            collisionShape = new EllipsoidCollider(bounds.x/2, bounds.y/2, bounds.z/2);
        }
    }
    
    /**
     * Floats per vertex for a layout: 2 gives 10, 1 gives 8 and any other value gives 6.
     */
    public static int stride(int vertexLayout) {
        return vertexLayout==2 ? 10 : vertexLayout==1 ? 8 : 6; 
    }

}
