// Stand-in for the Firebase measurement app metadata parcel (obfuscated), sent by MeasurementEnabledSetter.
package unnamed;

public class fw0 {
    public String appId;
    public boolean measurementEnabled;
}
