/*
 * Provides data access for employers (Empresario), keeping a local database copy in step with a
 * remote repository and answering queries against either one. The write operations (crear,
 * modificar, activar, desactivar, eliminar, canviarID) first call IEmpresariRemote. The local row
 * is written through the master-detail CRUD only when the InfoEprVO still has no errors, and a
 * coded history action is recorded. All of them except eliminar then reread the record through
 * consultar. consultar prefers an active local record and otherwise, while Tuxedo is active, falls
 * back to the remote one, following NIF changes. DatosException failures are logged and reported
 * by adding a message to the caller's VO, and a lazily built shared instance holds the
 * repositories.
 */
package net.zalritra.empresari.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.FechaException;
import net.zalritra.empleador.dao.local.EmpleadorRepo;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empleador.model.pojo.HistoricOferta;
import net.zalritra.empresari.dao.local.EmpresariRepo;
import net.zalritra.empresari.dao.local.HistorialCanvisIdEmpresariRepo;
import net.zalritra.empresari.dao.remote.EmpresariRemote;
import net.zalritra.empresari.factories.EmpreariMasterDetailRepoFactory;
import net.zalritra.empresari.interfaces.IEmpresariRemote;
import net.zalritra.empresari.interfaces.IeprDAO;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.empresari.model.pojo.FiltrosConsulta;
import net.zalritra.reap.dao.remote.ReapElastic;
import net.zalritra.reap.interfaces.IReapElastic;
import net.zalritra.util.InfoSicasList;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.ISicasMasterDetailCRUD;
import net.calnovan.datos.UtilesConsultas;

import org.apache.log4j.Logger;

public class EprDAOImpl implements IeprDAO {

    // LOG
    static Logger logger = Logger.getLogger(EprDAOImpl.class.getName());

    /**
     * Local master-detail CRUD. ejecutaAlta returns the new key as a string, which callers parse
     * into the id. altaHistoricAccio records one action code per operation: 01 in crear, 03 in
     * modificar, 04 in activar, 06 in desactivar, 07 in canviarID and 08 in eliminar.
     */
    private ISicasMasterDetailCRUD<Map<String, Object>> crud = null;

    /**
     * Local queries keyed by the employer code (emaCod): NIF lookup, REAP worker counts, CC lists
     * and duplicate searches.
     */
    private EmpresariRepo empresariRepo = null;

    /**
     * Remote repository; every write operation here goes through it before touching the local
     * database.
     */
    private IEmpresariRemote empresariRemote = null;
 
    private IReapElastic empresariElastic = null;
      
    /**
     * History of employer id changes, used by consultarIdEmpresariData and consutarTaulerCanviId.
     */
    private HistorialCanvisIdEmpresariRepo historialRepo = null;
    
    private String view = "VW_OFER_CAND_INT";

    /**
     * Becomes true only after all five factory calls in the constructor return without
     * DatosException; getInstance reads it to decide whether to rebuild.
     */
    private boolean inicializado = false;

    // Instancia
    private static EprDAOImpl instance = null;

