package unnamed;

final public class TextDecoder {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String concat(int a, int b, String s) {
		return s;
	}

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String regionMatches(String s, int a, int b) {
		return s;
	}
}
