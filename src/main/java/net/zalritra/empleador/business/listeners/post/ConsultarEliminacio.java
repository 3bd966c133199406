package net.zalritra.empleador.business.listeners.post;

import net.zalritra.empleador.business.listeners.action.CheckError;
import net.zalritra.empleador.business.listeners.action.ErrorIntermediacio;
import net.zalritra.empleador.business.listeners.action.ErrorNoActiu;
import net.zalritra.empleador.business.listeners.action.ErrorTGSS;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Lista de comandos para ser reenviada a partir de la respuesta de una consulta para
 * eliminar una EPR.
 */
public class ConsultarEliminacio extends ChainBase {

    /**
     * The order matters because the chain stops at the first command that returns true. ErrorTGSS
     * is checked last, after the generic, inactive and intermediation errors.
     */
    public ConsultarEliminacio() {
        addCommand(new CheckError());
        addCommand(new ErrorNoActiu());
        addCommand(new ErrorIntermediacio());
        addCommand(new ErrorTGSS());
    }
}
