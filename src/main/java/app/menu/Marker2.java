/*
 * Declares no members, so implementing it adds no behaviour.
 */
package app.menu;

public interface Marker2 {
}
