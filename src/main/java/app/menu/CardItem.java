/*
 * Holds the title text and icon drawable id for one card.
 */
package app.menu;

public class CardItem {
    public String title;
    public int iconRes;

    public CardItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
