package net.zenremex.clases;

/**
 * Constants only; every class that implements this interface can use these names unqualified, so a
 * rename or value change reaches all of them at once.
 */
public interface CtesComunicacionesDatos {

    /******************************************************************************
    /***                    VARIABLES DE USO GENERAL                            ***
    *******************************************************************************/
    //cadena blancos
	static final String ERROR_VACIO = "       ";
	//cabecera para cuando se intenta realizar una transaccion con un String NULL
    static final String CABECERA_SIN_ERRORES = "000000000000";
    //cantidad de errores en la cabecera  de retorno 
    static final int ERRORES_COMUNICACIONES = 5; 
    //Hace referencia al objeto remoto del servidor
    public static final String JNDI_EJB_OUTBOUNDBEAN = "OutBoundBean";

/* Definiciones de la transaccion de mantenimiento de persona fisica/juridica */
    
    // para localizar la entrada correspondiente al valor del tipo de documento
    public static final String CLAVE_TIPO_DOCUMENTO = "per_tp_doc";
    // para localizar la entrada correspondiente al valor del numero de documento
    public static final String CLAVE_NUM_DOCUMENTO  = "per_num_doc";
    // para localizar la entrada correspondiente a la letra del NIF
    public static final String CLAVE_LETRA_NIF = "per_let_doc";
    // para localizar la entrada correspondiente a la hora de insercion
    public static final String CLAVE_HORA_INSCRIPCION = "dem_fec_ins_h";
    // para localizar la entrada correspondiente a la hora de renovacion
    public static final String CLAVE_HORA_RENOVACION = "_hora_ren";

// CONSTANTES COMUNICACIONES   
   
	// CBE_* en el area CBE_RETORNO_0 hacen referencia a la posicion que ocupa
	// cada error en el tagged buffer que se devuelve de php

	static final String CBE_SIN_ERRORES="A";	
	/**
	 * Each CBE_* value is a tag letter, and the tags must stay distinct within the same return
	 * area.
	 */
	static final String CBE_CON_ERRORES="B";
	static final String CBE_ERROR_INFRAESTRUCTURA="C";
	/**
	 * CBE_RETORNO_2, CBE_FICHERO_ADICIONAL and CBE_RETORNO_7 below also use "D", so equal values
	 * here mean different areas, not the same thing.
	 */
	static final String CBE_ID_PF_NUEVO="D";
	/**
	 * Duplicity uses "P", not the next letter in sequence, so tag letters cannot be derived from
	 * their order.
	 */
	static final String CBE_ERROR_DUPLICIDAD="P";	
	static final String CBE_ERRORES_ADICIONALES="E";	
	static final String CBE_AVISOS_AGRU_PFS="F";	
	
	/**
	 * Unlike the one-letter CBE_* tags, this is a full key name.
	 */
	public static final String EMPL_CODIRET3_JA_VINCULAT = "CODRET3_VINC";
	
//Constantes comunes asociadas a CBE_RETORNO_2 de CAOS-C
         static final String CBE_RETORNO_2 = "D";

	// Constantes comunes asociadas a CBE_FICHERO_ADICIONAL, generado solo 
	// en caso de error de dardeCaos del modulo de empleadores
	static final String CBE_FICHERO_ADICIONAL = "D";
    
