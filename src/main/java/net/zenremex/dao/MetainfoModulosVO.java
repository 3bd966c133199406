package net.zenremex.dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import local.util.Debug;
import local.util.FactoriaConexiones;
import local.util.T3Util;

import net.calnovan.FastHashMap;
import net.calnovan.MyObjectInputStream;

import org.apache.log4j.Logger;

/**
 * Clase que proporciona la metainformacion
 * de los modulos contenidos en la base de
 * datos.
 * 
 * <p>
 * La metainformacion de los modulos es cargada
 * en memoria y almacenada en colecciones de tipo
 * <code>FastHashMap</code>, como esta informacion
 * es muy pesada para cargar, comprobamos si existe
 * previamente una versi&oacute;n almacenada
 * y proveniente de un proceso
 * de serializaci&oacute;n previo.
 * 
 * @see <code>net.calnovan.FastHashMap</code>
 */
@SuppressWarnings("serial")
public class MetainfoModulosVO extends FastHashMap{
	
  /**
   * Neither read nor assigned in the methods of this class.
   */
  Context contexto;
    static Logger myLog = Logger.getLogger(MetainfoModulosVO.class);
	static MetainfoModulosVO instancia;

	public static boolean rutasLocales=false;
	public static String rutaFicherosCache=null;
	public static String FICH_CACHE = "CacheMeta.ser";
	//Mapa de [cad:[Map:capos]]
	//        [cad:[Map:bloques]]
	//        [cad:[Map:views]]
	//        [cad:[Map:agrupaciones]]
	//        [cad:[Map:atributos]]
	FastHashMap mod_camp;
	/**
	 * Module name to map of field view to CAM_BLO_SIN value.
	 */
	FastHashMap mod_bloq;
	/**
	 * Module name to map of field view to field id; the inverse of mod_camp.
	 */
	FastHashMap mod_view;
	/**
	 * Created per module and serialized, but no select method fills the inner maps.
	 */
	FastHashMap mod_cam_view;
	FastHashMap mod_cam_attr;
	FastHashMap cam_attr;
	/**
	 * Created per module and serialized, but no select method fills the inner maps.
	 */
	FastHashMap mod_cam_ids;
	FastHashMap mod_agr_attr;
	FastHashMap agr_attr;
	FastHashMap mod_agr_camp;
	FastHashMap mod_view_agr;
	FastHashMap mod_agr_view;
	FastHashMap mod_agr_view_camp;
	/**
	 * Never assigned here, so always null; only acci_proc_camp holds process data.
	 */
	FastHashMap acci_proc;
	FastHashMap acci_proc_camp;
	FastHashMap acci_proc_agru;

	/**
     * Constructor de la clase; carga la copia serializada
     * o, si no existe, consulta la BD y la guarda
     */
	protected MetainfoModulosVO() throws Exception{
	     
		// The cache must hold every map in the exact order guardaMeta writes them; on any read
		// failure cargaMeta returns false and everything is rebuilt from the database, so a change
		// to the field list needs both methods and a deletion of the old cache file.
		if(!cargaMeta()) {
			
		    mod_camp = new FastHashMap();
            mod_bloq = new FastHashMap();
            mod_view = new FastHashMap();
			mod_cam_view= new FastHashMap();
			mod_cam_attr= new FastHashMap();
			mod_cam_ids= new FastHashMap();
			mod_agr_attr= new FastHashMap();
			mod_agr_camp= new FastHashMap();
			mod_view_agr= new FastHashMap();
			mod_agr_view = new FastHashMap();
			mod_agr_view_camp= new FastHashMap();
			cam_attr= new FastHashMap();
			agr_attr= new FastHashMap();
			acci_proc_camp= new FastHashMap();

            // Slow mode while loading, because the maps are filled with many puts; fast mode is
            // switched on only once loading ends.
            mod_camp.setFast(false);
            mod_bloq.setFast(false);
            mod_view.setFast(false);
			mod_cam_view.setFast(false);
			mod_cam_attr.setFast(false);
			mod_cam_ids.setFast(false);
			mod_agr_attr.setFast(false);
			mod_agr_camp.setFast(false);
			mod_view_agr.setFast(false);
			mod_agr_view.setFast(false);
			mod_agr_view_camp.setFast(false);
			cam_attr.setFast(false);
			agr_attr.setFast(false);
			acci_proc_camp.setFast(false);

            // Order matters: selectModulos creates the per-module maps that selectCampos and
            // selectAgrupaciones look up, and selectAgrupaciones creates the per-grouping maps
            // that selectAgrupacionesCampos fills. A row for a module or grouping with no prior
            // entry throws NullPointerException there.
            selectModulos();
            selectCampos();
            selectAgrupaciones();
            selectAgrupacionesCampos();
						selectAccionesProcesos();

			// Written only after a full database load; a failure inside a select method propagates
			// and skips this, so no partial cache is saved. selectAccionesProcesos logs its
			// errors before passing them on.
			guardaMeta();
		}

        // Runs on both paths, so maps read from the cache also end up in fast mode.
        mod_camp.setFast(true);
        mod_bloq.setFast(true);
        mod_view.setFast(true);
		mod_cam_view.setFast(true);
		mod_cam_attr.setFast(true);
		mod_cam_ids.setFast(true);
		mod_agr_attr.setFast(true);
		mod_agr_camp.setFast(true);
		mod_view_agr.setFast(true);
		mod_agr_view.setFast(true);
		mod_agr_view_camp.setFast(true);
		cam_attr.setFast(true);
		agr_attr.setFast(true);
		acci_proc_camp.setFast(true);

	}

