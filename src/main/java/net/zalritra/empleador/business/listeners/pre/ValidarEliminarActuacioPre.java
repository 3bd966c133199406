package net.zalritra.empleador.business.listeners.pre;

import net.zalritra.empleador.business.listeners.action.ErrorEliminarActuDistintoProspector;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Chain de comandos para ser ejecutados antes de borrar una actuacion.
 */
public class ValidarEliminarActuacioPre extends ChainBase {

    /**
     * A single check runs before an actuacio is deleted, and it ends the chain when it returns
     * true.
     */
    public ValidarEliminarActuacioPre() {
        addCommand(new ErrorEliminarActuDistintoProspector());
    }
}
