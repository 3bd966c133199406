package local.seguridad;

import java.util.List;
import java.util.Map;

import net.interfaces.InterfaceInfoUsuario;
import net.interfaces.InterfaceTV;

/**
 * The session of a logged-in user: who it is, where it connects from ("04" = REAP), what it may
 * do, and the value-table look-ups it answers for its requests.
 */
public interface InterfaceSesionUsuario extends InterfaceTV, InterfaceInfoUsuario {

	public String getIdUsuario();

	public String getLogin();

	public String getOrigenConexion();

	/**
	 * Code of the user's managing entity, the key looked up in the value table ENTIGEST.
	 */
	public String getIdEntidadGestora();

	/** The user's managing entity: its code (CAM_SEG_ETG_COD) and name (CAM_SEG_ETG_NOM_COM). */
	public Map getDatosEntidadGestoraUsuario();

	/**
	 * A preference of the user, such as CAM_ADM_CCA_IDI (language); null when it is not set.
	 */
	public String getPreferencia(String clave);

	/** modulo -> (proceso -> acciones) the user may run. */
	public Map getAccionesVigentes();

	/** The process the user is sent to by default for modulo, proceso and accion. */
	public String getMetaProceso(String modulo, String proceso, String accion);

	public int getMensajesNuevos();

	/** The module, process and key of the request in course. */
	public String getModulo();

	public String getProceso();

	/**
	 * The key of the request in course, not the user's password.
	 */
	public String getClave();

	public List getColectivosTotal();

	public List getColectivosGeneral();

	public List getColectivosCA();
}
