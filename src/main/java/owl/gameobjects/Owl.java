/*
 * Controls the player owl: walking, jumping, repeated flapping, a gravity ramp, landing on and
 * falling off clouds, eating, and dying. Nothing moves until throwOwl sets started. update then
 * counts startCounter down, and while the counter is between 0 and 1000 it moves the owl 8 px up
 * and right per call as the launch. After that, update moves the owl by its speeds once per call,
 * not scaled by delta, and clamps it to the board. Horizontal speed is relative to isStandingOn,
 * so on a cloud the owl drifts with it. Weight, raised by eat, shrinks the lift each flap gives.
 */
package owl.gameobjects;

import org.newdawn.slick.Animation;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

/**
 * Entity class for the Owl character
 */
public class Owl extends Entity {

	//Variables
	private boolean inAir = false;

	private SpriteSheet walkLeft, walkRight, jumpLeft, jumpRight, die;
	
	/**
	 * A flap adds 25 - weight/4 (integer division) to jumpCounter. That is 15 at 40, 10 at 60, and
	 * 1 from 96 upward.
	 */
	private int weight = 40;
	
	private Animation walkLeftAnim, walkRightAnim, jumpLeftAnim, jumpRightAnim, dieAnim;
	
	private int direction = 1; //-1 is left, 1 is right
	
	private boolean dead = false;
	private Cloud isStandingOn;
	private boolean started;
	
	/**
	 * Counted down by delta in milliseconds; the launch movement runs until it reaches 0.
	 */
	private int startCounter = 1000; //Time before the "throw" in millisec
	
	/**
	 * Also the maximum falling speed: update raises the downward speed toward this value and never
	 * past it.
	 */
	private float gravity = 8;
	private int initialspeed = 200;
	private float animationSpeed = 0.5f;
	private float jumpSpeed = -5f;
	private float flySpeed = -0.5f;
	/**
	 * While positive, the vertical speed is held and the counter drops by 1 per airborne update.
	 * At 0, the speed climbs 0.2 per update toward gravity.
	 */
	private int jumpCounter = 0;
	private float walkSpeed = 3.5f;
	
	public Owl(){
		setSpeedx(0);
		setX(39);
		setY(628);
		setWidth(55);
		setHeight(55);
		
		setSpeedy(gravity);
		
		try {
			walkRight = new SpriteSheet("images/sprites/walkright.png", 66, 66);
			walkLeft = new SpriteSheet("images/sprites/walkleft.png", 66, 66);
			jumpRight = new SpriteSheet("images/sprites/jumpright.png", 66, 66);
			jumpLeft = new SpriteSheet("images/sprites/jumpleft.png", 66, 66);
			die = new SpriteSheet("images/sprites/die.png", 90, 60);
			walkLeftAnim = new Animation();
			walkLeftAnim.addFrame(walkLeft.getSprite(5, 0), initialspeed);
			walkLeftAnim.addFrame(walkLeft.getSprite(4, 0), initialspeed);
			walkLeftAnim.addFrame(walkLeft.getSprite(3, 0), initialspeed);
			walkLeftAnim.addFrame(walkLeft.getSprite(2, 0), initialspeed);
			walkLeftAnim.addFrame(walkLeft.getSprite(1, 0), initialspeed);
			walkLeftAnim.addFrame(walkLeft.getSprite(0, 0), initialspeed);
			walkRightAnim = new Animation(walkRight, initialspeed);
			jumpLeftAnim = new Animation();
			jumpLeftAnim.addFrame(jumpLeft.getSprite(3, 0), initialspeed);
			jumpLeftAnim.addFrame(jumpLeft.getSprite(2, 0), initialspeed);
			jumpLeftAnim.addFrame(jumpLeft.getSprite(1, 0), initialspeed);
			jumpLeftAnim.addFrame(jumpLeft.getSprite(0, 0), initialspeed);
			jumpRightAnim = new Animation(jumpRight, initialspeed);
			dieAnim = new Animation(die, 100);
			
		} catch (SlickException e) {
			e.printStackTrace();
		}
		
		started = false;
		
		animation = jumpRightAnim;
	}
	
	public boolean isDead(){
		return dead;
	}
	
	public void moveLeft(){
		if(!dead){
			if(inAir){
				isStandingOn = null;
				animation = jumpLeftAnim;
				if(animation.isStopped()){
					animation.start();
				}
			}else{
				animation = walkLeftAnim;
				if(animation.isStopped()){
					animation.start();
				}
			}
			// When airborne, isStandingOn was cleared above, so plain walkSpeed applies. On a
			// cloud drifting at -5, walking left gives -8.5 and walking right gives -1.5.
			if(isStandingOn == null){
				setSpeedx(-walkSpeed);
			}else{
				// On a cloud, walking adds to the cloud's drift.
				setSpeedx(isStandingOn.getSpeedx()-walkSpeed);
			}
			direction = -1;
		}
	}
	
	public void moveRight(){
		if(!dead){
			if(inAir){
				isStandingOn = null;
				animation = jumpRightAnim;
				if(animation.isStopped()){
					animation.start();
				}
			}else{
				animation = walkRightAnim;
				if(animation.isStopped()){
					animation.start();
				}
			}
			if(isStandingOn == null){
				setSpeedx(walkSpeed);
			}else{
				setSpeedx(isStandingOn.getSpeedx()+walkSpeed);
			}
			direction = 1;
		}
	}
	
