/*
 * Tests the main menu on the one booted game that all tests share through GameBoot. Before each
 * test the menu is entered and the selection is moved back to the play entry. The tests then send
 * key presses straight to the game and call settle, so that any state change a key starts has
 * finished before the checks read the current state or the menu's private fields.
 */
package owl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

import owl.states.GameState;
import owl.states.InstructionsState;
import owl.states.MainMenuState;
import owl.states.ScoreState;
import owl.states.StoryState;

public class MenuTest {

	private GameBoot container;
	private OwlGame game;
	private MainMenuState menu;

	@Before
	public void toMenu() throws SlickException {
		container = GameBoot.boot();
		game = GameBoot.game;
		menu = (MainMenuState) game.getState(MainMenuState.ID);
		container.enter(MainMenuState.ID);
		// The selection is kept on the shared game from one test to the next, so it is reset by
		// reading the private index and pressing up until it reaches play.
		while ((Integer) GameBoot.get(menu, "menuIndex") != MainMenuState.CHOICE_PLAY) {
			game.keyPressed(Input.KEY_UP, ' ');
		}
	}

	private void press(int key) throws SlickException {
		game.keyPressed(key, ' ');
		container.settle();
	}

	private void assertSelected(int choice) {
		assertEquals(choice, (int) (Integer) GameBoot.get(menu, "menuIndex"));
		// The selector sits 100 pixels lower for each entry, starting at 250: choice 2, for
		// example, puts it at 250 + 200 = 450.
		assertEquals(250 + 100 * choice, (int) (Integer) GameBoot.get(menu, "selectorPos"));
	}

	@Test
	public void bootShowsTheMenuAndEveryStateRenders() throws SlickException {
		assertEquals(MainMenuState.ID, GameBoot.bootStateID);
		// Five states in all, and each one is rendered once below on the container's own graphics.
		assertEquals(5, game.getStateCount());
		for (int id : new int[] {MainMenuState.ID, GameState.ID, InstructionsState.ID, StoryState.ID, ScoreState.ID}) {
			game.getState(id).render(container, game, container.getGraphics());
		}
	}

	@Test
	public void selectionWrapsAndEnterOpensEachEntry() throws SlickException {
		// From play, up wraps around to the last entry, quit, and down wraps back again to play.
		press(Input.KEY_UP);
		assertSelected(MainMenuState.CHOICE_QUIT);
		press(Input.KEY_DOWN);
		assertSelected(MainMenuState.CHOICE_PLAY);

		int[] opened = {GameState.ID, InstructionsState.ID, StoryState.ID, ScoreState.ID};
		// Each Enter opens the entry under the selector. The test then goes back to the menu,
		// where the selection is still on that entry, and moves down one. After four entries the
		// selector is on quit.
		for (int i = 0; i < opened.length; i++) {
			press(Input.KEY_ENTER);
			assertEquals(opened[i], game.getCurrentStateID());
			container.enter(MainMenuState.ID);
			press(Input.KEY_DOWN);
		}
		assertSelected(MainMenuState.CHOICE_QUIT);
		assertTrue(container.isRunning());
		// Enter on quit stops the container itself, not only the current state.
		press(Input.KEY_ENTER);
		assertFalse(container.isRunning());
	}

	@Test
	public void sStartsAGameAndEscapeLeavesTheTextScreens() throws SlickException {
		// S starts a run straight from the menu, without going through the selection.
		press(Input.KEY_S);
		assertEquals(GameState.ID, game.getCurrentStateID());
		for (int id : new int[] {InstructionsState.ID, StoryState.ID}) {
			container.enter(id);
			press(Input.KEY_ESCAPE);
			assertEquals(MainMenuState.ID, game.getCurrentStateID());
		}
	}

	@Test
	public void f9TogglesTheFpsCounter() throws SlickException {
		// The check uses the counter's starting value, so it holds whichever way the shared
		// container had it set.
		boolean shown = container.isShowingFPS();
		press(Input.KEY_F9);
		assertEquals(!shown, container.isShowingFPS());
		press(Input.KEY_F9);
		assertEquals(shown, container.isShowingFPS());
	}
}
