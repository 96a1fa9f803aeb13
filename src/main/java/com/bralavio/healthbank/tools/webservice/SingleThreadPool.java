/*
 * Lazily creates one shared single-thread executor, so submitted tasks run one at a time in
 * submission order. shutdown discards it, and the next execute creates a new one.
 */
package com.bralavio.healthbank.tools.webservice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 采用单线程队列
 */
public class SingleThreadPool {

	private static ExecutorService threadPool;

	public static void execute(TaskThread task) {
		if( threadPool == null ) {
			threadPool = Executors.newSingleThreadExecutor();
		}
		threadPool.execute(task);
	}
	
	/**
	 * 销毁
	 */
	public static void shutdown() {
		if( threadPool != null ) {
			// Tasks already queued still run after shutdown. New ones go to the next executor.
			threadPool.shutdown();
			threadPool = null;
		}
	}
	
	
}
