package net.zalritra.delegados;

import java.util.List;
import java.util.Map;

import net.zenremex.dao.DAOWLOracle;

import org.apache.log4j.Logger;
import org.galnovan.sicas.events.SicasEventPublisher;

/**
 * Carries out what the database asks of the servers: each pending notification (API_WEBL_NOTI_INT:
 * module, process, key and data) is published on the event bus under its key, then removed.
 */
public class DelegadoOracle {

	private static Logger logger = Logger.getLogger(DelegadoOracle.class);

	public void procesaPendientes() throws Exception {
		DAOWLOracle dao = new DAOWLOracle();
		List pendientes = dao.listaNotificacionesPendientes();
		// No list means there is nothing pending.
		if (pendientes == null) {
			return;
		}
		for (Object o : pendientes) {
			Map notificacion = (Map) o;
			logger.info("Notificacion pendiente: " + notificacion);
			// Publishing comes before removal. If publishing throws, the notification stays and
			// the loop stops, so it is published again on the next run.
			SicasEventPublisher.publicarEvento((String) notificacion.get("CLAVE"), notificacion);
			// Rows are removed one by one by SNW_ID, so a failure halfway leaves the rest pending.
			dao.borrarNotificacionPendiente((String) notificacion.get("SNW_ID"));
		}
	}
}