 // Constantes comunes asociadas a CBE_RETORNO_7, ya que el error en la case 
 // 57 coincide en el fenix con este elemento
        static final String CBE_RETORNO_7 = "D";

/* int para determinar si se trata de activar o desactivar una PF */
    public static final int ACTIVACION_PF = 0;
    /**
     * ACTIVACION_PF and DESACTIVACION_PF are the only two values; any other int belongs to
     * neither.
     */
    public static final int DESACTIVACION_PF = 1;
    
/* String para determinar si se trata de un pase a consulta o borrado 
   de un determinado elemento (PFS/Empleador/Empresario) */
    public static final String SELECCION_CONSULTA = "C";
    /**
     * SELECCION_CONSULTA and SEL_CONSULTA_PF share "C", and SELECCION_BORRADO and SEL_BORRADO_PF
     * share "B", so the code alone cannot tell which group a value came from.
     */
    public static final String SELECCION_BORRADO = "B";
    /**
     * "D" also matches the CBE_* tags of the same letter; the two are compared in different
     * contexts.
     */
    public static final String SELECCION_DARDE = "D";
    static final String SELECCION_SOLICITUD = "E";
    // Seleccion de Consulta de las prestaciones
    // asociadas a un PersonaFisica en el modulo de PersonaFisica
    public static final String SELECCION_CONS_PRESTACIONES = "A";

/* Presentacion de las conexiones a fenix, tanto para servicios como para encuestas 
   con CA origen SI*/
   public static final String SEL_ALTA_SERVICIO = "A";
   /**
    * This is the only two-letter selector in this group, so callers cannot assume the value is one
    * character long.
    */
   public static final String SEL_AMPLIACION_SERVICIO = "AM";
   public static final String SEL_BAJA_SERVICIO = "B";
   public static final String SEL_CONSULTA_SERVICIO = "C";

/* Constante para la seccion de enviar comunicacion con Fenix a fugas organizativas */   
   public static final String SELECCION_ALTA_FO = "A";
   public static final String SELECCION_MODIFICACION_FO = "B";
   /**
    * SELECCION_BAJA_FO equals SELECCION_ALTA_FO ("A"), and SELECCION_CONSULTA_FO equals
    * SELECCION_MODIFICACION_FO ("B"), so comparing by value cannot tell these apart.
    */
   public static final String SELECCION_BAJA_FO = "A";
   public static final String SELECCION_CONSULTA_FO = "B";   
   
/* constante para indicar si una seccion tiene sentido se que invoquemos */   
   public static final boolean BLOQUE_VACIO = true;  
                      
/* Indicadores de transaccion de pase a consulta y borrado de elementos (PFS/Empleador) */
   public static final String SEL_CONSULTA_PF = "C";
   public static final String SEL_BORRADO_PF = "B";
	public static final String SEL_CONSULTA_EMPR = "C";
	public static final String SEL_BORRADO_EMPR = "B";
	/**
	 * "CC" is two characters, unlike the other employer selectors.
	 */
	public static final String SEL_CONSULTA_CC_EMPR = "CC";
	public static final String SEL_CONSULTA_EMPLEADOR = "C";
	public static final String SEL_BORRADO_EMPLEADOR = "B";
    
/* Indicadores de transaccion de alta y modificacion de solicitudes de empleo*/
	static final String SEL_ALTA_REL_OFDEM = "A";
	static final String SEL_MODIF_REL_OFDEM = "M";

	/**
	 * Domain name looked up to resolve the error texts.
	 */
	static final String DOMINIO_SICAS_ERRORES="ERRORES";
	
/******************************************************************************
/***                    ERRORES GENERALES                                   ***
*******************************************************************************/
       
/* errores datos */
    public static final String ERROR_BBDD_INCORRECTA = "DAT-00003";
    /**
     * The DAT-nnnnn codes are not fully consecutive: 00087 through 00089 appear later, and other
     * numbers are spread across the sections below.
     */
    public static final String ERROR_BBDD_CONEXION_SQL = "DAT-00004";
    public static final String ERROR_BBDD_CONEXION_NAMING = "DAT-00005";
    public static final String ERROR_EJBCREATE = "DAT-00006"; 
    public static final String ERROR_EJBREMOTE = "DAT-00007";
    public static final String ERROR_EJBREMOVE = "DAT-00008";
    public static final String ERROR_METAINFO = "DAT-00009"; 
    public static final String ERROR_METAINFO_VALOR_NULO = "DAT-00010";
    public static final String ERROR_EJBNAMING = "DAT-00011"; 
    public static final String ERROR_ES = "DAT-00012"; 
    public static final String ERROR_TRANSACCION = "DAT-00013";
    public static final String ERROR_EJBFINDER = "DAT-00014";
    public static final String ERROR_EJB  = "DAT-00015"; 
    public static final String ERROR_COM  = "DAT-00016"; 
    public static final String ERROR_INFRA_COM  = "DAT-00017"; 
    public static final String ERROR_INDICADORES_DIFERENTES  = "DAT-00018"; 
    
