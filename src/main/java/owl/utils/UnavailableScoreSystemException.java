package owl.utils;

/**
 * Our own exception. It is thrown when an exception occurs 
 * when database system is used.
 *
 */
public class UnavailableScoreSystemException extends Exception{

	/**
	 * Needed for serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	
}
