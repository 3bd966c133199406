/*
 * Checks report operations end to end: each report test creates its user with Entorno.usuario and
 * the PROCESOS pairs, calls the REST start through Rest.llama as GESTOR, decodes the Base64 PDF in
 * the answer and searches its extracted text. The employer test creates an owner and employer
 * first, whose generated codes key every later report call. One test drives
 * ControladorServidorInformes through sicas.cluster and a marker file, with assertFalla turning an
 * expected SicasException into its code; others check that Darde and TripleDES are deterministic
 * and that InformesHelper.setDardo adds a PDF.
 */
package local.informes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Rest.dato;

import java.io.File;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.calnovan.SicasException;
import net.zalritra.util.ControladorServidorInformes;
import standin.Entorno;
import standin.Rest;

/** The PDF operations from the REST start (through the report server's stand-in), and the report server's control. */
class InformesTest {

	/**
	 * Login and password joined by a colon, the same pair Entorno.usuario receives at the start of
	 * each report test.
	 */
	private static final String GESTOR = "gestorinf:gestor1";
	/**
	 * Each entry is MODULE.PROCESS and matches the module and process that a call below passes to
	 * Rest.llama, for example EPR.INFORME_POR_ID for both owner reports.
	 */
	private static final String[] PROCESOS = { "EPL.ALTA_EPL_Y_EPR", "EPL.INFORME_POR_ID", "EPL.FICHA_EPL_REAP", "EPR.INFORME_POR_ID" };

	/**
	 * Pages run from 1 to getNumberOfPages inclusive, each followed by a newline, so a two-page
	 * PDF gives "first\nsecond\n"; the assertions pass this string as their message, so a failure
	 * shows the whole text.
	 */
	static String texto(byte[] pdf) throws Exception {
		PdfReader lector = new PdfReader(pdf);
		StringBuilder texto = new StringBuilder();
		for (int p = 1; p <= lector.getNumberOfPages(); p++) {
			texto.append(new PdfTextExtractor(lector).getTextFromPage(p)).append('\n');
		}
		return texto.toString();
	}

	/** The PDF of a report operation's answer: the report process [[{pdf}]]. */
	@SuppressWarnings("unchecked")
	static byte[] pdf(Map<String, Object> respuesta) {
		// Unwraps datos, its first element, and that element's first element, which is the list of
		// reports; the first report map holds the PDF as Base64 under pdf. An answer of another
		// shape fails here with ClassCastException or IndexOutOfBoundsException.
		List<Object> informes = (List<Object>) ((List<Object>) ((List<Object>) respuesta.get("datos")).get(0)).get(0);
		return Base64.getDecoder().decode((String) ((Map<String, Object>) informes.get(0)).get("pdf"));
	}

