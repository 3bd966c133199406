/*
 * Builds, on each call, a raw ISicasMasterDetailCRUD with EmpresariRepo as master.
 * EmpresariContractesRepo, AutoritzacioAgenciesRepo and CentresTreballRepo are the details, in
 * that list order. The same key-to-group map, the reference field "CAM_EPR_COD" and
 * HistorialAccionsEmpresariRepo complete the constructor arguments.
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

public class EmpresariMasterDetailRepoFactory {
	
	/**
	 * Throwing here stops instantiation even through reflection, so the class is used only through
	 * its static method.
	 */
	private EmpresariMasterDetailRepoFactory() {
		throw new IllegalStateException("EmpresariMasterDetailRepoFactory class");
	}
	
	/**
	 * The raw return type gives callers no row type, so they must cast or make raw calls; a
	 * DatosException from any getInstance() aborts the build.
	 */
	public static ISicasMasterDetailCRUD getEmpresariMasterDetailCRUD() throws DatosException {
		List<ISicasCRUD> detailRepos = new ArrayList<>();
		detailRepos.add(EmpresariContractesRepo.getInstance());
		detailRepos.add(AutoritzacioAgenciesRepo.getInstance());
		detailRepos.add(CentresTreballRepo.getInstance());
		
		Map<String, String> agrToDetail = new HashMap<>();
		agrToDetail.put("SI_EMPR_CONT", "AGR_EPR_AUT_REA_CON_CES");
		agrToDetail.put("SI_AGEN_CENT", "AGR_AGN_CEN_TRE");
		agrToDetail.put("SI_AGEN_AUTO", "AGR_AGN_AUT_NO_VIG");
		
		String refCamp = "CAM_EPR_COD";
		
		ISicasMasterDetailCRUD mdCRUD = new SicasMasterDetailCRUDRepo<> (
				EmpresariRepo.getInstance(),
				(List) detailRepos,
				refCamp,
				agrToDetail,
				HistorialAccionsEmpresariRepo.getInstance()
		);
		return mdCRUD;
	}
}
