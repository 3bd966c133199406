package net.zenremex.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import local.util.Debug;

import net.obj.InfoAmbitoGeografico;
import net.calnovan.Hashlist;

/**
 * Singleton index of the geographic hierarchy (CCAA > provincia > supramunicipal > municipio >
 * localidad > entidad singular), held in memory, plus separate lookups for postal codes and
 * islands.
 */
public class AmbitoGeografico implements Serializable {

	/**
	 * Levels 0..5 are both the depth in the tree and the index into origen, so they must stay
	 * contiguous.
	 */
	private static final int NIVEL_CCAA              = 0;
	private static final int NIVEL_PROVINCIA         = 1;
	private static final int NIVEL_SUPRAMUNICIPAL    = 2;
	private static final int NIVEL_MUNICIPIO         = 3;
	private static final int NIVEL_LOCALIDAD         = 4;
	private static final int NIVEL_ENTIDAD_SINGULAR  = 5;

	/**
	 * NIVEL_ISLA and NIVEL_POSTAL reuse the values 2 and 4. They only tag nodes in nodos_islas and
	 * nodos_cpostales, which are separate from arbol, so they never clash with the tree levels.
	 */
	private static final int NIVEL_ISLA              = 2;
	private static final int NIVEL_POSTAL            = 4;

	private String[] origen ;
	private String origenIslas;  // tabla de persistencia para las islas
	private String origenSupraMuniPorIsla; // tabla de persistencia para unir los supramunicipales con las islas
	private String origenCodigosPostalesPorMunicipio; // tabla de persistencia para unir municipios con códigos postales

	private static AmbitoGeografico instancia = null; // instancia única del árbol de ambito geografico ( tablas)

	/**
	 * Filled only by cargaArbol. If loading fails, it can be partly built or null.
	 */
	private HTree arbol; // el árbol de ambito geografico genérico

	private HTLevel nodos_cpostales; // table hash de nodos con codigos postales

	private HTLevel nodos_islas;


	private TablasValorVO tv;
	/**
	 * Becomes true only when cargaArbol finishes without an exception.
	 */
	private boolean cargado = false;


	/**
	 * Constructor de la clase

	 */
	protected AmbitoGeografico () {
		// Each entry has the form "child-parent". Level n is read from origen[n] using the code of
		// its parent at level n-1. CCAA has no parent part because it is the root.
		this.origen = new String[6];
		// id del origen de tablas en bd para cada nivel
		this.origen[NIVEL_CCAA] = "TAUCOMAU";
		this.origen[NIVEL_PROVINCIA] = "TCGPROVI-TAUCOMAU";
		this.origen[NIVEL_SUPRAMUNICIPAL] = "TAYCOMAR-TCGPROVI";
		this.origen[NIVEL_MUNICIPIO] = "TDPMUNIC-TAYCOMAR";
		this.origen[NIVEL_LOCALIDAD] = "SLOCALTC-TDPMUNIC";
		this.origen[NIVEL_ENTIDAD_SINGULAR] = "SENTISTC-SLOCALTC";

		this.origenIslas = "TBLISLAS-TCGPROVI";
		this.origenSupraMuniPorIsla = "TAYCOMAR-TBLISLAS";
		this.origenCodigosPostalesPorMunicipio = "TAPCOPOS-TDPMUNIC";

		// The whole tree is loaded from the database during construction, so the first
		// getInstancia call blocks until loading ends.
		cargaArbol();
	}

	public static synchronized AmbitoGeografico getInstancia() {
		if ( instancia == null ) {
			instancia = new AmbitoGeografico();
		}
		return instancia;
	}

	// sets
	public void setOrigen(int nivel, String origen) {
		// A change takes effect only on the next cargaArbol call. The tree already loaded keeps
		// the old source.
		this.origen[nivel] = origen;
	}
	// gets
	public String getOrigen( int nivel) {
		return this.origen[nivel];
	}

	/**
	 * tipo_codigo values 0..5 match the tree levels, 6 is island and 7 is postal code. Any other
	 * value, or a code that is not found, gives null.
	 */
	public InfoAmbitoGeografico getInfoAmbito (String codigo, int tipo_codigo, int idi_cod ) {
		InfoAmbitoGeografico retorno = null;

		switch (tipo_codigo) {
			case 0 :
				retorno = this.getAmbitoCCAA( codigo, idi_cod );
				break;
			case 1 :
				retorno = this.getAmbitoProvincia( codigo, idi_cod );
				break;
			case 2 :
				retorno = this.getAmbitoSupraMuni( codigo, idi_cod );
				break;
			case 3 :
				retorno = this.getAmbitoMunicipio( codigo,idi_cod );
				break;
			case 4 :
				retorno = this.getAmbitoLocalidad( codigo,idi_cod );
				break;
			case 5 :
				retorno = this.getAmbitoEntidadSingular( codigo, idi_cod );
				break;
			case 6 :
				retorno = this.getAmbitoIsla( codigo, idi_cod);
				break;
			case 7 :
				retorno = this.getAmbitoPostal( codigo, idi_cod );
				break;
			default:
				retorno = null;

		}

		return retorno;

	}

