package unnamed;

final public class TermCodec {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String lastIndexOf(String s, int a) {
		return s;
	}
}
