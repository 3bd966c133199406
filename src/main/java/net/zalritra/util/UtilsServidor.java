package net.zalritra.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.ejb.EJBObject;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.T3Util;

import net.interfaces.InterfaceInfoProceso;
import net.zenremex.clases.DatosException;
import net.zenremex.clases.TraductorEAI;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.zenremex.comunicaciones.EquivalenciasSispeSicas;
import net.obj.InfoPfs;
import net.obj.UtilesInfo;
import net.calnovan.SicasException;
import net.calnovan.StringUtils;
import net.calnovan.datos.ordenacion.OrdenadorFecha;

import org.apache.log4j.Logger;

/**
 * Static helpers for dates, template tag substitution, SQL fragment building, list and map
 * conversion and a minimal XML reader. Only parseXML and its callbacks need an instance, and a
 * subclass that overrides startElement, characters and endElement.
 */
public class UtilsServidor {

	static transient Logger myLog = Logger.getLogger("UtilsServidor");

	/**
	 * Returns today as day, month and year, e.g. "05/03/2024" for separador "/". Day and month are
	 * padded to two digits.
	 */
	public static String getFechaSistema(String separador) {
		Calendar time = Calendar.getInstance();
		// Calendar.MONTH empieza en 0
		int mes = time.get(Calendar.MONTH) + 1;
		int dia = time.get(Calendar.DAY_OF_MONTH);
		int anyo = time.get(Calendar.YEAR);
		return getFormato(dia, 2) + separador + getFormato(mes, 2) + separador + anyo;

	}

	/**
	 * Returns the current time as 24-hour hours and minutes, e.g. "09:07" for separador ":".
	 */
	public static String getHoraSistema(String separador) {
		Calendar time = Calendar.getInstance();
		int hora = time.get(Calendar.HOUR_OF_DAY);
		int minuto = time.get(Calendar.MINUTE);
		return getFormato(hora, 2) + separador + getFormato(minuto, 2);

	}

	/**
	 * Left-pads n with zeros and keeps only the last digitos characters. For example n=7,
	 * digitos=2 builds "0007" and returns "07". n=123, digitos=2 builds "00123" and returns "23",
	 * so larger values are cut to their lowest digits. One zero more than digitos is always added,
	 * so the substring never starts below zero for non-negative n.
	 */
	public static String getFormato(int n, int digitos) {
		String d = "";
		for (int i = 0;i<=digitos;i++)
			d += "0";
		String tmp = d + n; 
		return tmp.substring(tmp.length() - digitos);
	}	
	
	/**
	 * Builds a compact timestamp code: day(2) month(2) year, then hour(2) minute(2) second(2)
	 * millisecond(4). The month is taken as Calendar.MONTH without adding one.
	 */
	public static String getCodigoFechaSistema( ){
		
		Calendar time = Calendar.getInstance();
		int hora = time.get(Calendar.HOUR_OF_DAY);
		int minutos = time.get(Calendar.MINUTE);
		int segundos = time.get(Calendar.SECOND);
		int milisegundos =time.get(Calendar.MILLISECOND);
		int mes = time.get(Calendar.MONTH);
		int dia = time.get(Calendar.DAY_OF_MONTH);
		int anyo = time.get(Calendar.YEAR);
		String tmp = (getFormato(dia, 2) + getFormato(mes, 2) + anyo);
		return tmp + (getFormato(hora, 2) + getFormato(minutos, 2) + getFormato(segundos, 2)+ getFormato(milisegundos, 4));
		
	}
	
