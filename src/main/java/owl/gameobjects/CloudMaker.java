/*
 * Spawns clouds over time, moves them, and replaces clouds that have rained out with short
 * explosion particle effects. update adds the elapsed milliseconds to a timer. Once the timer
 * passes a threshold tied to gamespeed, it spawns a faster cloud with its own rain particle
 * system. Clouds that scroll past x = -500 are dropped silently. Empty clouds play the dissolve
 * sound and leave an explosion at their position. Each explosion is removed once its first emitter
 * completes. checkLandsOnCloud returns the first cloud that reports a landing.
 */
package owl.gameobjects;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.particles.ParticleIO;
import org.newdawn.slick.particles.ParticleSystem;

import owl.utils.OwlParticleIO;

/**
 * Spawns and controls clouds
 */
public class CloudMaker {

	//Variables
	private HashSet<Cloud> clouds;
	private HashSet<ParticleSystem> explotions;
	private int cloudpoints;
	private int cloudCount;
	
	/**
	 * Every spawn lowers this by 0.015 before the cloud is built, so the first cloud moves at
	 * -5.015 and the 101st at -6.515. Clouds scroll left faster and faster.
	 */
	private float gamespeed = -5f;
	
	private Sound dissolve;
	
	private ParticleSystem rainParticles;
	private ParticleSystem explotion;
	
	public CloudMaker(){
		clouds = new HashSet<Cloud>();
		explotions = new HashSet<ParticleSystem>();
		try {
			rainParticles = ParticleIO.loadConfiguredSystem("particles/raincloud.xml");
			explotion = ParticleIO.loadConfiguredSystem("particles/explotion.xml");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			dissolve = new Sound("sounds/dissolve.wav");
		} catch (SlickException e) {
			e.printStackTrace();
		}
		
	}
	
	public void drawClouds(Graphics g){
		for(Cloud c : clouds){
			c.draw(g);	
		}
		
		for(ParticleSystem exp : explotions){
			exp.render();
		}
	}
	
	public void update(int delta){
		
		cloudpoints += delta;
		
		// At the start the threshold is 2000 + (-5 * 5) = 1975 ms. After 100 spawns gamespeed is
		// -6.5, giving 1967.5 ms, so clouds also arrive slightly more often.
		if(cloudpoints > 2000+(gamespeed*5)){
			gamespeed-=0.015f;
			// Integer division gives difficulty 0 to the first 100 clouds and 1 to the next 100.
			// This value shortens each cloud's rain time when it is landed on.
			clouds.add(new Cloud(gamespeed, cloudCount / 100,
					OwlParticleIO.loadConfiguredSystem(rainParticles)));
			
			cloudCount++;
			cloudpoints = 0;
		}
		
		// Removals are collected and applied after the loop, because removing from a HashSet while
		// iterating over it with for-each would throw ConcurrentModificationException.
		HashSet<Cloud> removeSet = new HashSet<Cloud>();
		for(Iterator<Cloud> it = clouds.iterator();it.hasNext();){
			Cloud c = it.next();
			if(c.getX() < -500){
				removeSet.add(c);
			}else if(c.isEmpty()){
				// An empty cloud is not updated again. It is replaced by an explosion system
				// placed at its position.
				dissolve.play(1, 0.3f);
				removeSet.add(c);
				ParticleSystem system = OwlParticleIO.loadConfiguredSystemCopyEmitter(explotion);
				system.setPosition(c.getX(), c.getY());
				explotions.add(system);
			}else{
				c.update(delta);
			}
		}
		
		clouds.removeAll(removeSet);
		removeSet = null;
		
		for(ParticleSystem exp : explotions){
			exp.update(delta);
		}
		
		HashSet<ParticleSystem> remove = new HashSet<ParticleSystem>();
		for(ParticleSystem exp : explotions){
			// Only emitter 0 decides when an explosion is finished.
			if(exp.getEmitter(0).completed()){
				remove.add(exp);
			}
		}
		explotions.removeAll(remove);
		remove = null;
	}
	
	/**
	 * Returns the cloud the owl has landed on from above, or null if none
	 */
	public Cloud checkLandsOnCloud(Owl o){
		// HashSet order is unspecified, so if the owl overlaps two clouds, which one wins is not
		// fixed. Only the returned cloud has its rain and timer started by hasLandedOn.
		for(Cloud c : clouds){
			if(c.hasLandedOn(o)){
				return c;
			}
		}
		return null;
	}

}