    /**
     * DAT-00023 and DAT-00024 are assigned in the application section further down.
     */
    public static final String ERROR_NOEXISTELOCAL = "DAT-00019";
    public static final String ERROR_NOTUXEDO = "DAT-00020";
    public static final String ERROR_INSERCION = "DAT-00021";
    public static final String ERROR_MODIFICACION = "DAT-00022";
    public static final String ERROR_DESTINO_EJECUCION = "DAT-00025";
    
/* errores metadatos */      
    public static final String ERROR_INDICADORES_NIVEL = "DAT-00026";
    public static final String ERROR_CREACION_BLOQUES = "DAT-00027";
    /**
     * A code is not guaranteed unique just because its name differs; check existing values before
     * adding a new one.
     */
    public static final String ERROR_REGISTRO_DUPLICADO = "DAT-00028";
    public static final String ERROR_RECUPERAR_BUFFER = "DAT-00029";
    
/* errores en accesodatos excepciones */
    public static final String ERROR_ACCESODATOS_METODO = "DAT-00030";
    public static final String ERROR_ACCESODATOS_ACCESO = "DAT-00031";
    public static final String ERROR_ACCESODATOS_INVOCACION = "DAT-00032";
    public static final String ERROR_ACCESODATOS_CLASE = "DAT-00033";
    public static final String ERROR_ACCESODATOS_INSTANCIA = "DAT-00034";
    public static final String ERROR_ACCESODATOS_MODULO_INEXISTENTE = "DAT-00035";

/* errores por proteccion de registros */
	static final String ERROR_REGISTRO_BLOQUEADO = "DAT-00089";
    
    
/* valores devueltos en la tabla NEM_CODIG */
    public static final String ERROR_DAT_OBLIGATORIOS_NO_CUMPLIMENTADOS = "DAT-00087";
    public static final String ERROR_DAT_NO_VALIDADOS_CORRECTAMENTE = "DAT-00088";

/******************************************************************************
/***                    DATOS CONCRETOS DE LA APLICACION                    ***
*******************************************************************************/
    
/*****    empresario    *******/
   public static final String ERROR_NOEXISTEEMPRESARIO = "DAT-00023";
   public static final String ERROR_EMPRESARIO_NO_EXISTE = "DAT-00038";
   public static final String ERROR_EMPRESARIO_YA_EXISTE = "DAT-00043";
   public static final String ERROR_MODIFICACION_EMPRESARIO = "DAT-00055";
   public static final String ERROR_NUEVO_EMPRESARIO_YA_EXISTE = "DAT-00051";
   /**
    * NEM, NCC and NPF codes use a different format from the DAT-nnnnn codes, so a parser must not
    * assume one layout.
    */
   public static final String ERROR_EPR_NO_ENCONTRADO = "NEM0001";
   public static final String ERROR_EPR_USUARIO_ACTIVO = "NEM0006";
   public static final String ERROR_EPR_USUARIO_SERVICIO = "NEM0007";
   public static final String ERROR_EPR_ID_EXISTENTE_REMOTO = "NEM0008";
   /**
    * This is a key name, not a code, even though the sibling employer and person constants hold
    * DAT codes.
    */
   public static final String ERROR_EPR_EXISTENTE_OTRAS_ENTIDADES = "EPR_EXIST";
      
/*****    empleador   *******/
   public static final String ERROR_CC_EMPLEADOR_NO_EXISTE = "DAT-00037";
   public static final String ERROR_CC_EMPLEADOR_YA_EXISTE = "DAT-00042";
   public static final String ERROR_NUEVO_ID_CC_EMPLEADOR_YA_EXISTE = "DAT-00052";
   public static final String ERROR_MODIFICACION_CC_EMPLEADOR = "DAT-00054";
   public static final String ERROR_EPL_NO_ENCONTRADO = "NCC0001";
   public static final String ERROR_EPL_USUARIO_ACTIVO = "NCC0006";
   public static final String ERROR_EPL_USUARIO_SERVICIO = "NCC0007";
   public static final String ERROR_EPL_EXISTENTE_OTRAS_ENTIDADES = "DAT-00066";   
   
/*****    persona fisica *******/
   public static final String ERROR_PFNOEXISTE = "DAT-00024";
   public static final String ERROR_NOEXISTEN_PFS = "DAT-00061";
   public static final String ERROR_NUEVO_ID_PERSONA_FISICA_YA_EXISTE = "DAT-00050";
   public static final String ERROR_MODIFICACION_PERSONA_FISICA = "DAT-00053"; 
   public static final String ERROR_PFS_NO_ENCONTRADO = "NPF0001";
   public static final String ERROR_PFS_USUARIO_ACTIVO = "NPF0006";
   public static final String ERROR_PFS_USUARIO_SERVICIO = "NPF0007";
   public static final String ERROR_PFS_ID_EXISTENTE_REMOTO = "NPF0008";
   public static final String ERROR_PFS_EXISTENTE_OTRAS_ENTIDADES = "DAT-00059";

/*****    demanda    *******/
	public static final String ERROR_DEMANDA_NO_EXISTE = "DAT-00036";
	public static final String ERROR_DEMANDA_YA_EXISTE = "DAT-00041";
	public static final String ERROR_DEMANDA_IDECRUCK = "DAT-00039";	
	static final String ERROR_ALTA_DEMANDA = "DAT-00084";
	static final String ERROR_CONSULTA_DEMANDA = "DAT-00085";
	static final String ERROR_MODIFICA_DEMANDA = "DAT-00086";
	
/*****    oferta    *******/
	public static final String ERROR_OFERTA_NO_EXISTE = "DAT-00067";
	public static final String ERROR_OFERTA_YA_EXISTE = "DAT-00068";
	public static final String ERROR_OFERTA_NO_DATOS_CA = "DAT-00069";
	public static final String ERROR_OFERTA_ESTADISTICA = "DAT-00070";
	public static final String ERROR_OFERTA_DATOS_INCORRECTOS = "DAT-00071";
	
/***** relacion oferta demanda   *******/
	public static final String ERROR_RELOFEDEM_NO_EXISTE = "DAT-00072";
	public static final String ERROR_RELOFEDEM_YA_EXISTE = "DAT-00073";
	/**
	 * Has the same value as ERROR_RELOFEDEM_YA_EXISTE, so both conditions reach the caller as one
	 * code.
	 */
	public static final String ERROR_RELOFEDEM_NO_DATOS_RELACION = "DAT-00073";
	public static final String ERROR_RELOFEDEM_NIVEL_SINCRONISMO = "DAT-00074";
	public static final String ERROR_RELOFEDEM_INCONSISTENCIA = "DAT-00075";
	public static final String ERROR_RELOFEDEM_SITUACION_ERRONEA = "DAT-00076";
	public static final String ERROR_RELOFEDEM_IDENTIFICADORES_DISTINTOS = "DAT-00077";		

/*****    contrato   *******/
	public static final String ERROR_CONTRATO_YA_EXISTE = "DAT-00044";
	public static final String ERROR_ALTA_CONTRATO = "DAT-00056";
	/**
	 * Non-numeric code, unlike the rest of this section.
	 */
	public static final String ERROR_CONTRATO_NO_EXISTE = "CONT_NO";

/*****    errores de los servicios Web  ***********/

