/*
 * Holds the sender, alias, reply-to, subject, template path, text blocks and attachments that make
 * up one catalog mail. It converts them to and from a map keyed by column-style names through the
 * parent's getInfo/setInfo contract. infoToObject reads that map and overwrites only the keys
 * present, while ObjectToInfo writes every field back under the same keys. putAll merges another
 * catalog in field by field, and resetObject clears everything. equals, hashCode and isEmpty look
 * only at the twelve string fields; the attachment list is left out of all three.
 */
package net.zenremex.gescorreo.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.calnovan.SicasException;

public class MailCatalog extends InfoSicasAbstract {

	private String remitente;
	
	private String remitenteAlias;
	
	private String responderA;

	private String asunto;

	private String pathHtml;

	private String cabecera;

	private String saludo;

	private String cuerpo;

	private String despedida;

	private String firma;
	
	private String politicaPrivacidad;
	
	private String pie;

	/**
	 * Each attachment is a raw map, passed through unchanged under the "attachments" key in both
	 * directions.
	 */
	private List<Map<String,Object>> adjuntos;
	
	
	public String getRemitente() {
		return remitente;
	}

	public void setRemitente(String remitente) {
		this.remitente = remitente;
	}

	public String getRemitenteAlias() {
		return remitenteAlias;
	}

	public void setRemitenteAlias(String remitenteAlias) {
		this.remitenteAlias = remitenteAlias;
	}

	public String getResponderA() {
		return responderA;
	}

