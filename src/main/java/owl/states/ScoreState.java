/*
 * Lists the top ten highscores fetched from the game's highscore IO, with a reload key and the
 * seconds since the last fetch. init does the first fetch, update fetches again when R sets
 * refreshScore or after a long interval, and render draws whatever list is held. A failed fetch
 * keeps any earlier list, and only when there is none does the screen show the unavailable
 * message.
 */
package owl.states;

import org.newdawn.slick.AngelCodeFont;
import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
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

import owl.OwlGame;
import owl.utils.HighscoreIO;
import owl.utils.Score;
import owl.utils.UnavailableScoreSystemException;

public class ScoreState extends BasicGameState {

	private Image bg;
	public static final int ID = 4;
	private Font font;
	private StateBasedGame game;
	HighscoreIO io;
	Score[] scores;
	private String scoresUnavailable;
	/**
	 * Time of the last successful fetch; both the refresh interval and the on-screen age are
	 * measured from it.
	 */
	private long scoreTime;
	/**
	 * Set by the R key and cleared only after a fetch succeeds.
	 */
	private boolean refreshScore;
	private Image logo;

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException {
		bg = new Image("images/backgrounds/background.png");
		this.game = game;
		io = ((OwlGame) game).getHighscoreIO();
		logo = new Image("images/highscores.png");
		try {
			// If this first fetch fails, scoreTime stays 0, so update's interval check holds and
			// the fetch is retried every frame until it succeeds.
			scores = io.getTopTen();
			scoreTime = System.currentTimeMillis();
		} catch (UnavailableScoreSystemException e) {
			scores = null;
			scoresUnavailable = "The highscore system is not available at the moment. Try again later.";
		}

	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
		bg.draw(-100, -100, 1224, 968);
		g.setColor(Color.black);
		Rectangle rect = new Rectangle(50, 150, 924, 568);
		g.fill(rect);
		g.setColor(Color.white);
		font = new AngelCodeFont("fonts/font.fnt", "fonts/font.tga");
		g.setFont(font);
		logo.draw(150, -40);
		g.drawString("Name", 200, 150);
		g.drawString("Score", 700, 150);
		if (scores != null) {
			int locationY = 200;
			// Null entries are skipped, so a short list leaves no gaps; rows start at y 200 and go
			// 30 px apart.
			for (Score s : scores) {
				if (s != null) {
					g.drawString(s.getName(), 200, locationY);
					g.drawString(s.getScore() + "", 700, locationY);
					locationY += 30;
				}
			}
			locationY += 50;
			g.drawString("Press R to reload the scores", 200, locationY);
			locationY += 20;
			// Age in whole seconds, from the time of the last successful fetch.
			g.drawString("Time since last reload " + ((System.currentTimeMillis() - scoreTime) / 1000) + " seconds", 200, locationY);
		} else {
			g.drawString(scoresUnavailable, 200, 250);
		}

	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
		// Fetches when 30,000,000 ms (30,000 seconds) have passed or a reload was asked for.
		if ((System.currentTimeMillis() - scoreTime) > 30000000 || refreshScore) {
			Score[] oldscores = scores;
			try {
				scores = io.getTopTen();
				refreshScore = false;
				scoreTime = System.currentTimeMillis();
			} catch (UnavailableScoreSystemException e) {
				// On failure an earlier list is kept on screen, and refreshScore stays set, so the
				// fetch runs again next frame.
				if (oldscores != null) {
					scores = oldscores;
				} else {
					scoresUnavailable = "The highscore system is not available at the moment. Try again later.";
				}
			}
		}

	}

	@Override
	public void keyPressed(int key, char c) {
		if (key == Input.KEY_ESCAPE) {
			game.enterState(MainMenuState.ID, new FadeOutTransition(new Color(Color.cyan)), new FadeInTransition(
					new Color(Color.cyan)));
		} else if (key == Input.KEY_R) {
			// Only sets the flag; the fetch itself runs in the next update.
			refreshScore = true;
		}
	}

}
