/*
 * Builds report data for an employer record (InfoEplVO) or for a DARDE document, runs it through a
 * report generator obtained from FactoriaInformes, and turns the resulting JasperPrint into PDF
 * bytes. The public entry points validate their input, gather rows through getDatos and
 * getParametros, pack them into an eleven-slot list for generaInformes, and read back the first
 * AlmacenInforme. Failures are not thrown to callers; they are recorded as "ERROR GENERAL DATOS"
 * in the error list of the epl or the process info. Every builder returns early when that list is
 * already non-empty, so the list acts as state shared across the calls. setFitxaEpl appends up to
 * three section reports to the main print and then rewrites the page-number placeholders on all
 * pages.
 */
package net.zalritra.empleador.helper;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRTemplatePrintText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;

import local.datos.Entidades;
import local.informes.generador.FactoriaInformes;
import local.informes.generador.GeneradorInformes;
import local.informes.obj.AlmacenInforme;
import local.informes.obj.ExportadorServidor;
import local.seguridad.InterfaceSesionUsuario;
import local.seguridad.SesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.interfaces.InterfaceInfoUsuario;
import net.interfaces.InterfaceTV;
import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.obj.InfoDem;
import net.obj.InfoEntidad;
import net.obj.InfoEpl;
import net.obj.InfoPfs;
import net.obj.InfoProceso;
import net.zalritra.empleador.dao.EplDAOImpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.util.UtilsServidor;
import local.util.Debug;
import net.calnovan.SicasException;
import net.calnovan.dem.UtilesDemDarde;

import org.apache.log4j.Logger;

public class InformesHelper {
	static Logger logger = Logger.getLogger(InformesHelper.class.getName());

	/**
	 * Keys under which the data builders store nested collections in the single data map;
	 * setFitxaEpl reads AGR_HIST_SICAS and AGR_HIST_FEINA back to decide which section reports to
	 * append.
	 */
	private static String AGR_DATOS_COMUNICACION = 	"AGR_DATOS_COMUNICACION";
	private static String AGR_ACTIVIDAD = "AGR_ACTIVIDAD";
	private static String AGR_OTROS = "AGR_OTROS";
	private static String AGR_HIST_SICAS = "AGR_HIST_SICAS";
	private static String AGR_HIST_FEINA = "AGR_HIST_FEINA";

	/**
	 * Joins a code and its catalogue description, giving for example "07 - " followed by the
	 * description.
	 */
	private static String SEPARADOR =" - ";

	/**
	 * Template names passed in slot 2 of the generator argument list.
	 */
	private static String INFORME_EPL =  "epl/informe_epl";
	private static String FITXA_EPL =  "epl/fitxa_epl";
	
	/**
	 * Section templates, each filled with the same data collection as FITXA_EPL; their pages are
	 * appended only when the matching group in the data map is non-empty.
	 */
	private static String FITXA_EPL_ACTUACIONS =  "epl/fitxa_epl_actuacions";
	private static String FITXA_EPL_HIST_SICAS =  "epl/fitxa_epl_hist_sicas";
	private static String FITXA_EPL_HIST_FEINA =  "epl/fitxa_epl_hist_feina";	

	/**
	 * On success appends one map {"informe": base64 PDF} to the caller's datos list, so the list
	 * grows by one element. On failure datos is unchanged and an error is added to ip.
	 * datos.get(0) must be the map that getDarde unpacks.
	 */
	public static void setDardo(List datos,InterfaceSesionUsuario sesionUsuario,InterfaceInfoProceso ip) {

		try {
			// validamos parametros de generacion informe
			if(datos==null || datos.size()==0){
				logger.error("setDardo::Error parámetres entrada");
				ip.getMapaMsgErrores().addError("ERROR GENERAL DATOS");
				return;
			}
			JasperPrint jp =getDarde(datos,(InterfaceInfoUsuario)sesionUsuario,ip);
			if(jp==null){
				logger.error("generarPdf::Error generant jasper.");
				ip.getMapaMsgErrores().addError("ERROR GENERAL DATOS");
				return;
			}

			// Placeholders must be resolved before export, because the PDF is produced from the
			// page texts as they stand.
			rePagination(jp.getPages());

			HashMap<String, String> informeMap = new HashMap<String, String>();
			// Base64 lets the PDF travel as a String value inside the map.
			informeMap.put("informe",  DatatypeConverter.printBase64Binary(ExportadorServidor.exporta(jp, "pdf")));

			datos.add(informeMap);

	
		} catch (SicasException e) {
		
			logger.error("setDardo", e);
			ip.getMapaMsgErrores().addError("ERROR GENERAL DATOS");
		}
	}

