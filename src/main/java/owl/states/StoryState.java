/*
 * Shows a short story text on a black panel over the background, under a title image. Nothing
 * updates, and Escape fades back to the main menu.
 */
package owl.states;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class StoryState extends BasicGameState {

	private Image bg;
	public static final int ID = 5;
	private StateBasedGame game;
	private Image logo;

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException {
		// Images are loaded once in init and reused on each render.
		bg = new Image("images/backgrounds/background.png");
		this.game = game;
		logo = new Image("images/history.png");

	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
		// Drawn 100 px past every edge so the background fills the window.
		bg.draw(-100, -100, 1224, 968);

		g.setColor(Color.black);
		// Black panel that the white text is drawn on, from y 150.
		Rectangle rect = new Rectangle(50, 150, 924, 568);
		g.fill(rect);
		g.setColor(Color.white);
		// The title starts at y -40, so part of it lies above the window.
		logo.draw(150, -40);
		// Y cursor: 20 between lines, 50 before the closing line.
		int locY = 150;

		g.drawString("This is the story about the fat, dead owl Knørf. ", 90, locY);
		locY += 20;
		g.drawString("Knørf was born, but he never learned to fly, because he loved food so much that he wouldn't come along when his siblings were going", 90, locY);
		locY += 20;
		g.drawString("to learn how to fly. He stayed in the tree, eating, and in the end he died of fatness. Now he is jumping on clouds to get the nice,", 90, locY);
		locY += 20;
		g.drawString("healthy sausages he cant live without..", 90, locY);
		locY += 50;

		g.drawString("_THE END_", 90, locY);
		locY += 20;
	}

	/**
	 * The screen is static, so update does nothing.
	 */
	@Override
	public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {

	}

	@Override
	public void keyPressed(int key, char c) {
		// Only Escape is handled; it fades through cyan back to the menu.
		if (key == Input.KEY_ESCAPE) {
			game.enterState(MainMenuState.ID, new FadeOutTransition(new Color(Color.cyan)), new FadeInTransition(
					new Color(Color.cyan)));
		}
	}

}
