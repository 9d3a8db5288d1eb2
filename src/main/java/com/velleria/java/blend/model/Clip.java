/*
 * Clip with a type, in and out points, speed, fade lengths, a layer, a source Scene and a Camera
 * used as its effect. fromMedia builds a PLAYABLE clip from a scene, taking the scene's name and
 * its environment. All other fields keep their defaults of zero and null.
 */
package com.velleria.java.blend.model;

public final class Clip extends NamedElement {

    private ClipType type;
    /**
     * All timing fields are ints that start at 0, speed included.
     */
    private int inPoint, outPoint;
    private int speed;
    private int fadeIn, fadeOut;
    private int layer;
    private Scene source;
    private Camera effect;

    public ClipType getType() {
        return type;
    }

    public void setType(ClipType type) {
        this.type = type;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return layer;
    }

    public void setSource(Scene source) {
        this.source = source;
    }

    public Scene getSource() {
        return source;
    }

    public void setEffect(Camera effect) {
        this.effect = effect;
    }

    public Camera getEffect() {
        return effect;
    }

    public int getInPoint() {
        return inPoint;
    }

    public void setInPoint(int inPoint) {
        this.inPoint = inPoint;
    }

    public int getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(int outPoint) {
        this.outPoint = outPoint;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getFadeIn() {
        return fadeIn;
    }

    public void setFadeIn(int fadeIn) {
        this.fadeIn = fadeIn;
    }

    public int getFadeOut() {
        return fadeOut;
    }

    public void setFadeOut(int fadeOut) {
        this.fadeOut = fadeOut;
    }

    public static Clip fromMedia(Scene scene) {
        Clip clip = new Clip();
        clip.setName(scene.getName());
        clip.type = ClipType.PLAYABLE;
        // The scene's environment, a Camera, becomes the effect. A null environment leaves effect
        // null.
        clip.effect = scene.getEnvironment();
        clip.source = scene;
        return clip;
    }
}
