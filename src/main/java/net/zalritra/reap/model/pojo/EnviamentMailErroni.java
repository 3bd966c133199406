/*
 * Holds one failed mail send (record id, employer code, send date and address) and converts it to
 * and from the flat map form used by the data layer. In that form the fields use the keys
 * CAM_ID_MAIL_ERRO, CAM_EPL_COD, CAM_FEC_MAIL_ERRO and CAM_MAIL_ERRO. Both constructors reset the
 * fields first, so any key missing from the map leaves its field null. Conversion failures surface
 * as DatosException, and putAll merges another instance field by field.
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
 * Classe Enviaments Mail Erronis
 *
 */
public class EnviamentMailErroni extends InfoSicasAbstract {

	 private Long id;
	 private Long idEpl;

	 private Fecha fecEnvi;
	 private String mailEnvi;


	 public EnviamentMailErroni() {
		 inicializa();
	 }


	 /**
	  * Reads the map after the reset; a map holding only CAM_EPL_COD gives an object with idEpl
	  * set and the other three fields null.
	  */
	 public EnviamentMailErroni(Map<String, Object> info) throws DatosException {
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
		 * @return the idEpl
		 */
		public Long getIdEpl() {
			return idEpl;
		}


		/**
		 * @param idEpl the idEpl to set
		 */
		public void setIdEpl(Long idEpl) {
			this.idEpl = idEpl;
		}


		/**
		 * @return the fecEnvi
		 */
		public Fecha getFecEnvi() {
			return fecEnvi;
		}


		/**
		 * @param fecEnvi the fecEnvi to set
		 */
		public void setFecEnvi(Fecha fecEnvi) {
			this.fecEnvi = fecEnvi;
		}


		/**
		 * @return the mailEnvi
		 */
		public String getMailEnvi() {
			return mailEnvi;
		}


		/**
		 * @param mailEnvi the mailEnvi to set
		 */
		public void setMailEnvi(String mailEnvi) {
			this.mailEnvi = mailEnvi;
		}

		 private void inicializa() {
			 resetObject();
		 }


		 @Override
		protected void resetObject() {
			super.resetObject();

			this.id = null;
			this.idEpl=null;

			this.fecEnvi = null;
			this.mailEnvi = null;

		}

		 /**
		  * Looks only at the four data fields and not at the error list, so an object that carries
		  * only errors counts as empty.
		  */
		 public boolean isEmpty() {

			 if ( this.id == null && this.idEpl == null
					 && this.fecEnvi == null && this.mailEnvi == null )

				 return true;

			 return false;

		 }

		 /**
		  * Passes true, so null-valued keys are always stripped.
		  */
		 public Map<String, Object> getInfo() throws DatosException {

				return this.ObjectToInfo(true);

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


					// Each field is assigned only when its key is present, so an absent key keeps
					// the field's current value.
					if (info.containsKey("CAM_ID_MAIL_ERRO")) {
						this.setId(UtilesInfo.setLong(info, "CAM_ID_MAIL_ERRO"));
					}
					if (info.containsKey("CAM_EPL_COD")) {
						this.setIdEpl(UtilesInfo.setLong(info, "CAM_EPL_COD"));
					}
					if (info.containsKey("CAM_MAIL_ERRO")) {
						this.setMailEnvi((String) info.get("CAM_MAIL_ERRO"));
					}
					if (info.containsKey("CAM_FEC_MAIL_ERRO")) {
						this.setFecEnvi(UtilesInfo.setFecha(info, "CAM_FEC_MAIL_ERRO"));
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
					// Any exception in the block, including one from the base class or a bad cast,
					// is replaced by a DatosException with a generic message.
					throw new DatosException("ERROR GENERAL DATOS");
				}

			}

		 protected Map<String, Object> ObjectToInfo(boolean removeNulls) throws DatosException {

				Map<String, Object> info = new HashMap<String, Object>();

				try {

					info = super.ObjectToInfo();

					// Ids and the date are written as their toString text; a null stays null until
					// the filtering at the end.
					info.put("CAM_ID_MAIL_ERRO", this.getId()!= null?this.getId().toString() : null);
					info.put("CAM_EPL_COD", this.getIdEpl()!= null?this.getIdEpl().toString() : null);
					info.put("CAM_MAIL_ERRO", this.getMailEnvi());
					info.put("CAM_FEC_MAIL_ERRO",  this.getFecEnvi() != null ? this.getFecEnvi().toString() : null );




				} catch (Exception fe) {
					throw new DatosException("ERROR GENERAL DATOS");
				}

				// Nulls are kept only when removeNulls is false and the object is not empty. For
				// example, with only id 5 set and removeNulls false, CAM_ID_MAIL_ERRO is "5" and
				// the other three keys hold null. With every field null, removeNullKeys filters
				// the map anyway.
				return (!removeNulls && !this.isEmpty()) ? info : super.removeNullKeys(info) ;
			}


		 @Override
		 protected Map<String, Object> ObjectToInfo() throws DatosException {
			 return this.ObjectToInfo(true);
		 }

		 /**
			 * Crea un info amb el codi, per fer cerca
			 * @return
			 */
			public Map<String, Object> getKey() {

				// The map holds the id as a string under CAM_ID_MAIL_ERRO, or is empty when the id
				// is null.
				Map<String, Object> info = new HashMap<String, Object>();

				if (this.getId() !=null)
					info.put("CAM_ID_MAIL_ERRO", this.getId().toString());

				return info;

			}

			/**
			 * Copia a l'objecte actual els valors de l'objecte del paràmetre
			 * @param info
			 * @throws DatosException
			 */
			public void putAll(EnviamentMailErroni info) throws DatosException {

				try {
					// A null source leaves this object unchanged.
					if (info == null ) {
						return;
					}

					// A field is overwritten only when UtilesInfo.isDataChanged reports that the
					// current and incoming values differ.
					if (UtilesInfo.isDataChanged( this.getId(),  info.getId()) )
						this.setId(info.getId());

					if (UtilesInfo.isDataChanged( this.getIdEpl(),  info.getIdEpl()) )
						this.setIdEpl(info.getIdEpl());
					if (UtilesInfo.isDataChanged( this.getMailEnvi(),  info.getMailEnvi()) )
						this.setMailEnvi(info.getMailEnvi());

					if (UtilesInfo.isDataChanged( this.getFecEnvi(),  info.getFecEnvi()) )
						this.setFecEnvi(info.getFecEnvi());

					} catch (SicasException se) {
						DatosException de = new DatosException("ERROR GENERAL DATOS");
						// The original stack trace is carried over to the DatosException.
						de.setStackTrace(se.getStackTrace());
						throw de;
					}


			}


			@Override
			public String toString() {
				return String
						.format("EnviamentMailErroni [id=%s, idEpl=%s, fecEnvi=%s, mailEnvi=%s]",
								id, idEpl, fecEnvi, mailEnvi);
			}





}
