/*
 * Plays a run through GameState's own update and keyPressed, in frames of 16 ms. Before each test
 * the run state is entered on the shared container, leave is called on it, and the owl is taken
 * from the private player field. Clouds, time, score and the name field are read through
 * GameBoot.get, so the checks follow the same private state that GameState uses to draw.
 */
package owl.states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Animation;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.gui.TextField;

import owl.GameBoot;
import owl.OwlGame;
import owl.gameobjects.Cloud;
import owl.gameobjects.Owl;

/**
 * A run as GameState plays it, with Owl, Cloud, CloudMaker and Food as GameState joins them.
 */
public class RunTest {

	private GameBoot container;
	private OwlGame game;
	private GameState run;
	private Owl owl;

	@Before
	public void freshRun() throws SlickException {
		container = GameBoot.boot();
		game = GameBoot.game;
		container.enter(GameState.ID);
		run = (GameState) game.getState(GameState.ID);
		run.leave(container, game);
		owl = GameBoot.get(run, "player");
	}

	private void tick(int frames) throws SlickException {
		for (int i = 0; i < frames; i++) {
			run.update(container, game, 16);
		}
	}

	private void launch() throws SlickException {
		run.keyPressed(Input.KEY_SPACE, ' ');
		// 70 frames of 16 ms give the launch about 1.1 seconds before the test goes on.
		tick(70);
	}

	private HashSet<Cloud> clouds() {
		return GameBoot.get(run.cloudmaker, "clouds");
	}

	private int time() {
		return GameBoot.get(run, "time");
	}

	/**
	 * Lets the maker spawn clouds until one (carrying a sausage, if asked) comes, then drops the
	 * owl on it from above.
	 */
	private Cloud landOnNewCloud(boolean withFood) throws SlickException {
		for (int i = 0; i < 200; i++) {
			// Only the new cloud is left where the owl comes down.
			clouds().clear();
			// The owl is held at y = 100 on every step of the wait.
			owl.setY(100);
			// 2000 ms is more than the 1976 ms that RulesTest shows the maker needs to spawn a
			// cloud.
			run.update(container, game, 2000);
			for (Cloud c : clouds()) {
				if (!withFood || c.getFood() != null) {
					// It drifts in until it is under the owl's part of the screen.
					while (c.getX() > 890) {
						owl.setY(100);
						tick(1);
					}
					owl.setX(c.getX() + 50);
					// 40 pixels above the cloud's top falls inside the 31 to 44 band that counts
					// as landing, so one frame is enough to stand on it.
					owl.setY(c.getY() - 40);
					tick(1);
					assertTrue(!owl.isInAir() && owl.getIsStandingOn() == c);
					return c;
				}
			}
		}
		throw new AssertionError("no cloud came");
	}

	@Test
	public void spaceLaunchesTheOwlUpAndRight() throws SlickException {
		float x = owl.getX();
		float y = owl.getY();
		run.keyPressed(Input.KEY_SPACE, ' ');
		assertTrue(owl.isStarted());
		tick(40);
		assertTrue(owl.getX() > x && owl.getY() < y);
	}

	@Test
	public void cloudsComeFromTheRightEachFasterThanTheOneBefore() throws SlickException {
		run.update(container, game, 2000);
		Cloud first = clouds().iterator().next();
		// The first cloud starts to the right of the 1024-pixel-wide screen and moves by its
		// speedx on each frame.
		assertTrue(first.getX() > 1024);
		float x = first.getX();
		tick(1);
		assertEquals(x + first.getSpeedx(), first.getX(), 0.001f);
		assertTrue(first.getSpeedx() < 0);

		run.update(container, game, 2000);
		List<Cloud> both = new ArrayList<Cloud>(clouds());
		both.remove(first);
		// A more negative speed means the second cloud moves left faster than the first.
		assertTrue(both.get(0).getSpeedx() < first.getSpeedx());
	}

