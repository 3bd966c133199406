/*
 * Holds the command names for six operations: existence check, query, list, create, modify and
 * delete. Each operation is defined for three entities: email types, templates and privacy
 * policies. The BORR constants hold values containing Baja, so callers must match on the value
 * rather than the constant's name.
 */
package net.zenremex.gescorreo.interfaces;

public class CtesReglasGestorCorreo
{
	public static final String CMD_EXIS_EMAI = "gesCorreoExisEmai";
	public static final String CMD_CONS_EMAI = "gesCorreoConsEmai";
	public static final String CMD_LIST_EMAI = "gesCorreoListEmai";
	public static final String CMD_ALTA_EMAI = "gesCorreoAltaEmai";
	public static final String CMD_MODI_EMAI = "gesCorreoModiEmai";
	public static final String CMD_BORR_EMAI = "gesCorreoBajaEmai";
	
	public static final String CMD_EXIS_PLAN = "gesCorreoExisPlan";
	public static final String CMD_CONS_PLAN = "gesCorreoConsPlan";
	public static final String CMD_LIST_PLAN = "gesCorreoListPlan";
	public static final String CMD_ALTA_PLAN = "gesCorreoAltaPlan";
	public static final String CMD_MODI_PLAN = "gesCorreoModiPlan";
	public static final String CMD_BORR_PLAN = "gesCorreoBajaPlan";
	
	public static final String CMD_EXIS_POLI_PRIV = "gesCorreoExisPoliPriv";
	public static final String CMD_CONS_POLI_PRIV = "gesCorreoConsPoliPriv";
	public static final String CMD_LIST_POLI_PRIV = "gesCorreoListPoliPriv";
	public static final String CMD_ALTA_POLI_PRIV = "gesCorreoAltaPoliPriv";
	public static final String CMD_MODI_POLI_PRIV = "gesCorreoModiPoliPriv";
	public static final String CMD_BORR_POLI_PRIV = "gesCorreoBajaPoliPriv";
}
