// Stand-in for a generated protobuf-nano message (element of TransactionRecord2.items); its fields are kept as unknown fields.
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class TransactionItem extends ExtendableMessageNano<TransactionItem> {
    private static final TransactionItem[] EMPTY = new TransactionItem[0];

    public static TransactionItem[] emptyArray() { return EMPTY; }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            if (!storeUnknownField(input, tag)) break;
        }
        return this;
    }
}
