/*
 * Caches value tables read from an Oracle database and serves them by def_cod as whole maps,
 * single descriptions, reverse lookups and variants that include expired rows. getInstancia builds
 * one shared instance, which loads the def_cod-to-trato and def_cod-to-view maps and then restores
 * a gzip-serialized cache from disk or starts CargadorTablas. Lookups go through
 * getElementos(def_cod, claves, codigo, idi_cod, vigente), which picks the trato, queries
 * DAOTVOracle and keeps results in memoria, memoriaDinamica or memoriaFiltrados. After a
 * non-dynamic load, run on a low-priority daemon thread writes memoria back to disk. Checksums per
 * def_cod are kept in tablaCkeckSums and persisted to a second serialized file.
 */
package net.zenremex.dao;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.Debug;
import local.util.FactoriaConexiones;
import local.util.T3Util;

import net.zenremex.clases.DatosException;
import net.zenremex.comunicaciones.executor.helper.CreatorFactory;
import net.zenremex.comunicaciones.executor.services.Service;
import net.obj.UtilesInfo;
import net.calnovan.HashMapNM;
import net.calnovan.Hashlist;
import net.calnovan.datos.UtilesConsultas;

import org.apache.log4j.Logger;
import org.galnovan.sicas.config.SicasConfigurador;

/**
 * Implements Runnable so that run can persist the memoria cache on a background thread started
 * from procesaDefCod.
 */
public final class TablasValorVO implements CtesDAOTVOracle, Runnable
{	
	static Logger myLog = Logger.getLogger(TablasValorVO.class.getName());
	
	/**
	 * Shared instance, created lazily by getInstancia and replaced by recarga.
	 */
	static TablasValorVO instancia = null;
	
	/**
	 * When true, recuperaInputStream and recuperaOutputStream open rutaFicherosCache + "/" + name
	 * on the local filesystem. Otherwise they go through T3Util under "modulos",
	 * "zenremex/recursos/".
	 */
	public static boolean rutasLocales = false;
	public static String rutaFicherosCache = null;
	/**
	 * Both cache file names include the instance name from SicasConfigurador, so each configured
	 * instance reads and writes its own files. The names are computed once, when the class is
	 * loaded.
	 */
	public static String FICH_CACHE_TV = "CacheTV_"+SicasConfigurador.getInstancia().getNombreInstancia()+".ser";
	public static String FICH_CACHE_CK = "CheckTV_"+SicasConfigurador.getInstancia().getNombreInstancia()+".ser";
	/**
	 * Properties file that run updates, putting "true" for every def_cod held in memoria at the
	 * time of writing.
	 */
	public static String FICH_TABLAS = "tablasvalores.conf";
	public static String FICH_TABLAS_FLAG = "tablasvalores.flag";
	
	/**
	 * Maps def_cod to trato for the main codes. Every lookup checks it before orTratosX, so a code
	 * present in both takes its trato and view from here.
	 */
	public static Map orTratos;
	
	/**
	 * Maps def_cod to trato for codes looked up after orTratos; always paired with orVistasX for
	 * the view name.
	 */
	public static Map orTratosX;
	
	/**
	 * Maps a def_cod, or def_cod + "_CLV_" + clave, to a checksum string. It is read from
	 * FICH_CACHE_CK when the instance is built and rewritten each time recuperaCheckSum adds a
	 * key.
	 */
	public static Map tablaCkeckSums;
	
	/**
	 * Keyed by def_cod + "_" + codigo. It holds the list built by getListaCodPadreElemento for
	 * non-dynamic tratos, including null results.
	 */
	public static Map cacheCodPadre;
	
	
	/**
	 * The steps run in a fixed order. codOmision is read first because the default-language
	 * overloads call new Integer(codOmision), which throws NumberFormatException if the property
	 * is missing. orTratos must be loaded before informarDefCodsEspeciales writes into it. Every
	 * cache map is recreated here, so a rebuilt instance starts empty except for what getFichero
	 * restores.
	 */
	protected TablasValorVO() throws SQLException 
	{
        codOmision = System.getProperty("sicas.idioma.codigoOmision");
        
        DAOTVOracle daoTV = new DAOTVOracle();
        
        orTratos = daoTV.selectOrigenesTratos();
        
        informarDefCodsEspeciales();
        
        orTratosX = daoTV.selectOrigenesTratosX();

		orVistas = daoTV.selectOrigenesVistas();


		orVistasX = daoTV.selectOrigenesVistasX();

		origenesX = daoTV.selectOrigenesX();

		
		// Boolean.getBoolean is true only when the system property exists and equals "true",
		// ignoring case.
		if (Boolean.getBoolean("sicas.inicio.tablas.valores.sicasbus")) {        
        	daoTV.cargar2sicasbus();
        }
        
        daoTV.cargarTablasTemporales();
		
		vistasConFechas = new ArrayList();
		
		vistasSinFechas = new ArrayList();
		
		columnasVistas = new HashMap();
		
		cacheCodPadre = new HashMap();
		
		memoriaDinamica = new HashMap();
		
		memoriaFiltrados = new HashMap();  

	    // getFicheroCheckSums returns a new HashMap when the file is absent or cannot be read, so
	    // the cast only depends on the type of object stored in an existing file.
	    tablaCkeckSums=(HashMap)getFicheroCheckSums();

		// getFichero has already set memoria to an empty map when it returns false. CargadorTablas
		// is started only in that case, so a restored cache skips it.
		if (!getFichero()){
			
			
			memoria=new HashMap();
			
			
			new CargadorTablas().start();
		
		}
		
		// Both component-state maps are loaded eagerly here. Their getters reload them only if
		// they are null.
		estadoComponentesOferta = cargaEstadoComponentesOferta();
		
		estadoComponentesSoli = cargaEstadoComponentesSoli();
		
		// Services are looked up by name later through getService.
		services = CreatorFactory.getServicesCreator().carregaServeis();
	}
		
	/**
	 * Uses put, so these four def_cods get these tratos even when the database query returned
	 * other tratos for them.
	 */
	private void informarDefCodsEspeciales() 
	{
		
		orTratos.put("IDIOMAS_SICAS","EVALDES");
        
		orTratos.put("TAQCOUAG_CCAA","EVALDES");
        
		orTratos.put("ENTIGEST_PERFILES","DVALDES");
        
		orTratos.put("ENTIGEST_NOCCATR","DVALDES");
	}
	
	/**
	 * Synchronized on the class, so concurrent first calls build a single instance. If the
	 * constructor throws SQLException, instancia stays null and the next call tries again.
	 */
	public static synchronized TablasValorVO getInstancia() throws SQLException
    {
		if (instancia == null){
			instancia = new TablasValorVO();
		}
        return instancia;
    }
	
	/**
	 * Deletes both cache files so that the new instance finds no cache file, resets memoria and
	 * starts CargadorTablas. The static maps such as orTratos and memoria are reassigned, so code
	 * still holding the previous instance also sees the new ones.
	 */
	static public synchronized void recarga() throws SQLException 
	{
		try
		{
			T3Util.borraFichero("modulos", "zenremex/recursos/"+FICH_CACHE_TV);
			T3Util.borraFichero("modulos", "zenremex/recursos/"+FICH_CACHE_CK);
		}
		catch (IOException e)
		{
			myLog.error(e);
		} 
		catch (NamingException e)
		{
			myLog.error(e);
		}
		finally
		{
			// Runs in finally, so the rebuild happens even when deleting a file failed and only
			// got logged.
			instancia = new TablasValorVO();
		}
	}
	
	
	/**
	 * getEquivalencia also uses this map, storing its sub-cache under "DEM_SERV_EQUI".
	 * getElementos checks memoriaDinamica by def_cod, so a key here that equals a def_cod would be
	 * served as that table.
	 */
	public Object getMemoriaDinamica(String clave){
	    if(Debug.isMensajeEnabled()){Debug.mensaje(this,"Recuperando de memoria dinámica:",clave);}
	    return memoriaDinamica.get(clave);	    
	}
	
	public void putMemoriaDinamica(String clave, Object valor){
	    if(Debug.isMensajeEnabled()){Debug.mensaje(this,"Colocando en memoria dinámica:",clave);}
        memoriaDinamica.put(clave, valor);	    
	}
	
	/**
	 * Per-instance map from def_cod to accumulated results for dynamic tratos. incorporaValores
	 * grows each entry as new codes or claves are requested.
	 */
	Map memoriaDinamica;
	
	
	/**
	 * Static map from def_cod to the full table for cached tratos. It is restored from
	 * FICH_CACHE_TV by getFichero and serialized back by run.
	 */
	static Map memoria=new HashMap();
	
	/**
	 * One-shot holder for composite (dashed) def_cods. getElementos removes an entry as soon as it
	 * returns it.
	 */
	Map memoriaFiltrados;
	
	public static Map orVistas;
	public static Map orVistasX;	    

	public static Map origenesX;

	/**
	 * Remember whether a view has VAL_FEC_INI, so procesaDefCod asks tieneColumna only once per
	 * view.
	 */
	static List vistasConFechas;
	static List vistasSinFechas;	
	
	String codOmision;
	
    /**
     * Storer thread. procesaDefCod starts a new one only when none is alive, so several loads
     * close together lead to a single write.
     */
    Thread hilo=null;
    static int chilo=0;
    
    /**
     * Maps a view name to a map of column name to "true" or "false", filled by tieneColumna.
     */
    static Map columnasVistas;
    
    /**
     * Map component name to offer type to the three flag values. They are built by
     * cargaEstadoComponentesOferta and cargaEstadoComponentesSoli.
     */
    static Map estadoComponentesOferta;
    static Map estadoComponentesSoli;
    
    static Map<String, Service> services = new HashMap<>();
    

