package unnamed;

final public class InsertDecoder {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String insert(String s, int a, int b) {
		return s;
	}
}
