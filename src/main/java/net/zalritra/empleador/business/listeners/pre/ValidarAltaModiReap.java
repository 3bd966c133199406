package net.zalritra.empleador.business.listeners.pre;

import net.zalritra.empleador.business.listeners.action.ValidarContacteReapFields;
import net.zalritra.empleador.business.listeners.action.ValidarReapFields;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Lista de comandos para ser ejecutada a partir del formulario para dar de alta 
 * o modificar una REAP
 */
public class ValidarAltaModiReap extends ChainBase {

    /**
     * The REAP fields are validated first, then the REAP contact fields. This is the same sequence
     * as ValidarAltaContacteReap.
     */
    public ValidarAltaModiReap() {
        addCommand(new ValidarReapFields());
        addCommand(new ValidarContacteReapFields());
    }
}
