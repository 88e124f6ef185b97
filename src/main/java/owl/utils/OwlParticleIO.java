package owl.utils;

import org.newdawn.slick.particles.ConfigurableEmitter;
import org.newdawn.slick.particles.ParticleIO;
import org.newdawn.slick.particles.ParticleSystem;

/**
 * Class that helps us to load {@link ParticleSystem} with editor {@link ParticleIO} and
 * to make a copy of a configured particle system.
 *
 */
@SuppressWarnings("deprecation")
public class OwlParticleIO extends ParticleIO {
	
	/**
	 * Load configured system and create a copy of it that shares
	 * the emitters of {@code systemIn}.
	 * @return copy of {@code systemIn} 
	 */
	public static ParticleSystem loadConfiguredSystem(ParticleSystem systemIn) {
		// Each copy gets its own system with the same texture and a limit of 2000 particles; only
		// blending mode and point use are taken from the source.
		ParticleSystem system = new ParticleSystem("org/newdawn/slick/data/particle.tga", 2000);
		system.setBlendingMode(systemIn.getBlendingMode());
		system.setUsePoints(systemIn.usePoints());
		
		for (int i=0;i<systemIn.getEmitterCount();i++) {
			// The same emitter objects are added, so any change to an emitter shows up in both
			// systems.
			system.addEmitter(systemIn.getEmitter(i));
		}
		return system;
	}
	
	/**
	 * Load configured system and create a copy of it (ie create a deep clone
	 * of {@code systemIn}). This time emitter is being copied also.
	 * @return copy of {@code systemIn} 
	 */
	public static ParticleSystem loadConfiguredSystemCopyEmitter(ParticleSystem systemIn) {
		ParticleSystem system = new ParticleSystem("org/newdawn/slick/data/particle.tga", 2000);
		system.setBlendingMode(systemIn.getBlendingMode());
		system.setUsePoints(systemIn.usePoints());
		// As in a loaded system, a completed emitter stays, so its owner can see it has completed.
		system.setRemoveCompletedEmitters(false);
		
		for (int i=0; i<systemIn.getEmitterCount(); i++) {
			// This cast fails if the source system holds an emitter that is not a
			// ConfigurableEmitter.
			ConfigurableEmitter oldEmitter = (ConfigurableEmitter) systemIn.getEmitter(i);
			/*
			 * We copy the configuration fields one by one; the position is not copied.
			 */
			ConfigurableEmitter newEmitter = new ConfigurableEmitter(oldEmitter.name);
			// The image name is set only when present, so an emitter without one keeps the default
			// from its constructor.
			if (oldEmitter.getImageName() != null)
				newEmitter.setImageName(oldEmitter.getImageName());
			
			newEmitter.usePoints = oldEmitter.usePoints;
			newEmitter.useOriented = oldEmitter.useOriented;
			newEmitter.useAdditive = oldEmitter.useAdditive;

			newEmitter.spawnInterval = oldEmitter.spawnInterval;
			newEmitter.spawnCount = oldEmitter.spawnCount;
			newEmitter.initialLife = oldEmitter.initialLife;
			newEmitter.initialSize = oldEmitter.initialSize;
			newEmitter.xOffset = oldEmitter.xOffset;
			newEmitter.yOffset = oldEmitter.yOffset;
			newEmitter.initialDistance = oldEmitter.initialDistance;
			newEmitter.speed = oldEmitter.speed;
			newEmitter.length = oldEmitter.length;
			newEmitter.alpha = oldEmitter.alpha;
			newEmitter.emitCount = oldEmitter.emitCount;
			newEmitter.spread = oldEmitter.spread;
			newEmitter.angularOffset = oldEmitter.angularOffset;
			newEmitter.growthFactor = oldEmitter.growthFactor;
			newEmitter.gravityFactor = oldEmitter.gravityFactor;
			newEmitter.velocity = oldEmitter.velocity;
			newEmitter.windFactor = oldEmitter.windFactor;
			// Values are assigned by reference, so the two emitters share these objects rather
			// than holding copies of them.
			newEmitter.colors = oldEmitter.colors;
			newEmitter.startAlpha = oldEmitter.startAlpha;
			newEmitter.endAlpha = oldEmitter.endAlpha;
			newEmitter.size = oldEmitter.size;
			newEmitter.scaleY = oldEmitter.scaleY;
			
			/* Restart the emitter */ 
			newEmitter.replay();
			// Emitters are added in source order, so the index of each emitter matches the source
			// system.
			system.addEmitter(newEmitter);
		}
		return system;
	}
}
