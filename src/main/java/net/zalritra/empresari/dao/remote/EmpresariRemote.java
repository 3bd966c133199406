/*
 * Performs employer query, create, update, activation, delete and identifier-change operations
 * through a remote service executor held by a lazily created singleton. Each public operation
 * copies the employer's info into a request map and checks whether the remote link is active. It
 * then calls executor with a service name read from a system property and merges the response back
 * into the employer, copying its errors into the InfoEprVO. executor checks availability and turns
 * communication failures into DatosException. getRetorno reads the return code, returns null for
 * not-found cases, which callers turn into an empty result, and adds the new identifier when the
 * code signals an identifier change. Update-type operations send the previous level in IND_NIV_00
 * and keep the incremented level on the employer.
 */
package net.zalritra.empresari.dao.remote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;

import net.zenremex.clases.DatosException;
import net.zenremex.comunicaciones.ComunicacionesException;
import net.zenremex.comunicaciones.executor.helper.TuxedoExecutorFactory;
import net.zenremex.comunicaciones.executor.interfaces.ITuxedoExecutor;
import net.obj.InfoComunicaciones;
import net.obj.UtilesInfo;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.interfaces.IEmpresariRemote;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.util.InfoSicasList;
import net.calnovan.datos.DefaultFactoriaMap;

import org.apache.log4j.Logger;

public class EmpresariRemote implements IEmpresariRemote {

	static Logger logger = Logger.getLogger(EmpresariRemote.class.getName());

	protected static EmpresariRemote instance;
	private ITuxedoExecutor tuxedoExecutor;

	protected EmpresariRemote() {
	}

	public static synchronized EmpresariRemote getInstance() {
		if (instance == null) {
			instance = new EmpresariRemote();
		}
		return instance;
	}

	/**
	 * Obtained from the factory on first use unless setTuxedoExecutor has already supplied one.
	 */
	public ITuxedoExecutor getTuxedoExecutor() {
		if (tuxedoExecutor == null) {
			tuxedoExecutor = TuxedoExecutorFactory.getTuxedoExecutor();
		}
		return tuxedoExecutor;
	}

	public void setTuxedoExecutor(ITuxedoExecutor tuxedoExecutor) {
		this.tuxedoExecutor = tuxedoExecutor;
	}

	@Override
	public Empresario consultar(InfoEprVO info) throws DatosException {
		logger.debug("NOS DISPONEMOS A EJECUTAR EL CONSULTA EPR EN REMOTO");
		InfoComunicaciones retorno;
		InterfaceSesionUsuario isu = info.getIsu();
		Empresario empresario = info.getEmpresari();

		InfoComunicaciones infoCom = new InfoComunicaciones();
		infoCom.putAll(empresario.getInfo());
		// With the remote link inactive, the error is recorded on the request and copied into
		// info, and the employer is returned unchanged.
		if (!FactoriaConexiones.isTuxedoActiu()) {
			infoCom.addError("TUXEDO DESACTIVADO");
			info.addErrorsFromMap(infoCom);

		} else {

			// If the system property is unset, a null service name is passed on to executor.
			retorno = executor(isu, System.getProperty("SERVICIO_CONSULTA_EMPRESARIO"), infoCom);
			if (retorno == null) {
				// A null response means getRetorno found a not-found case; the errors of that
				// response are not copied into info.
				return new Empresario();// En caso de que haya habido error nos salimos antes del metodo
			}
			empresario.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		}

		return empresario;
	}