	/**
	 * Obtiene información de Ambito Geografico a partir del código postal
	 * @param codPostal código postal
	 * @return objeto con información de ambito geografico
	 */
	private InfoAmbitoGeografico getAmbitoPostal( String codPostal, int idi_cod) {
		InfoAmbitoGeografico iagMunicipio = null;
		HTNode nodo_cpostal = null;

		// An unknown postal code returns null instead of a partial result.
		if ( null != (nodo_cpostal = nodos_cpostales.getNodo( codPostal))) {
			// The parent is the last municipio that claimed this postal code during loading. The
			// loop below then lists every municipio that shares the code, by index.
			iagMunicipio = this.getInfoAmbitoArbol(nodo_cpostal.getPadre(), NIVEL_MUNICIPIO, idi_cod);
			iagMunicipio.setCodPostal( codPostal);

			// rellenar los municipios
			if ( null != nodo_cpostal.getRelacionados()) {

				ArrayList relacionados = nodo_cpostal.getRelacionados();
				for ( int contador = 0 ; contador < relacionados.size(); contador ++ ) {
					HTNode nodo_relacionado = (HTNode)arbol.getNivel(NIVEL_MUNICIPIO).getNodo(relacionados.get(contador));
					iagMunicipio.setCodMunicipio( nodo_relacionado.getCod(), contador );
					iagMunicipio.setMunicipio( nodo_relacionado.getDesc(idi_cod), contador );
				}


			}
		}
		return iagMunicipio;
	}
	/**
	 * Obtiene información de Ambito Geografico a partir del código supramunicipal
	 * @param codSupraMuni código supramunicipal
	 * @return objeto con información de ambito geografico
	 */
	private InfoAmbitoGeografico getAmbitoSupraMuni( String codSupraMuni, int idi_cod) {
		return this.getInfoAmbitoArbol(codSupraMuni, NIVEL_SUPRAMUNICIPAL, idi_cod);
	}


