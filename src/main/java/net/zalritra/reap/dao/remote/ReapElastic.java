/*
 * Builds Elasticsearch query bodies from search criteria and runs them against the sicas index to
 * list empresaris (parent documents) and empreses (child documents). Each public method checks
 * that Elastic is enabled, POSTs a JSON body holding a bool query and a sort to the _search URL,
 * stores the reported total in the InfoEplVO and turns each hit's source map into a model object.
 * getEprParticles and getEplParticles build the filter lists and reach each other through
 * has_child and has_parent clauses. They pass null for the side already handled, so the nesting
 * stops after one level. The transversal methods instead match one free-text criterion across
 * name, identifier and municipality fields.
 */
package net.zalritra.reap.dao.remote;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Actuacio;
import net.zalritra.empleador.model.pojo.Contacte;
import net.zalritra.empleador.model.pojo.Empleador;
import net.zalritra.empleador.model.pojo.FiltrosConsulta;
import net.zalritra.empresari.model.pojo.Empresario;
import net.zalritra.reap.interfaces.IReapElastic;
import net.zalritra.util.InfoSicasList;
import net.calnovan.datos.DefaultFactoriaMap;
import net.calnovan.datos.UtilidadesElastic;
import net.calnovan.datos.UtilidadesElastic.ElasticHit;
import net.calnovan.datos.UtilidadesElastic.ElasticResponse;
import net.calnovan.datos.UtilidadesElastic.ElasticSource;

import org.apache.log4j.Logger;

/**
 * Lazily created singleton that holds no per-query state, so one instance serves all callers and
 * each call opens its own connection and builds its own lists.
 */
public class ReapElastic implements	IReapElastic {

	static Logger logger = Logger.getLogger(ReapElastic.class.getName());
	
	/**
	 * Set on the first getInstance call and never reassigned by the code here.
	 */
	protected static ReapElastic instance;
	
	/** Constructor protegido para el Singleton */
	protected ReapElastic()   { }
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances; every later call
	 * still takes the lock.
	 */
	public synchronized static ReapElastic getInstance() {
		if (instance == null) {
			instance = new ReapElastic();
		}
		return instance;
	}
	


	
	/**
	 * Consulta los empresarios aplicado el filtro establecido en el objeto info
	 */
	@Override
	public InfoSicasList<Empresario, Map<String, Object>> consultarEmpresaris(InfoEplVO info) throws DatosException {
		
		// The result starts empty, so when Elastic is disabled the caller gets an empty list and
		// the total in info is left untouched.
		InfoSicasList<Empresario, Map<String, Object>> llistaEmpresaris = new InfoSicasList<Empresario, Map<String, Object>>(new ArrayList<Empresario>(), new Empresario(), new DefaultFactoriaMap());
		
		try {
			
			if (UtilidadesElastic.isElasticEnabled()) {
				// getQueryParams appends URL parameters built from fConsulta; fConsulta must not
				// be null, since the sort below reads it as well.
				String url = UtilidadesElastic.getElasticUrl() + "sicas/_search" + 
						UtilidadesElastic.getQueryParams(info.getfConsulta());
				
				HttpURLConnection conn = UtilidadesElastic.getURLConnection(url, "POST");
				
				// The true flag makes getEprParticles add the timestamp-exists and active-flag
				// filters even when no criteria are set, so an empty search still returns only
				// active REAP empresaris.
				String body = "{" +
						"	\"query\" : " +
						"		" + UtilidadesElastic.getBool(getEprParticles(info.getEmpresario(), 
													info.getEmpleador(), info.getContacte(), 
													info.getActuacion(), info.getfConsulta(), true), null, null, null) +
						"	," + 
						"	\"sort\" : [" +
						"		" + UtilidadesElastic.getQuerySort(info.getfConsulta().getSort()) +
						"	]" +
						"}";
	
				// The body has to be written on the connection before getElasticResponse reads the
				// reply.
				UtilidadesElastic.writeToOutputStream(conn, body);
	
				ElasticResponse result = UtilidadesElastic.getElasticResponse(conn);
				
				// getAgrTotal is parsed as an int; a null or non-numeric value throws
				// NumberFormatException, which neither catch below converts to DatosException.
				info.setTotalEmpreses(Integer.parseInt(result.getHits().getAgrTotal()));
				
				parseEpr(result.getHits().getHits(), llistaEmpresaris);
			}
			
			return llistaEmpresaris;
			
		} catch (MalformedURLException mue) {
			logger.error(mue);
			// Only the message is carried in DatosException; the full exception goes to the log
			// first.
			throw new DatosException(mue.getMessage());
		} catch (IOException ioe) {
			logger.error(ioe);
			throw new DatosException(ioe.getMessage());
			
		}
	}
	
	
	/**
	 * Hits without a source are skipped and a null hit list leaves the list empty, so the list can
	 * be shorter than the total stored on info.
	 */
	private void parseEpr(List<ElasticHit> lHits, InfoSicasList<Empresario, Map<String, Object>> llistaEmpresaris) throws DatosException  {
		if (lHits != null) {
			for (ElasticHit hit : lHits) {
				ElasticSource source = hit.getSource();
				if (source != null) {
					llistaEmpresaris.getLista().add(new Empresario(source.getMap()));
				}
			}
		}
	}
	
	

