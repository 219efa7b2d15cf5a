/*
 * Callback that receives one text message through onText.
 */
package unnamed;

public interface TextListener {

    void onText(String message);
}
