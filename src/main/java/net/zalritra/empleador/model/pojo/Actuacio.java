/*
 * Holds one actuación record and converts it to and from a string-keyed map whose keys are
 * column-style names such as CAM_ACT_ID. Every constructor first clears all state through
 * resetObject. The map constructor then fills fields through infoToObject, and ObjectToInfo does
 * the reverse, turning ids and the date into strings and adding four employer keys when an
 * Empleador is attached. putAll merges another instance field by field. getElasticInfo builds a
 * separate map that keeps native value types and adds a parent-relation entry keyed on idEpl.
 */
package net.zalritra.empleador.model.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.zenremex.clases.fecha.FechaException;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.calnovan.SicasException;

import org.apache.log4j.Logger;

public class Actuacio extends InfoSicasAbstract {

	/**
	 * Used only by getElasticInfo, to log a date that fails to format.
	 */
	static Logger logger = Logger.getLogger(Actuacio.class);
	
	private Long		idEpr;
	private Long		idEpl;
	private Long		idActuacion;
	private Fecha		fechaActuacion;
	private Long		idProspector;
	private String  	codActuacion;
	private String		objetivo;
	private String		observaciones;
	private String		etiqueta;
	
	/**
	 * Set only by setEmpleador or by infoToObject, and read only by ObjectToInfo. It takes no part
	 * in isEmpty, equals, hashCode or putAll.
	 */
	private Empleador 	empleador;
	
	
	public Long getIdEpr() {
		return idEpr;
	}
	public void setIdEpr(Long idEpr) {
		this.idEpr = idEpr;
	}
	public Long getIdEpl() {
		return idEpl;
	}
	public void setIdEpl(Long idEpl) {
		this.idEpl = idEpl;
	}
	public Long getIdActuacion() {
		return idActuacion;
	}
	public void setIdActuacion(Long idActuaion) {
		this.idActuacion = idActuaion;
	}
	public Fecha getFechaActuacion() {
		return fechaActuacion;
	}
	public void setFechaActuacion(Fecha fechaActuacion) {
		this.fechaActuacion = fechaActuacion;
	}
	public Long getIdProspector() {
		return idProspector;
	}
	public void setIdProspector(Long idProspector) {
		this.idProspector = idProspector;
	}
	public String getCodActuacion() {
		return codActuacion;
	}
	public void setCodActuacion(String codActuacion) {
		this.codActuacion = codActuacion;
	}
	public String getObjetivo() {
		return objetivo;
	}
	public void setObjetivo(String objetivo) {
		this.objetivo = objetivo;
	}
	public String getObservaciones() {
		return observaciones;
	}
	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
	public String getEtiqueta() {
		return etiqueta;
	}
	public void setEtiqueta(String etiqueta) {
		this.etiqueta = etiqueta;
	}
	
	public void setEmpleador(Empleador empleador) {
		this.empleador=empleador;
	}
	
	public Actuacio(){
		inicializa();
	}
	
	/**
	 * The first argument goes to idEpl and the second to idEpr, which is the reverse of the field
	 * declaration order.
	 */
	public Actuacio(Long idEmpleador, Long idEmpresario) {
		inicializa();
		setIdEpl(idEmpleador);
		setIdEpr(idEmpresario);
	}

	private void inicializa() {
		resetObject();
	}
	
	/**
	 * Any conversion failure in the map surfaces as a DatosException, leaving a partly filled
	 * object unreachable to the caller.
	 */
	public Actuacio (Map<String, Object> info) throws DatosException{
		inicializa();
		infoToObject(info);
	}
	
