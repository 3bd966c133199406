package net.zalritra.util;

/**
 * Holds the audit action codes used across the modules as two-digit strings. The same value is
 * reused in each group, for example "01" is DEM_ALTA_G1, OFE_REGISTRO_INICIAL, EPL_ALTA, EPR_ALTA,
 * PFS_ALTA, ADM_LANZAMIENTO_DE_FACTURACION and CON_ALTA_POR_INTERNET, so a code only means
 * something together with the audit table or module it is written to.
 */
public interface AccionesAuditoria
{
	// *************************************************************************
	//	Acciones Auditoria Demanda NEW
	// *************************************************************************

	// Auditoria Demanda Alta y Traslado de Expedientes.
	public static final String DEM_ALTA_G1 = "01"; // Alta en Generación 1
	/**
	 * Within one group every code must be unique, because a stored value is read back against that
	 * group's constants only. A new action takes the next free number of its own group.
	 */
	public static final String DEM_ALTA_COMPLETA = "02"; // Alta Completa
	public static final String DEM_TRASLADO = "03"; // Traslado
	public static final String DEM_COMPLETAR = "04"; // Completar
	public static final String DEM_BAJA = "05"; // Baja
	public static final String DEM_SUSPENSION = "06"; // Suspensión
	public static final String DEM_REACTIVACION = "07"; // Reactivación
	public static final String DEM_RECUPERACION = "08"; // Recuperación de Baja
	// Auditoria Demanda Gestión de Experiencia Laboral en Nuevo Sistema
	public static final String DEM_MODIF_DATOS_CURRICULARES = "09"; // Modificación
																	// Datos
																	// Curriculares
	// Auditoria Demanda Impresión Certificados/Informes/Carta
	// (Certificado/Informe/Carta)
	public static final String DEM_IMPRESION_CERTIFICADOS = "10"; // Impresión
																	// Certificado/Informe/Carta
	// Auditoria Demanda Modificación de Causa de Alta
	public static final String DEM_CAMBIO_CAUSA_ALTA = "11"; // Cambio de tipo
																// de Alta
	// Auditoria Demanda Nuevas Acciones sobre Servicios
	public static final String DEM_REGISTRO_SERVICIO = "12"; // Registro
																// Servicio
	public static final String DEM_ANULACION_SERVICIO = "13"; // Anulación
																// Servicio
	public static final String DEM_ACTUALIZACION_SERVICIO = "14"; // Actualización
																	// Servicio
	// Auditoria Demanda Renovación de Expedientes (Demanda)
	public static final String DEM_RENOVACION = "15"; // Renovación
	// Auditoria Demanda Direccionamiento de Expedientes (Exp. Demanda)
	public static final String DEM_DIRECCIONAMIENTO = "16"; // Direccionamiento
															// en Localización
	// Auditoria Demanda Historizado de Expedientes (Entidad Empleador)
	public static final String DEM_HISTORIZAR = "17"; // Historizar Expediente
														// Demanda
	// Auditoria Demanda Truncada 012 que devuelve nº Pin erróneo(Demanda)
	public static final String DEM_TRUCADA_012_PIN_ERRONI = "18";
	// Auditoria Demanda Consultar Anotación presentación Demanda
	public static final String DEM_CONS_ANOT_PREST = "19";

	

	
	// Auditoria Demanda Modificar Inici Servei
	public static final String DEM_MODIF_INICI_SERVEI = "22";
	
	
	
	
	// Auditoria Demanda Traslladar inscripció d'agrupació
	public static final String DEM_TRASLLAT_AGRUPACIO = "25";
	
	
	// Auditoria Demanda Modificar Tutor Servei
	public static final String DEM_MODIF_TUTOR_SERVEI = "27";
	
	// Auditoria PFS Enviament servei activitat especialitzada
	public static final String DEM_ENV_SRV_ACT_SPE = "28";
	
	// Auditoria PFS aud_demanda_it
	public static final String DEM_MODIF_DADES_ITIN_ACTIV_SERVEI = "29";
	
	/**
	 * Agreement relation actions share the demand numbering, so they continue after 29 and must
	 * not reuse a code already taken by another demand action.
	 */
	public static final String DEM_ALTA_RELACIO_DEM_CONVENI = "30";
	public static final String DEM_MODIF_RELACIO_DEM_CONVENI = "31";

