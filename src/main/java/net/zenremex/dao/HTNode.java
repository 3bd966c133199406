/*
 * A serializable node of a coded hierarchy, holding its code, its level, descriptions keyed by
 * Integer language code, and the codes of its parent, godparent, children, bordering and related
 * nodes. Links are held as codes, not object references, so resolving them goes through HTree and
 * its HTLevel maps. The add and setDesc methods create the lists and the description map lazily,
 * so these stay null until first used. The setters replace them with the caller's objects, so
 * later changes through either reference affect both.
 */
package net.zenremex.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;


public class HTNode implements java.io.Serializable {

    private String cod;
    private HashMap descs = null;
    private String cod_padre = null;
    private String cod_padrino = null;
    private ArrayList cods_limitrofes = null;
    private ArrayList cods_relacionados = null;
    private ArrayList cods_hijos = null;
    /**
     * Stays -1 until a constructor or HTLevel.put assigns the level.
     */
    private int nivel = -1;

    public HTNode(String cod, String cod_padre, int nivel, HashMap descs) {
        this.cod = cod;
        this.descs = descs;
        this.cod_padre = cod_padre;
        this.nivel = nivel;
    }

    public HTNode(String cod, String cod_padre, int nivel) {
        this.cod = cod;
        this.cod_padre = cod_padre;
        this.nivel = nivel;
    }

    public void setCod(String cod){
        this.cod = cod;
    }

    public String getCod(){
        return cod;
    }

    public void setDesc(int idi_cod, String desc) {
        if (null == descs) { descs = new HashMap(); }
        // The first description stored for a language wins; a later call with the same code leaves
        // the old text in place.
        if (!descs.containsKey(new Integer(idi_cod))) {
	        descs.put(new Integer(idi_cod), desc);
	    }
    }

    // Stores the description under the default language code
    public void setDesc(String desc) {
        if (null == descs) { descs = new HashMap(); }
        // The same first-wins rule applies to the default code: after setDesc("A") then
        // setDesc("B"), getDesc(14) returns "A".
        if (!descs.containsKey(new Integer(14))) {
	        descs.put(new Integer(14), desc);
	    }
    }

    /**
     * Returns null both when the language has no entry and when no description map exists yet. In
     * the second case the NullPointerException is printed and swallowed.
     */
    public String getDesc(int idi_cod) {
    	String salida = null;
    	try {
        	salida = (String) descs.get(new Integer(idi_cod));
    	}
    	catch (Exception e) {e.printStackTrace();}

        return salida;
    }
    public void setDescs(HashMap descs) {
    	if(null == this.descs){ this.descs = new HashMap(); }

        // The map is replaced by the caller's object, which may be null.
        this.descs = descs;
    }
    public HashMap getDescs() {
        return descs;
    }

    public int getNivel() {
        return nivel;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }

    public void setPadre(String cod_padre) {
        this.cod_padre = cod_padre;
    }

    public String getPadre() {
        return cod_padre;
    }

    public void setPadrino(String cod_padrino) {
        this.cod_padrino = cod_padrino;
    }

    public String getPadrino() {
        return cod_padrino;
    }

    public void setHijos(ArrayList cods_hijos) {
    	if(null == this.cods_hijos) { this.cods_hijos = new ArrayList(); }

        // Replaces the list with the caller's reference; if that is null, the next addHijo starts
        // a new list.
        this.cods_hijos = cods_hijos;
    }

    public ArrayList getHijos() {
        return cods_hijos;
    }

    public void addHijo(String cod_hijo) {
        if (null == cods_hijos) { cods_hijos = new ArrayList(); }
        // Codes are deduplicated with equals, so adding "A" twice keeps one entry; bordering and
        // related codes follow the same rule.
        if (!cods_hijos.contains(cod_hijo)) {
	        cods_hijos.add(cod_hijo);
	    }
    }

    public void setLimitrofes(ArrayList cods_limitrofes) {
    	if(null == this.cods_limitrofes){ this.cods_limitrofes = new ArrayList(); }

        this.cods_limitrofes = cods_limitrofes;
    }

    public void addLimitrofe(String cod_limitrofe) {
        if (null == cods_limitrofes) { cods_limitrofes = new ArrayList(); }
        if (!cods_limitrofes.contains(cod_limitrofe)) {
	        cods_limitrofes.add(cod_limitrofe);
	    }
    }

    public ArrayList getLimitrofes() {
        return cods_limitrofes;
    }

    public void setRelacionados(ArrayList cods_relacionados) {
    	if(null == this.cods_relacionados){ this.cods_relacionados = new ArrayList(); }

        this.cods_relacionados = cods_relacionados;
    }

    public void addRelacionado(String cod_relacionado) {
        if (null == cods_relacionados) { cods_relacionados = new ArrayList(); }
        if (!cods_relacionados.contains(cod_relacionado)) {
	        cods_relacionados.add(cod_relacionado);
	    }
    }

    public ArrayList getRelacionados() {
        return cods_relacionados;
    }







     /**
      * Lists the descriptions as (code)(text) pairs with no separator, then the parent and the
      * three code lists; the godparent is not printed.
      */
     public String toString(){
        StringBuffer sb = new StringBuffer("NODO: {");
        sb.append("COD: "+cod+"\n");
        sb.append("DESC: {\n");
        for(Iterator it = descs.keySet().iterator() ; it.hasNext() ; ) {
            Object clave = it.next();
            sb.append("("+clave.toString()+")");
            sb.append("("+(String)descs.get(clave)+")");
        }
        sb.append("}\n");
        sb.append("PADRE: "+cod_padre+"\n");
        sb.append("LIMIT: "+cods_limitrofes+"\n");
        sb.append("RELAC: "+cods_relacionados+"\n");
        sb.append("HIJOS: "+cods_hijos+"}\n");

        return new String(sb);
     }
}