	/**
	 * The shorter overloads all reach the five-argument getElementos with vigente true. Missing
	 * language defaults to codOmision, and a single clave is wrapped in a one-element list.
	 */
	public Map getElementos(String def_cod)
	{ 
		return getElementos(def_cod, null, null, new Integer(codOmision), true);
	}	
	
	public Map getElementos(String def_cod, Integer idi_cod)
	{ 
		return getElementos(def_cod, null, null, idi_cod, true);
	}	
	
	/**
	 * The String argument here is a clave, not a codigo: it restricts the table to that clave's
	 * entries instead of looking up one code.
	 */
	public Map getElementos(String def_cod, String clave)
	{ 
		ArrayList al = new ArrayList();
		al.add(clave);
		return getElementos(def_cod, al, null, new Integer(codOmision), true);
	}	
	
	public Map getElementos(String def_cod, String clave, Integer idi_cod)
	{ 
		ArrayList al = new ArrayList();
		al.add(clave);
		return getElementos(def_cod, al, null, idi_cod, true);
	}
	
	public Map getElementos(String def_cod, List claves){ 
		return getElementos(def_cod, claves, null, new Integer(codOmision), true);
	}	
	
	public Map getElementos(String def_cod, List claves, Integer idi_cod){ 
		return getElementos(def_cod, claves, null, idi_cod, true);
	}	
	
	public Map getElementos(String def_cod, List claves, String codigo, Integer idi_cod)
	{
		return getElementos(def_cod, claves, codigo, idi_cod, true);
	}
	
	/**
	 * Passes "" as clave, which the four-argument variant turns into null claves, so the whole
	 * table is searched for codigo.
	 */
	public String getElemento(String def_cod, String codigo)
	{ 
		return getElemento(def_cod, "", codigo, new Integer(codOmision));
	}
	
	public String getElemento(String def_cod, String codigo, Integer idi_cod)
	{ 
		return getElemento(def_cod, "", codigo, idi_cod);
	}
	
	/**
	 * A null or empty clave yields null claves, meaning no clave restriction, rather than a filter
	 * on an empty key.
	 */
	public String getElemento(String def_cod, String clave, String codigo)
	{ 
		ArrayList al = null;
		if(clave != null && clave.length()>0){
			al = new ArrayList();
			al.add(clave);
		}		
		return getElemento(def_cod, al, codigo, new Integer(codOmision));
	}
	
	public String getElemento(String def_cod, String clave, String codigo, Integer idi_cod)
	{ 
		ArrayList al = null;
		if(clave != null && clave.length()>0){
			al = new ArrayList();
			al.add(clave);
		}		
		return getElemento(def_cod, al, codigo, idi_cod);
	}
	
	public String getElemento(String def_cod, List claves, String codigo)
	{	
		return getElemento(def_cod, claves, codigo, new Integer(codOmision));
	}
	
	public String getElemento(String def_cod, List claves, String codigo, Integer idi_cod)
	{	
		// Returns the value stored under codigo in the narrowed map, or null when the code is not
		// there.
		Map resultado = getElementos(def_cod, claves, codigo, idi_cod);			
		return (String)resultado.get(codigo);
	}
	
	
	
	public Map getElementos2Filtros(String def_cod, String clave, String codigo, Integer idi_cod)
	{	
		ArrayList al = null;
		if(clave != null && clave.length()>0){
			al = new ArrayList();
			al.add(clave);
		}
		return getElementos2Filtros(def_cod, al, codigo, idi_cod);
	}
	
	
	/**
	 * Behaves exactly like getElementos with vigente true; the result is returned unchanged.
	 */
	public Map getElementos2Filtros(String def_cod, List claves, String codigo, Integer idi_cod)
	{	
		Map resultado = getElementos(def_cod, claves, codigo, idi_cod);			
		return resultado;
	}
	
	public String getValorElemento(String def_cod, String descripcion)
	{ 
		
		return getValorElemento(def_cod,descripcion,new Integer(codOmision));
	}
	
	/**
	 * Copies the whole table for the language into a Hashlist and asks it for the key paired with
	 * descripcion. This gives the code for a description.
	 */
	public String getValorElemento(String def_cod, String descripcion, Integer idi_cod)
	{ 
		Hashlist hl = new Hashlist();
		hl.putAll(getElementos(def_cod, idi_cod));
		return (String)hl.getKey(descripcion);
	}

		
	/**
	 * Chooses a view to search and the filters to apply. If the def_cod's view lacks VAL_DES, it
	 * falls back to the part before the first dash; for example, "TAB-SUB" falls back to "TAB". A
	 * language filter is added only when the view has IDI_COD. The def_cod is passed as sub-table
	 * only for tabval tratos.
	 */
	public Map buscaCadena(String def_cod, String cadena, Integer idi_cod)
	{ 
		if(def_cod == null|| cadena == null){
			return null;
		}
		String mdef_cod = def_cod;
		String vista = getVista(mdef_cod);
		boolean tieneDes = tieneColumna(vista, "VAL_DES");
		
		if(!tieneDes){
			// indexOf <= 0 covers both "no dash" (-1) and a leading dash (0); both give no usable
			// base code.
			if(mdef_cod.indexOf("-") <= 0){
				return null;
			}
			else{
				mdef_cod = def_cod.substring(0, def_cod.indexOf("-"));
			    vista = getVista(mdef_cod);
			}
		}
		
		if(vista == null){
			return null;
		}
		
		boolean tieneIdio = tieneColumna(vista, "IDI_COD");
		String val_idio = null;
		if(tieneIdio)
		{
			// idi_cod must be non-null whenever the view has an IDI_COD column.
			val_idio = ""+idi_cod.intValue();
		}
		
        // getTrato returns "" for unknown codes, which esTabVal treats as not tabval, so no
        // sub-table filter is used.
        boolean tablaValores = esTabVal(getTrato(mdef_cod));
        String subtabla = null;
        if(tablaValores)
        {
        	subtabla = mdef_cod;
        }
        
		DAOTVOracle dao = new DAOTVOracle();
		Map resultado = dao.buscarCadenaEnVista(vista, cadena, val_idio, subtabla);
		return resultado;
		
	}
	
	/**
	 * The cache is checked with containsKey, so a stored null is returned without querying again.
	 * Only filtered tratos query resuelveVALKEY; the others produce null, which is still cached
	 * when the trato is non-dynamic.
	 */
	public List getListaCodPadreElemento(String def_cod, String codigo)
	{ 
		String trato = "", nVista = "", key = def_cod+"_"+codigo;
		List result = null;
		if(cacheCodPadre.containsKey(key)){
			return (List) cacheCodPadre.get(key);
		}
		if(orTratos.containsKey(def_cod)){
			trato = (String) orTratos.get(def_cod);
			nVista = (String) orVistas.get(def_cod);
		}else if(orTratosX.containsKey(def_cod)){
			trato = (String) orTratosX.get(def_cod);
			nVista = (String) orVistasX.get(def_cod);
		}else{
			// An unknown def_cod returns null and is not cached.
			return null;
		}
		if(esFiltrado(trato)){
			DAOTVOracle dao = new DAOTVOracle();
	        result = dao.resuelveVALKEY(nVista, def_cod, codigo, esTabVal(trato));
		}
		if(!esDinamico(trato)){
			cacheCodPadre.put(key, result);
		}
		
		return result;
	}
	
	/**
	 * Queries an arbitrary view by key column, value column and where clause, bypassing all
	 * caches. idi_cod must be non-null; it is sent as a filter only when the view has IDI_COD.
	 */
	public Map getElementos(String nvista, String ncampok, String ncampov, String filtro, Integer idi_cod)
	{ 
		if(Debug.isWarningEnabled()){Debug.warning(this,"<b>Procesando : vista : "+nvista+" : columna clave : "+ncampok+" : columna valor : "+ncampov+" : clausula where : "+filtro+" : idioma : "+ idi_cod.toString()+"</b>");}
		if(nvista == null){ return null;}
		if(ncampok == null){ return null;}
		if(ncampov == null){ return null;}
		
		String cod_idioma = idi_cod.toString();
		boolean tieneIdio = tieneColumna(nvista, "IDI_COD");
		if(!tieneIdio){
			cod_idioma = null;
		}
		
		DAOTVOracle dao = new DAOTVOracle();
		Map resultado = dao.retornaResultadoVista(nvista, ncampok, ncampov, filtro, cod_idioma);
		
		return resultado;
	}
	
	/**
	 * Central lookup that every getElementos and getElemento overload reaches. vigente false
	 * switches to the variant that also returns expired rows.
	 */
	public Map getElementos(String def_cod, List claves, String codigo, Integer idi_cod, boolean vigente)
	{ 
		Map temp = null;
		
		if (!vigente)
		{
			return getElementosConCaducados(def_cod, claves, codigo, idi_cod);
		}
		
		// Fills memoria, memoriaDinamica or memoriaFiltrados when needed, so the cache checks
		// below find the data.
		if (debeProcesarDefCod(def_cod, claves, codigo, idi_cod))
		{
			procesaDefCod(def_cod, claves, codigo, idi_cod, vigente);
		}
		
		// Lookup order is memoria, then memoriaDinamica, then memoriaFiltrados. The first two
		// return a view marked as not modifiable through HashMapNM. A filtered result is handed
		// out once and then removed, so a second call recomputes it; a code that resolves to no
		// filter gives an empty map.
		if(memoria.containsKey(def_cod))
		{
			// The cast requires a HashMapNM. With null claves and no IDIOMA_ key,
			// recuperaResultado returns the cached map itself, so setNoModi marks the cached
			// entry.
			temp = recuperaResultado((Map)memoria.get(def_cod), claves, idi_cod.toString());
			HashMapNM hmnm = (HashMapNM) temp;
			hmnm.setNoModi(true);
		}
		else if(memoriaDinamica.containsKey(def_cod))
		{
			temp = recuperaResultado((Map)memoriaDinamica.get(def_cod), claves, idi_cod.toString());
			HashMapNM hmnm = (HashMapNM) temp;
			hmnm.setNoModi(true);
			if(Debug.isWarningEnabled()){Debug.warning(this,"DEF_COD recuperado de memoria temporal : " + def_cod);} 
		}
		else if(memoriaFiltrados.containsKey(def_cod))
		{
		    temp =  memoriaFiltrados.get(def_cod) != null ? (Map) memoriaFiltrados.get(def_cod) : new HashMap();
		    memoriaFiltrados.remove(def_cod);
		}
		else
		{
			temp=new HashMap();
		}
		return temp;
	}