	/**
     * Metodo main que
     * comprueba la correcta instanciaci&oacute;n
     * de la &uacute;nica instancia de esta clase
     */
    public static void main(String[] args) throws Exception{
		if (instancia==null) {
			instancia = new MetainfoModulosVO();
		}
	}

    /**
     * Devuelve la &uacute;nica instancia de esta clase
     *
     * @return instancia devuelve la unica instancia de esta clase
     */
    public static MetainfoModulosVO getInstancia(){
		// A failed load is logged and leaves instancia null, so callers of this method must be
		// ready for null, and the next call tries the load again.
		try{
			if (instancia==null) {
				instancia = new MetainfoModulosVO();
			}
		}catch (Exception e) {
			Debug.error(e);
			instancia=null;
		}
		return instancia;
	}

	/**
	 * inicia la carga en memoria de la metainformacion
	 * borrando para ello la copia serializada previa
	 */
	public static void recarga(){
		try{
			// The cache is deleted first so that the constructor cannot reload it and has to query
			// the database. A failure to delete is only logged, and the constructor then reads the
			// old cache again.
			if(rutasLocales){
				if(!new File(rutaFicherosCache + "/" + FICH_CACHE).delete())
					myLog.error("No se pudo borrar el fichero "+FICH_CACHE);
			}else{
				T3Util.borraFichero("modulos","zenremex/recursos/"+FICH_CACHE);
			}
		}catch(IOException e){
			myLog.error(e);
		}catch (NamingException ne) {
		  myLog.error(ne);
    } finally{
			try{
				// The rebuilt object replaces instancia, but references already handed out keep
				// pointing at the previous object and its maps.
				instancia = new MetainfoModulosVO();
			}catch (Exception e) {
				Debug.error(e);
				instancia = null;
			}
		}
	}

    /**
     * Devuelve la instancia unica en lugar de una copia
     *
     * @return instancia
     */
 	@Override
 	public Object clone() {
		// Returns the shared instance, never a copy, and null if no load has succeeded yet.
		return instancia;
	}

	/**
	 * metodo que devuelve el mapa de campos
	 * de un modulo
	 * 
	 * @param mod_nom String que asigna el nombre del modulo
	 * @return Map el mapa de campos de un modulo
	 */
	public Map getCampos(String mod_nom){
		try{
			// The result is not used; lookups read the fields of this object, not those of the
			// shared instance.
			getInstancia();
			return (Map)mod_camp.get(mod_nom);
		}catch (Exception e) {
			Debug.error(e);
			return null;
		}
	}
	
    /**
     * metodo que devuelve la vista de un campo
     * dado el nombre del modulo al que pertenece
     * 
     * @param mod_nom String que asigna el nombre del modulo
     *        cam_id identificador del campo
     * @return String la vista de un campo
     */
    public String getCam_View(String mod_nom, String cam_id){
  		try{
            getInstancia();
            // Reads mod_camp (field id to view). An unknown module gives a NullPointerException
            // that is caught, logged and turned into null.
            return (String)((FastHashMap) mod_camp.get(mod_nom)).get(cam_id);
  		}catch (Exception e) {
  			Debug.error(e);
  			return null;
  		}
  	}

