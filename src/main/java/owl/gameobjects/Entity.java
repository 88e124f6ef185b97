package owl.gameobjects;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Graphics;

/**
 * Base class of the game objects: a box at (x, y) with y growing downward, moved by its speeds
 * and drawn with its animation.
 */
public abstract class Entity {

	protected Animation animation;

	private float x;
	private float y;
	private float speedx;
	private float speedy;
	private float width;
	private float height;

	/**
	 * Returns true if the boxes of this entity and the other overlap
	 */
	public boolean collides(Entity other){
		// Strict comparisons, so boxes that only share an edge do not collide. For example, x=0
		// with width 10 does not collide with another box at x=10.
		return x < other.x + other.width && other.x < x + width
				&& y < other.y + other.height && other.y < y + height;
	}

	/**
	 * Moves the entity by its speeds, in pixels per call, as Owl moves itself.
	 */
	public void update(int delta){
		// delta is not used. Each call moves the entity by the full speed, whatever the frame
		// time.
		x += speedx;
		y += speedy;
	}

	public void draw(Graphics g){
		// Draws at the box's top-left corner. A subclass has to set animation before the first
		// draw.
		animation.draw(x, y);
	}

	public float getX(){
		return x;
	}

	public void setX(float x){
		this.x = x;
	}

	public float getY(){
		return y;
	}

	public void setY(float y){
		this.y = y;
	}

	public float getSpeedx(){
		return speedx;
	}

	public void setSpeedx(float speedx){
		this.speedx = speedx;
	}

	public float getSpeedy(){
		return speedy;
	}

	public void setSpeedy(float speedy){
		this.speedy = speedy;
	}

	public float getWidth(){
		return width;
	}

	public void setWidth(float width){
		this.width = width;
	}

	public float getHeight(){
		return height;
	}

	public void setHeight(float height){
		this.height = height;
	}
}
