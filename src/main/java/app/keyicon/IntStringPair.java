/*
 * Holds one int paired with one String, both fixed at construction.
 */
package app.keyicon;

public class IntStringPair {
    public final int number;
    public final String text;

    public IntStringPair(int _number, String _text) {
        this.number = _number;
        this.text = _text;
    }
}
