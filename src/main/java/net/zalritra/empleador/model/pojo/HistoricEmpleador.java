/*
 * Aggregates an employer's history: a list of offer entries, a list of action entries, and one
 * totals object for each. resetObject, run by the constructor, gives each of these four fields a
 * fresh empty value, and toString, hashCode, equals and isEmpty all rely on them staying non-null.
 * Output goes through getInfo to ObjectToInfo, which nests each list, and each non-empty totals
 * object, under its own AGR_ key on top of the base map.
 */
package net.zalritra.empleador.model.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.obj.InfoSicasAbstract;
import net.zalritra.util.InfoSicasList;
import net.calnovan.datos.DefaultFactoriaMap;

import org.apache.log4j.Logger;

public class HistoricEmpleador extends InfoSicasAbstract {
	static Logger logger = Logger.getLogger(HistoricEmpleador.class.getName());
	/**
	 * Built in resetObject with a prototype element and a DefaultFactoriaMap; getInfoLista turns
	 * it into the value stored under AGR_HIST_OFER.
	 */
	private InfoSicasList<HistoricOferta, Map<String, Object>> historicOfertes;
	private InfoSicasList<HistoricActuacio, Map<String, Object>> historicActuacions;
	private HistoricOferta totalsOferta;
	private HistoricActuacio totalsActuacio;

	public HistoricEmpleador() {
		inicializa();
	}

	public InfoSicasList<HistoricOferta, Map<String, Object>> getHistoricOfertes() {
		return historicOfertes;
	}

	public void setHistoricOfertes(
			InfoSicasList<HistoricOferta, Map<String, Object>> historicOfertes) {
		this.historicOfertes = historicOfertes;
	}

	public InfoSicasList<HistoricActuacio, Map<String, Object>> getHistoricActuacions() {
		return historicActuacions;
	}

	public void setHistoricActuacions(
			InfoSicasList<HistoricActuacio, Map<String, Object>> historicActuacions) {
		this.historicActuacions = historicActuacions;
	}

	public HistoricOferta getTotalsOferta() {
		return totalsOferta;
	}

	public void setTotalsOferta(HistoricOferta totalsOferta) {
		this.totalsOferta = totalsOferta;
	}

	public HistoricActuacio getTotalsActuacio() {
		return totalsActuacio;
	}

	public void setTotalsActuacio(HistoricActuacio totalsActuacio) {
		this.totalsActuacio = totalsActuacio;
	}

	private void inicializa() {
		resetObject();
	}

	@Override
	public String toString() {
		// Calls toString on all four fields, so each must be non-null; a null passed to any setter
		// makes this throw NullPointerException.
		return historicOfertes.toString()
				.concat(" ")
				.concat(totalsOferta.toString())
				.concat(" ")
				.concat(historicActuacions.toString().concat(" ")
						.concat(totalsActuacio.toString()));
	}

	public boolean isEmpty() {
		// A list counts as empty when it is null or its getLista() has no elements, but both
		// totals must be non-null, since isEmpty is called on them directly; for the action totals
		// this means a null count.
		return (historicOfertes == null || historicOfertes.getLista()
				.isEmpty())
				&& (historicActuacions == null || historicActuacions.getLista()
						.isEmpty()) && totalsOferta.isEmpty()
				&& totalsActuacio.isEmpty();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash derives from the whole toString text, so it needs all four fields non-null,
		// just as toString does.
		result = prime * result + toString().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HistoricEmpleador other = (HistoricEmpleador) obj;
		// Each of the four parts is compared with its own equals, in order, stopping at the first
		// difference; the fields on this side must be non-null.
		if (!this.getHistoricOfertes().equals(other.getHistoricOfertes())) {
			return false;
		}
		if (!this.getHistoricActuacions().equals(other.getHistoricActuacions())) {
			return false;
		}
		if (!this.getTotalsOferta().equals(other.getTotalsOferta())) {
			return false;
		}
		if (!this.getTotalsActuacio().equals(other.getTotalsActuacio())) {
			return false;
		}
		return true;
	}

	/**
	 * Este método está pensado para hacer de interfaz con otras llamadas
	 * 
	 * @return un Map<String,Object> con un "objectToInfo" del objeto
	 */
	public Map<String, Object> getInfo() throws DatosException {
		Map<String, Object> info = this.ObjectToInfo(true);
		return info;
	}

	/**
	 * Este método está pensado para hacer de interfaz con otras llamadas
	 * 
	 * @param removeNulls
	 *            boolean para indicar si se quieren eliminar claves null
	 * @return un Map<String,Object> con un "objectToInfo" del objeto
	 */
	@Override
	public Map<String, Object> getInfo(boolean removeNulls)
			throws DatosException {
		Map<String, Object> info = this.ObjectToInfo(removeNulls);
		return info;
	}

	protected Map<String, Object> ObjectToInfo(boolean removeNulls)
			throws DatosException {
		Map<String, Object> info = new HashMap<String, Object>();
		// The HashMap created above is replaced by the base map; removeNulls is passed down to the
		// nested lists and totals but is not applied to this top-level map.
		info = super.ObjectToInfo();
		if(getHistoricOfertes() != null){
			info.put("AGR_HIST_OFER",
					getHistoricOfertes().getInfoLista(removeNulls));
		}
		if(getHistoricActuacions()!=null){ 
			info.put("AGR_HIST_ACTU",
					getHistoricActuacions().getInfoLista(removeNulls));
		}
		// Totals are written only when present and non-empty, so an action totals object with a
		// null count adds no AGR_HIST_ACTU_TOTA key; the lists, by contrast, are written even when
		// empty.
		if(getTotalsOferta() != null && !getTotalsOferta().isEmpty()){
			info.put("AGR_HIST_OFE_TOTALS",
					getTotalsOferta().getInfo(removeNulls));
		}
		if(getTotalsActuacio() != null && !getTotalsActuacio().isEmpty()){
			info.put("AGR_HIST_ACTU_TOTA", getTotalsActuacio().getInfo(
					removeNulls));
		}
		return info;
	}

	@Override
	protected Map<String, Object> ObjectToInfo() throws DatosException {
		// Por defecto aplicamos el remove de nulls. Se puede quitar llamando
		// directamente a ObjectToInfo(false)
		return this.ObjectToInfo(true);
	}

	@Override
	protected void resetObject() {
		super.resetObject();

		// Fresh empty lists, each with a prototype element and a DefaultFactoriaMap, plus new
		// empty totals, so after a reset no field is null.
		this.historicOfertes = new InfoSicasList<HistoricOferta, Map<String, Object>>(
				new ArrayList<HistoricOferta>(), new HistoricOferta(),
				new DefaultFactoriaMap());
		this.historicActuacions = new InfoSicasList<HistoricActuacio, Map<String, Object>>(
				new ArrayList<HistoricActuacio>(), new HistoricActuacio(),
				new DefaultFactoriaMap());
		this.totalsOferta = new HistoricOferta();
		this.totalsActuacio = new HistoricActuacio();
	}
}