	public void stopMoving(){
		if(!dead){
			if(isStandingOn != null){
				setSpeedx(isStandingOn.getSpeedx());
			}else{
				setSpeedx(0);
			}
			// Restart then stop leaves each walk animation paused on its first frame.
			walkLeftAnim.restart();
			walkLeftAnim.stop();
			
			walkRightAnim.restart();
			walkRightAnim.stop();
		}
	}
	
	public void jumpOrFly(){
		if(inAir){
			fly();
		}else{
			jump();
		}
	}
	
	private void jump(){
		if(!dead){
			inAir = true;
			if(isStandingOn != null){
				isStandingOn.notRaining();
			}
			isStandingOn = null;
			// A jump holds speed -5 for 20 updates. It then takes about 65 more updates, in steps
			// of 0.2, to reach the falling speed of 8.
			jumpCounter = 20;
			if(direction == 1){
				animation = jumpRightAnim;
				if(animation.isStopped()){
					animation.start();
				}
			}else{
				animation = jumpLeftAnim;
				if(animation.isStopped()){
					animation.start();
				}
			}
			setSpeedy(jumpSpeed);
		}
	}
	
	public boolean isInAir(){
		return inAir;
	}
	
	public void die(){
		animation = dieAnim;
		dead = true;
		setSpeedx(0);
		setSpeedy(0);
	}
	
	private void fly(){

		if(direction == 1){
			animation = jumpRightAnim;
			// Each flap speeds up the flapping animation by 0.5. update slows it back by 0.01 per
			// call while it is above 1.
			animation.setSpeed(animation.getSpeed() + animationSpeed);
		}else{
			animation = jumpLeftAnim;
			animation.setSpeed(animation.getSpeed() + animationSpeed);
		}
		// The counter is only topped up while below 20, so one flap can take it past 20, for
		// example from 19 to 34 at weight 40.
		if(jumpCounter < 20){
			if(weight < 100){
				jumpCounter += 25 - weight / 4;
			}else{
				jumpCounter += 1;
			}
		}
		// A flap always sets a gentle upward speed of -0.5, much slower than the jump's -5.
		setSpeedy(flySpeed);
	}
	
	public void land(Cloud c){
		isStandingOn = c;
		inAir = false;
		setSpeedy(0);
		// Matching the cloud's speed keeps the owl in place on it. Only the x position is moved
		// while not in the air.
		setSpeedx(c.getSpeedx());
		animation.stop();
		if(direction == 1){
			animation = walkRightAnim;
		}else{
			animation = walkLeftAnim;
		}
		animation.stop();
	}
	
	public void update(int delta){
		if(started){
			if(startCounter <= 0){
				if(inAir){				
					if(jumpRightAnim.getSpeed() > 1){
						jumpRightAnim.setSpeed(jumpRightAnim.getSpeed() - 0.01f);
					}
					if(jumpLeftAnim.getSpeed() > 1){
						jumpLeftAnim.setSpeed(jumpLeftAnim.getSpeed() - 0.01f);
					}
					// Speeds are in pixels per update call, so movement depends on the frame rate;
					// it is capped at 60.
					setY(getY() + getSpeedy());
					setX(getX() + getSpeedx());
					if(jumpCounter <= 0){
						jumpCounter = 0;
						if(getSpeedy() < gravity){
							if(getSpeedy() + 0.2f > gravity){
								setSpeedy(gravity);
							}else{
								setSpeedy(getSpeedy() + 0.2f);
							}
						}
					}else{
						jumpCounter -= 1;
					}
					
					// Once the owl is moving downward, any remaining cloud link is cleared.
					if(getSpeedy() > 0 && isInAir()){
						if(isStandingOn != null){
							isStandingOn = null;
						}
					}
					
				}else{
					// On a cloud there is no vertical movement or gravity; the owl only drifts
					// with its x speed.
					setX(getX() + getSpeedx());
				}
				checkOutOfBounds();
			}else{
				// Skipped on the first call, when the counter is still exactly 1000. After that,
				// each call moves the owl up and right and marks it airborne.
				if(startCounter < 1000){
					setY(getY() - 8);
					setX(getX() + 8);
					inAir = true;
				}
				startCounter -= delta;
			}
		}
	}

	public void throwOwl() {
		started = true;
	}
	
	/**
	 * Method used to make the Owl go on free fall from cloud
	 */
	public void fallOff() {
		// Requires the owl to be on a cloud: isStandingOn is dereferenced without a null check.
		// The cloud's rain is stopped, and the owl starts falling at full gravity.
		inAir = true;
		this.isStandingOn.notRaining();
		this.isStandingOn = null;
		animation.stop();
		if(direction == 1){
			animation = jumpRightAnim;
		}else{
			animation = jumpLeftAnim;
		}
		animation.start();
		setSpeedy(gravity);
	}
	
	public Cloud getIsStandingOn(){
		return this.isStandingOn;
	}
	
	/**
	 * Checking the location on the Owl, making sure he doesn't go partially off the board
	 */
	public void checkOutOfBounds(){
		// x is clamped to the range 0 to 949, and y to at least 66. There is no lower limit on y.
		if(getX() <= 0){
			setX(0);
		}else if(getX() >= 950){
			setX(949);
		}
		
		if(getY() <= 66){
			setY(66);
		}
	}
	
	public int getWeight(){
		return weight;
	}
	
	public boolean isStarted(){
		return started;
	}

	public void eat() {
		// Requires a current cloud. Each sausage adds 2 to weight and removes the food from that
		// cloud.
		weight += 2;
		isStandingOn.removeFood();		
	}
	
}
