package net.zalritra.empleador.business.listeners.pre;

import net.zalritra.empleador.business.listeners.action.ValidarContacteReapFields;
import net.zalritra.empleador.business.listeners.action.ValidarReapFields;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Lista de comandos para ser ejecutada a partir del formulario para crear el
 * contacto del REAP y una vez que se ha dado de alta el REAP.
 */
public class ValidarAltaContacteReap extends ChainBase {

    /**
     * The REAP fields are validated before the contact fields. This chain has the same commands,
     * in the same order, as ValidarAltaModiReap.
     */
    public ValidarAltaContacteReap() {
        addCommand(new ValidarReapFields());
        addCommand(new ValidarContacteReapFields());
    }
}
