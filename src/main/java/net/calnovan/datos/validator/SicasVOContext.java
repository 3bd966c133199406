/*
 * Chain context whose sicasVO property backs the ContextBase key "sicasVO", so commands reach the
 * value object either way.
 */
package net.calnovan.datos.validator;

import net.obj.SicasVO;

import org.apache.commons.chain.impl.ContextBase;

public class SicasVOContext extends ContextBase {
	
	private SicasVO sicasVO;

	public SicasVO getSicasVO() {
		return sicasVO;
	}

	public void setSicasVO(SicasVO sicasVO) {
		this.sicasVO = sicasVO;
	}
		
}
