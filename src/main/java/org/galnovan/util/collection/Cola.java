package org.galnovan.util.collection;

/**
 * Cola, FIFO
 *  
 * First in First out (FIFO), autorreferenciadas
 * 
 *  Operaciones :
 *    insertar(elemento):Inserta un elemento en al final de la cola    
 *  	public void insertar(Object elemento);
 *    extraer(): Recupera el elemento al frente de la cola
 *    	public Object extraer() throws Exception;
 *    esvacia() : determina si esta vacia la cola
 *    	public boolean esVacia()
 *    vaciar(): Destruye todos los elementos de la cola
 *    	public void vaciar();
 *     
 */
public interface Cola {
    /**
     * Adds the element at the end of the queue.
     */
    public void insertar(Object elemento);
    /**
     * Removes and returns the element at the front; fails when the queue is empty.
     */
    public Object extraer() throws Exception;
    public boolean esVacia();
    /**
     * Drops every element, leaving the queue empty.
     */
    public void vaciar();
}
