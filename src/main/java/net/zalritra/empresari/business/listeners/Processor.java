/*
 * Looks up a pre or post command chain for the record's getIip() and getIsu() values, then runs it
 * with an InfoEprContext that holds the record, so every command reads and changes that same
 * object.
 */
package net.zalritra.empresari.business.listeners;

import net.zalritra.empresari.factories.ListenersBOFactory;
import net.zalritra.empresari.model.InfoEprVO;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class Processor {

	public static void executePost(final InfoEprVO param) {

		Context context = null;
		try {
			final ChainBase cb = ListenersBOFactory.getPost(param.getIip(), param.getIsu());

			final InfoEprVO info = param;
			context = new InfoEprContext();
			// Every command reads the record back under this exact key, so the two must stay the
			// same.
			context.put("infoEprVO", info);

			cb.execute(context);
		} catch (final Exception e) {
			param.getErrores().add("ERROR GENERAL DATOS");
		}

	}

	public static void executePre(final InfoEprVO param) {
		Context context;
		ChainBase cb = null;

		try {
			cb = ListenersBOFactory.getPre(param.getIip(), param.getIsu());
			final InfoEprVO info = param;
			context = new InfoEprContext();
			context.put("infoEprVO", info);

			cb.execute(context);
		} catch (final Exception e) {
			param.getErrores().add("ERROR GENERAL DATOS");
		}

	}

}
