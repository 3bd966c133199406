package local.seguridad;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.naming.NamingException;

import local.util.FactoriaConexiones;
import net.zenremex.dao.ParametrosFuncionales;
import net.zenremex.dao.TablasValorVO;

import org.apache.log4j.Logger;

/**
 * The session of a user (table SEG_USUA) with the module/process pairs it may run (SEG_USUA_PROC).
 * Open sessions are kept by their id. Value-table look-ups go to the value-table cache, configured
 * values to the functional parameters.
 */
public class SesionUsuario implements InterfaceSesionUsuario, Serializable {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(SesionUsuario.class);

	/** PBKDF2 rounds of the stored passwords. */
	private static final int ITERACIONES = 310000;

	private static final HexFormat HEX = HexFormat.of().withUpperCase();

	private static final Map<Integer, SesionUsuario> sesiones = new ConcurrentHashMap<Integer, SesionUsuario>();

	private Integer idSesion;
	private final String idUsuario;
	private final String login;
	private final String origenConexion;
	private final String idEntidadGestora;
	private final Map<String, String> preferencias = new HashMap<String, String>();
	private final Map<String, Map<String, String>> accionesVigentes;
	private String modulo;
	private String proceso;
	private String clave;
	private transient String hashClave;

	private SesionUsuario(String idUsuario, String login, String origenConexion, String idEntidadGestora,
			Map<String, Map<String, String>> accionesVigentes) {
		this.idUsuario = idUsuario;
		this.login = login;
		this.origenConexion = origenConexion;
		this.idEntidadGestora = idEntidadGestora;
		this.accionesVigentes = accionesVigentes;
	}

