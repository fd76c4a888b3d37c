/*
 * Holds one process-wide mutable int counter, shared through a static field.
 */
package app.config;

public class SessionState {

    public static int counter;
}
