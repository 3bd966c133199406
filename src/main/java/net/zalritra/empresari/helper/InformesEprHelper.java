/*
 * Builds the report for a single employer entity. getDatos and getParametros each produce a
 * one-map collection from the value object. setInformeInfoEprVO checks the error list, packs both
 * collections into an 11-slot list with the "epr/informe_epr_cons_por_id" template and hands it to
 * the report generator. Dictionary fields appear as code followed by description, and each entry
 * of the entity's authorisation list is rewritten in place with its description and short dates.
 * Errors from the data steps are recorded as "ERROR GENERAL DATOS" and stop generation.
 */
package net.zalritra.empresari.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import local.informes.generador.FactoriaInformes;
import local.informes.generador.GeneradorInformes;
import local.seguridad.InterfaceSesionUsuario;
import local.seguridad.SesionUsuario;

import net.interfaces.InterfaceEmpresario;
import net.interfaces.InterfaceTV;
import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.obj.InfoProceso;
import net.zalritra.empresari.model.InfoEprVO;
import local.util.Debug;

import org.apache.log4j.Logger;

public class InformesEprHelper implements InterfaceEmpresario {

	static Logger logger = Logger.getLogger(InformesEprHelper.class.getName());
	private static String SEPARADOR = " - ";

	/**
	 * Data and parameters are both built before the error check, so an error from either, or one
	 * already on the list, skips generation.
	 */
	public static void setInformeInfoEprVO(InfoEprVO epr) {

		ArrayList listaParametros = new ArrayList();
		ArrayList listaDatos = new ArrayList();

		listaDatos.addAll(getDatos(epr));
		listaParametros.addAll(getParametros(epr));

		if (!epr.getErrores().isEmpty())
			return;

		// Slots are set by index: 0 holds the parameters, 1 the data and 2 the template path, and
		// the rest hold fixed empty, false or null values.
		ArrayList Objal = new ArrayList();
		Objal.add(0, listaParametros);
		Objal.add(1, listaDatos);
		Objal.add(2, "epr/informe_epr_cons_por_id");
		Objal.add(3, "");
		Objal.add(4, new Boolean(false));
		Objal.add(5, new Boolean(false));
		Objal.add(6, new ArrayList());
		Objal.add(7, null);
		Objal.add(8, new Boolean(false));
		Objal.add(9, null);
		Objal.add(10, null);

		InfoProceso ipDatos = new InfoProceso(null);
		ipDatos.setModulo("INF");
		ipDatos.addDatos(Objal);

		InfoProceso ipRetorno = null;

		GeneradorInformes generador = null;

		try {
			generador = FactoriaInformes.getGeneradorInformes();

			if (Debug.isMensajeEnabled())
				Debug.mensaje("Creado el generador. Generando informe...");

			ipRetorno = generador.generaInformes(ipDatos, (SesionUsuario) epr.getIsu());

			// Se guarda el informe generado en el VO del EPR
			epr.setIipInforme(ipRetorno);
			// The generator is released on success and again in the catch on failure, where a
			// failure to release is ignored.
			generador.remove();
			if (Debug.isMensajeEnabled())
				Debug.mensaje("Eliminada referencia al generador de informes.");

		} catch (Exception e) {
			if (generador != null) {
				try {
					generador.remove();
					if (Debug.isMensajeEnabled())
						Debug.mensaje("Eliminada referencia al generador de informes.");
				} catch (Exception e2) {
				}
			}

			epr.getErrores().add("ERROR GENERAL DATOS");
		}

	}