	public static void setInformeEpl(InfoEplVO epl) {
		setInformeInfoEplVO(INFORME_EPL, epl, true);
	}
	
	/**
	 * Produces epl bytes from the main sheet plus optional sections; any null print stops the
	 * method before setBytes, so epl keeps no partial PDF.
	 */
	public static void setFitxaEpl(InfoEplVO epl) {
		try {
			// For FICHA_EPL_REAP this is a one-element list holding the merged info map; any other
			// process throws DatosException, which is caught below.
			Collection datos = getDatos(epl);
	
			// validamos parametros de generacion informe
			if(datos==null || datos.size()==0){
				logger.error("setFitxaEpl::Error parámetres entrada");
				epl.getErrores().add("ERROR GENERAL DATOS");
				return;
			}
	
			JasperPrint jp =getFitxaEplREAP(FITXA_EPL,epl,datos);
			if(jp==null){
				logger.error("generarPdf::Error generant jasper.");
				epl.getErrores().add("ERROR GENERAL DATOS");
				return;
			}
	
			List agrs = null;
			// getDatosFitxaEplREAP does not put "AGR_ACTU" itself; the key is present only if one
			// of the info maps copied into the data map carries it.
			agrs = (List) ((Map)((ArrayList)datos).get(0)).get("AGR_ACTU");
	
			if (agrs != null && agrs.size() > 0 ) {
				JasperPrint jpSec = getFitxaEplREAP(FITXA_EPL_ACTUACIONS, epl, datos);
				if (jpSec == null) {
					logger.error("generarPdf::Error generant jasper.");
					return;
				}
				// Appended pages still hold their placeholder text, so they are counted when
				// rePagination runs; main 2 pages plus 1 and 3 section pages are numbered 1 to 6
				// of 6.
				jp.getPages().addAll(jpSec.getPages());
			}
	
			agrs = (List) ((Map)((ArrayList)datos).get(0)).get(AGR_HIST_SICAS);
	
			if (agrs != null && agrs.size() > 0 ) {
				JasperPrint jpSec = getFitxaEplREAP(FITXA_EPL_HIST_SICAS, epl, datos);
				if (jpSec == null) {
					logger.error("generarPdf::Error generant jasper.");
					return;
				}
				jp.getPages().addAll(jpSec.getPages());
			}
	
			agrs = (List) ((Map)((ArrayList)datos).get(0)).get(AGR_HIST_FEINA);
	
			if (agrs != null && agrs.size() > 0 ) {
				JasperPrint jpSec = getFitxaEplREAP(FITXA_EPL_HIST_FEINA, epl, datos);
				if (jpSec == null) {
					logger.error("generarPdf::Error generant jasper.");
					return;
				}
				jp.getPages().addAll(jpSec.getPages());
			}
	
			// Must run after every addAll above, otherwise the totals would miss the appended
			// section pages.
			rePagination(jp.getPages());
	
			epl.setBytes(ExportadorServidor.exporta(jp, "pdf"));
		} catch (SicasException e) {
			logger.error("setFitxaEpl", e);
			epl.getErrores().add("ERROR GENERAL DATOS");
			return;
		} catch (DatosException e) {
			logger.error("setFitxaEpl", e);
			epl.getErrores().add("ERROR GENERAL DATOS");
			return;
		}
	}
	
	/**
	 * Numbers pages 1..n in list order and passes the same n as the total on each page.
	 */
	private static void rePagination(List<JRPrintPage> pages) {

		
		int numPag=0;
		
		for (JRPrintPage page : pages) {

			numPag++;

			setPageElements(page, numPag, pages.size());


		}
	}
	
