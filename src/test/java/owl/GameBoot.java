package owl;

import java.lang.reflect.Field;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.SlickException;

/**
 * Boots the game once for all tests, as OwlGame.main does, but on the test's own thread: setup()
 * creates the display and initialises every state; the tests then drive the states themselves.
 */
public class GameBoot extends AppGameContainer {

	public static OwlGame game;
	/** The state the game showed right after booting */
	public static int bootStateID;
	private static GameBoot container;

	private GameBoot(OwlGame game) throws SlickException {
		super(game, 1024, 768, false);
	}

	/**
	 * Boots only once per JVM. Later calls get the same container, along with the state that
	 * earlier tests left in it.
	 */
	public static synchronized GameBoot boot() throws SlickException {
		if (container == null) {
			game = new OwlGame();
			container = new GameBoot(game);
			// Uses setup() rather than start(), so Slick's game loop never runs and only the tests
			// call update.
			container.setup();
			// Read straight after setup, so state changes made by later tests do not alter it.
			bootStateID = game.getCurrentStateID();
		}
		return container;
	}

	public boolean isRunning() {
		return running();
	}

	/**
	 * Shows the state with this ID, as the game's own state changes do.
	 */
	public void enter(int id) throws SlickException {
		game.enterState(id);
		settle();
	}

	/**
	 * Finishes a pending state transition, as the game loop's next updates would.
	 */
	public void settle() throws SlickException {
		// Takes two updates: the first finishes the leave transition and switches state, the
		// second finishes the enter transition.
		game.update(this, 1000);
		game.update(this, 1000);
	}

	/**
	 * Reads a field that the game keeps to itself, for what the screen shows of it.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) {
		// Walks up the superclasses, so fields declared in a parent class, such as Entity's
		// animation, are found too.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// Reached only when no class in the chain declares the name, so a renamed field fails
		// loudly.
		throw new IllegalArgumentException(name);
	}
}
