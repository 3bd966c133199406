/*
 * Static logging facade that writes through a WebLogic NonCatalogLogger and, for info messages,
 * through a log4j logger as well. The level comes from the sicas.debug.nivel system property. At 0
 * only errors are logged. At 1 warnings are added, along with a debug-level copy of each error. At
 * 2 and above messages and timing output are added. At 3 messages are also filtered by keyword and
 * by package or class lists read from debug.conf. When the log4j MDC holds a user, each write is
 * prefixed with user, module and process. A Hashtable keyed by caller tags holds a start Date,
 * which is replaced by the elapsed milliseconds when timing ends.
 */
package local.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

import weblogic.logging.NonCatalogLogger;

public final class Debug {
	static Logger myLog = Logger.getLogger(
            "local.util.Debug");
	static int modoDebug;
	static NonCatalogLogger loger =new NonCatalogLogger("Sicas");

	static List paquetes;
	static List clases;
	static List palabrasClave;
	final static String ini_err = "~font color=ff0000|";
	final static String fin_err = "~/font|";
	static {
		revisarNivel();
		loger.info("Creando loger SICAS con nivel:"+modoDebug);
		// tiempos is declared further down without an initializer, so assigning it here is what
		// makes it non-null for the timing methods.
		tiempos = new Hashtable();
		recuperaFiltros();
	}

	private static void recuperaFiltros(){
		InputStream is=null;
		try{
			Properties prop = new Properties();
			is = T3Util.getInputStream("modulos","zenremex/recursos/debug.conf");
			prop.load(is);
			is.close();

			if(prop.containsKey("PAQUETES")){
				paquetes=cargaLista((String)prop.get("PAQUETES"));
			}
			if(prop.containsKey("CLASES")){
				clases=cargaLista((String)prop.get("CLASES"));
			}
			if(prop.containsKey("PALABRAS_CLAVE")){
				palabrasClave=cargaLista((String)prop.get("PALABRAS_CLAVE"));
			}
		}catch(Exception e){
			error(e);
			try{
				if(is!=null){
					is.close();
				}
			}catch(Exception ig){
			}
		}
	}

	/**
	 * Splits a comma list into trimmed entries, and a value without commas becomes a single entry.
	 * For example, " a, b " gives [a, b] and "x" gives [x].
	 */
	private static List cargaLista(String valores){
		List result=new ArrayList();
		if((valores!=null) && valores.indexOf(",")<0){
			result.add(valores.trim());
		}else{
			StringTokenizer st = new StringTokenizer(valores,",");
			while(st.hasMoreTokens()){
				result.add(st.nextToken().trim());
			}
		}
		return result;
	}

	/**
	 * Re-reads the level and the filter lists, so it can be called at runtime after the property
	 * or the config file changes. A non-numeric property makes parseInt throw out of this method.
	 */
	public static void revisarNivel(){
		String sdn = System.getProperty("sicas.debug.nivel");
		if (sdn == null) {
			sdn = "0";
		}
		modoDebug = Integer.parseInt(sdn);
		recuperaFiltros();
	}

	/**
	 * Outside level 3 every message passes. At level 3 a message passes if no keyword list was
	 * loaded, if the list is empty, or if it contains any keyword; otherwise it returns null. For
	 * example, with keywords [pago], "fin pago" passes and "inicio" returns null.
	 */
	private static String infoFiltroString(String ms){
		if(modoDebug!=3){
			return ms;
		}else{
			if(ms==null){
				return null;
			}else{
				String retorno = null;
				if(palabrasClave!=null){
					if(palabrasClave.isEmpty()){
						return ms;
					}
					for(Iterator it=palabrasClave.iterator();it.hasNext();){
						String pc=(String)it.next();
						if(ms.indexOf(pc)>=0){
							retorno=ms;
							break;
						}
					}
				}else{
					retorno=ms;
				}
				return retorno;
			}
		}
	}

	/**
	 * Returns the object's class name as a label. At level 3 the name is returned only when the
	 * object's package or exact class name is listed, and null otherwise.
	 */
	private static String infoFiltroObject(Object ob){
		if(ob==null){
			return null;
		}else if(modoDebug!=3){
			return ob.getClass().getName();
		}else{
			String pn=ob.getClass().getPackage().getName();
			String cn=ob.getClass().getName();
			if(paquetes!=null&&paquetes.contains(pn)){
				return cn;
			}
			if(clases!=null&&clases.contains(cn)){
				return cn;
			}
		}
		return null;
	}

