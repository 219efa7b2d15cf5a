package unnamed;

final public class SymbolCodec {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String indexOf(int a, String s) {
		return s;
	}
}
