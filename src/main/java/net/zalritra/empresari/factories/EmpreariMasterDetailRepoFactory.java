/*
 * Assembles a master-detail CRUD over map rows, with EmpresariRepo as master and
 * EmpresariContractesRepo, AutoritzacioAgenciesRepo and CentresTreballRepo as details in that list
 * order. HistorialAccionsEmpresariRepo is passed as the last argument. Each call builds a new
 * list, map and SicasMasterDetailCRUDRepo around the objects returned by getInstance(). A
 * DatosException from any of them propagates to the caller.
 */
package net.zalritra.empresari.factories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zalritra.empresari.dao.local.AutoritzacioAgenciesRepo;
import net.zalritra.empresari.dao.local.CentresTreballRepo;
import net.zalritra.empresari.dao.local.EmpresariContractesRepo;
import net.zalritra.empresari.dao.local.EmpresariRepo;
import net.zalritra.empresari.dao.local.HistorialAccionsEmpresariRepo;
import net.calnovan.datos.ISicasCRUD;
import net.calnovan.datos.ISicasMasterDetailCRUD;
import net.calnovan.datos.SicasMasterDetailCRUDRepo;

public class EmpreariMasterDetailRepoFactory {
	public static ISicasMasterDetailCRUD<Map<String, Object>> getEmpresariMasterDetailCRUD() throws DatosException {
		List<ISicasCRUD> detailRepos = new ArrayList<>();
		detailRepos.add(EmpresariContractesRepo.getInstance());
		detailRepos.add(AutoritzacioAgenciesRepo.getInstance());
		detailRepos.add(CentresTreballRepo.getInstance());
		
		Map<String, String> agrToDetail = new HashMap<>();
		// A HashMap keeps no insertion order, so code reading this map must look values up by key
		// rather than by position.
		agrToDetail.put("SI_EMPR_CONT", "AGR_EPR_AUT_REA_CON_CES");
		agrToDetail.put("SI_AGEN_CENT", "AGR_AGN_CEN_TRE");
		agrToDetail.put("SI_AGEN_AUTO", "AGR_AGN_AUT_NO_VIG");
		
		String refCamp = "CAM_EPR_COD";
		
		// The raw (List) cast drops the ISicasCRUD element type so the list fits the constructor;
		// "CAM_EPR_COD" is passed as the reference field name.
		ISicasMasterDetailCRUD<Map<String, Object>> mdCRUD = new SicasMasterDetailCRUDRepo<> (
				EmpresariRepo.getInstance(),
				(List) detailRepos,
				refCamp,
				agrToDetail,
				HistorialAccionsEmpresariRepo.getInstance()
		);
		return mdCRUD;
	}
}
