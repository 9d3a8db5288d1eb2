package com.velleria.flicko.screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.entity.Paddle;
import com.velleria.lib.physics.Ellipsoid;
import com.velleria.lib.physics.Responder;
import com.velleria.lib.math.VectorMath;

/**
 * Initialises the ball's direction.
 */
public final class AimSteering implements Responder {
    /** The paddle driving the ball */
    private final Paddle source;
    /** The range of ball's x orientation */
    private final float padWidth;
    /** Whether the direction is derived from the hit position */
    private final boolean reflect;
    
    private float speed;
    private static final Vector2 tmpDir = new Vector2();
    
    
    /**
     * @param paddle the source of steering.
     * @param reflect whether tun on or off the auto reflection logic.
     */
    public AimSteering(Paddle paddle, boolean reflect) {
    	source = paddle;
    	this.reflect = reflect;
    	// Paddle width in world units, the paddle's shape width times its x scale.
    	padWidth = paddle.getShape().bounds.getDimensions(new Vector3()).x * paddle.scale.x;
    }

	@Override
	public final void respond(Ellipsoid e, float delta) {
		if(reflect) {
	        // The hit offset is divided by the paddle width before being turned into an angle.
	        float angle = VectorMath.toDegreesFromCos(e.scaledPosition.x / padWidth);
	        
	        // avoid flat angles
	        if(angle == 0)
	            angle = 20;
	        if(angle == 180)
	            angle = 160;
	        
	        tmpDir.set(1,0).rotate(angle);
	        // The 2D y axis maps onto negative z.
	        e.unitVelocity.set(tmpDir.x, 0, -tmpDir.y);
	        // The speed is kept, so only the direction changes.
	        speed = e.scaledVelocity.len();
	        e.scaledVelocity.set(e.unitVelocity).scl(speed);
		} else if(source.isMoving()){
			speed = e.scaledVelocity.len();
			// A moving paddle sends the ball along its aim at the same speed.
			e.scaledVelocity.set(source.getAim()).scl(speed);
		} else {
			// default response
			Responder.DEFAULT.respond(e, delta);
		}
	}
}
