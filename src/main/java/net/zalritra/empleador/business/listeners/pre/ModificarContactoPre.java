/*
 * Uses the same steps as CrearContactoPre, plus ErrorContactoNoExiste right after ErrorEplExiste,
 * so four checks run before ActualitzarContactePrincipal. Commons Chain stops at the first command
 * returning true or throwing, so the update runs only if every check passes.
 */
package net.zalritra.empleador.business.listeners.pre;

import net.zalritra.empleador.business.listeners.action.ActualitzarContactePrincipal;
import net.zalritra.empleador.business.listeners.action.ErrorContactoNoExiste;
import net.zalritra.empleador.business.listeners.action.ErrorContactoPpalObligatorio;
import net.zalritra.empleador.business.listeners.action.ErrorContactoYaExiste;
import net.zalritra.empleador.business.listeners.action.ErrorEplExiste;

import org.apache.commons.chain.impl.ChainBase;

/**
 * Chain de comandos para ser ejecutados antes de modificar un contacto.
 */
public class ModificarContactoPre extends ChainBase {

    public ModificarContactoPre() {
        addCommand(new ErrorEplExiste());
        addCommand(new ErrorContactoNoExiste());
        addCommand(new ErrorContactoYaExiste());
        addCommand(new ErrorContactoPpalObligatorio());
        addCommand(new ActualitzarContactePrincipal());
    }
}
