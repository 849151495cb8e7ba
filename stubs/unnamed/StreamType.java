// Stand-in for the VdoCipher player SDK's stream type.
package unnamed;

public enum StreamType {
    DASH("dash"), HLSE("hlse");

    final String name;

    StreamType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
