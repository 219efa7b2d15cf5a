package unnamed;

final public class ReplaceDecoder {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String replace(int a, int b, String s) {
		return s;
	}
}
