/*
 * Commons Chain context that carries one InfoEplVO; ContextBase exposes the infoEplVO bean
 * property under the "infoEplVO" key, so put and get on that key go through this field.
 */
package net.zalritra.empleador.business.listeners;

import net.zalritra.empleador.model.InfoEplVO;

import org.apache.commons.chain.impl.ContextBase;

public class InfoEplContext extends ContextBase {
	
	private InfoEplVO infoEplVO;
	
	public InfoEplVO getInfoEplVO() {
		return infoEplVO;
	}

	public void setInfoEplVO(InfoEplVO infoEplVO) {
		this.infoEplVO = infoEplVO;
	}
	
}
