/*
 * Keeps a hierarchy as a list of HTLevel maps, where a level's index in niveles is its level
 * number, and each node points to its parent by code. Levels must be added in ascending order,
 * because addNivel inserts each level at the index given by its own number. Nodes are placed with
 * putNodoEnNivel or addAHijos, links are added with addAHijos and addARelacionados, and the query
 * methods resolve codes level by level. Most methods log failures through Debug and return null,
 * an empty Hashlist or nothing rather than throwing. Custom serialization writes the level count
 * followed by every level.
 */
package net.zenremex.dao;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import local.util.Debug;

import net.calnovan.Hashlist;


public class HTree implements Serializable {

    /**
     * Position i holds the HTLevel whose number is i.
     */
    private ArrayList niveles;

    public HTree() {
        super();
        niveles = new ArrayList();
    }

    /**
     * Walks upward from the node (codigo, nivel) through each parent code and collects the nodes
     * keyed by their own level. For example, with X at level 2 whose parent Y is at level 1, and
     * Y's parent Z at level 0, the result is {2:X, 1:Y, 0:Z}. The walk stops below level 0 or at
     * the first code not found. It returns null when nivel is outside the tree or the starting
     * node is missing.
     */
    public Hashlist getNodosSuperioresA(String codigo, int nivel) {
        Hashlist nodos = null;
    	String cod_padre = null;
    	int nivel_int = -1;
    	int nivel_padre = -1;
        if (nivel >= 0 && nivel < niveles.size()){
        	try{
        		nivel_padre = nivel;
        		cod_padre = codigo;
        		while(nivel_padre >= 0){
                		HTNode nodo = getNivel(nivel_padre).getNodo(cod_padre);
        				if (nodo != null) {
        					nivel_int = nodo.getNivel();
        					if(nodos == null) { nodos = new Hashlist(); }
        					nodos.put(new Integer(nivel_int), nodo);
        					cod_padre = nodo.getPadre();
        					// The next level comes from the node's stored level, not the loop
        					// counter, so a node whose level was never set (-1) is collected and
        					// then ends the walk.
        					nivel_padre = nivel_int - 1;
                		}
        				else {nivel_padre = -1;}
                }
	        	return nodos;
	        }
	        catch(Exception e){
	        	Debug.error(this, e, "Codigo:"+codigo+":Nivel:"+nivel);
	            return null;
	        }
        }
	    else {return null;}
    }

    /**
     * Clones nivel_relacionado and calls intersect on the clone with the node's related codes, so
     * intersect is never called on the level passed in. A missing level or node raises an
     * exception, which is logged and turned into an empty Hashlist.
     */
    public Hashlist getNodosRelacionadosCon(String codigo, int nivel, HTLevel nivel_relacionado){
    	try{
    		HTNode nodo = getNivel(nivel).getNodo(codigo);
    		ArrayList relacionados = nodo.getRelacionados();
		    return ((Hashlist)nivel_relacionado.clone()).intersect(relacionados);
    	}
    	catch(Exception e){
    		Debug.error(this, e, "Codigo:"+codigo+":Nivel:"+nivel);
	        return new Hashlist();
    	}
    }

    /**
     * Works like getNodosRelacionadosCon, but intersects a clone of the node's own level with its
     * bordering codes, so neighbours are looked up on the same level.
     */
    public Hashlist getNodosLimitrofesA(String codigo, int nivel){
    	try{
    		HTNode nodo = getNivel(nivel).getNodo(codigo);
    		ArrayList limitrofes = nodo.getLimitrofes();
		    return ((Hashlist)getNivel(nivel).clone()).intersect(limitrofes);
    	}
    	catch(Exception e){
    		Debug.error(this, e, "Codigo:"+codigo+":Nivel:"+nivel);
	        return new Hashlist();
    	}
    }

    /**
     * ArrayList.add(index, ...) inserts at the level's number. With levels 0 and 1 present, adding
     * level 2 appends; adding level 5 throws and is only logged; adding another level 1 shifts the
     * old one to index 2.
     */
    public void addNivel(HTLevel HTNivel) {
      try {niveles.add(HTNivel.getNivel(), HTNivel);}
      catch(Exception e){Debug.error(this, e);}
  }

    public void addNivel(int nivel) {
        addNivel(new HTLevel(nivel));
    }

    public void addNivel(int nivel, String nombre) {
        final HTLevel htLevel = new HTLevel(nivel);
        htLevel.setNombre(nombre);
        addNivel(htLevel);
    }

    /**
     * Logs and returns null when the index is outside the list; addAHijos and addARelacionados use
     * that null as the test for a missing level.
     */
    public HTLevel getNivel(int nivel){
        try {return (HTLevel) niveles.get(nivel);}
        catch(Exception e){
	        Debug.error(this, e, "Nivel:"+nivel);
	        return null;
        }
    }

    public void putNodoEnNivel(HTNode nodo, int nivel) throws NivelNoExisteException{
    	// An index outside the list makes niveles.get throw IndexOutOfBoundsException here, before
    	// the null check and outside the try, so that exception reaches the caller instead of
    	// NivelNoExisteException.
    	if(niveles.get(nivel) != null){
	       	try{
	    		getNivel(nivel).putNodo(nodo);
	    	}
	       	catch(Exception e){
	    	   Debug.error(this, e, "Nivel:"+nivel);
	       	}
    	}
    	else{throw new NivelNoExisteException();}
    }

