/*
 * Exposes a TransactionManager's runInTx and callInTx as RxJava Observables. Each public method
 * wraps the transaction call in a Callable and hands it to the base class. The base class turns it
 * into an Observable and subscribes it on the Scheduler from the constructor, when one was given.
 */
package org.alvolia;

import java.util.concurrent.Callable;

import org.storage.dao.TransactionManager;
import org.storage.dao.annotation.hint.Api;
import rx.Observable;
import rx.Scheduler;

/**
 * Runs transactions of a {@link TransactionManager} as RxJava observables.
 */
@Api
public class TransactionalScheduler extends SchedulerBase {
	private final TransactionManager transactionManager;

	/**
	 * Without a Scheduler the base stores null, so every returned Observable is left without
	 * subscribeOn.
	 */
	public TransactionalScheduler(final TransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}

	public TransactionalScheduler(final TransactionManager transactionManager, final Scheduler scheduler) {
		super(scheduler);
		this.transactionManager = transactionManager;
	}

	@Api
	public Observable<Void> runInTransaction(final Runnable runnable) {
		return runCallable(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				transactionManager.runInTx(runnable);
				// The Callable returns null, the only value of type Void, once runInTx has
				// finished.
				return null;
			}
		});
	}

	@Api
	public <T> Observable<T> callInTransaction(final Callable<T> callable) {
		return runCallable(new Callable<T>() {
			@Override
			public T call() throws Exception {
				// The callable's result, or its exception, passes through callInTx into the
				// Observable.
				return transactionManager.callInTx(callable);
			}
		});
	}

	@Api
	public TransactionManager getTransactionManager() {
		return transactionManager;
	}
}
