/*
 * Runs the repositories in the environment Entorno gives. An employer and a company owner each go
 * through insert, read, change and delete together with their detail lists. News items show that a
 * rolled-back write leaves nothing and a committed one is read back. A connection is checked for
 * the session context the database sees. The test begins and ends every write in a
 * UserTransaction, and each detail row's CAM_ESTADO tells the master-detail CRUD what to do with
 * it.
 */
package net.calnovan.datos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.UserTransaction;

import local.seguridad.SesionUsuario;
import local.util.FactoriaConexiones;
import net.zalritra.empleador.dao.local.EmpleadorRepo;
import net.zalritra.empleador.factories.EmpleadorMasterDetailRepoFactory;
import net.zalritra.empresari.dao.local.EmpresariRepo;
import net.zalritra.empresari.factories.EmpreariMasterDetailRepoFactory;
import net.zalritra.reap.dao.local.NoticiesRepo;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Entorno;

class RepositoriosTest {

	private static SesionUsuario isu;

	@BeforeAll
	static void entorno() throws Exception {
		isu = Entorno.usuario("repos", "clave", "01");
	}

	@AfterEach
	void sinTransaccionAbierta() throws Exception {
		UserTransaction ut = Entorno.transaccion();
		// A test that fails between begin and commit leaves its transaction open, and rolling it
		// back here keeps it from reaching the next test.
		if (ut.getStatus() != javax.transaction.Status.STATUS_NO_TRANSACTION) {
			ut.rollback();
		}
	}

