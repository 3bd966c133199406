/*
 * Holds one news item (id, title, body text, link, start and end dates, and audit date and user)
 * and converts it to and from the flat map form used by the data layer. Both constructors reset
 * every field to null first; the map constructor then reads only the keys present. isEmpty decides
 * how ObjectToInfo treats nulls and also whether InfoReapNewsVO.toInfo copies the item into its
 * output. putAll merges another instance field by field.
 */
package net.zalritra.reap.model.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenremex.clases.DatosException;
import net.zenremex.clases.fecha.Fecha;
import net.obj.InfoSicasAbstract;
import net.obj.UtilesInfo;
import net.calnovan.SicasException;

/**
 * Classe tipo noticia
 *
 */
public class Noticia extends InfoSicasAbstract {


	 /**
	  * Map keys: id is CAM_NOT_ID, titol is CAM_REAP_NOT_TITOL, noticia is CAM_REAP_NOT_NOTI and
	  * url is CAM_REAP_NOT_URL.
	  */
	 private Long id;
	 private String titol;
	 private String noticia;
	 private String url;

	 /**
	  * Stored under CAM_REAP_NOT_FEC_INI and CAM_REAP_NOT_FEC_FIN.
	  */
	 private Fecha fecIni;
	 private Fecha fecFin;

	 /**
	  * The audit fields use the keys CAM_REAP_AUD_FEC and CAM_NOT_AUD_USR_ID, which have different
	  * prefixes.
	  */
	 private Fecha audFec;
	 private Long audUsrId;


	 public Noticia() {
		 inicializa();
	 }


