package net.zalritra.empresari.business.listeners;

import net.zalritra.empresari.model.InfoEprVO;

import org.apache.commons.chain.impl.ContextBase;

/**
 * Context passed through the listener chains; every command reads the value object back under the
 * key "infoEprVO" with context.get, not through this field.
 */
public class InfoEprContext extends ContextBase {

	private InfoEprVO infoEprVO;

	/**
	 * @return the infoEprVO
	 */
	public InfoEprVO getInfoEprVO() {
		return this.infoEprVO;
	}

	/**
	 * @param infoEplVO
	 *            the infoEprVO to set
	 */
	public void setInfoEprVO(final InfoEprVO infoEplVO) {
		this.infoEprVO = infoEplVO;
	}

}