   public static final String ERROR_SERVICIO_SOLICITA_DATOS_INCORRECTO = "DAT-00040";
   /**
    * This holds the full Oracle error text, not a code, so matching against it depends on the
    * exact message wording.
    */
   public static final String ERROR_ID_EXISTENTE_LOCAL = "ORA-00001: unique constraint (SICAS.SI_PER_UC) violated";

/******************************************************************************
/***                    VARIABLES GENERALES                                 ***
*******************************************************************************/
    // para evaluar los type flag
    public static final String FLAG_INSERCION = "I"; // para cuando se solicite una insercion en las clases *Remoto
    public static final String FLAG_DESACTIVACION = "D"; // para cuando se solicite una baja logica en las clases *Remoto
    public static final String FLAG_MODIFICACION = "M"; // para cuando se solicite una modificacion en las clases *Remoto
    /**
     * Unlike the I/D/M letter flags, this flag is the digit "1".
     */
    public static final String FLAG_ERROR  = "1";
    // variables para evaluar desde donde se solicitan las peticiones
    public static final int PROCEDENCIA_LOCAL = 0;
    public static final int PROCEDENCIA_INEM = 1;   
    
// Constantes de la Auditoria asociadas a procesos batch y que no tienen significado en su BBDD

	static final String AUDITORIA_FALSO_TIPO_ACCION = "1";
	static final String AUDITORIA_FALSO_CANAL_ACCESO = "1";
	/**
	 * Two letters, while the other dummy audit values are "1".
	 */
	static final String AUDITORIA_FALSO_CA_ORIGEN_SI_NO_LOCAL = "BC";
	static final String AUDITORIA_FALSO_TIPO_AUTOMATISMO = "1";
    