	/**
	 * Obtiene información de Ambito Geografico a partir del código de entidad singular
	 * @param codEntidad código de entidad singular
	 * @return objeto con información de ambito geografico
	 */
	private InfoAmbitoGeografico getAmbitoEntidadSingular( String codEntidad, int idi_cod) {
		return this.getInfoAmbitoArbol(codEntidad, NIVEL_ENTIDAD_SINGULAR, idi_cod);
	}
	/**
	 * Obtiene información de Ambito Geografico a partir del código de localidad
	 * @param codLocalidad código de localidad
	 * @return objeto con información de ambito geografico
	 */
	private InfoAmbitoGeografico getAmbitoLocalidad( String codLocalidad, int idi_cod) {
		return this.getInfoAmbitoArbol(codLocalidad, NIVEL_LOCALIDAD, idi_cod);
	}
	/**
	 * Obtiene información de Ambito Geografico a partir del código de municipio
	 * @param codMunicipio código de municipio
	 * @return objeto con información de ambito geografico
	 */
	private InfoAmbitoGeografico getAmbitoMunicipio( String codMunicipio, int idi_cod) {
		return this.getInfoAmbitoArbol( codMunicipio, NIVEL_MUNICIPIO, idi_cod );
	}
	/**
	 * Obtiene información de Ambito Geografico a partir del código de isla
	 * @param codIsla subcódigo de isla
	 * @return objeto con información de ambito geografico
	 */
	private InfoAmbitoGeografico getAmbitoIsla( String codIsla, int idi_cod) {
		// The island's parent is its provincia, so the result holds the data up to provincia plus
		// the island.
		HTNode nodo_isla = null;
		InfoAmbitoGeografico iagProvincia = null;
		nodo_isla = this.nodos_islas.getNodo(codIsla);
		if (nodo_isla == null) {
			return null;
		}
		iagProvincia = this.getInfoAmbitoArbol(nodo_isla.getPadre(),NIVEL_PROVINCIA, idi_cod );
		iagProvincia.setIsla( nodo_isla.getDesc(idi_cod));
		iagProvincia.setCodIsla(nodo_isla.getCod());
		return iagProvincia;
	}
	/**
	 * Obtiene información de Ambito Geografico a partir del código de provincia
	 * @param codProvincia subcódigo de provincia
	 * @return objeto con información de ambito geografico
	 */
	private InfoAmbitoGeografico getAmbitoProvincia( String codProvincia, int idi_cod) {
		return this.getInfoAmbitoArbol( codProvincia, NIVEL_PROVINCIA, idi_cod);
	}
	/**
	 * Obtiene información de Ambito Geografico a partir del código de comunidad autonoma
	 * @param codCCAA subcódigo de CCAA
	 * @return objeto con información de ambito geografico
	 */
	private InfoAmbitoGeografico getAmbitoCCAA( String codCCAA, int idi_cod) {
		return this.getInfoAmbitoArbol(codCCAA, NIVEL_CCAA, idi_cod);
	}
	/**
	 * Obtiene el ambito geografico de un nodo y de todos sus nodos superiores
	 * @param codigo codigo del nodo
	 * @param nivel nivel en el árbol de ambito geografico
	 * @return ambito geografico del nodo
	 */
	private InfoAmbitoGeografico getInfoAmbitoArbol(String codigo, int nivel, int idi_cod ) {
		Hashlist nodos = null;
		InfoAmbitoGeografico ambito = null;
		if ( null != (nodos = arbol.getNodosSuperioresA(codigo, nivel))) {
			ambito = new InfoAmbitoGeografico();
			if ( nivel >= NIVEL_CCAA) {
				HTNode nodo = (HTNode)nodos.get(new Integer(NIVEL_CCAA));
				if (nodo != null) {
					ambito.setCCAA(nodo.getDesc(idi_cod));
					ambito.setCodCCAA(nodo.getCod());
				}
			}
			if ( nivel >= NIVEL_PROVINCIA ) {
				HTNode nodo = (HTNode)nodos.get(new Integer(NIVEL_PROVINCIA));
				if (nodo != null) {
					ambito.setProvincia(nodo.getDesc(idi_cod));
					ambito.setCodProvincia(nodo.getCod());
				}
			}
			if ( nivel >= NIVEL_SUPRAMUNICIPAL ) {
				HTNode nodo = (HTNode)nodos.get( new Integer(NIVEL_SUPRAMUNICIPAL));
				if (nodo != null) {
					ambito.setESPMunicipal(nodo.getDesc(idi_cod));
					ambito.setCodESPMunicipal(nodo.getCod());
				}
				// buscar islas ( búsqueda por padrino)
				if ( nodo != null && null != nodo.getPadrino()) {
					HTNode nodo_isla = (HTNode)nodos_islas.getNodo(nodo.getPadrino());
					if (nodo_isla != null) {
						ambito.setIsla(nodo_isla.getDesc(idi_cod));
						ambito.setCodIsla(nodo_isla.getCod());
					}
				}
			}
			if ( nivel >= NIVEL_MUNICIPIO ) {
				HTNode nodo = (HTNode)nodos.get( new Integer(NIVEL_MUNICIPIO));
				if (nodo != null) {
					ambito.setMunicipio(nodo.getDesc(idi_cod));
					ambito.setCodMunicipio(nodo.getCod());
				}


				if (nodo != null) {
					// si tengo códigos postales
					if ( null != nodo.getRelacionados()) {
						// For a municipio, the related codes are its postal codes, added in
						// cargaArbol.
						ambito.setCodPostales(nodo.getRelacionados());
					}
					// si tengo limitrofes
					if ( null != nodo.getLimitrofes()) {
						Debug.mensaje("El municipio " + nodo.getDesc(idi_cod) + " tiene limitrofes" );
					}
				}
			}
			if ( nivel >= NIVEL_LOCALIDAD ) {
				HTNode nodo = (HTNode)nodos.get( new Integer(NIVEL_LOCALIDAD));
				if (nodo != null) {
					ambito.setLocalidad(nodo.getDesc(idi_cod));
					ambito.setCodLocalidad(nodo.getCod());
				}
			}
			if ( nivel >= NIVEL_ENTIDAD_SINGULAR ) {
				HTNode nodo = (HTNode)nodos.get( new Integer(NIVEL_ENTIDAD_SINGULAR));
				if (nodo != null) {
					ambito.setEntidadSingular(nodo.getDesc(idi_cod));
					ambito.setCodEntidadSingular(nodo.getCod());
				}
			}
		}
		return ambito;
	}
	public boolean esta_cargado () {
		return this.cargado;
	}

