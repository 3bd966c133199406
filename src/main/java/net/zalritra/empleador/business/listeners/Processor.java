/*
 * Runs the pre or post listener chain that ListenersBOFactory builds from the request's iip and
 * isu values, over a fresh InfoEplContext that holds the request. Commands report only by adding
 * errors or warnings to the InfoEplVO. An exception from building or running the chain becomes the
 * generic "ERROR GENERAL DATOS" error instead of propagating.
 */
package net.zalritra.empleador.business.listeners;

import net.zalritra.empleador.factories.ListenersBOFactory;
import net.zalritra.empleador.model.InfoEplVO;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class Processor {

	private Processor() {
	}

	public static void executePost(InfoEplVO param) {
		try {
			ChainBase cb = ListenersBOFactory.getPost(param.getIip(), param.getIsu());
			executeValidations(cb, param);
		} catch (Exception e) {
			param.getErrores().add("ERROR GENERAL DATOS");
		}

	}

	public static void executePre(InfoEplVO param) {
		try {
			ChainBase cb = ListenersBOFactory.getPre(param.getIip(), param.getIsu());
			executeValidations(cb, param);
		} catch (Exception e) {
			param.getErrores().add("ERROR GENERAL DATOS");
		}
	}

	public static void executeValidations(ChainBase cb, InfoEplVO param) {
		try {
			Context context = new InfoEplContext();
			
			context.put("infoEplVO", param);
			
			// Commons Chain runs the commands in order and stops at the first one that returns
			// true.
			cb.execute(context);

		} catch (Exception e) {
			param.getErrores().add("ERROR GENERAL DATOS");
		}
	}
}
