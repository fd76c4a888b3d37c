/*
 * Shared ready and online flags combined by AltimeterMode.isReady, which creates them if absent.
 */
package app.altimeter.tracking;

public class StatusFlags {

    public boolean ready;
    public boolean online;

    public static StatusFlags instance;
}