	/**
	 * Order matters: the tree must exist before postal codes are attached to its municipios, and
	 * before islands are attached to its provincias and supramunicipales. Every description is
	 * loaded in the one default language only.
	 */
	public void cargaArbol() {
		Debug.mensaje(this, "CARGANDO DATOS AMBITO GEOGRAFICO");
		try {
			tv = TablasValorVO.getInstancia();
			String codigo_defecto = null;
			// The default language code comes from a system property and falls back to "14". A
			// non-numeric value throws, and the exception is logged below.
			codigo_defecto = System.getProperty("sicas.idioma.codigoOmision" );
			if (codigo_defecto == null) {
				codigo_defecto = "14";
			}
			int idi_cod = new Integer(codigo_defecto);
			HTNode nodo;


			boolean nueva_ccaa = true;
			boolean nuevo_cp = true;



			this.arbol = new HTree();
			arbol.addNivel(NIVEL_CCAA,"CCAA");
			arbol.addNivel(NIVEL_PROVINCIA,"PROVINCIAS");
			arbol.addNivel(NIVEL_SUPRAMUNICIPAL,"EESMM");
			arbol.addNivel(NIVEL_MUNICIPIO,"MUNICIPIOS");
			arbol.addNivel(NIVEL_LOCALIDAD,"LOCALIDADES");
			arbol.addNivel(NIVEL_ENTIDAD_SINGULAR,"ENTIDADES_SINGULARES");
			// relleno la parte más general del arbol
			//////////////////////////////////////////
			Map comunidades = tv.getElementos(this.origen[NIVEL_CCAA], new Integer(idi_cod));
			// Each CCAA then fills its whole subtree from provincia down to entidad singular.
			for(java.util.Iterator it=comunidades.keySet().iterator();it.hasNext();) {
				String codigo = (String)it.next();
				String desc = (String)comunidades.get(codigo);

				if (null == (nodo = (HTNode)arbol.getNivel(NIVEL_CCAA).getNodo(codigo))) {
					nodo = new HTNode( codigo ,"",0);
					nueva_ccaa = true;
				} else
					nueva_ccaa = false;


				nodo.setDesc(idi_cod,desc);

				if ( nueva_ccaa )
					arbol.getNivel(NIVEL_CCAA).putNodo(nodo);


				// despues de trinchar el arbol mediante los nodos de CCAA llamamos a la funcion recursiva para que vaya trinchando los siguientes niveles
				rellenaHijos(NIVEL_PROVINCIA, NIVEL_ENTIDAD_SINGULAR, codigo, idi_cod);
			}
			//////////////////////////////////////////
			// fin de rellleno del arbol hasta nivel entidad singular
			//


			// Rellenamos códigos postales por cada municipio
			this.nodos_cpostales = new HTLevel(NIVEL_POSTAL);
			HTLevel nodos_municipios = arbol.getNivel(NIVEL_MUNICIPIO);
			HTNode nodo_cp = null;

			// bucle de nodos municipio
			for ( Enumeration e = nodos_municipios.keys(); e.hasMoreElements(); ) {
				String cod_municipio = (String)e.nextElement();

				Map codigos_postales = tv.getElementos(this.origenCodigosPostalesPorMunicipio, cod_municipio, new Integer(idi_cod));
				// rellenar nodos codigos postales
				for(java.util.Iterator itCpostales=codigos_postales.keySet().iterator();itCpostales.hasNext();) {
					String cod_cp = (String)itCpostales.next();
					String desc_cp = (String)codigos_postales.get(cod_cp);
					nodo_cp = null;

					// One postal code can belong to several municipios. The node is created once,
					// and each later municipio overwrites padre and is appended to relacionados.
					if (null == (nodo_cp = (HTNode)nodos_cpostales.getNodo(cod_cp))) {
						nodo_cp = new HTNode( cod_cp , cod_municipio, NIVEL_POSTAL );
						nuevo_cp = true;
					} else
						nuevo_cp = false;


					nodo_cp.setDesc(idi_cod,desc_cp);

					nodo_cp.setPadre(cod_municipio);
					nodo_cp.addRelacionado(cod_municipio); // el nodo padre es el municipio
					if ( nuevo_cp )
						nodos_cpostales.putNodo( nodo_cp );
					// Link in both directions: municipio to postal code, as well as postal code to
					// municipio.
					nodos_municipios.getNodo(cod_municipio).addRelacionado(cod_cp);

				} // fin de nodos cp por cada municipio
			} // fin Municipios

			/////////////////////////////////
			// buscar las islas y rellenar arbol
			/////////////////////////////////
			nodos_islas = new HTLevel(NIVEL_ISLA);
			HTNode nodo_isla = null;
			HTLevel nodos_provincias = arbol.getNivel(NIVEL_PROVINCIA);
			for ( Enumeration e1 = nodos_provincias.keys(); e1.hasMoreElements(); ) {
				String cod_provincia = (String)e1.nextElement();

				Map islas = tv.getElementos(this.origenIslas, cod_provincia, new Integer(idi_cod));
				// pongo islas como padrino de todos los nodos de supramunicipal asociados a la isla
				// me sirve a la hora de localizar las islas de un nodo determinado
				for(java.util.Iterator itIslas=islas.keySet().iterator();itIslas.hasNext();) {
					String cod_isla = (String)itIslas.next();
					String desc_isla = (String)islas.get(cod_isla);
					nodo_isla = new HTNode( cod_isla , cod_provincia, NIVEL_ISLA );
					nodo_isla.setDesc(idi_cod,desc_isla);
					nodo_isla.setPadre(cod_provincia);
					nodos_islas.putNodo( nodo_isla);
					// en la provincia se añade la isla a la lista de relacionados
					nodos_provincias.getNodo(cod_provincia).addRelacionado(cod_isla);

					// buscar valores SUPRAMUNICIPALES POR ISLA
					Map supramuni =  tv.getElementos(this.origenSupraMuniPorIsla, cod_isla, new Integer(idi_cod));
					for(java.util.Iterator itSupraMuni=supramuni.keySet().iterator();itSupraMuni.hasNext();) {
						String cod_supraMuni =(String) itSupraMuni.next();
						// el padrino es el valor de isla
						arbol.getNivel(NIVEL_SUPRAMUNICIPAL).getNodo(cod_supraMuni).setPadrino(cod_isla);

					}
				}
			}
			//////////////////////////////////////
			// fin de carga de arbol y codigos postales
			//////////////////////////////////////
			this.cargado = true;
		} catch (Exception e) {
			// The error is only logged. cargado stays false and the object keeps whatever was
			// built so far.
			Debug.error(this, e, "SE HA PRODUCIDO UN ERROR AL CARGAR EL \u00c1MBITO geogr\u00e1fico");
		}
		Debug.mensaje(this, "AMBITO GEOGRAFICO CARGADO");
	}

