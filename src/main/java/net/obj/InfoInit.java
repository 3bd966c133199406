package net.obj;

import java.util.Map;

/**
 * The first answer to a client of a module: the process fields plus the meta information of the
 * session (server name, default process, unread messages).
 */
public class InfoInit extends InfoProceso {

	private static final long serialVersionUID = 1L;

	/**
	 * Separate from InfoProceso's metainfo, and null until set.
	 */
	private Map metaProceso;

	public Map getMetaProceso() {
		return metaProceso;
	}

	public void setMetaProceso(Map metaProceso) {
		this.metaProceso = metaProceso;
	}
}
