package owl.utils;

/**
 * A player's name and the score of one run.
 */
public class Score {

	private String name;
	private int score;

	/**
	 * Keeps the values as given, with no check on the name's length or the score's sign.
	 */
	public Score(String name, int score){
		this.name = name;
		this.score = score;
	}

	public String getName(){
		return name;
	}

	public int getScore(){
		return score;
	}
}
