package unnamed;

final public class TextRegistry {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String valueOf(String s, int a, int b) {
		return s;
	}
}
