package net.zenremex.comunicaciones;

import java.util.Map;

import net.zenremex.dao.MetainfoModulosVO;
import net.zenremex.dao.TablasValorVO;

/**
 * The equivalences between SICAS and SISPE codes: which value table a field takes its codes from,
 * and the SISPE code of a SICAS code (view API_VAL_SICAS_SISPE_INT, through the value-table cache).
 */
public class EquivalenciasSispeSicas {

	private static EquivalenciasSispeSicas instancia;

	private EquivalenciasSispeSicas() {
	}

	/**
	 * Created on the first call; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized EquivalenciasSispeSicas getInstancia() {
		if (instancia == null) {
			instancia = new EquivalenciasSispeSicas();
		}
		return instancia;
	}

	/**
	 * Replaces the shared instance; callers that still hold the old reference keep using it.
	 */
	public static synchronized void recarga() {
		instancia = new EquivalenciasSispeSicas();
	}

	/** The value table (DEF_COD) whose codes the field campo holds, or null when it holds none. */
	public String EsDatoSicasReferencia(String campo) {
		// A field with no metadata also gives null, the same as a field with no table.
		Map atributos = MetainfoModulosVO.getInstancia().getAtributosCampo(campo);
		return atributos == null ? null : (String) atributos.get("DEF_COD");
	}

	/** The SISPE code of the SICAS code valor of the table defCod, or null when it has none. */
	public String traduceEquivalenciaSicasSispe(String defCod, String valor) {
		Map equivalencia = TablasValorVO.getEquivalencia(defCod, valor);
		// Null when the table has no equivalence for valor.
		return equivalencia == null ? null : (String) equivalencia.get("VAL_VAL_SISPE");
	}
}
