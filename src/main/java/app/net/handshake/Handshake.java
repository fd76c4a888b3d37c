/*
 * Checks an incoming id against the expected one. receive always sets received, then moves state
 * to COMPLETE and returns true on a match, or goes back to START and returns false otherwise.
 * reset only restores state and leaves received and active as they are.
 */
package app.net.handshake;

public class Handshake {

    public State state = State.START;
    public boolean active = false;
    public long expected;
    public boolean received = false;

    public void reset() { state = State.START; }

    public boolean receive(long id) {
        received = true;
        if (expected != id) {
            state = State.START;
            return false;
        }

        state = State.COMPLETE;
        return true;
    }

    enum State{
        START,
        RECEIVE,
        COMPLETE
    }
}
