// Stand-in for the VdoCipher player SDK's offline key store; nothing is downloaded for offline play here, so it holds no entries.
package unnamed;

public class KeyStore {
    public String getKeySetId(String offlineId) {
        return null;
    }

    public String getManufacturer(String offlineId) {
        return null;
    }

    public String getOfflineMeta(String offlineId) {
        return null;
    }
}
