/*
 * Applies a change of an employer's CC data to its job offers, records that change together with
 * the offers it touched, and sends offers to a bulk data check. canviarCCOferta reads the
 * provisional and definitive CC maps from the "infoEpl" entry of the process data and asks the
 * offer facade to update the offers. It stores the facade's result under
 * EPL_CC_OFERTAS_MODIFICADAS. historizarCCyOfertas reads that entry, so it must run after
 * canviarCCOferta on the same InfoEpl. sincronizaOfertasSEPE takes an offer list and copies any
 * check errors into the caller's process.
 */
package net.zalritra.empleador.helper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.zenremex.clases.DatosException;
import net.zenremex.empleador.EJBFachadaEmpleador;
import net.zenremex.oferta.EJBFachadaOferta;
import net.zenremex.oferta.FactoriaOferta;
import net.obj.InfoEpl;
import net.obj.InfoProceso;
import net.zalritra.com.SrvComprobacionDatos;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.util.UtilsServidor;
import net.calnovan.SicasException;

import org.apache.log4j.Logger;

public class OfertasHelper {
	
	static Logger logger = Logger.getLogger(OfertasHelper.class.getName());
	
	private OfertasHelper() {
		super();
	}

	/**
	 * 
	 * Método encargado de modificar las ofertas
	 * @param datosProceso
	 * @return List<Map<String, String>>
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> canviarCCOferta(InfoEplVO datosProceso) {
		EJBFachadaOferta ejbFachadaOfe = null;

		// Only the first data entry is read; its "infoEpl" map must hold both the
		// EPL_CC_PROVISIONAL and the EPL_CC_DEFINITIVA maps, which are copied into fresh InfoEpl
		// objects before the facade call.
		HashMap hDatos = (HashMap) datosProceso.getIip().getDatos(0);
		InfoEpl oInfoEpl = (InfoEpl) hDatos.get("infoEpl");
		List<Map<String, String>> ofers = null;
		InfoEpl infEplProv = new InfoEpl();
		InfoEpl infEplDef = new InfoEpl();

		infEplProv.putAll((HashMap)oInfoEpl.get("EPL_CC_PROVISIONAL"));
		infEplDef.putAll((HashMap)oInfoEpl.get("EPL_CC_DEFINITIVA"));

		try {
			ejbFachadaOfe = FactoriaOferta.getFachadaOferta();
			ofers = ejbFachadaOfe.modificarEmplCodCambioCC(datosProceso.getIsu(), infEplProv, infEplDef);

			// A null reply becomes an empty list that is not stored, so in that case the original
			// map gets no EPL_CC_OFERTAS_MODIFICADAS entry.
			if (ofers == null) {
				ofers = new ArrayList<Map<String, String>>();
				
			} else {

				oInfoEpl.put("EPL_CC_OFERTAS_MODIFICADAS", ofers);
			}
		} catch (DatosException | RemoteException | SicasException remexp) {
			// Failures are logged and reported through the VO's error list, and null is returned
			// so callers can tell a failure apart from an empty result.
			UtilsServidor.traduceException(remexp, logger);
			logger.error(
					"cambioCCProvisional", remexp);
			datosProceso.addError("ERROR GENERAL DATOS");
			ofers = null;
		} finally {
			// Runs on success and on failure alike.
			UtilsServidor.removeEJB(ejbFachadaOfe, logger);
		}
		return ofers;
	}
	
	/**
	 * 
	 * Historización del cambio de CC y de las ofertas modificadas
	 * @param ejbFachadaEpl
	 * @param sesionUsuario
	 * @param infoEpl
	 * @return List<Map<String, Object>>
	 * @throws RemoteException
	 * @throws DatosException
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> historizarCCyOfertas(EJBFachadaEmpleador ejbFachadaEpl, InterfaceSesionUsuario sesionUsuario,
			InfoEpl infoEpl) throws RemoteException, DatosException {
		HashMap<String, String> hProvisional = (HashMap) infoEpl.get("EPL_CC_PROVISIONAL");
		HashMap<String, String> hDefinitiva = (HashMap) infoEpl.get("EPL_CC_DEFINITIVA");

		InfoEpl hDatos = new InfoEpl();
		// Provisional values feed the *_OLD fields and definitive values feed the *_NEW fields.
		hDatos.put("CAM_EPL_COD_NEW", hDefinitiva.get("CAM_EPL_COD"));
		hDatos.put("CAM_EPL_COD_OLD", hProvisional.get("CAM_EPL_COD"));
		hDatos.put("CAM_EPL_REG_COT_OLD", hProvisional.get("CAM_EPL_REG_COT"));
		hDatos.put("CAM_EPL_PRO_COT_OLD", hProvisional.get("CAM_EPL_PRO_COT"));
		hDatos.put("CAM_EPL_NUM_SEC_OLD", hProvisional.get("CAM_EPL_NUM_SEC"));
		hDatos.put("CAM_EPL_REG_COT_NEW", hDefinitiva.get("CAM_EPL_REG_COT"));
		hDatos.put("CAM_EPL_PRO_COT_NEW", hDefinitiva.get("CAM_EPL_PRO_COT"));
		hDatos.put("CAM_EPL_NUM_SEC_NEW", hDefinitiva.get("CAM_EPL_NUM_SEC"));
		hDatos.put("CAM_EPR_IDE_OLD", hProvisional.get("CAM_EPR_IDE"));
		hDatos.put("CAM_EPR_IDE_NEW", hDefinitiva.get("CAM_EPR_IDE"));

		hDatos.put("EPL_CC_OFERTAS_MODIFICADAS", infoEpl.get("EPL_CC_OFERTAS_MODIFICADAS"));
		return (List<Map<String, Object>>) ejbFachadaEpl.historizarCCyOfertas(sesionUsuario, hDatos);
	}
	
	
	/**
	 * 
	 * Envía las ofertas a la comprobación de datos masiva y recoge sus errores
	 * @param datosProceso
	 * @param ofertas
	 * @return List<Map<String, String>>
	 */
	public static List<Map<String, String>> sincronizaOfertasSEPE(InfoEplVO datosProceso, List<Map<String, String>> ofertas) {
		// Null or empty input returns a new empty list without calling the check service.
		if (ofertas == null || ofertas.isEmpty()){
			return new ArrayList<Map<String, String>>();
		} 
		prepararDadesSincronizacio(ofertas);
		
		InfoProceso ip2 = new InfoProceso("COM", "COMPROBACION_DATOS", null, "CPR_DATOS_MASIVOS", null);
		ip2.addDatos(ofertas);
		SrvComprobacionDatos srv = new SrvComprobacionDatos(ip2, datosProceso.getIsu());
		// Errors are collected on ip2, and only their codes are copied onto the caller's process;
		// the same list, now tagged, is returned whatever the outcome.
		srv.realizaAccion();
		if (!ip2.getMapaMsgErrores().isEmpty()) {
			datosProceso.getIip().getMapaMsgErrores().addError(ip2.getMapaMsgErrores().getCodigosErrores());
		}
		return ofertas;
	}

	/**
	 * 
	 * Marca cada oferta con su código de entidad
	 * @param ofertas
	 */
	private static void prepararDadesSincronizacio(List<Map<String, String>> ofertas) {
		for (Map<String, String> ofer : ofertas) {
			ofer.put("CAM_COM_COD_ENT", "OFE");
		}
	}	
}