	/**
	 * Falls back to standard output if any logging step throws, so a logging failure isn't passed
	 * on to the caller.
	 */
	private static void myInfo(String ms){
		try{
			Object usuario = MDC.get("UserLog");
			Object modulo = MDC.get("Modulo");
			Object proceso = MDC.get("Proceso");
			if(usuario!=null){
				ms="["+usuario+":"+modulo+":"+proceso+"]"+ms;
			}
			loger.info(ms);
			if(myLog.isInfoEnabled()){
				myLog.info(ms);
			}
		}catch(Throwable ig){
			System.out.println("<Info>"+ms);
		}
	}

	private static void myWarning(String ms,Throwable th){
		try{
			Object usuario = MDC.get("UserLog");
			Object modulo = MDC.get("Modulo");
			Object proceso = MDC.get("Proceso");
			if(usuario!=null){
				ms="["+usuario+":"+modulo+":"+proceso+"]"+ms;
			}
			if(th==null){
				loger.warning(ms);
			}else{
				loger.warning(ms,th);
			}
		}catch(Throwable ig){
			System.out.println("<Warning>"+ms);
		}
	}

	private static void myError(String ms,Throwable th){
		try{
			Object usuario = MDC.get("UserLog");
			Object modulo = MDC.get("Modulo");
			Object proceso = MDC.get("Proceso");
			if(usuario!=null){
				ms="["+usuario+":"+modulo+":"+proceso+"]"+ms;
			}
			if(th==null){
				loger.error(ms);
			}else{
				loger.error(ms,th);
			}
		}catch(Throwable ig){
			System.out.println("<Error>"+ms);
		}
	}

	/**
	 * Wraps the message in the ini_err and fin_err markers before writing it at debug level.
	 */
	private static void myDebug(String ms,Throwable th){
		try{
			Object usuario = MDC.get("UserLog");
			Object modulo = MDC.get("Modulo");
			Object proceso = MDC.get("Proceso");
			if(usuario!=null){
				ms="["+usuario+":"+modulo+":"+proceso+"]"+ms;
			}
			if(th==null){
				loger.debug(ini_err+ms+fin_err);
			}else{
				loger.debug(ini_err + ms + fin_err,th);
			}
		}catch(Throwable ig){
			System.out.println("<Debug>"+ini_err+ms+fin_err);
		}
	}



	/**
	 * Logs ms itself; the filter result only decides whether anything is written.
	 */
	public static void mensaje(String ms){
		if(modoDebug>1){
			String res=infoFiltroString(ms);
			if(res!=null){
				myInfo(ms);
			}
		}
	}

	/**
	 * At level 3 the message is logged if either the object or the text passes its filter. Below
	 * level 3 both always pass. When only the text passes, the label prints as "null".
	 */
	public static void mensaje(Object ob,String ms){
		if(modoDebug>1){
			String ih=infoFiltroObject(ob);
			String res=infoFiltroString(ms);
			if(ih!=null||res!=null){
				myInfo(ih+" : "+ms);
			}
		}
	}
	
	public static void mensaje(Object ob,String ms,Object ob2){
		if(modoDebug>1){
			String ih=infoFiltroObject(ob);
			String res=infoFiltroString(ms);
			if(ih!=null||res!=null){
				myInfo(ih+" : "+ms+":"+ob2);
			}
		}
	}
	
	public static void mensaje(String ms,Object ob){
		if(modoDebug>1){
			String res=infoFiltroString(ms);
			if(res!=null){
				myInfo(ms+" : "+ob);
			}
		}
	}

	public static void warning(String msg){
		if(modoDebug>0){
			myWarning(msg,null);
		}
	}

	/**
	 * Warnings skip the keyword filter. At level 3, an object outside the package and class lists
	 * is labelled "null".
	 */
	public static void warning(Object ob,String ms){
		if(modoDebug>0){
			myWarning(infoFiltroObject(ob)+" : "+ms,null);
		}
	}
	
	public static void warning(Object ob,Object ms){
		if(modoDebug>0){
			myWarning(infoFiltroObject(ob)+" : "+ms,null);
		}
	}
	
	public static void warning(Object ob,String ms,Object obms){
		if(modoDebug>0){
			myWarning(infoFiltroObject(ob)+" : "+ms+":"+obms,null);
		}
	}

	public static void warning(String msg,Throwable th){
		if(modoDebug>0){
			myWarning(msg,th);
		}
	}
	
