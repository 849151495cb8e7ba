/*
 * Holds fixed arrays of field and extension values and writes each one, in array order, to the
 * given stream, with every entry sharing one KeyValueStore. The constructor copies the arrays, so
 * later changes to the caller's arrays don't reach it, although the elements themselves are
 * shared.
 */
package unnamed;

import java.io.IOException;

public final class CompositeSerializer implements MergeableMessage {
  public final FieldValue[] fieldValues;
  public final ExtensionValue[] extensionValues;

  public CompositeSerializer(FieldValue[] fields, ExtensionValue[] extensions) {
    // Copies of the given arrays; a null array becomes an empty one.
    if (fields != null) {
      fieldValues = new FieldValue[fields.length];
      System.arraycopy(fields, 0, fieldValues, 0, fields.length);
    } else {
      fieldValues = new FieldValue[0];
    }
    if (extensions != null) {
      extensionValues = new ExtensionValue[extensions.length];
      System.arraycopy(extensions, 0, extensionValues, 0, extensions.length);
    } else {
      extensionValues = new ExtensionValue[0];
    }
  }

  @Override
  public void write(ik1 in, KeyValueStore valuePool)
      throws IOException, ek1 {
    // If one field throws, the exception propagates and the fields after it are never written.
    for (FieldValue field : fieldValues) {
      field.apply(in, valuePool);
    }
  }

  @Override
  public void write(ExtensionInputStream in, KeyValueStore valuePool)
      throws IOException, ek1 {
    for (ExtensionValue extension : extensionValues) {
      extension.apply(in, valuePool);
    }
  }
}