	/**
	 * Consulta las empresas aplicado el filtro establecido en el objeto info
	 */
	@Override
	public InfoSicasList<Empleador, Map<String, Object>> consultarEmpreses(InfoEplVO info) throws DatosException  {
		
		InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses = new InfoSicasList<Empleador, Map<String, Object>>(new ArrayList<Empleador>(), new Empleador(), new DefaultFactoriaMap());
		
		try {
			if (UtilidadesElastic.isElasticEnabled()) {
				String url = UtilidadesElastic.getElasticUrl() + "sicas/_search" +
						UtilidadesElastic.getQueryParams(info.getfConsulta());
	
				HttpURLConnection conn = UtilidadesElastic.getURLConnection(url, "POST");
				
				String body = "{" +
						"	\"query\" : " +
						"		" + UtilidadesElastic.getBool(getEplParticles(info.getEmpresario(), 
														info.getEmpleador(), info.getContacte(), 
														info.getActuacion(), info.getfConsulta(), true), UtilidadesElastic.eplInnerHits, null, null) +
						"	," + 
						"	\"sort\" : [" +
						"		" + UtilidadesElastic.getQuerySort(info.getfConsulta().getSort()) +
						"	]" +
						"}";
	
				UtilidadesElastic.writeToOutputStream(conn, body);
	
				ElasticResponse result = UtilidadesElastic.getElasticResponse(conn);
				
				info.setTotalEmpreses(Integer.parseInt(result.getHits().getAgrTotal()));
				
				parseEpl(result.getHits().getHits(), llistaEmpreses);
				
			}
		
			return llistaEmpreses;
			
		} catch (MalformedURLException mue) {
			logger.error(mue);
			throw new DatosException(mue.getMessage());
		} catch (IOException ioe) {
			logger.error(ioe);
			throw new DatosException(ioe.getMessage());
			
		}
	}
	

	
	private void parseEpl(List<ElasticHit> lHits, InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses) throws DatosException  {
		if (lHits != null) {
			for (ElasticHit hit : lHits) {
				ElasticSource source = hit.getSource();
				if (source != null) {
					// Inner hits are put into the source map before the Empleador is built from
					// it, so the actions and contacts arrive under the AGR_ACTU and AGR_CTE keys.
					if (hit.getInnerHits().getAgrActu() != null) {
						addInnerHits("AGR_ACTU", hit.getInnerHits().getAgrActu().getHits().getHits(), source.getMap());
					}
					if (hit.getInnerHits().getAgrCte() != null) {
						addInnerHits("AGR_CTE", hit.getInnerHits().getAgrCte().getHits().getHits(), source.getMap());
					}
					llistaEmpreses.getLista().add(new Empleador(source.getMap()));	
				}
			}
		}	
	}
	
	
	/**
	 * Collects each inner hit's source map into a list and stores it under key. The put runs only
	 * after the loop finishes, so if any hit throws, the exception is logged and the key stays
	 * absent rather than partly filled.
	 */
	private void addInnerHits(String key, List<ElasticHit> lHits, Map<String, Object> source) {
		try {
			List<Map<String, Object>> inner = new ArrayList<Map<String,Object>>();
			for (ElasticHit hit : lHits) {
				inner.add(hit.getSource().getMap());
			}
			source.put(key, inner);
		} catch (Exception e) {
			logger.error(e);
		}
	}
	
	
	/**
	 * Turns the non-null empresari fields into clauses: codes and flags become exact matches, NIF
	 * and phone become wildcards, name and email become query strings. For example, an Empresario
	 * with only a NIF and addReapFilters false yields three particles: the NIF wildcard, the
	 * exists check on CAM_EPR_FEC_ULT_MOD_TS and a match of CAM_REA_ACT_FLAG on S.
	 */
	private List<String> getEprParticles(Empresario epr, Empleador epl, Contacte cte, Actuacio act, FiltrosConsulta fConsulta, boolean addReapFilters) {
		List<String> particles = new ArrayList<String>();
		if (epr != null) {
			if (epr.getIdEpr() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_EPR_COD", epr.getIdEpr().toString()));
			}
			
			if (epr.getActiuReapSN() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_REA_ACT_FLAG", epr.getActiuReapSN()));
			}
			
			if (epr.getIdProspector() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_USR_ID_PRO", epr.getIdProspector().toString()));
			}
			
			if (epr.getCodTipoEntidad() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_EPR_TIP_ENT", epr.getCodTipoEntidad()));
			}
			
			if (epr.getNif() != null) {
				particles.add(UtilidadesElastic.getWildcard("CAM_EPR_IDE", epr.getNif()));
			}
			
			if (epr.getRaoSocial() != null) {
				particles.add(UtilidadesElastic.getQueryString("CAM_EPR_RAZ_SOC", epr.getRaoSocial()));
			}
			
			if (epr.getEmail() != null) {
				particles.add(UtilidadesElastic.getQueryString("CAM_EPR_COR_ELE", epr.getEmail()));
			}
			
			if (epr.getTelContacte() != null) {
				particles.add(UtilidadesElastic.getWildcard("CAM_EPR_TEL", epr.getTelContacte()));
			}
		}
		
		
		if (epl != null) {
			// epr is passed as null so getEplParticles builds no has_parent clause back into this
			// method, which keeps the nesting to one level.
			List<String> eplParticles = getEplParticles(null, epl, cte, act, fConsulta, false);
			if (eplParticles.size() > 0) {
				// The child clause is added only when child criteria exist. Once the list is
				// non-empty, the nested call also adds the empresa REAP filters, even though it
				// gets false for addReapFilters.
				particles.add(UtilidadesElastic.getHasChild("empresa", null, getEplParticles(null, epl, cte, act, fConsulta, false), null, null, null, null));
			}
		}
		
		// In the nested case, with no criteria and false, nothing is added, so an empty list means
		// no clause at all. Otherwise the default flag S is added only when the caller set no
		// flag, so a chosen value such as N is not contradicted by a second match on S.
		if (particles.size() > 0 || addReapFilters) {
			particles.add(UtilidadesElastic.getExists("CAM_EPR_FEC_ULT_MOD_TS"));
			if (epr == null || epr.getActiuReapSN() == null) {
				particles.add(UtilidadesElastic.getMatch("CAM_REA_ACT_FLAG", "S"));
			}
		}
		
		return particles;
	}

	
	/**
	 * Same scheme for empresa fields, plus a has_parent clause for empresari criteria and child
	 * clauses for contacts and actions. The name and NIF filters use the CAM_EPR field names
	 * directly on the empresa document, not through has_parent.
	 */
	private List<String> getEplParticles(Empresario epr, Empleador epl, Contacte cte, Actuacio act, FiltrosConsulta fConsulta, boolean addReapFilters) {
		List<String> particles = new ArrayList<String>();
		if (epl != null) {
			if (epl.getIdEpl() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_EPL_COD", epl.getIdEpl().toString()));
			}
			
			if (epl.getIdProspector() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_USR_ID_PRO", epl.getIdProspector().toString()));
			}
			
			if (epl.getProvinciaCotizacion() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_EPL_PRO_COT", epl.getProvinciaCotizacion()));
			}
			
			if (epl.getCodCuentaCotizacion() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_EPL_NUM_SEC", epl.getCodCuentaCotizacion()));
			}
			
			if (epl.getCodClasificacionEmprearial() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_REA_CLA", epl.getCodClasificacionEmprearial()));
			}
			
			if (epl.getActivitatEconomica() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_EPL_ACT_ECO", epl.getActivitatEconomica()));
			}
			
			if (epl.getCodSectorEmpresarial() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_REA_SEC_EMP", epl.getCodSectorEmpresarial()));
			}
			
			if (epl.getProvincia() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_EPL_PRO", epl.getProvincia()));
			}
			
			if (epl.getCodMunicipi() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_EPL_MUN", epl.getCodMunicipi()));
			}
			
			if (epl.getCodPostal() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_EPL_COD_POS", epl.getCodPostal()));
			}

			if (epl.getFlagReapSN() != null) {
				particles.add(UtilidadesElastic.getMatch("CAM_IND_REA", epl.getFlagReapSN()));
			}
			
			if (epl.getRaoSocial() != null) {
				particles.add(UtilidadesElastic.getQueryString("CAM_EPR_RAZ_SOC", epl.getRaoSocial()));
			}
			
			if (epl.getNifEpr() != null) {
				particles.add(UtilidadesElastic.getWildcard("CAM_EPR_IDE", epl.getNifEpr()));
			}
		}
		
		
		if (epr != null) {
			// Passing null for epl stops getEprParticles from building a has_child clause back
			// into this method.
			List<String> eprParticles = getEprParticles(epr, null, null, null, null, false);
			if (eprParticles.size() > 0) {
				particles.add(UtilidadesElastic.getHasParent("empresari", eprParticles, null, null, null));
			}
		}
		
		if (cte != null) {
			String cteMatch = getCteQueryMatch(cte);
			if (cteMatch != null) {
				particles.add(cteMatch);
			}
		}
		
		if (act != null) {
			String actMatch = getActQueryMatch(act, fConsulta);
			if (actMatch != null) {
				particles.add(actMatch);
			}
		}
		
		// Same defaulting as for empresaris, applied to CAM_EPL_FEC_ULT_MOD_TS and the CAM_IND_REA
		// flag.
		if (particles.size() > 0 || addReapFilters) {
			particles.add(UtilidadesElastic.getExists("CAM_EPL_FEC_ULT_MOD_TS"));
			if (epl == null || epl.getFlagReapSN() == null) {
				particles.add(UtilidadesElastic.getMatch("CAM_IND_REA", "S"));
			}
		}
		
		return particles;
	}
	