	/**
	 * Only JRTemplatePrintText elements are rewritten. Each replace rereads getFullText after the
	 * previous setText, so a text holding both tokens gets both replaced: "$$NUM_PAG$$ /
	 * $$TOT_PAG$$" on page 2 of 5 becomes "2 / 5". Once a token is replaced, a later call leaves
	 * the element unchanged.
	 */
	private static void setPageElements(JRPrintPage page, int numPag, int totPag) {
		
		for (Object element: page.getElements()) {
			if (element instanceof JRTemplatePrintText) {
				
				JRTemplatePrintText text = (JRTemplatePrintText) element;
				
				
				if (text.getFullText().contains("$$NUM_PAG$$")) {
					text.setText(text.getFullText().replace("$$NUM_PAG$$", Integer.toString(numPag)));
				}
				if (text.getFullText().contains("$$TOT_PAG$$")) {
					text.setText(text.getFullText().replace("$$TOT_PAG$$", Integer.toString(totPag)));
				}	
				
			}
		}
	}

	

	/**
	 * Expects datos.get(0) to be a HashMap with keys parFunInt, infoDem, infoPfs, modeloDarde and
	 * huellaDarde. Returns the first generated JasperPrint, or null after earlier errors, rejected
	 * DARDE errors or any exception.
	 */
	public static JasperPrint getDarde(List datos,InterfaceInfoUsuario isu,InterfaceInfoProceso ip){

		// si errores en la validacion de parametros de generacion devolvemos nulo
		if (!ip.getMapaMsgErrores().isEmpty()) {
			return null;
		}

		InterfaceInfoProceso ipRetorno=null;
		GeneradorInformes generador = null;

			try {

				ArrayList m_aErrores = new ArrayList();

				// obtenemos parametros zenremex
				HashMap parFunInt=((HashMap)((HashMap)datos.get(0)).get("parFunInt"));
				String vincNomDemSer=null;
				String vincDifDemSer=null;

				if(parFunInt!=null){
					vincNomDemSer=(String)parFunInt.get("vincNomDemSer");
					vincDifDemSer=(String)parFunInt.get("vincDifDemSer");
				}

				InfoDem oInfoDem=(InfoDem) ((Map)datos.get(0)).get("infoDem");
				InfoPfs oInfoPfs=(InfoPfs) ((Map)datos.get(0)).get("infoPfs");
				InfoEntidad oInfoEntGes =(InfoEntidad) ((Map)datos.get(0)).get("infoEntGes");

				ArrayList aInfoDem = new ArrayList();
				aInfoDem.add(oInfoDem);

				ArrayList aInfoPfs = new ArrayList();
				aInfoPfs.add(oInfoPfs);

				// obtenemos info entidad a partir de info entidad gestora de la demanda
				Entidades ent = new Entidades();
				// The managing entity passed on is looked up by the demand's CAM_DEM_ID_ENT_GES_IA
				// field.
				InfoEntidad infoEnt = ent.getInfoEntidad((String)oInfoDem.get("CAM_DEM_ID_ENT_GES_IA"));
				ArrayList aInfoEntGes = new ArrayList();
				aInfoEntGes.add(infoEnt);

				String modeloInforme=(String)((Map)datos.get(0)).get("modeloDarde");
				List aInforme =new ArrayList();
				aInforme.add(modeloInforme);

				// generarDatosDARDE takes its inputs as lists, so each single value is wrapped in
				// a one-element list.
				List aHuellaDarde =new ArrayList();
				aHuellaDarde.add(((Map)datos.get(0)).get("huellaDarde"));

				// generamos los datos del DARDE
				HashMap hDatosRetorno= (HashMap)UtilesDemDarde.
					generarDatosDARDE(aInfoDem,aInfoPfs, aInfoEntGes, aInforme, aHuellaDarde, ip.getFechaServidor(),vincNomDemSer,vincDifDemSer,ip.getInterfaceTV(), m_aErrores);


				ArrayList listaParametros= new ArrayList();
				ArrayList listaDatos=new ArrayList();

				// A missing DATOS or PARAMETROS entry throws here; the catch below turns it into
				// the general error.
				listaDatos.addAll((ArrayList)hDatosRetorno.get("DATOS"));
				listaParametros.addAll((ArrayList)hDatosRetorno.get("PARAMETROS"));

				// si errores en la generacion
				if(!m_aErrores.isEmpty()){
					// el error IRDEM0021 no impide generar el informe
					if(!m_aErrores.contains("IRDEM0021")){
					    return null;
					}

				}

				// Datos para el informe individual
				ArrayList Objal = new ArrayList();
				Objal.add(0, listaParametros);
				Objal.add(1, listaDatos);
				Objal.add(2, modeloInforme);
				Objal.add(3, "");
				Objal.add(4, new Boolean(false));
				Objal.add(5, new Boolean(false));
				Objal.add(6, new ArrayList());
				Objal.add(7, null);
				Objal.add(8, new Boolean(false));
				Objal.add(9,null);
				Objal.add(10, null);
				InfoProceso ipDatos = new InfoProceso(null);
				ipDatos.setModulo("INF");
				ipDatos.addDatos(Objal);
				// A generator is obtained on each call and released in the finally block by
				// removeEJB, even on failure, when generador may still be null.
				generador = FactoriaInformes.getGeneradorInformes();
				if (Debug.isMensajeEnabled()) {
					Debug.mensaje("Creado el generador. Generando informe...");
				}
				//generamos informe
				ipRetorno=  (InterfaceInfoProceso) generador.generaInformes(ipDatos, (SesionUsuario) (Object) isu);
				logger.debug("Eliminada referencia al generador de informes.");

				// getDatos().get(0) is a list whose first element is the list of AlmacenInforme;
				// only the first report is returned. Empty lists throw, and the catch then yields
				// null.
				return ((AlmacenInforme)((List)((List)ipRetorno.getDatos().get(0)).get(0)).get(0)).getInforme();

			} catch (Exception e) {
				
				// Any failure, including the casts and index lookups above, ends as the general
				// error in ip and a null result.
				ip.getMapaMsgErrores().addError("ERROR GENERAL DATOS");
				
				return null;
			} finally {
					UtilsServidor.removeEJB(generador, logger);

			}
	}
	//************************OPERACIONES ESPECIFICAS*************************
	public static JasperPrint getFitxaEplREAP(String informe, InfoEplVO epl, Collection datos){


		// si errores en la validacion de parametros de generacion devolvemos nulo
		if (!epl.getErrores().isEmpty()) {
			return null;
		}

		InterfaceInfoProceso ipRetorno=null;
		GeneradorInformes generador = null;

			try {

				ArrayList listaParametros= new ArrayList();
				ArrayList listaDatos=new ArrayList();

				listaDatos.addAll(datos);
				listaParametros.addAll(getParametros(epl));

				// si errores en la generacion
				if(!epl.getErrores().isEmpty()){
					return null;
				}

				ArrayList Objal = new ArrayList();

				Objal.add(0, listaParametros);
				Objal.add(1, listaDatos);
				Objal.add(2, informe);
				Objal.add(3, "");
				Objal.add(4, new Boolean(false));
				Objal.add(5, new Boolean(false));
				Objal.add(6, new ArrayList());
				Objal.add(7, null);
				Objal.add(8, new Boolean(false));
				Objal.add(9,null);
				Objal.add(10, null);
				InfoProceso ipDatos = new InfoProceso(null);
				ipDatos.setModulo("INF");
				ipDatos.addDatos(Objal);
				generador = FactoriaInformes.getGeneradorInformes();
				if (Debug.isMensajeEnabled()) {
					Debug.mensaje("Creado el generador. Generando informe...");
				}
				//generamos informe
				ipRetorno=  (InterfaceInfoProceso) generador.generaInformes(ipDatos, (SesionUsuario) epl.getIsu());
				logger.debug("Eliminada referencia al generador de informes.");

				return ((AlmacenInforme)((List)((List)ipRetorno.getDatos().get(0)).get(0)).get(0)).getInforme();

			} catch (Exception e) {
				
				epl.getErrores().add("ERROR GENERAL DATOS");
				
				return null;
			} finally {

					UtilsServidor.removeEJB(generador, logger);

			}

	}
	//************************OPERACIONES GENERALES**************************************
	/**
	 * Método donde se genera un informe estandard
	 * @param informe, informe a generar
	 * @param epl, InfoEplVO datos a partir de los cuales se generá el informe
	 * @param generarPdf, boolean, true si se requiere generar el informe exportado a pdf y asignado a InfoEplVO
	 */
	public static void setInformeInfoEplVO(String informe, InfoEplVO epl, boolean generarPdf){
		// si errores en la validacion de parametros de generacion devolvemos parametro de entrada
		if (!epl.getErrores().isEmpty()) {
			return;
		}
		
		InterfaceInfoProceso ipRetorno=null;
		GeneradorInformes generador = null;

			try {
				
				ArrayList listaParametros= new ArrayList();
				ArrayList listaDatos=new ArrayList();

				// getDatos throws DatosException for an unknown process name; the catch below
				// records it as the general error.
				listaDatos.addAll(getDatos(epl));
				listaParametros.addAll(getParametros(epl));
				
				// si errores en la generacion
				if(!epl.getErrores().isEmpty()){
					return;
				}

				ArrayList Objal = new ArrayList();

				Objal.add(0, listaParametros);
				Objal.add(1, listaDatos);
				Objal.add(2, informe);
				Objal.add(3, "");
				Objal.add(4, new Boolean(false));
				Objal.add(5, new Boolean(false));
				Objal.add(6, new ArrayList());
				Objal.add(7, null);
				Objal.add(8, new Boolean(false));
				Objal.add(9,null);
				Objal.add(10, null);
				InfoProceso ipDatos = new InfoProceso(null);
				ipDatos.setModulo("INF");
				ipDatos.addDatos(Objal);
				generador = FactoriaInformes.getGeneradorInformes();
				if (Debug.isMensajeEnabled()) {
					Debug.mensaje("Creado el generador. Generando informe...");
				}
				//generamos informe
				ipRetorno=  (InterfaceInfoProceso) generador.generaInformes(ipDatos, (SesionUsuario) epl.getIsu());

				//si se requiere generar el informe exportado a pdf y asignado a InfoEplVO
				if(generarPdf)
					generarPdf(ipRetorno, epl);
				// seteamos el informe a InfoEplVO
				epl.setIipInforme(ipRetorno);
				logger.debug("Eliminada referencia al generador de informes.");
			} catch (Exception e) {
				
				epl.getErrores().add("ERROR GENERAL DATOS");
				
				return;
			} finally {

					UtilsServidor.removeEJB(generador, logger);

			}
	}