	/** The session of the user with that login in SEG_USUA (not yet open), or null when there is none. */
	public static SesionUsuario carga(String login) throws SQLException, NamingException {
		Connection con = FactoriaConexiones.getConnection(false);
		try {
			PreparedStatement ps = con.prepareStatement(
					"SELECT USR_ID, USR_LOGIN, USR_CLAVE, USR_ORI_CON, USR_ENT_GES, USR_IDI FROM SEG_USUA WHERE USR_LOGIN = ?");
			ps.setString(1, login);
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) {
				return null;
			}
			String id = rs.getString("USR_ID");
			String clave = rs.getString("USR_CLAVE");
			String origen = rs.getString("USR_ORI_CON");
			String entidad = rs.getString("USR_ENT_GES");
			String idioma = rs.getString("USR_IDI");
			ps.close();
			ps = con.prepareStatement("SELECT MOD_ID, PRO_ID FROM SEG_USUA_PROC WHERE USR_ID = ?");
			ps.setString(1, id);
			rs = ps.executeQuery();
			Map<String, Map<String, String>> acciones = new HashMap<String, Map<String, String>>();
			while (rs.next()) {
				acciones.computeIfAbsent(rs.getString("MOD_ID"), m -> new HashMap<String, String>())
						.put(rs.getString("PRO_ID"), rs.getString("PRO_ID"));
			}
			ps.close();
			SesionUsuario sesion = new SesionUsuario(id, login, origen, entidad, acciones);
			if (idioma != null) {
				sesion.preferencias.put("CAM_ADM_CCA_IDI", idioma);
			}
			sesion.hashClave = clave;
			return sesion;
		} finally {
			con.close();
		}
	}

	/**
	 * True when password is the user's: SEG_USUA keeps, not the password, "salt:hash" in hexadecimal,
	 * the hash being PBKDF2WithHmacSHA256 of the password with the user's random salt.
	 */
	public boolean compruebaClave(String password) {
		return hashClave != null && hashClave.equalsIgnoreCase(cifraClave(password, hashClave.split(":")[0]));
	}

	/** "salt:hash" of password with that salt (hexadecimal), as SEG_USUA keeps it. */
	public static String cifraClave(String password, String sal) {
		try {
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
					.generateSecret(new PBEKeySpec(password.toCharArray(), HEX.parseHex(sal), ITERACIONES, 256)).getEncoded();
			return sal.toUpperCase() + ":" + HEX.formatHex(hash);
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps the session open under idSesion. */
	public void registra(Integer idSesion) {
		this.idSesion = idSesion;
		sesiones.put(idSesion, this);
	}

	/** The open session idSesion, or null. */
	public static InterfaceSesionUsuario recuperarSesion(Integer idSesion, HashMap hmEnvio) {
		return idSesion == null ? null : sesiones.get(idSesion);
	}

	/** The id of the open session of login, or null. */
	public static Integer sesionAbierta(String login) {
		for (SesionUsuario s : sesiones.values()) {
			if (s.login.equals(login)) {
				return s.idSesion;
			}
		}
		return null;
	}

	public Integer getIdSesion() {
		return idSesion;
	}

	public String getIdUsuario() {
		return idUsuario;
	}

	public String getLogin() {
		return login;
	}

	public String getOrigenConexion() {
		return origenConexion;
	}

	public String getIdEntidadGestora() {
		return idEntidadGestora;
	}

	public Map getDatosEntidadGestoraUsuario() {
		Map<String, String> entidad = new HashMap<String, String>();
		entidad.put("CAM_SEG_ETG_COD", idEntidadGestora);
		entidad.put("CAM_SEG_ETG_NOM_COM", getElemento("ENTIGEST", idEntidadGestora, null));
		return entidad;
	}

	public String getPreferencia(String clave) {
		return preferencias.get(clave);
	}

	public Map getAccionesVigentes() {
		return accionesVigentes;
	}

	/** The process itself when the user may run it in the module, else null. */
	public String getMetaProceso(String modulo, String proceso, String accion) {
		Map<String, String> procesos = accionesVigentes.get(modulo);
		return procesos != null && procesos.containsKey(proceso) ? proceso : null;
	}

	/** Messages of the agenda module: it is not part of this server, so there are none. */
	public int getMensajesNuevos() {
		return 0;
	}

	/** Sets the module, process and key of the request in course (they travel to the database session). */
	public void setProcesoEnCurso(String modulo, String proceso, String clave) {
		this.modulo = modulo;
		this.proceso = proceso;
		this.clave = clave;
	}

	public String getModulo() {
		return modulo;
	}

	public String getProceso() {
		return proceso;
	}

	public String getClave() {
		return clave;
	}

	/** This server keeps no user groups (colectivos): the lists are empty. */
	public List getColectivosTotal() {
		return new ArrayList();
	}

	public List getColectivosGeneral() {
		return new ArrayList();
	}

	public List getColectivosCA() {
		return new ArrayList();
	}

	public String getValor(String clave) {
		try {
			return ParametrosFuncionales.getInstancia().getValor(clave);
		} catch (SQLException e) {
			logger.error(e);
			return null;
		}
	}

	private Integer idioma(String codigo) {
		String idioma = codigo == null || codigo.isEmpty() ? System.getProperty("sicas.idioma.codigoOmision") : codigo;
		return Integer.valueOf(idioma);
	}

	public String getElemento(String def_cod, String codigo, String campoIdioma) {
		try {
			return TablasValorVO.getInstancia().getElemento(def_cod, codigo,
					idioma(campoIdioma == null ? null : getPreferencia(campoIdioma)));
		} catch (SQLException e) {
			logger.error(e);
			return null;
		}
	}

	public Map getElementos(String def_cod, List claves) {
		try {
			return TablasValorVO.getInstancia().getElementos(def_cod, claves);
		} catch (SQLException e) {
			logger.error(e);
			return null;
		}
	}

	public String getElementoConCaducados(String def_cod, List claves, String codigo, String idioma) {
		try {
			return TablasValorVO.getInstancia().getElementoConCaducados(def_cod, claves, codigo, idioma(idioma));
		} catch (SQLException e) {
			logger.error(e);
			return null;
		}
	}

	@Override
	public String toString() {
		return "SesionUsuario [idSesion=" + idSesion + ", idUsuario=" + idUsuario + ", login=" + login
				+ ", origenConexion=" + origenConexion + "]";
	}
}
