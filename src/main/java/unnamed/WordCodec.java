package unnamed;

final public class WordCodec {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String startsWith(int a, int b, String s) {
		return s;
	}
}
