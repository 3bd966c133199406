package net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;

/**
 * Base of every entity (pojo). An entity converts to and from its CAM_* key map; this base class
 * carries what every entity has: the row state CAM_ESTADO (0 unchanged, 1 modified, 2 deleted,
 * 3 inserted), the audit data AUD_FEC, AUD_USR_ID and AUD_CMA_ORI, and the error codes (ERRORES).
 * An entity used as a search filter also carries the paging (CAM_SIZE, CAM_FROM), the order
 * (CAM_SORT: field to asc/desc) and the free-text criterion (CAM_CRITERI_TRANSVERSAL) of the search.
 */
public abstract class InfoSicasAbstract implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	private String estado;
	private Fecha dataAudi;
	private Long usuAudi;
	private String CAAudi;
	private List errores = new ArrayList();
	private String size;
	private String from;
	private Map<String, String> sort;
	private String criteriTransversal;

	/** Back to the empty state: every field null and no errors. */
	protected void resetObject() {
		estado = null;
		dataAudi = null;
		usuAudi = null;
		CAAudi = null;
		// A new list, so lists handed out earlier keep their codes.
		errores = new ArrayList();
		size = null;
		from = null;
		sort = null;
		criteriTransversal = null;
	}

	/** Reads the state and audit keys present in info; absent keys leave the fields as they are. */
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		// Fields read before a failure stay set.
		try {
			if (info.containsKey("CAM_ESTADO")) setEstado((String) info.get("CAM_ESTADO"));
			if (info.containsKey("AUD_FEC")) setDataAudi(UtilesInfo.setFecha(info, "AUD_FEC"));
			if (info.containsKey("AUD_USR_ID")) setUsuAudi(UtilesInfo.setLong(info, "AUD_USR_ID"));
			if (info.containsKey("AUD_CMA_ORI")) setCAAudi((String) info.get("AUD_CMA_ORI"));
			if (info.containsKey("CAM_SIZE")) setSize((String) info.get("CAM_SIZE"));
			if (info.containsKey("CAM_FROM")) setFrom((String) info.get("CAM_FROM"));
			// CAM_SORT must be a Map or this fails; paging, order and criterion are read but never
			// written back.
			if (info.containsKey("CAM_SORT")) sort = (Map<String, String>) info.get("CAM_SORT");
			if (info.containsKey("CAM_CRITERI_TRANSVERSAL")) criteriTransversal = (String) info.get("CAM_CRITERI_TRANSVERSAL");
		} catch (Exception e) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}

	/** The state and audit keys of this entity, values as text. */
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		// ERRORES and the search keys aren't written.
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("CAM_ESTADO", getEstado());
		info.put("AUD_FEC", getDataAudi() != null ? getDataAudi().toString() : null);
		info.put("AUD_USR_ID", getUsuAudi() != null ? getUsuAudi().toString() : null);
		info.put("AUD_CMA_ORI", getCAAudi());
		return info;
	}

	/** The same map without the keys whose value is null. */
	protected Map<String, Object> removeNullKeys(Map<String, Object> info) {
		Iterator<Map.Entry<String, Object>> it = info.entrySet().iterator();
		while (it.hasNext()) {
			// Changes the given map in place.
			if (it.next().getValue() == null) {
				it.remove();
			}
		}
		return info;
	}

	public Map<String, Object> getInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = ObjectToInfo();
		// With removeNulls, setInfo on the result leaves those fields unchanged instead of setting
		// them null.
		return removeNulls ? removeNullKeys(info) : info;
	}

	public void setInfo(Map<String, Object> info) throws DatosException {
		infoToObject(info);
	}

	/** The map of entidad, or null when there is no entity. */
	public static Map<String, Object> getInfo(InfoSicasAbstract entidad, boolean removeNulls) throws DatosException {
		return entidad == null ? null : entidad.getInfo(removeNulls);
	}

	/** The document of this entity for the search index; subclasses add their fields. */
	public Map<String, Object> getElasticInfo() throws DatosException {
		return new HashMap<String, Object>();
	}

	/** The id of an entity's document in the search index: the prefix followed by its key. */
	public String getElasticId(String prefijo, Long id) {
		// "P" and 15 give "P15"; a null id gives "Pnull".
		return prefijo + id;
	}

	/** A copy with the same field values and its own error list. */
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy: dataAudi and sort are shared with the original.
		InfoSicasAbstract copia = (InfoSicasAbstract) super.clone();
		// A new list, so errors added to the copy don't reach the original.
		copia.errores = new ArrayList(errores);
		return copia;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Fecha getDataAudi() {
		return dataAudi;
	}

	public void setDataAudi(Fecha dataAudi) {
		this.dataAudi = dataAudi;
	}

	public Long getUsuAudi() {
		return usuAudi;
	}

	public void setUsuAudi(Long usuAudi) {
		this.usuAudi = usuAudi;
	}

	public String getCAAudi() {
		return CAAudi;
	}

	public void setCAAudi(String cAAudi) {
		this.CAAudi = cAAudi;
	}

	public List getErrores() {
		return errores;
	}

	public void setErrores(List errores) {
		this.errores = errores;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public Map<String, String> getSort() {
		return sort;
	}

	public String getCriteriTransversal() {
		return criteriTransversal;
	}

	public void addError(String codigo) {
		errores.add(codigo);
	}
}
