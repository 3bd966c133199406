package net.obj;

import java.util.List;
import java.util.Map;

/**
 * The data map of an employer (contribution account).
 */
public class InfoEpl extends InfoTabVal {

	private static final long serialVersionUID = 1L;

	/**
	 * Puts the phones, fax, e-mail and language of the principal contact (CAM_CTE_IND_PPL = S) of
	 * contactes under the employer's own keys.
	 */
	public void toInfoContactePrincipal(List<Map<String, Object>> contactes) {
		// The first contact flagged upper-case "S" wins; "s" doesn't match. Each contact's flag
		// must be text or null.
		Map principal = UtilesInfo.buscaRegistro(contactes, "CAM_CTE_IND_PPL", "S");
		// With no principal contact the employer's keys stay as they were.
		if (principal != null) {
			// Null contact values are copied too and overwrite what the employer had.
			put("CAM_EPL_PRI_TEL", principal.get("CAM_CTE_TLF_1"));
			put("CAM_EPL_SEG_TEL", principal.get("CAM_CTE_TLF_2"));
			put("CAM_EPL_FAX", principal.get("CAM_CTE_FAX"));
			put("CAM_EPL_COR_ELE", principal.get("CAM_CTE_COR_ELE_1"));
			put("CAM_EPL_IDI_COM", principal.get("CAM_CTE_IDI_COM"));
		}
	}
}