	/**
	 * Returns a has_child query on contacte that combines the contact criteria, or null when none
	 * is set, so the caller adds nothing.
	 */
	private String getCteQueryMatch(Contacte cte) {
		List<String> particles = new ArrayList<String>();
		if (cte.getNom() != null) {
			particles.add(UtilidadesElastic.getQueryString("CAM_CTE_NOM", cte.getNom()));
		}
		if (cte.getCteGeneric() != null) {
			particles.add(UtilidadesElastic.getQueryString("CAM_CTE_CAR", cte.getCteGeneric()));
		}
		if (cte.getTelefono1() != null) {
			List<String> telefonos = new ArrayList<String>();
			telefonos.add("CAM_CTE_TLF_1");
			telefonos.add("CAM_CTE_TLF_2");
			telefonos.add("CAM_CTE_TLF_3");
			// One phone value is matched as a wildcard against all three phone fields, so a number
			// stored in the second or third slot still matches.
			particles.add(UtilidadesElastic.getWildcardOrs(telefonos, cte.getTelefono1()));
		}
		if (cte.getEmail1() != null) {
			List<String> emails = new ArrayList<String>();
			emails.add("CAM_CTE_COR_ELE_1");
			emails.add("CAM_CTE_COR_ELE_2");
			emails.add("CAM_CTE_COR_ELE_3");
			// Likewise, one email value is searched across the three email fields through a single
			// query string.
			particles.add(UtilidadesElastic.getQueryString(emails, cte.getEmail1()));
		}
		
		if (!particles.isEmpty()){
			return UtilidadesElastic.getHasChild("contacte", null, particles, null, null, null, UtilidadesElastic.actSort);
		} else {
			return null;
		}
	}
	
	
	/**
	 * Returns a has_child query on actuacio, or null when no criterion is set. fConsulta must not
	 * be null here, because the date bounds are read from it.
	 */
	private String getActQueryMatch(Actuacio act, FiltrosConsulta fConsulta) {
		List<String> particles = new ArrayList<String>();
		
		if (act.getCodActuacion() != null) {
			particles.add(UtilidadesElastic.getMatch("CAM_ACT_TIP", act.getCodActuacion()));
		}
		
		if (act.getEtiqueta() != null) {
			particles.add(UtilidadesElastic.getMatch("CAM_ACT_ETI", act.getEtiqueta()));
		}
		
		// The range is added when either bound is set, so one of the two may be null.
		if (fConsulta.getActFecIni() != null || fConsulta.getActFecFin() != null) {
			particles.add(UtilidadesElastic.getRange("CAM_ACT_FEC_TS", fConsulta.getActFecIni(), fConsulta.getActFecFin(), true));
		}
		
		if (!particles.isEmpty()){
			return UtilidadesElastic.getHasChild("actuacio", null, particles, null, null, null, UtilidadesElastic.actSort);
		} else {
			return null;
		}

	}
	
	
	
