package net.zalritra.empleador.business.listeners.post;

import net.zalritra.empleador.business.listeners.action.CheckError;
import net.zalritra.empleador.business.listeners.action.ErrorNoExisteixReap;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Lista de comandos para ser reenviada a partir de la respuesta de una consulta para
 * el alta de un REAP.
 */
public class ConsultarReap extends ChainBase {

    /**
     * CheckError runs before ErrorNoExisteixReap, so a general error reply ends the chain before
     * the existence check.
     */
    public ConsultarReap() {
        addCommand(new CheckError());
        addCommand(new ErrorNoExisteixReap());
    }
}
