/*
 * Provides two executors shared across the process: one runs tasks one at a time in submission
 * order, and the other is a fixed pool with one thread per available processor.
 */
package com.ctrip.ibu.localization.shark.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SharkCoreThread {

    @JvmStatic
    val singleThread: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmStatic
    val UsageDataSetThreadExecutor: ExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())


}