	/**
	 * Consulta transversal de los empresarios
	 */
	@Override
	public InfoSicasList<Empresario, Map<String, Object>> consultaTransvesalEmpresaris(InfoEplVO info) throws DatosException {
		
		InfoSicasList<Empresario, Map<String, Object>> llistaEmpresaris = new InfoSicasList<Empresario, Map<String, Object>>(new ArrayList<Empresario>(), new Empresario(), new DefaultFactoriaMap());
		
		try {
			
			if (UtilidadesElastic.isElasticEnabled()) {
				String url = UtilidadesElastic.getElasticUrl() + "sicas/_search" + UtilidadesElastic.getQueryParams(info.getfConsulta());
				
				HttpURLConnection conn = UtilidadesElastic.getURLConnection(url, "POST");
			
				// Any document that carries CAM_EPL_FEC_ULT_MOD_TS is excluded. That is the field
				// the empresa filters require, so the result holds only empresaris.
				List<String> must_not = new ArrayList<String>();
				must_not.add(UtilidadesElastic.getExists("CAM_EPL_FEC_ULT_MOD_TS"));
				
				List<String> particles = new ArrayList<String>();
				particles.addAll(getEprParticlesTransversal(info.getfConsulta().getCriteriTransversal()));
				// The free-text criterion is matched on the empresari's own fields and, through
				// has_child, on the municipality fields of its empreses. Both clauses are passed
				// as the second getBool argument.
				particles.add(UtilidadesElastic.getHasChild("empresa", null, null, getEplParticlesTransversal(info.getfConsulta().getCriteriTransversal()), null ,null, null));
				
				String body = "{" +
						"	\"query\" : " +
						"		" + UtilidadesElastic.getBool(null, particles, null, must_not) +
						"	," + 
						"	\"sort\" : [" +
						"		" + UtilidadesElastic.getQuerySort(info.getfConsulta().getSort()) +
						"	]" +
						"}";
	
				UtilidadesElastic.writeToOutputStream(conn, body);
	
				ElasticResponse result = UtilidadesElastic.getElasticResponse(conn);
				
				info.setTotalEmpreses(Integer.parseInt(result.getHits().getAgrTotal()));
				
				parseEpr(result.getHits().getHits(), llistaEmpresaris);
				
				
			}
			
			return llistaEmpresaris;
			
		} catch (MalformedURLException mue) {
			logger.error(mue);
			throw new DatosException(mue.getMessage());
		} catch (IOException ioe) {
			logger.error(ioe);
			throw new DatosException(ioe.getMessage());
			
		}
	}
	

	
	/**
	 * Consulta transversal de las empresas
	 */
	@Override
	public InfoSicasList<Empleador, Map<String, Object>> consultaTransversalEmpreses(InfoEplVO info) throws DatosException {
		
		InfoSicasList<Empleador, Map<String, Object>> llistaEmpreses = new InfoSicasList<Empleador, Map<String, Object>>(new ArrayList<Empleador>(), new Empleador(), new DefaultFactoriaMap());
		
		try {
			
			if (UtilidadesElastic.isElasticEnabled()) {
				String url = UtilidadesElastic.getElasticUrl() + "sicas/_search" + 
						UtilidadesElastic.getQueryParams(info.getfConsulta());
	
				HttpURLConnection conn = UtilidadesElastic.getURLConnection(url, "POST");
			
				List<String> mustNotParticles = new ArrayList<String>();
				// The mirror exclusion: documents carrying the empresari timestamp are dropped, so
				// only empreses are returned.
				mustNotParticles.add(UtilidadesElastic.getExists("CAM_EPR_FEC_ULT_MOD_TS"));
				
				/*
				 * "must":[
                     	{
                     	   "bool" :{
                     		 "should" :[
                     		         	{inner_query}
                     		 			,
                     		         	campos eplParticlesTransversal nivel 0
                     		           ]
                     		  }	  
                     	}
                     ]
		        "must_not" : [
		        	epr exists
		        ]
		        				
				 */
				
				List<String> innerShouldParticles = new ArrayList<String>();
				
				// An empresa matches if its parent empresari matches the text or its own
				// municipality fields do. Both alternatives go into one inner bool, which the
				// outer query then requires as a whole.
				innerShouldParticles.add(UtilidadesElastic.getHasParent("empresari", null, getEprParticlesTransversal(info.getfConsulta().getCriteriTransversal()), null, null));
				innerShouldParticles.addAll(getEplParticlesTransversal(info.getfConsulta().getCriteriTransversal()));
				
				List<String> mustParticles = new ArrayList<String>();
				mustParticles.add(UtilidadesElastic.getBool(null, innerShouldParticles, null, null));
				
				String body = "{" +
						"	\"query\" : " +
						"		" + UtilidadesElastic.getBool(mustParticles, UtilidadesElastic.eplInnerHits, null, mustNotParticles) +
						"	," + 
						"	\"sort\" : [" +
						"		" + UtilidadesElastic.getQuerySort(info.getfConsulta().getSort()) +
						"	]" +
						"}";
	
				UtilidadesElastic.writeToOutputStream(conn, body);
	
				ElasticResponse result = UtilidadesElastic.getElasticResponse(conn);
				
				info.setTotalEmpreses(Integer.parseInt(result.getHits().getAgrTotal()));
				
				parseEpl(result.getHits().getHits(), llistaEmpreses);
			}
			
			return llistaEmpreses;
			
		} catch (MalformedURLException mue) {
			logger.error(mue);
			throw new DatosException(mue.getMessage());
		} catch (IOException ioe) {
			logger.error(ioe);
			throw new DatosException(ioe.getMessage());
			
		}
	}
	
	

