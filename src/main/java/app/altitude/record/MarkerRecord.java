package app.altitude.record;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A waypoint of a session (a row of the markers table).
 */
public class MarkerRecord implements Parcelable {

    public long id;
    public String sessionId;
    public double latitude;
    public double longitude;
    public long timestamp;
    public int altitude;

    public MarkerRecord(long id, String sessionId, double latitude, double longitude, long timestamp, int altitude) {
        this.id = id;
        this.sessionId = sessionId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.altitude = altitude;
    }

    /**
     * id is 0 and sessionId null; altitude truncates toward zero, so 250.8 becomes 250.
     */
    public MarkerRecord(double latitude, double longitude, long timestamp, float altitude) {
        this(0, null, latitude, longitude, timestamp, (int) altitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in CREATOR exactly, since the parcel carries
        // no field names.
        out.writeLong(id);
        out.writeString(sessionId);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeLong(timestamp);
        out.writeInt(altitude);
    }

    public static final Creator<MarkerRecord> CREATOR = new Creator<MarkerRecord>() {
        @Override
        public MarkerRecord createFromParcel(Parcel in) {
            // Reads in writeToParcel order, which is also the constructor's parameter order.
            return new MarkerRecord(in.readLong(), in.readString(), in.readDouble(), in.readDouble(),
                    in.readLong(), in.readInt());
        }

        @Override
        public MarkerRecord[] newArray(int size) {
            return new MarkerRecord[size];
        }
    };
}
