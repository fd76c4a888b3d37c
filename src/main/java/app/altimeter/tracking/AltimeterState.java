/*
 * Reports activity from the shared PositionState and ToggleState, creating the ToggleState
 * instance on construction if it is missing; gpsOn and pressureOn start false.
 */
package app.altimeter.tracking;

public class AltimeterState {

    public PositionState position = PositionState.getInstance();
    public ToggleState toggle;

    public boolean gpsOn;
    public boolean pressureOn;

    public boolean isActive(){

        return position.active || toggle.enabled;
    }

    public static AltimeterState instance;

    public AltimeterState(){

        if(ToggleState.instance == null){

            ToggleState.instance = new ToggleState();
        }

        this.toggle = ToggleState.instance;

        gpsOn = false;

        pressureOn = false;
    }
}
