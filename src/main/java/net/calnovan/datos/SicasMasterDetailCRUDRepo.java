package net.calnovan.datos;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.DatosException;
import net.obj.UtilesInfo;
import net.calnovan.DeepClone;

/**
 * Repositorio gen&eacute;rico de un master con varios slaves.
 *
 *
 */
public class SicasMasterDetailCRUDRepo<T extends Map<String, Object>> implements ISicasMasterDetailCRUD<T> {

    private static final String REP = "REP";
    private static final String AGR = "AGR";
    private ISicasCRUD<T> masterRepo = null;
    private String refCamp = null; 
    private Map<String, Map<String, Object>> repos = null;
    private ISicasCRUD<T> histAccio = null;

  /**
   * Constructor.
   *
   * @param masterRepo     Repositori dades master
   * @param detailRepos    Llista de repositoris de dades detall
   * @param refCamp        Nom del camp referenciador de la taula master
   * @param agrToDetail    Nom que rebr&agrave; la propietat que representari cada detall en l'objecte master.
     Ha de ser coincident amb el que espera la petici&oacute; XHR (AJAX);
     per defecte es el mateix que el nom del repositori de detall ({@link ISicasCRUD#getTable()})
   */
    public SicasMasterDetailCRUDRepo(ISicasCRUD<T> masterRepo, List<ISicasCRUD<Map<String, Object>>> detailRepos, String refCamp, Map<String, String> agrToDetail) {
        this.masterRepo = masterRepo;
        this.refCamp = refCamp;
        // creo el mapa con los repositorios de detalle
        this.repos = new HashMap<String, Map<String, Object>>();
        // Each detail entry is a fresh map holding the repository under REP and the master
        // property name under AGR, keyed by the detail table name; a second repository with the
        // same table name replaces the first.
        Map<String, Object> clone = new HashMap<String, Object>();
        for (ISicasCRUD crud: detailRepos) {
          Map<String, Object> repo = DeepClone.clone(clone);
          repo.put(REP, crud);
          // When agrToDetail has no entry for the table, AGR is null and the detail list is read
          // from and written to the null key of the master map.
          repo.put(AGR, agrToDetail.get(crud.getTable()));
          repos.put(crud.getTable(), repo);
        }
    }

    /**
     * Constructor con repositorio de historial de acciones.
     *
     * @param historialAccio repositorio del historial de acciones
     */
    public SicasMasterDetailCRUDRepo(ISicasCRUD<T> masterRepo, List<ISicasCRUD<Map<String, Object>>> detailRepos, String refCamp, Map<String, String> agrToDetail, ISicasCRUD<T> historialAccio) {
        this.masterRepo = masterRepo;
        this.refCamp = refCamp;
        this.repos = new HashMap<String, Map<String, Object>>();
        Map<String, Object> clone = new HashMap<String, Object>();
        for (ISicasCRUD crud: detailRepos) {
            Map<String, Object> repo = DeepClone.clone(clone);
            repo.put(REP, crud);
            repo.put(AGR, agrToDetail.get(crud.getTable()));
            repos.put(crud.getTable(), repo);
        }
        // Without this repository altaHistoricAccio does nothing and returns null.
        histAccio = historialAccio;
    }
    
    /**
   * Retorna la informaci&oacute; de la clau primaria.
   *
   * @param isu  informaci&oacute;n usuario
   * @param datos clau primaria
   * @return  informaci&oacute;n Master recuperada
   * @exception DatosException  excepci&oacute; general BBDD
   */
    @Override
    public T findById( InterfaceSesionUsuario isu, Object datos ) throws DatosException {
        // The master is read first because the detail filter takes refCamp from the returned
        // master map; a missing master gives an empty map.
        T infoMaster = masterRepo.findById(isu, datos);
        if (infoMaster == null) {
            return (T) new HashMap<String, Object>();
        }
        Iterator<String> it = repos.keySet().iterator();
        while (it.hasNext()) { // obtengo los detalle
            String table = it.next();
            ISicasCRUD repoDetail = (ISicasCRUD) repos.get(table).get(REP);
            String agruDetail = (String) repos.get(table).get(AGR);
            // Every detail is queried with a filter holding only refCamp, so detail tables must
            // name the reference column exactly as the master does.
            List<Map<String, Object>> listDetail = repoDetail.find(isu, setParamDetail(infoMaster));
            infoMaster.put(agruDetail, listDetail);
        }
        return infoMaster;
    }
    