	/**
	 * Método donde se genera un informe exportado a PDF y se asigna en InfoEplVO
	 * @param iipInforme InterfaceInfoProceso con el informe generado
	 * @param epl InfoEplVO
	 * @throws SicasException 
	 */
	
	private static void generarPdf(InterfaceInfoProceso iipInforme, InfoEplVO epl) throws SicasException{

		// validamos parametros de generacion informe
		if(iipInforme==null || epl==null){
			logger.error("generarPdf::Error parámetres entrada");
			throw new SicasException("ERROR GENERAL DATOS");
		} 
		// generador pdf
		Iterator it =           ((List)((List)iipInforme.getDatos().get(0)).get(0)).iterator();
		while(it.hasNext()){
			JasperPrint jasperPrint=  ((AlmacenInforme)it.next()).getInforme();

			// A null print aborts with SicasException, which setInformeInfoEplVO turns into the
			// general error.
			if(jasperPrint==null){
				throw new SicasException("ERROR GENERAL DATOS");
			}

			   epl.setInformePdf(Arrays.asList(new byte[][]{ExportadorServidor.exporta(jasperPrint, "pdf")}));
		}
	}



	/**
	 * Chooses the data builder by the process name held in epl.getIip(); two names are handled and
	 * any other throws.
	 */
	private static Collection getDatos(InfoEplVO epl) throws DatosException{
		if (epl.getIip().getProceso().equals("INFORME_POR_ID")) {
			return getDatosInformeEPl(epl);
		} else if (epl.getIip().getProceso().equals("FICHA_EPL_REAP")) {
			return getDatosFitxaEplREAP(epl);
		} else {
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	
	/**
	 * Flattens the employer into one map of strings. Code fields become "code - description", and
	 * three groups are nested as collections of at most one map. On DatosException the list is
	 * returned empty and epl carries the error, which setInformeInfoEplVO checks before
	 * generating.
	 */
	private static Collection getDatosInformeEPl(InfoEplVO epl){
		Collection lista = new ArrayList();
		try {

			// The communication data is the principal contact's, joined as InfoEplVO.toInfo does.
			InfoEpl oInfoEpl = new InfoEpl();
			// Extra keys such as CAM_EPL_SIS_REF go into this new InfoEpl, not into the map
			// returned by getInfo.
			oInfoEpl.putAll(epl.getEmpleador().getInfo());
			oInfoEpl.toInfoContactePrincipal(epl.getEmpleador().getContactos().getInfoLista());

			oInfoEpl.put("CAM_EPL_SIS_REF", epl.getfConsulta().getSistemaReferencia());

			HashMap mapa= new HashMap();
			Object clave=null;
			Object valor=null;
			String[] cams=null;
			boolean ocultarDatosPropios=false;

			// For SEPE-origin employers the communication and activity groups are left as empty
			// collections, and getParametros sends OCULTAR_DATOS_PROPIOS as "true".
			if (epl.getEmpleador().getProcedencia().equals("PROCEDENCIA_SEPE")) {
				ocultarDatosPropios=true;
			}

			// Información empresario
			cams = new String[]{
					"CAM_EPR_IDE","CAM_EPR_RAZ_SOC"};
			for (int i=0; i<cams.length;i++) {
				valor = (String) oInfoEpl.get(cams[i]);
				// Missing values become "" so the report receives a string for every listed field.
				if(valor==null) valor = "";
				mapa.put(cams[i], valor );
			}

			// Código del centro
			cams = new String[]{
					"CAM_EPL_NOM_COM","CAM_EPL_REG_COT",
					"CAM_EPL_PRO_COT","CAM_EPL_NUM_SEC"};
			for (int i=0; i<cams.length;i++) {
				valor= (String) oInfoEpl.get(cams[i]);
				if(valor==null) valor = "";
				mapa.put(cams[i], valor );
			}
			// Domicilio
			cams = new String[]{
					"CAM_EPL_NOM_VIA_PUB","CAM_EPL_NUM_VIA_PUB","CAM_EPL_ESC",
					"CAM_EPL_PIS","CAM_EPL_LET_NUM_PUE","CAM_EPL_COD_POS"};
			for (int i=0; i<cams.length;i++) {
				valor= (String) oInfoEpl.get(cams[i]);
				if(valor==null) valor = "";
				mapa.put(cams[i], valor );
			}
			// Maps each field to the catalogue key used for its description. Each key is written
			// independently, so HashMap iteration order does not matter. An absent field yields
			// "".
			HashMap hCams= new HashMap();
			hCams.put("CAM_EPL_SIS_REF", "PROCEDEN");
			hCams.put("CAM_EPL_TIP_VIA_PUB", "TDGTPVIA");
			hCams.put("CAM_EPL_BIS_DUP", "TAGBISDU");
			hCams.put("CAM_EPL_PRO", "TCGPROVI");
			hCams.put("CAM_EPL_ISL", "TBLISLAS");
			hCams.put("CAM_EPL_MUN", "TDPMUNIC");
			hCams.put("CAM_EPL_LOC", "SLOCALTC");
			hCams.put("CAM_EPL_ENT_SIN", "SENTISTC");

			Iterator iterador = hCams.keySet().iterator();
			while(iterador.hasNext()) {
				clave = iterador.next();
				valor = hCams.get(clave);
				valor = getDescripcionCampo(epl.getIsu(), oInfoEpl, (String)clave, (String)valor);
				if(valor==null) valor = "";
				mapa.put(clave, valor );
			}

			// Datos comunicación
			Collection lComunicacion = new ArrayList();
			HashMap hmComunicacion = new HashMap();
			if(!ocultarDatosPropios) {
				cams = new String[]{ "CAM_EPL_PRI_TEL","CAM_EPL_SEG_TEL","CAM_EPL_FAX","CAM_EPL_COR_ELE" };
				for(int i=0; i<cams.length; i++){
					valor= (String) oInfoEpl.get(cams[i]);
					if(valor==null) valor = "";
					hmComunicacion.put(cams[i], valor );
				}

				hCams= new HashMap();
				hCams.put("CAM_EPL_IDI_COM", "TBFIDIOM");
				iterador = hCams.keySet().iterator();
				while(iterador.hasNext()) {
					clave = iterador.next();
					valor = hCams.get(clave);
					valor = getDescripcionCampo(epl.getIsu(), oInfoEpl, (String)clave, (String)valor);
					if(valor==null) valor = "";
					hmComunicacion.put(clave, valor );
				}
				lComunicacion.add(hmComunicacion);
			}
			// The group key is always present; when data is hidden its value is an empty
			// collection.
			mapa.put(AGR_DATOS_COMUNICACION, lComunicacion);

			// Datos de actividad
			Collection lActividad = new ArrayList();
			HashMap hmActividad = new HashMap();
			if(!ocultarDatosPropios) {
				cams = new String[]{ "CAM_EPL_NUM_TRA" };
				for(int i=0; i<cams.length; i++){
					valor= (String) oInfoEpl.get(cams[i]);
					if(valor==null) valor = "";
					hmActividad.put(cams[i], valor );
				}
				cams = new String[]{"CAM_EPL_FEC_CAL_CEN_ESP_EMP"};
				for (int i=0; i<cams.length;i++) {
					// Missing or unparsable dates stay null rather than "", unlike the text
					// fields.
					valor = getFechaCorta(oInfoEpl, cams[i]);
					if(valor==null) valor = null;
					hmActividad.put(cams[i], valor );
				}

				hCams= new HashMap();
				hCams.put("CAM_EPL_ACT_ECO", "TABCCNAE");
				hCams.put("CAM_EPL_CEN_ESP_EMP", "TSICCESP");
				iterador = hCams.keySet().iterator();
				while(iterador.hasNext()) {
					clave = iterador.next();
					valor = hCams.get(clave);
					valor = getDescripcionCampo(epl.getIsu(), oInfoEpl, (String)clave, (String)valor);
					if(valor==null) valor = "";
					hmActividad.put(clave, valor );
				}
				lActividad.add(hmActividad);
			}
			mapa.put(AGR_ACTIVIDAD, lActividad);

			// Otros
			Collection lOtros = new ArrayList();
			HashMap hmOtros = new HashMap();
			cams = new String[]{
					"CAM_EPL_FEC_INC_SEP","CAM_EPL_FEC_DES","CAM_EPL_FEC_ULT_MOD"
			};
			for (int i=0; i<cams.length;i++) {
				valor = getFechaCorta(oInfoEpl, cams[i]);
				if(valor==null) valor = null;
				hmOtros.put(cams[i], valor );
			}
			hCams= new HashMap();
			hCams.put("CAM_EPL_IND_PRO", "TCEPROCE");
			iterador = hCams.keySet().iterator();
			while(iterador.hasNext()) {
				clave = iterador.next();
				valor = hCams.get(clave);
				valor = getDescripcionCampo(epl.getIsu(), oInfoEpl, (String)clave, (String)valor);
				if(valor==null) valor = "";
				hmOtros.put(clave, valor );
			}
			lOtros.add(hmOtros);
			mapa.put(AGR_OTROS, lOtros);

			lista.add(mapa);

		} catch (DatosException e) {
			epl.getErrores().add("ERROR GENERAL DATOS");
		}
		return lista ;
	}

	/**
	 * Merges empresario info and then employer info, so employer values win on shared keys; the
	 * first contact's values are merged last and override both. History lists are added under the
	 * two AGR_HIST keys.
	 */
	private static Collection getDatosFitxaEplREAP(InfoEplVO epl) {
		Collection lista = new ArrayList();
		try {
			Map oInfoEpl = epl.getEmpresario().getInfo(false);
			oInfoEpl.putAll(epl.getEmpleador().getInfo(false));

			oInfoEpl.put("CAM_EPL_SIS_REF", epl.getfConsulta().getSistemaReferencia());

			boolean ocultarDatosPropios=false;

			if (epl.getEmpleador().getProcedencia().equals("PROCEDENCIA_SEPE")) {
				ocultarDatosPropios=true;
			}

			// Only the first contact is used, and only when the list is non-empty.
			if (epl.getEmpleador().getContactos().size() > 0) {
				Map mContacto = (Map)((Contacte)epl.getEmpleador().getContactos().get(0)).getInfo();
				oInfoEpl.putAll(mContacto);
			}

			// The same employer id is queried twice, with the flag false and then true; whether
			// each result is empty decides which section pages setFitxaEpl appends.
			oInfoEpl.put(AGR_HIST_SICAS, EplDAOImpl.getInstance().consultarHistoricOfertes(epl, Long.toString(epl.getEmpleador().getIdEpl()), false));
			oInfoEpl.put(AGR_HIST_FEINA, EplDAOImpl.getInstance().consultarHistoricOfertes(epl, Long.toString(epl.getEmpleador().getIdEpl()), true));

			lista.add(oInfoEpl);

		} catch (DatosException e) {
			epl.getErrores().add("ERROR GENERAL DATOS");
		}
		return lista;
	}

	/**
	 * Returns one map holding ENTIDAD_GESTORA, FECHA_SISTEMA and OCULTAR_DATOS_PROPIOS. On
	 * DatosException it returns an empty list and records the error in epl.
	 */
	protected static Collection getParametros(InfoEplVO epl){
		Collection lista = new ArrayList();
		HashMap mapa= new HashMap();
		try {
				// The result is not used; a DatosException thrown here jumps to the catch and
				// records an error.
				epl.getEmpleador().getInfo();
				InterfaceTV oTV = epl.getIsu();

				// Without this system property the value is ""; with value X it becomes "X - "
				// plus the ENTIGEST description of X.
				String entidadGestora = System.getProperty("sicas.usuario.entidadGestora");
				if (entidadGestora == null) {
					entidadGestora = "";
				} else {
					entidadGestora = entidadGestora + SEPARADOR + oTV.getElemento("ENTIGEST", entidadGestora, null);
				}
				mapa.put("ENTIDAD_GESTORA", entidadGestora);

				// La fecha del sistema en formato dd/MM/aaaa.
				try {
					// A date failure leaves FECHA_SISTEMA empty instead of aborting the
					// parameters.
					mapa.put("FECHA_SISTEMA", new Fecha().fechaAString());
				} catch (Exception e) {
					mapa.put("FECHA_SISTEMA", "" );
				}

				if (epl.getEmpleador().getProcedencia().equals("PROCEDENCIA_SEPE")) {
					mapa.put("OCULTAR_DATOS_PROPIOS", "true");
				} else {
					mapa.put("OCULTAR_DATOS_PROPIOS", "false");
				}

				lista.add(mapa);
		} catch (DatosException e) {
			epl.getErrores().add("ERROR GENERAL DATOS");
		}
		return lista;
	}

	/**
	 * Returns null when the field is absent; otherwise returns the code, SEPARADOR and the
	 * description that isu.getElementoConCaducados finds for it in the catalogue named by origen.
	 */
	private static String getDescripcionCampo(InterfaceSesionUsuario isu, Map mapa, String campo, String origen) {
		String valor = null;
		if (mapa.get(campo) != null) {
			// Recuperar la descripción correspondiente al código
			// utilizando el objeto isu de entrada.
			valor = (String)mapa.get(campo) + SEPARADOR +
					isu.getElementoConCaducados(origen,null,(String)mapa.get(campo), "");
		} else {
			valor = null;
		}
		return valor;
	}

	/**
	 * Overload taking the code value directly instead of looking it up in a map.
	 */
	private static String getDescripcionCampo(InterfaceSesionUsuario isu, String mapa, String campo, String origen) {
		String valor = null;
		if (mapa != null) {
			valor = mapa + SEPARADOR +	isu.getElementoConCaducados(origen,null,mapa, "");
		} else {
			valor = null;
		}
		return valor;
	}


	/**
	 * Converts the stored date text through Fecha.getFechaCorta; an absent field, or any parse
	 * exception (logged through Debug), gives null.
	 */
	private static String getFechaCorta(Map mapa, String campo) {
		try {
			String valor = null;
			if (mapa.get(campo) != null) {
				valor = new Fecha((String)mapa.get(campo)).getFechaCorta();
			} else {
				valor = null;
			}
			return valor;
		} catch (Exception e) {
			if(Debug.isErrorEnabled()) {
				Debug.error(e, "getFechaCorta(HashMap mapa, String campo). Excepción.\n mapa:" + mapa + "\n campo:" + campo);
			}
			return null;
		}
	}

	/**
	 * Overload taking the date text directly; campo is used only in the error message.
	 */
	private static String getFechaCorta(String mapa, String campo) {
		try {
			String valor = null;
			if (mapa != null) {
				valor = new Fecha(mapa).getFechaCorta();
			} else {
				valor = null;
			}
			return valor;
		} catch (Exception e) {
			if(Debug.isErrorEnabled()) {
				Debug.error(e, "getFechaCorta(HashMap mapa, String campo). Excepción.\n mapa:" + mapa + "\n campo:" + campo);
			}
			return null;
		}
	}



}