	private static Map<String, Object> fila(String... claveValor) {
		Map<String, Object> fila = new HashMap<String, Object>();
		// Arguments are key, value pairs; an odd count reads past the end and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < claveValor.length; i += 2) {
			fila.put(claveValor[i], claveValor[i + 1]);
		}
		return fila;
	}

	@Test
	void employerWithContactsAndActuacionsIsStoredChangedAndDeleted() throws Exception {
		ISicasMasterDetailCRUD<Map<String, Object>> md = EmpleadorMasterDetailRepoFactory.getEmpleadorMasterDetailCRUD();
		Map<String, Object> epl = fila("CAM_EPL_REG_COT", "0111", "CAM_EPL_PRO_COT", "08", "CAM_EPL_NUM_SEC", "1234567",
				"CAM_EPL_NOM_COM", "Fusteria", "CAM_EPL_FEC_INC_SEP", "01/02/2024");
		List<Map<String, Object>> contactes = new ArrayList<Map<String, Object>>();
		// CAM_ESTADO "3" marks a detail row to insert; later the test expects "2" to remove one.
		contactes.add(fila("CAM_CTE_NOM", "Anna", "CAM_CTE_IND_PPL", "S", "CAM_CTE_TLF_1", "930000000", "CAM_ESTADO", "3"));
		epl.put("AGR_CTE", contactes);
		List<Map<String, Object>> actuacions = new ArrayList<Map<String, Object>>();
		actuacions.add(fila("CAM_ACT_TIP", "01", "CAM_ACT_FEC", "03/02/2024", "CAM_ESTADO", "3"));
		epl.put("AGR_ACTU", actuacions);

		UserTransaction ut = Entorno.transaccion();
		ut.begin();
		// ejecutaAlta gives the new employer's code, which is used below as CAM_EPL_COD.
		String id = md.ejecutaAlta(isu, epl, null);
		ut.commit();

		Map<String, Object> leido = md.findById(isu, id);
		assertEquals("Fusteria", leido.get("CAM_EPL_NOM_COM"));
		assertEquals("01/02/2024", leido.get("CAM_EPL_FEC_INC_SEP"));
		// The phone was only given on the contact, so the read master is expected to carry it as
		// CAM_EPL_PRI_TEL.
		assertEquals("930000000", leido.get("CAM_EPL_PRI_TEL"));
		List<Map<String, Object>> ctes = (List<Map<String, Object>>) leido.get("AGR_CTE");
		assertEquals("Anna", ctes.get(0).get("CAM_CTE_NOM"));
		assertEquals(1, ((List) leido.get("AGR_ACTU")).size());
		assertTrue(EmpleadorRepo.getInstance().exists(isu, fila("CAM_EPL_COD", id)));

		ctes.get(0).put("CAM_ESTADO", "2");
		// Anna is marked "2" and Pere is added with "3" and the employer code, so after the change
		// only Pere is expected to remain.
		ctes.add(fila("CAM_CTE_NOM", "Pere", "CAM_CTE_IND_PPL", "N", "CAM_EPL_COD", id, "CAM_ESTADO", "3"));
		ut.begin();
		md.ejecutaModi(isu, leido, null);
		ut.commit();
		ctes = (List<Map<String, Object>>) md.findById(isu, id).get("AGR_CTE");
		assertEquals(1, ctes.size());
		assertEquals("Pere", ctes.get(0).get("CAM_CTE_NOM"));

		ut.begin();
		md.ejecutaBaja(isu, md.findById(isu, id), null);
		ut.commit();
		assertFalse(EmpleadorRepo.getInstance().exists(isu, fila("CAM_EPL_COD", id)));
	}

	@Test
	void companyOwnerWithDetailsIsStoredChangedAndDeleted() throws Exception {
		ISicasMasterDetailCRUD<Map<String, Object>> md = EmpreariMasterDetailRepoFactory.getEmpresariMasterDetailCRUD();
		Map<String, Object> epr = fila("CAM_EPR_IDE", "B60000001", "CAM_EPR_RAZ_SOC", "Fustes SL", "CAM_EPR_MUN", "08019");
		List<Map<String, Object>> centres = new ArrayList<Map<String, Object>>();
		centres.add(fila("CAM_AGN_MUN", "08019", "CAM_CEN_TRE_TEL", "931111111", "CAM_ESTADO", "3"));
		epr.put("AGR_AGN_CEN_TRE", centres);
		List<Map<String, Object>> autoritzacions = new ArrayList<Map<String, Object>>();
		autoritzacions.add(fila("CAM_AGN_NUM_AUT", "A-1", "CAM_AGN_FEC_INI_AUT", "01/01/2024", "CAM_ESTADO", "3"));
		epr.put("AGR_AGN_AUT_NO_VIG", autoritzacions);

		UserTransaction ut = Entorno.transaccion();
		ut.begin();
		String id = md.ejecutaAlta(isu, epr, null);
		ut.commit();
		Map<String, Object> leido = md.findById(isu, id);
		assertEquals("Fustes SL", leido.get("CAM_EPR_RAZ_SOC"));
		assertEquals("931111111", ((List<Map<String, Object>>) leido.get("AGR_AGN_CEN_TRE")).get(0).get("CAM_CEN_TRE_TEL"));
		assertEquals("A-1", ((List<Map<String, Object>>) leido.get("AGR_AGN_AUT_NO_VIG")).get(0).get("CAM_AGN_NUM_AUT"));

		((List<Map<String, Object>>) leido.get("AGR_AGN_AUT_NO_VIG")).get(0).put("CAM_ESTADO", "2");
		((List<Map<String, Object>>) leido.get("AGR_AGN_CEN_TRE")).add(fila("CAM_AGN_MUN", "08001", "CAM_EPR_COD", id, "CAM_ESTADO", "3"));
		leido.put("CAM_EPR_RAZ_SOC", "Fustes i Fills SL");
		ut.begin();
		md.ejecutaModi(isu, leido, null);
		ut.commit();
		leido = md.findById(isu, id);
		assertEquals("Fustes i Fills SL", leido.get("CAM_EPR_RAZ_SOC"));
		// The centre from the insert plus the one added with state "3" makes 2.
		assertEquals(2, ((List) leido.get("AGR_AGN_CEN_TRE")).size());
		// The only authorisation was marked "2", so the group is expected back as null rather than
		// as an empty list.
		assertNull(leido.get("AGR_AGN_AUT_NO_VIG"));

		// The delete gets empty lists for these two groups, and the second one was read back as
		// null.
		for (String agr : new String[] { "AGR_EPR_AUT_REA_CON_CES", "AGR_AGN_AUT_NO_VIG" }) {
			leido.put(agr, new ArrayList<Map<String, Object>>());
		}
		ut.begin();
		md.ejecutaBaja(isu, leido, null);
		ut.commit();
		assertFalse(EmpresariRepo.getInstance().exists(isu, fila("CAM_EPR_COD", id)));
	}

	@Test
	void aWriteRolledBackLeavesNothingAndACommittedNewsItemIsRead() throws Exception {
		NoticiesRepo noticies = NoticiesRepo.getInstance();
		UserTransaction ut = Entorno.transaccion();
		ut.begin();
		// The code comes back before the rollback, and no row with that code may exist afterwards.
		String descartada = noticies.ejecutaAlta(isu, fila("CAM_REAP_NOT_TITOL", "Descartada", "CAM_REAP_NOT_FEC_INI", "01/01/2024"), null);
		ut.rollback();
		assertFalse(noticies.exists(isu, fila("CAM_NOT_ID", descartada)));

		ut.begin();
		String id = noticies.ejecutaAlta(isu, fila("CAM_REAP_NOT_TITOL", "Jornada", "CAM_REAP_NOT_NOTI", "Text",
				"CAM_REAP_NOT_FEC_INI", "01/01/2024"), null);
		ut.commit();
		assertEquals("Jornada", noticies.findById(isu, id).get("CAM_REAP_NOT_TITOL"));
		// consultarNoticias with true is expected to list the committed item.
		assertTrue(noticies.consultarNoticias(isu, true).stream().anyMatch(n -> id.equals(n.get("CAM_NOT_ID"))));
	}

	@Test
	void theSessionContextReachesSysContext() throws Exception {
		List<LoggingEvent> errores = new ArrayList<LoggingEvent>();
		// Keeps only ERROR and above from the root logger, so any error logged while the context
		// is set fails the test.
		AppenderSkeleton captura = new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				if (e.getLevel().isGreaterOrEqual(Level.ERROR)) {
					errores.add(e);
				}
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getRootLogger().addAppender(captura);
		// The module given here is expected back as MOD_ID in CLIENTCONTEXT.
		isu.setProcesoEnCurso("EPL", "CONSULTA", "CONSULTA_EPL_Y_EPR");
		try (Connection c = FactoriaConexiones.getConnection(false, isu);
				ResultSet rs = c.createStatement().executeQuery("SELECT SYS_CONTEXT('USERENV', 'CLIENT_IDENTIFIER'), "
						+ "SYS_CONTEXT('CLIENTCONTEXT', 'MOD_ID'), SYS_CONTEXT('CLIENTCONTEXT', 'USER_TUTOR') FROM DUAL")) {
			rs.next();
			assertEquals(isu.getIdUsuario(), rs.getString(1));
			assertEquals("EPL", rs.getString(2));
			assertEquals("N", rs.getString(3));
			// Null session data on the same connection is expected to clear MOD_ID.
			FactoriaConexiones.setDatosConexion(c, null);
			ResultSet limpio = c.createStatement().executeQuery("SELECT SYS_CONTEXT('CLIENTCONTEXT', 'MOD_ID') FROM DUAL");
			limpio.next();
			assertNull(limpio.getString(1));
		} finally {
			// This runs even when an assertion fails, so the appender and the running process
			// don't reach other tests.
			Logger.getRootLogger().removeAppender(captura);
			isu.setProcesoEnCurso(null, null, null);
		}
		// The supplier builds the first captured error's message only when the assertion fails.
		assertTrue(errores.isEmpty(), () -> errores.get(0).getRenderedMessage());
	}
}