    /**
     * metodo que devuelve el id de un campo
     * dado el nombre del modulo al que pertenece
     * y la vista.
     * 
     * @param mod_nom String que asigna el nombre del modulo
     *        cam_view vista del campo en el modulo
     * @return String el identificador del campo
     */
    public String getCam_Id(String mod_nom, String cam_view){
  		try{
            getInstancia();
            // Reads mod_view (view to field id); an unknown module also ends as null after
            // logging.
            return (String)((FastHashMap) mod_view.get(mod_nom)).get(cam_view);
  		}catch (Exception e) {
  			Debug.error(e);
  			return null;
  		}
  	}

	/**
	 * metodo que devuelve los bloques
	 * de un modulo
	 * 
	 * @param mod_nom String que asigna el nombre del modulo
	 * @return Map el mapa de bloques de un modulo
	 */
	public Map getBloques(String mod_nom){
		try{
			getInstancia();
			return (Map)mod_bloq.get(mod_nom);
		}catch (Exception e) {
			Debug.error(e);
			return null;
		}
	}

	/**
	 * metodo que devuelve las vistas
	 * de un modulo
	 * 
	 * @param mod_nom String que asigna el nombre del modulo
	 * @return Map el mapa de vistas de un modulo
	 */
    public Map getViews(String mod_nom){
		try{
            getInstancia();
            return (Map)mod_view.get(mod_nom);
		}catch (Exception e) {
			Debug.error(e);
			return null;
		}
	}

	/**
	 * metodo que devuelve los atributos
	 * de un modulo
	 * 
	 * @param mod_nom String que asigna el nombre del modulo
	 * @return Map el mapa de atributos de un modulo
	 */
	public Map getAtributos(String mod_nom){
		try{
			getInstancia();
			return (Map)mod_cam_attr.get(mod_nom);
		}catch (Exception e) {
			Debug.error(e);
			return null;
		}
	}

  /**
   * metodo que devuelve los atributos
   * de un campo
   * 
   * @param cam_id String que asigna el identificador del campo
   * @return Map el mapa de atributos de un campo
   */
  public Map getAtributosCampo(String cam_id){
    try{
      getInstancia();
      return (Map)cam_attr.get(cam_id);
    }catch (Exception e) {
      Debug.error(e);
      return null;
    }
  }
    
  /**
   * metodo que devuelve todas las agrupaciones
   * de un modulo
   * 
   * @param mod_nom String que asigna el nombre del modulo
   * @return Map el mapa de agrupaciones de un modulo
   */
  public Map getAgrupaciones(String mod_nom){
    try{
      getInstancia();
      return (Map)mod_agr_view.get(mod_nom);
    }catch (Exception e) {
    	Debug.error(e);
      return null;
    }
  }

  /**
   * metodo qeu devuelve los ids de las agrupaciones
   * de un modulo dado su nombre
   * 
   * @param mod_nom String que asigna el nombre del modulo
   * @return Map el mapa de agrupaciones de un modulo
   */
  public Map getViewsAgrupaciones(String mod_nom) {
    try{
      getInstancia();
      return (Map)mod_view_agr.get(mod_nom);
    }catch (Exception e) {
    	Debug.error(e);
      return null;
    }
  }

  /**
   * metodo que devuelve los atributos
   * de las agrupaciones de un modulo
   * dado su nombre.
   * 
   * @param mod_nom String que asigna el nombre del modulo
   * @return Map el mapa de atributos de las agrupaciones
   *         de un modulo
   */
  public Map getAtributosAgrupaciones(String mod_nom) {
    try{
      getInstancia();
      return (Map)mod_agr_attr.get(mod_nom);
    }catch (Exception e) {
    	Debug.error(e);
      return null;
    }
  }

