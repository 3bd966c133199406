/*
 * Holds the codes and names of a place and of each level above it, set and read through plain
 * accessors, and answers the province and island look-ups of InterfaceAmbitoGeografico. Besides
 * one municipality code and name, it keeps two parallel lists, codMunicipios and municipios,
 * filled by position through the indexed setters. Callers that use the same index for a code and
 * its name keep each pair aligned across the two lists.
 */
package net.obj;

import java.io.Serializable;
import java.util.ArrayList;

import net.interfaces.InterfaceAmbitoGeografico;

/**
 * A place and the levels above it in the geographic hierarchy (autonomous community, province,
 * island, county, municipality, locality, single entity, postcodes): codes and names.
 */
public class InfoAmbitoGeografico implements InterfaceAmbitoGeografico, Serializable {

	private static final long serialVersionUID = 1L;

	private String codCCAA;
	private String CCAA;
	private String codProvincia;
	private String provincia;
	private String codIsla;
	private String isla;
	private String codESPMunicipal;
	private String ESPMunicipal;
	private String codMunicipio;
	private String municipio;
	private String codLocalidad;
	private String localidad;
	private String codEntidadSingular;
	private String entidadSingular;
	private String codPostal;
	/**
	 * Starts null until setCodPostales is called, unlike the two municipality lists below.
	 */
	private ArrayList codPostales;
	/**
	 * Created up front so the indexed setters and the list getters never meet a null list.
	 */
	private ArrayList<String> codMunicipios = new ArrayList<String>();
	private ArrayList<String> municipios = new ArrayList<String>();

	public String getCodCCAA() { return codCCAA; }
	public void setCodCCAA(String codCCAA) { this.codCCAA = codCCAA; }
	public String getCCAA() { return CCAA; }
	public void setCCAA(String cCAA) { this.CCAA = cCAA; }
	public String getCodProvincia() { return codProvincia; }
	public void setCodProvincia(String codProvincia) { this.codProvincia = codProvincia; }
	public String getProvincia() { return provincia; }
	public void setProvincia(String provincia) { this.provincia = provincia; }
	public String getCodIsla() { return codIsla; }
	public void setCodIsla(String codIsla) { this.codIsla = codIsla; }
	public String getIsla() { return isla; }
	public void setIsla(String isla) { this.isla = isla; }
	public String getCodESPMunicipal() { return codESPMunicipal; }
	public void setCodESPMunicipal(String codESPMunicipal) { this.codESPMunicipal = codESPMunicipal; }
	public String getESPMunicipal() { return ESPMunicipal; }
	public void setESPMunicipal(String eSPMunicipal) { this.ESPMunicipal = eSPMunicipal; }
	public String getCodMunicipio() { return codMunicipio; }
	public void setCodMunicipio(String codMunicipio) { this.codMunicipio = codMunicipio; }
	public String getMunicipio() { return municipio; }
	public void setMunicipio(String municipio) { this.municipio = municipio; }
	public String getCodLocalidad() { return codLocalidad; }
	public void setCodLocalidad(String codLocalidad) { this.codLocalidad = codLocalidad; }
	public String getLocalidad() { return localidad; }
	public void setLocalidad(String localidad) { this.localidad = localidad; }
	public String getCodEntidadSingular() { return codEntidadSingular; }
	public void setCodEntidadSingular(String codEntidadSingular) { this.codEntidadSingular = codEntidadSingular; }
	public String getEntidadSingular() { return entidadSingular; }
	public void setEntidadSingular(String entidadSingular) { this.entidadSingular = entidadSingular; }
	public String getCodPostal() { return codPostal; }
	public void setCodPostal(String codPostal) { this.codPostal = codPostal; }
	/** The indice-th municipality that shares the postcode. */
	public void setCodMunicipio(String codMunicipio, int indice) { pon(codMunicipios, indice, codMunicipio); }
	/**
	 * Pads its own list independently of codMunicipios, so the two lists can differ in length when
	 * only one side is set at a high index.
	 */
	public void setMunicipio(String municipio, int indice) { pon(municipios, indice, municipio); }
	/**
	 * Returns the live list, so a caller's changes to it show in this object.
	 */
	public ArrayList<String> getCodMunicipios() { return codMunicipios; }
	public ArrayList<String> getMunicipios() { return municipios; }

	/**
	 * Grows the list with null entries until indice exists, then overwrites that slot rather than
	 * shifting later ones. For example, an empty list with indice 2 becomes [null, null, valor]. A
	 * negative indice skips the loop and makes set throw IndexOutOfBoundsException.
	 */
	private static void pon(ArrayList<String> lista, int indice, String valor) {
		while (lista.size() <= indice) {
			lista.add(null);
		}
		lista.set(indice, valor);
	}

	public ArrayList getCodPostales() { return codPostales; }
	public void setCodPostales(ArrayList codPostales) { this.codPostales = codPostales; }
}
