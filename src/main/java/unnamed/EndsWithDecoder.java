package unnamed;

final public class EndsWithDecoder {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String endsWith(int a, String s) {
		return s;
	}
}