  /**
   * metodo que devuelve los atributos
   * de una agrupacion dado su identificador
   * 
   * @param agr_id String que asigna el identificador de la agrupacion
   * @return Map el mapa de atributos de la agrupacion
   */
  public Map getAtributosAgrupacion(String agr_id){
    try{
      getInstancia();
      return (Map)agr_attr.get(agr_id);
    }catch (Exception e) {
      Debug.error(e);
      return null;
    }
  }

  /**
   * metodo que devuelve los campos de un agrupacion
   * dado su id
   * 
   * @param agr_id String que asigna el identificador de la agrupacion
   * @return Map el mapa de campos de la agrupacion
   */
  public Map getCamposAgrupacion(String agr_id){
    try{
      getInstancia();
      return (Map)mod_agr_camp.get(agr_id);
    }catch (Exception e) {
      Debug.error(e);
      return null;
    }
  }

	/**
	 * Returns the field map of one process parameter: field id to DEF_COD, CAM_VAL_OMI,
	 * CAM_VAL_MIN, CAM_VAL_MAX and CAM_ACC. A missing action or parameter gives null.
	 */
	public Map getMetaAccionProceso(String acc_id, String apr_id) {
		try {
			getInstancia();
			Map metaProceso = (Map) acci_proc_camp.get(acc_id);
			if(metaProceso!=null) return (Map) metaProceso.get(apr_id);
		}catch (Exception e) { Debug.error(e); } // fin del try-catch
		// Also reached when the action exists but the parameter does not, so the message names
		// only the action.
		if(Debug.isMensajeEnabled()) Debug.mensaje(this,"No existe metainformacion del proceso :"+acc_id);
		return null;
	}

	/**
	 * metodo que pobla las colecciones de campos
	 * 
	 * @throws Exception
	 */
	public void selectCampos() throws Exception {

		if(Debug.isMensajeEnabled()) Debug.mensaje(this,"Entramos en selectCampos");

		String CONSULTA =
	" SELECT"+
	"    SEG_CAMP.CAM_ID, SEG_CAMP.CAM_TIP_DAT, SEG_CAMP.CAM_NUL, "+
	"   SEG_CAMP.CAM_BLO_SIN, SEG_CAMP.DEF_COD, SEG_CAMP.CAM_VIEW, "+
	"   SEG_MODU.MOD_NOM "+
	"FROM "+
	"     SEG_CAMP SEG_CAMP, "+
	"     SEG_MODU SEG_MODU "+
	"WHERE "+
	" ( SEG_MODU.MOD_ID=SEG_CAMP.MOD_ID )";

		Connection conexion = FactoriaConexiones.getConnection(false);
		Statement sentencia=null;
		ResultSet rs=null;
		try {
			sentencia=conexion.createStatement();
			rs=sentencia.executeQuery(CONSULTA);

			String mod_nom = null;
			String cam_id=null;
			String cam_view = null;
			FastHashMap aux1=null;
			FastHashMap aux2=null;
			FastHashMap aux3=null;
			FastHashMap aux4=null;

			while(rs.next()) {
				mod_nom = rs.getString("MOD_NOM");

				aux1 = (FastHashMap) mod_camp.get(mod_nom);
				aux2 = (FastHashMap) mod_bloq.get(mod_nom);
				aux3 = (FastHashMap) mod_view.get(mod_nom);
				// A new attribute map per row; a field id that repeats replaces the previous one
				// in both mod_cam_attr and cam_attr.
				aux4 = new FastHashMap();
				aux4.setFast(false);
				cam_id = rs.getString("CAM_ID");
				cam_view = rs.getString("CAM_VIEW");

				//Modulo -> C_AMPO -> ID/VIEW
				((FastHashMap)mod_cam_attr.get(mod_nom)).put(cam_id, aux4);
				cam_attr.put(cam_id, aux4);

				aux1.put(cam_id,cam_view);
				aux2.put(cam_view,rs.getString("CAM_BLO_SIN"));
				aux3.put(cam_view,cam_id);

				aux4.put("CAM_TIP_DAT",rs.getString("CAM_TIP_DAT"));
				// The key is CAM_NULL while the column is CAM_NUL; readers must use CAM_NULL.
				aux4.put("CAM_NULL",rs.getString("CAM_NUL"));
				aux4.put("CAM_BLO_SIN",rs.getString("CAM_BLO_SIN"));
				aux4.put("DEF_COD",rs.getString("DEF_COD"));
				aux4.put("CAM_VIEW",rs.getString("CAM_VIEW"));
				// Switched to fast mode after its five puts, so later reads do not lock.
				aux4.setFast(true);
			}
		}finally {
			try {
				// If getConnection or createStatement failed, rs is still null and this close
				// throws; the catch below logs it and conexion stays open.
				rs.close();
				sentencia.close();
				conexion.close();
			}catch (Exception e) {
				Debug.error(e);
			}
		}

		if(Debug.isMensajeEnabled()) Debug.mensaje(this,"Fin selectCampos");

	}

