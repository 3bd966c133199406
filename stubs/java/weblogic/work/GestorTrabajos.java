/*
 * Stand-in for the WebLogic server's default work manager (commonj, JNDI java:global.wm.default):
 * a thread pool that runs each Work and tells its WorkListener when the work is accepted, started
 * and completed (or rejected, when the pool is shut down).
 */
package weblogic.work;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import commonj.work.Work;
import commonj.work.WorkEvent;
import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkListener;
import commonj.work.WorkManager;

public class GestorTrabajos implements WorkManager {

	private final ExecutorService hilos;

	public GestorTrabajos(int hilos) {
		this.hilos = Executors.newFixedThreadPool(hilos, r -> {
			Thread t = new Thread(r, "GestorTrabajos");
			t.setDaemon(true);
			return t;
		});
	}

	public WorkItem schedule(Work work) {
		return schedule(work, null);
	}

	public WorkItem schedule(Work work, WorkListener oyente) {
		Trabajo trabajo = new Trabajo(work);
		avisa(oyente, trabajo, WorkEvent.WORK_ACCEPTED, null);
		try {
			hilos.execute(() -> {
				trabajo.estado = WorkEvent.WORK_STARTED;
				avisa(oyente, trabajo, WorkEvent.WORK_STARTED, null);
				WorkException fallo = null;
				try {
					work.run();
				} catch (RuntimeException e) {
					fallo = new WorkException(e);
				}
				trabajo.estado = WorkEvent.WORK_COMPLETED;
				synchronized (trabajo) {
					trabajo.notifyAll();
				}
				avisa(oyente, trabajo, WorkEvent.WORK_COMPLETED, fallo);
			});
		} catch (RejectedExecutionException e) {
			trabajo.estado = WorkEvent.WORK_REJECTED;
			avisa(oyente, trabajo, WorkEvent.WORK_REJECTED, new WorkException(e));
		}
		return trabajo;
	}

	/** Waits until every item of the collection is completed, or the time (ms) runs out. */
	public boolean waitForAll(Collection items, long espera) throws InterruptedException {
		long limite = espera == INDEFINITE ? Long.MAX_VALUE : System.currentTimeMillis() + espera;
		for (Object o : items) {
			Trabajo t = (Trabajo) o;
			synchronized (t) {
				while (t.estado != WorkEvent.WORK_COMPLETED && System.currentTimeMillis() < limite) {
					t.wait(Math.max(1, Math.min(limite - System.currentTimeMillis(), 1000)));
				}
				if (t.estado != WorkEvent.WORK_COMPLETED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Unlike the commonj WorkManager, whose waitForAny returns as soon as any item completes and
	 * gives back only the completed items, this stub waits for all of them (or the time limit) and
	 * returns the whole collection, finished or not.
	 */
	public Collection waitForAny(Collection items, long espera) throws InterruptedException {
		waitForAll(items, espera);
		return items;
	}

	public void shutdown() {
		hilos.shutdownNow();
	}

	private static void avisa(WorkListener oyente, Trabajo trabajo, int tipo, WorkException fallo) {
		if (oyente == null) {
			return;
		}
		WorkEvent evento = new WorkEvent() {
			public int getType() {
				return tipo;
			}

			public WorkItem getWorkItem() {
				return trabajo;
			}

			public WorkException getException() {
				return fallo;
			}
		};
		switch (tipo) {
		case WorkEvent.WORK_ACCEPTED: oyente.workAccepted(evento); break;
		case WorkEvent.WORK_STARTED: oyente.workStarted(evento); break;
		case WorkEvent.WORK_COMPLETED: oyente.workCompleted(evento); break;
		default: oyente.workRejected(evento);
		}
	}

	private static class Trabajo implements WorkItem {
		private final Work work;
		volatile int estado = WorkEvent.WORK_ACCEPTED;

		Trabajo(Work work) {
			this.work = work;
		}

		public Work getResult() {
			return work;
		}

		public int getStatus() {
			return estado;
		}

		public int compareTo(Object o) {
			return Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
		}
	}
}