	/**
	 * Returns false when the whole table is already in memoria. For a memoriaDinamica entry it
	 * returns false only when codigo or claves were given and the narrowed map already contains
	 * codigo. Example: a dynamic def_cod holds codes A and B, and a request for C returns true, so
	 * C is loaded and merged.
	 */
	private boolean debeProcesarDefCod(String def_cod, List claves, String codigo, Integer idi_cod) {
		if(memoria!= null && memoria.containsKey(def_cod))
			return false;
		if(memoriaDinamica!= null && memoriaDinamica.containsKey(def_cod))
		{
			if((codigo != null || claves != null) && recuperaResultado((Map)memoriaDinamica.get(def_cod), claves, idi_cod.toString()).containsKey(codigo))
				return false;
		}
		return true;
	}
	
	/**
	 * First looks up current rows and returns them at once when codigo is among them. Otherwise it
	 * loads expired rows and merges the two sets, returning null rather than an empty map when
	 * both are empty.
	 */
	public Map getElementosConCaducados(String def_cod, List claves, String codigo, Integer idi_cod)
	{
		Map hsVigentes = getElementos(def_cod, claves, codigo, idi_cod, true);
		
		if (hsVigentes != null && codigo != null && hsVigentes.containsKey(codigo))
			return hsVigentes;
		
		String trato = null;
		String nVista = null;
		if(orTratos.containsKey(def_cod))
		{
			if(Debug.isMensajeEnabled()){Debug.mensaje(this,"def_cod principal (Cad):"+def_cod+" trato:"+orTratos.get(def_cod)); }
	        trato = (String) orTratos.get(def_cod);
	        nVista = (String) orVistas.get(def_cod);
		}
		else if(orTratosX.containsKey(def_cod))
		{ 
		    if(Debug.isMensajeEnabled()){Debug.mensaje(this,"def_cod especializado/filtrado (Cad):"+def_cod+" trato:"+orTratosX.get(def_cod)); }	        
	        trato = (String) orTratosX.get(def_cod);
	        nVista = (String) orVistasX.get(def_cod);
		}
		else
		{
			if(Debug.isWarningEnabled()){Debug.warning(this,"Def_cod no existe en bbdd/compuesto (Cad): "+def_cod);}
			// Composite codes go through resuelveFiltradoCaducado. The result is read from
			// memoriaFiltrados but, unlike in getElementos, not removed.
			inspeccionaFiltradosCaducado(def_cod, claves, codigo, idi_cod );
			return memoriaFiltrados.get(def_cod)!=null?(Map)memoriaFiltrados.get(def_cod):null;
		}

		// Expired-only rows are narrowed by claves and language the same way as cached rows, so
		// both maps have the same shape before merging.
		Map hsCaducados = procesaDefCodSoloCaducados(def_cod, trato, nVista, claves, codigo, idi_cod);
		
		hsCaducados = recuperaResultado(hsCaducados, claves, idi_cod.toString());
		
		Map todos = new HashMap();
		
		todos.putAll(hsCaducados == null ? new HashMap() : hsCaducados);
		
		// Current rows are added last, so a code present in both sets keeps its current
		// description.
		todos.putAll(hsVigentes == null ? new HashMap() : hsVigentes);
		
		if (todos.isEmpty())
			return null;
		else
			return todos;
	}
	
	/**
	 * Returns only expired rows. The result is placed in memoriaDinamica just long enough for
	 * recuperaResultado to narrow it, then removed. This also discards any dynamic data that was
	 * accumulated for the same def_cod.
	 */
	public Map getElementosSoloCaducados(String def_cod, List claves, String codigo, Integer idi_cod)
	{
		String trato = null;
		String nVista = null;
		Map temp = null;
		
		if(orTratos.containsKey(def_cod))
		{
			if(Debug.isMensajeEnabled()){Debug.mensaje(this,"def_cod principal (Cad):"+def_cod+" trato:"+orTratos.get(def_cod)); }
	        trato = (String) orTratos.get(def_cod);
	        nVista = (String) orVistas.get(def_cod);
		}
		else if(orTratosX.containsKey(def_cod))
		{ 
		    if(Debug.isMensajeEnabled()){Debug.mensaje(this,"def_cod especializado/filtrado (Cad):"+def_cod+" trato:"+orTratosX.get(def_cod)); }	        
	        trato = (String) orTratosX.get(def_cod);
	        nVista = (String) orVistasX.get(def_cod);
		}
		else
		{
			if(Debug.isWarningEnabled()){Debug.warning(this,"Def_cod no existe en bbdd/compuesto (Cad): "+def_cod);}
			inspeccionaFiltradosCaducado(def_cod, claves, codigo, idi_cod );
			return memoriaFiltrados.get(def_cod)!=null?(Map)memoriaFiltrados.get(def_cod):null;
		}

		Map result = procesaDefCodSoloCaducados(def_cod, trato, nVista, claves, codigo, idi_cod);
		
		if (result == null)
			return null;
		
		memoriaDinamica.put(def_cod, result);
		
		temp = recuperaResultado((Map)memoriaDinamica.get(def_cod), claves, idi_cod.toString());
		
		memoriaDinamica.remove(def_cod);
		
		return temp;
	}
	
	/**
	 * Returns null when no map was found, otherwise the description stored under codigo.
	 */
	public String getElementoConCaducados(String def_cod, List claves, String codigo, Integer idi_cod)
	{
		Map resultado = getElementosConCaducados(def_cod, claves, codigo, idi_cod);					
		return resultado == null ? null : (String)resultado.get(codigo);
	}

	/**
	 * Narrows a cached table in two steps. First procesaClaves merges the per-clave submaps; then
	 * the "IDIOMA_<idi>" submap is picked if present. Example: {K1:{IDIOMA_1:{A:x}},
	 * K2:{IDIOMA_1:{B:y}}}, claves [K1,K2] and idi "1" give {A:x, B:y}. If the language key is
	 * absent, the map is returned as is.
	 */
	private Map recuperaResultado(Map rTemp, List claves, String idi_cod) 
	{
		if (rTemp == null)
			return null;
		
		Map result = null;
		String key = "IDIOMA_"+idi_cod;
		
		if(claves != null){
			rTemp = procesaClaves(rTemp,claves, idi_cod);
		}
		if(rTemp.containsKey(key)) 
		{
			result = (Map)rTemp.get(key);
		}
		else 
		{
			result = rTemp;
		}
		
		return result;
	}
	
	/**
	 * Claves with no entry are skipped. Where two claves hold the same code, the later clave in
	 * the list wins. Submaps without a language level are merged directly into the result.
	 */
	private Map procesaClaves(Map rTemp, List claves, String sidioma)
	{
		Map rClaves = new HashMapNM();
		String key = "IDIOMA_"+sidioma;
		
		for (Iterator it = claves.iterator(); it.hasNext();)
		{
			String clave = (String) it.next();
			
			Map rClave = (Map) rTemp.get(clave);
			
			if (rClave != null)
			{
				if (rClave.containsKey(key))
				{
			        Map rClaveI = (Map) rClave.get(key);
			        if(!rClaves.containsKey(key)) 
			        {
			        	rClaves.put(key, new HashMapNM());
			        }
			        
			        ((Map)rClaves.get(key)).putAll(rClaveI);
				}
				else
				{
					rClaves.putAll(rClave);
				}
			}
		}
		return rClaves;
	}

