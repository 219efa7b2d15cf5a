package unnamed;

final public class PhraseCodec {

	/** Stand-in for a hidden-text decoder: returns the text as it is. */
	public static String getChars(String s, int a) {
		return s;
	}
}
