package net.zalritra.empleador.factories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zalritra.empleador.dao.local.ActuacioRepo;
import net.zalritra.empleador.dao.local.ContacteRepo;
import net.zalritra.empleador.dao.local.EmpleadorRepo;
import net.zalritra.empleador.dao.local.HistorialAccioRepo;
import net.calnovan.datos.ISicasCRUD;
import net.calnovan.datos.ISicasMasterDetailCRUD;
import net.calnovan.datos.SicasMasterDetailCRUDRepo;

/**
 * Factoria para instanciar el repositorio master/detail correspondiente en el caso Empleador/Actuaciones y Contactos
 * 
 */
public class EmpleadorMasterDetailRepoFactory {
	
	
	/**
	 * The detail repositories are paired with the aggregate names in agrToDetail. The master and
	 * detail entities are linked through the CAM_EPL_COD field, and HistorialAccioRepo records the
	 * actions.
	 */
	public static ISicasMasterDetailCRUD getEmpleadorMasterDetailCRUD() throws DatosException {
		// Lista de repositorios correspondientes a las entidades details ( actuaciones y contactos )
		List<ISicasCRUD> detailRepos = new ArrayList<ISicasCRUD>();
		detailRepos.add( ActuacioRepo.getInstance() );
		detailRepos.add( ContacteRepo.getInstance() );

		// Lista de identificadores correspondientes a las listas de entidades de los agrupamientos
		Map<String, String> agrToDetail = new HashMap<String, String>();
		// Keys are the detail list identifiers and values the aggregate names holding those lists
		// in the input tree.
		agrToDetail.put( "SI_EMPL_ACTU_REAP", "AGR_ACTU" );
		agrToDetail.put( "SI_EMPL_CTES_REAP", "AGR_CTE" );

		// Identificador del campo de referencia del fichero en el arbol de entrada
		String refCamp = "CAM_EPL_COD";

		// Inicialización del ISicasMasterDetailCRUD empleador
		ISicasMasterDetailCRUD mdCRUD = 
				new SicasMasterDetailCRUDRepo( EmpleadorRepo.getInstance(), detailRepos, refCamp, agrToDetail, HistorialAccioRepo.getInstance() );	
		
		return mdCRUD;
	}

}
