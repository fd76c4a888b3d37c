/*
 * Declares no methods; implementing it only marks a type.
 */
package app.location.listener;

public interface LocationMarker {
}
