package net.interfaces;

import net.obj.SicasVO;

/**
 * One business action on a value object: it reads the request from the VO and leaves there its
 * result and errors.
 */
public interface IBusinessLogic<T extends SicasVO> {

	/**
	 * Returns the VO it was given, or one of the same type.
	 */
	public T realitzaAccio(T datos);
}