	@Test
	void givesTheEmployerAndOwnerReportsAndTheReapSheetAsPdf() throws Exception {
		Entorno.usuario("gestorinf", "gestor1", "01", PROCESOS);
		Map<String, Object> r = Rest.llama(GESTOR, "empleador/crearEprEpl", "EPL", "ALTA_EPL_Y_EPR", "ALTA_EPL_Y_EPR", """
				{"infoEpr":{"CAM_EPR_IDE":"B66000001","CAM_EPR_RAZ_SOC":"Impremta Informes SL","CAM_EPR_FOR_JUR":"B"},
				 "infoEpl":{"CAM_EPR_IDE":"B66000001","CAM_EPL_NOM_COM":"Impremta","CAM_EPL_CNA":"1623","CAM_EPL_MUN":"08019",
				 "CAM_EPL_PRI_TEL":"937660001","CAM_EPL_COR_ELE":"impremta@informes.example"}}""");
		Map<String, Object> epl = dato(r, "infoEpl");
		// A key fragment without braces, reused inside different wrappers below; with CAM_EPL_COD
		// 12 and CAM_EPR_COD 34 it reads
		// "CAM_EPL_COD":"12","CAM_EPR_IDE":"B66000001","CAM_EPR_COD":"34".
		String clave = "\"CAM_EPL_COD\":\"" + epl.get("CAM_EPL_COD") + "\",\"CAM_EPR_IDE\":\"B66000001\",\"CAM_EPR_COD\":\"" + epl.get("CAM_EPR_COD") + "\"";

		String informe = texto(pdf(Rest.llama(GESTOR, "empleador/consultarInformeByID", "EPL", "INFORME_POR_ID", "INFORME_POR_ID",
				"{\"infoEpl\":{" + clave + ",\"CAM_EPL_SIS_REF\":\"2\"}}")));
		// The CAM_EPL_MUN code sent at creation must appear followed by " - " and a name, not
		// bare.
		assertTrue(informe.contains("B66000001") && informe.contains("08019 - Barcelona"), informe);
		assertTrue(informe.contains("937660001") && informe.contains("impremta@informes.example"), informe);

		r = Rest.llama(GESTOR, "empleador/consultarFichaEPL", "EPL", "FICHA_EPL_REAP", "FICHA_EPL_REAP", "{\"infoEpl\":{" + clave + "}}");
		// The sheet answer carries its Base64 PDF under bytes, not in the nested list that pdf()
		// reads.
		String fitxa = texto(Base64.getDecoder().decode((String) dato(r, "bytes")));
		assertTrue(fitxa.contains("Impremta Informes SL"), fitxa);
		// The "1 / " counter must appear and the $$NUM_PAG$$ placeholder must be gone, so the
		// placeholder was replaced by page numbers.
		assertTrue(fitxa.contains("1 / ") && !fitxa.contains("$$NUM_PAG$$"), fitxa);

		String owner = "{\"infoEpr\":{\"CAM_EPR_IDE\":\"B66000001\",\"CAM_EPR_COD\":\"" + epl.get("CAM_EPR_COD") + "\"},\"filtresCerca\":{\"CAM_EPR_SIS_REF\":\"2\"}}";
		String propietari = texto(pdf(Rest.llama(GESTOR, "empresari/consultarInformeByID", "EPR", "INFORME_POR_ID", "INFORME_POR_ID", owner)));
		assertTrue(propietari.contains("Impremta Informes SL"), propietari);
		String ccs = texto(pdf(Rest.llama(GESTOR, "empresari/consultarInformeEplByEpr", "EPR", "INFORME_POR_ID", "INFORME_POR_ID", owner)));
		assertTrue(ccs.contains("Impremta") && ccs.contains("937660001") && ccs.contains("impremta@informes.example"), ccs);
		// Without a reference system the employers are read locally, as the owner is.
		String sinSistema = owner.replace(",\"filtresCerca\":{\"CAM_EPR_SIS_REF\":\"2\"}", "");
		assertTrue(texto(pdf(Rest.llama(GESTOR, "empresari/consultarInformeEplByEpr", "EPR", "INFORME_POR_ID", "INFORME_POR_ID", sinSistema))).contains("Impremta"));
	}

	@Test
	void startsAndStopsTheReportServerThroughItsScripts() throws Exception {
		Entorno.prepara();
		org.galnovan.sicas.config.SicasConfigurador.getInstancia().setNombreInstancia("sicas01");
		org.galnovan.sicas.config.SicasConfigurador.getInstancia().cargaFicherosConfiguracion();
		local.util.PropiedadesSicas.main(new String[0]);
		// servidor.informes.marca must be defined by the configuration loaded just above, since
		// new File of a null path throws NullPointerException.
		File marca = new File(System.getProperty("servidor.informes.marca"));
		// Before sicas.cluster is set to true, starting must fail with ERADM0309.
		assertEquals("ERADM0309", assertFalla(ControladorServidorInformes::iniciar));

		System.setProperty("sicas.cluster", "true");
		ControladorServidorInformes.aturar();
		// Polls at most 100 times every 100 ms, about ten seconds, until the marker is gone and
		// the stop flag is clear; a second stop must then fail with ERADM0310.
		for (int i = 0; i < 100 && (marca.exists() || ControladorServidorInformes.isBAturant()); i++) {
			Thread.sleep(100);
		}
		assertFalse(marca.exists());
		assertEquals("ERADM0310", assertFalla(ControladorServidorInformes::aturar));

		ControladorServidorInformes.iniciar();
		for (int i = 0; i < 100 && (!marca.exists() || ControladorServidorInformes.isBIniciant()); i++) {
			Thread.sleep(100);
		}
		assertTrue(marca.exists());
		// Puts sicas.cluster back to false for tests that run later in the same JVM.
		System.setProperty("sicas.cluster", "false");
	}

