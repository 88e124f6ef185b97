/*
 * Runs DBHighscoreIO and the two screens that use it against a MariaDB server, whose host comes
 * from the owl.db.host system property. The test opens its own JDBC connections to the same
 * database to empty the Highscore table before each test and to read back rows and open
 * connections. serverDown points the property at port 1 on localhost and the after-test method
 * puts the host back. The tests switch the property between calls, so they rely on the IO reading
 * the host again on every call.
 */
package owl.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.gui.TextField;

import owl.GameBoot;
import owl.OwlGame;
import owl.gameobjects.Owl;
import owl.states.GameState;
import owl.states.ScoreState;

/**
 * The highscore table against the MariaDB server that stands for the online one.
 */
public class HighscoreTest {

	private static final String HOST = System.getProperty("owl.db.host");

	private final HighscoreIO io = new DBHighscoreIO();

	private Connection connect() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://" + HOST + "/highscores?user=USERNAME&password=PASSWORD");
	}

	@Before
	public void emptyTable() throws SQLException {
		try (Connection conn = connect(); Statement stmt = conn.createStatement()) {
			// Every test starts with an empty table, so the row counts in the checks are exact.
			stmt.executeUpdate("DELETE FROM Highscore");
		}
	}

	@After
	public void serverUp() {
		// The host is restored after every test, even a failing one, since system properties are
		// shared by all tests in the JVM.
		System.setProperty("owl.db.host", HOST);
	}

	private void serverDown() {
		System.setProperty("owl.db.host", "localhost:1");
	}

	private List<String> rows() throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (Connection conn = connect(); Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT Name, Score FROM Highscore")) {
			while (rs.next()) {
				// Rows are turned into name=score strings so they can be compared as text.
				rows.add(rs.getString(1) + "=" + rs.getInt(2));
			}
		}
		return rows;
	}

	/** The game account's connections to the server, other than the one that asks. */
	private int openConnections() throws Exception {
		int open = 0;
		// A closed connection may stay in the server's list for a moment.
		for (int i = 0; i < 50; i++) {
			try (Connection conn = connect(); Statement stmt = conn.createStatement(); ResultSet rs = stmt
					.executeQuery("SELECT COUNT(*) - 1 FROM information_schema.PROCESSLIST WHERE USER = 'USERNAME'")) {
				rs.next();
				open = rs.getInt(1);
			}
			if (open == 0) {
				break;
			}
			Thread.sleep(20);
		}
		return open;
	}

	private static String[] names(Score[] scores) {
		String[] names = new String[scores.length];
		for (int i = 0; i < scores.length; i++) {
			names[i] = scores[i].getName() + "=" + scores[i].getScore();
		}
		return names;
	}

	@Test
	public void sentScoresAreListedAllAndBestTenFirstAndNoConnectionStaysOpen() throws Exception {
		for (int i = 0; i < 12; i++) {
			// Because 7 and 12 share no factor, (i × 7) % 12 gives each score from 0 to 11 once;
			// for example, i = 5 gives 35 % 12 = 11. The top ten are therefore 11 down to 2.
			io.sendScore(new Score("owl" + i, (i * 7) % 12));
		}
		assertEquals(12, io.getAllScores().length);
		Score[] top = io.getTopTen();
		assertEquals(10, top.length);
		for (int i = 0; i < 10; i++) {
			assertEquals(11 - i, top[i].getScore());
		}
		// Twelve sends and two reads leave no connection open on the server.
		assertEquals(0, openConnections());
	}

	@Test
	public void everyCallFailsAsUnavailableWhenTheServerIsDown() {
		// With the server down, each of the three calls throws UnavailableScoreSystemException.
		serverDown();
		try {
			io.sendScore(new Score("owl", 1));
			fail();
		} catch (UnavailableScoreSystemException e) {
			// expected
		}
		try {
			io.getTopTen();
			fail();
		} catch (UnavailableScoreSystemException e) {
			// expected
		}
		try {
			io.getAllScores();
			fail();
		} catch (UnavailableScoreSystemException e) {
			// expected
		}
	}

	/** Plays a run until the owl hits the ground, as GameState does. */
	private GameState deadRun() throws SlickException {
		GameBoot container = GameBoot.boot();
		OwlGame game = GameBoot.game;
		GameState run = (GameState) game.getState(GameState.ID);
		// The run is left, launched with space, and then held at x = 0 for up to 400 frames until
		// the owl is dead.
		run.leave(container, game);
		Owl owl = GameBoot.get(run, "player");
		run.keyPressed(Input.KEY_SPACE, ' ');
		for (int i = 0; i < 400 && !owl.isDead(); i++) {
			owl.setX(0);
			run.update(container, game, 16);
		}
		assertTrue(owl.isDead());
		return run;
	}

	private String send(GameState run, String name) {
		TextField field = GameBoot.get(run, "nameField");
		field.setText(name);
		// Firing componentActivated on the field stands for pressing Enter in it; the status text
		// the run shows is returned.
		run.componentActivated(field);
		return GameBoot.get(run, "scoreStatus");
	}

	@Test
	public void enterAfterGameOverSendsTheScoreOnce() throws Exception {
		GameState run = deadRun();
		int score = GameBoot.get(run, "score");
		assertTrue(send(run, "Hoot").contains("has been sent"));
		assertEquals("[Hoot=" + score + "]", rows().toString());
		// A second send of the same run only reports that it was already sent, and adds no row.
		assertTrue(send(run, "Hoot").contains("already sent"));
		assertEquals(1, rows().size());
	}

	@Test
	public void aLongNameOrADownServerSendsNothingAndTheRunCanStillSend() throws Exception {
		GameState run = deadRun();
		// A name of 26 letters is refused, while the 25-letter name below is accepted.
		assertTrue(send(run, "abcdefghijklmnopqrstuvwxyz").contains("Too long"));
		assertTrue(rows().isEmpty());

		serverDown();
		assertTrue(send(run, "abcdefghijklmnopqrstuvwxy").contains("unavailable"));
		serverUp();
		assertTrue(rows().isEmpty());
		// A send that failed because the server was down does not mark the score as sent, so a
		// later try still sends it.
		assertTrue(send(run, "abcdefghijklmnopqrstuvwxy").contains("has been sent"));
		assertEquals(1, rows().size());
	}

	@Test
	public void theHighscoreScreenListsReloadsAndKeepsItsListWhenDown() throws Exception {
		GameBoot container = GameBoot.boot();
		OwlGame game = GameBoot.game;
		ScoreState screen = (ScoreState) game.getState(ScoreState.ID);
		serverDown();
		screen.init(container, game);
		// With the server down, init leaves the list null, and rendering still works without it.
		assertNull(GameBoot.get(screen, "scores"));
		screen.render(container, game, container.getGraphics());

		serverUp();
		io.sendScore(new Score("low", 5));
		io.sendScore(new Score("high", 50));
		screen.init(container, game);
		// The list comes back highest score first.
		assertArrayEquals(new String[] {"high=50", "low=5"}, names((Score[]) GameBoot.get(screen, "scores")));
		screen.render(container, game, container.getGraphics());

		io.sendScore(new Score("mid", 20));
		// R asks for a reload, which happens on the next update.
		screen.keyPressed(Input.KEY_R, 'r');
		screen.update(container, game, 16);
		Score[] shown = GameBoot.get(screen, "scores");
		assertArrayEquals(new String[] {"high=50", "mid=20", "low=5"}, names(shown));

		serverDown();
		screen.keyPressed(Input.KEY_R, 'r');
		screen.update(container, game, 16);
		// A reload that fails keeps the very same array that was shown before.
		assertSame(shown, GameBoot.get(screen, "scores"));
	}
}
