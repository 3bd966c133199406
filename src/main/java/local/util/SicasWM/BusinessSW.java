/*
 * Wraps a business-logic object and its parameter as a work unit for SicasWorkManager: run logs
 * the parameter, then hands it to runClass.realitzaAccio. Because isConcurrent returns true, the
 * manager's isEjecutable check always lets it be scheduled, even when a matching work is already
 * listed.
 */
package local.util.SicasWM;

import net.interfaces.IBusinessLogic;
import net.interfaces.InterfaceInfoProceso;
import net.obj.SicasVO;

import org.apache.log4j.Logger;

public class BusinessSW implements SicasWork {

    private final Logger logger = Logger.getLogger(this.getClass().getName());
    private final IBusinessLogic runClass;
    private final SicasVO param;

    public BusinessSW(IBusinessLogic runClass, SicasVO param) {
        this.runClass = runClass;
        this.param = param;
    }

    @Override
    public boolean isDaemon() {
        return false;
    }

    public void release() {
    }

    @Override
    public void run() {
        logger.debug("Inicio trabajo::" + param);
        // Se realizan las operaciones
        this.runClass.realitzaAccio(this.param);
    }

    @Override
    public boolean equals(SicasWork obj) {
        return false;
    }

    @Override
    public boolean isConcurrent() {
        return true;
    }

    @Override
    public InterfaceInfoProceso getIip() {
        // Reads the process info from the parameter, so a null param fails here as well as in run.
        return param.getIip();
    }

}