	@Override
	public InfoEprVO consultarUltimaCC(InfoEprVO info) throws DatosException {
		logger.debug("NOS DISPONEMOS A EJECUTAR LA CONSULTA ÚLTIMA CC DE EPR EN REMOTO");
		InfoComunicaciones retorno;
		InterfaceSesionUsuario isu = info.getIsu();
		Empresario empresario = info.getEmpresari();

		InfoComunicaciones infoCom = new InfoComunicaciones();
		infoCom.putAll(empresario.getInfo());
		if (!FactoriaConexiones.isTuxedoActiu()) {
			infoCom.addError("TUXEDO DESACTIVADO");
			info.addErrorsFromMap(infoCom);

		} else {
			retorno = executor(isu, System.getProperty("SERVICIO_CONSULTA_ULTIMA_CC_EMPRESARIO"), infoCom);

			if (retorno == null) {

				info.setEmpresari(new Empresario());// En caso de que haya habido error nos salimos antes del metodo
				return info;
			}
			// The last contribution account comes back as a nested map; ultimaCC is set only when
			// it is present and non-empty, otherwise it keeps its previous value.
			Map<String, Object> infoUltimaCC = (Map<String, Object>) retorno.get("CAM_EPR_ULT_CUE_COT");
			if (retorno.get("CAM_EPR_ULT_CUE_COT") != null
					&& !((Map<String, Object>) retorno.get("CAM_EPR_ULT_CUE_COT")).isEmpty()) {
				Empleador empleador = new Empleador(infoUltimaCC);
				info.setUltimaCC(empleador);
			}
			empresario.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		}

		return info;
	}

	@Override
	public InfoSicasList<Empleador, Map<String, Object>> consultarEmpreses(InfoEprVO info) throws DatosException {
		logger.debug("NOS DISPONEMOS A EJECUTAR LA CONSULTA DE EMPRESES DE UN EPR EN REMOTO");
		InfoComunicaciones retorno;
		// The list starts empty, so it is what the caller receives when the link is inactive or
		// the employer has no accounts.
		InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses = new InfoSicasList<>(new ArrayList<>(),
				new Empleador(), new DefaultFactoriaMap());
		InterfaceSesionUsuario isu = info.getIsu();
		Empresario empresario = info.getEmpresari();

		InfoComunicaciones infoCom = new InfoComunicaciones();
		infoCom.putAll(empresario.getInfo());
		if (!FactoriaConexiones.isTuxedoActiu()) {
			infoCom.addError("TUXEDO DESACTIVADO");
			info.addErrorsFromMap(infoCom);
		} else {
			retorno = executor(isu, System.getProperty("SERVICIO_CONSULTA_CC_EMPRESARIO"), infoCom);
			if (retorno == null) {

				return llistaEmpreses;// En caso de que haya habido error nos salimos antes del metodo
			}
			// The list contents are replaced only when the response carries the AGR_EPR_EPL key.
			if (retorno.containsKey("AGR_EPR_EPL"))
				llistaEmpreses.setInfoList((ArrayList) retorno.get("AGR_EPR_EPL"));

			empresario.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		}

		return llistaEmpreses;
	}

	@Override
	public Empresario crear(InfoEprVO info) throws DatosException {
		logger.debug("NOS DISPONEMOS A EJECUTAR EL ALTA EPR EN REMOTO");

		InfoComunicaciones retorno;
		InterfaceSesionUsuario isu = info.getIsu();
		Empresario empresario = info.getEmpresari();
		// Creation always starts at level 1 and, with the link inactive, copies the request itself
		// back as common data without adding any error.
		empresario.setIndNivel(1L);//NÚMERO DE NIVELES 1
		InfoComunicaciones infoCom = new InfoComunicaciones();
		infoCom.putAll(empresario.getInfo());
		infoCom.put("IND_NIV_00", "0");//NIVEL TUXEDO
		infoCom.put("IND_NIV_01", "1");//NIVEL ORACLE
		if (!FactoriaConexiones.isTuxedoActiu()) {
			empresario.setInfoDadesComuns(infoCom);
		} else {
			retorno = executor(isu, System.getProperty("SERVICIO_ALTA_EMPRESARIO"), infoCom);

			if (retorno == null) {

				return new Empresario();// En caso de que haya habido error nos salimos antes del metodo
			}
			empresario.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);

		}

