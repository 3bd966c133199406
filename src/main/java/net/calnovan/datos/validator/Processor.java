/*
 * Runs a commons-chain validation chain over a SicasVO: executePre and executePost fetch the
 * matching chain from ListenersBOFactory using the value's getIip and getIsu, and
 * executeValidations wraps the value in a context and executes it.
 */
package net.calnovan.datos.validator;

import net.obj.SicasVO;
import net.zalritra.empleador.factories.ListenersBOFactory;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class Processor {
	
	private Processor() { }

	public static void executePost(SicasVO param) {
		try {
			ChainBase cb = ListenersBOFactory.getPost(param.getIip(), param.getIsu());
			executeValidations(cb, param);
		} catch (Exception e) {
			param.getErrores().add("ERROR GENERAL DATOS");
		}
	}
	
	public static void executePre(SicasVO param) {
		try {
			ChainBase cb = ListenersBOFactory.getPre(param.getIip(), param.getIsu());
			executeValidations(cb, param);
		} catch (Exception e) {
			param.getErrores().add("ERROR GENERAL DATOS");
		}
	}
	
	public static void executeValidations(ChainBase cb, SicasVO param) {
		try {
			Context context = new SicasVOContext();
			context.put("sicasVO", param);
			cb.execute(context);
		} catch (Exception e) {
			param.getErrores().add("ERROR GENERAL DATOS");
		} 
	}

}
