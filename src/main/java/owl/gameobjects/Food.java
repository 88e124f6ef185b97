/*
 * A 60x20 sausage entity that moves horizontally at the given speed, with no vertical motion. Its
 * sprite animation runs at 1000 ms per frame, and a Cloud places it at the cloud's x + 60.
 */
package owl.gameobjects;

import org.newdawn.slick.Animation;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

/**
 * Entity class for edible sausages
 */
public class Food extends Entity {
	
	public Food(float speed, float x, float y){
		setSpeedx(speed);
		setSpeedy(0);
		setWidth(60);
		setHeight(20);
		setX(x);
		setY(y);
		try {
			animation = new Animation(new SpriteSheet("images/sprites/sausage.png", 60, 20), 1000);
		} catch (SlickException e) {
			e.printStackTrace();
		}

		animation.setAutoUpdate(true);
		animation.start();
	}
}