	/**
	 * Builds a single query_string over the name, identifier and both municipality fields, so one
	 * text input searches all four fields at once.
	 */
	private List<String> getEprParticlesTransversal(String criteriTransversal) {
		List<String> fields = new ArrayList<String>();
		//camps de eap_empresari
		fields.add("CAM_EPR_RAZ_SOC");
		fields.add("CAM_EPR_IDE");
		//camps de bas_municipi (dins d'eap_empresari)
		fields.add("CAM_EPR_MUN_90");
		fields.add("CAM_EPR_MUN_14");
		
		List<String> particles = new ArrayList<String>();
		particles.add(UtilidadesElastic.getQueryString(fields, criteriTransversal));
		
		return particles;
	}
	
	
	/**
	 * Same as for empresaris, but only the empresa's two municipality fields are searched.
	 */
	private List<String> getEplParticlesTransversal(String criteriTransversal) {
		List<String> fields = new ArrayList<String>();
		//camps de bas_municipi (dins d'eap_empresa)
		fields.add("CAM_EPL_MUN_90");
		fields.add("CAM_EPL_MUN_14");
		
		List<String> particles = new ArrayList<String>();
		particles.add(UtilidadesElastic.getQueryString(fields, criteriTransversal));
		
		return particles;
	}
	

}