	/**
	 * Loads the children of cod_padre at nivel, recursing depth-first until nivel_maximo. An
	 * exception only drops the current branch; the rest of the tree still loads.
	 */
	private void rellenaHijos(int nivel, int nivel_maximo, String cod_padre, int idi_cod ) {

		int nivel_siguiente = nivel + 1;
		int nivel_anterior = nivel - 1;

		if ( nivel <= nivel_maximo ) {
			try {

				if ( tv == null)
					tv = TablasValorVO.getInstancia();

				// cargo nodos hijos
				Map elementos = tv.getElementos( origen[nivel], cod_padre, new Integer(idi_cod));
				if ( elementos.size() > 0) {
					Iterator it = null;

					it = elementos.keySet().iterator();
					// extrae código y descripción
					while(it.hasNext()) {
						String codigo = (String)it.next();
						String desc = (String)elementos.get(codigo);
						HTNode nodo = new HTNode( codigo ,cod_padre, nivel);
						nodo.setDesc(idi_cod,desc);

						// ata el nodo a su nivel del arbol
						arbol.getNivel(nivel).putNodo(nodo);

						//	trinchar desde el nodo actual hasta el final para que se rellene desde el nivel más bajo
						rellenaHijos(nivel_siguiente, nivel_maximo, codigo, idi_cod);

						// añadir el nodo a la lista de hijos del nodo padre
						if ( null != arbol.getNivel(nivel_anterior))
							arbol.addAHijos( cod_padre, nivel_anterior, nodo);

					}


				}
			} catch (Exception e) {
				Debug.error(this,e, "SE HA PRODUCIDO UN ERROR AL RELLENAR HIJOS");
			}
		}
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(this.arbol.toString());
		sb.append( "\n CODIGOS POSTALES:  " + this.nodos_cpostales.toString());
		sb.append( "\n ISLAS:" + nodos_islas.toString() );
		return new String(sb);
	}
	/**
	 * Rebuilds the tree from the database. Callers that already hold the old instance keep using
	 * it.
	 */
	public static void recarga () {
		instancia = new AmbitoGeografico ();
	}



}
