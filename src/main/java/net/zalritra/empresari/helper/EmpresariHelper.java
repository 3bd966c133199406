/*
 * Checks whether a tax identifier may be used in the current operation, adding an error to the
 * SicasVO and returning false when it starts with "*" or "+".
 */
package net.zalritra.empresari.helper;

import net.obj.SicasVO;
import net.calnovan.StringUtils;

public class EmpresariHelper {

    private EmpresariHelper() {}

    public static boolean isNIFValid(SicasVO param, String cifNif) {
        if (StringUtils.isEmpty(cifNif)) return true;
        // Deactivation in the EPR module accepts any identifier.
        if (param.getIip().getModulo().equalsIgnoreCase("EPR") && 
                param.getIip().getProceso().equalsIgnoreCase("DESACTIVACION")) return true;
        if (cifNif.startsWith("*")){
            param.addError("NIF_EURES_NO_PERMET_AQUESTA_OPERACIO");
            return false;
        }
        if (cifNif.startsWith("+")){
            param.addError("NIF_EURES_NO_PERMET_AQUESTA_OPERACIO");
            return false;
        }
        return true;
    }
    
}
