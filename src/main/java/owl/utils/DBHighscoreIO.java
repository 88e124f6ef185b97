package owl.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.newdawn.slick.util.Log;

/**
 * Class that implements {@link HighscoreIO} interface. It has access to online server, 
 * so it is possible to save or load highscores.
 *
 */
public class DBHighscoreIO implements HighscoreIO {
	
	/**
	* Connect with server.
	* @return 	connection
	*/
	private Connection getConnection() throws UnavailableScoreSystemException {
		try {
			// Loading the driver class registers it with DriverManager before the connection is
			// requested.
			Class.forName("com.mysql.jdbc.Driver").newInstance();
			
			// The URL carries the credentials as query parameters, so any change to the user or
			// password goes here. The host (and port) comes from the owl.db.host property.
			String url = "jdbc:mysql://" + System.getProperty("owl.db.host", "db.example") + "/highscores?" +
						"user=USERNAME&password=PASSWORD";
			Connection conn = DriverManager.getConnection(url);
			return conn;
		} catch (SQLException ex) {
			Log.info(ex.getMessage());
			throw new UnavailableScoreSystemException();
		} catch (InstantiationException e) {
			Log.info(e.getMessage());
			throw new UnavailableScoreSystemException();
		} catch (IllegalAccessException e) {
			Log.info(e.getMessage());
			throw new UnavailableScoreSystemException();
		} catch (ClassNotFoundException e) {
			Log.info(e.getMessage());
			throw new UnavailableScoreSystemException();
		}
	}

	/**
	* Close the given result set, statement or connection; null ones are skipped.
	*/
	private void close(AutoCloseable... resources) {
		for (AutoCloseable resource : resources) {
			if (resource != null) {
				try {
					resource.close();
				} catch (Exception e) {
					Log.info(e.getMessage());
				}
			}
		}
	}

	/**
	* Get highscore from server.
	* @return 	array of objects Score that contains highscore.
	*/
	@Override
	public Score[] getAllScores() throws UnavailableScoreSystemException {
		Connection conn;
		Statement stmt = null;
		ResultSet rs = null;
		conn = getConnection();
		ArrayList<Score> list = new ArrayList<Score>();
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery("SELECT * FROM Highscore");
			// The result set is taken again from the statement, so the one returned by
			// executeQuery is replaced.
			rs = stmt.getResultSet();
		
			String name = null;
			int score = 0;
			while (rs.next()){
				// Columns are read by position: the first must be the name and the second the
				// score, so the table's column order matters.
				name = rs.getString(1);
				score = rs.getInt(2);
				list.add(new Score(name, score));
			}
			rs.close();
			stmt.close();
	            
		} catch (SQLException e) {
			Log.info(e.getMessage());
			throw new UnavailableScoreSystemException();
		} finally {
			close(rs, stmt, conn);
		}
		// Copies the list into a typed array; an empty table gives an array of length zero.
		Object objs[] = list.toArray();
		Score scores[] = new Score[objs.length];
		for(int i=0;i<objs.length;i++){
			scores[i] = (Score)objs[i];
		}
		return scores;
	}

	/**
	* Get 10 best scores from server.
	* @return 	array of objects Score that contains 10 best scores.
	*/
	@Override
	public Score[] getTopTen() throws UnavailableScoreSystemException {
		Connection conn;
		Statement stmt = null;
		ResultSet rs = null;
		Score scores[] = new Score[10];
		conn = getConnection();
		ArrayList<Score> list = new ArrayList<Score>();
		int count = 0;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery("SELECT * FROM Highscore order by score DESC");
			rs = stmt.getResultSet();
		
			String name = null;
			int score = 0;
			// The count check stops after ten rows; with fewer rows in the table the returned
			// array is shorter, and it is empty when the table is empty.
			while (rs.next() && (count < 10)){
				name = rs.getString(1);
				score = rs.getInt(2);
				list.add(new Score(name, score));
				count++;
			}
			rs.close();
			stmt.close();
	            
		} catch (SQLException e) {
			Log.info(e.getMessage());
			throw new UnavailableScoreSystemException();
		} finally {
			close(rs, stmt, conn);
		}
		Object objs[] = list.toArray();
		// The array of ten made earlier is replaced here by one sized to the rows actually read.
		scores = new Score[objs.length];
		for(int i=0;i<objs.length;i++){
			scores[i] = (Score)objs[i];
		}
		return scores;
	}

	/**
	* Send score to server.
	 * @param 	score		the score to send.
	*/
	@Override
	public void sendScore(Score score) throws UnavailableScoreSystemException {
		Connection conn;
		PreparedStatement stmt = null;
		conn = getConnection();
		try {
			String sql = "INSERT INTO Highscore(Name,Score) VALUES(?,?)";
			stmt = conn.prepareStatement(sql);
			// Parameters are bound by position and must match the order of Name and Score in the
			// insert.
			stmt.setString(1, score.getName());
			stmt.setInt(2, score.getScore());
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			Log.info(e.getMessage());
			throw new UnavailableScoreSystemException();
		} finally {
			close(stmt, conn);
		}
	}

}