	public static void warning(Object ob,String ms,Throwable e){
		if(modoDebug>0){
			myWarning(infoFiltroObject(ob)+" : "+ms,e);
		}
	}
	

	/**
	 * Errors are written at every level. Above level 0 a debug-level copy wrapped in the markers
	 * follows.
	 */
	public static void error(String me){
		myError(me,null);
		if (modoDebug>0) {
			myDebug(me,null);
		}
	}

	public static void error(Object ob,String me){
		myError(infoFiltroObject(ob)+" : "+me,null);
		if (modoDebug>0) {
			myDebug(infoFiltroObject(ob)+":"+me,null);
		}
	}


	public static void error(Throwable e){
		myError("",e);
		if (modoDebug>0) {
			myDebug(e.getMessage(),e);
		}
	}

	public static void error(Object ob,Throwable e){
		myError(infoFiltroObject(ob)+" : "+e.getMessage(),e);
		if (modoDebug>0) {
			myDebug(infoFiltroObject(ob)+":"+e.getMessage(),e);
		}
	}
	
	public static void error(Object ob,Throwable e,String msg){
		myError(infoFiltroObject(ob)+" : "+msg,e);
		if (modoDebug>0) {
			myDebug(infoFiltroObject(ob)+" : "+msg,e);
		}
	}

	public static void error(Throwable e,String me){
		myError(me,e);
		if (modoDebug>0) {
			myDebug(me,e);
		}
	}


	/**
	 * Logs the object's toString with the current time in milliseconds, at debug level with the
	 * markers.
	 */
	public static void crono(Object ob){
		if(modoDebug>1){
			long tiempo = System.currentTimeMillis();	
			myDebug(infoFiltroObject(ob)+" : "+ob.toString()+" : "+tiempo,null);
		}
	}	

	public static void resetTiempos() {
		tiempos.clear();
	}
	
	static Hashtable tiempos;
	/**
	 * Stores the start time as a Date; calling again with the same key restarts the timing.
	 */
	public static void inicioTiempo(Object clave) {
		tiempos.put(clave, new java.util.Date());
		Debug.mensaje("Marca de inicio de tiempo para la clave ", clave);
	}

	/**
	 * Replaces the Date with the elapsed milliseconds as a Long. For example, a start at 1000 ms
	 * and a finish at 1250 ms stores 250. With no prior start, or on a second finish for one key,
	 * the lookup or the Date cast throws.
	 */
	public static void finTiempo(Object clave) {
		tiempos.put(clave, new Long(new Date().getTime() -((Date)tiempos.get(clave)).getTime()));
		Debug.mensaje("Marca de fin de tiempo para la clave ", clave);
	}
	/**
	 * Lists the keys in sorted order with their elapsed times, showing -1 for keys that still hold
	 * a start Date. Keys are sorted and cast to String, so every key must be a String.
	 */
	public static String getTiempos() {
		String resultado = "N\u00famero de claves: " + tiempos.size() + "\r\n";
		Long menosUno = new Long(-1);

		Enumeration e = tiempos.keys();
		Vector v = new Vector();

		while (e.hasMoreElements()) v.add(e.nextElement());
		Collections.sort(v);

		for (int i = 0; i < v.size(); i++) {
			String clave = (String) v.get(i);
			Object o = tiempos.get(clave);
			Long dif = (o instanceof Long) ? (Long) tiempos.get(clave) : menosUno;
			resultado = resultado + "Clave " + clave + ": " + dif + " ms.\r\n";
		}

		return resultado;
	}
	

	/**
	 * Returns -1 for a key that is unknown or not yet finished.
	 */
	public static String getTiempo(Object clave) {
		
		Object o = tiempos.get(clave); 
		Long dif= (o instanceof Long) ? (Long) tiempos.get(clave) : new Long(-1);
		return ("Clave " + clave + ": " + dif + "ms.");
	}
	
	public static boolean isMensajeEnabled(){
		return (modoDebug > 1);
	}

	public static boolean isWarningEnabled(){
		return (modoDebug > 0);
	}

	/**
	 * True for any level from 0 up; error() itself logs whatever this returns.
	 */
	public static boolean isErrorEnabled(){
		return (modoDebug >= 0);
	}
	/**
	 * Changes the level without reloading the filter lists.
	 */
	public synchronized static void setModoDebug(int i) {
		modoDebug = i;
	}

}