    /**
     * A DatosException from any factory is only logged; the fields after the one that failed stay
     * null, and getInstance builds a new instance on its next call.
     */
    private EprDAOImpl() {

        try {
            if(crud == null) crud = EmpreariMasterDetailRepoFactory.getEmpresariMasterDetailCRUD();
            if (empresariRemote == null) empresariRemote = EmpresariRemote.getInstance();
            if (empresariRepo == null) empresariRepo = EmpresariRepo.getInstance();
            if (historialRepo == null) historialRepo = HistorialCanvisIdEmpresariRepo.getInstance();
            if (empresariElastic == null) empresariElastic = ReapElastic.getInstance();
            inicializado = true;
        } catch (DatosException e) {
            logger.error(e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. When the previous
     * construction failed (inicializado false), every call retries all the factories by building a
     * new object, so a caller may receive a different instance after a failure.
     */
    public static synchronized EprDAOImpl getInstance() {
        if (instance == null || !instance.inicializado) 
           instance = new EprDAOImpl();
        return instance;
    }

    public ISicasMasterDetailCRUD<Map<String, Object>> getCrud() {
        return crud;
    }

    public void setCrud(ISicasMasterDetailCRUD<Map<String, Object>> crud) {
        this.crud = crud;
    }

    public IEmpresariRemote getEmpresariRemote() {
        return empresariRemote;
    }
   
    public void setEmpresariRemote(IEmpresariRemote empresariRemote) {
        this.empresariRemote = empresariRemote;
    }
    
    public EmpresariRepo getEmpresariRepo() {
        return empresariRepo;
    }
    
    public void setEmpresariRepo(EmpresariRepo empresariRepo) {
        this.empresariRepo = empresariRepo;
    }
    
    public HistorialCanvisIdEmpresariRepo getHistorialCanvisIdEmpresariRepo() {
        return historialRepo;
    }
    
    public void setHistorialCanvisIdEmpresariRepo(HistorialCanvisIdEmpresariRepo historialRepo) {
        this.historialRepo = historialRepo;
    }
    
    public IReapElastic getEmpresariElastic() {
        return empresariElastic;
    }
    
    public void setEmpresariElastic(ReapElastic empresariElastic) {
        this.empresariElastic = empresariElastic;
    }
    

    // ********* MÉTODOS DE LA CAPA DE NEGOCIO ***********
    @Override
    public Empresario crear(InfoEprVO info) {
        Empresario empr = new Empresario();
        try {
            InterfaceSesionUsuario isu = info.getIsu();
            // The remote call may record validation errors in info instead of throwing, which is
            // why the local steps below check info.getErrores().
            empr = getEmpresariRemote().crear(info);
            if (info.getErrores().isEmpty()) {
                // The current authorization is added to the authorization list before the local
                // insert, so it is stored with the rest of the detail rows.
                if (!empr.getAgnAutVigente().isEmpty()){
                	empr.getAgnAutorizacions().add(empr.getAgnAutVigente());
                }
                // se da alta la empresario local y el historico
                String key = getCrud().ejecutaAlta(isu, empr.getInfo(), null);
                // The key from ejecutaAlta must be numeric. new Long throws NumberFormatException
                // otherwise, and that exception is not caught here because the catch below only
                // handles DatosException.
                empr.setIdEpr(new Long(key));
                getCrud().altaHistoricAccio(isu, empr.getInfo(), "01", null);
                // Se vuelve a consultar para devolver la información completa
                empr = consultar(info);
            }
        } catch (DatosException de) {
            logger.debug("EprDAOImpl.crear()",de);
            info.addError("ERROR GENERAL DATOS");
        }        
        return empr;
    }
    
    /**
     * Consulta una empresa a partir del NIF o del identificador.
     * Si no está activa en los datos locales y Tuxedo está activo, la busca en el repositorio remoto.
     */
    @Override
    public Empresario consultar(InfoEprVO info) {
        Empresario empr = new Empresario();
        String emaCod = null;
        try {
            InterfaceSesionUsuario isu = info.getIsu();
            String nif = info.getEmpresari().getNif();
            // Without a local id the NIF is translated to emaCod; a null result means there is no
            // local row, and the local block below is skipped.
            if (info.getEmpresari().getIdEpr() == null) {
            	// Necesitamos el emaCod
                emaCod = getEmpresariRepo().nifToEmaCod(isu, nif);
            } else {
                // Ya tenemos el emaCod
                emaCod = info.getEmpresari().getIdEpr().toString();
            }
            // emaCod != null se carga la información local
            if (null!=emaCod){
                empr.setIdEpr(new Long(emaCod));
                empr.setInfo(getCrud().findById(isu, emaCod));
                // Worker count and the two CC lists come from separate queries; the flag "N"
                // selects the SICAS list and "S" the REAP list.
                empr.setNumTrabajadores(getEmpresariRepo().consultarNumeroTreballadorsReap(isu, emaCod)); 
                empr.setLlistaCCSicas(getEmpresariRepo().consultarLlistaCC(isu, emaCod,"N"));
                empr.setLlistaCCReap(getEmpresariRepo().consultarLlistaCC(isu, emaCod,"S"));
                // miramos si está de baja
                if (null==empr.getFechaDesactivacio()) {
                	empr.setProcedencia("PROCEDENCIA_CCAA");
                	return empr;
                }
            }
            // With Tuxedo inactive, the result is whatever was loaded locally: an empty Empresario
            // when no emaCod was found, or a deactivated local record.
            if (!FactoriaConexiones.isTuxedoActiu()) {
                return empr;
            }
            // Si no está activa en local y Tuxedo está activo,
            // miramos si está en el repositorio remoto
            Empresario emprRemote = getEmpresariRemote().consultar(info);
            // vacía, no continuamos
            if (emprRemote.isEmpty()) {
                // An empty remote result is returned as it is, discarding any deactivated local
                // data loaded above.
                return emprRemote;
            } else {
                // Con idNifNuevo != null está activa en el SEPE con otro idNif,
                // por lo que hay que volver a buscar la empresa con el nuevo NIF
                if (null==emprRemote.getIdNifNuevo()) {
                    // Only the common data is copied from the remote record, so local fields
                    // already loaded into empr (id, CC lists, worker count) are kept alongside it.
                    empr.setInfoDadesComuns(emprRemote.getInfo());
                    empr.setProcedencia("PROCEDENCIA_SEPE");
                    return empr;
                } else {
                    // The caller's info is changed here: its empresari is replaced by a new object
                    // holding only the new NIF. The recursive call therefore has no id and
                    // resolves emaCod by NIF. For example, if NIF A is reported as replaced by B,
                    // the second pass searches for B. Recursion continues for as long as the
                    // remote repository keeps reporting a newer NIF.
                    empr= new Empresario();
                    info.setEmpresari(empr);
                    info.getEmpresari().setNif(emprRemote.getIdNifNuevo());
                    return consultar(info);
                }
            }
        } catch (DatosException de) {
            logger.debug("EprDAOImpl.consultar()",de);
            info.addError("ERROR GENERAL DATOS");
        }
        return empr; 
    }
    
    @Override
    public InfoEprVO consultarUltimaCC(InfoEprVO info) {
    	try {        
            // On DatosException the assignment never happens, so the original info is returned
            // with the error added.
            info= getEmpresariRemote().consultarUltimaCC(info);
        } catch (DatosException de) {
        	logger.error(de);
            info.addError("ERROR GENERAL DATOS");
        }        
        return info;
    }
    
    @Override
    public InfoEprVO consultarUltimaCCLocal(InfoEprVO info) {
    	try {        
            // consultarEmpresesLocal loads the employer's workplaces by NIF into empresesInforme
            // and reports its own failures in info.
            info= consultarEmpresesLocal(info);
            if (!info.getErrores().isEmpty())
			throw new DatosException("ERROR GENERAL DATOS");            
            if (!info.getEmpresesInforme().getLista().isEmpty()){
            	// The last CC is taken to be the first row of the local query, so it depends on
            	// the order in which EmpleadorRepo.findByEprNif returns rows.
            	info.setUltimaCC((Empleador)info.getEmpresesInforme().getLista().get(0));
            }
        } catch (DatosException de) {
        	logger.error(de);
            info.addError("ERROR GENERAL DATOS");
        }        
        return info;
    }

    @Override
    public InfoSicasList<Empleador, Map<String, Object>> consultarEmpresesRemot(InfoEprVO info) {
    	InfoSicasList<Empleador, Map<String, Object>> empreses=null;
    	try {    
            // Returns null when the remote call fails, unlike the list methods below, which return
            // an empty list.
            empreses= getEmpresariRemote().consultarEmpreses(info);
        } catch (DatosException de) {
        	logger.error(de);
            info.addError("ERROR GENERAL DATOS");
        }        
        return empreses;
    }


    @Override
    public InfoEprVO consultaDuplicats(InfoEprVO info) {
        try {
            InterfaceSesionUsuario isu= info.getIsu();
            String caf = info.getEmpresari().getCaf(); 
            String municipi = info.getEmpresari().getCodMunicipi();
            // Possible duplicates are searched by CAF and municipality code, and the rows are
            // stored in info.getEmpDuplicados().
            List<Map<String,Object>> infoEmpDuplicats = getEmpresariRepo().findDuplicados(isu, caf, municipi);
            info.getEmpDuplicados().setInfoList(infoEmpDuplicats);           
        } catch (DatosException de) {
        	logger.error(de);
            info.addError("ERROR GENERAL DATOS");
        }
        return info;
    }
    
    @Override
    public InfoSicasList<Empresario, Map<String, Object>> consultarLlistaEmpresarisReap(InfoEprVO info) {          
        // The list starts empty, so a failed search returns an empty list with the error recorded
        // in info.
        InfoSicasList<Empresario, Map<String, Object>> llistaEmpreses = new InfoSicasList<>(
                new ArrayList(),
                new Empresario(),
                new DefaultFactoriaMap());
        try {
            // The filters are read from info itself; the second argument is passed as null.
            List<Map<String,Object>> infoEmpReap = getEmpresariRepo().findByFiltresReap(info, null);
            llistaEmpreses.setInfoList(infoEmpReap);  
                      
        } catch (DatosException de) {
        	logger.error(de);
            info.addError("ERROR GENERAL DATOS");
        }
        return llistaEmpreses;
    }

    @Override
    public Empresario modificar(InfoEprVO info) { 
        Empresario empr = new Empresario();
        try {
        	// consultar CCAA y ver si ha cambiado el SPE
        	Empresario emprOld= consultar(info);
        	// The remote repository is updated only when hasChangedSpe reports a change in the SPE
        	// data; otherwise the submitted data goes straight to the local update.
        	if (emprOld.hasChangedSpe(info.getEmpresari())){
        		// se modifica el registro en el repositorio remoto
        		empr = getEmpresariRemote().modificar(info); 
        		if (info.getErrores().isEmpty()) {
        			//se actualiza el campo para poder actualizar base de datos
        			actualizarNifLocal(empr); 
        		}
        	} else {
        		empr = info.getEmpresari();
        	}
        	if (info.getErrores().isEmpty()) {

        		//se actualiza el registro en la base de datos
        		getCrud().ejecutaModi(info.getIsu(), empr.getInfo(), null);
        		getCrud().altaHistoricAccio(info.getIsu(), empr.getInfo(), "03", null);
        		// Se vuelve a consultar para devolver la información completa
        		empr = consultar(info);
        	}
        }catch(Exception de) {
        	logger.debug("EprDAOImpl.modificar()",de);
        	info.addError("ERROR GENERAL DATOS");
        }
        return empr;
    }

    @Override
    public Empresario activar(InfoEprVO info) {
        Empresario empr = new Empresario();
        try {
            InterfaceSesionUsuario isu = info.getIsu();
            empr = getEmpresariRemote().activar(info);
				if (info.getErrores().isEmpty()) {
					// The row is updated when the employer already exists locally, identified
					// either by local origin or by an id; otherwise it is inserted and receives
					// its id from the new key.
					if ("PROCEDENCIA_CCAA".equals(empr.getProcedencia()) || null != empr.getIdEpr()) {
						actualizarNifLocal(empr); 
						getCrud().ejecutaModi(isu, empr.getInfo(), null);
					} else {
						String key = getCrud().ejecutaAlta(isu, empr.getInfo(), null);
						empr.setIdEpr(new Long(key));
					}
					getCrud().altaHistoricAccio(isu, empr.getInfo(), "04", null);
					// Se vuelve a consultar para devolver la información completa
					empr = consultar(info);
				}
        } catch (DatosException de) {
            logger.error("EprDAOImpl.activar()",de);
            info.addError("ERROR GENERAL DATOS");
        }
        return empr;
    }
    
    @Override
    public Empresario desactivar(InfoEprVO info) {
        Empresario empr = new Empresario();
        try {
            empr = getEmpresariRemote().desactivar(info);
            if (info.getErrores().isEmpty()){
                // The local row is updated only when the remote deactivation reported no errors.
                getCrud().ejecutaModi(info.getIsu(), empr.getInfo(), null);
            }
            getCrud().altaHistoricAccio(info.getIsu(), empr.getInfo(), "06", null);
         // Se vuelve a consultar para devolver la información completa
            empr = consultar(info);
        } catch (DatosException de) {
        	logger.debug("EprDAOImpl.desactivar()",de);
            info.addError("ERROR GENERAL DATOS");
        }
        return empr;
    }
    
    @Override
    public Empresario eliminar(InfoEprVO info) {
        Empresario empr = new Empresario();
        try {
            // The remote delete runs first; the local row is removed through ejecutaBaja only if
            // it reported no errors. There is no reread afterwards, so the object returned is the
            // remote result.
            empr = getEmpresariRemote().borrar(info);
            if (info.getErrores().isEmpty()){
                getCrud().ejecutaBaja(info.getIsu(), empr.getInfo(), null);
            }
            getCrud().altaHistoricAccio(info.getIsu(), empr.getInfo(), "08", null);

        } catch (DatosException de) {
        	logger.debug("EprDAOImpl.eliminar()",de);
            info.addError("ERROR GENERAL DATOS");
        }
        return empr;
    }
    
    /**
     * Consulta una empresa a partir del NIF solo en el contexto local
     */
    @Override
    public Empresario consultarLocal(InfoEprVO info) {
        Empresario empr = new Empresario();
        try {
            InterfaceSesionUsuario isu = info.getIsu();
            // Looks up by NIF only, ignoring any id already in info, and never contacts the remote
            // repository.
            String emaCod = getEmpresariRepo().nifToEmaCod(isu,info.getEmpresari().getNif());
            if (null!=emaCod){
                empr.setInfo(getCrud().findById(isu, emaCod));
                // The origin is set only for active records, so a deactivated local record comes
                // back with no origin.
                if (null==empr.getFechaDesactivacio()) {
                	empr.setProcedencia("PROCEDENCIA_CCAA");
                }
            }
        } catch (DatosException de) {
        	logger.debug("EprDAOImpl.consultarLocal()",de);
            info.addError("ERROR GENERAL DATOS");
        }
        return empr; 
    }
    
    
    /**
     * Moves idNifNuevo into the NIF and clears it, so that the local write stores the current NIF;
     * it does nothing when there is no new NIF.
     */
    private void actualizarNifLocal(Empresario empr) {
        // Sustituye el nif por el nuevo, si existe
        if (null != empr.getIdNifNuevo()) {
            empr.setNif(empr.getIdNifNuevo());
            empr.setIdNifNuevo(null);
        }
    }
    
    @Override
    public Empresario consultarIdEmpresariData(InfoEprVO info) {
    	Empresario empr = new Empresario();
    	String emaCod=null;
    	try {
    		// The change history returns "-1" when the NIF has never changed. Any other value,
    		// including null, is used as emaCod directly.
    		emaCod = getHistorialCanvisIdEmpresariRepo().ejecutaConsulta(info, null);
			// Si el retorno es -1 el NIF no consta en el historial de cambios de id
    		if ("-1".equals(emaCod)) {
    			emaCod = getEmpresariRepo().nifToEmaCod(info.getIsu(),info.getEmpresari().getNif());  		
    		}
    		// emaCod != null se carga la información local
    		if (null!=emaCod){
    			// A null emaCod leaves the Empresario empty, with no error added.
    			empr.setInfo(getCrud().findById(info.getIsu(), emaCod));   			
    		}
	    } catch (DatosException de) {
	        logger.debug("EprDAOImpl.consultarIdEmpresarioData()",de);
	        info.addError("ERROR GENERAL DATOS");
	    }
    	return empr; 
    }
    
    @Override
    public InfoEprVO consutarTaulerCanviId(InfoEprVO info) {
    	try {  
    		// The row limit for the history query is read from the LIMIT_ORACLE_SELECT parameter
    		// and passed on unchanged.
    		String limit = info.getIip().getInterfaceTV().getValor("LIMIT_ORACLE_SELECT");
    		List<Map<String, Object>> historial = getHistorialCanvisIdEmpresariRepo().consultaHistorialCanvisId(info.getIsu(), info.getfConsulta(),limit);
    		info.getHistorialEmprCanviId().setInfoList(historial);  
    		
    	}catch(DatosException de) {
    		logger.debug("EprDAOImpl.consutarTaulerCanviId()",de);
     		info.addError("ERROR GENERAL DATOS");
    	}
    		
    	return info;
    }

    @Override
    public Empresario canviarID(InfoEprVO info) {
        Empresario empr = new Empresario();
        try {
            empr = getEmpresariRemote().canviarId(info);
            // Actualizar el nif por el nuevo en la base de datos local
            empr.setNif(empr.getIdNifNuevo());
            empr.setIdNifNuevo(null);
            if (info.getErrores().isEmpty()){
            	// Employers of local origin have their row updated; any other origin gets a new
            	// local row. The key returned by that insert is not stored on empr.
            	if("PROCEDENCIA_CCAA".equals(empr.getProcedencia())) {
            		getCrud().ejecutaModi(info.getIsu(), empr.getInfo(), null);
            	}else {
            		getCrud().ejecutaAlta(info.getIsu(), empr.getInfo(), null);	
            	}
            	
            }
            getCrud().altaHistoricAccio(info.getIsu(), empr.getInfo(), "07", null);
         // Se vuelve a consultar para devolver la información completa
            empr = consultar(info);
        } catch (Exception de) {
        	logger.debug("EprDAOImpl.canviarID()",de);
            info.addError("ERROR GENERAL DATOS");
        }
        return empr;
    }
    
    /**
     * Consulta una empresa a partir del NIF solo en el contexto remoto
     */
    @Override
    public Empresario consultarRemot(InfoEprVO info) {
        Empresario empr = new Empresario();
        try {
            // miramos si está en el repositorio remoto
            Empresario emprRemote = getEmpresariRemote().consultar(info);
            // vacía, no continuamos
            if (emprRemote.isEmpty()) {
                // An empty remote result is returned as it is. A non-empty one is copied into a
                // new object marked with SEPE origin, as in the remote branch of consultar.
                return emprRemote;
            } else {
            	    empr.setInfoDadesComuns(emprRemote.getInfo());
                empr.setProcedencia("PROCEDENCIA_SEPE");
            }
        } catch (Exception de) {
            logger.debug("EprDAOImpl.consultarRemot()",de);
            info.addError("ERROR GENERAL DATOS");
        }
        return empr;
    }
    
    @Override
    public InfoEprVO consultarEmpresesLocal(InfoEprVO info){  
    	try {					  
    	   	// The workplace list is fetched from the employer repository by the employer's NIF and
    	   	// stored in empresesInforme, which consultarUltimaCCLocal then reads.
    	   	List<Map<String,Object>> empreses= EmpleadorRepo.getInstance().findByEprNif(info.getIsu(),info.getEmpresari().getNif());
    	   	info.getEmpresesInforme().setInfoList(empreses);  
    	   	
    	}catch (Exception de) {
    		logger.debug("EprDAOImpl.consultarEmpresesLocal()",de);
    		info.addError("ERROR GENERAL DATOS");
            
    	}   	    	
    	return info;
    }

    @Override
	public int consultarNEmpresesReap(InfoEprVO info) {
		try {         				  
			// A null id fails here with a NullPointerException. The catch turns it into an error,
			// and the method returns 0, the same value as for an employer with no active REAP
			// companies.
			String ema_cod= info.getEmpresari().getIdEpr().toString();
			return getEmpresariRepo().consultarNEmpresesActivesReap(info.getIsu(), ema_cod);
					
		}catch (Exception de) {
			logger.debug("EprDAOImpl.consultarInformeEplByEprLocal()",de);
			info.addError("ERROR GENERAL DATOS");
	  	}  
		return 0;
	}

	@Override
	public InfoSicasList<HistoricOferta, Map<String, Object>> consultarHistoricOfertes(InfoEprVO infoEpr) {
            logger.debug("\n consultarHistoricOfertes(InfoEprVO infoEpr)");
            InfoSicasList<HistoricOferta, Map<String, Object>> llistaHistoric = new InfoSicasList<>(
                new ArrayList(),
                new HistoricOferta(),
                new DefaultFactoriaMap());
            ArrayList list = null;
            // The connection is closed by try-with-resources only after the totals are computed,
            // because the database totals query reuses it.
            try (Connection conn = FactoriaConexiones.getConnectionJTA(false, infoEpr.getIsu())) {
                    UtilesConsultas utiles = new UtilesConsultas();
                    String query = "SELECT EMA_COD, EPL_COD, OCU_PRIN, CCAA_OFE_TIP, CDP_COD, MUN_COD, SPR_COD, PRV_COD, OFERTAS, OFE_PUE, CAND_INSC,DEMA_CONT ";
                    // "WHERE 1=1" lets each filter below be appended as "AND column = ?" whether
                    // or not an earlier one was added.
                    query +="from VW_REAP_HIST_INT WHERE 1=1 ";

                    ArrayList parametres = new ArrayList();
                    // All three keys are always present in the map, holding null when their filter
                    // is absent, so the context set on the connection never keeps a date or origin
                    // value from an earlier request.
                    final Map<String, String> param = new HashMap();
                    param.put("OFE_FEC_REG_INI", null);
                    param.put("OFE_FEC_REG_FI", null);
                    param.put("CAM_PRO_OFE", null);

                    if (infoEpr.getfConsulta().getFechaInicio() != null || infoEpr.getfConsulta().getFechaFin() != null) {
                        if (infoEpr.getfConsulta().getFechaInicio() != null) {
                            param.put("OFE_FEC_REG_INI", infoEpr.getfConsulta().getFechaInicio().getFechaCorta());
                        }
                        if (infoEpr.getfConsulta().getFechaFin() != null) {
                            param.put("OFE_FEC_REG_FI", infoEpr.getfConsulta().getFechaFin().getFechaCorta());
                        }
                    }

                    // The origin filter is passed only when its value is "1"; any other value
                    // leaves CAM_PRO_OFE null.
                    if (infoEpr.getfConsulta().getProcedenciaOferta() != null
                            && "1".equalsIgnoreCase(infoEpr.getfConsulta().getProcedenciaOferta())) {
                        param.put("CAM_PRO_OFE", infoEpr.getfConsulta().getProcedenciaOferta());
                    }

                    logger.debug("\n Dates i proce::" + param);
                    // The date range and origin are not bind values of this query. They go into
                    // the connection's application context, which must be set before the query and
                    // the totals query run on this connection.
                    FactoriaConexiones.setApplicationContext(conn, param);

                    // Each bind value is added in the same order as its "?", so the two must stay
                    // in step. For example, id 123 with province "08" gives "... WHERE 1=1 AND
                    // EMA_COD = ? AND PRV_COD = ? " with parameters ["123", "08"].
                    if (infoEpr.getfConsulta().getIdEpr() != null) {
                        query += "AND EMA_COD = ? ";
                        parametres.add(infoEpr.getfConsulta().getIdEpr().toString());
                    }

                    if (infoEpr.getfConsulta().getIdEpl() != null) {
                        query += "AND EPL_COD = ? ";
                        parametres.add(infoEpr.getfConsulta().getIdEpl().toString());
                    }

                    if (infoEpr.getfConsulta().getHistProvincia() != null) {
                        query += "AND PRV_COD = ? ";
                        parametres.add(infoEpr.getfConsulta().getHistProvincia());
                    }

                    if (infoEpr.getfConsulta().getOcuCod() != null) {
                        query += "AND OCU_PRIN = ? ";
                        parametres.add((infoEpr.getfConsulta().getOcuCod()).toString());
                    }

                    if (infoEpr.getfConsulta().getTipoOferta() != null) {
                        query += "AND CCAA_OFE_TIP = ? ";
                        parametres.add((infoEpr.getfConsulta().getTipoOferta()).toString());
                    }

                    if (infoEpr.getfConsulta().getHistMunicipi() != null) {
                        query += "AND MUN_COD = ? ";
                        parametres.add(infoEpr.getfConsulta().getHistMunicipi());
                    }

                    if (infoEpr.getfConsulta().getCP() != null) {
                        query += "AND CDP_COD = ? ";
                        parametres.add((infoEpr.getfConsulta().getCP()).toString());
                    }

                    if (infoEpr.getfConsulta().getHistComarca() != null) {
                        query += "AND SPR_COD = ? ";
                        parametres.add(infoEpr.getfConsulta().getHistComarca());
                    }


                    Map campos = cargaCampos();
                    logger.debug("\n query::" + query);
                    logger.debug("\n parametres::" + parametres);
                    // Rows are read with the column-to-field mapping from cargaCampos, and each
                    // row becomes a map in the list.
                    list = (ArrayList) utiles.consulta(conn, query, parametres.toArray(), campos, new DefaultFactoriaMap(), new HashMap());

                    llistaHistoric.setInfoList(list);

                    infoEpr.setHistOfertes(llistaHistoric);

                    // Sin la propiedad REAP.HISTORIC.TOTALS los totales se suman a partir de la lista;
                    // con valor "1" se calculan en base de datos sobre la misma consulta.

                    String tipusTotal = System.getProperty("REAP.HISTORIC.TOTALS");
                    // With the property unset, totals are summed in memory from the rows. With "1"
                    // they come from a database SUM over the same query. With any other value the
                    // totals are not set at all.
                    if (tipusTotal == null) {
                        infoEpr.setHistOfertesTotals(calculoTotales(llistaHistoric.getLista()));
                    } else if ("1".equalsIgnoreCase(tipusTotal)) {
                        infoEpr.setHistOfertesTotals(calculoTotales(conn, query, parametres));
                    }

            } catch (DatosException | SQLException | NamingException | FechaException de) {
                logger.error(de);
                infoEpr.addError("ERROR GENERAL DATOS");
            }

            return llistaHistoric;
	}
        
        @Override
        public InfoEplVO consultarHistoricOfertes(InfoEplVO infoEpl) {
            logger.debug("\n consultarHistoricOfertes(InfoEplVO infoEpl)");
            InfoSicasList<HistoricOferta, Map<String, Object>> llistaHistoric = new InfoSicasList<>(
                new ArrayList(),
                new HistoricOferta(),
                new DefaultFactoriaMap());
            FiltrosConsulta filtro = new FiltrosConsulta();
            try {
                // A temporary InfoEprVO is built with the caller's session and parameters so that
                // the employer-level query can be reused.
                InfoEprVO infoEpr = new InfoEprVO(infoEpl.getIsu(), infoEpl.getIip());

                if (infoEpl.getfConsulta().getIdEpl() != null) {
                   // The workplace id is converted to a Long by parsing its text form, so a
                   // non-numeric value throws NumberFormatException.
                   filtro.setIdEpl(Long.parseLong(infoEpl.getfConsulta().getIdEpl().toString()));
                }
                if (infoEpl.getfConsulta().getProvincia() != null) {
                    // The employer filter's province, comarca and date fields are renamed into the
                    // history-specific fields read by consultarHistoricOfertes: getProvincia
                    // becomes histProvincia, getComarca becomes histComarca, and
                    // hisfecIni/hisfecFin become fechaInicio/fechaFin.
                    filtro.setHistProvincia(infoEpl.getfConsulta().getProvincia());               
                }
                if (infoEpl.getfConsulta().getOcuCod() != null) {
                    filtro.setOcuCod(infoEpl.getfConsulta().getOcuCod());                  
                }
                if (infoEpl.getfConsulta().getTipoOferta() != null) {
                    filtro.setTipoOferta(infoEpl.getfConsulta().getTipoOferta());                     
                }
                if (infoEpl.getfConsulta().getCP() != null) {
                    filtro.setCP(infoEpl.getfConsulta().getCP());
                }
                if (infoEpl.getfConsulta().getComarca() != null) {
                    filtro.setHistComarca(infoEpl.getfConsulta().getComarca());
                }
                if (infoEpl.getfConsulta().getHistMunicipi() != null) {
                    filtro.setHistMunicipi(infoEpl.getfConsulta().getHistMunicipi());
                }
                if (infoEpl.getfConsulta().getHisfecIni() != null) {
                    filtro.setFechaInicio(infoEpl.getfConsulta().getHisfecIni());
                }
                if (infoEpl.getfConsulta().getHisfecFin() != null) {
                    filtro.setFechaFin(infoEpl.getfConsulta().getHisfecFin());
                }
                if (infoEpl.getfConsulta().getProcedenciaOferta() != null) {
                    filtro.setProcedenciaOferta(infoEpl.getfConsulta().getProcedenciaOferta());
                }
                infoEpr.setfConsulta(filtro);  
                
                llistaHistoric = consultarHistoricOfertes(infoEpr);
                
                infoEpl.getHistoricEmpleador().setHistoricOfertes(llistaHistoric);
                // Only the offer history is filled in; the actions history is cleared.
                infoEpl.getHistoricEmpleador().setHistoricActuacions(null);
                // Totals are read back from the temporary infoEpr, where consultarHistoricOfertes
                // stored them.
                infoEpl.getHistoricEmpleador().setTotalsOferta(infoEpr.getHistOfertesTotals());
            } catch (DatosException e) {
                    logger.error(e);
                    infoEpl.addError("ERROR GENERAL DATOS");
            }
            return infoEpl;
    }
	
	/**
     * Calculo en base de datos de los totales de la consulta de historico de ofertas.
     *
     * @param conn conexión a utilizar
     * @param query consulta de historico de ofertas
     * @param parametres parametros de la consulta
     * @return HistoricOferta con los totales de las ofertas.
     *
     */
    private HistoricOferta calculoTotales(Connection conn, String query, List<Object> parametres) throws DatosException {
        logger.debug("\n calculoTotales(Connection conn,String query,List<Object> parametres)::");
        logger.debug("\n" + query);
        logger.debug("\n" + parametres);
        // The history query is wrapped as a subquery, so its placeholders and their order are
        // unchanged and the same parameter list can be bound again.
        StringBuilder queryTot = new StringBuilder("SELECT SUM(OFERTAS) TOTAL_OFERTAS, SUM(OFE_PUE) TOTAL_PUE_OFE, SUM(CAND_INSC) TOTAL_CAN_INSC, SUM(DEMA_CONT) TOTAL_DEMA_CONT FROM (");
        queryTot.append(query);
        queryTot.append(")");
        
        Map<String, String> campos = new HashMap<String, String>();
        // The total aliases are mapped to the same field keys that cargaCampos uses for the
        // per-row counts, so the totals object is read like any other row.
        campos.put("TOTAL_OFERTAS", "CAM_NUM_OFERTES");
        campos.put("TOTAL_PUE_OFE", "CAM_NUM_LLOCS");
        campos.put("TOTAL_CAN_INSC", "CAM_CAND_INSCRITS");
        campos.put("TOTAL_DEMA_CONT", "CAM_HIST_NUM_CONT");
        
        Map mapa = UtilesConsultas.getInstancia().consulta1Registro(conn, queryTot.toString(), parametres.toArray(), campos,
                new DefaultFactoriaMap(), new HashMap());
        HistoricOferta retorno = new HistoricOferta();
        retorno.setInfo(mapa);
        return retorno;
    }
   
    private HistoricOferta calculoTotales(List<HistoricOferta> list) {
        logger.debug("\n  calculoTotales(ArrayList list)");
        long numCandInscrits = 0, numOfertes = 0, numLlocsOfertats = 0, numDemaCont =0;
        HistoricOferta retorno = new HistoricOferta();
        // A null list returns a HistoricOferta with no counts set, while an empty list sets all
        // four counts to 0.
        if (list != null) {
            for (HistoricOferta historic : list) {
                // Sums in long, row by row; for example, rows with 2 and 3 offers give nOfertes =
                // 5.
                numCandInscrits += historic.getnCandidats();
                numOfertes += historic.getnOfertes();
                numLlocsOfertats += historic.getnLlocsTreballOfertats();
                numDemaCont +=  historic.getnContractes();
            }
            retorno.setnOfertes(numOfertes);
            retorno.setnCandidats(numCandInscrits);
            retorno.setnLlocsTreballOfertats(numLlocsOfertats);
            retorno.setnContractes(numDemaCont);
        }
        return retorno;
    }

    /**
     * Maps each view column to the field key under which UtilesConsultas stores it in the row map.
     */
    private Map cargaCampos() {
        Map campos = new HashMap();
        campos.put("EMA_COD", "CAM_EPR_COD");
        campos.put("EPL_COD", "CAM_EPL_COD");
        campos.put("OCU_PRIN", "CAM_HIST_OCU_COD");
        campos.put("CCAA_OFE_TIP", "CAM_HIST_TIP_OFE");
        campos.put("MUN_COD", "CAM_HIST_MUN");
        campos.put("PRV_COD", "CAM_HIST_PRO");
        campos.put("SPR_COD", "CAM_HIST_COM");
        campos.put("CDP_COD", "CAM_HIST_COD_POS");
        campos.put("OFERTAS", "CAM_NUM_OFERTES");
        campos.put("OFE_PUE", "CAM_NUM_LLOCS");
        campos.put("CAND_INSC", "CAM_CAND_INSCRITS");
        campos.put("DEMA_CONT", "CAM_HIST_NUM_CONT");
        return campos;
    }

    @Override
    public InfoSicasList<HistoricOferta, Map<String, Object>> consultarHistoricOfertes(InfoEprVO infoEpr, InfoEplVO infoEpl) {
        return null;
    }
}
