/*
 * Builds the report of an employer entity and the employers associated with it. getDatos and
 * getParametros each turn the value object into a one-map collection, and getDatosEpls and
 * getDatosEmpresa add one row per associated employer. setInformeInfoEprVO then packs both
 * collections into an 11-slot list for the report generator. Failures are recorded as "ERROR
 * GENERAL DATOS" on the value object's error list, which is checked after both collections are
 * built. getDatos writes derived keys into the entity's own info map, and getDatosEpls merges
 * contact data into each employer map, so those maps change as a side effect.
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
import net.obj.InfoEpl;
import net.obj.InfoProceso;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empresari.model.InfoEprVO;
import net.zalritra.util.InfoSicasList;
import local.util.Debug;

import org.apache.log4j.Logger;

public class InformesEplByEprHelper implements InterfaceEmpresario {

	static Logger logger = Logger.getLogger(InformesEplByEprHelper.class.getName());
	/**
	 * Joins a code and its description, so "07" becomes "07 - " followed by its description; used
	 * for the managing entity parameter and by getDescripcionCampo.
	 */
	private static String SEPARADOR = " - ";

	/**
	 * Runs both data steps first, even if the first one fails, and returns without generating
	 * anything when an error is on the value object; otherwise the generated InfoProceso is stored
	 * with setIipInforme.
	 */
	public static void setInformeInfoEprVO(InfoEprVO epr) {

		ArrayList listaParametros = new ArrayList();
		ArrayList listaDatos = new ArrayList();

		listaDatos.addAll(getDatos(epr));
		listaParametros.addAll(getParametros(epr));

		// The error list is not cleared here, so entries already present before this call also
		// stop generation.
		if (!epr.getErrores().isEmpty())
			return;

		// Slots are set by index: 0 holds the parameters, 1 the data rows and 2 the template path,
		// and the rest hold fixed empty, false or null values.
		ArrayList Objal = new ArrayList();
		Objal.add(0, listaParametros);
		Objal.add(1, listaDatos);
		Objal.add(2, "epr/EmpresarioEmpleadoresAsociadosPpal");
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

			// A session that is not a SesionUsuario fails the cast and is handled by the catch
			// below like any other generation error.
			ipRetorno = generador.generaInformes(ipDatos, (SesionUsuario) epr.getIsu());

			epr.setIipInforme(ipRetorno);

			// The generator is released here on success and again in the catch on failure, where a
			// second failure while releasing is ignored so the error entry is still added.
			generador.remove();
			if (Debug.isMensajeEnabled())
				Debug.mensaje("Eliminada referencia al generador de informes.");

		} catch (Exception e)
		{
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

	/**
	 * Builds the single data map for the entity from formatted dates, plain fields, dictionary
	 * descriptions and the associated employer rows. Only DatosException is caught here; other
	 * exceptions leave this method and also setInformeInfoEprVO, which calls it outside its try.
	 */
	private static Collection getDatos(InfoEprVO epr) {

		Collection lDatos = new ArrayList();

		try {
			// The map returned by getInfo is changed in place: the keys put into it below are
			// written to that map.
			Map oInfoEpr = (Map) epr.getEmpresari().getInfo();
			oInfoEpr.put("CAM_EPL_SIS_REF", epr.getfConsulta().getSistemaReferencia());

			String[] cams = null;
			HashMap mapa = new HashMap();
			String campo = null;
			String valor = null;

			// Fecha de extracción
			mapa.put("CAM_EPR_FEC_CAL_IME", getFechaCorta(oInfoEpr, "CAM_EPR_FEC_CAL_IME"));

			// Fecha de desactivación: Si tiene fecha hay que informar de ella
			// en vez de la fecha de actualización
			mapa.put("CAM_EPR_FEC_DES", getFechaCorta(oInfoEpr, "CAM_EPR_FEC_DES"));

			// Fecha última validación empresa. Sólo si no está desactivada
			if (null == epr.getEmpresari().getFechaDesactivacio())
				mapa.put("CAM_EPR_FEC_ULT_MOD", getFechaCorta(oInfoEpr, "CAM_EPR_FEC_ULT_MOD"));
			else
				mapa.put("CAM_EPR_FEC_ULT_MOD", null);

			// Lista de campos no vaciables
			cams = new String[] { "CAM_EPR_IDE", "CAM_EPR_RAZ_SOC", "CAM_EPR_ETT", "CAM_EPR_DAT_CON_HAC",
					"CAM_EPR_IND_CON_HAC", "CAM_EPR_NOM_VIA", "CAM_EPR_NUM_VIA", "CAM_EPR_ESC", "CAM_EPR_PIS",
					"CAM_EPR_LET_NUM_PUE", "CAM_EPR_COD_POS", "CAM_EPR_TEL", "CAM_EPR_FAX", "CAM_EPR_COR_ELE",
					"CAM_EPR_URL" };

			// Values are copied as they are, so an absent field is stored as null here, unlike the
			// employer rows, where absent fields become empty strings.
			for (int i = 0; i < cams.length; i++) {
				valor = (String) oInfoEpr.get(cams[i]);
				mapa.put(cams[i], valor);
			}

			// Derives the province from the first two characters of the municipality code, so
			// "07040" gives "07". It must run before the dictionary loop that looks up
			// CAM_EPR_PRO, and the code needs at least two characters for substring.
			if (null != oInfoEpr.get("CAM_AGN_MUN")) {
				String codiMunicipi = (String) oInfoEpr.get("CAM_AGN_MUN");
				oInfoEpr.put("CAM_EPR_PRO", codiMunicipi.substring(0, 2));
			}

			// Lista de campos de diccionario en los que hay que devolver la
			// descripción
			HashMap hCams = new HashMap();
			// Each entry maps a field of the info map to the dictionary that describes it; only
			// the description is kept, and a field absent from the info map yields an empty
			// string.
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

			// HashMap iteration order is unspecified, which does no harm because each pass writes
			// only its own key.
			Iterator iterador = hCams.keySet().iterator();
			while (iterador.hasNext()) {
				campo = (String) iterador.next();
				valor = (String) hCams.get(campo);
				valor = getSoloDescripcionCampo(epr.getIsu(), (HashMap) oInfoEpr, campo, valor);
				if (valor == null)
					valor = "";
				mapa.put(campo, valor);
			}
			// The employer rows go under a key chosen by the reference system: "1" selects
			// TXT_AGR_EPL_EST, and any other value, null included, selects TXT_AGR_EPL_AUT.
			ArrayList empreses = InformesEplByEprHelper.getDatosEpls(epr);

			if ("1".equals(epr.getfConsulta().getSistemaReferencia()))
				mapa.put("TXT_AGR_EPL_EST", empreses);
			else
				mapa.put("TXT_AGR_EPL_AUT", empreses);

			// La colección sólo tendrá una instancia
			lDatos.add(mapa);

		} catch (DatosException de) {
			epr.getErrores().add("ERROR GENERAL DATOS");
		}
		return lDatos;
	}

	/**
	 * Se devuelve una colección con un único objeto HashMap, es decir, los
	 * parámetros genéricos de las consultas
	 */
	protected static Collection getParametros(InfoEprVO epr) {

		Collection lista = new ArrayList();
		HashMap mapa = new HashMap();

		// Any exception in this block, not only DatosException, adds the error entry and returns
		// an empty collection, because the map is added only at the end.
		try {
			InterfaceTV oTV = epr.getIsu();

			// Entidad Gestora
			String entidadGestora = System.getProperty("sicas.usuario.entidadGestora");
			// Without the system property the managing entity is blank; with it, the value is
			// followed by its ENTIGEST description, so "X" becomes "X - " plus that description.
			if (entidadGestora == null)
				entidadGestora = "";
			else
				entidadGestora += SEPARADOR + oTV.getElemento("ENTIGEST", entidadGestora, null);
			mapa.put("ENTIDAD_GESTORA", entidadGestora);

			// Tipo de fuente de información
			mapa.put("CAM_EPR_SIS_REF", epr.getfConsulta().getSistemaReferencia());

			// Fecha de consulta
			try {
				// A failure building the current date leaves FECHA_SISTEMA empty instead of
				// failing the parameters.
				mapa.put("FECHA_SISTEMA", (new Fecha()).fechaAString());
			} catch (Exception ex) {
				mapa.put("FECHA_SISTEMA", "");
			}
      // Reference system "1" hides own data and labels the origin "SEPE-e"; any other value,
      // null included, labels it "SEPE-a".
      if ("1".equals(epr.getfConsulta().getSistemaReferencia()))
      {
        mapa.put("OCULTA_PROPIOS", "true");
        mapa.put("TXT_ORI_DAT", "SEPE-e");
      } else {
        mapa.put("OCULTA_PROPIOS", "false");
        mapa.put("TXT_ORI_DAT", "SEPE-a");
      }
			// La colección sólo tendrá una instancia
			lista.add(mapa);

		} catch (Exception de) {
			epr.getErrores().add("ERROR GENERAL DATOS");
		}

		return lista;
	}

	/**
	 * Returns the code, SEPARADOR and the dictionary description, so code "07" gives "07 - " plus
	 * its description; returns null when the field is absent.
	 */
	private static String getDescripcionCampo(InterfaceSesionUsuario isu, Map mapa, String campo, String origen) {
		String valor = null;
		if (mapa.get(campo) != null)
			valor = (String) mapa.get(campo) + SEPARADOR
					+ isu.getElementoConCaducados(origen, null, (String) mapa.get(campo), "");
		else
			valor = null;
		return valor;
	}

	/**
	 * Returns the short form of a date stored as a string, or null when the field is absent or
	 * cannot be parsed; a parse failure is logged, not thrown.
	 */
	private static String getFechaCorta(Map mapa, String campo) {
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

	/**
	 * Builds one report row per employer in the value object's report list, after merging each
	 * employer's principal contact into its map. Any exception ends the loop and is logged, so the
	 * rows built so far are returned and the rest are left out.
	 */
	private static ArrayList getDatosEpls(InfoEprVO epr) {

		InfoSicasList<Empleador, Map<String, Object>> empreses = epr.getEmpresesInforme();
		ArrayList empresesInf = new ArrayList();
		String fecDes;
		String sisRef = epr.getfConsulta().getSistemaReferencia();
		InterfaceSesionUsuario isu = epr.getIsu();

		try {

			for (int i = 0; i < empreses.size(); i++) {
				// The employer map is taken directly from the report list, so the putAll below
				// changes that list's entries.
				HashMap empresa = (HashMap) empreses.getInfoLista().get(i);
				// The communication data is the principal contact's among the employer's contacts.
				InfoEpl contactePrincipal = new InfoEpl();
				// Contacts are fetched once per employer with the "SI_EMPL_CTES_REAP" lookup,
				// keyed by CAM_EPL_COD.
				contactePrincipal.toInfoContactePrincipal(EplDAOImpl.getInstance().getCrud().findAllDetail(isu,
						empresa.get("CAM_EPL_COD"), "SI_EMPL_CTES_REAP"));
				empresa.putAll(contactePrincipal);
				HashMap dadesEmpresa = new HashMap();
				dadesEmpresa = getDatosEmpresa(empresa, sisRef, isu);
				// A non-empty deactivation date clears the last-modification date, so the row
				// carries the deactivation date in its place.
				fecDes = (String) dadesEmpresa.get("CAM_EPL_FEC_DES");
				// Si tiene fecha de desactivación hay que informar de ella en
				// vez de la fecha de actualización
				if (null != fecDes && !fecDes.equals(""))
					dadesEmpresa.put("CAM_EPL_FEC_ULT_MOD", null);

				empresesInf.add(dadesEmpresa);
			}

		} catch (Exception e) {
			if (Debug.isErrorEnabled())
				Debug.error(e);
		}

		return empresesInf;
	}

	/**
	 * Turns one employer map into a report row, filling fields in stages. An exception in any
	 * stage is logged, and the row is returned as filled so far. The employer map itself gains
	 * CAM_EPL_PRO.
	 */
	private static HashMap getDatosEmpresa(HashMap empresa, String sisRef, InterfaceSesionUsuario isu) {
		HashMap mapa = new HashMap();

		try {
			String campo = null;
			String valor = null;
			String[] cams = null;

			// Lista de campos no vaciables
			cams = new String[] { "CAM_EPR_IDE", "CAM_EPR_RAZ_SOC", "CAM_EPL_NOM_COM", "CAM_EPL_REG_COT",
					"CAM_EPL_PRO_COT", "CAM_EPL_NUM_SEC", "CAM_EPL_NOM_VIA_PUB", "CAM_EPL_NUM_VIA_PUB",
					"CAM_EPL_COD_POS", "CAM_EPL_CEN_ESP_EMP" };

			// Absent values in this group become empty strings.
			for (int i = 0; i < cams.length; i++) {
				valor = (String) empresa.get(cams[i]);
				if (valor == null)
					valor = "";
				mapa.put(cams[i], valor);
			}
			// Same two-character province derivation as for the entity, done before the dictionary
			// loop that looks up CAM_EPL_PRO.
			if (null != empresa.get("CAM_EPL_MUN")) {

				String codiMunicipi = (String) empresa.get("CAM_EPL_MUN");
				empresa.put("CAM_EPL_PRO", codiMunicipi.substring(0, 2));

			}

			// Lista de campos de diccionario en los que hay que devolver la
			// descripción
			HashMap hCams = new HashMap();

			hCams.put("CAM_EPL_SIS_REF", "PROCEDEN");
			hCams.put("CAM_EPL_TIP_VIA_PUB", "TDGTPVIA");
			hCams.put("CAM_EPL_BIS_DUP", "TAGBISDU");
			hCams.put("CAM_EPL_PRO", "TCGPROVI");
			hCams.put("CAM_EPL_ISL", "TBLISLAS");
			hCams.put("CAM_EPL_MUN", "TDPMUNIC");
			hCams.put("CAM_EPL_LOC", "SLOCALTC");
			hCams.put("CAM_EPL_ENT_SIN", "SENTISTC");

			Iterator iterador = hCams.keySet().iterator();
			while (iterador.hasNext()) {
				campo = (String) iterador.next();
				valor = (String) hCams.get(campo);
				valor = getSoloDescripcionCampo(isu, empresa, campo, valor);
				if (valor == null)
					valor = "";
				mapa.put(campo, valor);
			}
			// campos sin diccionario
			cams = new String[] { "CAM_EPL_ESC", "CAM_EPL_PIS", "CAM_EPL_LET_NUM_PUE" };
			// These address parts stay null when absent.
			for (int i = 0; i < cams.length; i++) {
				valor = (String) empresa.get(cams[i]);
				mapa.put(cams[i], valor);
			}

			cams = new String[] { "CAM_EPL_FEC_INC_SEP", "CAM_EPL_FEC_DES", "CAM_EPL_FEC_ULT_MOD" };

			// Dates are shortened, and absent or unparsable ones stay null, which getDatosEpls's
			// non-empty check treats as no deactivation.
			for (int i = 0; i < cams.length; i++) {
				valor = getFechaCorta(empresa, cams[i]);
				mapa.put(cams[i], valor);
			}

			// Datos de contacto sólo cuando el sistema de referencia no es "1"
			if (!"1".equals(sisRef)) {
				cams = new String[] { "CAM_EPL_PRI_TEL", "CAM_EPL_SEG_TEL", "CAM_EPL_FAX", "CAM_EPL_COR_ELE",
						"CAM_EPL_NUM_TRA", "CAM_EPL_IND_PRV" };

				// Absent contact values become empty strings; with reference system "1" these keys
				// are left out of the row entirely.
				for (int i = 0; i < cams.length; i++) {
					valor = (String) empresa.get(cams[i]);
					if (valor == null)
						valor = "";
					mapa.put(cams[i], valor);
				}
			}
		} catch (Exception e) {
			if (Debug.isErrorEnabled())
				Debug.error(e);
		}
		return mapa;
	}

	/**
	 * Unlike getDescripcionCampo, returns only the dictionary description without the code, or
	 * null when the field is absent.
	 */
	public static String getSoloDescripcionCampo(InterfaceSesionUsuario isu, HashMap mapa, String campo, String origen) {
		String valor = null;
		if (mapa.get(campo) != null)
			valor = isu.getElementoConCaducados(origen, null, (String) mapa.get(campo), "");
		else
			valor = null;
		return valor;
	}

}