    public void putNodoEnNivel(String cod_nodo, String cod_padre, int nivel) throws NivelNoExisteException{
        if(niveles.get(nivel) != null){
        	try{
        		// The node is created without descriptions and with its level set to nivel.
        		final HTNode nodo = new HTNode(cod_nodo,cod_padre,nivel);
	       		getNivel(nivel).putNodo(nodo);
	       	}
	       	catch(Exception e){
	    	   Debug.error(this, e, "Cod_nodo:"+cod_nodo+"Cod_padre:"+cod_padre+"Nivel:"+nivel);
	       	}
        }
        else{throw new NivelNoExisteException();}
    }

    /**
     * Links a child code to a parent: the parent at nivel gets the code added to its children
     * list, then the child at nivel + 1 gets the parent code. The child must already be stored at
     * nivel + 1; otherwise the code is still added to the parent, but the back link fails and is
     * only logged. When level nivel itself is missing, only the child's parent code is set.
     */
    public void addAHijos(String cod_nodo, int nivel, String cod_hijo){
        HTLevel nivel_padre;
        HTNode nodo_padre;
    	final String cod_str_hijo = cod_hijo;
    	final int nivel_int = nivel;

    	try{
    		if(null != getNivel(nivel)){
    			 nivel_padre = getNivel(nivel);
        	     nodo_padre = (HTNode)nivel_padre.getNodo(cod_nodo);
    			 nodo_padre.addHijo((String)cod_str_hijo);
    			 getNivel(nivel_int+1).getNodo(cod_str_hijo).setPadre(cod_nodo);
    		}
    		else {
    			getNivel(nivel_int+1).getNodo(cod_str_hijo).setPadre(cod_nodo);
    		}
    	}
    	catch(Exception e){
    		Debug.error(this, e, "Cod_nodo:"+cod_nodo+":Nivel:"+nivel+":Cod_hijo:"+cod_hijo);
    	}
    }

    /**
     * Calls the single-code version for each code in order. Each call handles its own errors, so
     * one bad code does not stop the rest.
     */
    public void addAHijos(String cod_nodo, int nivel, ArrayList cods_hijos){
    	try{
    		for(int cont=0;cont<cods_hijos.size();cont++){
            	addAHijos(cod_nodo, nivel,(String)cods_hijos.get(cont));
            }
    	}
    	catch(Exception e){
    		Debug.error(this, e, "Cod_nodo:"+cod_nodo+":Nivel:"+nivel);
    	}
    }

    public void addAHijos(String cod_nodo, int nivel, HTNode hijo){
    	try{
    		// The child is stored at nivel + 1 first so that the string overload can find it and
    		// set its parent code.
    		getNivel(nivel+1).putNodo(hijo);
    		addAHijos(cod_nodo, nivel, hijo.getCod());
    	}
    	catch(Exception e){
    		Debug.error(this, e, "Cod_nodo:"+cod_nodo+":Nivel:"+nivel);
    	}
    }

    /**
     * Adds the code only to the related list of the source node; the related node gets no link
     * back. A missing node causes an exception, which is logged.
     */
    public void addARelacionados(String cod_nodo, int nivel, String cod_relacionado){
    	try{
    		if(null != getNivel(nivel)){
    			final HTLevel nivel_padre = getNivel(nivel);
        		final HTNode nodo_padre = nivel_padre.getNodo(cod_nodo);
    			nodo_padre.addRelacionado(cod_relacionado);
    		}
    	}
    	catch(Exception e){
    		Debug.error(this, e, "Cod_nodo:"+cod_nodo+":Nivel:"+nivel);
    	}
    }

    public void addARelacionados(String cod_nodo, int nivel, ArrayList cods_relacionados){
    	try{
    		for(int cont=0;cont<cods_relacionados.size();cont++){
            	addARelacionados(cod_nodo, nivel,(String)cods_relacionados.get(cont));
            }
    	}
    	catch(Exception e){
    		Debug.error(this, e, "Cod_nodo:"+cod_nodo+":Nivel:"+nivel);
    	}
    }

     public void addARelacionados(String cod_nodo, int nivel, HTNode relacionado){
    	try{
    		addARelacionados(cod_nodo, nivel, relacionado.getCod());
    	}
    	catch(Exception e){
    		Debug.error(this, e, "Cod_nodo:"+cod_nodo+":Nivel:"+nivel);
    	}
    }

    /**
     * Returns the number of levels, which is the highest level number plus one when levels were
     * added in order.
     */
    public int size(){
        return niveles.size();
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("{");
        for (int contador=0; contador < niveles.size(); contador++){
        	sb.append("\nNIVEL: "+contador+":  "+(getNivel(contador).toString()));
        }
        sb.append("}");
        return new String(sb);
    }

    /**
     * Writes the default fields, then the level count, then each level in index order; readObject
     * reads them back in the same order.
     */
    private final synchronized void writeObject (ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        oos.writeInt(size());
        for (int i = 0; i < size(); i++) {
            oos.writeObject(niveles.get(i));
        }
    }

    private final synchronized void readObject (ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        final int size = ois.readInt();
        // defaultReadObject has already restored niveles, so the list is cleared before the
        // separately written levels are re-added. Without the clear, every level would appear
        // twice.
        niveles.clear();
        for (int i = 0; i < size; i++) {
            final HTLevel nivel =  (HTLevel) ois.readObject();
            // Re-adding through addNivel puts each level back at the index of its own number.
            addNivel(nivel);
        }
    }
}
