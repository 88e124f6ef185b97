/*
 * Runs one round of the owl game, from launch to game over and score submission. init loads the
 * assets and resets the owl, clouds, time, score and name field. Each frame, update moves clouds
 * and owl and settles falling, landing, eating and cloud dissolving, and render draws the scene,
 * the top bar and, after death, the game-over panel. keyPressed handles launch, jump or fly, pause
 * and leaving. When the name field is activated, componentActivated sends the score once through
 * the game's highscore IO and stores the result text in scoreStatus for the panel.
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
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.gui.AbstractComponent;
import org.newdawn.slick.gui.ComponentListener;
import org.newdawn.slick.gui.TextField;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

import owl.OwlGame;
import owl.gameobjects.Cloud;
import owl.gameobjects.CloudMaker;
import owl.gameobjects.Owl;
import owl.utils.HighscoreIO;
import owl.utils.Score;
import owl.utils.UnavailableScoreSystemException;

public class GameState extends BasicGameState implements ComponentListener {

	private Sound jump;
	private Sound die;
	private Sound land;
	private Sound eat;
	private Sound flap;
	private Sound walk1;
	private Sound walk2;

	public static final int ID = 2;
	private Image background;
	private Owl player;
	CloudMaker cloudmaker;
	private GameContainer container;
	private Font font;
	private StateBasedGame game;
	private boolean paused;
	private boolean scoreSent;
	/**
	 * Message under the name field on the game-over panel; componentActivated replaces it after
	 * each submit attempt.
	 */
	private String scoreStatus;
	private int score;
	/**
	 * Milliseconds of play, summed from frame deltas only while the owl is launched and alive.
	 */
	private int time;
	private Rectangle topBar;
	private Image grass;
	private TextField nameField;
	private String name;
	private SpriteSheet cata;
	/**
	 * Wall-clock time of the last footstep check; it spaces walk sounds at least 300 ms apart.
	 */
	private long lastPlayedTime;
	/**
	 * Alternates the two walk sounds so consecutive steps use different clips.
	 */
	private boolean walk1LastPlayed;

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public void init(GameContainer container, StateBasedGame game)
			throws SlickException {
		background = new Image("images/backgrounds/background.png");
		player = new Owl();
		this.container = container;
		this.game = game;
		cloudmaker = new CloudMaker();
		time = 0;
		score = 0;
		scoreSent = false;
		paused = false;
		font = new AngelCodeFont("fonts/font.fnt", "fonts/font.tga");
		// The field of the run before stops taking keys and clicks once it is replaced.
		if (nameField != null) {
			container.getInput().removeListener(nameField);
		}
		// A new field is built on every init, so the text typed in the last run does not carry
		// over.
		nameField = new TextField(container, font, 150, 410, 500, 35, this);
		scoreStatus = "Enter your name above and press enter to send your score.";
		topBar = new Rectangle(0, 0, 1024, 70);
		cata = new SpriteSheet("images/sprites/catapult.png", 114, 39);
		grass = new Image("images/textures/grass.png");

		jump = new Sound("sounds/jump.wav");
		walk1 = new Sound("sounds/walk1.wav");
		walk2 = new Sound("sounds/walk2.wav");
		die = new Sound("sounds/die.wav");
		eat = new Sound("sounds/eat.aif");
		flap = new Sound("sounds/flap.wav");
		land = new Sound("sounds/land.wav");
		// Seeds the footstep throttle so the first check measures from the start of the round.
		lastPlayedTime = System.currentTimeMillis();

	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g)
			throws SlickException {

		// Drawn 100 px past each edge at 1224x968 so the background covers the whole window.
		background.draw(-100, -100, 1224, 968);
		cloudmaker.drawClouds(g);
		player.draw(g);

		g.setFont(font);
		g.setColor(Color.darkGray);
		g.fill(topBar);

		// 18 grass tiles, 59 px apart, starting at x 0, 59, ... through 1003, along y 708.
		for (int i = 0; i < 18; i++) {
			grass.draw(59 * i, 708);
		}
		g.setColor(Color.white);
		// Integer division shows whole seconds; for example 2500 ms shows as 2.
		g.drawString("Time: " + time / 1000, 0, 10);
		g.drawString("Fatness: " + player.getWeight() + " kg", 400, 10);
		g.drawString("Score: " + score, 850, 10);

		// Catapult sprite column 0 is shown before launch and column 1 after.
		if (!player.isStarted()) {
			g.drawString("Press spacebar to launch the owl up in the air!",
					100, 500);
			cata.getSprite(0, 0).draw(50, 669);
		} else {
			cata.getSprite(1, 0).draw(50, 669);
		}

		// Drawn last so the panel and name field sit on top of the scene.
		if (player.isDead()) {
			g.setColor(Color.black);
			Rectangle gameOver = new Rectangle(100, 300, 800, 300);
			g.fill(gameOver);
			g.setColor(Color.white);
			g.drawString("GAME OVER", 150, 320);
			g.drawString("You survived for " + (time / 1000) + " seconds. YEY!",
					150, 350);
			g.drawString("You got a score of " + score + " points. YEY!", 150,
					380);
			nameField.render(container, g);
			g.drawString(
					"Click inside the textfield above with your mouse to activate it.",
					150, 440);
			g.drawString(scoreStatus, 150, 500);
		}

	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int delta)
			throws SlickException {

		// Once the owl is dead nothing moves and time and score stay fixed for the game-over
		// panel; while paused they stand still until P is pressed again.
		if (!player.isDead() && !paused) {
			cloudmaker.update(delta);
			// Arrow keys only steer after launch; before it the owl waits on the catapult.
			if (player.isStarted()) {
				Input input = container.getInput();
				if (input.isKeyDown(Input.KEY_RIGHT)
						|| input.isKeyDown(Input.KEY_LEFT)) {
					if (input.isKeyDown(Input.KEY_LEFT)) {
						player.moveLeft();
					}
					if (input.isKeyDown(Input.KEY_RIGHT)) {
						player.moveRight();
					}
					// The throttle time is reset even when no sound plays, such as in the air, so
					// a step sounds at most once per 300 ms.
					if (System.currentTimeMillis() - lastPlayedTime > 300) {
						lastPlayedTime = System.currentTimeMillis();
						if (!walk1.playing() && !walk2.playing()
								&& !player.isInAir()) {
							if (walk1LastPlayed) {
								walk2.play();
								walk1LastPlayed = false;
							} else {
								walk1.play();
								walk1LastPlayed = true;
							}

						}
					}

				} else {
					// Without either arrow held, horizontal movement is cancelled.
					player.stopMoving();
				}
			}

			if (player.isInAir()) {
				// Passing y 650 kills the owl; the grass strip is drawn at y 708.
				if (player.getY() > 650) {
					die.play();
					player.die();
				}
				// Landing is tested only when the vertical speed is zero or positive, not while it
				// is negative.
				if (player.getSpeedy() >= 0) {
					Cloud c = cloudmaker.checkLandsOnCloud(player);
					if (c != null) {
						land.play(2f, 0.3f);
						player.land(c);
					}
				}
			} else {
				Cloud c = player.getIsStandingOn();
				if (c != null) {
					// Food is null-checked first because a cloud may carry none.
					if (c.getFood() != null && player.collides(c.getFood())) {
						player.eat();
						eat.play();
					}

					// While owl and cloud overlap, an owl below the cloud's y falls off at once;
					// otherwise each frame dissolves the cloud a step until it is empty and the
					// owl drops.
					if (c.collides(player)) {

						if (c.getY() < player.getY()) {
							player.fallOff();
						} else {
							player.getIsStandingOn().dissolve();
							if (player.getIsStandingOn().isEmpty()) {
								player.fallOff();
							}
						}
					} else {
						// No longer overlapping, for example after walking off the edge, also
						// makes the owl fall.
						player.fallOff();
					}

				}

			}

			player.update(delta);

			if (player.isStarted() && !player.isDead()) {
				// Score uses time from before this frame's delta is added; weight 60 and time
				// 25000 give 60*2 + 2 = 122.
				score = player.getWeight() * 2 + (time / 10000);
				time += delta;
			}
		}

	}

	@Override
	public void keyPressed(int key, char c) {
		if (key == Input.KEY_ESCAPE) {
			// Resets the round through leave before switching, so a return to this state starts
			// fresh.
			leave(container, game);
			game.enterState(MainMenuState.ID, new FadeOutTransition(new Color(
					Color.cyan)), new FadeInTransition(new Color(Color.cyan)));
		} else if (key == Input.KEY_P) {
			// Pause only gates update; rendering and key handling still run.
			paused = !paused;
		} else if (key == Input.KEY_SPACE) {
			if (!player.isDead()) {
				if (player.isStarted()) {

					if (!player.isInAir()) {
						jump.play();
					} else {
						// A new flap sound is not started while one is still playing.
						if (!flap.playing()) {
							flap.play();
						}
					}
					player.jumpOrFly();
				} else {
					// The first space press launches the owl from the catapult; later presses jump
					// or fly.
					player.throwOwl();
				}

			}

		}
	}

	/**
	 * Reruns init to rebuild every asset and counter. If loading throws, the trace is printed and
	 * only the fields set before the failure are renewed.
	 */
	public void leave(GameContainer container, StateBasedGame game) {
		try {
			init(container, game);
		} catch (SlickException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void componentActivated(AbstractComponent source) {
		if (source == nameField) {
			name = nameField.getText();
			// scoreSent blocks a second submission in the same round; a failed send leaves it
			// false so the player can try again.
			if (scoreSent) {
				scoreStatus = "Score is already sent...";
			} else {
				// Names longer than 25 characters are refused before anything is sent.
				if (name.length() > 25) {
					scoreStatus = "Too long name, use a shorter one";
				} else {
					HighscoreIO io = ((OwlGame) game).getHighscoreIO();
					try {
						io.sendScore(new Score(name, score));
						scoreSent = true;
						scoreStatus = "Your score of " + score
								+ " points has been sent.";
					} catch (UnavailableScoreSystemException e) {
						scoreStatus = "The score system is unavailable at the moment.";
					}

				}
			}
		}

	}
}