	/**
	 * metodo que pobla las FastMap de
	 * modulos partiendo de los que encuentra
	 * en la BD
	 * 
	 * @throws Exception
	 */
	public void selectModulos() throws Exception {

		String CONSULTAMODULOS =
		" SELECT MOD_NOM FROM VW_META_MODU_INT";

		Connection conexion = FactoriaConexiones.getConnection(false);
		Statement sentencia=null;
		ResultSet rs=null;
		try {
			sentencia=conexion.createStatement();
			rs=sentencia.executeQuery(CONSULTAMODULOS);
			String mod_nom;
	  
			while(rs.next()){
				mod_nom = rs.getString("MOD_NOM");
				if(Debug.isMensajeEnabled()) Debug.mensaje(this,":"+mod_nom);
				// Each module gets an empty map in every per-module collection, so lookups for a
				// module without fields return an empty map instead of null.
				mod_camp.put(mod_nom,new FastHashMap());
				mod_bloq.put(mod_nom,new FastHashMap());
				mod_view.put(mod_nom,new FastHashMap());
				mod_view_agr.put(mod_nom,new FastHashMap());
				mod_agr_view.put(mod_nom,new FastHashMap());
				mod_agr_attr.put(mod_nom,new FastHashMap());
				mod_cam_view.put(mod_nom,new FastHashMap());
				mod_cam_attr.put(mod_nom,new FastHashMap());
				mod_cam_ids.put(mod_nom,new FastHashMap());
			}

		} finally {
			try{
			  rs.close();
		    sentencia.close();
			  conexion.close();
		  }catch (Exception e){
			  Debug.error(e);
		  }
		}

		if(Debug.isMensajeEnabled()) Debug.mensaje(this,"Fin selectModulos");
	}

	/**
	 * metodo que pobla los campos de las
	 * agrupaciones existentes
	 * 
	 * @throws Exception
	 */
	public void selectAgrupaciones() throws Exception {

		if(Debug.isMensajeEnabled()) Debug.mensaje(this,"Inicio selectAgrupaciones");

		String CONSULTA =
	" SELECT"+
	"    SEG_MODU.MOD_NOM, SEG_AGRU.AGR_ID, SEG_AGRU.AGR_TIP, "+
	"   SEG_AGRU.AGR_VIEW, SEG_AGRU.AGR_OCU_MAX, SEG_AGRU.AGR_NUL, "+
	"   SEG_AGRU.AGR_OCU_MIN "+
	"FROM "+
	"     SEG_MODU SEG_MODU, "+
	"     SEG_AGRU SEG_AGRU "+
	"WHERE "+
	" ( SEG_MODU.MOD_ID=SEG_AGRU.MOD_ID )";
	
		Connection conexion = FactoriaConexiones.getConnection(false);
		Statement sentencia=null;
		ResultSet rs=null;
		try {
			sentencia=conexion.createStatement();
			rs=sentencia.executeQuery(CONSULTA);
	  
			String mod_nom = null;
			String agr_id = null;
			FastHashMap aux1=null;
			FastHashMap aux2=null;
			FastHashMap aux3=null;
			FastHashMap aux4=null;

			while(rs.next()){
				mod_nom = rs.getString("MOD_NOM");
				agr_id = rs.getString("AGR_ID");

				aux1 = (FastHashMap) mod_view_agr.get(mod_nom);
				aux2 = (FastHashMap) mod_agr_view.get(mod_nom);
				aux3 = (FastHashMap) mod_agr_attr.get(mod_nom);
				// Unlike the field maps, this one stays in slow mode. The same map goes to
				// agr_attr and to the module map.
				aux4 = new FastHashMap();
	  
				aux1.put(rs.getString("AGR_VIEW"),agr_id);
				//Modulo -> View -> ID
	  
				aux2.put(agr_id,rs.getString("AGR_VIEW"));
				//Modulo -> ID -> View
	  
				aux4.put("AGR_TIP",rs.getString("AGR_TIP"));
				aux4.put("AGR_VIEW",rs.getString("AGR_VIEW"));
				aux4.put("AGR_OCU_MAX",rs.getString("AGR_OCU_MAX"));
				aux4.put("AGR_NUL",rs.getString("AGR_NUL"));
				aux4.put("AGR_OCU_MIN",rs.getString("AGR_OCU_MIN"));

				//Modulo -> Agrupaciones -> Atributos
	  
				agr_attr.put(agr_id, aux4);
				aux3.put(agr_id, aux4);

				//Agr_id -> Campos
				mod_agr_camp.put(agr_id, new FastHashMap());
				mod_agr_view_camp.put(agr_id, new FastHashMap());
			}

		}finally {
			try{
			  rs.close();
			  sentencia.close();
			  conexion.close();
		    }catch (Exception e) {
		  	  Debug.error(e);
		    }
		}
		if(Debug.isMensajeEnabled()) Debug.mensaje(this,"Fin selectAgrupaciones");

     }

