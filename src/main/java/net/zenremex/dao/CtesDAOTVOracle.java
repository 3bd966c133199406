/*
 * Holds only string constants: column names, type codes, two table names and special list keys, so
 * that all code shares one spelling for each. Every field of an interface is implicitly public,
 * static and final.
 */
package net.zenremex.dao;

/**
 * A class that implements this interface can use the constants without qualifying them; the
 * interface declares no methods.
 */
public interface CtesDAOTVOracle {
	// ****************************************
	// ****** Las columnas necesarias
	// ****************************************

	final static String CL_DEF_COD = "DEF_COD";
	final static String CL_DEF_DES = "DEF_DES";
	final static String CL_DEF_TIP_DAT = "DEF_TIP_DAT";
	final static String CL_DEF_LON = "DEF_LON";
	final static String CL_DEF_TIP_TAB = "DEF_TIP_TAB";
	final static String CL_DEF_ORI_TAB = "DEF_ORI_TAB";
	final static String CL_DEF_ALIAS = "DEF_ALIAS";
	final static String CL_DEF_NOM_TAB_MAP = "DEF_NOM_TAB_MAP";
	final static String CL_DEF_TIP_OTV = "DEF_TIP_OTV";

	/**
	 * CL_FEC_INI and CL_FEC_FIN hold VAL_FEC_INI and VAL_FEC_FIN, so their names differ from their
	 * values; search by value when tracing where a column is used.
	 */
	final static String CL_VAL_VAL = "VAL_VAL";
	final static String CL_VAL_DES = "VAL_DES";
	final static String CL_VAL_KEY = "VAL_KEY";
	final static String CL_IDI_COD = "IDI_COD";
	final static String CL_FEC_INI = "VAL_FEC_INI";
	final static String CL_FEC_FIN = "VAL_FEC_FIN";

	// generales
	final static String TIPO_EVALDES = "EVALDES";
	/**
	 * The codes come in pairs that differ only in E versus D, for example EVALDES and DVALDES.
	 */
	final static String TIPO_DVALDES = "DVALDES";
	final static String TIPO_EARBOL1 = "EARBOL1";
	final static String TIPO_DARBOL1 = "DARBOL1";
	final static String TIPO_ETABVAL = "ETABVAL";
	final static String TIPO_DTABVAL = "DTABVAL";

	/**
	 * The X codes follow the same E/D pairing, for example XESOLCOD and XDSOLCOD.
	 */
	final static String TIPO_XESOLCOD = "XESOLCOD";
	final static String TIPO_XDSOLCOD = "XDSOLCOD";
	final static String TIPO_XECODDES = "XECODDES";
	final static String TIPO_XDCODDES = "XDCODDES";
	final static String TIPO_XETABVAL = "XETABVAL";
	final static String TIPO_XDTABVAL = "XDTABVAL";

	final static String TIPO_XECODKEY = "XECODKEY";
	final static String TIPO_XDCODKEY = "XDCODKEY";
	final static String TIPO_XETABKEY = "XETABKEY";
	final static String TIPO_XDTABKEY = "XDTABKEY";

	// Los nombres de las tablas
	final static String TB_VAL_DEFTAB = "VAL_DEFTAB";
	final static String TB_VAL_VALTAB = "VAL_VALTAB";

	// Listas especiales
	final static String LIST_ID_ENTIDADES = "LIST_ID_ENTIDADES";
	/**
	 * LIST_COD_ENTREVISTADOR and DEM_PARA_RENO_COLE_ESP have values shorter than their names, so
	 * any string comparison must use the value.
	 */
	final static String LIST_COD_ENTREVISTADOR = "LIST_COD_ENTR";
	final static String DEM_PARA_RENO_COLE_ESP = "DEM_PARA_RENO_COLE";
	final static String DEM_PARA_RENO_AMBI = "DEM_PARA_RENO_AMBI";
	final static String DEM_SERV_EQUI= "DEM_SERV_EQUI";
}
