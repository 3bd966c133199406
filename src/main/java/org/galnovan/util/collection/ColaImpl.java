/*
 * Linked FIFO queue: insertar links new nodes after ultimo, extraer unlinks from primero, and
 * emptiness depends only on primero.
 */
package org.galnovan.util.collection;

import net.calnovan.SicasException;

public class ColaImpl implements Cola {
	
	   private  ColaNodo primero;
	    private  ColaNodo ultimo = null;;

	 public ColaImpl() {
	     primero = null;
	 }

	public boolean esVacia() {
		 return primero == null;
	}

	public void vaciar() {
		ultimo = null;
		primero = ultimo;		
	}

	synchronized public Object extraer() throws SicasException {
	        if (esVacia()) {
	            throw new SicasException("Cola Vacia");
	        }
	        Object elemento = primero.dato;
	        // Removing the last node leaves ultimo on it, which does no harm because insertar sees
	        // esVacia and resets both ends.
	        primero = primero.siguiente;
	        return elemento;
	}

	synchronized public void insertar(Object x) {
		if (esVacia()) {
			primero = ultimo = new ColaNodo(x);
		} else {
			ultimo = ultimo.siguiente = new ColaNodo(x);
		}
		
	}

}