    /**
   * Retorna en una llista informaci&oacute; resultant de la consulta.
   *
   * @param isu informaci&oacute;n usuario
   * @param datos filtro de b&uacute;squeda
   * @return informaci&oacute;n SLAVE recuperada en una llista
   * @exception DatosException  excepci&oacute; general BBDD
   */
    @Override
    public List<Map<String, Object>> findAllDetail( InterfaceSesionUsuario isu, Object datos,String table) throws DatosException {
      // An unknown table name fails with a NullPointerException before any query runs.
      return ((ISicasCRUD)repos.get(table).get(REP)).find(isu, setParamDetail(datos.toString()));
    }


    /**
   * Ejecuta los alta sobre las tablas.
   *
   * @param isu  informaci&oacute;n usuario
   * @param params datos Master
   * @param auditoria datos auditoria
   * @return Clave primaria
   * @exception DatosException  excepci&oacute; general BBDD
   */
    @Override
    public String ejecutaAlta( InterfaceSesionUsuario isu, T params, Map<String, Object> auditoria) throws DatosException {
        // The master is inserted first so its returned key can be written into refCamp of every
        // detail row before that row is inserted.
        String key = masterRepo.ejecutaAlta(isu, params, auditoria);
        Iterator<String> it = repos.keySet().iterator();
        while (it.hasNext()) { // itero por cada Detalle
            String table = it.next();
            ISicasCRUD repoDetail = (ISicasCRUD) repos.get(table).get(REP);
            String agruDetail = (String) repos.get(table).get(AGR);
            // Only rows that are neither deleted nor marked with a state are inserted; a master
            // with no list under AGR depends on what this helper does with null.
            List<Map<String, Object>> listDetail = UtilesInfo.obtenerItemsNoBorradosYSinEstado( (List<Map<String, Object>>) params.get(agruDetail) );
            // pongo en estado 'Insertado' e invoco al alta
            UtilesInfo.cambiarEstadoFilasHijas(listDetail, "3");
            for (Map<String, Object> element: listDetail) {
                // A row that already carries refCamp is overwritten with the new master key.
                element.put(refCamp, key);
                repoDetail.ejecutaAlta(isu, element, auditoria);
            }
            // quito los estados
            UtilesInfo.cambiarEstadoFilasHijas(listDetail, "0");
            // The filtered list replaces the original, so after the insert the master holds only
            // the rows actually stored, all with state "0".
            params.put(agruDetail, listDetail);
        }
        return key;
    }

    /**
     * Ejecuta los modificacions sobre las tablas.
     *
     * @param isu  informaci&oacute;n usuario
     * @param params datos Master
     * @param auditoria datos auditoria
     * @return Clave primaria
     * @exception DatosException  excepci&oacute; general BBDD
     */
    @Override
    public String ejecutaModi( InterfaceSesionUsuario isu, T params, Map<String, Object> auditoria) throws DatosException {
        // The master is updated before its details; the key returned is the master's, not a count
        // of detail changes.
        String key = masterRepo.ejecutaModi(isu, params, auditoria);
        Iterator<String> it = repos.keySet().iterator();
        while (it.hasNext()) { // itero por cada detalle
            String table = it.next();
            ISicasCRUD repoDetail = (ISicasCRUD) repos.get(table).get(REP);
            String agruDetail = (String) repos.get(table).get(AGR);
            List<Map<String, Object>> listDetail = (List<Map<String, Object>>) params.get(agruDetail);
            for (Map<String, Object> element: UtilesInfo.obtenerInsertados(listDetail)) {
                if (element.get(refCamp) == null) {
                    element.put(refCamp, params.get(refCamp));
                }
            }
            persistTablaHija(isu, repoDetail, listDetail, auditoria);
        }
        return key;
    }