	/**
	 * Resolves the trato and view, decides whether dates apply, queries the data and decides where
	 * the result is kept. Unknown def_cods are treated as composite codes and go to
	 * memoriaFiltrados.
	 */
	private void procesaDefCod(String def_cod, List claves, String codigo, Integer idi_cod, boolean soloVigentes)
	{
		String trato = null;
		String nVista = null;
		if(orTratos.containsKey(def_cod))
		{
			if(Debug.isMensajeEnabled()){Debug.mensaje(this,"def_cod principal :"+def_cod+" trato:"+orTratos.get(def_cod)); }
	        trato = (String) orTratos.get(def_cod);
	        nVista = (String) orVistas.get(def_cod);
		}
		else if(orTratosX.containsKey(def_cod))
		{ 
		    if(Debug.isMensajeEnabled()){Debug.mensaje(this,"def_cod especializado/filtrado :"+def_cod+" trato:"+orTratosX.get(def_cod)); }	        
	        trato = (String) orTratosX.get(def_cod);
	        nVista = (String) orVistasX.get(def_cod);
		}
		else
		{
			if(Debug.isWarningEnabled()){Debug.warning(this,"Def_cod no existe en bbdd/compuesto : "+def_cod);}
			inspeccionaFiltrados(def_cod, claves, codigo, idi_cod, soloVigentes);
			return;
		}
		
		boolean tieneFechas = false;
		
		if(vistasConFechas.contains(nVista)){
			tieneFechas = true;
		}else if(vistasSinFechas.contains(nVista)){
			tieneFechas = false;
		}else{
			// The VAL_FEC_INI check is memoized per view in vistasConFechas and vistasSinFechas,
			// so the data dictionary is queried once per view.
			tieneFechas = tieneColumna(nVista, "VAL_FEC_INI");
			if(tieneFechas){
				vistasConFechas.add(nVista);
			}else{
				vistasSinFechas.add(nVista);
			}
		}
		// Date filtering applies only when current rows were asked for and the view has dates. A
		// view without VAL_FEC_INI is queried with vigentes false.
		boolean vigentes = soloVigentes && tieneFechas;
		Map result = procesaDefCod(def_cod, trato, nVista, claves, codigo, idi_cod, vigentes, false, soloVigentes);
		
		// Empty results are not cached, so the next request queries the database again.
		if (result == null || result.isEmpty())
			return;
		
		// Dynamic tratos are merged into memoriaDinamica only for partial requests. A dynamic
		// trato requested with neither codigo nor claves falls through and is stored whole in
		// memoria.
		if (esDinamico(trato) && (codigo != null || claves != null))
		{
			if (Debug.isMensajeEnabled()){
				Debug.mensaje(this,"Colocando en memoriadinamica ",def_cod);
			}
			
			memoriaDinamica.put(def_cod,incorporaValores((Map) memoriaDinamica.get(def_cod), result, trato));
			return;
        }
		else
		{
			// A full table now goes into memoria, and memoria is checked first by getElementos, so
			// any partial copy in memoriaDinamica is dropped.
			if(memoriaDinamica.containsKey(def_cod)) 
			{
				memoriaDinamica.remove(def_cod);
			}
		}
				
		if (Debug.isMensajeEnabled()){
			Debug.mensaje(this,"Colocando en memoria ",def_cod);
		}
		memoria.put(def_cod,result);
		
		try
		{
			// Only non-dynamic tratos start the storer. A dynamic full table placed in memoria is
			// still written by the next run, because run serializes all of memoria.
			if(!esDinamico(trato) && (hilo == null || !hilo.isAlive())){
					hilo = new Thread(this);
					hilo.setName("CacheTV storer");
					hilo.setDaemon(true);
					hilo.setPriority(Thread.MIN_PRIORITY);
					hilo.start();
			}
		}catch(Throwable th){ Debug.error(this,th); }
	}
	
	/**
	 * Merges a new query result into accumulated dynamic data. Tree and key tratos (DARBOL1,
	 * XDCODKEY, XDTABKEY) merge recursively per key. Maps whose first key starts with "IDIOMA"
	 * merge per language submap. Anything else is merged flat with putAll. setNoModi is switched
	 * off while writing and back on afterwards.
	 */
	private Map incorporaValores(Map inicial, Map nuevo, String trato)
	{
		if (nuevo == null || nuevo.isEmpty())
			return inicial;
		
		if (inicial == null || inicial.isEmpty())
		{
			inicial = new HashMapNM();
			inicial.putAll(nuevo);
			
			((HashMapNM)inicial).setNoModi(true);
			return inicial;
		}
		
		
		((HashMapNM)inicial).setNoModi(false);
		if (trato != null && ("DARBOL1".equalsIgnoreCase(trato) || "XDCODKEY".equalsIgnoreCase(trato) ||
				"XDTABKEY".equalsIgnoreCase(trato)))
		{
			for (Iterator it = nuevo.keySet().iterator(); it.hasNext();)
			{
				String key = (String) it.next();
				if (inicial.containsKey(key))
				{
					// The recursion passes a null trato, so the nested level is merged with the
					// language or flat rules.
					Map temporal = incorporaValores((Map) inicial.get(key), (Map) nuevo.get(key), null);
					inicial.put(key, temporal);
				}
				else
					inicial.put(key, nuevo.get(key));	
			}
			
			((HashMapNM)inicial).setNoModi(true);
			return inicial;
		}
				
		boolean conIdioma = false ;
		// Only the first key returned by the iterator decides whether the map is language-keyed;
		// the loop always breaks after one key.
		for (Iterator it = inicial.keySet().iterator(); it.hasNext();)
		{
			String key = (String) it.next();
			if (key.startsWith("IDIOMA"))
			{
				conIdioma = true;
			}
			break;
		}
		
		if(!conIdioma){
			inicial.putAll(nuevo);
		} else {
		
			Map map2 = null;
			
			for (Iterator it = nuevo.keySet().iterator(); it.hasNext();)
			{
				String key = (String) it.next();
			
				Map map1 = (Map) nuevo.get(key);
			
				if (inicial.containsKey(key))
				{
					map2 = (Map) inicial.get(key);
					((HashMapNM)map2).setNoModi(false);
					if(map2 != null && map1 != null){		
					map2.putAll(map1);}
					((HashMapNM)map2).setNoModi(true);
				}
				else
				{
					if(map1 != null){
						map2 = new HashMapNM();
						map2.putAll(map1);
						((HashMapNM)map2).setNoModi(true);					
					}
				}
			
				inicial.put(key,map2);
			}
		}
		((HashMapNM)inicial).setNoModi(true);
		return inicial;
	}

	/**
	 * Stores the result even when it is null. getElementos then turns a null entry into an empty
	 * HashMap.
	 */
	private void inspeccionaFiltrados(String def_cod, List claves, String codigo, Integer idi_cod, boolean vigentes)
	{
        if(Debug.isMensajeEnabled()){Debug.mensaje(this,"Tratando :"+def_cod);}
        Map result = resuelveFiltrado(def_cod, claves, codigo, idi_cod, vigentes);
        memoriaFiltrados.put(def_cod, result);
	}
	
	private void inspeccionaFiltradosCaducado(String def_cod, List claves, String codigo, Integer idi_cod)
	{
        if(Debug.isMensajeEnabled()){Debug.mensaje(this,"Tratando (Cad):"+def_cod);}
        Map result = resuelveFiltradoCaducado(def_cod, claves, codigo, idi_cod);
        memoriaFiltrados.put(def_cod, result);
	}
	
	/**
	 * Resolves a composite def_cod with two or three dashes; any other count gives null. For
	 * "A-B-C", if "B-C" is a known def_cod it looks up "A-B". Otherwise it looks up "A-C" and
	 * keeps only codes also present in "A-B". For "A-B-C-D" it looks up "A-C", and the last token
	 * is never read. StringTokenizer skips empty tokens, so "A--B" counts as one dash.
	 */
	private Map resuelveFiltrado(String def_cod, List claves, String codigo, Integer idi_cod, boolean vigentes)
	{
		String pdef_cod = "";
		String spdef_cod = ""; 
		String tdef_cod = ""; 
		String t2def_cod = "";
		boolean filtrarAB = false;
		
		StringTokenizer st = new StringTokenizer(def_cod, "-"); 
		
		int ng = st.countTokens() - 1;
		
		if (ng <= 3 && ng >= 2)
		{
			if(Debug.isMensajeEnabled()){Debug.mensaje(this,"Guiones encontrados :"+ng);}
			String ppdef_cod = st.nextToken();
			if (ng == 3)
			{
				pdef_cod = ppdef_cod+"-"+st.nextToken();
				spdef_cod = st.nextToken();
			}
			if (ng == 2)
			{
				tdef_cod = st.nextToken();
				t2def_cod = st.nextToken();
				if (existeDefCod(tdef_cod+"-"+t2def_cod))
				{
					filtrarAB = false;
					pdef_cod = ppdef_cod;
					spdef_cod = tdef_cod;
				}
				else
				{
					filtrarAB = true;
					pdef_cod = ppdef_cod+"-"+tdef_cod;
					spdef_cod = t2def_cod;
				}
			}
			if(Debug.isMensajeEnabled()){Debug.mensaje(this,"Def_cod:"+ppdef_cod+" filtrado por :"+spdef_cod );}
			String ndef_cod = ppdef_cod+"-"+spdef_cod;
			// ndef_cod goes back through getElementos, so it can itself be a composite code and be
			// resolved again.
			Map result = getElementos(ndef_cod, claves, codigo, idi_cod, vigentes);
			if (filtrarAB)
			{
				Map result2 = getElementos(pdef_cod, null, null, idi_cod, vigentes);
				// Intersects by code: the clone keeps only codes of result that also appear in
				// result2, the table of pdef_cod. Result values are kept.
				Map clon = (HashMap) ((HashMap)result).clone();
				for (Iterator it = result.keySet().iterator(); it.hasNext();)
				{
					String cod = (String) it.next();
					if (!result2.containsKey(cod))
						clon.remove(cod);
				}
				result = clon;
			}
			return result;
		}
		return null;
	}
	
	/**
	 * Same resolution as resuelveFiltrado, but each step includes expired rows. Null results from
	 * either lookup are tolerated; a null result2 empties the intersection.
	 */
	private Map resuelveFiltradoCaducado(String def_cod, List claves, String codigo, Integer idi_cod)
	{
		String pdef_cod = "";
		String spdef_cod = ""; 
		String tdef_cod = ""; 
		String t2def_cod = "";
		boolean filtrarAB = false;
		
		StringTokenizer st = new StringTokenizer(def_cod, "-"); 
		
		int ng = st.countTokens() - 1;
		
		if (ng <= 3 && ng >= 2)
		{
			if(Debug.isMensajeEnabled()){Debug.mensaje(this,"Guiones encontrados :"+ng);}
			String ppdef_cod = st.nextToken();
			if (ng == 3)
			{
				pdef_cod = ppdef_cod+"-"+st.nextToken();
				spdef_cod = st.nextToken();
			}
			if (ng == 2)
			{
				tdef_cod = st.nextToken();
				t2def_cod = st.nextToken();
				if (existeDefCod(tdef_cod+"-"+t2def_cod))
				{
					filtrarAB = false;
					pdef_cod = ppdef_cod;
					spdef_cod = tdef_cod;
				}
				else
				{
					filtrarAB = true;
					pdef_cod = ppdef_cod+"-"+tdef_cod;
					spdef_cod = t2def_cod;
				}
			}
			if(Debug.isMensajeEnabled()){Debug.mensaje(this,"Def_cod (Cad):"+ppdef_cod+" filtrado por :"+spdef_cod );}
			String ndef_cod = ppdef_cod+"-"+spdef_cod;
			Map result = getElementosConCaducados(ndef_cod, claves, codigo, idi_cod);
			if (filtrarAB && result != null)
			{
				Map result2 = getElementosConCaducados(pdef_cod, null, null, idi_cod);
				Map clon = (HashMap) ((HashMap)result).clone();
				for (Iterator it = result.keySet().iterator(); it.hasNext();)
				{
					String cod = (String) it.next();
					if (result2 == null || !result2.containsKey(cod))
						clon.remove(cod);
				}
				result = clon;
			}
			return result;
		}
		return null;
	}