		return empresario;
	}

	@Override
	public Empresario modificar(InfoEprVO info) throws DatosException {
		logger.debug("NOS DISPONEMOS A EJECUTAR LA MODIFICACIÓN EPR EN REMOTO");
		InfoComunicaciones retorno;
		InterfaceSesionUsuario isu = info.getIsu();
		Empresario empresario = info.getEmpresari();
		// getIndNivel must be non-null, since unboxing it for +1 would throw; the level is raised
		// even when the link is inactive. For example, level 3 sends IND_NIV_00 "3" and leaves the
		// employer at 4.
		Long indNiv0 = empresario.getIndNivel();
		empresario.setIndNivel(empresario.getIndNivel()+1);
		// Sin TUXEDO activo no se realiza la modificación
		if (FactoriaConexiones.isTuxedoActiu()) {
			InfoComunicaciones infoCom = new InfoComunicaciones();
			infoCom.putAll(empresario.getInfo());
			infoCom.put("IND_NIV_00", indNiv0.toString());
			retorno = executor(isu, System.getProperty("SERVICIO_MODIFICACION_EMPRESARIO"), infoCom);

			if (retorno == null) {

				return new Empresario();// En caso de que haya habido error nos salimos antes del metodo
			}
			empresario.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		}


		return empresario;
	}

	@Override
	public Empresario activar(InfoEprVO info) throws DatosException {
		logger.debug("NOS DISPONEMOS A EJECUTAR LA ACTIVACIÓN EPR EN REMOTO");

		// Activation and deactivation share one service and differ only in CAM_EPR_IND_ACT, "0"
		// for activation and "1" for deactivation.
		return this.activarDesactivar(info, "0");
	}

	@Override
	public Empresario desactivar(InfoEprVO info) throws DatosException {
		logger.debug("NOS DISPONEMOS A EJECUTAR LA DESACTIVACIÓN EPR EN REMOTO");
		return this.activarDesactivar(info, "1");
	}

	@Override
	public Empresario borrar(InfoEprVO info) throws DatosException {
		logger.debug("NOS DISPONEMOS A EJECUTAR LA MODIFICACIÓN EPR EN REMOTO");
		InfoComunicaciones retorno;
		InterfaceSesionUsuario isu = info.getIsu();
		Empresario empresario = info.getEmpresari();
		Long indNiv0 = empresario.getIndNivel();
		empresario.setIndNivel(empresario.getIndNivel()+1);
		// Sin TUXEDO activo no se realiza el borrado
		if (FactoriaConexiones.isTuxedoActiu()) {
			InfoComunicaciones infoCom = new InfoComunicaciones();
			infoCom.putAll(empresario.getInfo());
			infoCom.put("IND_NIV_00", indNiv0.toString());
			retorno = executor(isu, System.getProperty("SERVICIO_BORRADO_DATOS_EMPRESARIO"), infoCom);
			if (retorno == null) {

				return new Empresario();// En caso de que haya habido error nos salimos antes del metodo
			}
			empresario.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		}


		return empresario;
	}

	@Override
	public Empresario canviarId(InfoEprVO info) throws DatosException {
		logger.debug("NOS DISPONEMOS A EJECUTAR LA MODIFICACIÓN EPR EN REMOTO");
		InfoComunicaciones retorno;
		InterfaceSesionUsuario isu = info.getIsu();
		Empresario empresario = info.getEmpresari();
		Long indNiv0 = empresario.getIndNivel();
		empresario.setIndNivel(empresario.getIndNivel()+1);
		if (FactoriaConexiones.isTuxedoActiu()) {
			InfoComunicaciones infoCom = new InfoComunicaciones();
			infoCom.putAll(empresario.getInfo());
			infoCom.put("IND_NIV_00", indNiv0.toString());
			
			// The new identifier travels nested under AGR_EMP_ID_NEW as CAM_EPR_IDE, beside the
			// current data.
			InfoComunicaciones agrIdNew = new InfoComunicaciones();
			agrIdNew.put("CAM_EPR_IDE", empresario.getIdNifNuevo());
			infoCom.put("AGR_EMP_ID_NEW", agrIdNew);


			retorno = executor(isu, System.getProperty("SERVICIO_CAMBIO_ID_SEPE_EMPRESARIO"), infoCom);
			if (retorno == null) {

				return new Empresario();// En caso de que haya habido error nos salimos antes del metodo
			}
			empresario.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);
		}


		return empresario;
	}

	private Empresario activarDesactivar(InfoEprVO info, String indActivacio) throws DatosException {
		logger.debug("NOS DISPONEMOS A EJECUTAR LA ACTIVACIÓN EPR EN REMOTO");
		String service = System.getProperty("SERVICIO_ACTIVACION_EMPRESARIO");
		InfoComunicaciones retorno;
		InterfaceSesionUsuario isu = info.getIsu();
		Empresario empresario = info.getEmpresari();
		Long indNiv0 = empresario.getIndNivel();
		empresario.setIndNivel(empresario.getIndNivel()+1);
		if (FactoriaConexiones.isTuxedoActiu()) {
			InfoComunicaciones infoCom = new InfoComunicaciones();
			infoCom.putAll(empresario.getInfo());
			infoCom.put("IND_NIV_00", indNiv0.toString());
			infoCom.put("CAM_EPR_IND_ACT", indActivacio);
			retorno = executor(isu, service, infoCom);

			if (retorno == null) {
				return new Empresario();// En caso de que haya habido error nos salimos antes del metodo
			}
			empresario.setInfoDadesComuns(retorno);
			info.addErrorsFromMap(retorno);

		}

		return empresario;
	}

	private InfoComunicaciones executor(InterfaceSesionUsuario isu, String service, InfoComunicaciones infoCom)
			throws DatosException {

		// When the service is not available, the request map is returned as if it were the
		// response, so callers merge their own input back.
		if (!FactoriaConexiones.isTuxedoDisponible(service, infoCom)) {
			return infoCom;
		} else {

			// A null or empty request is rejected before any remote call.
			if (infoCom != null && !infoCom.isEmpty()) {

				InfoComunicaciones resultado = new InfoComunicaciones();
				try {
					resultado = getTuxedoExecutor().ejecutaServicioOutBound(service, infoCom, isu);
				} catch (ComunicacionesException e) {
					DatosException de = new DatosException ("ERROR GENERAL REMOTO");
					de.setStackTrace(e.getStackTrace());
					throw de;
				}
				return this.getRetorno(service, resultado);

			} else {
				throw new DatosException("ERROR GENERAL DATOS");
			}
		}
	}

	private InfoComunicaciones getRetorno(String service, InfoComunicaciones infoCom) {
		boolean canviId = false;
		// The return code must be numeric; otherwise Integer.parseInt throws
		// NumberFormatException.
		int exitCode = Integer.parseInt(infoCom.getCodiRetorn());
		// Code 3 means "no employers" only for the account query; code 1 together with the
		// NO_EXISTE_EPR error means the employer does not exist for any service.
		if (UtilesInfo.areStringEquals(System.getProperty("SERVICIO_CONSULTA_CC_EMPRESARIO"), service)
				&& exitCode == 3) {
			infoCom.addError("NO_EXISTE_EPL");
			return null;
		} else if (exitCode == 1 && infoCom.getErrores().contains("NO_EXISTE_EPR")) {
			return null;// si no existe el empresario
		}

		// Identifier-change codes depend on the service: 4, 5 or 6 for the account query, 2, 4 or
		// 5 for the rest. For example, code 2 flags a change on a modification but not on the
		// account query.
		if ((UtilesInfo.areStringEquals(System.getProperty("SERVICIO_CONSULTA_CC_EMPRESARIO"), service)
				&& (exitCode == 4 || exitCode == 5 || exitCode == 6))
				|| (!UtilesInfo.areStringEquals(System.getProperty("SERVICIO_CONSULTA_CC_EMPRESARIO"), service)
						&& (exitCode == 2 || exitCode == 4 || exitCode == 5))) {

			canviId = true;
		}

		if (canviId) {
			@SuppressWarnings("unchecked")
			Map<String, String> agrIdNou = ((Map<String, String>) infoCom.get("AGR_ID_NOU"));
			List<String> adv = new ArrayList<>();
			adv.add("IDENTIFICADOR_NUEVO_EPR");
			infoCom.put("CAM_EPR_IDE_NUE", agrIdNou.get("CAM_EPR_IDE"));
			infoCom.put("CAM_ADV", adv);
		}
		return infoCom;

	}

}
