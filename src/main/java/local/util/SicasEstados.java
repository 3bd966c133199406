/*
 * Groups string constants for states by prefix: ESTADO_ and INSTAN_ hold word-like codes, INEM_
 * holds two-character availability codes and six-digit error codes. The interface declares no
 * methods; implementing it or referencing it gives access to the bare names. Interface fields are
 * implicitly public static final.
 */
package local.util;

public interface SicasEstados {
    public final String ESTADO_ON_LINE = "ON_LINE";
    public final String ESTADO_BATCH = "BATCH";
    public final String ESTADO_INBOUND = "INBOUND_SYNC";
    public final String ESTADO_INBOUND_ASINC = "INBOUND_ASYNC";
    public final String ESTADO_TRANS_FICH = "INBOUND_FT";
    public final String ESTADO_RESP_ASINCRONAS = "RESP_ASYNC";
    public final String ESTADO_SINCRO_TABLAS = "TAB_SYNC";
    public final String INSTAN_SINCRO_TABLAS = "INS_SYNC";
    public final String INSTAN_RECARG_PANTAL = "INS_PANT";
    public final String ESTADO_T0_ESTADISTICA = "T0_STADI";
    public final String ESTADO_T1_ESTADISTICA = "T1_STADI";
    public final String ESTADO_T2_ESTADISTICA = "T2_STADI";
    public final String ESTADO_CA_ESTADISTICA = "CA_STADI";
    public final String ESTADO_CA_MODO_LIMIT = "CA_MODO_LIMIT";

    public final String INEM_ESTADO_TO = "EO";
    public final String INEM_ESTADO_T1 = "E1";
    public final String INEM_ESTADO_T2 = "E2";
    public final String INEM_DISPONIBLE = "00";
    public final String INEM_NO_DISPONIBLE = "11";
    public final String INEM_INFRA_SYN_DISPONIBLE = "S0";
    public final String INEM_INFRA_SYN_NO_DISPONIBLE = "S1";
    public final String INEM_INFRA_ASYN_DISPONIBLE = "A0";
    public final String INEM_INFRA_ASYN_NO_DISPONIBLE = "A1";
    public final String INEM_INFRA_TF_DISPONIBLE = "F0";
    public final String INEM_INFRA_TF_NO_DISPONIBLE = "F1";
    public final String INEM_INFRA_ST_DISPONIBLE = "T0";
    public final String INEM_INFRA_ST_NO_DISPONIBLE = "T1";
    /**
     * These share values with INEM_INFRA_SYN_DISPONIBLE and INEM_INFRA_SYN_NO_DISPONIBLE, so
     * comparing a received code cannot tell those pairs apart.
     */
    public final String INEM_SERVICIO_DISPONIBLE = "S0";
    public final String INEM_SERVICIO_NO_DISPONIBLE = "S1";

    public final String INEM_ERROR_COD_NO_RECONOCIDO = "000001";
    public final String INEM_ERROR_SERVICIO_NO_RECONOCIDO = "000002";
    public final String INEM_ERROR_FECHAHORA_NO_VALIDA = "000003";
}
