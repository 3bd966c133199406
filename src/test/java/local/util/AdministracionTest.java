/*
 * Runs administration services against the database and configuration that Entorno prepares:
 * server registration through MonitorAplicacion, state switching through SicasWeblogic and
 * FactoriaEstados, value-table and parameter caches, configuration tables, control messages, the
 * work manager and the login listener. All tests share one SesionUsuario created once in arranca,
 * and the state tests restore what they change before returning.
 */
package local.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import local.seguridad.SesionUsuario;
import local.util.SicasWM.SicasWork;
import local.util.SicasWM.SicasWorkException;
import local.util.SicasWM.SicasWorkManager;
import net.interfaces.InterfaceInfoProceso;
import net.zalritra.util.MonitorAplicacion;
import net.zenremex.clases.CtesConfiguracion;
import net.zenremex.clases.DatosException;
import net.zenremex.clases.TablaClaves;
import net.zenremex.clases.TablaClavesConfiguracion;
import net.zenremex.dao.DAOMensControl;
import net.zenremex.dao.DAOWLOracle;
import net.zenremex.dao.ParametrosFuncionales;
import net.zenremex.dao.TablasValorVO;
import org.galnovan.sicas.config.SicasConfigurador;
import org.galnovan.sicas.events.impl.UsuarioListener;
import standin.Entorno;
import standin.Rest;

/** The administration jobs behind the start's licence check, each driven as the server drives it. */
class AdministracionTest {

	/**
	 * Set once before any test and passed to the calls that take a session.
	 */
	private static SesionUsuario isu;

	@BeforeAll
	static void arranca() throws Exception {
		isu = Entorno.usuario("admintest", "clau1", "01", "EPL.CONSULTA");
		// One request as admintest runs before any test, so the server has already handled that
		// user when the tests start.
		Rest.llama("admintest:clau1", "empleador/consultar", "EPL", "CONSULTA", "CONSULTA", "{\"infoEpl\":{}}");
	}

	@Test
	void theStartRegistersTheServerAndTheStopRemovesIt() throws Exception {
		String host = System.getProperty("sicas.aplicacion.host");
		// Start, stop, start: each call must show at once in the server record for sicas01 on this
		// host, and the final start leaves it registered.
		new MonitorAplicacion().postStart();
		assertTrue(new DAOWLOracle().existeServidorSicas("sicas01", host));
		new MonitorAplicacion().preStop();
		assertFalse(new DAOWLOracle().existeServidorSicas("sicas01", host));
		new MonitorAplicacion().postStart();
		assertTrue(new DAOWLOracle().existeServidorSicas("sicas01", host));
	}

	@Test
	void statesSwitchAndReportThroughFactoriaEstados() {
		SicasWeblogic servidor = new SicasWeblogic();
		// BATCH goes available, then unavailable with code ERADM0293 while finished, then
		// available again; the last two lines finish and reinitialise every state so the test ends
		// where it began.
		assertTrue(servidor.inicializarEstados());
		assertTrue(FactoriaEstados.estadoDisponible("BATCH", false));
		assertTrue(servidor.finalizarEstado("BATCH"));
		assertFalse(FactoriaEstados.estadoDisponible("BATCH", false));
		assertEquals("ERADM0293", FactoriaEstados.getCodigoError("BATCH"));
		assertTrue(servidor.iniciarEstado("BATCH"));
		assertTrue(FactoriaEstados.estadoDisponible("BATCH", false));
		assertTrue(servidor.finalizarEstados());
		assertTrue(servidor.inicializarEstados());
	}

	@Test
	void cachesLoadFromTheDatabaseAndTheBiExtractListsTheValues() throws Exception {
		// The language argument is an Integer, the same type SesionUsuario.getElemento builds from
		// its preference; an unknown table gives null rather than an exception.
		assertEquals("Castellà", TablasValorVO.getInstancia().getElemento("TBFIDIOM", "14", Integer.valueOf(90)));
		assertNull(TablasValorVO.getInstancia().getElemento("NOEXISTE", "14", Integer.valueOf(90)));
		assertEquals("100", ParametrosFuncionales.getInstancia().getValor("LIMIT_ORACLE_SELECT"));
		// Each BI row maps DEF_COD and VAL_DES; one TBFIDIOM row whose description contains the
		// asserted text is enough.
		List<Map<String, String>> bi = TablasValorVO.consultaTaulesValorBI(isu);
		assertTrue(bi.stream().anyMatch(f -> f.get("DEF_COD").contains("TBFIDIOM") && f.get("VAL_DES").contains("Català")), bi.toString());
	}

