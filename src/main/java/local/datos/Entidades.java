package local.datos;

import java.sql.SQLException;

import net.obj.InfoEntidad;
import net.zenremex.dao.TablasValorVO;

import org.apache.log4j.Logger;

/**
 * The managing entities (offices), as the value table ENTIGEST describes them.
 */
public class Entidades {

	private static Logger logger = Logger.getLogger(Entidades.class);

	/** The entity idEntidad: its code (CAM_ENT_COD) and its description (CAM_ENT_DES). */
	public InfoEntidad getInfoEntidad(String idEntidad) {
		InfoEntidad entidad = new InfoEntidad();
		entidad.put("CAM_ENT_COD", idEntidad);
		try {
			// A failed look-up is only logged, and the entity still comes back with its code and
			// no description.
			entidad.put("CAM_ENT_DES", TablasValorVO.getInstancia().getElemento("ENTIGEST", idEntidad));
		} catch (SQLException e) {
			logger.error(e);
		}
		return entidad;
	}
}
