package com.velleria.flicko.screen;

import com.velleria.flicko.entity.Element;
import com.velleria.flicko.entity.Magnet;
import com.velleria.flicko.entity.Walker;

/**
 * Game rules shared by the level objects and the play screen.
 */
public final class GameActions {

	/**
	 * A hit "boom" cell hits the element too when it lies within the magnet's radius; the element
	 * scores its points if that breaks it.
	 */
	public static void checkMagnetProximity(Magnet magnet, Element element) {
		if (element.position.dst(magnet.position) <= magnet.getRadius()) {
			hit(element, Assets.getBall(), Assets.currentGame.getGameData());
		}
	}

	/**
	 * The ball hits the element, which scores its points if the hit breaks it.
	 */
	static void hit(Element element, Walker ball, PlayerProfile profile) {
		element.onHit(ball);
		if (element.isCleared()) {
			profile.addScore(element.getPoints());
		}
	}

	/**
	 * Stops the ball and puts it back on the pad, when an effect ends or the ball is lost.
	 * @param ball the ball, or null for the level's ball
	 */
	public static void attachBallToPad(PlayerProfile profile, Element source, Walker ball) {
		if (ball == null) ball = Assets.getBall();
		ball.velocity.setZero();
		Assets.getPad().attachBall(ball);
	}
}
