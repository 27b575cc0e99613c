/*
 * Wraps work in RxJava Observables for subclasses: runCallable turns a Callable into an Observable
 * and passes it to applySchedulers, which adds subscribeOn with the stored Scheduler, or returns
 * the observable unchanged when none was given.
 */
package org.alvolia;

import java.util.concurrent.Callable;

import org.storage.dao.annotation.hint.Api;
import org.storage.dao.annotation.hint.Internal;
import rx.Observable;
import rx.Scheduler;

@Internal
class SchedulerBase {
	protected final Scheduler scheduler;

	SchedulerBase() {
		this.scheduler = null;
	}

	@Api
	SchedulerBase(final Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Api
	public Scheduler getScheduler() {
		return scheduler;
	}

	protected <R> Observable<R> runCallable(final Callable<R> callable) {
		return applySchedulers(Observables.fromCallable(callable));
	}

	protected <R> Observable<R> applySchedulers(final Observable<R> observable) {
		// Reads the field once into a local, so the null check and subscribeOn use the same value.
		final Scheduler scheduler = this.scheduler;
		if (scheduler != null) {
			return observable.subscribeOn(scheduler);
		}
		return observable;
	}
}
