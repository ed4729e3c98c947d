package soldelia.forum.dto;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SparseArray is not Serializable itself. The entries are written as an array of {key, value}
 * pairs, so every value must be serializable too.
 */
public class SerializableSparseArray<E> extends SparseArray<E> implements Serializable {

	/**
	 * Data already serialized can only be read back while this value stays unchanged.
	 */
	private static final long serialVersionUID = 824056059663678000L;

	public SerializableSparseArray() {
		super();
	}

	public SerializableSparseArray(int initialCapacity){
		super(initialCapacity);
	}

	private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
		Object[] objects = (Object[]) inputStream.readObject();
		// Entries are read last to first. SparseArray.append falls back to put when a key is not
		// above the last one, so the key order still ends up sorted.
		for (int i = objects.length -1; i >= 0; --i) {
			Object[] entry = (Object[]) objects[i];
			append((Integer)entry[0], (E)entry[1]);
		}
	}

	private void writeObject(ObjectOutputStream outputStream) throws IOException {
		int count = size();
		Object[] objects = new Object[count];
		for (int i = count -1; i >= 0; --i) {
			// Each key is autoboxed to an Integer. readObject unboxes it back.
			objects[i] = new Object[] {keyAt(i), valueAt(i)};
		}
		outputStream.writeObject(objects);
	}


}
