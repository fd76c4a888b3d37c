/*
 * Two color themes, BLACK and LIGHT, declared in that order, which fixes their ordinal values.
 */
package app.ui;

public enum Theme {
    BLACK,
    LIGHT
}