    /**
     * Ejecuta las bajas sobre las tablas.
     *
     * @param isu  informaci&oacute;n usuario
     * @param params datos Master
     * @param auditoria datos auditoria
     * @return Clave primaria
     * @exception DatosException  excepci&oacute; general BBDD
     */
    @Override
    public String ejecutaBaja( InterfaceSesionUsuario isu, T params, Map<String, Object> auditoria) throws DatosException {
        // Details are removed before the master so no detail row is left pointing at a missing
        // master; every row in each list is deleted whatever its state.
        Iterator<String> it = repos.keySet().iterator();
        while (it.hasNext()) { // obtengo los detalle
            // obtengo master y lista detalle, y el repo de detalle
            String table = it.next();
            ISicasCRUD repoDetail = (ISicasCRUD) repos.get(table).get(REP);
            String agruDetail = (String) repos.get(table).get(AGR);
            // A master without a list under AGR throws a NullPointerException here, before the
            // master is touched.
            List<Map<String, Object>> listDetail = (List<Map<String, Object>>) params.get(agruDetail);
            for (Map<String, Object> element: listDetail ) {
                repoDetail.ejecutaBaja(isu, element, auditoria);
            }
        }
        // el master se borra por último, después de sus detalles
        String key = masterRepo.ejecutaBaja(isu, params, auditoria);
        return key;
    }

    
    // Establece los par&aacute;metros del detalle
    private Map<String, Object> setParamDetail(String master) {
        Map<String, Object> paramDetail = new HashMap<String, Object>();
        paramDetail.put(refCamp, master);
        return paramDetail;
    }
    // Establece los par&aacute;metros del detalle
    private Map<String, Object> setParamDetail(Map<String, Object> master) {
        Map<String, Object> paramDetail = new HashMap<String, Object>();
        paramDetail.put(refCamp, master.get(refCamp));
        return paramDetail;
    }

    /**
     * Guarda la lista a la tabla como tal.
     *
     * @param isu  informaci&oacute;n usuario
     * @param crud repositorio de datos
     * @param datos datos a guardar
     * @param auditoria objeto con la informaci&oacute;n de auditoria
     * @exception DatosException  excepci&oacute; general BBDD
     */
    private void persistTablaHija(InterfaceSesionUsuario isu, ISicasCRUD crud, List<Map<String, Object>> datos, Map<String, Object> auditoria )throws DatosException {
        // sin auditoria recibida se obtiene a partir del usuario
        if ((auditoria == null) || (auditoria.isEmpty())) {
            // Any changed row must carry audit data, so an empty or null audit map is rebuilt from
            // the user session.
            auditoria = net.zenremex.demanda.util.UtilidadesDatos.getInstancia().rellenarAuditoria(isu);
        }
        // Deletes, then inserts, then updates; deleting first clears rows before rows with the
        // same key are inserted.
        List<Map<String, Object>> borrados = UtilesInfo.obtenerBorrados(datos);
        if (!borrados.isEmpty()) {
            for (Map<String, Object> item: borrados) {
              String res = crud.ejecutaBaja(isu, item ,auditoria);
              // A delete or update counts as done only when the repository reports exactly one
              // affected row; a non-numeric result throws NumberFormatException.
              if (Integer.parseInt(res) != 1) {
                  throw new DatosException("ERROR GENERAL DATOS");
              }
            }
        }
        List<Map<String, Object>> insertados = UtilesInfo.obtenerInsertados(datos);
        if (!insertados.isEmpty()) {
            for (Map<String, Object> item: insertados) {
              String res = crud.ejecutaAlta(isu, item, auditoria);
              // An insert reports its key rather than a count, so only a null result counts as a
              // failure.
              if (res == null) {
                  throw new DatosException("ERROR GENERAL DATOS");
              }
            }
        }
        List<Map<String, Object>> modificados = UtilesInfo.obtenerModificados(datos);
        if (!modificados.isEmpty()) {
            for (Map<String, Object> item: modificados) {
              String res = crud.ejecutaModi(isu, item, auditoria);
              if (Integer.parseInt(res) != 1) {
                  throw new DatosException("ERROR GENERAL DATOS");
              }
            }
        }
        // quito los estados
        UtilesInfo.cambiarEstadoFilasHijas(datos, "0");
    }
    
    /**
   * Salva en la taula d'hist&ograve;ric l'operaci&oacute; sol&middot;licitada.
   *
   * @param isu informaci&oacute;n usuario
   * @param params datos Master
   * @param accio tipus b&agrave;sic d'operaci&oacute; efectuada
   * @param auditoria datos auditoria
   * @return Clave primaria
   * @exception DatosException  excepci&oacute; general BBDD
   */
  @Override
  public String altaHistoricAccio( InterfaceSesionUsuario isu, T params, String accio, Map<String, Object> auditoria) throws DatosException {
    if ( histAccio == null ) {
      return null;
    }
   
    // The action type is written into the caller's map, so params keeps AUD_TIP_ACC after this
    // call.
    params.put("AUD_TIP_ACC", accio);
    return histAccio.ejecutaAlta(isu, params, auditoria);
  }
}