	/**
	 * Returns "" for an unknown def_cod. esDinamico treats "" as dynamic, and esTabVal and
	 * esFiltrado treat it as false.
	 */
	public String getTrato(String def_cod)
	{
		if(orTratos.containsKey(def_cod))
		{
			return (String) orTratos.get(def_cod);
		}
		if(orTratosX.containsKey(def_cod)){
			return (String) orTratosX.get(def_cod);
		}
		return "";
	}
	
	/**
	 * Prefers orVistas and returns null when neither map has the code.
	 */
	public String getVista(String def_cod)
	{
		if(orVistas.containsKey(def_cod))
		{
			return (String) orVistas.get(def_cod);
		}
		return (String) orVistasX.get(def_cod);
	}
	
	public boolean existeDefCod(String def_cod)
	{
		if(orTratos.containsKey(def_cod))
		{
			return true;
		}
		if(orTratosX.containsKey(def_cod))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * These are the tratos for which getListaCodPadreElemento queries parent codes through
	 * resuelveVALKEY.
	 */
	private boolean esFiltrado(String trato)
	{
		if(trato.equals("EARBOL1"))
		{
			return true;
		}
		else if(trato.equals("DARBOL1"))
		{
			return true;
		}
		else if(trato.equals("XETABKEY"))
		{
			return true;
		}
		else if(trato.equals("XDTABKEY"))
		{
			return true;
		}
		else if(trato.equals("XECODKEY"))
		{
			return true;
		}
		else if(trato.equals("XDCODKEY"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Tabval tratos take def_cod as a sub-table filter in buscaCadena.
	 */
	private boolean esTabVal(String trato)
	{
		if(trato.equals("ETABVAL"))
		{
			return true;
		}
		else if(trato.equals("DTABVAL"))
		{
			return true;
		}
		else if(trato.equals("XETABVAL"))
		{
			return true;
		}
		else if(trato.equals("XDTABVAL"))
		{
			return true;
		}
		else if(trato.equals("XETABKEY"))
		{
			return true;
		}
		else if(trato.equals("XDTABKEY"))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Eight tratos are cached whole in memoria. Every other value, including "" for unknown codes,
	 * counts as dynamic and is loaded piecemeal into memoriaDinamica.
	 */
	private boolean esDinamico(String trato)
	{
		if(trato.equals("EVALDES"))
		{
			return false;
		}
		else if(trato.equals("EARBOL1"))
		{
			return false;
		}
		else if(trato.equals("ETABVAL"))
		{
			return false;
		}
		else if(trato.equals("XESOLCOD"))
		{
			return false;
		}
		else if(trato.equals("XECODDES"))
		{
			return false;
		}
		else if(trato.equals("XECODKEY"))
		{
			return false;
		}
		else if(trato.equals("XETABVAL"))
		{
			return false;
		}
		else if(trato.equals("XETABKEY"))
		{
			return false;
		}
		return true;
	}

	/**
	 * Sends the request to the DAO method for the trato. Tratos in the listed E/XE form query the
	 * whole view with codigo and claves null and the flag false. Their D/XD counterparts pass
	 * codigo, plus claves for tree and key tratos, with the flag true. SOLCOD results get their
	 * descriptions from the base def_cod. An unknown trato yields an empty HashMap, which the
	 * caller does not cache.
	 */
	private Map procesaDefCod(String def_cod, String trato, String nVista, List claves, 
			String codigo, Integer idioma, boolean vigentes, boolean caducados, boolean soloVigentes)
	{
		if (Debug.isMensajeEnabled())
        {
        	Debug.mensaje(this,    "Procesando : def_cod : "+def_cod+" : trato : "
        	                      +trato+" : vista : "+nVista+" : clave/s : "
        	                      +claves+" : codigo : "+codigo+" : idioma : "+idioma
        	+" : vigentes : "+vigentes+" : caducados : "+caducados); 
        }
		DAOTVOracle dao = new DAOTVOracle();
		
		if(trato.equals("EVALDES"))
		{
			return dao.selectOrigenTratamientoVALDES(nVista, null, false, vigentes, caducados);
		}
		else if(trato.equals("DVALDES"))
		{
			return dao.selectOrigenTratamientoVALDES(nVista, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XECODDES"))
		{
			return dao.selectOrigenTratamientoCODDES(nVista, null, false, vigentes, caducados);
		}
		else if(trato.equals("XDCODDES"))
		{
			return dao.selectOrigenTratamientoCODDES(nVista, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("EARBOL1"))
		{
			return dao.selectOrigenTratamientoARBOL1(nVista, null, null, false, vigentes, caducados);
		}
		else if(trato.equals("DARBOL1"))
		{
			return dao.selectOrigenTratamientoARBOL1(nVista, claves, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("ETABVAL") || trato.equals("XETABVAL"))
		{
			return dao.selectOrigenTratamientoTABVAL(nVista, def_cod, null, false, vigentes, caducados);
		}
		else if(trato.equals("DTABVAL") || trato.equals("XDTABVAL"))
		{
			return dao.selectOrigenTratamientoTABVAL(nVista, def_cod, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XECODKEY"))
		{
			return dao.selectOrigenTratamientoCODKEY(nVista, null, null, false, vigentes, caducados);
		}
		else if(trato.equals("XDCODKEY"))
		{
			return dao.selectOrigenTratamientoCODKEY(nVista, claves, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XETABKEY"))
		{
			return dao.selectOrigenTratamientoTABKEY(nVista, def_cod, null, null, false, vigentes, caducados);
		}
		else if(trato.equals("XDTABKEY"))
		{
			return dao.selectOrigenTratamientoTABKEY(nVista, def_cod, claves, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XESOLCOD"))
		{			
			return completaDes(def_cod, dao.selectOrigenTratamientoSOLCOD(nVista,null, false, vigentes, caducados), idioma, soloVigentes);
		}
		else if(trato.equals("XDSOLCOD"))
		{
			return completaDes(def_cod, dao.selectOrigenTratamientoSOLCOD(nVista,codigo, true, vigentes, caducados), idioma, soloVigentes);
		}
		return new HashMap();
	}
	
	/**
	 * Same dispatch as procesaDefCod, but with vigentes and caducados both false. SOLCOD
	 * descriptions are completed with expired rows included.
	 */
	private Map procesaDefCodConCaducados(String def_cod, String trato, String nVista, List claves, 
			String codigo, Integer idioma)
	{
		DAOTVOracle dao = new DAOTVOracle();
		boolean vigentes = false;
		boolean caducados = false;
		
		if(trato.equals("EVALDES"))
		{
			return dao.selectOrigenTratamientoVALDES(nVista, null, false, vigentes, caducados);
		}
		else if(trato.equals("DVALDES"))
		{
			return dao.selectOrigenTratamientoVALDES(nVista, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XECODDES"))
		{
			return dao.selectOrigenTratamientoCODDES(nVista, null, false, vigentes, caducados);
		}
		else if(trato.equals("XDCODDES"))
		{
			return dao.selectOrigenTratamientoCODDES(nVista, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("EARBOL1"))
		{
			return dao.selectOrigenTratamientoARBOL1(nVista, null, null, false, vigentes, caducados);
		}
		else if(trato.equals("DARBOL1"))
		{
			return dao.selectOrigenTratamientoARBOL1(nVista, claves, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("ETABVAL") || trato.equals("XETABVAL"))
		{
			return dao.selectOrigenTratamientoTABVAL(nVista, def_cod, null, false, vigentes, caducados);
		}
		else if(trato.equals("DTABVAL") || trato.equals("XDTABVAL"))
		{
			return dao.selectOrigenTratamientoTABVAL(nVista, def_cod, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XECODKEY"))
		{
			return dao.selectOrigenTratamientoCODKEY(nVista, null, null, false, vigentes, caducados);
		}
		else if(trato.equals("XDCODKEY"))
		{
			return dao.selectOrigenTratamientoCODKEY(nVista, claves, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XETABKEY"))
		{
			return dao.selectOrigenTratamientoTABKEY(nVista, def_cod, null, null, false, vigentes, caducados);
		}
		else if(trato.equals("XDTABKEY"))
		{
			return dao.selectOrigenTratamientoTABKEY(nVista, def_cod, claves, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XESOLCOD"))
		{			
			return completaDesConCaducados(def_cod, dao.selectOrigenTratamientoSOLCOD(nVista,null, false, vigentes, caducados), idioma);
		}
		else if(trato.equals("XDSOLCOD"))
		{
			return completaDesConCaducados(def_cod, dao.selectOrigenTratamientoSOLCOD(nVista,codigo, true, vigentes, caducados), idioma);
		}
		return new HashMap();
	}
	
	/**
	 * Same dispatch, asking the DAO for expired rows only (caducados true, vigentes false).
	 * getElementosConCaducados and getElementosSoloCaducados call it.
	 */
	private Map procesaDefCodSoloCaducados(String def_cod, String trato, String nVista, List claves, 
			String codigo, Integer idioma)
	{
		DAOTVOracle dao = new DAOTVOracle();
		boolean vigentes = false;
		boolean caducados = true;
		
		if(trato.equals("EVALDES"))
		{
			return dao.selectOrigenTratamientoVALDES(nVista, null, false, vigentes, caducados);
		}
		else if(trato.equals("DVALDES"))
		{
			return dao.selectOrigenTratamientoVALDES(nVista, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XECODDES"))
		{
			return dao.selectOrigenTratamientoCODDES(nVista, null, false, vigentes, caducados);
		}
		else if(trato.equals("XDCODDES"))
		{
			return dao.selectOrigenTratamientoCODDES(nVista, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("EARBOL1"))
		{
			return dao.selectOrigenTratamientoARBOL1(nVista, null, null, false, vigentes, caducados);
		}
		else if(trato.equals("DARBOL1"))
		{
			return dao.selectOrigenTratamientoARBOL1(nVista, claves, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("ETABVAL") || trato.equals("XETABVAL"))
		{
			return dao.selectOrigenTratamientoTABVAL(nVista, def_cod, null, false, vigentes, caducados);
		}
		else if(trato.equals("DTABVAL") || trato.equals("XDTABVAL"))
		{
			return dao.selectOrigenTratamientoTABVAL(nVista, def_cod, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XECODKEY"))
		{
			return dao.selectOrigenTratamientoCODKEY(nVista, null, null, false, vigentes, caducados);
		}
		else if(trato.equals("XDCODKEY"))
		{
			return dao.selectOrigenTratamientoCODKEY(nVista, claves, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XETABKEY"))
		{
			return dao.selectOrigenTratamientoTABKEY(nVista, def_cod, null, null, false, vigentes, caducados);
		}
		else if(trato.equals("XDTABKEY"))
		{
			return dao.selectOrigenTratamientoTABKEY(nVista, def_cod, claves, codigo, true, vigentes, caducados);
		}
		else if(trato.equals("XESOLCOD"))
		{			
			return completaDesConCaducados(def_cod, dao.selectOrigenTratamientoSOLCOD(nVista,null, false, vigentes, caducados), idioma);
		}
		else if(trato.equals("XDSOLCOD"))
		{
			return completaDesConCaducados(def_cod, dao.selectOrigenTratamientoSOLCOD(nVista,codigo, true, vigentes, caducados), idioma);
		}
		return new HashMap();
	}
	
	/**
	 * The base code is def_cod up to its first dash, so def_cod must contain one; otherwise
	 * substring throws. For "TAB-SOL", each code from result gets TAB's description, or null when
	 * TAB has no such code.
	 */
	private Map completaDesConCaducados(String def_cod, Map result, Integer idioma)
	{
		String ordef_cod = def_cod.substring(0, def_cod.indexOf("-"));
		Map resultado = new HashMapNM();
		Map tvOr = getElementosConCaducados(ordef_cod, null, null, idioma);					
		if (tvOr.containsKey("IDIOMA_"+idioma))
			tvOr = (Map) tvOr.get("IDIOMA_"+idioma);
		for (Iterator it = result.keySet().iterator(); it.hasNext();)
		{
			String codigo = (String) it.next();
			String desc = (String) tvOr.get(codigo);
			resultado.put(codigo, desc);
		}
		return resultado;
	}
	
	/**
	 * Same as completaDesConCaducados, but reads the base table through getElementos with the
	 * caller's soloVigentes flag.
	 */
	private Map completaDes(String def_cod, Map result, Integer idioma, boolean soloVigentes)
	{
		String ordef_cod = def_cod.substring(0, def_cod.indexOf("-"));
		if (Debug.isMensajeEnabled())
        {
        	Debug.mensaje(this,"Completando descripciones en Def_cod:"+def_cod+" con def_cod:"+ordef_cod); 
        }
		Map resultado = new HashMapNM();
		Map tvOr = getElementos(ordef_cod, null, null, idioma, soloVigentes);					
		if (tvOr.containsKey("IDIOMA_"+idioma))
			tvOr = (Map) tvOr.get("IDIOMA_"+idioma);
		for (Iterator it = result.keySet().iterator(); it.hasNext();)
		{
			String codigo = (String) it.next();
			String desc = (String) tvOr.get(codigo);
			resultado.put(codigo, desc);
		}
		return resultado;
	}
	
	/**
	 * Reads the base table through the four-argument getElementos, which always asks for current
	 * rows only.
	 */
	private Map completaDes(String def_cod, Map result, Integer idioma)
	{
		String ordef_cod = def_cod.substring(0, def_cod.indexOf("-"));
		if (Debug.isMensajeEnabled())
        {
        	Debug.mensaje(this,"Completando descripciones en Def_cod:"+def_cod+" con def_cod:"+ordef_cod); 
        }
		Map resultado = new HashMapNM();
		Map tvOr = getElementos(ordef_cod, null, null, idioma);					
		if (tvOr.containsKey("IDIOMA_"+idioma))
			tvOr = (Map) tvOr.get("IDIOMA_"+idioma);
		for (Iterator it = result.keySet().iterator(); it.hasNext();)
		{
			String codigo = (String) it.next();
			String desc = (String) tvOr.get(codigo);
			resultado.put(codigo, desc);
		}
		return resultado;
	}
	
	/**
	 * An unknown def_cod gives trato "", which esDinamico reports as dynamic, so this returns
	 * true.
	 */
	public Boolean esDinamicoDefCod(String def_cod)
	{
		return new Boolean(esDinamico(getTrato(def_cod)));
	}

	// Consulta el diccionario de Oracle y cachea por vista si la columna existe
	private boolean tieneColumna(String nVista, String ncolumna)
	{
		// Returns a memoized "true" or "false" when present. On a miss it queries all_tab_columns
		// for the view in schemas whose owner ends in SICAS, and caches the answer either way.
		// Oracle stores unquoted names in upper case, so nVista and ncolumna must be upper case to
		// match.
		String result = "false"; 
		Map lc = (Map) columnasVistas.get(nVista);
		if(lc == null){
			lc = new HashMap();
			columnasVistas.put(nVista,lc);
		}else if(lc.containsKey(ncolumna)){
			result = (String) lc.get(ncolumna);
			if(result.equals("true")){
				return true;
			}
			else{
				return false;
			}
		}
		
		String query = "select column_name, table_name " +
				" from all_tab_columns " +
				" where table_name='"+literalSql(nVista)+"' and owner like '%SICAS'";
		DAOTVOracle dao = new DAOTVOracle();
		Map columnas = dao.retornaResultadoVista(query);
		// Depends on retornaResultadoVista returning a map keyed by column_name.
		boolean tmp = columnas.containsKey(ncolumna);
		if(tmp){
			lc.put(ncolumna,"true");
		}else{
			lc.put(ncolumna,"false");
		}
		return tmp;
	}
	
	/**
	 * Any exception from the DAO is swallowed and reported as null.
	 */
	public Map getDisponibilidadEspecifica(String codDisp)
	{
		DAOTVOracle dao = new DAOTVOracle();
		try
		{
			return dao.selectDisponibilidadesEspecificas(codDisp);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public String toString()
	{
		return "oTV registrado : orTratos : "+orTratos+" orTratosX : "+orTratosX+"";
	}
	
	/**
	 * Returns the description of codigo looked up with expired rows included. It is null when
	 * def_cod or codigo is null or the code is not found.
	 */
	public String esCodigoCaducado(String def_cod, String codigo, List claves, Integer idi_cod)
	{
		if (def_cod != null && codigo != null)
		{
			Map result = getElementosConCaducados(def_cod, claves, codigo, idi_cod);
			
			if (result == null)
				return null;
			else
				return (String) result.get(codigo);
		}
		else
			return null;	
	}

	/**
	 * orVistasX is checked after orVistas, so it wins when both hold the def_cod; getVista uses
	 * the opposite order. The DEF_COD filter is added only when the view has that column, with
	 * quotes doubled by literalSql.
	 */
	public Map getInfoCodigoValor(String def_cod, String codigo, List claves, Integer idi_cod) {
    
		if(codigo == null){ return null;}   		
		String nVista = null;
		String filtro = null;
		if(orVistas.containsKey(def_cod)) {
			nVista = (String) orVistas.get(def_cod);
		} 
		if(orVistasX.containsKey(def_cod)) {
			nVista = (String) orVistasX.get(def_cod);
		}
		if(nVista == null) {
			return null;
		}


		boolean tabval = tieneColumna(nVista, "DEF_COD");
		DAOTVOracle dao = new DAOTVOracle();
		
		if(tabval){
			filtro = " AND DEF_COD = '"+literalSql(def_cod)+"'";
		}
		return dao.retornaMapResultadoVista(nVista, codigo, filtro);
	}

	/**
	 * Writes the whole checksum map, uncompressed, in place of FICH_CACHE_CK. If
	 * recuperaOutputStream returned null, the ObjectOutputStream constructor throws, and that
	 * exception is caught and logged. The finally block closes the streams again, and closing
	 * twice has no further effect.
	 */
	public static void guardaCheckSums(Object checksums)
    {
    	if(Debug.isMensajeEnabled()){
    	Debug.mensaje("Contenido a guardar en CheckTV.ser"+ ((HashMap)checksums).keySet().toString());
		}
        OutputStream os = null;
        ObjectOutputStream objOut = null;
        try
        {
            os = recuperaOutputStream(FICH_CACHE_CK);
            objOut = new ObjectOutputStream(os);
            
            long inicio = System.currentTimeMillis();
            
		    
            if(Debug.isMensajeEnabled()){  Debug.mensaje("Escribiendo fichero CheckTV.ser "); }
            
            objOut.writeObject(checksums);
            objOut.close();
            os.close();
            
		    if(Debug.isMensajeEnabled()){  Debug.mensaje("Guardado fichero CheckTV.ser " + (System.currentTimeMillis() - inicio)  + "ms."); }

        }
        catch(Exception e)
        {
        	e.printStackTrace();
            Debug.error(e);
        }finally{
        	try
            {
                if(objOut != null)
                {
                	objOut.close();
                }
                if(os != null)
                {
                	os.close();
                }
            }
            catch(IOException e)
            {
            	e.printStackTrace();
            }	
        }
    }
	
	 /**
	  * Returns the deserialized object when the file exists, and a new empty HashMap when it is
	  * absent or cannot be read.
	  */
	 public static Object getFicheroCheckSums()
	    {
        InputStream is  = null;
        ObjectInputStream objectinputstream = null;
        
        try
        {
            is = recuperaInputStream(FICH_CACHE_CK);
            if (null != is)
            {
            	myLog.info("El fichero de checksums de tablas existe, comenzamos su carga");
            	ObjectInputStream objectinputstream1 = new ObjectInputStream(is);
            	objectinputstream = objectinputstream1;
            	Object datos = objectinputstream1.readObject();
            	objectinputstream1.close();
            	myLog.info("Carga del fichero de checksums de valores finalizada");
            	return datos;
            }
            else
            {
               return new HashMap();
               
            }
            
        }
        catch(Exception e)
        {
        	Debug.error(e);
        }
        finally
        {
        	try
			{
				if(null != is)
				{
					is.close();
				}
				
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			try
			{
				if(null != objectinputstream)
				{
					objectinputstream.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
        }
        return new HashMap();
    }

	/**
	 * Reads FICH_CACHE_TV through gunzip and deserialization into the static memoria. When the
	 * file is absent or reading fails, memoria is set to an empty map and false is returned, which
	 * makes the constructor start CargadorTablas.
	 */
	public boolean getFichero()
    {
    	InputStream is  = null;
    	ObjectInputStream objectinputstream = null;
    	
    	Object datos;
    	
    	try
        {
    		
    		is = recuperaInputStream(FICH_CACHE_TV);
            
    		if (is == null)
    		{
    			System.out.println("El fichero de precarga de tablas no existe");
    			memoria = new HashMap();
    			return false;
    		}
    		else
    		{
    			System.out.println("El fichero de precarga de tablas existe, comenzamos su carga");
                objectinputstream = new ObjectInputStream(new GZIPInputStream(is));
                datos = objectinputstream.readObject();
                objectinputstream.close();
                is.close();
                memoria=(HashMap)datos;
                System.out.println("Carga del fichero de Tablas de valores finalizada");
                return true;
    		}
    	}
    	catch(Exception e)
        {
    		System.out.println("Excepcion en GetFichero" + this);
    		Debug.error(this,e);
    		memoria=new HashMap();
    		return false;
        }finally{
        	
        	try
        	{
                if(objectinputstream != null)
                {
                	objectinputstream.close();
                }
                if(is != null)
                {
                  is.close();
                }
            } catch(IOException e)
            {
            	Debug.error(this,e);
            }

        }
    }


	/**
	 * Removes the def_cod from all three caches and from the checksum table. The checksum file is
	 * not rewritten here; the removal reaches disk with the next guardaCheckSums.
	 */
	public void descargaDefcod(String defcod){
		memoria.remove(defcod);
		memoriaDinamica.remove(defcod);
		memoriaFiltrados.remove(defcod);
		tablaCkeckSums.remove(defcod);		
	}
	
	/**
	 * With clavel given, the checksum is computed fresh on every call and not stored. With clavei
	 * it is stored under def_cod + "_CLV_" + clavei, and otherwise under def_cod. Once stored, the
	 * value is returned even if elementos changed, until descargaDefcod removes the key. Each new
	 * key rewrites the whole checksum file.
	 */
	public static String recuperaCheckSum(String def_cod, String clavei, List clavel, Map elementos)
	{
		if(elementos==null) return "";
		
		if(clavel != null){
			return String.valueOf(getCheckSum(elementos));
		}
		
		if(clavei != null){
			String key=def_cod+"_CLV_"+clavei;
			if (!tablaCkeckSums.containsKey(key))
			{
				String checksum=String.valueOf(getCheckSum(elementos));
				tablaCkeckSums.put(key,checksum);
				guardaCheckSums(tablaCkeckSums);
				return checksum;
			}
			else{
				return (String)tablaCkeckSums.get(key);
			}
		}
		
		if (!tablaCkeckSums.containsKey(def_cod))
		{
			String checksum=String.valueOf(getCheckSum(elementos));
			tablaCkeckSums.put(def_cod,checksum);
			guardaCheckSums(tablaCkeckSums);
			return checksum;
		}
		else
			return (String)tablaCkeckSums.get(def_cod);
	}


	 /**
	  * Adds up the hashCode of each code + value string, with int overflow wrapping. Because
	  * addition does not depend on order, iteration order does not matter. Example: {"A":"x"}
	  * hashes "Ax" to 65*31+120 = 2135. A non-String value throws ClassCastException, which is
	  * logged, and the sum so far is returned.
	  */
	 private static int getCheckSum(Map elementos)
	 {
	    	if(elementos==null) return 0;
	    	
	    	int h=0;
	    	String code="";
	    	String value="";
	    	try
	    	{
	    		for (Iterator i = elementos.keySet().iterator(); i.hasNext();)
	    		{
	    			code=(String)i.next();
	    			value=(String)elementos.get(code);
	    			h+=(code+value).hashCode();
	    		}
	    	}catch(Exception e){
	    		Debug.error("Valor:"+value+","+e.getMessage());
	    	}
	    	return h;
	}

	/**
	 * Waits 60 seconds so that tables loaded in that window go into one write. It then serializes
	 * memoria to FICH_CACHE_TV through gzip and marks every loaded def_cod in FICH_TABLAS.
	 */
	public void run() 
	{
		try
		{
			myLog.debug("Esperem 60 segons...");
			
			// An interrupt during the sleep is only logged. Sleep clears the interrupt status, so
			// the isInterrupted checks below do not see it.
			Thread.currentThread().sleep(60000);
		}
		catch (InterruptedException ie)
		{
			Logger l = Logger.getLogger(this.getClass().getName());
			if (l.isDebugEnabled())
				l.debug(TablasValorVO.class.getName() + "| " + ie.getMessage());
		} 
		
		// This is the live memoria map, not a copy, so entries added up to the moment of writing
		// are included.
		Object datos = memoria;
		OutputStream os = null;
		ObjectOutputStream objOut=null;
		try{
					
			myLog.debug("Gravem el contingut de memoria al fitxer serialitzat: " + memoria.keySet().size());

	        if (Thread.currentThread().isInterrupted()) 
	        {
	        	throw new InterruptedException();
	        }
	        os = recuperaOutputStream(FICH_CACHE_TV);
	        if (Thread.currentThread().isInterrupted()) 
	        {
	        	throw new InterruptedException();
	        }
			objOut = new ObjectOutputStream(new GZIPOutputStream(os));
			
			if (Thread.currentThread().isInterrupted()) 
	        {
	        	throw new InterruptedException();
	        }
			objOut.writeObject(datos);
				
		}catch(Exception e){
		    if (myLog.isDebugEnabled())
				myLog.debug(this.getClass().getName() + "| " + e.getMessage());
		}finally{
			try 
			{
				if(objOut != null)
				{
				 	// Closing objOut closes the GZIPOutputStream too and writes the gzip trailer;
				 	// without that the file could not be read by getFichero.
				 	objOut.close();
				}
				if(os != null)
				{
				  os.close();
				}
			} catch(IOException e){
				Debug.warning(this, "Excepción controlada de escritura en " + FICH_CACHE_TV);
			}
		}
		
		try{
			
			myLog.debug("Actualitzem el fitxer conf amb els origens carregats");
						
			// The properties update runs even if the cache write above failed.
			Properties prop = T3Util.getPropiedades("modulos", "zenremex/recursos/"+FICH_TABLAS);
			
			
			for(Iterator it = memoria.keySet().iterator(); it.hasNext();)
			{
				prop.put((String)it.next(), "true"); 
			}
			
			T3Util.guardaFichero("modulos", "zenremex/recursos/"+FICH_TABLAS, prop, true);
			
		}catch(NamingException e){
			myLog.error(e);
		} catch (FileNotFoundException e) {
			myLog.error(e);
		} catch (IOException e) {
			myLog.error(e);
 		}
		myLog.debug("Finaltizant el fil");
	}
	
    /**
     * Returns null on any failure, and callers treat null as "file absent". Failures for
     * "CacheInformesTV.ser" are logged as warnings, all others as errors.
     */
    private static InputStream recuperaInputStream(String nombre) 
    {
		InputStream is = null;
		try{
			
			if(rutasLocales)
			{
				myLog.info("Recuperando ruta local :"+nombre);
				is = new FileInputStream(rutaFicherosCache+"/"+nombre);
			}
			else
			{
				is = T3Util.getInputStream("modulos", "zenremex/recursos/"+nombre);
			}
			
		} catch (Exception e){
			if(nombre!=null && nombre.equalsIgnoreCase("CacheInformesTV.ser"))
			{
				myLog.warn("",e);
			}
			else
			{
				myLog.error(e);
			}
			
		}
		return is;
	}
    
    /**
     * Returns null on any failure after logging it. Callers then fail when building their object
     * stream and log that failure as well.
     */
    private static OutputStream recuperaOutputStream(String nombre) 
    {
        OutputStream os = null;
        try
        {
            if (rutasLocales)
            {
                myLog.info("Recuperando ruta local :" + nombre);
                os = new FileOutputStream(rutaFicherosCache + "/" + nombre);
            }
            else
            {
                os = T3Util.getOutputStream("modulos", "zenremex/recursos/" + nombre);
            }
        }
        catch(Exception e)
        {
            Debug.error(e);
        }
        return os;
    }
    
    
    /**
     * Uses the static instancia, so getInstancia must have run first. Results are cached in
     * memoriaDinamica under "DEM_SERV_EQUI", keyed by def_cod and val_val. Only the first row is
     * fetched. An empty list makes get(0) throw, and the catch turns that into null. Null results
     * are not cached, so they are queried again on the next call.
     */
    public static Map getEquivalencia(String def_cod, String val_val)
    {
    	String clave = def_cod+"_ "+val_val;
    	Map cacheServ = (Map) instancia.getMemoriaDinamica("DEM_SERV_EQUI");
    	
    	if(cacheServ == null)
    	{
    		cacheServ = new HashMap();
    		instancia.putMemoriaDinamica("DEM_SERV_EQUI", cacheServ);
    	}
    	
    	if(cacheServ.containsKey(clave))
    	{
    		return (Map)cacheServ.get(clave);
    	}
    	
		ClaseConsultasImpl consultas = new ClaseConsultasImpl();
		
		String query = "SELECT * FROM API_VAL_SICAS_SISPE_INT WHERE DEF_COD_SICAS = '"+literalSql(def_cod)+"' AND VAL_VAL_SICAS = '"+literalSql(val_val)+"'";
		
		 if(Debug.isMensajeEnabled())
		 {
			 Debug.mensaje("Ejecutando query :"+query);
		 }
		 
		int filaIni = 0;
		int numFilas = 1;
		
		Map resultado = null;
		try 
		{
			String datasource = System.getProperty("sicas.factoria.dao.datasource");
			List resultados = consultas.ejecutaQuery(query, datasource, filaIni, numFilas);
			
			if (resultados == null) 
			{
				Debug.error("La sentencia no devuelve resultados");
			}
			else
			{
				resultado = (Map)resultados.get(0);
			}
			
			if(resultado != null)
			{
				cacheServ.put(clave, resultado);
			}
		} 
		catch (Exception e) 
		{
			Debug.error(e);
			resultado = null;
		}
		
		return resultado;
    }
    
    /**
     * Doubles every single quote so the value stays one SQL string literal; for example, O'X
     * becomes O''X. Null stays null.
     */
    private static String literalSql(String valor)
    {
    	return valor == null ? null : valor.replace("'", "''");
    }
    
    /**
     * Builds a map from component to offer type to the three flag values. Rows whose
     * CAM_OFE_TIP_OFE is "9" are stored under "VALORS_OMISSIO". Example: rows (C1,"3") and
     * (C1,"9") give {C1:{"3":{...}, "VALORS_OMISSIO":{...}}}. A later row with the same component
     * and type replaces the earlier one. A null list from the DAO gives an empty map.
     */
    private static Map cargaEstadoComponentesOferta()
    {
    	Map retorno = new HashMap();
    	DAOTVOracle daoTV = new DAOTVOracle();
    	List  datos = daoTV.cargaEstadoComponentesOferta();
    	for(int i = 0;datos!=null&&i<datos.size();i++)
    	{
    		Map registro = (Map)datos.get(i);
    		Map estados = new HashMap();
    		estados.put("OCULTAR_COMPONENT", registro.get("OCULTAR_COMPONENT"));
    		estados.put("OBLIGAR_COMPONENT", registro.get("OBLIGAR_COMPONENT"));
    		estados.put("DESACTIVAR_COMPONENT", registro.get("DESACTIVAR_COMPONENT"));
    		Map estadosTiposOferta;
    		if(retorno.containsKey(registro.get("COMPONENT_VISUAL")))
    		{
    			estadosTiposOferta = (Map) retorno.get(registro.get("COMPONENT_VISUAL"));
    		}
    		else
    		{
    			estadosTiposOferta = new HashMap();
    		}
    		
    		if(UtilesInfo.areStringEquals("9", (String)registro.get("CAM_OFE_TIP_OFE")))
    		{
    			estadosTiposOferta.put("VALORS_OMISSIO" ,estados);
    		}
    		else
    		{
    			estadosTiposOferta.put(registro.get("CAM_OFE_TIP_OFE") ,estados);
    		}
    		
    		retorno.put(registro.get("COMPONENT_VISUAL"), estadosTiposOferta);
    	}
    	
    	return retorno;
    }
    
    /**
     * Same structure as cargaEstadoComponentesOferta, but components are keyed by
     * COMPONENT_VISUAL_SOLI.
     */
    private static Map cargaEstadoComponentesSoli()
    {
    	Map retorno = new HashMap();
    	DAOTVOracle daoTV = new DAOTVOracle();
    	List  datos = daoTV.cargaEstadoComponentesSoli();
    	for(int i = 0;datos!=null&&i<datos.size();i++)
    	{
    		Map registro = (Map)datos.get(i);
    		Map estados = new HashMap();
    		estados.put("OCULTAR_COMPONENT", registro.get("OCULTAR_COMPONENT"));
    		estados.put("OBLIGAR_COMPONENT", registro.get("OBLIGAR_COMPONENT"));
    		estados.put("DESACTIVAR_COMPONENT", registro.get("DESACTIVAR_COMPONENT"));
    		Map estadosTiposOferta;
    		if(retorno.containsKey(registro.get("COMPONENT_VISUAL_SOLI")))
    		{
    			estadosTiposOferta = (Map) retorno.get(registro.get("COMPONENT_VISUAL_SOLI"));
    		}
    		else
    		{
    			estadosTiposOferta = new HashMap();
    		}
    		
    		if(UtilesInfo.areStringEquals("9", (String)registro.get("CAM_OFE_TIP_OFE")))
    		{
    			estadosTiposOferta.put("VALORS_OMISSIO" ,estados);
    		}
    		else
    		{
    			estadosTiposOferta.put(registro.get("CAM_OFE_TIP_OFE") ,estados);
    		}
    		
    		retorno.put(registro.get("COMPONENT_VISUAL_SOLI"), estadosTiposOferta);
    	}
    	
    	return retorno;
    }
    
    /**
     * Reloads only when the map is null; otherwise it returns the map loaded by the constructor or
     * the last reload.
     */
    public Map getEstadoComponentesOferta()
    {
    	if(estadoComponentesOferta==null)
    	{
    		estadoComponentesOferta = cargaEstadoComponentesOferta();
    	}
    	return estadoComponentesOferta;
    }
    
    /**
     * Synchronized on the class, so it cannot run at the same time as getInstancia or recarga.
     */
    public static synchronized void recargarEstadoComponentesOferta()
    {
    	estadoComponentesOferta = cargaEstadoComponentesOferta();
    }
    
    public Map getEstadoComponentesSoli()
    {
    	if(estadoComponentesSoli==null)
    	{
    		estadoComponentesSoli = cargaEstadoComponentesSoli();
    	}
    	return estadoComponentesSoli;
    }
    
    public static synchronized void recargarEstadoComponentesSoli()
    {
    	estadoComponentesSoli = cargaEstadoComponentesSoli();
    }
    
	/**
	 * Runs one fixed UNION query over the value views. Each branch is tagged with a def_cod
	 * literal and the extraction date as yyyymmdd, and rows are ordered by def_cod and val_val.
	 * UtilesConsultas.getBIResultSet fills result. try-with-resources closes the connection, and a
	 * SQLException is logged and rethrown as DatosException.
	 */
	public static List<Map<String, String>> consultaTaulesValorBI(InterfaceSesionUsuario isu)
			throws DatosException, NamingException {

		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
		myLog.debug("Inici consultaTaulesValor");

		try (Connection conn = FactoriaConexiones.getConnection(false)) {
			String query = "SELECT DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO   FROM VW_VALORES_INT V  WHERE def_cod IN ('ACRSERRE','CONDESPE','ESTCIVIL','FORACVVG','FORREQSER','MITCOMPRE','MOTRECSER','PROCEDEN','RESULSERV','SERVICIO','TBFIDIOM','TBGFPINT','TCMCSEXO','TDGTPVIA','TEADOCID','TFRCOSER','THMVIAFI')  UNION SELECT 'ESPEFORM' as DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO  FROM VW_ESPE_FORM_INT  UNION SELECT 'SLOCALTC' as DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO  FROM VW_GEOG_LOCA_INT  UNION SELECT 'TAICLAOC' as DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO  FROM VW_CLAS_OCUP_INT  UNION SELECT 'TAUCOMAU' as DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO  FROM VW_GEOG_CCAA_INT  UNION SELECT 'TAYCOMAR' as DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO  FROM VW_GEOG_SUPR_MUNI_INT  UNION SELECT 'TBLISLAS' as DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO  FROM VW_GEOG_ISLA_INT  UNION SELECT 'TBONVFOR' as DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO  FROM VW_NIVE_PROF_INT  UNION SELECT 'TBXCPAIS' as DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO  FROM VW_GEOG_PAIS_INT  UNION SELECT 'TCGPROVI' as DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO  FROM VW_GEOG_PROV_INT  UNION SELECT 'TDPMUNIC' as DEF_COD, VAL_VAL, VAL_DES, IDI_COD, VAL_FEC_INI, VAL_FEC_FIN, to_char(sysdate, 'yyyymmdd') DATA_EXTRACCIO  FROM VW_GEOG_MUNI_INT  ORDER BY def_cod, val_val";
			UtilesConsultas.getBIResultSet(conn, query, null, result);
		} catch (SQLException sqle) {
            myLog.error("Error realitzant la consulta consultaTaulesValor()", sqle);
            throw new DatosException(sqle);
        }

		myLog.debug("Fi consultaTaulesValor");

		return result;
	}

	/**
	 * Returns null for a name not loaded by CreatorFactory in the constructor.
	 */
	public Service getService(String servei) {
		return services.get(servei);
	}
	
}
