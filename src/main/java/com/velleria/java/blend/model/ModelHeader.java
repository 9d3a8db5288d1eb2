package com.velleria.java.blend.model;

/**
 * The three ints that open a bgo file; printed as its version and written as the first three
 * shorts of the models table.
 */
public final class ModelHeader {

    private int vertexIndices, faceIndices, boneIndices;

    public ModelHeader(int vertexIndices, int faceIndices, int boneIndices) {
        this.vertexIndices = vertexIndices;
        this.faceIndices = faceIndices;
        this.boneIndices = boneIndices;
    }

    public int getVertexIndices() {
        return vertexIndices;
    }

    public int getFaceIndices() {
        return faceIndices;
    }

    public int getBoneIndices() {
        return boneIndices;
    }

    @Override public String toString() {
        return vertexIndices + "." + faceIndices + "." + boneIndices;
    }
}
