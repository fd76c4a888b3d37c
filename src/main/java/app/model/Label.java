/*
 * Plain holder pairing an integer id with a text, which getText returns unchanged.
 */
package app.model;

public class Label {

    public int id;
    public String text;

    public Label(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