	@Override
	public String toString() {
		return String.format("Actuacio [idEpr=%s, idEpl=%s, idActuacion=%s, fechaActuacion=%s, idProspector=%s, codActuacion=%s, objetivo=%s, observaciones=%s, etiqueta=%s, getEstado()=%s, getDataAudi()=%s, getUsuAudi()=%s, getCAAudi()=%s, getErrores()=%s]", getIdEpr(), getIdEpl(), getIdActuacion(), getFechaActuacion(), getIdProspector(), getCodActuacion(), getObjetivo(), getObservaciones(), getEtiqueta(), getEstado(), getDataAudi(), getUsuAudi(), getCAAudi(), getErrores());
	}
	
	@Override
	protected void resetObject() {
		super.resetObject();
		idEpr = null;
		idEpl = null;
		idActuacion = null;
		fechaActuacion = null;
		idProspector = null;
		codActuacion = null;
		objetivo = null;
		observaciones = null;
		etiqueta = null;
		empleador=null;
	}
	
	/**
	 * True only when all nine data fields are null. The employer and inherited state such as
	 * estado or errores are ignored, so an object with only estado set still counts as empty.
	 */
	public boolean isEmpty() {
		if(this.idEpr==null && this.idEpl==null && this.idActuacion==null 
				&& this.fechaActuacion==null && this.idProspector==null && this.codActuacion==null
				&& this.objetivo==null && this.observaciones==null && this.etiqueta==null)
			return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		// Mixes eight fields with the usual multiplier of 31. idEpr is not included, which still
		// gives equal objects equal hashes because equals checks every field used here.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idEpl == null) ? 0 : idEpl.hashCode());
		result = prime * result
				+ ((idActuacion == null) ? 0 : idActuacion.hashCode());
		result = prime * result
				+ ((fechaActuacion == null) ? 0 : fechaActuacion.hashCode());
		result = prime * result
				+ ((idProspector == null) ? 0 : idProspector.hashCode());
		result = prime * result
				+ ((codActuacion == null) ? 0 : codActuacion.hashCode());
		result = prime * result
				+ ((objetivo == null) ? 0 : objetivo.hashCode());
		result = prime * result
				+ ((observaciones == null) ? 0 : observaciones.hashCode());
		result = prime * result
				+ ((etiqueta == null) ? 0 : etiqueta.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Any exception raised during the comparison, for instance from Fecha.isIgualQue, makes
		// the objects unequal instead of propagating.
		try {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Actuacio other = (Actuacio) obj;
			if (idEpr == null) {
				if (other.idEpr != null)
					return false;
			} else if (!idEpr.equals(other.idEpr))
				return false;
			if (idEpl == null) {
				if (other.idEpl != null)
					return false;
			} else if (!idEpl.equals(other.idEpl))
				return false;
			if (idActuacion == null) {
				if (other.idActuacion != null)
					return false;
			} else if (!idActuacion.equals(other.idActuacion))
				return false;
			
			// Dates are compared with Fecha.isIgualQue rather than equals.
			if (fechaActuacion == null) {
				if (other.fechaActuacion != null)
					return false;
			} else if (!fechaActuacion.isIgualQue(other.fechaActuacion))
				return false;
			if (idProspector == null) {
				if (other.idProspector != null)
					return false;
			} else if (!idProspector.equals(other.idProspector))
				return false;
			if (codActuacion == null) {
				if (other.codActuacion != null)
					return false;
			} else if (!codActuacion.equals(other.codActuacion))
				return false;
			if (objetivo == null) {
				if (other.objetivo != null)
					return false;
			} else if (!objetivo.equals(other.objetivo))
				return false;
			if (observaciones == null) {
				if (other.observaciones != null)
					return false;
			} else if (!observaciones.equals(other.observaciones))
				return false;
			if (etiqueta == null) {
				if (other.etiqueta != null)
					return false;
			} else if (!etiqueta.equals(other.etiqueta))
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Same as getInfo(true), so keys whose value is null are stripped.
	 */
	public Map<String, Object> getInfo() throws DatosException {
		Map<String, Object> info = ObjectToInfo(true);
		return info;
	}

	@Override
	public Map<String, Object> getInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = ObjectToInfo(removeNulls);
		return info;
	}

	@Override
	public void setInfo(Map<String, Object> info) throws DatosException {
		infoToObject(info);		
	}
	
	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			// Inherited keys are read before this class's own keys.
			super.infoToObject(info);
			
			// A field is written only when its key is present, so an absent key leaves the current
			// value untouched. This lets a partial map update an existing object through setInfo.
			if(info.containsKey("CAM_EPR_COD")) setIdEpr(UtilesInfo.setLong(info, "CAM_EPR_COD"));
			if(info.containsKey("CAM_EPL_COD")) setIdEpl(UtilesInfo.setLong(info, "CAM_EPL_COD"));
			if(info.containsKey("CAM_ACT_ID")) setIdActuacion(UtilesInfo.setLong(info, "CAM_ACT_ID"));
			if(info.containsKey("CAM_ACT_FEC")) setFechaActuacion(UtilesInfo.setFecha(info, "CAM_ACT_FEC"));
			if(info.containsKey("CAM_ACT_USR_ID_PRO")) setIdProspector(UtilesInfo.setLong(info, "CAM_ACT_USR_ID_PRO"));
			// String fields are cast directly. A non-String value throws ClassCastException, which
			// the catch below turns into a DatosException.
			if(info.containsKey("CAM_ACT_TIP")) setCodActuacion((String)info.get("CAM_ACT_TIP"));
			if(info.containsKey("CAM_ACT_OBJ")) setObjetivo((String)info.get("CAM_ACT_OBJ"));
			if(info.containsKey("CAM_ACT_OBS")) setObservaciones((String)info.get("CAM_ACT_OBS"));
			if(info.containsKey("CAM_ACT_ETI")) setEtiqueta((String)info.get("CAM_ACT_ETI"));
			if(info.containsKey("CAM_ESTADO")) setEstado((String)info.get("CAM_ESTADO"));
			// The presence of CAM_EPR_IDE builds an Empleador from this same whole map, not from a
			// sub-map.
			if(info.containsKey("CAM_EPR_IDE")) setEmpleador(new Empleador(info));
			
			// A null or empty ERRORES value becomes a fresh empty list; otherwise the given list
			// itself is stored.
			if(info.containsKey("ERRORES")) {
				if(info.get("ERRORES")==null || ((List) info.get("ERRORES")).isEmpty()) 
					setErrores(new ArrayList<>());
				else 
					setErrores((List) info.get("ERRORES"));
			}
			
		} catch (Exception fe) {
			// Every failure, including a DatosException from the superclass, is replaced by one
			// with this generic message only.
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}
	
	protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();
		try {
			// The map built just above is discarded in favour of the superclass's map, which then
			// receives this class's keys.
			info = super.ObjectToInfo();
			
			// Ids and the date are stored as strings via toString, and a null stays null. For
			// example, idEpr 42 becomes "42".
			info.put("CAM_EPR_COD", getIdEpr()!=null?getIdEpr().toString(): null);
			info.put("CAM_EPL_COD", getIdEpl()!=null?getIdEpl().toString(): null);
			info.put("CAM_ACT_ID", getIdActuacion()!=null?getIdActuacion().toString(): null);
			info.put("CAM_ACT_FEC", getFechaActuacion()!=null?getFechaActuacion().toString(): null);
			info.put("CAM_ACT_USR_ID_PRO", getIdProspector()!=null?getIdProspector().toString(): null);
			info.put("CAM_ACT_TIP", getCodActuacion());
			info.put("CAM_ACT_OBJ", getObjetivo());
			info.put("CAM_ACT_OBS", getObservaciones());
			info.put("CAM_ACT_ETI", getEtiqueta());
			// Only four employer keys are copied from Empleador.getInfo, and only when an employer
			// is attached and is not empty.
			if(empleador!=null && !empleador.isEmpty()){
				Map<String, Object> emp=empleador.getInfo();
				info.put("CAM_EPR_IDE", emp.get("CAM_EPR_IDE"));
				info.put("CAM_EPL_CC", emp.get("CAM_EPL_CC"));
				info.put("CAM_EPR_RAZ_SOC", emp.get("CAM_EPR_RAZ_SOC"));
				info.put("CAM_EPL_MUN", emp.get("CAM_EPL_MUN"));
			}
		} catch (Exception fe) {
			throw new DatosException("ERROR GENERAL DATOS");
		}
		// Null-valued keys are removed when asked or when the object is empty. So getInfo(false)
		// on an empty object still strips nulls.
		if (removeNulls || isEmpty() )
			return super.removeNullKeys(info);
		else
			return info;
	}
	
	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		// The no-argument form always strips null-valued keys.
		return ObjectToInfo(true);
	}

	/**
	 * A null source is ignored. Each of the nine data fields is overwritten when
	 * UtilesInfo.isDataChanged reports a change, while the employer and inherited state are left
	 * as they are. A SicasException is rethrown as a DatosException carrying the original stack
	 * trace.
	 */
	public void putAll(Actuacio info) throws DatosException {
		if(info==null) return;
		try {
			if(UtilesInfo.isDataChanged(this.getIdActuacion(), info.getIdActuacion())) this.setIdActuacion(info.getIdActuacion());
			if(UtilesInfo.isDataChanged(this.getIdEpr(), info.getIdEpr())) this.setIdEpr(info.getIdEpr());
			if(UtilesInfo.isDataChanged(this.getIdEpl(), info.getIdEpl())) this.setIdEpl(info.getIdEpl());
			if(UtilesInfo.isDataChanged(this.getFechaActuacion(), info.getFechaActuacion())) this.setFechaActuacion(info.getFechaActuacion());
			if(UtilesInfo.isDataChanged(this.getIdProspector(), info.getIdProspector())) this.setIdProspector(info.getIdProspector());
			if(UtilesInfo.isDataChanged(this.getCodActuacion(), info.getCodActuacion())) this.setCodActuacion(info.getCodActuacion());
			if(UtilesInfo.isDataChanged(this.getObjetivo(), info.getObjetivo())) this.setObjetivo(info.getObjetivo());
			if(UtilesInfo.isDataChanged(this.getObservaciones(), info.getObservaciones())) this.setObservaciones(info.getObservaciones());
			if(UtilesInfo.isDataChanged(this.getEtiqueta(), info.getEtiqueta())) this.setEtiqueta(info.getEtiqueta());
		} catch(SicasException se){
			DatosException de=new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}
	@Override
	public Map<String, Object> getElasticInfo() throws DatosException {
		// Unlike ObjectToInfo, ids and the type code keep their native types here rather than
		// being turned into strings.
		Map<String, Object> info = super.getElasticInfo();
		info.put("CAM_ACT_ID", getIdActuacion());
		info.put("CAM_ACT_TIP", getCodActuacion());
		info.put("CAM_ACT_ETI", getEtiqueta());
		
		// A date adds two keys: a formatted string with seconds, and epoch milliseconds from
		// getFecha().getTime(). If a FechaException occurs, it is logged and the map is returned
		// without whichever date keys were not yet written.
		if(getFechaActuacion()!=null){
		try{
			info.put("CAM_ACT_FEC", getFechaActuacion().fechaSegundosAString());	  	
			info.put("CAM_ACT_FEC_TS", getFechaActuacion().getFecha().getTime());
		}catch(FechaException fe){
			logger.error(fe);
		}
		}
		// The relation entry names this record "actuacio" and links it to a parent id built by
		// getElasticId from the "EPL" prefix and idEpl.
		Map<String, String> reapRelations = new HashMap<String, String>();
  		reapRelations.put("name", "actuacio");
  		reapRelations.put("parent", getElasticId("EPL", getIdEpl()));
  		info.put("reap_relations", reapRelations);
		return info;
	}

}
