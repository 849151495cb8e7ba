/*
 * Defines a protobuf nano message holding repeated TransactionItem entries plus an optional label,
 * two int64 times and an int32 status, with hand-written parsing, writing, sizing and equality.
 * mergeFrom reads tagged fields until input ends and keeps any unrecognised fields, writeTo emits
 * the set fields in field-number order followed by the kept unknown data, and
 * computeSerializedSize adds up the same fields so the two stay in step. equals and hashCode
 * compare all fields and treat null and empty unknown data alike.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TransactionRecord2 extends ExtendableMessageNano<TransactionRecord2> {
  /**
   * @see TransactionItem
   */
  public TransactionItem[] items = TransactionItem.emptyArray();
  /**
   * A null field means absent: it is skipped when writing, sizing, comparing and hashing.
   */
  public String label = null;
  public Long startTime = null;
  public Long endTime = null;
  public Integer status = null;

  /**
   * cachedSize -1 marks the serialized size as not yet computed.
   */
  public TransactionRecord2() {
    this.unknownFieldData = null;
    this.cachedSize = -1;
  }

  /**
   * Double-checked locking on the volatile field makes every caller share one empty array, created
   * on first use.
   */
  public static TransactionRecord2[] emptyArray() {
    if (emptyCache == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyCache == null) {
          emptyCache = new TransactionRecord2[0];
        }
      }
    }
    return emptyCache;
  }

  @Override
  public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // A tag is field number times 8 plus wire type: 10 and 18 are fields 1 and 2 with
      // length-delimited data, 24, 32 and 40 are varint fields 3 to 5, and 0 means the input has
      // ended.
      int tag = input.readTag();
      switch (tag) {
      case 0: return this;
      case 10: {
        // length counts how many consecutive tag-10 entries start here, and the new ones are
        // appended after existing items. The tag between messages is consumed inside the loop, but
        // the last message is read without one so the outer loop reads the next tag.
        int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
        int i = items == null ? 0 : items.length;
        int newSize = i + length;
        TransactionItem[] newArray = new TransactionItem[newSize];
        if (i != 0) {
          System.arraycopy(items, 0, newArray, 0, i);
        }
        while (i < newSize - 1) {
          newArray[i] = new TransactionItem();
          input.readMessage(newArray[i]);
          input.readTag();
          i++;
        }
        newArray[i] = new TransactionItem();
        input.readMessage(newArray[i]);
        items = newArray;
        break;
      }
      case 18: {
        label = input.readString();
        break;
      }
      case 24: {
        startTime = input.readInt64();
        break;
      }
      case 32: {
        endTime = input.readInt64();
        break;
      }
      case 40: {
        status = input.readInt32();
        break;
      }
      default: {
        // Unknown tags are kept in unknownFieldData for writing back; when storeUnknownField
        // returns false, parsing stops and returns.
        if (!super.storeUnknownField(input, tag)) {
          return this;
        }
      }
      }
    }
  }

  @Override
  public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Null array elements are skipped, so they are never written.
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        TransactionItem item = items[i];
        if (item != null) {
          output.writeMessage(1, item);
        }
      }
    }
    if (label != null) {
      output.writeString(2, label);
    }
    if (startTime != null) {
      output.writeInt64(3, startTime.longValue());
    }
    if (endTime != null) {
      output.writeInt64(4, endTime.longValue());
    }
    if (status != null) {
      output.writeInt32(5, status.intValue());
    }
    super.writeTo(output);
  }

  @Override
  public final int computeSerializedSize() {
    // Each term must match a write in writeTo exactly, tag plus payload, or the cached size would
    // be wrong.
    int size = super.computeSerializedSize();
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        TransactionItem item = items[i];
        if (item != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, item);
        }
      }
    }
    if (label != null) {
      size += CodedOutputByteBufferNano.computeStringSize(2, label);
    }
    if (startTime != null) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, startTime.longValue());
    }
    if (endTime != null) {
      size += CodedOutputByteBufferNano.computeInt64Size(4, endTime.longValue());
    }
    if (status != null) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, status.intValue());
    }
    return size;
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof TransactionRecord2)) {
      return false;
    }
    TransactionRecord2 other = (TransactionRecord2)object;
    if (!InternalNano.equals(items, other.items)) {
      return false;
    }
    if (label == null) {
      if (other.label != null) {
        return false;
      }
    }
    else if (!label.equals(other.label)) return false;
    if (startTime == null) {
      if (other.startTime != null) {
        return false;
      }
    }
    else if (!startTime.equals(other.startTime)) return false;
    if (endTime == null) {
      if (other.endTime != null) {
        return false;
      }
    }
    else if (!endTime.equals(other.endTime)) return false;
    if (status == null) {
      if (other.status != null) {
        return false;
      }
    }
    else if (!status.equals(other.status)) return false;
    // Null and empty unknown data count as equal, matching the 0 used for both in hashCode.
    if (unknownFieldData == null || unknownFieldData.isEmpty()) {
      return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
    }
    return unknownFieldData.equals(other.unknownFieldData);
  }

  @Override
  public final int hashCode() {
    // 527 is 17 times 31; each field is then folded in by multiplying by 31 and adding its hash,
    // with 0 for null.
    int result = 527 + TransactionRecord2.class.getName().hashCode();
    result = 31 * result + InternalNano.hashCode(items);
    result = 31 * result + (label == null ? 0 : label.hashCode());
    result = 31 * result + (startTime == null ? 0 : startTime.hashCode());
    result = 31 * result + (endTime == null ? 0 : endTime.hashCode());
    result = 31 * result + (status == null ? 0 : status.hashCode());
    result = 31 * result + (unknownFieldData == null || unknownFieldData.isEmpty() ? 0 : unknownFieldData.hashCode());
    return result;
  }

  public static volatile TransactionRecord2[] emptyCache;
}
