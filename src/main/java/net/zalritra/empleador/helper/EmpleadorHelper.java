/*
 * Derives a company-size classification code from the employer's worker count and writes it onto
 * the employer held in an InfoEplVO.
 */
package net.zalritra.empleador.helper;

import net.obj.UtilesInfo;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.model.pojo.Empleador;
import net.calnovan.StringUtils;

public class EmpleadorHelper {
	private EmpleadorHelper() {
		super();
	}
	
	public static void getClasificacioEmpresa(InfoEplVO infoEplVO){
		Empleador empleador= infoEplVO.getEmpleador();
		// A count of zero is cleared to null, so no classification is computed and the existing
		// code is left as it is.
		if (empleador.getnTrabajadores()!=null
				&& Long.parseLong(empleador.getnTrabajadores())==0){
			empleador.setnTrabajadores(null);
		}
		
		if (empleador.getnTrabajadores()!=null){
			String clasi=getClasificacioEmpresa(empleador.getnTrabajadores());
			if (clasi!=null && (StringUtils.isEmpty(empleador.getCodClasificacionEmprearial()) 
					|| !UtilesInfo.areStringEquals(clasi, empleador.getCodClasificacionEmprearial()))){
				empleador.setCodClasificacionEmprearial(clasi);
			}
		}
	}
	
	public static String getClasificacioEmpresa(String numTra){
		String claseEmpresa=null;
		if (numTra == null) {
			return claseEmpresa;
		}
		long lNumTra=Long.parseLong(numTra);
		
		// The ranges do not overlap, so exactly one branch sets the code: 9 gives "01", 10 gives
		// "02", 249 gives "03" and 250 gives "04"; negative counts also give "01".
		if (lNumTra < 10){
			claseEmpresa="01";
		}
		if (lNumTra >= 10 && lNumTra < 50){
			claseEmpresa="02";
		}
		if (lNumTra >= 50 && lNumTra < 250 ) {
			claseEmpresa="03";
		}
		if (lNumTra >= 250){
			claseEmpresa="04";
		}
		
		return claseEmpresa;
	}
	

	
}
