// Stand-in for protobuf-nano WireFormatNano.getRepeatedFieldArrayLength.
package unnamed;

import java.io.IOException;

public final class RepeatedFields {
    /** Counts the run of fields with this tag starting at the current one, then rewinds. */
    public static int getRepeatedFieldArrayLength(CodedInputReader input, int tag) throws IOException {
        int start = input.getPosition(), count = 1;
        input.skipField(tag);
        while (input.readTag() == tag) {
            input.skipField(tag);
            count++;
        }
        input.rewindToPosition(start);
        return count;
    }
}
