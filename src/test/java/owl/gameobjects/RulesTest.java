/*
 * Checks the rules of the game objects directly, without running a state. Owls are placed by hand
 * over clouds built with a null third argument, and a cloud is drained by calling dissolve until
 * isEmpty returns true. Spawning and clearing are checked through CloudMaker's private sets, read
 * with GameBoot.get. The game is booted once before the whole class.
 */
package owl.gameobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.particles.ParticleSystem;

import owl.GameBoot;

/**
 * The rules that a run rests on: landing, rain length, flapping, spawning and clearing clouds.
 */
public class RulesTest {

	@BeforeClass
	public static void boot() throws SlickException {
		GameBoot.boot();
	}

	/** An owl whose box lies over the cloud, with its top this far above the cloud's top. */
	private static Owl owlAbove(Cloud cloud, float above) {
		Owl owl = new Owl();
		owl.setX(cloud.getX() + 50);
		owl.setY(cloud.getY() - above);
		return owl;
	}

	@Test
	public void landingCountsOnlyFromJustAbove() {
		Cloud cloud = new Cloud(-5, 0, null);
		// The top of the owl's box counts as landed only when it is 31 to 44 pixels above the
		// cloud's top; 45 and 30 both fail.
		assertFalse(cloud.hasLandedOn(owlAbove(cloud, 45)));
		assertTrue(cloud.hasLandedOn(owlAbove(cloud, 44)));
		assertTrue(cloud.hasLandedOn(owlAbove(cloud, 31)));
		assertFalse(cloud.hasLandedOn(owlAbove(cloud, 30)));
		Owl aside = owlAbove(cloud, 40);
		// One pixel past the cloud's right edge the boxes no longer overlap, so no landing happens
		// even at a height that would count.
		aside.setX(cloud.getX() + cloud.getWidth() + 1);
		assertFalse(cloud.hasLandedOn(aside));
	}

	@Test
	public void rainLastsByLevelAndDifficulty() {
		int[] perLevel = {20, 10, 3};
		for (int difficulty : new int[] {0, 3, 9, 10}) {
			for (int level = 0; level < 3; level++) {
				Cloud cloud = new Cloud(-5, difficulty, null);
				// The animation frame sets the kind of rain, and so how long it lasts.
				cloud.animation.setCurrentFrame(level);
				// Landing starts the rain; after that, the dissolve calls are counted.
				assertTrue(cloud.hasLandedOn(owlAbove(cloud, 40)));
				int calls = 0;
				while (!cloud.isEmpty()) {
					cloud.dissolve();
					calls++;
				}
				// The number of calls is perLevel times (10 - difficulty), with a minimum of 1.
				// For example, level 1 at difficulty 3 gives 10 × 7 = 70 calls, and difficulty 10
				// gives 0, which is raised to 1.
				assertEquals(Math.max(1, perLevel[level] * (10 - difficulty)), calls);
			}
		}
	}

	/** How far one flap lifts an owl that ate this many sausages. */
	private static float flapLift(int sausages) {
		Owl owl = new Owl();
		owl.land(new Cloud(-5, 0, null));
		for (int i = 0; i < sausages; i++) {
			owl.eat();
		}
		// The owl takes off from the cloud and flaps once, then gets 30 frames to settle. The lift
		// is how far the highest point within 40 frames after the second flap lies above where
		// that flap started; y grows downward.
		owl.throwOwl();
		owl.update(1000);
		owl.jumpOrFly();
		for (int i = 0; i < 30; i++) {
			owl.update(16);
		}
		float y = owl.getY();
		float top = y;
		owl.jumpOrFly();
		for (int i = 0; i < 40; i++) {
			owl.update(16);
			top = Math.min(top, owl.getY());
		}
		return y - top;
	}

	@Test
	public void aFlapLiftsLessTheHeavierTheOwl() {
		float light = flapLift(0);
		float fatter = flapLift(10);
		float heavy = flapLift(30);
		assertTrue(light > fatter && fatter > heavy && heavy > 0);
		// Lift at 40 sausages equals lift at 30, so more weight beyond that point no longer lowers
		// the flap.
		assertEquals(heavy, flapLift(40), 0.001f);
	}

	@Test
	public void aboutAThirdOfTheCloudsCarryASausage() {
		int withFood = 0;
		for (int i = 0; i < 300; i++) {
			if (new Cloud(-5, 0, null).getFood() != null) {
				withFood++;
			}
		}
		// A third of 300 would be 100; the bounds 60 to 130 leave room for random spread.
		assertTrue(withFood > 60 && withFood < 130);
	}

	@Test
	public void theMakerSpawnsOnTimeAndClearsEmptyCloudsAndSpentExplosions() {
		CloudMaker maker = new CloudMaker();
		HashSet<Cloud> clouds = GameBoot.get(maker, "clouds");
		HashSet<ParticleSystem> explosions = GameBoot.get(maker, "explotions");
		// 1975 ms of updates spawn nothing. One more millisecond brings the first cloud, at 1976
		// ms in total.
		maker.update(1975);
		assertTrue(clouds.isEmpty());
		maker.update(1);
		assertEquals(1, clouds.size());

		Cloud cloud = clouds.iterator().next();
		while (!cloud.isEmpty()) {
			cloud.dissolve();
		}
		// The next update removes the drained cloud and leaves one explosion, which is cleared
		// after more than 10 and at most 200 frames of 16 ms.
		maker.update(16);
		assertFalse(clouds.contains(cloud));
		assertEquals(1, explosions.size());
		int frames = 0;
		while (!explosions.isEmpty() && frames < 200) {
			maker.update(16);
			frames++;
		}
		assertTrue(explosions.isEmpty() && frames > 10);

		maker.update(2000);
		Cloud gone = clouds.iterator().next();
		// A cloud moved to x = -501 is dropped on the next update, without any explosion.
		gone.setX(-501);
		maker.update(16);
		assertFalse(clouds.contains(gone));
		assertTrue(explosions.isEmpty());
	}
}
