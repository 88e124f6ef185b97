/*
 * Shows the main menu and moves a walking-owl selector over five menu images with the arrow keys.
 * menuIndex and selectorPos change together in keyPressed, so the selector's y stays at 250 + 100
 * * menuIndex, the y of the chosen image. Enter opens the chosen state or exits, S starts the game
 * at once, and Escape exits.
 */
package owl.states;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class MainMenuState extends BasicGameState {

	public static final int ID = 1;
	/**
	 * Menu choices in top-to-bottom order; each one's image is drawn at y 250 + 100 * index.
	 */
	public static final int CHOICE_PLAY = 0;
	public static final int CHOICE_INSTRUCTIONS = 1;
	public static final int CHOICE_HISTORY = 2;
	public static final int CHOICE_SCORE = 3;
	public static final int CHOICE_QUIT = 4;
	
	private Image bg;
	private Image logo;
	private Image play;
	private Image instructions;
	private Image history;
	private Image score;
	private Image quit;
	private GameContainer container;
	private StateBasedGame game;
	private Animation selector;
	/**
	 * Y of the selector; starts at 250, the row of the play image.
	 */
	private int selectorPos = 250;
	private Sound select;
	private int menuIndex = 0;

	/**
	 * The game is stored only here; init keeps just the container.
	 */
	public MainMenuState(StateBasedGame game) {
		this.game = game;
	}

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException {
		bg = new Image("images/backgrounds/background.png");
		logo = new Image("images/logo.png");
		// The walking sheet plays as an animation at 100 ms per frame beside the chosen item.
		selector = new Animation(new SpriteSheet("images/sprites/walkright.png", 66, 66), 100);
		this.container = container;
		select = new Sound("sounds/select.wav");

		play = new Image("images/play_menu.png");
		instructions = new Image("images/instructions_menu.png");
		history = new Image("images/history_menu.png");
		score = new Image("images/highscores_menu.png");
		quit = new Image("images/quit_menu.png");

	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
		bg.draw(-100, -100, 1224, 968);
		// The selector is drawn at x 180, left of the menu images at x 250.
		selector.draw(180, selectorPos);
		logo.draw(100, 10);
		play.draw(250, 250);
		instructions.draw(250, 350);
		history.draw(250, 450);
		score.draw(250, 550);
		quit.draw(250, 650);

	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {

	}

	@Override
	public void keyPressed(int key, char c) {
		if (key == Input.KEY_ESCAPE) {
			container.exit();
		} else if (key == Input.KEY_S) {
			// Shortcut that starts the game no matter which item is selected.
			game.enterState(GameState.ID, new FadeOutTransition(new Color(Color.cyan)), new FadeInTransition(
					new Color(Color.cyan)));
		} else if (key == Input.KEY_UP) {
			select.play();
			// Up from the top item wraps to quit, moving the selector from 250 to 650, +400.
			if (menuIndex == CHOICE_PLAY) {
				menuIndex = CHOICE_QUIT;
				selectorPos += 400;
			} else {
				menuIndex--;
				selectorPos -= 100;
			}
		} else if (key == Input.KEY_DOWN) {
			select.play();
			// Down from quit wraps to play, moving the selector from 650 back to 250, -400.
			if (menuIndex == CHOICE_QUIT) {
				menuIndex = CHOICE_PLAY;
				selectorPos -= 400;
			} else {
				menuIndex++;
				selectorPos += 100;
			}
		} else if (key == Input.KEY_ENTER) {
			// Dispatches on menuIndex; every transition fades through cyan.
			switch (menuIndex) {
			case CHOICE_PLAY:
				game.enterState(GameState.ID, new FadeOutTransition(new Color(Color.cyan)), new FadeInTransition(
						new Color(Color.cyan)));
				break;
			case CHOICE_INSTRUCTIONS:
				game.enterState(InstructionsState.ID, new FadeOutTransition(new Color(Color.cyan)), new FadeInTransition(
						new Color(Color.cyan)));
				break;
			case CHOICE_HISTORY:
				game.enterState(StoryState.ID, new FadeOutTransition(new Color(Color.cyan)), new FadeInTransition(
						new Color(Color.cyan)));
				break;
			case CHOICE_SCORE:
				game.enterState(ScoreState.ID, new FadeOutTransition(new Color(Color.cyan)), new FadeInTransition(
						new Color(Color.cyan)));
				break;
			case CHOICE_QUIT:
				container.exit();
				break;

			}

		}
	}

}
