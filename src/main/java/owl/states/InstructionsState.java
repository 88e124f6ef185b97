/*
 * Shows a static help screen with the game's goal, a scaled sample of each game object with its
 * label, and the control keys over a black panel. init loads the background, title image and
 * sprites once, render lays the text out top to bottom, and Escape fades back to the main menu.
 */
package owl.states;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class InstructionsState extends BasicGameState {

	private Image bg;
	public static final int ID = 3;
	private StateBasedGame game;
	private SpriteSheet clouds;
	private SpriteSheet player;
	private Image sausage;
	private Image logo;

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException {
		// Background, title and sprites are loaded once here and reused on every render.
		bg = new Image("images/backgrounds/background.png");
		this.game = game;
		logo = new Image("images/instructions.png");
		clouds = new SpriteSheet("images/sprites/clouds.png", 210, 93);
		sausage = new Image("images/sprites/sausage.png");
		player = new SpriteSheet("images/sprites/walkright.png", 66, 66);

	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
		// The background is drawn 100 px beyond each edge so it fills the window.
		bg.draw(-100, -100, 1224, 968);

		g.setColor(Color.black);
		// Black panel behind the text; the text starts at its top edge, y 150.
		Rectangle rect = new Rectangle(50, 150, 924, 568);
		g.fill(rect);
		g.setColor(Color.white);
		// The title image starts at y -40, so its top part is drawn above the window.
		logo.draw(150, -40);
		// Running y cursor: each line of a paragraph adds 20, each object row 30, and a gap
		// between sections 50.
		int locY = 150;
		g.drawString(
				"The objective of the game is to survive as long as possible and to eat as much sausage as possible to gain weight. You control an Owl",
				90, locY);
		locY += 20;
		g.drawString(
				"which can jump and \"fly\". You stay alive by jumping from cloud to cloud without touching the ground. The clouds will change color",
				90, locY);
		locY += 20;
		g.drawString("and will start raining when you land on it. The color the cloud has when you land on it will determin for how long you can stand on", 90, locY);
		locY += 20;
		g.drawString("the cloud before it disappears and you fall off.", 90, locY);
		locY += 50;
		g.drawString("By eating sausages you will gain points, but you will also gain weight. The more weight you put on the harder it gets to fly.", 90, locY);
		locY += 20;
		g.drawString("Game objects:", 90, locY);
		locY += 20;

		// First frame of the walking sheet, drawn at half scale as the player sample.
		player.getSprite(0, 0).draw(90, locY, 0.5f);
		g.drawString("- Player", 250, locY);
		locY += 30;

		// Shifted 10 px down to line up with its label.
		sausage.draw(90, locY + 10, 0.5f);
		g.drawString("- Nice healthy sausage.", 250, locY);
		locY += 30;

		// Columns 0, 1 and 2 of the cloud sheet, drawn at 0.3 scale, match the white, grey and
		// black labels.
		clouds.getSprite(0, 0).draw(90, locY, 0.3f);
		g.drawString("- White cloud.", 250, locY);
		locY += 30;

		clouds.getSprite(1, 0).draw(90, locY, 0.3f);
		g.drawString("- Grey cloud.", 250, locY);
		locY += 30;

		clouds.getSprite(2, 0).draw(90, locY, 0.3f);
		g.drawString("- Black cloud.", 250, locY);
		locY += 30;

		g.drawString("Ingame Controls:", 90, locY);
		locY += 30;
		g.drawString("Left and right arrows", 90, locY);
		g.drawString("- Move left and right both", 250, locY);
		locY += 30;
		g.drawString("Spacebar", 90, locY);
		g.drawString("- Jump, press repeadetly to \"fly\"", 250, locY);
		locY += 50;

		g.drawString("Global controls:", 90, locY);
		locY += 30;
		g.drawString("F2", 90, locY);
		g.drawString("- Toggle fullscreen", 250, locY);
		locY += 30;
		g.drawString("Esc", 90, locY);
		g.drawString("- Back to main menu/Quit", 250, locY);

	}

	/**
	 * Nothing changes over time on this screen, so update does nothing.
	 */
	@Override
	public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {

	}

	/**
	 * Only Escape is handled; it fades through cyan back to the main menu.
	 */
	@Override
	public void keyPressed(int key, char c) {
		if (key == Input.KEY_ESCAPE) {
			game.enterState(MainMenuState.ID, new FadeOutTransition(new Color(Color.cyan)), new FadeInTransition(
					new Color(Color.cyan)));
		}
	}

}
