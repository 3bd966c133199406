/*
 * Chains CheckError, ErrorNoActiu and ErrorIntermediacio in that order; as with any ChainBase, a
 * command returning true stops the chain before the next one runs.
 */
package net.zalritra.empleador.business.listeners.post;

import net.zalritra.empleador.business.listeners.action.CheckError;
import net.zalritra.empleador.business.listeners.action.ErrorIntermediacio;
import net.zalritra.empleador.business.listeners.action.ErrorNoActiu;

import org.apache.commons.chain.impl.ChainBase;

public class ConsultarDesactivacio extends ChainBase {

    public ConsultarDesactivacio() {
        addCommand(new CheckError());
        addCommand(new ErrorNoActiu());
        addCommand(new ErrorIntermediacio());
    }
}
