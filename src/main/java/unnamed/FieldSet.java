/*
 * Holds an ordered list of field values and one of extension values. Merging asks each element, in
 * list order, to read from the same stream, so the list order sets the order in which data is
 * consumed. The add methods silently ignore null, and the index getters return null instead of
 * throwing when the index is out of range.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class FieldSet implements MergeableMessage, Cloneable {
	public final List<FieldValue> fields = new ArrayList<FieldValue>();
	public final List<ExtensionValue> extensions = new ArrayList<ExtensionValue>();

	public int getFieldCount() {
		return fields.size();
	}

	public FieldValue getField(int index) {
		if (index < 0 || index >= fields.size()) {
			return null;
		}
		return fields.get(index);
	}

	@Override
	public void mergeFieldsFrom(CodedInputStream source,
			KeyValueStore extensionRegistry) throws IOException, SdkException {
		for (FieldValue fieldValue : fields) {
			fieldValue.mergeFrom(source, extensionRegistry);
		}
	}

	public final void addField(FieldValue fieldValue) {
		appendField(fieldValue);
	}

	public final void addFieldAt(FieldValue fieldValue, int index) {
		insertField(fieldValue, index);
	}

	@Override
	public void mergeExtensionsFrom(ExtensionInputStream source,
			KeyValueStore extensionRegistry) throws IOException, SdkException {
		for (ExtensionValue extensionValue : extensions) {
			extensionValue.mergeFrom(source, extensionRegistry);
		}
	}

	public final void addExtension(ExtensionValue extensionValue) {
		appendExtension(extensionValue);
	}

	/**
	 * Replaces the target's contents with the same element objects, so both sets then share their
	 * FieldValue and ExtensionValue instances.
	 */
	public void copyInto(FieldSet cloned) {
		cloned.fields.clear();
		cloned.fields.addAll(this.fields);
		cloned.extensions.clear();
		cloned.extensions.addAll(this.extensions);
	}

	public FieldSet() {
	}

	public int getExtensionCount() {
		return extensions.size();
	}

	public ExtensionValue getExtension(int index) {
		if (index < 0 || index >= extensions.size()) {
			return null;
		}
		return extensions.get(index);
	}

	public void appendField(FieldValue newField) {
		if (newField == null)
			return;
		fields.add(newField);
	}

	/**
	 * Unlike the getters, an index outside 0 to size makes ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	public void insertField(FieldValue newField, int index) {
		if (newField == null)
			return;
		fields.add(index, newField);
	}

	public void appendExtension(ExtensionValue newExt) {
		if (newExt == null)
			return;
		extensions.add(newExt);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		FieldSet cloned = new FieldSet();
		this.copyInto(cloned);
		return cloned;
	}

}