	public void setResponderA(String responderA) {
		this.responderA = responderA;
	}
	
	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}
	
	public String getCuerpo() {
		return cuerpo;
	}

	public void setCuerpo(String cuerpo) {
		this.cuerpo = cuerpo;
	}
	
	public String getFirma() {
		return firma;
	}

	public void setFirma(String firma) {
		this.firma = firma;
	}

	public String getPathHtml() {
		return pathHtml;
	}

	public void setPathHtml(String pathHtml) {
		this.pathHtml = pathHtml;
	}

	public String getCabecera() {
		return cabecera;
	}

	public void setCabecera(String cabecera) {
		this.cabecera = cabecera;
	}

	public String getSaludo() {
		return saludo;
	}

	public void setSaludo(String saludo) {
		this.saludo = saludo;
	}

	public String getDespedida() {
		return despedida;
	}

	public void setDespedida(String despedida) {
		this.despedida = despedida;
	}
	
	public String getPie() {
		return pie;
	}

	public void setPie(String pie) {
		this.pie = pie;
	}

	public String getPoliticaPrivacidad() {
		return politicaPrivacidad;
	}

	public void setPoliticaPrivacidad(String politicaPrivacidad) {
		this.politicaPrivacidad = politicaPrivacidad;
	}

	public List<Map<String,Object>> getAdjuntos() {
		return adjuntos;
	}

	public void setAdjuntos(List<Map<String,Object>> adjuntos) {
		this.adjuntos = adjuntos;
	}

	/**
	 * Same as getInfo(true), so the result always goes through removeNullKeys.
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
		// Delegates to infoToObject, which applies the parent's keys before this class's own.
		infoToObject(info);
	}


	@Override
	public int hashCode() {
		// Uses a 31-multiplier hash over the twelve string fields, with null counting as 0;
		// adjuntos is left out, which keeps it consistent with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((remitente == null) ? 0 : remitente.hashCode());
		result = prime * result + ((remitenteAlias == null) ? 0 : remitenteAlias.hashCode());
		result = prime * result + ((responderA == null) ? 0 : responderA.hashCode());
		result = prime * result + ((asunto == null) ? 0 : asunto.hashCode());
		result = prime * result + ((pathHtml == null) ? 0 : pathHtml.hashCode());
		result = prime * result + ((cabecera == null) ? 0 : cabecera.hashCode());
		result = prime * result + ((saludo == null) ? 0 : saludo.hashCode());
		result = prime * result + ((cuerpo == null) ? 0 : cuerpo.hashCode());
		result = prime * result + ((despedida == null) ? 0 : despedida.hashCode());
		result = prime * result + ((firma == null) ? 0 : firma.hashCode());
		result = prime * result + ((politicaPrivacidad == null) ? 0 : politicaPrivacidad.hashCode());
		result = prime * result + ((pie == null) ? 0 : pie.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
	// Any exception raised during the comparison is printed and treated as not equal.
	try {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so an instance of a subclass never equals a MailCatalog.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MailCatalog other = (MailCatalog) obj;
		if (remitente == null) {
			if (other.remitente != null) {
				return false;
			}
		} else if (!remitente.equals(other.remitente)) {
			return false;
		}
		if (remitenteAlias == null) {
			if (other.remitenteAlias != null) {
				return false;
			}
		} else if (!remitenteAlias.equals(other.remitenteAlias)) {
			return false;
		}
		if (responderA == null) {
			if (other.responderA != null) {
				return false;
			}
		} else if (!responderA.equals(other.responderA)) {
			return false;
		}
		if (asunto == null) {
			if (other.asunto != null) {
				return false;
			}
		} else if (!asunto.equals(other.asunto)) {
			return false;
		}
		if (pathHtml == null) {
			if (other.pathHtml != null) {
				return false;
			}
		} else if (!pathHtml.equals(other.pathHtml)) {
			return false;
		}
		if (cabecera == null) {
			if (other.cabecera != null) {
				return false;
			}
		} else if (!cabecera.equals(other.cabecera)) {
			return false;
		}
		if (saludo == null) {
			if (other.saludo != null) {
				return false;
			}
		} else if (!saludo.equals(other.saludo)) {
			return false;
		}
		if (cuerpo == null) {
			if (other.cuerpo != null) {
				return false;
			}
		} else if (!cuerpo.equals(other.cuerpo)) {
			return false;
		}
		if (despedida == null) {
			if (other.despedida != null) {
				return false;
			}
		} else if (!despedida.equals(other.despedida)) {
			return false;
		}
		if (firma == null) {
			if (other.firma != null) {
				return false;
			}
		} else if (!firma.equals(other.firma)) {
			return false;
		}
		if (politicaPrivacidad == null) {
			if (other.politicaPrivacidad != null) {
				return false;
			}
		} else if (!politicaPrivacidad.equals(other.politicaPrivacidad)) {
			return false;
		}
		// The last field decides the result directly: both pie values null, or equal values, give
		// true, and anything else gives false.
		if (pie == null) {
			if (other.pie != null) {
				return false;
			}
			return true;
		} else if (pie.equals(other.pie)) {  
			return true;
		}
		return false;
	}catch(Exception e ) {
		e.printStackTrace();
	     return false;
	}
}

	@Override
	public String toString() {
		// Prints the twelve string fields quoted, or bare null, plus the parent's error list;
		// attachments are not printed.
		return String.format("DatosCatalogo [remitente=%s, remitenteAlias=%s, responderA=%s, asunto=%s, pathHtml=%s, cabecera=%s, saludo=%s, cuerpo=%s, firma=%s, despedida=%s, politicaPrivacidad=%s, pie=%s, errores()=%s]",
				remitente == null ? "null" : "'" + remitente + "'", remitenteAlias == null ? "null" : "'" + remitenteAlias + "'",
				responderA == null ? "null" : "'" + responderA + "'", asunto == null ? "null" : "'" + asunto + "'", 
				pathHtml == null ? "null" : "'" + pathHtml + "'", cabecera == null ? "null" : "'" + cabecera + "'", 
				saludo == null ? "null" : "'" + saludo + "'", cuerpo == null ? "null" : "'" + cuerpo + "'",
				firma == null ? "null" : "'" + firma + "'", despedida == null ? "null" : "'" + despedida + "'", 
				politicaPrivacidad == null ? "null" : "'" + politicaPrivacidad + "'", pie == null ? "null" : "'" + pie + "'", 
				getErrores() == null ? "null" : getErrores());
	}
	
	/**
	 * Covers the unchecked and raw List casts for attachments and errors below.
	 */
	@SuppressWarnings("unchecked") 
	@Override
	protected void infoToObject(Map<String, Object> info) throws DatosException {
		try {
			// Parent keys are applied first, then the fields of this class.
			super.infoToObject(info);
			
			// A key that is present overwrites its field, and a key mapped to null sets the field
			// to null; an absent key leaves the current value as it was.
			if(info.containsKey("CAM_TEM_REMI"))  {
				// The cast fails for a non-String value, and the catch below turns that failure
				// into a DatosException.
				setRemitente((String) info.get("CAM_TEM_REMI"));
			}
			if(info.containsKey("CAM_TEM_ALIA"))  {
				setRemitenteAlias((String) info.get("CAM_TEM_ALIA"));
			}
			if(info.containsKey("CAM_TEM_RESP_A"))  {
				setResponderA((String) info.get("CAM_TEM_RESP_A"));
			}
			if(info.containsKey("CAM_EMA_ASUNT"))  {
				setAsunto((String) info.get("CAM_EMA_ASUNT"));
			}
			if(info.containsKey("CAM_TPL_HTML"))  {
				setPathHtml((String) info.get("CAM_TPL_HTML"));
			}
			if(info.containsKey("CAM_PLD_CABE"))  {
				setCabecera((String) info.get("CAM_PLD_CABE"));
			}
			if(info.containsKey("CAM_PLD_SALU"))  {
				setSaludo((String) info.get("CAM_PLD_SALU"));
			}
			if(info.containsKey("CAM_EMA_CUER"))  {
				setCuerpo((String) info.get("CAM_EMA_CUER"));
			}
			if(info.containsKey("CAM_PLD_DESP"))  {
				setDespedida((String) info.get("CAM_PLD_DESP"));
			}
			if(info.containsKey("CAM_EMA_FIRM"))  {
				setFirma((String) info.get("CAM_EMA_FIRM"));
			}
			if(info.containsKey("CAM_PRI_POLI_PRIV"))  {
				setPoliticaPrivacidad((String) info.get("CAM_PRI_POLI_PRIV"));
			}
			if(info.containsKey("CAM_PLD_PIE"))  {
				setPie((String) info.get("CAM_PLD_PIE"));
			}
			// The list's element types are not checked here, only when the entries are later read.
			if(info.containsKey("attachments"))  {
				setAdjuntos((List<Map<String, Object>>) info.get("attachments"));
			}
			if(info.containsKey("ERRORES"))  {
				// A null or empty error list becomes a new empty ArrayList, so errors are not left
				// null when ERRORES is present; a non-empty list is passed to setErrores as is.
				if (info.get("ERRORES") == null || ((List)info.get("ERRORES")).isEmpty()) { 
					setErrores(new ArrayList<>());
				} else {
					setErrores((List)info.get("ERRORES"));
				}
			}
		}catch(Exception e ) {
			e.printStackTrace();
			// Every failure, including a bad cast, surfaces only as this generic message; the
			// cause is printed to standard error but not attached.
			throw new DatosException("ERROR GENERAL DATOS");
		}
	}
	
	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		// Defaults to removing nulls, the same as getInfo().
		return ObjectToInfo(true);
	}

	public Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {

		// Keys mirror those read in infoToObject, except ERRORES, which is not written here.
		Map<String, Object> info = new HashMap<>();
		try {
			info.put("CAM_TEM_REMI", getRemitente());
			info.put("CAM_TEM_ALIA",	getRemitenteAlias());
			info.put("CAM_TEM_RESP_A",	getResponderA());
			info.put("CAM_EMA_ASUNT",	getAsunto());
			info.put("CAM_TPL_HTML", getPathHtml());
			info.put("CAM_PLD_CABE", getCabecera());
			info.put("CAM_PLD_SALU", getSaludo());
			info.put("CAM_EMA_CUER", getCuerpo());
			info.put("CAM_PLD_DESP", getDespedida());
			info.put("CAM_EMA_FIRM", getFirma());
			info.put("CAM_PRI_POLI_PRIV", getPoliticaPrivacidad());
			info.put("CAM_PLD_PIE", getPie());
			info.put("attachments", getAdjuntos());
		} catch (Exception e) {
			throw new DatosException("ERROR GENERAL DATOS");
		}

		// Elimina las NULL keys del Map.
		if(removeNulls || isEmpty()) {
			// Nulls are also stripped when removeNulls is false if every string field is null; for
			// example, getInfo(false) on a freshly reset catalog still goes through
			// removeNullKeys.
			info = super.removeNullKeys(info);
		}
		return info;
	}

	@Override
	protected void resetObject() {
		// Parent state is cleared first, then every field here, including the attachment list.
		super.resetObject();
		this.remitente = null;
		this.remitenteAlias = null;
		this.responderA = null;
		this.asunto = null;
		this.pathHtml = null;
		this.cabecera = null;
		this.saludo = null;
		this.cuerpo = null;
		this.despedida = null;
		this.firma = null;
		this.politicaPrivacidad = null;
		this.pie = null;
		this.adjuntos = null;
	}
	
	/**
	 * Merges another catalog into this one, so datosCatalogo must not be null.
	 */
	public void putAll(MailCatalog datosCatalogo) throws DatosException {
		try {
	
			// Each string field is copied only when UtilesInfo.isDataChanged reports a change
			// between this value and the incoming one.
			if (UtilesInfo.isDataChanged(this.getRemitente(), datosCatalogo.getRemitente())) {
				this.setRemitente(datosCatalogo.getRemitente());
			}
			
			if (UtilesInfo.isDataChanged(this.getRemitenteAlias(), datosCatalogo.getRemitenteAlias())) {
				this.setRemitenteAlias(datosCatalogo.getRemitenteAlias());
			}
	
			if (UtilesInfo.isDataChanged(this.getResponderA(), datosCatalogo.getResponderA())) {
				this.setResponderA(datosCatalogo.getResponderA());
			}
			
			if (UtilesInfo.isDataChanged(this.getAsunto(), datosCatalogo.getAsunto())) {
				this.setAsunto(datosCatalogo.getAsunto());

			}
			if (UtilesInfo.isDataChanged(this.getPathHtml(), datosCatalogo.getPathHtml())) {
				this.setPathHtml(datosCatalogo.getPathHtml());
			}
			
			if (UtilesInfo.isDataChanged(this.getCabecera(), datosCatalogo.getCabecera())) {
				this.setCabecera(datosCatalogo.getCabecera());
			}
			
			if (UtilesInfo.isDataChanged(this.getSaludo(), datosCatalogo.getSaludo())) {
				this.setSaludo(datosCatalogo.getSaludo());
			}
			
			if (UtilesInfo.isDataChanged(this.getCuerpo(), datosCatalogo.getCuerpo())) {
				this.setCuerpo(datosCatalogo.getCuerpo());
			}

			if (UtilesInfo.isDataChanged(this.getDespedida(), datosCatalogo.getDespedida())) {
				this.setDespedida(datosCatalogo.getDespedida());
			}

			if (UtilesInfo.isDataChanged(this.getFirma(), datosCatalogo.getFirma())) {
				this.setFirma(datosCatalogo.getFirma());
			}
			
			if (UtilesInfo.isDataChanged(this.getPoliticaPrivacidad(), datosCatalogo.getPoliticaPrivacidad())) {
				this.setPoliticaPrivacidad(datosCatalogo.getPoliticaPrivacidad());
			}

			if (UtilesInfo.isDataChanged(this.getPie(), datosCatalogo.getPie())) {
				this.setPie(datosCatalogo.getPie());
			}
			// Attachments are always replaced without a change check, even by null.
			setAdjuntos(datosCatalogo.getAdjuntos());

		}catch (SicasException se) {
			// SicasException is rethrown as a DatosException that carries the original stack
			// trace; other runtime exceptions, such as one caused by a null argument, pass through
			// unchanged.
			DatosException de = new DatosException("ERROR GENERAL DATOS");
			de.setStackTrace(se.getStackTrace());
			throw de;
		}
	}

	/**
	 * True when all twelve string fields are null. Attachments and errors do not count, so a
	 * catalog holding only attachments is empty.
	 */
	public boolean isEmpty() {
		return (
		this.remitente == null &&
		this.remitenteAlias == null &&
		this.responderA == null && 
		this.asunto == null && 
		this.pathHtml == null &&
		this.cabecera == null &&
		this.saludo == null && 
		this.cuerpo == null &&
		this.despedida == null &&
		this.firma == null &&
		this.politicaPrivacidad == null &&
		this.pie == null
		);
	}
	
	public void reset() {
		// Public entry point to resetObject.
		this.resetObject();
	}
}
