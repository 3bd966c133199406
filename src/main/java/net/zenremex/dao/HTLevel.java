/*
 * Holds the nodes of one tree level, keyed by node code. It stamps its own level number on any
 * HTNode stored through put and rejects other values.
 */
package net.zenremex.dao;

import net.calnovan.Hashlist;


public class HTLevel extends Hashlist {

    private int nivel;
    private String nombre;

    public HTLevel(int nivel) {
        super();
        this.nivel = nivel;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }

    public int getNivel() {
        return nivel;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * Only HTNode values are stored. Anything else is dropped and null is returned, which looks
     * the same as storing under a new key. A stored node's level is overwritten with this level's
     * number.
     */
    public Object put(Object clave, Object valor) {
        if (valor instanceof HTNode) {
            ((HTNode) valor).setNivel(nivel);
            return super.put(clave, valor);
        }
        else {
            return null;
        }
    }

    /**
     * Keys the node by its code and bypasses put, so the node keeps whatever level it already had.
     * Returns the node it replaced, or null.
     */
    public HTNode putNodo(HTNode nodo) {
        Object retorno;
        String clave = nodo.getCod();

        retorno = super.put(clave, nodo);

        if (retorno != null) {
            return (HTNode) retorno;
        }
        else {
            return null;
        }
    }

    public Object get(Object clave) {
        return (HTNode) super.get(clave);
    }

    public HTNode getNodo(Object clave) {
        return (HTNode) super.get(clave);
    }
}
