/*
 * Assembles a master-detail CRUD whose master is the EmailRepo instance and which links details
 * through the CAM_TEM_ID_TIPO field.
 */
package net.zenremex.gescorreo.factories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.gescorreo.dao.EmailRepo;
import net.calnovan.datos.ISicasCRUD;
import net.calnovan.datos.ISicasMasterDetailCRUD;
import net.calnovan.datos.SicasMasterDetailCRUDRepo;

public class GesCorreoMasterDetailRepoFactory {
	
	public static ISicasMasterDetailCRUD<Map<String, Object>> getGesCorreoMasterDetailCRUD() throws DatosException {
		ISicasCRUD<Map<String, Object>> masterRepo = EmailRepo.getInstance();
		List<ISicasCRUD<Map<String, Object>>> detailRepos = new ArrayList<ISicasCRUD<Map<String, Object>>>();
		String refCamp = "CAM_TEM_ID_TIPO";
		Map<String, String> agrToDetail = new HashMap<String, String>();
		ISicasCRUD<Map<String, Object>> historialAccio = null;
		// Builds a new wrapper on each call, with an empty detail list, an empty mapping and a
		// null action history.
		ISicasMasterDetailCRUD<Map<String, Object>> mdCRUD = new SicasMasterDetailCRUDRepo<>(masterRepo, detailRepos, refCamp, agrToDetail, historialAccio);
		return mdCRUD;
	}

}
