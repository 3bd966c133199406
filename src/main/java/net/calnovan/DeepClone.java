package net.calnovan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A deep copy of a serializable object graph, made by writing it out and reading it back.
 */
public class DeepClone {

	private DeepClone() {
	}

	/** A copy sharing nothing with original; null stays null. */
	public static <T> T clone(T original) {
		// null needs no copy.
		if (original == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// A non-serializable original fails at this cast with an unwrapped ClassCastException.
			// A non-serializable object deeper in the graph ends in IllegalStateException instead.
			out.writeObject((Serializable) original);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			// Unchecked cast; the object read back has the original's class.
			return (T) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("No se puede clonar " + original.getClass().getName(), e);
		}
	}
}
