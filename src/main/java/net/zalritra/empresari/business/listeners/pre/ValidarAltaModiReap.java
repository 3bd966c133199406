package net.zalritra.empresari.business.listeners.pre;

import net.zalritra.empresari.business.listeners.action.ValidarReapFields;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Cadena que valida los datos de reap.
 */
public class ValidarAltaModiReap extends ChainBase {

	public ValidarAltaModiReap() {
		// Registers the field validation as this chain's only command, so running the chain runs
		// just that check.
		super.addCommand(new ValidarReapFields());
	}

}