	 /**
	  * A map holding only CAM_REAP_NOT_TITOL gives an object with that title and the other seven
	  * fields null.
	  */
	 public Noticia(Map<String, Object> info) throws DatosException {
		 inicializa();
		 infoToObject(info);
	 }




	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}


	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}


	/**
	 * @return the titol
	 */
	public String getTitol() {
		return titol;
	}


	/**
	 * @param titol the titol to set
	 */
	public void setTitol(String titol) {
		this.titol = titol;
	}


	/**
	 * @return the noticia
	 */
	public String getNoticia() {
		return noticia;
	}


	/**
	 * @param noticia the noticia to set
	 */
	public void setNoticia(String noticia) {
		this.noticia = noticia;
	}


	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}


	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}


	/**
	 * @return the fecIni
	 */
	public Fecha getFecIni() {
		return fecIni;
	}


	/**
	 * @param fecIni the fecIni to set
	 */
	public void setFecIni(Fecha fecIni) {
		this.fecIni = fecIni;
	}


	/**
	 * @return the fecFin
	 */
	public Fecha getFecFin() {
		return fecFin;
	}


	/**
	 * @param fecFin the fecFin to set
	 */
	public void setFecFin(Fecha fecFin) {
		this.fecFin = fecFin;
	}


	/**
	 * @return the audFec
	 */
	public Fecha getAudFec() {
		return audFec;
	}


	/**
	 * @param audFec the audFec to set
	 */
	public void setAudFec(Fecha audFec) {
		this.audFec = audFec;
	}


	/**
	 * @return the audUsrId
	 */
	public Long getAudUsrId() {
		return audUsrId;
	}


	/**
	 * @param audUsrId the audUsrId to set
	 */
	public void setAudUsrId(Long audUsrId) {
		this.audUsrId = audUsrId;
	}


	/**
	 * Inicialitza  valors
	 */
	 private void inicializa() {
		 resetObject();
	 }


	 @Override
		protected void resetObject() {
		super.resetObject();

		this.id=null;
		this.titol= null;
		this.noticia = null;
		this.url=null;

		this.fecIni = null;
		this.fecFin=null;

		this.audFec =null;
		this.audUsrId=null;
	}

	 /**
	  * Returns false as soon as any of the eight data fields is non-null; the error list is not
	  * checked.
	  */
	 public boolean isEmpty() {

		 if ( this.id != null || this .titol !=null ||
				 this.noticia !=null||this.url != null ||
				 this.fecIni!=null|| this.fecFin!=null||
				 this.audUsrId !=null|| this.audFec !=null)

			 return false;

		 return true;

	 }

	 /**
	  * Passes true, so null-valued keys are always stripped from the result.
	  */
	 public Map<String, Object> getInfo() throws DatosException {

		 Map<String, Object> info = this.ObjectToInfo(true);

			return info;

		}
	 /**
		 * Assigna els valors en l'objecte a partir de la Map contenidora de la informació que prové del proveidor
		 * de dades
		 * @param info
		 */
	 @SuppressWarnings("unchecked")
		@Override
		protected void infoToObject(Map<String, Object> info) throws DatosException {

			try {

				super.infoToObject(info);


				// A field is assigned only when its key is present, so an absent key keeps the
				// value from the reset.
				if (info.containsKey("CAM_NOT_ID")) {
					this.setId(UtilesInfo.setLong(info, "CAM_NOT_ID"));
				}
				if (info.containsKey("CAM_REAP_NOT_TITOL")) {
					// Text fields are cast directly; a non-String value raises ClassCastException,
					// which the catch below turns into DatosException.
					this.setTitol((String) info.get("CAM_REAP_NOT_TITOL"));
				}
				if (info.containsKey("CAM_REAP_NOT_NOTI")) {
					this.setNoticia((String) info.get("CAM_REAP_NOT_NOTI"));
				}

				if (info.containsKey("CAM_REAP_NOT_URL")) {
					this.setUrl((String) info.get("CAM_REAP_NOT_URL"));
				}

				// Dates and ids are parsed through UtilesInfo helpers, and any failure there ends
				// up in the same catch.
				if (info.containsKey("CAM_REAP_NOT_FEC_INI")) {
					this.setFecIni(UtilesInfo.setFecha(info, "CAM_REAP_NOT_FEC_INI"));
				}
				if (info.containsKey("CAM_REAP_NOT_FEC_FIN")) {
					this.setFecFin(UtilesInfo.setFecha(info, "CAM_REAP_NOT_FEC_FIN"));
				}
				if (info.containsKey("CAM_REAP_AUD_FEC")) {
					this.setAudFec(UtilesInfo.setFecha(info, "CAM_REAP_AUD_FEC"));
				}

				if (info.containsKey("CAM_NOT_AUD_USR_ID")) {
					this.setAudUsrId(UtilesInfo.setLong(info, "CAM_NOT_AUD_USR_ID"));
				}



				if (info.containsKey("ERRORES")) {

					// A null or empty ERRORES entry resets the errors to a new empty list; a
					// non-empty one becomes the error list.
					if ( info.get("ERRORES") == null || ((List <String> ) info.get("ERRORES")).isEmpty()) {
						this.setErrores(new ArrayList<>());
					}else {
						this.setErrores((List <String> ) info.get("ERRORES"));
					}

				}



			} catch (Exception fe) {
				// Every exception in the block, including one from the base class, is replaced by
				// a DatosException with a generic message.
				throw new DatosException("ERROR GENERAL DATOS");
			}

		}

	 protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {

			Map<String, Object> info = new HashMap<String, Object>();

			try {

				info = super.ObjectToInfo();

				// Ids and dates are written as their toString text; a null stays null until the
				// filtering below.
				info.put("CAM_NOT_ID", this.getId()!= null?this.getId().toString() : null);
				info.put("CAM_REAP_NOT_TITOL", this.getTitol());
				info.put("CAM_REAP_NOT_NOTI", this.getNoticia());
				info.put("CAM_REAP_NOT_URL", this.getUrl());
				info.put("CAM_REAP_NOT_FEC_INI",  this.getFecIni() != null ? this.getFecIni().toString() : null );
				info.put("CAM_REAP_NOT_FEC_FIN",  this.getFecFin() != null ? this.getFecFin().toString() : null );
				info.put("CAM_REAP_AUD_FEC",  this.getAudFec() != null ? this.getAudFec().toString() : null );
				info.put("CAM_NOT_AUD_USR_ID", this.getAudUsrId()!= null?this.getAudUsrId().toString() : null);



			} catch (Exception fe) {
				throw new DatosException("ERROR GENERAL DATOS");
			}

			// Nulls survive only when removeNulls is false and the item is not empty. With id 7
			// and title T set and removeNulls false, CAM_NOT_ID is "7", CAM_REAP_NOT_TITOL is T
			// and the six other keys hold null. With removeNulls true, or with every field null,
			// removeNullKeys filters them out.
			return (!removeNulls && !this.isEmpty()) ? info : super.removeNullKeys(info) ;
		}


	 @Override
	 protected Map<String, Object> ObjectToInfo() throws DatosException {
		 return this.ObjectToInfo(true);
	 }


	@Override
	public String toString() {
		String ret ="";

		ret = String.format( "Noticia [id=%s, titol=%s, noticia=%s, url=%s, dataInici=%s,dataFi=%s, audFec=%s, audUsrId=%s, ", this.getId(),
	      			 this.getTitol(),  this.getNoticia(), this.getUrl(), this.getFecIni(), this.getFecFin(), this.getAudFec(), this.getAudUsrId());


		return ret;


	}



	/**
		 * Crea un info amb el codi, per fer cerca
		 * @return
		 */
		public Map<String, Object> getKey() {

			Map<String, Object> info = new HashMap<String, Object>();

			// Only the id goes into the search map; with a null id the map is empty.
			if (this.getId() !=null)
				info.put("CAM_NOT_ID", this.getId().toString());

			return info;

		}

		/**
		 * Copia a l'objecte actual els valors de l'objecte del paràmetre
		 * @param info
		 * @throws DatosException
		 */
		public void putAll(Noticia info) throws DatosException {

			try {
				// A null source leaves this object unchanged.
				if (info == null ) {
					return;
				}

				// Fields are overwritten one by one, each only when UtilesInfo.isDataChanged
				// reports that the current and incoming values differ.
				if (UtilesInfo.isDataChanged( this.getId(),  info.getId()) )
					this.setId(info.getId());

				if (UtilesInfo.isDataChanged( this.getTitol(),  info.getTitol()) )
					this.setTitol(info.getTitol());

				if (UtilesInfo.isDataChanged( this.getNoticia(),  info.getNoticia()) )
					this.setNoticia(info.getNoticia());

				if (UtilesInfo.isDataChanged( this.getUrl(),  info.getUrl()) )
					this.setUrl(info.getUrl());

				if (UtilesInfo.isDataChanged( this.getFecIni(),  info.getFecIni()) )
					this.setFecIni(info.getFecIni());

				if (UtilesInfo.isDataChanged( this.getFecFin(),  info.getFecFin()) )
					this.setFecFin(info.getFecFin());

				if (UtilesInfo.isDataChanged( this.getAudFec(),  info.getAudFec()) )
					this.setAudFec(info.getAudFec());



			} catch (SicasException se) {
				// The SicasException's stack trace is copied onto the DatosException that replaces
				// it.
				DatosException de = new DatosException("ERROR GENERAL DATOS");
				de.setStackTrace(se.getStackTrace());
				throw de;
			}


		}




}