	// Auditoria PFS aud_demanda_it_dem
	public static final String DEM_AUD_ITIN_DEM_ALTA = "32"; 
	/**
	 * Itinerary actions for aud_demanda_it_dem take the consecutive codes 32 to 37.
	 */
	public static final String DEM_AUD_ITIN_DEM_MODI = "33";
	public static final String DEM_AUD_ITIN_DEM_ANUL = "34";
	public static final String DEM_AUD_ITIN_DEM_ANOTAR_SERVEI = "35";
	public static final String DEM_AUD_ITIN_DEM_DESANOTAR_SERVEI = "36";
	public static final String DEM_AUD_ITIN_DEM_MODI_TUT = "37";
	
	// Auditoria PFS aud_demanda_tutor
	public static final String DEM_AUD_TUT_DEM_COL_PRO_ALTA = "38";  
	/**
	 * Tutor actions for aud_demanda_tutor continue the same demand sequence, from 38 to 40.
	 */
	public static final String DEM_AUD_TUT_DEM_COL_PRO_MODI = "39";
	public static final String DEM_AUD_TUT_DEM_COL_PRO_ELIM = "40";
	
	// *************************************************************************
	//	Acciones Auditoria Ofertas NEW
	// *************************************************************************

	// Auditoria Oferta Tabla: auditoria_oferta
	public static final String OFE_REGISTRO_INICIAL = "01";
	/**
	 * Offer codes form a single sequence from 01 to 65, even though the comments above each block
	 * name different audit tables. A code in one offer table is therefore never repeated in
	 * another.
	 */
	public static final String OFE_REGISTRO_PARCIAL = "02";
	public static final String OFE_REGISTRO = "03";
	public static final String OFE_MODIFICACION = "04";
	public static final String OFE_CONCLUSION_MANUAL = "05";
	public static final String OFE_CONCLUSION_MANUAL_POR_ERROR = "06";
	public static final String OFE_BAJA_MANUAL = "07";
	public static final String OFE_RETROTRAER_SITUACION_DE_CONCLUSION_POR_COBERTURA = "08";
	public static final String OFE_TRASLADO_AMBITO_AUTONOMICO = "09";
	public static final String OFE_ALTA_INTERVALO_CV_POR_PUESTO = "10";
	public static final String OFE_MODIFICACION_INTERVALO_CV_POR_PUESTO = "11";
	public static final String OFE_BORRADO_INTERVALO_CV_POR_PUESTO = "12";
	public static final String OFE_ALTA_PLANTILLAS = "13";
	public static final String OFE_MODIFICACION_PLANTILLAS = "14";
	public static final String OFE_BORRADO_PLANTILLAS = "15";
	public static final String OFE_ALTA_RELACION_PLANTILLA_GRUPOS = "16";
	public static final String OFE_MODIFICACION_RELACION_PLANTILLA_GRUPOS = "17";
	public static final String OFE_BORRADO_RELACION_PLANTILLA_GRUPOS = "18";
	public static final String OFE_ALTA_RELACION_GRUPO_CAMPOS = "19";
	public static final String OFE_MODIFICACION_RELACION_GRUPO_CAMPOS = "20";
	public static final String OFE_BORRADO_RELACION_GRUPO_CAMPOS = "21";
	public static final String OFE_DIFUSION_AUTONOMICA = "22";

	// Auditoria Oferta Tabla: auditoria_oferta_text_dif
	public static final String OFE_ACTUALIZACION_CARACTERES_DISPONIBLES_TEXTO_DIFUSION = "23";
	/**
	 * These codes belong to auditoria_oferta_text_dif and still follow the shared offer numbering,
	 * not a numbering of their own.
	 */
	public static final String OFE_ALTA_CAMPOS_A_MOSTRAR_TEXTO_DIFUSION = "24";
	public static final String OFE_MODIFICACION_CAMPOS_A_MOSTRAR_TEXTO_DIFUSION = "25";
	public static final String OFE_BORRADO_CAMPOS_A_MOSTRAR_TEXTO_DIFUSION = "26";
	// Auditoria Oferta Tabla: auditoria_oferta
	public static final String OFE_MODIFICAR_DIFUSION_AUTONOMICA = "27";
	public static final String OFE_MARCA_INICIADA_GESTION = "28";
	public static final String OFE_COMPARTIR_GESTION = "29";
	// Auditoria Oferta Tabla: auditoria_oferta
	public static final String OFE_COPIA = "30";
	public static final String OFE_ALTA_DIRECCION_SELECCION = "31";
	public static final String OFE_MODIFICACION_DIRECCION_SELECCION = "32";
	public static final String OFE_BORRADO_DIRECCION_SELECCION = "33";
	public static final String OFE_SOLICITUD_DIFUSION_ESTATAL = "34";
	public static final String OFE_MODIFICACION_DATOS_DIFUSION_ESTATAL = "35";
	// Auditoria Oferta Tabla: auditoria_oferta_estat
	public static final String OFE_COMPLETAR_OFERTA_TRASLADADA_DESDE_OTRA_COMUNIDAD = "36";
	public static final String OFE_DELEGAR = "37";
	public static final String OFE_RETORNAR_MANUALMENTE_OFERTA_DELEGADA = "38";
	public static final String OFE_BORRADO_MANUAL = "39";
	public static final String OFE_CONVERSION_OFERTA_A_EURES = "40";
	public static final String OFE_MODIFICACION_DERIVACION_GESTION_CANDIDATOS_AL_CAT = "41";