	interface Accion {
		void ejecuta() throws SicasException;
	}

	/**
	 * Returns the message so callers compare error codes; an action that returns normally raises
	 * AssertionError, and exceptions other than SicasException pass straight through.
	 */
	static String assertFalla(Accion accion) {
		try {
			accion.ejecuta();
		} catch (SicasException e) {
			return e.getMessage();
		}
		throw new AssertionError("no ha fallado");
	}

	@Test
	void fingerprintsTheSameTextAlikeAndAnotherTextOtherwise() throws Exception {
		Entorno.prepara();
		String huella = new local.crypto.Darde().getDarde("Marta Serra;0801;Fusteria");
		assertTrue(huella != null && huella.matches("[0-9A-Fa-f]{40}"), huella);
		assertEquals(huella, new local.crypto.Darde().getDarde("Marta Serra;0801;Fusteria"));
		assertFalse(huella.equals(new local.crypto.Darde().getDarde("Marta Serra;0801;Fusteria2")));

		// The key and IV come from the key file alone, so a new run fingerprints alike, and a ciphertext decrypts.
		byte[] clave = new byte[168];
		java.util.Arrays.fill(clave, (byte) 7);
		// Two fresh instances with the same 168-byte key must give the same ciphertext, and a
		// third must decrypt it to the input.
		String cifrado = new local.crypto.TripleDES(clave).encripta("Marta Serra;0801;Fusteria");
		assertEquals(cifrado, new local.crypto.TripleDES(clave).encripta("Marta Serra;0801;Fusteria"));
		assertEquals("Marta Serra;0801;Fusteria", new local.crypto.TripleDES(clave).desencripta(cifrado));
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void givesTheDardeOfAJobSeekerAsPdf() throws Exception {
		local.seguridad.SesionUsuario isu = Entorno.usuario("gestorinf", "gestor1", "01", PROCESOS);
		net.obj.InfoDem demandant = new net.obj.InfoDem();
		demandant.put("CAM_DEM_NOM", "Marta Serra");
		demandant.put("CAM_DEM_ID_ENT_GES_IA", "0801");
		net.obj.InfoPfs perfil = new net.obj.InfoPfs();
		perfil.put("CAM_PFS_OCU", "Fusteria");
		Map dades = new java.util.HashMap();
		dades.put("infoDem", demandant);
		dades.put("infoPfs", perfil);
		dades.put("modeloDarde", "dem/darde");
		dades.put("huellaDarde", "H1");
		List datos = new java.util.ArrayList();
		datos.add(dades);
		net.obj.InfoProceso ip = new net.obj.InfoProceso(isu);
		// setDardo reads the single map in datos and must append a second element whose informe
		// holds the Base64 PDF; the InfoProceso error list is checked empty before the PDF is
		// read.
		net.zalritra.empleador.helper.InformesHelper.setDardo(datos, isu, ip);
		assertEquals(List.of(), ip.getMapaMsgErrores());
		String darde = texto(Base64.getDecoder().decode((String) ((Map) datos.get(1)).get("informe")));
		assertTrue(darde.contains("Marta Serra") && darde.contains("Oficina de Treball Barcelona"), darde);
	}
}