	/**
	 * metodo que pobla los campos partenecientes
	 * a las agrupaciones existentes en la BD
	 * 
	 * @throws Exception
	 */
	public void selectAgrupacionesCampos() throws Exception {
	
		if(Debug.isMensajeEnabled()) Debug.mensaje(this,"Inicio selectAgrupacionesCampos");

		String CONSULTA = 
	"SELECT "+
	"   SEG_AGRU.AGR_ID, SEG_AGRU.MOD_ID, SEG.CAM_ID, "+
	"   SEG_CAMP.CAM_VIEW "+
	"FROM "+
	"     SEG_AGRU SEG_AGRU, "+
	"     SEG_AGRU_CAMP SEG, "+
	"     SEG_CAMP SEG_CAMP "+
	"WHERE "+
	" ( SEG_AGRU.AGR_ID=SEG.AGR_ID ) AND "+
	"   ( SEG.CAM_ID=SEG_CAMP.CAM_ID )";

		Connection conexion = FactoriaConexiones.getConnection(false);
		Statement sentencia=null;
		ResultSet rs=null;
		try {
			sentencia=conexion.createStatement();
			rs=sentencia.executeQuery(CONSULTA);
    
			String agr_id = null;
			FastHashMap aux1=null;
			FastHashMap aux2=null;
			String cam_id = null;
			String cam_view = null;

			while(rs.next()){
				agr_id = rs.getString("AGR_ID");

				// A grouping field whose AGR_ID was not loaded by selectAgrupaciones gives a
				// NullPointerException that aborts the whole load.
				aux1 = (FastHashMap) mod_agr_camp.get(agr_id);
				aux2 = (FastHashMap) mod_agr_view_camp.get(agr_id);
				cam_id = rs.getString("CAM_ID");
				cam_view = rs.getString("CAM_VIEW");
    
				aux1.put(cam_id, cam_view);
				aux2.put(cam_view, cam_id);
	    
			}

		}finally {
			try{
				rs.close();
				sentencia.close();
				conexion.close();
			}catch (Exception e) {
				Debug.error(e);
			}
		}
		if(Debug.isMensajeEnabled()) Debug.mensaje(this,"Fin selectAgrupacionesCampos");

	}

