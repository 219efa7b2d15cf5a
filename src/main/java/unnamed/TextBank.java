package unnamed;

final public class TextBank {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String regionMatches(String s, int a, int b) {
		return s;
	}
}
