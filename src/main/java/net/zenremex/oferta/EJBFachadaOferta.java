package net.zenremex.oferta;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;
import net.calnovan.SicasException;
import net.obj.InfoEpl;
import net.zenremex.clases.DatosException;
import net.zenremex.clases.FachadaLocal;

/**
 * The facade of the offers module, in this server: it works on the offers table (SI_OFER) of the
 * same database, inside the caller's transaction.
 */
public class EJBFachadaOferta extends FachadaLocal {

	/**
	 * Moves the offers of the provisional employer code to the definitive one, when a provisional
	 * contribution account becomes definitive. Gives the moved offers (CAM_OFE_COD and their new
	 * CAM_EPL_COD).
	 */
	public List<Map<String, String>> modificarEmplCodCambioCC(InterfaceSesionUsuario isu, InfoEpl provisional,
			InfoEpl definitiva) throws RemoteException, DatosException, SicasException {
		String codProvisional = (String) provisional.get("CAM_EPL_COD");
		String codDefinitivo = (String) definitiva.get("CAM_EPL_COD");
		// Both codes are needed; a missing one fails before any database work.
		if (codProvisional == null || codDefinitivo == null) {
			throw new SicasException("ERROR GENERAL DATOS");
		}
		List<Map<String, String>> ofertas = new ArrayList<Map<String, String>>();
		try (Connection con = FactoriaConexiones.getConnectionJTA(false, isu)) {
			// Read before the update, while the offers still carry the provisional code.
			PreparedStatement ps = con.prepareStatement("SELECT OFE_COD FROM SI_OFER WHERE EPL_COD = ? ORDER BY OFE_COD");
			ps.setString(1, codProvisional);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Map<String, String> oferta = new HashMap<String, String>();
				oferta.put("CAM_OFE_COD", rs.getString(1));
				// Each entry already holds the definitive code the update gives it.
				oferta.put("CAM_EPL_COD", codDefinitivo);
				ofertas.add(oferta);
			}
			ps.close();
			// Moves every offer of the provisional code at once; with no offers nothing changes
			// and the list comes back empty.
			ps = con.prepareStatement("UPDATE SI_OFER SET EPL_COD = ? WHERE EPL_COD = ?");
			ps.setString(1, codDefinitivo);
			ps.setString(2, codProvisional);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException | NamingException e) {
			// The cause is dropped; only the generic message reaches the caller.
			throw new DatosException("ERROR GENERAL DATOS");
		}
		return ofertas;
	}
}
