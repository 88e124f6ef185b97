package owl.gameobjects;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.particles.ParticleSystem;

/**
 * A class representing a cloud in the Knørf universe.
 * The current animation frame when landed upon gives the cloud's level:
 * light (0), heavy (1) or rainy (2). The level and the difficulty decide
 * how long the cloud rains before it dissolves.
 */
public class Cloud extends Entity{
	
	private int status;

	private int difficulty;
	
	private final static int LIGHT = 0;
	private final static int HEAVY = 1;
	private final static int RAINY = 2;
	
	/**
	 *  Remaining rain before the cloud dissolves.
	 *  Set on landing from the cloud level and the difficulty
	 */
	private int timeToRain = 10000;
	private boolean empty; 
	private boolean raining;
	
	private Sound rainSnd;
	
	private Food food;

	private ParticleSystem rainParticles;
	
	public Cloud(float speed, int difficulty, ParticleSystem rain){
		this.difficulty = difficulty;
		setSpeedx(speed);
		setSpeedy(0);
		
		rainParticles = rain;
		
		try {
			rainSnd = new Sound("sounds/rain.wav");
		} catch (SlickException e1) {
			e1.printStackTrace();
		}
		
		setWidth(190);
		setHeight(50);
		// Spawns just past the right edge of the 1024-wide window, then drifts left by its
		// negative speed.
		setX(1280);
		setY((float)(Math.random()*200)+200);
		
		// Values 0 to 30 out of 0 to 99 pass, giving food on about 31% of clouds.
		int number = (int)(Math.random()*100);
		if(number <= 30){		//Probability for food on this cloud
			// The food moves at the cloud's speed, so it stays 60 pixels in from the cloud's left
			// edge.
			food = new Food(getSpeedx(), getX()+60, getY());
		}
		
		// Random rate from 0 to 1 makes each cloud cycle its frames differently, so its level on
		// landing varies.
		float animSpeed = (float)Math.random();
		
		try {
			animation = new Animation(new SpriteSheet("images/sprites/clouds.png", 210, 93), 1000);
		} catch (SlickException e) {
			e.printStackTrace();
		}
		animation.setSpeed(animSpeed);
		animation.setAutoUpdate(true);
		animation.start();
	}
	
	public boolean isRaining(){
		return raining;
	}
	
	public void notRaining(){
		raining = false;
		rainSnd.stop();
	}
	
	public void dissolve() {
		// Counts down one per call, not per millisecond, so rain length depends on how often the
		// caller invokes this.
		timeToRain--;
		if(timeToRain <= 0){
			rainSnd.stop();
			empty = true;
		}
	}
	
	/**
	 * Will return true if the input Owl has landed on this cloud from above
	 */
	public boolean hasLandedOn(Owl player){
		//Collision check
		if(collides(player)){
			// Distance from the owl's position to the cloud's top, offset by the cloud height;
			// landing only counts when this lies strictly between -20 and -5.
			float tolerance = getY() - getHeight() - player.getY();
			
			if(tolerance > -20 && tolerance < -5){
				// Stopping the animation freezes the frame, so the level read from getFrame stays
				// the one shown at landing.
				animation.stop();
				rainSnd.loop(1, 0.3f);
				raining = true;
				status = animation.getFrame();
				
				switch(status){
				case LIGHT:
					// Rain lasts longer on lighter clouds and shorter as difficulty rises; with
					// difficulty 2: light 160, heavy 80, rainy 24 ticks. At difficulty 10 or more
					// every level gives zero or less, so the cloud empties on its first dissolve
					// call.
					timeToRain = (10 * (10 - difficulty)) * 2;
					break;
				case HEAVY:
					timeToRain = 10 * (10 - difficulty);
					break;
				case RAINY:
					timeToRain = 3 * (10 - difficulty);
					break;
				}
				
				return true;
			}
		}
		return false;
	}
	
	public boolean isEmpty(){
		return empty;
	}
	
	public void update(int delta){
		super.update(delta);
		if(rainParticles != null){
			rainParticles.update(delta);
			rainParticles.setPosition(getX(), getY()+60);
		}
		// Food stops updating once the cloud is empty, so it no longer moves with it.
		if(!isEmpty()){
			if(food != null){
				food.update(delta);
			}
		}
	}
	
	public void draw(Graphics g){
		if(!isEmpty()){
			super.draw(g);
			if(food != null){
				food.draw(g);
			}
			if(isRaining()){
				rainParticles.render();
			}
		}
	}

	public Food getFood() {
		return food;
	}
	

	public void removeFood(){
		this.food = null;
	}
}