	/**
	 * metodo  que pobla la coleccion de campos
	 * existentes en una accion de proceso
	 * 
	 * @throws Exception
	 */
	public void selectAccionesProcesos() throws Exception {
	 	if(Debug.isMensajeEnabled())
 			Debug.mensaje(this,"Inicio selectAccionesProcesos");
    String strSQL = "SELECT "+
                    "ACC_ID,APR_ID ,CAM_ID,DEF_COD ,CAM_VAL_MAX ,CAM_VAL_MIN ,CAM_VAL_OMI ,CAM_ACC "+
                    "FROM VW_META_ACCI_PROC_CAMP_INT";
		Connection conexion = FactoriaConexiones.getConnection(false);
  	Statement sentencia=null;
  	ResultSet rs=null;
  	try {
  		sentencia=conexion.createStatement();
  		rs=sentencia.executeQuery(strSQL);
      String acc_id;
      String apr_id;
      String cam_id;
      // Builds acci_proc_camp as action id to parameter id to field id to metadata, creating each
      // level the first time it is seen; a repeated row overwrites the metadata of that field.
      while(rs.next()){
      		// P R O C E S O :
        acc_id = rs.getString("ACC_ID");
        if(!acci_proc_camp.containsKey(acc_id)) acci_proc_camp.put(acc_id,nuevoObjetoSoporte());
           Map baseacc = (Map) acci_proc_camp.get(acc_id);
           // P A R A M E T R O :
        apr_id = rs.getString("APR_ID");
        if(!baseacc.containsKey(apr_id)) baseacc.put(apr_id,nuevoObjetoSoporte());
           Map baseapr = (Map) baseacc.get(apr_id);
           // C A M P O   D E   U N   P A R A M E T R O :
        cam_id = rs.getString("CAM_ID");
        if(!baseapr.containsKey(cam_id)) baseapr.put(cam_id,nuevoObjetoSoporte());
           Map refMetaCamId = (Map) baseapr.get(cam_id);
           // ************ M E T A D A T O :
        refMetaCamId.put("DEF_COD",rs.getString("DEF_COD"));
        refMetaCamId.put("CAM_VAL_OMI",rs.getString("CAM_VAL_OMI"));
        refMetaCamId.put("CAM_VAL_MIN",rs.getString("CAM_VAL_MIN"));
        refMetaCamId.put("CAM_VAL_MAX",rs.getString("CAM_VAL_MAX"));
        refMetaCamId.put("CAM_ACC",rs.getString("CAM_ACC"));
  		}
  	}catch (Exception e){
  	 	// Errors are logged and passed on, so the constructor saves no cache with partial or
  	 	// empty process data.
  	 	Debug.error(this,e);
  	 	throw e;
  	}finally {
  		try{
  			rs.close();
     			sentencia.close();
     			conexion.close();
  		} catch (Exception e) {
  			Debug.error(this,e);
  		} //fin try-catch
  	} // fin del try-catch-finally

 		if(Debug.isMensajeEnabled())
   		Debug.mensaje(this,"Fin selectAccionesProcesos");
	}

  private Map nuevoObjetoSoporte() {
    return new FastHashMap();
  } //fin de nuevoObjetoSoporte

  /**
   * metodo que hace una copia serializada
   * de la metainformacion cargada
   */
    public void guardaMeta(){
        ObjectOutputStream objOut = null;
        OutputStream os = null;
        String localPath = null;
        try {
            // If no stream can be obtained, os is null and the ObjectOutputStream constructor
            // throws; the Throwable catch logs it and no cache is written.
            os = recuperaOutputStream(FICH_CACHE);
            objOut = new ObjectOutputStream(os);
            if (Debug.isMensajeEnabled())
                Debug.mensaje("Escribiendo fichero CacheMeta.ser ");
            // The write order must match the read order in cargaMeta.
            objOut.writeObject(mod_camp);
            objOut.writeObject(mod_bloq);
            objOut.writeObject(mod_view);
      			objOut.writeObject(mod_cam_view);
      			objOut.writeObject(mod_cam_attr);
      			objOut.writeObject(mod_cam_ids);
      			objOut.writeObject(mod_agr_attr);
      			objOut.writeObject(mod_agr_camp);
      			objOut.writeObject(mod_view_agr);
      			objOut.writeObject(mod_agr_view);
      			objOut.writeObject(mod_agr_view_camp);
      			objOut.writeObject(cam_attr);
      			objOut.writeObject(agr_attr);
			      objOut.writeObject(acci_proc_camp);
            if (Debug.isMensajeEnabled()) Debug.mensaje("Guardado fichero CacheMeta.ser ");
        }catch (Throwable e) {
        	  e.printStackTrace();
            Debug.error(this,e);
        }finally {
            try {
                if(null != objOut)
                  objOut.close();
            }catch(IOException e){
            	  e.printStackTrace();
            }
            try {
                if(null != os)
                    os.close();
            }catch(IOException e){
            	  e.printStackTrace();
            }

        }

    }
    
