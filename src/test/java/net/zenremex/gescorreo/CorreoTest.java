/*
 * Drives the mail catalogue three ways: a REST query of gescorreo/consultarEmail, DAO create,
 * update, read and delete of a mail type and its language text, and a real send read back from the
 * GreenMail inbox. Entorno.usuario creates each test's user only when missing and prepares the
 * server once per process, so the database and the inbox persist between tests.
 */
package net.zenremex.gescorreo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Rest.dato;
import static standin.Rest.errores;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMailUtil;

import local.seguridad.SesionUsuario;
import net.zenremex.gescorreo.catalog.AdjuntoCorreo;
import net.zenremex.gescorreo.catalog.DatosMail;
import net.zenremex.gescorreo.dao.GesCorreoDAOImpl;
import net.zenremex.gescorreo.factories.EnvioMailFactory;
import standin.Entorno;
import standin.Rest;

/** The mail catalogue: its query from the REST start, its maintenance (DAO) and sending a catalogued mail. */
class CorreoTest {

	/**
	 * One type id fills both the type key and the mail-text key; a refused type still arrives as
	 * HTTP 200, since Rest.llama throws on any other status.
	 */
	static Map<String, Object> consulta(String tipo) throws Exception {
		Entorno.usuario("gestorcorreo", "gestor1", "01", "GES.CONSULTA");
		return Rest.llama("gestorcorreo:gestor1", "gescorreo/consultarEmail", "GES", "CONSULTA", "gesCorreoConsEmai",
				"{\"infoGesCorreo\":{\"CAM_TEM_ID_TIPO\":\"" + tipo + "\",\"CAM_EMA_ID_TIPO_EMAI\":\"" + tipo
						+ "\",\"CAM_EMA_IDI\":\"90\",\"CAM_TPL_ID_TIPO\":\"1\",\"CAM_PLD_ID_TIPO_PLAN\":\"1\",\"CAM_PLD_IDI\":\"90\"}}");
	}

	@Test
	void answersTheCatalogueOfAMailTypeAndRefusesAMissingOne() throws Exception {
		Map<String, Object> correo = dato(consulta("31"), "infoGesCorreo");
		assertEquals("EMAIL_EPL_ENV_MASIVO_REAP", correo.get("CAM_TEM_DESC_CORTA"));
		// This is only the placeholder for the CAM_EMA_ASUNT variable, which the sending test
		// below fills.
		assertEquals("$$CAM_EMA_ASUNT$", correo.get("CAM_EMA_ASUNT"));
		assertEquals("gescorreo/plantillas/basica.html", correo.get("CAM_TPL_HTML"));
		assertEquals(List.of("GES_CORREO_TIPO_EMAIL_NO_EXISTE"), errores(consulta("999")));
	}

	@Test
	void maintainsAMailTypeAndItsLanguageText() throws Exception {
		SesionUsuario isu = Entorno.usuario("gestorcorreo", "gestor1", "01", "GES.CONSULTA");
		GesCorreoDAOImpl dao = GesCorreoDAOImpl.getInstance();
		Map<String, Object> tipo = new HashMap<String, Object>();
		tipo.put("CAM_TEM_DESC_CORTA", "AVIS");
		tipo.put("CAM_TEM_ID_TIPO_PLAN", "1");
		// The DAO assigns the id, and the language text is keyed by that id and language 90.
		Long id = dao.insertarEmail(tipo, isu).getIdTipoEmail();
		Map<String, Object> texto = new HashMap<String, Object>();
		texto.put("CAM_EMA_ID_TIPO_EMAI", id.toString());
		texto.put("CAM_EMA_IDI", "90");
		texto.put("CAM_EMA_ASUNT", "Avís");
		dao.insertarEmailIdioma(id, "90", texto, isu);
		texto.put("CAM_EMA_ASUNT", "Avís nou");
		assertEquals("Avís nou", dao.modificarEmailIdioma(id, "90", texto, isu).getAsunto());
		// The text is read back separately, so the change is checked as stored and not just as the
		// update returned it.
		assertEquals("Avís nou", dao.consultarMailCatalog(id, "90", isu).getAsunto());

		// Removal runs in reverse order of creation, and the removed id then reads as null.
		dao.eliminarEmailIdioma(id, "90", isu);
		dao.eliminarEmail(id, isu);
		assertNull(dao.consultarEmail(id, isu));
	}

	@Test
	void sendsACataloguedMailWithItsVariablesLogosAndAttachment() throws Exception {
		SesionUsuario isu = Entorno.usuario("gestorcorreo", "gestor1", "01", "GES.CONSULTA");
		// The attachment is named by its path under the sicas.fs.usuarios directory, so the file
		// is written there before sending.
		File adjunto = new File(System.getProperty("sicas.fs.usuarios"), "proves/nota.txt");
		adjunto.getParentFile().mkdirs();
		Files.writeString(adjunto.toPath(), "Hola");
		AdjuntoCorreo nota = new AdjuntoCorreo();
		nota.setCacheFilePath("proves/nota.txt");
		Map<String, String> variables = new HashMap<String, String>();
		variables.put("CAM_EMA_ASUNT", "Novetats del REAP");
		variables.put("CAM_EMA_CUER", "Us convidem a la jornada.");
		variables.put("CAM_NOM_OT", "Oficina de Treball");

		EnvioMailFactory.getEnvioMail(31L, "90", isu).enviar(new DatosMail(List.of("empresa@correu.example"), variables, List.of(nota)));

		// The inbox keeps every message of the process, so the newest one is this test's.
		MimeMessage[] rebuts = Entorno.correo().getReceivedMessages();
		MimeMessage missatge = rebuts[rebuts.length - 1];
		assertEquals("Novetats del REAP", missatge.getSubject());
		assertEquals("empresa@correu.example", missatge.getAllRecipients()[0].toString());
		String cos = GreenMailUtil.getBody(missatge);
		// The greeting is none of the variables, so it comes from the catalogued text.
		assertTrue(cos.contains("Us convidem a la jornada.") && cos.contains("Oficina de Treball") && cos.contains("Benvolgut/da,"), cos);
		assertTrue(cos.contains("logoSOC"), cos);
		assertTrue(cos.contains("nota.txt"), cos);
		assertTrue(((Multipart) missatge.getContent()).getCount() > 1);
	}
}
