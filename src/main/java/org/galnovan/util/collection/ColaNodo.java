/*
 * Singly linked node holding one value and the next node; the one-argument constructor leaves
 * siguiente null.
 */
package org.galnovan.util.collection;

public class ColaNodo {

	 public Object dato;
	 public ColaNodo siguiente;

	    public ColaNodo(Object elemento, ColaNodo sgte) {
	        dato = elemento;
	        siguiente = sgte;
	    }

	    public ColaNodo(Object elemento) {
	        this(elemento, null);
	    }
}