    // Locale de la aplicacion
    public static final String LOCALE_IDIOMA = "es";
    public static final String LOCALE_PAIS = "ES";

	// Secuencias para buscar en las tablas
    public static final String SECUENCIA_PERSONA_FISICA = "SEC_SI_PERS";
    public static final String SECUENCIA_EMPRESARIO = "SEC_SI_EMPR";
    public static final String SECUENCIA_EMPLEADOR = "SEC_SI_EMPL";
    public static final String SECUENCIA_OFERTA = "SEC_SI_OFER_G1";
    public static final String SECUENCIA_EMPRESARIO_CONT = "SEC_SI_EMPR_CONT";
    public static final String SECUENCIA_RELOFEDEM = "SEC_SI_CAN_CANDID";

	// Valores para las fechas
	public static final String AUDITORIA_MASCARA_FORMATO_FECHA = "yyyyMMddHHmm";
	/**
	 * These are database-style masks with HH24MI, not SimpleDateFormat patterns; passing them to
	 * SimpleDateFormat would read "mm" as minutes.
	 */
	public static final String EJB_MASCARA_FORMATO_FECHA_HORA = "yyyymmddHH24MI";
	public static final String EJB_MASCARA_FORMATO_FECHA = "yyyymmdd";
	public static final String EJB_ACTUALIZA_MASCARA_FORMATO_FECHA_HORA = "yyyymmddHH24MI";

	// nombres de las bases de datos de los indicadores de nivel para las DV
	static final String NOMBRE_BASE_INDICADOR_NIVEL = "IND_NIV_";

	// variables para determinar si existe conexion con Tuxedo
	public static final String CONEXION_TUXEDO = "TUXEDO";	
	public static final String CONEXION_TUXEDO_ACTIVA = "activa";	
	public static final String CONEXION_TUXEDO_DESACTIVA = "desactiva";		


/******************************************************************************
/***              VARIABLES referentes a BUFFERS                            ***
*******************************************************************************/
    /***              VARIABLES referentes a evaluacion de datos obligatorios                            ***
    *******************************************************************************/
/* codigos para poder evaluar los datos obligatorios */
    public static final String LOWER = "0";
    /**
     * LOWER, HIGHER and EQUALS are string codes, not numbers, so compare them with equals().
     */
    public static final String HIGHER = "1";
    public static final String EQUALS = "2";
/* errores asociados al uso de buffers/bloques */
    static final String ERROR_CLASE_BUFFER_O_BLOQUE_NO_EXISTE = "DAT-00045";
    static final String ERROR_METODO_BUFFER_O_BLOQUE_NO_EXISTE = "DAT-00046";
    static final String ERROR_ACCESO_BUFFER_O_BLOQUE_ILEGAL = "DAT-00047";
    static final String ERROR_INVOCACION_BUFFER_O_BLOQUE = "DAT-00048";
    static final String ERROR_INSTANCIACION_BUFFER_O_BLOQUE = "DAT-00049";

/* tipo de select que hay que realizar sobre las tablas de la base de datos */
	public static final String SELECT_DEM_PFS = "SELECT";

    // valores de la variable tipoSelect */
	public final static int TABLA_PADRE = 0;
	/**
	 * TABLA_PADRE, TABLA_HIJA and TABLA_NIETA give the nesting depth 0, 1, 2 for tipoSelect.
	 */
	public final static int TABLA_HIJA = 1;	
	public static final int TABLA_NIETA = 2;


	
/* constantes de la auditoria  PRESENTACIONesPFS */
    final static String C_AUD_FEC = "AUD_FEC";
    final static String C_AUD_ETG_ID = "AUD_ETG_ID";
    final static String C_AUD_USR_ID = "AUD_USR_ID";
    final static String C_AUD_TIP_ACC = "AUD_TIP_ACC";
    final static String C_AUD_CAN_ACC = "AUD_CAN_ACC";
    final static String C_AUD_AUT_IND = "AUD_AUT_IND";
    final static String C_AUD_FEC_ACC = "AUD_FEC_ACC";
    final static String C_AUD_CMA_ORI = "AUD_CMA_ORI";

	// Constantes utilizadas en el select de los Da's
	final static String SEL_ALTA_DA = "A";
	final static String SEL_BAJA_DA = "B";
}
