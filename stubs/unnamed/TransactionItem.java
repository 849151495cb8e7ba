// Stand-in for a generated protobuf-nano message (element of TransactionRecord2.items); its fields are kept as unknown fields.
package unnamed;

import java.io.IOException;

public final class TransactionItem extends ExtendableMessage<TransactionItem> {
    private static final TransactionItem[] EMPTY = new TransactionItem[0];

    public static TransactionItem[] emptyArray() { return EMPTY; }

    @Override
    public MessageBase mergeFrom(CodedInputReader input) throws IOException {
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            if (!parseUnknownField(input, tag)) break;
        }
        return this;
    }
}
