// Part of the stand-in proxy: its task scheduler, running tasks after their delay and repeating
// the repeating ones.
package standin;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

final class StandInScheduler implements TaskScheduler {

	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
	private final AtomicInteger ids = new AtomicInteger();

	@Override
	public ScheduledTask runAsync(Plugin owner, Runnable task) {
		return schedule(owner, task, 0, TimeUnit.MILLISECONDS);
	}

	@Override
	public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
		return task(owner, task, executor.schedule(guarded(task), delay, unit));
	}

	@Override
	public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
		return task(owner, task, executor.scheduleAtFixedRate(guarded(task), delay, period, unit));
	}

	private static Runnable guarded(Runnable task) {
		return () -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		};
	}

	private ScheduledTask task(Plugin owner, Runnable task, ScheduledFuture<?> future) {
		int id = ids.incrementAndGet();
		return Stub.of(ScheduledTask.class, Map.of(
				"getId", a -> id,
				"getOwner", a -> owner,
				"getTask", a -> task,
				"cancel", a -> future.cancel(false)));
	}

	@Override
	public void cancel(int id) {
		// Cancelling by id or by plug-in throws here, where BungeeCord cancels the matching tasks;
		// only the returned task's own cancel works.
		throw new UnsupportedOperationException();
	}

	@Override
	public void cancel(ScheduledTask task) {
		task.cancel();
	}

	@Override
	public int cancel(Plugin owner) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Unsafe unsafe() {
		throw new UnsupportedOperationException();
	}

}