	/**
	 * Copies the bytes into a stream and hands it to T3Util to store under ruta. A failure is logged
	 * at debug level and thrown to the caller.
	 */
	public static void guardarFichero(String t3, byte[] retorno, String ruta) throws NamingException, IOException {
		ByteArrayOutputStream bos = null;
		try {
			int iTmp = retorno.length;
			bos = new ByteArrayOutputStream(iTmp);
			bos.write(retorno, 0, iTmp);
			T3Util.guardaFichero(t3, ruta, bos, true);
			bos.flush();
		} catch (Exception e) {
			if (myLog.isDebugEnabled()){
				myLog.debug( UtilsServidor.class.getName() + "| " + e.getMessage());
			}
			throw e;
		} finally {
			try {
				if (null != bos) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
				
		
	}

	/**
	 * Replaces every "$$name$" tag with the property of that name. Unknown tags are written back
	 * unchanged as "$$name$". Outside tags, runs of spaces and tabs collapse to their first
	 * character. A '\r' counts as a line break for this check, but the original byte is written.
	 */
	public static byte[] filtraEtiquetas(byte[] datos, Properties prop) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		char c;
		int i = 0;
		char anterior=' ';
		byte[] salida = null;
		
		try{
			while (i < datos.length) {
				if (( c = (char) datos[i])=='\r'){
					c='\n';
				}
				// A tag is only recognised when at least one byte follows "$$". A "$$" at the very
				// end is copied as plain text.
				if (c == '$' &&	(i+2)<datos.length && datos[i + 1]=='$') {
					int j = 0;
					// Tag names are gathered into a fixed 34-char buffer. trim() removes the
					// unused NUL slots before the lookup.
					char[] etiqueta = new char[34];
					i = i + 2;
					while (i < datos.length) {
						c = (char) datos[i];
						if (c != '$') {
							etiqueta[j++] = c;
							i++;
						} else {
							String valor = prop.getProperty(new String(etiqueta).trim());
							if (valor == null) {
								// etiqueta no encontrada: se deja tal cual
								valor = "$$" + new String(etiqueta).trim() + "$";
							}
							byte [] sub = valor.getBytes();
							baos.write(sub, 0, sub.length);
							break;
						}
					}
					// Skips the closing '$'. If the input ends before a closing '$', the partial
					// tag is dropped and nothing is written for it.
					i++;
				} else {
					// A byte is written unless both it and the previously written byte are a space
					// or tab. For example "a   b" becomes "a b". After a tag, anterior still holds
					// the byte written before the tag.
					if ((anterior!=' ' && anterior!='\t') ||(c!=' ' && c!='\t')){
						anterior=c;
						baos.write(datos, i, 1);
						i++;
					}else{
						i++;
					}
				}
			}
			salida = baos.toByteArray();
		}finally{
			try {
				if(null!=baos){
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return salida;

	}
	
	/**
	 * Loads the label file for modulo, name and idioma, then substitutes its tags into datos.
	 */
	public static byte[] filtraEtiquetas(byte[] datos, String name, String idioma,String modulo) {

		Properties prop = cargaEtiquetas(modulo, name,idioma);
		return filtraEtiquetas(datos, prop);

	}

	/**
	 * Loads a properties file through T3Util. If it can't be read, the error is only logged at
	 * debug and an empty Properties is returned, never null. A failure to open leaves is null, and
	 * the close error from that is caught too.
	 */
	public static Properties cargaPropiedades(String T3, String rutaT3,String fichero) {

		Properties prop =  new Properties();
		InputStream is =null;
		try{
			is = T3Util.getInputStream(T3, rutaT3+fichero);
			prop.load(is);
		}catch (Exception e) {
			if (myLog.isDebugEnabled()){
				myLog.debug( UtilsServidor.class.getName() + "| " + e.getMessage());
			}
		}finally{
			try {
				is.close();
			} catch (Exception ex) {
				if (myLog.isDebugEnabled()){
					myLog.debug( UtilsServidor.class.getName() + "| " + ex.getMessage());
				}
			}
		}
		return prop;
	}
		
	/**
	 * The file name is fich_prop + "_" + idioma + ".properties", e.g. "datos_es.properties",
	 * looked up in the "pantallas" store under "configuracion/" + modulo.
	 */
	public static Properties cargaEtiquetas(String modulo, String fich_prop,String idioma) {
		
		Properties prop;
		String ruta = "configuracion/" + modulo;
		String fichero = fich_prop + "_"+idioma+".properties";
		prop = UtilsServidor.cargaPropiedades("pantallas",ruta,fichero);
		return prop;
	}
	
	/**
	 * Same tag and whitespace rules as filtraEtiquetas, with two differences. Values come from
	 * mapa and must be Strings, and unknown tags become the empty string.
	 */
	public static byte[] filtraContenido(byte[] datos, Map mapa) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		char c;
		int i = 0;
		char anterior=' ';
		byte[] salida = null;
		
		try{
			while (i < datos.length) {
				
				if (( c = (char) datos[i])=='\r'){
					c='\n';
				}
				
				if (c == '$' &&	(i+2)<datos.length && datos[i + 1]=='$') {
					int j = 0;
					char[] etiqueta = new char[34];
					i = i + 2;
					while (i < datos.length) {
						c = (char) datos[i];
						if (c != '$') {
							etiqueta[j++] = c;
							i++;
						} else {
							String valor = (String) mapa.get(new String(etiqueta).trim());
							if (valor == null) {
								// etiqueta no encontrada: se sustituye por vacio
								valor = "";
							}
							byte [] sub = valor.getBytes();
							baos.write(sub, 0, sub.length);
							break;
						}
					}
					// Setting anterior to '$' after a tag keeps the first space that follows the
					// substituted value.
					anterior='$';
					i++;
				} else {
					if ((anterior!=' ' && anterior!='\t') ||(c!=' ' && c!='\t')){
						anterior=c;
						baos.write(datos, i, 1);					
						i++;
					}else{
						i++;
					}
				}
			}
			salida = baos.toByteArray();
		}finally{
			try {
				if(null!=baos){
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return salida;
	}
	
	/**
	 * Replaces pattern in str, either every occurrence or only the first when all is false. The
	 * search resumes after each replaced match, so a replacement containing the pattern is not
	 * matched again. Example: replace("a-b-c", "-", "+", false) gives "a+b-c".
	 */
	public static String replace(String str, String pattern, String replace, boolean all) {
	     int inicio=0;
	     int fin=0;
	     StringBuffer result = new StringBuffer();

	     while ((fin = str.indexOf(pattern, inicio)) >= 0 ){
				    	 
	    	 
	     result.append(str.substring(inicio, fin));
	     result.append(replace);
	     
	     inicio = fin + pattern.length();
	     
	     if(!all)   
	    	 break;
	     }
	     result.append(str.substring(inicio));
	     
	     return result.toString();
	 }
	
	/**
	 * Convierte un ArrayList a String en formato csv
	 * @param valores
	 * @return
	 */
	public static String arrayList2csv(Collection valores){
		// Every element must be a String, or the cast fails. The trailing comma is cut only when
		// something was added, so an empty or null collection gives "".
		String resultado="";	
		if(valores!=null && !valores.isEmpty()){
			Iterator it =valores.iterator();
			while(it.hasNext()){
				String valor =(String)it.next();
				resultado+=valor+",";					
			}			
			resultado=resultado.substring(0, resultado.length()-1);
		}
		return resultado;
	}
	
/**
 * Same as arrayList2csv, but each value is wrapped in single quotes, e.g. [a,b] gives "'a','b'".
 * Values are not escaped.
 */
public static String arrayList2csvString(Collection valores){
	String resultado="";	
	if(valores!=null && !valores.isEmpty()){
		Iterator it =valores.iterator();
		while(it.hasNext()){
			String valor ="'"+(String)it.next()+"'";
			resultado+=valor+","+"";
		}
		resultado=resultado.substring(0, resultado.length()-1);
	}
	return resultado;
}
	/**
	 * Convertir un ArrayList a String csv con multiinclusion por Oracle de mas de 999 expedientes 
	 * @param valores
	 * @param nomCampo
	 * @return
	 */
	
	public static String arrayList2orIncsv(List valores, String nomCampo){
		// Each IN list holds at most 1000 values. Oracle rejects larger IN lists, so the values
		// are split into groups joined by OR on nomCampo. For example, 2500 values give " IN
		// (v1..v1000) OR campo IN (v1001..v2000) OR campo IN (v2001..v2500)". The caller supplies
		// the field name before the result.
		String resultado=" IN (";
		String or=") OR "+nomCampo+" IN (";
		
		if(valores!=null && !valores.isEmpty()){
			int num_exp = 0;
			for(int i = 0; i < valores.size(); i++){
				
				// The check runs before the 1001st value is added, so it closes a full group of
				// 1000: the last comma is dropped and ") OR campo IN (" is appended.
				if (num_exp > 999) {
					resultado = resultado.substring(0,resultado.length() - 1);
					resultado = resultado + or;
					num_exp = 0;
				}
				String valor = (String) valores.get(i);
				resultado += valor + ",";
				num_exp = num_exp + 1;
			}
			// The closing ")" is only added when a value was written. A null or empty list returns
			// " IN (" as is.
			if (resultado.endsWith(",")) {
				resultado = resultado.substring(0, resultado.length() - 1)
						+ ")";
			}
		}
		return resultado;
	}

	/**
	 * Convertir un ArrayList de MAPS a String csv con multiinclusion por Oracle de mas de 999 expedientes 
	 * @param valores
	 * @param nomCampo
	 * @param campoMapa
	 * @return
	 */
	
	public static String arrayList2orIncsv(List valores, String nomCampo, String campoMapa){
		// Same 1000-per-group splitting as the other overload, but each value is read from
		// campoMapa in each map. Maps without that value are skipped and don't count towards the
		// group size.
		String resultado=" IN (";
		String or=") OR "+nomCampo+" IN (";
		
		if(valores!=null && !valores.isEmpty()){
			int num_exp = 0;
			for(int i = 0; i < valores.size(); i++){
				
				if (num_exp > 999) {
					resultado = resultado.substring(0,resultado.length() - 1);
					resultado = resultado + or;
					num_exp = 0;
				}
				Map mvalores = (Map) valores.get(i);
				String valor = (String) mvalores.get(campoMapa);
				
				if(valor!=null){
					resultado += valor + ",";
					num_exp = num_exp + 1;
				}
			}
			if (resultado.endsWith(",")) {
				resultado = resultado.substring(0, resultado.length() - 1) + ")";
			}
		}
		return resultado;
	}
	
	/**
	 * Convierte un ArrayList en condiciones unidas por AND.
	 * 
	 *  Genera valores con el siguiente formato (sin el primer nombre):
	 *  
	 *  	='valor1' AND nomvalor='valor2' ...
	 * @param valores
	 * @param nomvalor
	 * @return
	 */
	
	public static String arrayList2andsv(List valores, String nomvalor){
		// Example: ["a","b"] with nomvalor "x" builds "x='a' AND x='b' AND ". Removing the last 4
		// chars and then the leading "x" gives "='a' AND x='b' ", with a trailing space. Values
		// are not escaped.
		String resultado="";	
		if(valores!=null && !valores.isEmpty()){
			
			for(int i = 0; i < valores.size(); i++){
				String valor =(String)valores.get(i);
				
				resultado += nomvalor+"='"+valor + "' AND ";
			}			
			resultado=resultado.substring(0, resultado.length()-4);
			resultado=resultado.substring(nomvalor.length(),resultado.length());
		}
		return resultado;
	}	
	
	
	
	/**
	 * Dada una query y un filtro (un mapa con el nombre de la columna como clave y la condicion como
	 * valor), anyade el filtro a la query
	 * @return
	 */
	public static String filtraQuery(String query, HashMap filtro){
		// Appends each "column + condition" pair, so each map value must carry its operator, e.g.
		// key "ID" with value "=5". Pairs are joined with AND. Map order is not defined, so the
		// order of the conditions varies.
		String resultado = query;
		if (filtro!=null && !filtro.isEmpty()){
			Iterator it = filtro.keySet().iterator();
			// miramos si hay alguna clausula WHERE
			if (query.indexOf(" WHERE ")<0){
				resultado = resultado + " WHERE ";
			} else{
				resultado = resultado + " AND ";
			}
			while(it.hasNext()){
				String ncol=(String)it.next();
				String valFiltro = (String)filtro.get(ncol);
				resultado+=ncol + valFiltro + " AND ";
			}		
			// Drops the final "AND " and leaves a trailing space.
			resultado=resultado.substring(0, resultado.length()-4);
		}
		return resultado;
	}
	
	/**
	 * Convierte una lista de mapas (una lista con un mapacada registro) en una lista con solamente un campo de ese mapa.
	 * @param lista
	 * @param clave
	 * @return
	 */
	public static List listaMapasToLista(List lista, String clave){
		// Null entries are skipped, so the result can be shorter than lista. A null list or key
		// gives an empty list, never null.
		List ar = new ArrayList();
		if(lista!=null && clave!=null){			
			for(int i=0;i<lista.size();i++){
				Map mapa = (Map)lista.get(i);
				String tmp=(String)mapa.get(clave);
				if(tmp!=null){
					ar.add(tmp);
				}				
			}
			return ar;
		}
		return ar;
	}
	
	/**
	 * Convierte una lista de mapas (una lista con un mapa cada registro) en un map con el nombre del campo como clave y el valor que queremos como valor.
	 * @param lista
	 * @param colClave
	 * @param colValor
	 * @return
	 */
	public static Map listaMapasToMapa(List lista, String colClave, String colValor){
		// A later map with the same key overwrites an earlier one. Maps missing colClave put a
		// null key.
		Map m = new HashMap();
		if(lista!=null && colClave!=null && colValor!=null){
			for(int i=0;i<lista.size();i++){
				Map mapa = (Map)lista.get(i);
				String clave=(String)mapa.get(colClave);
				String valor = (String)mapa.get(colValor);
				m.put(clave, valor);
			}
			return m;
		}
		return m;
	}
	
	
	
	/**
	 * Metodo que hace la diferencia de listas:	
	 * @param base
	 * @param secundaria
	 * @return
	 */
	public static List subtractList(List base, List secundaria){
		// Returns base minus secundaria, in a new list; neither input is
		// modified. Each element of secundaria removes only one matching occurrence. For example,
		// base [a,a,b] minus [a] gives [a,b].
		List retorno=new ArrayList(base);
		for(int i=0;i<secundaria.size();i++){
			Object actual = secundaria.get(i);
			if(retorno.contains(actual)){
				retorno.remove(actual);
			}
		}
		return retorno; 
	}
	
	
	
	    /**
	     * Parses an XML stream, calling startElement, characters and endElement
	     * for its content. Returns the name of the root element.
	     */
	    public Object parseXML (InputStream entrada) throws IOException
	    {
	        InputStreamReader isr =null;
	    	Reader reader = null;
	        int c;
	        // parentlist is a linked stack of {parent element, previous stack, tag name}. current
	        // is the open element's name.
	        Object retval, parentlist [] = null, current = null;
	        Hashtable attributelist = null;
	        StringBuffer text = new StringBuffer ();
	        // A hand-written, non-validating reader. Text is passed to characters() before each
	        // closing tag, with whitespace runs folded into one space. The method returns the root
	        // element name once the root closes, and throws IllegalArgumentException if the stream
	        // ends first.
	        try{
	        isr = new InputStreamReader(entrada);
	        reader = new BufferedReader (isr);
	        c = reader.read ();
	        while (c != -1)
	        {
	            if (c == '<')
	            {
	                c = reader.read ();
	                if (c == '/')
	                {
	                    if (text.length () > 0)
	                    {
	                        // Whitespace folding can leave one trailing space. It is dropped
	                        // before the text is reported.
	                        if (text.charAt (text.length () - 1) == ' ')
	                            text.setLength (text.length () - 1);
	                        characters (text.toString ());
	                        text.setLength (0);
	                    }

	                    // read the close tag name
	                    String tagname = (String) parentlist [2];
	                    for (int i = 0; i < tagname.length (); i++)
	                    {
	                        c = reader.read ();
	                        if (c != tagname.charAt (i))
	                            throw new IllegalArgumentException
	                            ("Tag mal construido:" + tagname);
	                    }

	                    while (" \t\n\r".indexOf (c = reader.read ()) != -1)
	                        ;
	                    if ( c != '>')
	                    	throw new IllegalArgumentException
                            ("Mal construido, falta cierre. Carácter no válido:'" + c+"'");

	                    c = reader.read ();

	                    endElement ();
	                    // The stack is empty after the root closes, so parsing stops there.
	                    // Anything after the root element is not read.
	                    if (parentlist [0] == null)
	                    {
	                        retval = current;
	                        reader.close ();
	                        reader = null;
	                        return retval;
	                    }

	                    current = parentlist [0];
	                    parentlist = (Object[]) parentlist [1];
	                }
	                else
	                {
	                    boolean instruction = (c == '?');
	                    // Declarations like "<!DOCTYPE ...>" are skipped up to the first '>'.
	                    if (c == '!')
	                    {
	                        // skip up to the '>'
	                        while ((c = reader.read ()) != '>' && c != -1);
	                        c = reader.read ();
	                        continue;
	                    }

	                    if (instruction)
	                        c = reader.read ();

	                    // read the text till next whitespace or '>' or '/'
	                    text.setLength (0);
	                    boolean iscomment = false;
	                    for
	                    (;
	                            ">/ \t\n\r".indexOf (c) == -1;
	                            c = reader.read ()
	                            )
	                    {
	                        text.append ((char) c);
	                        // "<!--" starts a comment, which ends at "-->", i.e. '>' after at
	                        // least two dashes. Other dashes inside the comment reset the count.
	                        if (text.length () == 3 && text.charAt (0) == '!'
	                                && text.charAt (1) == '-'
	                                && text.charAt (2) == '-')
	                        {
	                            int m = 0;
	                            while (true)
	                            {
	                                c = reader.read ();
	                                if (c == '-')
	                                {
	                                    m++;
	                                    continue;
	                                }
	                                if (c == '>' && m >= 2)
	                                {
	                                    iscomment = true;
	                                    break;
	                                }
	                                m = 0;
	                            }
	                        }
	                    }
	                    if (iscomment)
	                        continue;

	                    // Processing instructions "<?...?>" are not pushed on the stack, and their
	                    // attributes are parsed but discarded.
	                    if (!instruction)
	                    {
	                        String tagname = text.toString ();
	                        parentlist = new Object [] {current, parentlist, tagname};
	                        current = tagname;
	                    }

	                    // read attribute list
	                    text.setLength (0);
	                    while (true)
	                    {

	                        boolean whitespace = false;

	                        while (" \t\n\r".indexOf (c) != -1)
	                        {
	                            c = reader.read ();
	                            whitespace = true;
	                        }

	                        if (c == '>')
	                        {
	                            if (instruction)
	                            	throw new IllegalArgumentException
	                                ("Caracter:" + c + " instruction:"
	                                                               + instruction + " se esperaba '?>'");
	                            // Attributes are reported with the element, then cleared.
	                            // attributelist is null when the element has none.
	                            startElement ((String) current, attributelist);
	                            attributelist = null;
	                            c = reader.read ();
	                            break;
	                        }
	                        else if (c == '/')
	                        {
	                            if (instruction)
	                            	throw new IllegalArgumentException
	                                ("Caracter:" + c + " instruction:"
	                                                               + instruction + " se esperaba '?>'");
	                            c = reader.read ();
	                            if (c != '>')
	                            	throw new IllegalArgumentException
	                                ("Caracter:" + c + " se esperaba '>'");
	                            startElement ((String) current, attributelist);
	                            attributelist = null;
	                            // A self-closing "<x/>" produces startElement directly followed by
	                            // endElement.
	                            endElement ();
	                            if (parentlist [0] == null)
	                            {
	                                retval = current;
	                                reader.close ();
	                                reader = null;
	                                return retval;
	                            }
	                            current = parentlist [0];
	                            parentlist = (Object[]) parentlist [1];
	                            c = reader.read ();
	                            break;
	                        }
	                        else if (instruction && c == '?')
	                        {
	                            c = reader.read ();
	                            if (c != '>')
	                            	throw new IllegalArgumentException
	                                ("Caracter:" + c + " se esperaba '>'");
	                            c = reader.read ();
	                            break;
	                        }
	                        else if (!whitespace)
	                        {
	                        	throw new IllegalArgumentException
	                            ("atributo no reconocido:" + reader);
	                        }

	                        // read the key
	                        while ("= \t\n\r".indexOf (c) == -1)
	                        {
	                            text.append ((char) c);
	                            c = reader.read ();
	                        }
	                        String key = text.toString ();
	                        text.setLength (0);
	                        while (" \t\n\r".indexOf (c) != -1)
	                            c = reader.read ();
	                        if (c != '=')
	                        	throw new IllegalArgumentException
	                            ("Caracter:" + c + " se esperaba '='");
	                        while (" \t\n\r".indexOf (c = reader.read ()) != -1)
	                            ;
	                        char quote = (char) c;
	                        if (c != '\"' && c != '\'')
	                        	throw new IllegalArgumentException
	                            ("Caracter:" + c + " se esperaba '' o '/'");
	                        while (quote != (c = reader.read ()))
	                        {
	                            if (c == -1)
	                            	throw new IllegalArgumentException
	                                ("Fin de datos inesperado en atributo:" + key);
	                            if (c != '&')
	                                text.append ((char) c);
	                            else
	                            {
	                                // read entity
	                                StringBuffer eb = new StringBuffer ();
	                                while
	                                (
	                                        c != -1 && quote != c && ';' != (c = reader.read ())
	                                        )
	                                    eb.append ((char) c);
	                                // The entities lt, gt, amp, quot and apos are decoded, as are
	                                // decimal numeric ones like "&#65;". Any other named entity
	                                // throws.
	                                if (c != quote)
	                                {
	                                    String entity = eb.toString ();
	                                    if ("lt".equals (entity))
	                                        text.append ('<');
	                                    else if ("gt".equals (entity))
	                                        text.append ('>');
	                                    else if ("amp".equals (entity))
	                                        text.append ('&');
	                                    else if ("quot".equals (entity))
	                                        text.append ('\"');
	                                    else if ("apos".equals (entity))
	                                        text.append ('\'');
	                                    else if (entity.startsWith ("#"))
	                                        text.append (
	                                          (char) Integer.parseInt (
	                                            entity.substring (1)));
	                                    else
	                                    	throw new IllegalArgumentException ("unknown entity " + entity);
	                                }
	                                else
	                                {
	                                    // if the closing brace is not proceeded by a ';' we assume
	                                    // the user had no mind of entities and kept a '&' sign in the
	                                    // text, e.g. "Me&You"
	                                    text.append ('&');
	                                    for (int i = 0; i < eb.length () - 1; i++)
	                                        text.append (eb.charAt (i));
	                                    break;
	                                }
	                            }
	                        }

	                        if (!instruction)
	                        {
	                            if (attributelist == null)
	                                attributelist = new Hashtable ();
	                            attributelist.put (key, text.toString ());
	                        }
	                        text.setLength (0);
	                        c = reader.read ();
	                    }
	                }
	            }
	            else if (" \t\n\r".indexOf (c) != -1)
	            {
	                if (text.length () > 0 && text.charAt (text.length () - 1) != ' ')
	                    text.append (' ');
	                c = reader.read ();
	            }
	            else
	            {
	                text.append ((char) c);
	                c = reader.read ();
	            }
	        }
	        }
	        finally{
	        	if(null!=isr){
	        		isr.close();
	        	}
	        	if(null!=reader){
	        		reader.close();
	        	}
	        }
	        // Only reached when the stream ends before the root element closes.
	        throw new IllegalArgumentException ();
	    }


		/**
		 * called on start of an XML element. Override this method to take specific
		 * actions at the start of each XML element.
		 * @param name the name of the element.
		 */
	    protected void startElement (String name, Hashtable attributelist){
	    	//metodo a implementar
	    }
		/**
		 * called on the text inside an XML element.
		 * Override this method to process the character data inside an XML
		 * element.
		 */
	    protected void characters (String text){
	    	//metodo a implementar
	    }

		/**
		 * called on end of an XML element. Override this method to take specific
		 * actions at the end of each XML element.
		 */
	    protected void endElement (){
			//metodo a implementar 	    	
	    }


		/**
		 * 
		 * @param isu
		 * @param sIndConfInBound
		 * @param condEspeInBound
		 * @param pfsAnt
		 * @return
		 * @throws SicasException
		 */
		public static ArrayList tratamientoCollectiusProtegits(
				InterfaceSesionUsuario isu,
				String sIndConfInBound, ArrayList condEspeInBound,
				InfoPfs pfsAnt)  throws SicasException {


			if (myLog.isDebugEnabled()) {
				myLog
						.debug("tratamientoCollectiusProtegits(String sIndConfInBound, ArrayList condEspeInBound, InfoPfs pfsAnt)");
				myLog.debug("tratamientoCollectiusProtegits::condEspeInBound " + condEspeInBound);
				myLog.debug("tratamientoCollectiusProtegits::pfsAnt " + pfsAnt);
				
			}
			ArrayList condEspeAActualizar = new ArrayList();
	

			//Condiciones especiales locales iniciales
			ArrayList condEspeAnt =  (ArrayList)pfsAnt.get("AGR_PFS_COL_PRO");
			// alCodAnt keeps the same positions as condEspeAnt, so indexOf on it can be used to
			// fetch the matching local map.
			ArrayList alCodAnt = new ArrayList(); //aqui guardo todos los cod_col_prot de las cond especiales locales
			ArrayList alCodInBound =new ArrayList(); //aqui guardo todos los cod_col_prot de las cond especiales remotas
			
			//creo un array con los codigo_col_prot que tengo en local
			if(condEspeAnt!=null && condEspeAnt.size()>0){
				for(int i=0;i<condEspeAnt.size();i++){
					alCodAnt.add((String)((HashMap)condEspeAnt.get(i)).get("CAM_PFS_COD_COL_PRO"));					
				}
			}
			//creo un array con los codigo_col_prot que me mandan en el inbound
			if(condEspeInBound!=null && condEspeInBound.size()>0){
				for(int j=0;j<condEspeInBound.size();j++){							
					alCodInBound.add((String)((HashMap)condEspeInBound.get(j)).get("CAM_PFS_COD_COL_PRO"));					
				}
			}
			// Comprobar si 01 viene en la entrada, y si es igual o diferente a la que tenemos en local
			HashMap hsLocal = (HashMap)UtilesInfo.buscaRegistro(condEspeAnt, "CAM_PFS_COD_COL_PRO","01");
			HashMap hsRemoto = (HashMap)UtilesInfo.buscaRegistro(condEspeInBound, "CAM_PFS_COD_COL_PRO","01");
			
			
			// With confirmation flag S or N and no incoming 01, a pending row 99 is added unless
			// one exists locally. If the date can't be formatted, the start date is stored as
			// null.
			if(("S").equalsIgnoreCase(sIndConfInBound) || "N".equalsIgnoreCase(sIndConfInBound)){
				if(hsRemoto==null){
					//Sin 01 remota se inserta una pendiente de definir (99)
					if(myLog.isDebugEnabled()){
						myLog
						.debug("tratamientoCollectiusProtegits::ind_cof es S o N , y yo no tengo colectivos y me llegan vacios:insertaré pendent de definir ");
					}
					if(!alCodAnt.contains("99")){//Tengo que añadir la 99
						HashMap hmColPro_pendDef = new HashMap();
						hmColPro_pendDef.put("CAM_PFS_COD_COL_PRO","99");
						hmColPro_pendDef.put("CAM_ESTADO","3");
						
						try{
							hmColPro_pendDef.put("CAM_PFS_FEC_INI_COL_PRO",new Fecha().fechaAString());
						}catch(FechaException fe){
							hmColPro_pendDef.put("CAM_PFS_FEC_INI_COL_PRO",null);
						}
						condEspeAActualizar.add(hmColPro_pendDef);
					}
				}			
			}
			
			
			// CASOS DIFERENTES, calificados de local o remoto según si tengo la 01 o no.
			if(hsLocal!=null && hsRemoto!=null){
				
				//Mismo cod_col_prot: se comparan las fechas de la condición especial
				
				List ident = new ArrayList();
				// Local and incoming 01 count as equal only when both the start date and the real
				// date compare equal.
				ident.add(new OrdenadorFecha("CAM_PFS_FEC_INI_COL_PRO",false,false));
				ident.add(new OrdenadorFecha("CAM_PFS_FEC_REAL_COL_PRO",false,false));							
				
				boolean bIguales = true;
				Comparator c;
				for(int j=0;j<ident.size() && bIguales ;j++){//Todas las condiciones se han de cumplir -> AND
										
					c = (Comparator)ident.get(j);
					bIguales &= (c.compare(hsLocal,hsRemoto)==0) ;					
				}			
				
				if(bIguales){ //Son iguales
					UtilesInfo.cambiarEstadoFilaHija(hsLocal,"0");
				}else{	
					//Actualizo la información local con la remota
					HashMap hmModi = new HashMap();
					// Remote values are put last, so they override local ones in the merged row.
					hmModi.putAll(hsLocal);
					hmModi.putAll(hsRemoto);
					UtilesInfo.cambiarEstadoFilaHija(hmModi,"1");
					condEspeAActualizar.add(hmModi);
				}
			}else if(hsLocal==null && hsRemoto!=null){
				//Solo viene en remoto: se inserta
				UtilesInfo.cambiarEstadoFilaHija(hsRemoto,"3");
				condEspeAActualizar.add(hsRemoto);					
				
				//Las locales A1 y 99 pasan a estado 2
				if(alCodAnt.contains("A1")){
					int posicion =alCodAnt.indexOf("A1");
					HashMap hmVVGPend =(HashMap)condEspeAnt.get(posicion);
					hmVVGPend.put("CAM_ESTADO","2");
					condEspeAActualizar.add(hmVVGPend);
				}					
				if(alCodAnt.contains("99")){
					int posicion =alCodAnt.indexOf("99");
					HashMap hmVVGPendD =(HashMap)condEspeAnt.get(posicion);
					hmVVGPendD.put("CAM_ESTADO","2");
					condEspeAActualizar.add(hmVVGPendD);
				}
				
			}else if(hsLocal!=null && hsRemoto==null){
				//Solo está en local: se pone de baja
				UtilesInfo.cambiarEstadoFilaHija(hsLocal,"2");
				condEspeAActualizar.add(hsLocal);				
			}else if(hsLocal == null && hsRemoto == null
					&& (sIndConfInBound == null || "".equals(sIndConfInBound))) {
				//Las locales A1 y 99 pasan a estado 2
				if(alCodAnt.contains("A1")){
					int posicion =alCodAnt.indexOf("A1");
					HashMap hmVVGPend =(HashMap)condEspeAnt.get(posicion);
					hmVVGPend.put("CAM_ESTADO","2");
					condEspeAActualizar.add(hmVVGPend);
				}					
				if(alCodAnt.contains("99")){
					int posicion =alCodAnt.indexOf("99");
					HashMap hmVVGPendD =(HashMap)condEspeAnt.get(posicion);
					hmVVGPendD.put("CAM_ESTADO","2");
					condEspeAActualizar.add(hmVVGPendD);
				}
			}

			// 03: colectivo concertado
			
			HashMap hsRemoto1 = (HashMap)UtilesInfo.buscaRegistro(condEspeInBound, "CAM_PFS_COD_COL_PRO","03");
			HashMap hsLocal1 = (HashMap)UtilesInfo.buscaRegistro(condEspeAnt, "CAM_PFS_COD_COL_PRO","03");
			
		
			// For 03, only a change in start date counts. If it changed, the incoming row is
			// inserted and the local one removed. Otherwise the local one is kept as unchanged. An
			// unparsable date raises SicasException.
			if(hsLocal1!=null && hsRemoto1!=null){
				// Está en local y en remoto: si cambia la fecha de inicio se sustituye la local
				boolean bUpdate = false;
				
				try{
					Fecha fechaLocal = new Fecha((String)hsLocal1.get("CAM_PFS_FEC_INI_COL_PRO"));
					Fecha fechaRemoto = new Fecha((String)hsRemoto1.get("CAM_PFS_FEC_INI_COL_PRO"));
				
					if (fechaLocal.comparaFechas(fechaRemoto)!=0){
						bUpdate = true;
					}
				}catch (FechaException fe){
					throw new SicasException("Error en UtilsServidor.tratamientoCollectiusProtegits", fe);
				}
				
				if (bUpdate ){
					UtilesInfo.cambiarEstadoFilaHija(hsRemoto1,"3");
					condEspeAActualizar.add(hsRemoto1);
					// Cambiar estado 2 a la local
					UtilesInfo.cambiarEstadoFilaHija(hsLocal1,"2");
					condEspeAActualizar.add(hsLocal1);
				} else {
					// me quedo con lo mió
					UtilesInfo.cambiarEstadoFilaHija(hsLocal1,"0");
					condEspeAActualizar.add(hsLocal1);
				}
			}else if(hsLocal1==null && hsRemoto1!=null){
				// Me llega la 03 y no la tengo: se inserta
				UtilesInfo.cambiarEstadoFilaHija(hsRemoto1,"3");
				condEspeAActualizar.add(hsRemoto1);
				
				
			}else if(hsLocal1!=null && hsRemoto1==null){
				// Tengo la 03 y no me llega: cambiar el estado a 2
				UtilesInfo.cambiarEstadoFilaHija(hsLocal1,"2");
				condEspeAActualizar.add(hsLocal1);
			}
			
			
			//Resto de condiciones especiales con indicador de confirmacion "N", salvo la 03
			
			
			List<String> condEsps = new ArrayList<String>();
			// The codes to handle here come from the session's CONDESPE-INDCCONF element map. Only
			// codes with flag "N" are taken, and 03 is excluded because it is handled above.
			Map<String, String> condespIndconf = isu.getElementos("CONDESPE-INDCCONF", null);
			for (String key : condespIndconf.keySet()) {
				if (!"03".equals(key) && condespIndconf.get(key).equals("N")){
					condEsps.add(key);
				}
			}
			
			
			for(String colEsp: condEsps ){
				
				HashMap hsRemoto2 = (HashMap)UtilesInfo.buscaRegistro(condEspeInBound, "CAM_PFS_COD_COL_PRO", colEsp);
				HashMap hsLocal2 = (HashMap)UtilesInfo.buscaRegistro(condEspeAnt, "CAM_PFS_COD_COL_PRO",colEsp );
				
				if(hsLocal2!=null && hsRemoto2!=null){					
					UtilesInfo.cambiarEstadoFilaHija(hsLocal2,"0");
					condEspeAActualizar.add(hsLocal2);	
				}else if(hsLocal2==null && hsRemoto2!=null){					
					UtilesInfo.cambiarEstadoFilaHija(hsRemoto2,"3");
					condEspeAActualizar.add(hsRemoto2);							
				}else if(hsLocal2!=null && hsRemoto2==null){					
					UtilesInfo.cambiarEstadoFilaHija(hsLocal2,"2");
					condEspeAActualizar.add(hsLocal2);				
				}
			}
			
			
			
			
			
			if(myLog.isDebugEnabled()){
				myLog
				.debug("tratamientoCollectiusProtegits::Salida "+ condEspeAActualizar);
			}
			return condEspeAActualizar;
	
	}
	
	/**
	 * Se encarga de convertir un conjunto de datos en formato csv a un Map. Si un valor del map está en una lista, se evalua para devolverlo como un List<String> o como un String.
	 * @param datosspc Info en formato csv del tipo 'CLAVE_1=CAM_ART;CLAVE_2=a,b,c;CLAVE_3="
	 * @return
	 * 	
	 */
	public static Map csv2map(String datosspc) {
		// Splits "K1=v;K2=a,b,c" into a map. Each ';' token must contain '=', or substring throws.
		// A null input gives an empty map.
		Map result = new HashMap();
		if (datosspc == null) {
			return result;
		}
		StringTokenizer st = new StringTokenizer(datosspc,";");
		while(st.hasMoreTokens()){
			String token = st.nextToken();
			if(token!=null){
				int pos = token.indexOf('=');
				String clave = token.substring(0,pos);
				Object valor = evaluaValor(token.substring(pos+1,token.length()));
				result.put(clave, valor);
			}
		}
		return result;
	}

	/**
	 * Método auxiliar de csv2map. En función del formato del valor lo devuelve en formato List<String> o como String.
	 * @param valorcsv
	 * @return
	 */
	private static Object evaluaValor(String valorcsv) {
		// An empty value gives null. A value with several comma-separated parts gives a List. A
		// single part gives the original string, e.g. "a," stays "a,".
		Object result = new ArrayList<String>();
	
		if(StringUtils.isEmpty(valorcsv)){
			result = null;
		}
		else{
			StringTokenizer st = new StringTokenizer(valorcsv,",");
			while(st.hasMoreTokens()){
				((List)result).add(st.nextToken());			
			}
			if(((List)result).size()==1){
				result = valorcsv;
			}
		}		
		return result;
	}
	
	/**
	 * Returns the message, a newline, then one stack frame per line. A null message shows as
	 * "null". The result is null if building it fails.
	 */
	public static String stackTraceToString(Throwable e) {
		StringBuffer sb = null;
		String retorno = null;
		try{
			sb = new StringBuffer();
			StackTraceElement [] stack =e.getStackTrace();
			
		    for (int i = 0; stack != null && i < stack.length; i++) {
		              StackTraceElement element = stack[i];
		              sb.append(element.toString());
		              sb.append("\n");
		          }
		    retorno = e.getMessage() + "\n" + sb.toString();
		    
		}catch (Exception ex){
			if(myLog.isDebugEnabled()){
				myLog.error("metodo stackTraceToString en UtilsServidor:   "+ex);
			}
		}
			
		return retorno;
		
	}

	/**
	 * Remove errors are logged, not rethrown. A null ejb is ignored.
	 */
	public static void removeEJB(EJBObject ejb, Logger log) {
		if(ejb!=null){
			try{
				ejb.remove();
			}catch(RemoveException rme){
				if(log!=null){
					log.error("Error al borrar el ejb::"+ejb.getClass().getName() + "-"+ rme );
				}
			}catch (RemoteException re){
				if(log!=null){
					log.error("Error al borrar el ejb::"+ejb.getClass().getName()+ "-"+ re);
				}				
			}
		}
	}
	/**
	 * Metodo que se encarga de traducir las excepciones Exception a DatosException
	 * de una forma centralizada 
	 * @param e
	 * @param logger
	 * @return
	 */
	public static DatosException traduceException(Exception e, Logger logger){
		// The returned exception carries only a fixed message and the original stack trace. The
		// original message and cause are not kept, so they reach only the log.
		if(logger!=null){			
			logger.error(e);
		}
		DatosException de = new net.zenremex.clases.DatosException("ERROR GENERAL DATOS");
		de.setStackTrace(e.getStackTrace());
		return de; 
	}
	
	//Traduce los errores de Reglas.
	public static String getErrorPantalla(String errorReglas, InterfaceInfoProceso iip, String procedencia){
		
		// Translates a rules error for the process's module, process and key. If there is no
		// translation, it falls back to "ERDEM0002".
		String error = TraductorEAI.getInstancia().traduceErrorDatoAReglas(errorReglas,iip.getModulo(), iip.getProceso(), iip.getClave(), null);
		if(error==null){
			error = "ERDEM0002";
		}
		return error;
	}
	/**
	 * Devuelve true en caso de que el valor no tenga equivalencia Sicas-Sispe para el tipo de dato
	 * sicas correspondiente al campo. En caso contrario devuelve false
	 * Lanza una DatosException en caso de que el tipo de dato sea desconocido
	 * @param campo
	 * @param valor
	 * @return
	 * @throws DatosException
	 */
	public static boolean isValorPropio(String campo, String valor) throws DatosException{
		
		// Returns true when valor has no Sicas-to-Sispe equivalence for the reference type of
		// campo. A campo with no reference type throws.
		EquivalenciasSispeSicas equi = EquivalenciasSispeSicas.getInstancia();
		String defCod = equi.EsDatoSicasReferencia(campo);
		if(defCod==null){
			throw new net.zenremex.clases.DatosException("ERROR GENERAL DATOS");			
		}
		
		if (equi.traduceEquivalenciaSicasSispe(defCod, valor)==null){
			return true;
		}
		return false;
	}
	/**
	 * Convierte una lista de mapas en un mapa de mapas. La clave que elegimos como parametro para recuperar el
	 * mapa será la clave del mapa principal. Si dos elementos tuviesen la misma clave sólo se almacena el ultimo que
	 * haya sido encontrado.
	 * @param lista
	 * @param campKey
	 * @return
	 * @throws DatosException, si no se puede determinar un campo para filtar
	 */
	public static Map<String, Map<String, Object>> listToMap (List<Map<String, Object>> lista, String campKey) throws DatosException{
		
		// Every element must contain campKey, or a DatosException is thrown. Duplicate keys keep
		// the last element.
		Map<String, Map<String, Object>> salida = new HashMap<String, Map<String, Object>>();
		for (Map<String, Object> element : lista) {
			if(!element.containsKey(campKey)){
				throw new net.zenremex.clases.DatosException("ERROR GENERAL DATOS");
			}
			salida.put((String)element.get(campKey), element);
		}
		return salida;
	}

}
