package it.fabb.holhogallery.scheduler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs one task periodically on its own thread. While paused the due runs skip the task.
 */
public class OneTaskPausableScheduler {

	private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
	private volatile boolean paused;

	public void scheduleAtFixedRate(final Runnable task, long initialDelay, long period, TimeUnit unit) {
		executor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if (!paused)
					task.run();
			}
		}, initialDelay, period, unit);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/**
	 * Ends the task for good; the scheduler can't be started again.
	 */
	public void shutdown() {
		executor.shutdownNow();
	}
}
