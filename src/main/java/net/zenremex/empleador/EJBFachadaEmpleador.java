package net.zenremex.empleador;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;

import local.seguridad.InterfaceSesionUsuario;
import local.util.FactoriaConexiones;
import net.obj.InfoEpl;
import net.zenremex.clases.DatosException;
import net.zenremex.clases.FachadaLocal;
import net.zenremex.clases.fecha.Fecha;

/**
 * The facade of the employer module, in this server: it works on the employer history tables of
 * the same database, inside the caller's transaction.
 */
public class EJBFachadaEmpleador extends FachadaLocal {

	/**
	 * Records a contribution-account change (old and new employer code, account and NIF) in the
	 * account history (HIST_EMPL_CONT_COTI), by the user of isu. Gives the offers the change moved
	 * (EPL_CC_OFERTAS_MODIFICADAS, empty when there were none).
	 */
	public List historizarCCyOfertas(InterfaceSesionUsuario isu, InfoEpl datos) throws RemoteException, DatosException {
		// A JTA connection, so the insert commits or rolls back with the caller's transaction.
		try (Connection con = FactoriaConexiones.getConnectionJTA(false, isu)) {
			PreparedStatement ps = con.prepareStatement("INSERT INTO HIST_EMPL_CONT_COTI (HCC_SEC, EPL_COD_OLD, "
					+ "EPL_COD_NEW, EMA_NIF, EPL_REG_COT_ANT, EPL_PRO_COT_ANT, EPL_NUM_COT_ANT, EPL_REG_COT_NEW, "
					+ "EPL_PRO_COT_NEW, EPL_NUM_COT_NEW, AUD_FEC, AUD_USR_ID) "
					+ "VALUES (SEQ_HIST_EMPL_CONT_COTI.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?)");
			// Order matters: entry i binds parameter i + 1, in the insert's column order;
			// CAM_EPR_IDE_NEW fills EMA_NIF.
			String[] campos = { "CAM_EPL_COD_OLD", "CAM_EPL_COD_NEW", "CAM_EPR_IDE_NEW", "CAM_EPL_REG_COT_OLD",
					"CAM_EPL_PRO_COT_OLD", "CAM_EPL_NUM_SEC_OLD", "CAM_EPL_REG_COT_NEW", "CAM_EPL_PRO_COT_NEW",
					"CAM_EPL_NUM_SEC_NEW" };
			for (int i = 0; i < campos.length; i++) {
				ps.setString(i + 1, (String) datos.get(campos[i]));
			}
			// The audit date and user follow the nine data fields as parameters 10 and 11.
			ps.setTimestamp(10, new Fecha().fecha2Timestamp());
			ps.setString(11, isu.getIdUsuario());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException | NamingException e) {
			// The SQL cause is dropped; callers only see the generic message.
			throw new DatosException("ERROR GENERAL DATOS");
		}
		// The offers come from datos as the caller set them; nothing here queries them.
		List ofertas = (List) datos.get("EPL_CC_OFERTAS_MODIFICADAS");
		return ofertas == null ? new ArrayList() : ofertas;
	}
}
