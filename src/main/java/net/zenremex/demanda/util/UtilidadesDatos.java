package net.zenremex.demanda.util;

import java.util.HashMap;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import net.zenremex.clases.fecha.Fecha;

/**
 * Data helpers of the repositories: the audit values every write binds.
 */
public class UtilidadesDatos {

	private static final UtilidadesDatos instancia = new UtilidadesDatos();

	private UtilidadesDatos() {
	}

	public static UtilidadesDatos getInstancia() {
		return instancia;
	}

	/**
	 * The audit map of a write by the user of isu: AUD_FEC (now, as Fecha text to the second),
	 * AUD_USR_ID (the user's id) and AUD_CMA_ORI (the origin of the user's connection).
	 */
	public Map<String, Object> rellenarAuditoria(InterfaceSesionUsuario isu) {
		Map<String, Object> auditoria = new HashMap<String, Object>();
		// The time is taken when the map is built, not when the write runs.
		auditoria.put("AUD_FEC", new Fecha().toFormatoIdioma(true, true));
		// isu must not be null; the user id and origin are read straight from it.
		auditoria.put("AUD_USR_ID", isu.getIdUsuario());
		auditoria.put("AUD_CMA_ORI", isu.getOrigenConexion());
		return auditoria;
	}
}
