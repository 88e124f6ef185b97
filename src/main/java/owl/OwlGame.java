/*
 * Sets up the game as a Slick2D state-based game with five screens, and holds the window container
 * and the highscore I/O that all screens share. The constructor builds four of the states.
 * initStatesList builds the main menu, which is given this game, creates the database-backed
 * highscore I/O, configures the container, and then registers the states. The menu is registered
 * first, so it is the starting screen. main opens a 1024x768 window and starts the loop.
 * keyPressed adds the F2 fullscreen toggle and the F9 FPS-counter toggle on top of each state's
 * own key handling.
 */
package owl;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.util.Log;

import owl.states.GameState;
import owl.states.InstructionsState;
import owl.states.MainMenuState;
import owl.states.ScoreState;
import owl.states.StoryState;
import owl.utils.DBHighscoreIO;
import owl.utils.HighscoreIO;

/**
 * The main game class
 */
public class OwlGame extends StateBasedGame {
	
	private MainMenuState menu;
	private GameState game;
	private InstructionsState instructions;
	private StoryState story;
	private ScoreState score;
	
	private HighscoreIO hs;
	private boolean fps;
	
	private AppGameContainer container;

	/**
	 * Default constructor
	 */
	public OwlGame(){
		super("KN\u00d8RF, the fat owl");
		game = new GameState();
		instructions = new InstructionsState();
		story = new StoryState();
		score = new ScoreState();
		fps = false;
	}
	
	/**
	 * Initiate resources and states
	 */
	public void initStatesList(GameContainer container) throws SlickException{
		if(container instanceof AppGameContainer){
			// Kept only for a windowed AppGameContainer; in any other container it stays null, and
			// F2 then does nothing.
			this.container = (AppGameContainer) container;
		}
		menu = new MainMenuState(this);
		// The highscore I/O is created here and not in the constructor, so getHighscoreIO returns
		// null until Slick has called initStatesList.
		hs = new DBHighscoreIO();
		container.setShowFPS(fps);
		container.setVSync(true);
		container.setMouseCursor("images/icons/icon.png", 0, 0);
		container.setTargetFrameRate(60);
		
		//Add states
		addState(menu);
		addState(game);
		addState(instructions);
		addState(story);
		addState(score);
	}
	
	/**
	 * Defines some keyboard behaviour
	 */
	@Override
	public void keyPressed(int key, char c){
		// The key is first passed to the current state, and only then checked for the global F2
		// and F9 shortcuts.
		super.keyPressed(key, c);
		if(key == Input.KEY_F2){
			if(container != null){
				try {
					container.setFullscreen(!container.isFullscreen());
				} catch (SlickException e) {
					Log.error(e);
				}
			}
		}else if(key == Input.KEY_F9){
			// The flag is kept so the next toggle flips the current display setting.
			fps = !fps;
			container.setShowFPS(fps);
		}
	}
	
	public static void main(String[] argv){
		try{
			AppGameContainer container = new AppGameContainer(new OwlGame());
			container.setVerbose(false);
			// The false argument asks for windowed mode; F2 can switch to fullscreen later.
			container.setDisplayMode(1024, 768, false);
			container.setIcons(new String[] {"images/icons/icon.png", "images/icons/bigicon.png"});
			container.start();
		}catch(SlickException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the I/O object used by the game to work with highscore
	 */
	public HighscoreIO getHighscoreIO(){
		return hs;
	}
}