	// Se obtienen los datos genericos del empresario
	private static Collection getDatos(InfoEprVO epr) {

		Collection lDatos = new ArrayList();

		// Only DatosException becomes the error entry; other exceptions, such as one from a
		// missing authorisation list, leave getDatos and also setInformeInfoEprVO, which calls it
		// outside its try.
		try {
			Map oInfoEpr = (Map) epr.getEmpresari().getInfo();
			oInfoEpr.put("CAM_EPR_SIS_REF", epr.getfConsulta().getSistemaReferencia());

			String[] cams = null;
			HashMap mapa = new HashMap();
			String campo = null;
			String valor = null;

			// Fecha de extracción
			mapa.put("CAM_EPR_FEC_CAL_IME", getFechaCorta(oInfoEpr, "CAM_EPR_FEC_CAL_IME"));

			// Fecha última validación empresa
			mapa.put("CAM_EPR_FEC_ULT_MOD", getFechaCorta(oInfoEpr, "CAM_EPR_FEC_ULT_MOD"));

			// Lista de campos no vaciables
			cams = new String[] { "CAM_EPR_IDE", "CAM_EPR_RAZ_SOC", "CAM_EPR_ETT", "CAM_EPR_DAT_CON_HAC",
					"CAM_EPR_IND_CON_HAC", "CAM_EPR_NOM_VIA", "CAM_EPR_NUM_VIA", "CAM_EPR_ESC", "CAM_EPR_PIS",
					"CAM_EPR_LET_NUM_PUE", "CAM_EPR_COD_POS", "CAM_EPR_TEL", "CAM_EPR_FAX", "CAM_EPR_COR_ELE",
					"CAM_EPR_URL" };

			// Absent values in this group become empty strings.
			for (int i = 0; i < cams.length; i++) {
				valor = (String) oInfoEpr.get(cams[i]);
				if (valor == null)
					valor = "";
				mapa.put(cams[i], valor);
			}

			// The province is the first two characters of the municipality code, so "07040" gives
			// "07", and it must be set before the dictionary loop reads CAM_EPR_PRO.
			if (null != oInfoEpr.get("CAM_AGN_MUN")) {
				String codiMunicipi = (String) oInfoEpr.get("CAM_AGN_MUN");
				oInfoEpr.put("CAM_EPR_PRO", codiMunicipi.substring(0, 2));
			}

			// Lista de campos de diccionario en los que hay que devolver la
			// descripción
			HashMap hCams = new HashMap();
			hCams.put("CAM_EPR_SIS_REF", "PROCEDEN");
			hCams.put("CAM_EPR_PAI", "TBXCPAIS");
			hCams.put("CAM_EPR_FOR_JUR", "FORMJURI");
			hCams.put("CAM_EPR_TIP_VIA", "TDGTPVIA");
			hCams.put("CAM_EPR_BIS_DUP", "TAGBISDU");
			hCams.put("CAM_EPR_PRO", "TCGPROVI");
			hCams.put("CAM_EPR_ISL", "TBLISLAS");
			hCams.put("CAM_EPR_MUN", "TDPMUNIC");
			hCams.put("CAM_EPR_LOC", "SLOCALTC");
			hCams.put("CAM_EPR_ENT_SIN", "SENTISTC");
			hCams.put("CAM_EPR_IDI_COM", "TBFIDIOM");

			Iterator iterador = hCams.keySet().iterator();
			while (iterador.hasNext()) {
				campo = (String) iterador.next();
				valor = (String) hCams.get(campo);
				// Each value comes out as "code - description", and an absent field becomes an
				// empty string.
				valor = getDescripcionCampo(epr.getIsu(), oInfoEpr, campo, valor);
				if (valor == null)
					valor = "";
				mapa.put(campo, valor);
			}

			// The authorisation list must be present, because size() is called on it. Its maps are
			// changed in place, and the same list is then placed in the data map under
			// AGR_AMBITOS.
			ArrayList agr = (ArrayList) oInfoEpr.get("AGR_EPR_AUT_REA_CON_CES");

			for (int i = 0; i < agr.size(); i++) {

				HashMap ocurrencia = (HashMap) agr.get(i);

				// Ambitos de actividad
				ocurrencia.put("CAM_EPR_AMB_ACT",
						getDescripcionCampo(epr.getIsu(), ocurrencia, "CAM_EPR_AMB_ACT", "TFFAUETT"));

				// Fechas CAM_EPR_FEC_INI_AUT
				ocurrencia.put("CAM_EPR_FEC_INI_AUT", getFechaCorta(ocurrencia, "CAM_EPR_FEC_INI_AUT"));
				ocurrencia.put("CAM_EPR_FEC_FIN_AUT", getFechaCorta(ocurrencia, "CAM_EPR_FEC_FIN_AUT"));

			}

			mapa.put("AGR_AMBITOS", agr);

			// La colección sólo tendrá una instancia
			lDatos.add(mapa);

		} catch (DatosException de) {
			epr.getErrores().add("ERROR GENERAL DATOS");
		}
		return lDatos;
	}

	// Se obtienen los parametros del servicio
	protected static Collection getParametros(InfoEprVO epr) {

		Collection lista = new ArrayList();
		HashMap mapa = new HashMap();

		try {
			epr.getEmpresari().getInfo();
			InterfaceTV oTV = epr.getIsu();

			String entidadGestora = System.getProperty("sicas.usuario.entidadGestora");
			if (entidadGestora == null)
				entidadGestora = "";
			else
				entidadGestora += SEPARADOR + oTV.getElemento("ENTIGEST", entidadGestora, null);
			mapa.put("ENTIDAD_GESTORA", entidadGestora);

			try {
				mapa.put("FECHA_SISTEMA", (new Fecha()).fechaAString());
			} catch (Exception ex) {
				mapa.put("FECHA_SISTEMA", "");
			}

			String procedencia = (String) epr.getEmpresari().getProcedencia();
			String sisRef = (String) epr.getfConsulta().getSistemaReferencia();

			// && binds tighter than ||, so the test is: reference system "1", or reference system
			// "3" with origin PROCEDENCIA_SEPE and no deactivation date. For example, "1" with a
			// deactivation date gives true, while "3" from PROCEDENCIA_SEPE with a deactivation
			// date gives false. sisRef must not be null, and procedencia is read only when sisRef
			// is "3".
			if ((sisRef.equals("1"))
					|| (sisRef.equals("3") && procedencia.equals("PROCEDENCIA_SEPE"))
					&& (null == epr.getEmpresari().getFechaDesactivacio())
			)

				mapa.put("OCULTA_PROPIOS", "true");
			else
				mapa.put("OCULTA_PROPIOS", "false");

			// La colección sólo tendrá una instancia
			lista.add(mapa);

		} catch (DatosException de) {
			epr.getErrores().add("ERROR GENERAL DATOS");
		}
		return lista;

	}

	// Se busca la descripcion de un elemento para un campo determinado
	// y se concatena con el código
	private static String getDescripcionCampo(InterfaceSesionUsuario isu, Map mapa, String campo, String origen) {
		String valor = null;
		if (mapa.get(campo) != null)
			valor = (String) mapa.get(campo) + SEPARADOR
					+ isu.getElementoConCaducados(origen, null, (String) mapa.get(campo), "");
		else
			valor = null;
		return valor;
	}

	// Se formatea la fecha
	private static String getFechaCorta(Map mapa, String campo) {
		// Returns null when the field is absent or the string cannot be parsed; a parse failure is
		// logged, not thrown.
		try {
			String valor = null;
			if (mapa.get(campo) != null)
				valor = (new Fecha((String) mapa.get(campo))).getFechaCorta();
			else
				valor = null;
			return valor;
		} catch (Exception e) {
			if (Debug.isErrorEnabled())
				Debug.error(e, "getFechaCorta(HashMap mapa, String campo). Excepción.\n mapa:" + mapa + "\n campo:"
						+ campo);
			return null;
		}
	}
}