	// Auditoria Oferta Tabla: auditoria_oferta_nivel_global
	public static final String OFE_CALCULAR_AUTOMATICAMENTE_PARAMETROS_CALIDAD_OFERENTE_NIVEL_GLOBAL = "42";

	// Auditoria de ofertas
	public static final String OFE_ACTUALIZACION_CONTADORES_OFERTA_Y_DEMANDA = "43";
	/**
	 * Both counter actions are kept as separate codes so an offer and demand update can be told
	 * apart from a demand-only update.
	 */
	public static final String OFE_ACTUALIZACION_CONTADORES_DEMANDA = "44";

	//Auditoria Oferta
	public static final String OFE_ACTUALIZACION_ENTIDAD_GESTORA_TRATAMIENTO = "45";
	
	//Auditoria Oferta
	public static final String OFE_TRASLADO_OFERTA_ENTRE_COMUNIDADES = "46";
	
	/**
	 * Goes with OFE_TRASLADO_OFERTA_ENTRE_COMUNIDADES and records that a transfer between
	 * communities was concluded by error.
	 */
	public static final String OFE_CONCLUSION_POR_TRASLADO_ENTRE_COMUNIDADES_POR_ERROR = "47";
	
	//Auditoria Oferta
	public static final String OFE_BORRADO_RELACIONES_OFERTA_DEMANDA_PENDIENTES_INCORPORACION = "48";

	//Auditoria Oferta
	public static final String OFE_CAMBIO_AUTOMATICO_SITUACIONES = "49";
	
	public static final String OFE_REPERCUSION_PROCESO_COBERTURA = "50";
	
	 // Auditoria Oferta Grabar Servicio Recibido Por Oferente
	 public static final String OFE_GRABAR_SERVICIO_RECIBIDO_POR_OFERENTE = "51";
	 public static final String OFE_BAJA_AUTOMATICA = "52";
	 // Conclusión automática de Ofertas Eures
	 public static final String OFE_CONCLUSION_AUTOMATICA = "53";
	 /**
	  * Expiry is kept apart from OFE_CONCLUSION_AUTOMATICA so the two automatic conclusions stay
	  * distinguishable in the audit.
	  */
	 public static final String OFE_CONCLUSION_AUTOMATICA_POR_CADUCIDAD = "54";
	 
	//Auditoria Oferta
	 public static final String OFE_BORRADO_AUTOMATICO = "55";
	 
	//Auditoria de un cambio de situación a una situación historica
	 public static final String OFE_CAMBIO_SITUACION_A_HISTORICA = "56";
	 public static final String OFE_PASO_AL_HISTORICO = "57";
	 public static final String OFE_RECEPCION_TRASLADO_ENTRE_COMUNIDADES = "58";
	 public static final String OFE_TRASLADO_AUTOMATICO = "59";
	 
	 //Delegación entre CCAA
	 public static final String OFE_REGISTRAR_POR_DELEGACION = "60";
	 /**
	  * The delegation actions from 60 to 65 form one group, and their names are matched only by
	  * the number they carry.
	  */
	 public static final String OFE_TRASLADAR_AUTOMATICAMENTE_OFERTA_DELEGADA = "61";
	 public static final String OFE_MODIFICACION_OFERTA_DELEGADA_DESDE_CA_DESTINO = "62";
	 public static final String OFE_RETORNAR_AUTOMATICAMENTE_OFERTA_DELEGADA = "63";
	 public static final String OFE_RECEPCIONAR_DEVOLUCION_OFERTA_DELEGADA = "64";
	 public static final String OFE_MODIFICACION_OFERTA_DELEGADA_DESDE_CA_origen = "65";

