package app.altitude.record;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A route point of a session (a row of the routes table): where and when, the altitude, and the
 * highest speed reading with its time.
 */
public class AltitudeSample implements Parcelable {

    public long id;
    public String sessionId;
    public double latitude;
    public double longitude;
    public long timestamp;
    /**
     * Whole metres; float altitudes passed to the second constructor are truncated.
     */
    public int altitude;
    public float maxSpeed;
    public long maxSpeedTime;

    public AltitudeSample(long id, String sessionId, double latitude, double longitude, long timestamp, int altitude, float maxSpeed, long maxSpeedTime) {
        this.id = id;
        this.sessionId = sessionId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.altitude = altitude;
        this.maxSpeed = maxSpeed;
        this.maxSpeedTime = maxSpeedTime;
    }

    /**
     * averageSpeed is dropped, id is 0 and sessionId null; altitude truncates toward zero, so
     * 123.9 becomes 123 and -5.7 becomes -5.
     */
    public AltitudeSample(double latitude, double longitude, long timestamp, float altitude, float averageSpeed, float maxSpeed, long maxSpeedTime) {
        this(0, null, latitude, longitude, timestamp, (int) altitude, maxSpeed, maxSpeedTime);
    }

    /**
     * The stored int widened to double.
     */
    public double getAltitude() {
        return altitude;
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
        out.writeFloat(maxSpeed);
        out.writeLong(maxSpeedTime);
    }

    public static final Creator<AltitudeSample> CREATOR = new Creator<AltitudeSample>() {
        @Override
        public AltitudeSample createFromParcel(Parcel in) {
            // Reads in writeToParcel order, which is also the constructor's parameter order.
            return new AltitudeSample(in.readLong(), in.readString(), in.readDouble(), in.readDouble(),
                    in.readLong(), in.readInt(), in.readFloat(), in.readLong());
        }

        @Override
        public AltitudeSample[] newArray(int size) {
            return new AltitudeSample[size];
        }
    };
}
