/*
 * Measures wall-clock milliseconds from a stored start time. start sets that time, lap returns the
 * time since it and resets it, and getElapsedTime reads it without changing it. An instance built
 * with false and never started keeps a start time of 0, so elapsed values equal the current epoch
 * milliseconds.
 */
package unnamed;

public class ElapsedTimer {
	private long startTime;

	/**
	 * 构造函数，并启动计时器
	 *
	 */
	public ElapsedTimer() {
		this(true);
	}

	/**
	 * 获取当前计时器已使用的时间（单位：毫秒），以开始计时时间为计算基准
	 */
	public long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}

	/**
	 * 开始计时，将起始时间设为当前时间
	 */
	public long start() {
		startTime = System.currentTimeMillis();
		return startTime;
	}

	/**
	 * 获取计时器开始时间
	 *
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 进行计圈，返回自起始时间以来的时间，并将起始时间重置为当前时间
	 */
	public long lap() {
		long lap_time_millis = System.currentTimeMillis();
		long elapsedTime = lap_time_millis - startTime;
		startTime = lap_time_millis;
		return elapsedTime;
	}

	/**
	 * @param is_start true-启动计时器，false-不启动计时器
	 */
	public ElapsedTimer(final boolean is_start) {
		if (is_start) {
			start();
		}
	}
}
