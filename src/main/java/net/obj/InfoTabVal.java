package net.obj;

import java.util.HashMap;

import net.interfaces.InterfaceTV;

/**
 * A data map (CAM_* keys) that knows the value tables its codes are described with.
 */
public class InfoTabVal extends HashMap {

	private static final long serialVersionUID = 1L;

	private transient InterfaceTV interfaceTV;

	public InterfaceTV getInterfaceTV() {
		return interfaceTV;
	}

	public void setInterfaceTV(InterfaceTV interfaceTV) {
		this.interfaceTV = interfaceTV;
	}
}
