/*
 * Brings this instance into line with the global states: for each state name listed by
 * SicasWeblogic, its local and global flags are compared, and the local one is started or stopped
 * to match, then the caches are synchronized.
 */
package local.util;

import java.util.Collection;
import java.util.Iterator;

public class SincroEstados implements Runnable
{

	static Collection lest = SicasWeblogic.getEstadosAplicacion();
	static boolean sincronizando=false;
	
	public void run()
	{
		if (sincronizando)
			return;
		sincronizando = true;
		try
		{
		
		Iterator it = lest.iterator();
		SicasWeblogic sw = new SicasWeblogic();
		
		while (it.hasNext())
		{
			String estado = (String)it.next();
			try
			{
				int estadoLocal = sw.estadoLocal(estado);
				int estadoGlobal = sw.estadoGlobal(estado);
				// A missing global flag is recreated from the local one, and only a local 0 stores
				// false; copying local into estadoGlobal then means no change this pass.
				if (estadoGlobal < 0)
				{
					boolean nest = true;
					if (estadoLocal == 0)
						nest = false;
					sw.recuperarEstado(estado,nest);
					estadoGlobal = estadoLocal;
				}
				if (estadoGlobal != estadoLocal)
				{
					if (estadoGlobal == 1)
						sw.iniciarEstado(estado);
					else
						sw.finalizarEstado(estado);
				}
			}
			catch(Exception e)
			{
				Debug.error(this, e);
			}
		}
		sw.sincronizarCaches();
		
		}
		finally
		{
		// Cleared in finally, so a failed pass does not block later runs.
		sincronizando = false;
		}
	}	
}
