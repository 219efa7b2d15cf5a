package unnamed;

final public class TextCatalog {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String concat(int a, int b, String s) {
		return s;
	}
}
