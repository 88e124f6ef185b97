package owl.utils;

/**
 * Interface that allows to have access to server and achieve scores from underlying database.
 *
 */
public interface HighscoreIO {
	
	/**
	 * Send score to server.
	 * @param 	score		the score to send.
	*/
	public abstract void sendScore(Score score) throws UnavailableScoreSystemException;
	
	/**
	 * Get 10 best scores from server.
	 * @return 	array of objects Score that contains 10 best scores.
	*/
	public abstract Score[] getTopTen() throws UnavailableScoreSystemException;
	
	/**
	 * Get highscore from server.
	 * @return 	array of objects Score that contains highscore.
	*/
	public abstract Score[] getAllScores()throws UnavailableScoreSystemException;

}
