/*
 * Puts three error checks ahead of ActualitzarContactePrincipal. Commons Chain stops at the first
 * command that returns true or throws, so the update step is reached only when no check does
 * either.
 */
package net.zalritra.empleador.business.listeners.pre;

import net.zalritra.empleador.business.listeners.action.ActualitzarContactePrincipal;
import net.zalritra.empleador.business.listeners.action.ErrorContactoPpalObligatorio;
import net.zalritra.empleador.business.listeners.action.ErrorContactoYaExiste;
import net.zalritra.empleador.business.listeners.action.ErrorEplExiste;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Chain de comandos para ser ejecutados  antes de dar de alta un nuevo contacto.
 */
public class CrearContactoPre extends ChainBase {

    public CrearContactoPre() {
        addCommand(new ErrorEplExiste());
       addCommand(new ErrorContactoYaExiste());
       addCommand(new ErrorContactoPpalObligatorio());
       addCommand(new ActualitzarContactePrincipal());
    }
}
