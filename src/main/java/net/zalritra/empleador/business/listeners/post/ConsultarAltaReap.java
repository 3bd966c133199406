/*
 * Builds a Commons Chain whose six commands run in the order added, starting with CheckError. A
 * command that returns true ends the chain, so the commands after it are skipped.
 */
package net.zalritra.empleador.business.listeners.post;

import net.zalritra.empleador.business.listeners.action.CheckError;
import net.zalritra.empleador.business.listeners.action.InfoActiuReap;
import net.zalritra.empleador.business.listeners.action.InfoNoActiu;
import net.zalritra.empleador.business.listeners.action.InfoNoActiuReap;
import net.zalritra.empleador.business.listeners.action.InfoNoExisteixEprReap;
import net.zalritra.empleador.business.listeners.action.InfoNoExisteixReap;

import org.apache.commons.chain.impl.ChainBase;

public class ConsultarAltaReap extends ChainBase {

    public ConsultarAltaReap() {
        // CheckError comes first, so if it returns true none of the Info commands run.
        addCommand(new CheckError());
        addCommand(new InfoNoExisteixEprReap());
        addCommand(new InfoNoExisteixReap());
        addCommand(new InfoNoActiu());
        addCommand(new InfoNoActiuReap());
        addCommand(new InfoActiuReap());
    }
}
