/*
 * Static tally raised by LoginClickListener and RatingSubmitListener; it starts at zero in each
 * process.
 */
package app.menu;

public class ClickCounter {
    public static int clicks = 0;
}