	// *************************************************************************
	//	Acciones Auditoria EPLs NEW
	// *************************************************************************

	// Auditoria EPLs Tabla: auditoria_empleador
	public static final String EPL_ALTA = "01";
	/**
	 * Employer codes restart at "01" for auditoria_empleador, independent of the offer and demand
	 * sequences.
	 */
	public static final String EPL_MODIFICACION = "02";
	public static final String EPL_ACTIVACION = "03";
	public static final String EPL_ACTIVACION_AUTOMATICA = "04";
	public static final String EPL_MODIFICACION_SEPE = "05";
	public static final String EPL_DESACTIVACION = "06";
	public static final String EPL_CAMBIO_IDENTIFICADOR = "07";
	public static final String EPL_BORRADO = "08";
	public static final String EPL_EMPR_VINCULAT = "09";

	// *************************************************************************
	//	Acciones Auditoria EPRs NEW
	// *************************************************************************

	// Auditoria EPRs Tabla: auditoria_establecimiento
	public static final String EPR_ALTA = "01";
	/**
	 * Establishment codes restart at "01" for auditoria_establecimiento.
	 */
	public static final String EPR_ALTA_EPR_EPL = "02";
	public static final String EPR_MODIFICACION = "03";
	public static final String EPR_ACTIVACION = "04";
	public static final String EPR_ACTIVACION_AUTOMATICA = "05";
	public static final String EPR_DESACTIVACION = "06";
	public static final String EPR_CAMBIO_IDENTIFICADOR = "07";
	public static final String EPR_BORRADO = "08";

	// *************************************************************************
	//	Acciones Persona de Contacto NEW
	// *************************************************************************

	// Auditoria Persona de contacto Tabla: auditoria_persona_contacto
	public static final String PFS_ALTA = "01";
	/**
	 * Contact person codes restart at "01" for auditoria_persona_contacto.
	 */
	public static final String PFS_ALTA_AUTOMATICA = "02";
	public static final String PFS_MODIFICACION = "03";
	public static final String PFS_ACTIVACION = "04";
	public static final String PFS_ACTIVACION_AUTOMATICA = "05";
	public static final String PFS_DESACTIVACION = "06";
	public static final String PFS_CAMBIO_IDENTIFICADOR = "07";
	public static final String PFS_BORRADO = "08";
	public static final String PFS_ACT_DOM_NOT_POR_CAD = "09";

	//	 Servicio Auditoria Tabla: agrupacio
	public static final String PFS_AGRUPACIO = "10";
	/**
	 * The grouping codes go on from the contact person sequence, from 10 to 18, although the
	 * comment above them names the agrupacio table.
	 */
	public static final String PFS_AGRUPACIO_REMOTA = "11";
	public static final String PFS_AGRUPACIO_PROPAGACIO = "12";
	public static final String PFS_AGRUPACIO_CONSULTA_ESTAT = "13";
	public static final String PFS_AGRUPACIO_CONSULTA_HISTORIALS_AGRU = "14";
	public static final String PFS_AGRUPACIO_MODIF_A_NO_ANULLABLE = "15";
	public static final String PFS_AGRUPACIO_PROPAGACIO_MODIF_A_NO_ANULLABLE = "16";
	public static final String PFS_DESAGRUPACIO = "17";
	public static final String PFS_DESAGRUPACIO_PROPAGACIO = "18";

	// *************************************************************************
	//	Acciones Auditoria Administración
	// *************************************************************************

	// Auditoria ADM tabla: facturacio
	public static final String ADM_LANZAMIENTO_DE_FACTURACION = "01";
	/**
	 * Administration codes restart at "01". The facturacio and moviments blocks share one sequence
	 * from 01 to 08.
	 */
	public static final String ADM_RECHAZAR_FACTURA = "02";
	public static final String ADM_ACEPTAR_FACTURA = "03";
	public static final String ADM_INTERVENCION_AUTOMATICA = "04";
	public static final String ADM_REGULARIZACION_GLOBAL_FACTURA = "05";

	// Auditoría ADM Tabla: moviments
	public static final String ADM_REGULARIZACION_MOVIMIENTO_FACTURADO = "06";
	public static final String ADM_REGULARIZACION_GLOBAL_PREFACTURACION = "07";
	public static final String ADM_REGULARIZACION_MOVIMIENTO_NO_FACTURADO = "08";

	// *************************************************************************
	//	Acciones Auditoria Consultas
	// *************************************************************************
	
	public static final String CON_ALTA_POR_INTERNET = "01";
}
