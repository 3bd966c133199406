/*
 * Holds string keys for several groups of data: email types, their per-language texts and report
 * links, templates and their per-language parts, privacy policies and their per-language text, and
 * attachment entries. As interface fields they are implicitly public static final, so implementers
 * and other classes can use them without qualification.
 */
package net.zenremex.gescorreo.interfaces;

public interface InterfaceGesCorreo
{
	// Propiedades para los correos - INICIO
	
	String CORREO_ID_TIPO_EMAIL						= "CAM_TEM_ID_TIPO";
	String CORREO_ID_GESTOR_COMUNICACIONES			= "CAM_TEM_ID_GESTOR_COMUNICACIONES";
	String CORREO_DESCRIPCION_CORTA					= "CAM_TEM_DESC_CORTA";
	String CORREO_DESCRIPCION						= "CAM_TEM_DESC";
	String CORREO_REMITENTE							= "CAM_TEM_REMI";
	String CORREO_REMITENTE_ALIAS					= "CAM_TEM_ALIA";
	String CORREO_RESPONDER_A						= "CAM_TEM_RESP_A";
	String CORREO_ID_TIPO_PLANTILLA					= "CAM_TEM_ID_TIPO_PLAN";
	
	/**
	 * Keys for the per-language text of an email type start with CAM_EMA.
	 */
	String CORREO_IDIO_ID_TIPO_EMAIL				= "CAM_EMA_ID_TIPO_EMAI";
	String CORREO_IDIO_ID_IDIOMA					= "CAM_EMA_IDI";
	String CORREO_IDIO_ASUNTO						= "CAM_EMA_ASUNT";
	String CORREO_IDIO_CUERPO						= "CAM_EMA_CUER";
	String CORREO_IDIO_FIRMA						= "CAM_EMA_FIRM";
	/**
	 * This key starts with CAM_NOM, not CAM_EMA, although it sits in the per-language email group.
	 */
	String CORREO_NOM_OTG_FIRMA						= "CAM_NOM_OT";
	
	/**
	 * Keys linking a report to an email type start with CAM_EMI.
	 */
	String INFORME_ID_TIPO_EMAIL					= "CAM_EMI_ID_TIPO_EMAI";
	String INFORME_ID_INFORME						= "CAM_EMI_ID_INFR";
	
	// Propiedades para los correos - FIN
	
	// Propiedades para las plantillas - INICIO
	
	String PLANTILLA_ID_TIPO_PLANTILLA				= "CAM_TPL_ID_TIPO";
	String PLANTILLA_DESCRIPCION					= "CAM_TPL_DESC";
	String PLANTILLA_PATH_HTML					    = "CAM_TPL_HTML";
	/**
	 * A template-group key whose value ends in POLI_PRIV, naming a privacy-policy type id.
	 */
	String PLANTILLA_ID_TIPO_POLITICA_PRIVACIDAD	= "CAM_TPL_ID_TIPO_POLI_PRIV";
	
	/**
	 * Per-language template parts: header, greeting, closing and footer, keyed by template id and
	 * language.
	 */
	String PLANTILLA_IDIO_ID_TIPO_PLANTILLA			= "CAM_PLD_ID_TIPO_PLAN";
	String PLANTILLA_IDIO_ID_IDIOMA					= "CAM_PLD_IDI";
	String PLANTILLA_IDIO_CABECERA					= "CAM_PLD_CABE";
	String PLANTILLA_IDIO_SALUDO					= "CAM_PLD_SALU";
	String PLANTILLA_IDIO_DESPEDIDA					= "CAM_PLD_DESP";
	String PLANTILLA_IDIO_PIE						= "CAM_PLD_PIE";
	
	// Propiedades para las plantillas - FIN
	
	// Propiedades para las políticas de privacidad - INICIO
	
	String POLITICA_PRIVACIDAD_ID_TIPO_POLITICA_PRIVACIDAD	= "CAM_TPR_ID_TIPO";
	String POLITICA_PRIVACIDAD_DESCRIPCION					= "CAM_TPR_DESC";

	/**
	 * Per-language privacy-policy keys start with CAM_PRI.
	 */
	String POLITICA_PRIVACIDAD_IDIO_ID_TIPO_POLITICA_PRIVACIDAD	= "CAM_PRI_ID_TIPO_POLI_PRIV";
	String POLITICA_PRIVACIDAD_IDIO_ID_IDIOMA					= "CAM_PRI_IDI";
	String POLITICA_PRIVACIDAD_IDIO_POLITICA_PRIVACIDAD			= "CAM_PRI_POLI_PRIV";
	
	// Propiedades para las políticas de privacidad - FIN
	
	// Propiedades para archivos a adjuntar
	
	String CORREO_LISTA_ADJUNTOS		= "attachments";
	/**
	 * Keys inside each entry of the attachments list: the file name and its data.
	 */
	String CORREO_ADJUNTO_NOMBRE		= "name";
	String CORREO_ADJUNTO_BYTES			= "data";	
}