    /**
     * metodo que recupera el fichero serializado
     * de la metainformacion, bien de disco
     * bien de un recurso remoto
     * 
     * @return InputStream flujo de entrada al fichero
     */
    private InputStream recuperaInputStream(String nombre) {
        InputStream is = null;
        try{
        	// With rutasLocales true the file is read from rutaFicherosCache; otherwise it comes
        	// through T3Util. Any error is logged and null is returned, which makes cargaMeta load
        	// from the database.
        	if(rutasLocales){
	            myLog.info("Leyendo de forma local el fichero "+nombre);
	        	is = new FileInputStream(rutaFicherosCache + "/" + nombre);
	        }else{
	            is = T3Util.getInputStream("modulos","zenremex/recursos/"+nombre);
	        }
        }catch(Exception e){
           Debug.error(this,e);
        }

        return is;
    }

    /**
     * metodo que recupera el flujo de salida al fichero
     * serializado de metainformacion para almacenar el
     * resultado de la carga
     * 
     * @param nombre del fichero
     * @return OutputStream el flujo a la salida
     */
    private OutputStream recuperaOutputStream(String nombre) {
        OutputStream os = null;
        try{
        	if(rutasLocales){
	            myLog.info("Escribiendo de forma local el fichero "+nombre);
	        	// If rutaFicherosCache is null, the path starts with "null/".
	        	os = new FileOutputStream(rutaFicherosCache + "/" + nombre);
	        }else{
	            os = T3Util.getOutputStream("modulos","zenremex/recursos/"+nombre);
	        }
        }catch(Exception e){
           Debug.error(this,e);
        }
        return os;
    }

	/**
	 * metodo que comprueba si existe el fichero
	 * con la metainformacion en alguna de las localizaciones
	 * previstas, y en caso afirmativo la carga
	 * 
	 * @return boolean
	 */
	public boolean cargaMeta(){
	    InputStream is = null;
	    MyObjectInputStream objectinputstream = null;
	
	    try{
	    	  is = recuperaInputStream(FICH_CACHE);
	    	  // A missing cache is not an error: returning false sends the constructor to the
	    	  // database.
	    	  if (is==null) return false;
	        objectinputstream = new MyObjectInputStream(is);
	        // The read order must match the write order in guardaMeta. If reading stops partway,
	        // the fields read so far stay assigned, but the constructor replaces all of them with
	        // new maps before querying.
	        mod_camp =(FastHashMap) objectinputstream.readObject();
	        mod_bloq =(FastHashMap) objectinputstream.readObject();
	        mod_view =(FastHashMap) objectinputstream.readObject();
					mod_cam_view=(FastHashMap) objectinputstream.readObject();
					mod_cam_attr=(FastHashMap) objectinputstream.readObject();
					mod_cam_ids=(FastHashMap) objectinputstream.readObject();
					mod_agr_attr=(FastHashMap) objectinputstream.readObject();
					mod_agr_camp=(FastHashMap) objectinputstream.readObject();
					mod_view_agr=(FastHashMap) objectinputstream.readObject();
					mod_agr_view=(FastHashMap) objectinputstream.readObject();
					mod_agr_view_camp=(FastHashMap) objectinputstream.readObject();
					cam_attr=(FastHashMap) objectinputstream.readObject();
					agr_attr=(FastHashMap) objectinputstream.readObject();
		      acci_proc_camp=(FastHashMap) objectinputstream.readObject();
	        // No check is made that the cache matches the current database; only recarga or
	        // deleting the file forces a refresh.
	        return true;
	    }catch(Throwable e){
	        Debug.error(this,e);
	        return false;
	    } finally {
	        try {
	            if(null != objectinputstream)
	                objectinputstream.close();
	        }catch(IOException e){
	        	  e.printStackTrace();
	        }
	        try {
	            if(null != is)
	                is.close();
	        }catch(IOException e){
	        	  e.printStackTrace();
	        }
	    }
	}

    @Override
    public String toString(){
        // Prints only four of the maps.
        return "MetainfoModulosVO{"
                +"mod_camp="+mod_camp
                +", mod_bloq="+mod_bloq
                +", mod_view="+mod_view
                +", mod_cam_view="+mod_cam_view
                +"}";
    }
}
