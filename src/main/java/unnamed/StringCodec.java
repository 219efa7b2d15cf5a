package unnamed;

final public class StringCodec {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String indexOf(int a, String s) {
		return s;
	}

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String regionMatches(String s, int a, int b) {
		return s;
	}
}