	@Test
	public void landingMakesTheCloudRainUntilItDissolvesAndTheOwlFalls() throws SlickException {
		launch();
		Cloud cloud = landOnNewCloud(false);
		Animation colour = GameBoot.get(cloud, "animation");
		// Landing starts the rain and stops the colour animation, so its frame stays fixed and
		// picks how long the rain lasts.
		assertTrue(cloud.isRaining() && colour.isStopped());

		// Difficulty 0 on the first clouds: light, heavy and rainy rain 200, 100 and 30 frames.
		int expected = new int[] {200, 100, 30}[colour.getFrame()];
		int frames = 0;
		// The wait is capped at 1000 frames so that the loop ends even if the owl never falls.
		while (!owl.isInAir() && frames < 1000) {
			tick(1);
			frames++;
		}
		assertEquals(expected, frames);
		assertTrue(cloud.isEmpty());

		// One more frame removes the cloud and leaves one explosion; the owl then falls, with its
		// y growing.
		tick(1);
		assertFalse(clouds().contains(cloud));
		HashSet<?> explosions = GameBoot.get(run.cloudmaker, "explotions");
		assertEquals(1, explosions.size());
		float y = owl.getY();
		tick(1);
		assertTrue(owl.getY() > y);
	}

	@Test
	public void walkingOffTheCloudsEdgeFalls() throws SlickException {
		launch();
		Cloud cloud = landOnNewCloud(false);
		// One pixel past the right edge, the owl no longer stands on the cloud.
		owl.setX(cloud.getX() + cloud.getWidth() + 1);
		tick(1);
		assertTrue(owl.isInAir());
		assertNull(owl.getIsStandingOn());
	}

	@Test
	public void walkingIntoASausageEatsIt() throws SlickException {
		launch();
		int weight = owl.getWeight();
		Cloud cloud = landOnNewCloud(true);
		tick(1);
		// Eating one sausage adds 2 to the weight and takes the sausage off the cloud.
		assertEquals(weight + 2, owl.getWeight());
		assertNull(cloud.getFood());
	}

	@Test
	public void touchingTheGroundEndsTheRunAndFreezesIt() throws SlickException {
		launch();
		// Frames of five seconds each add the time that one whole ten-second point needs.
		for (int i = 0; i < 3; i++) {
			run.update(container, game, 5000);
		}
		// The owl is held at x = 0 for up to 300 frames until it hits the ground.
		for (int i = 0; i < 300 && !owl.isDead(); i++) {
			owl.setX(0);
			tick(1);
		}
		assertTrue(owl.isDead());
		int time = time();
		int score = GameBoot.get(run, "score");
		// The score is twice the weight plus the whole tens of seconds played. For example, a
		// weight of 5 after 15000 ms gives 10 + 1 = 11.
		assertEquals(owl.getWeight() * 2 + time / 10000, score);
		assertTrue(time >= 10000);

		List<Float> xs = new ArrayList<Float>();
		for (Cloud c : clouds()) {
			xs.add(c.getX());
		}
		// After death, ten more frames change neither the time, nor the score, nor any cloud's
		// position.
		tick(10);
		assertEquals(time, time());
		assertEquals(score, (int) (Integer) GameBoot.get(run, "score"));
		for (Cloud c : clouds()) {
			assertTrue(xs.contains(c.getX()));
		}
		run.render(container, game, container.getGraphics());
	}

	@Test
	public void pHoldsTheRunAndPAgainGoesOn() throws SlickException {
		launch();
		// The first P freezes both the time and the owl; the second P lets both move on.
		run.keyPressed(Input.KEY_P, 'p');
		int time = time();
		float y = owl.getY();
		tick(10);
		assertEquals(time, time());
		assertEquals(y, owl.getY(), 0f);

		run.keyPressed(Input.KEY_P, 'p');
		tick(10);
		assertTrue(time() > time && owl.getY() != y);
	}

	@Test
	public void escapeGoesToTheMenuAndPlayingAgainIsAFreshRun() throws SlickException {
		launch();
		// The field is kept here so it can be compared with the listeners once the run has been
		// left.
		TextField field = GameBoot.get(run, "nameField");
		game.keyPressed(Input.KEY_ESCAPE, ' ');
		container.settle();
		assertEquals(MainMenuState.ID, game.getCurrentStateID());
		// The old run's name field no longer takes the keys that the menu and the new run need.
		List<?> keyListeners = GameBoot.get(container.getInput(), "keyListeners");
		assertFalse(keyListeners.contains(field));

		game.keyPressed(Input.KEY_S, 's');
		container.settle();
		assertEquals(GameState.ID, game.getCurrentStateID());
		// Entering the run again replaces the owl with one that has not started, resets the time
		// to 0 and registers a new name field.
		Owl fresh = GameBoot.get(run, "player");
		assertNotSame(owl, fresh);
		assertFalse(fresh.isStarted());
		assertNotNull(run.cloudmaker);
		assertEquals(0, time());
		assertTrue(keyListeners.contains(GameBoot.get(run, "nameField")));
	}
}