	@Test
	void theStartLoadsTheConfigurationAndATableStandsOnlyForTheFileItRead() throws Exception {
		SicasConfigurador config = SicasConfigurador.getInstancia();
		assertEquals("0801", config.getValorGlobal("sicas.usuario.entidadGestora"));
		assertEquals("ONLINE", config.getValorInstancia("sicas.host.tipo"));
		assertEquals("WARN", config.getConfigLog().getProperty("log4j.logger.com.atomikos"));

		TablaClaves comunicaciones = TablaClavesConfiguracion.getInstancia(CtesConfiguracion.ARCHIVO_COMUNICACIONES);
		// The missing file must fail on both requests, so a failed load is not remembered as a
		// table; a file already read returns the very same instance.
		assertThrows(DatosException.class, () -> TablaClavesConfiguracion.getInstancia("/zenremex/conf/no.conf"));
		assertThrows(DatosException.class, () -> TablaClavesConfiguracion.getInstancia("/zenremex/conf/no.conf"));
		assertSame(comunicaciones, TablaClavesConfiguracion.getInstancia(CtesConfiguracion.ARCHIVO_COMUNICACIONES));
	}

	@Test
	void keepsTheControlMessagesOfTheInem() throws Exception {
		DAOMensControl mensajes = new DAOMensControl();
		// The unfiltered listing must show MCI_CTL=E9, and the last E9 date must match today's
		// short date.
		mensajes.nuevoMensajeControl("E9", "prova", "srv", isu);
		Map<String, Object> filtro = new HashMap<String, Object>();
		assertTrue(mensajes.listaMensajesControl(filtro, isu).toString().contains("MCI_CTL=E9"));
		assertEquals(new net.zenremex.clases.fecha.Fecha().getFechaCorta(), mensajes.fechaUltimoMensaje("E9").getFechaCorta());
	}

	/** A work that may not run twice at once. */
	static class Trabajo implements SicasWork {
		/**
		 * Overloads rather than overrides Object.equals: any other Trabajo counts as the same
		 * work.
		 */
		public boolean equals(SicasWork otro) {
			return otro instanceof Trabajo;
		}

		public boolean isConcurrent() {
			return false;
		}

		public InterfaceInfoProceso getIip() {
			return null;
		}

		public boolean isDaemon() {
			return false;
		}

		public void release() {
		}

		/**
		 * The one-second sleep keeps the first work running while the test submits the second; an
		 * interrupt just ends it early.
		 */
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	@Test
	void theWorkManagerRefusesAWorkAlreadyRunning() throws Exception {
		// The second submission must come within that second and is refused with EN_EXECUCIO.
		SicasWorkManager.getInstance().ejecutar(new Trabajo(), true);
		SicasWorkException e = assertThrows(SicasWorkException.class, () -> SicasWorkManager.getInstance().ejecutar(new Trabajo(), true));
		assertEquals("EN_EXECUCIO", e.getMessage());
	}

	@Test
	void aLoginEventReachesItsListener() throws Exception {
		List<String> vistos = new ArrayList<String>();
		AppenderSkeleton captura = new AppenderSkeleton() {
			protected void append(LoggingEvent evento) {
				vistos.add(String.valueOf(evento.getMessage()));
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		// A user whose session nobody has opened yet, so the request logs in.
		Entorno.creaUsuario("eventtest", "clau1", "01", "EPL.CONSULTA");
		// The appender is attached only around this one request, so the list holds only the events
		// of that login.
		Logger.getLogger(UsuarioListener.class).addAppender(captura);
		Rest.llama("eventtest:clau1", "empleador/consultar", "EPL", "CONSULTA", "CONSULTA", "{\"infoEpl\":{}}");
		Logger.getLogger(UsuarioListener.class).removeAppender(captura);
		assertTrue(vistos.contains("Procesando Evento"), vistos.toString());
	}
}
