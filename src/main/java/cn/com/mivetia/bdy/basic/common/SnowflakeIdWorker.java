/*
 * Builds 64-bit IDs from three parts: the milliseconds since EPOCH shifted left 22 bits, the fixed
 * worker id in bits 12–21, and a per-millisecond sequence in the low 12 bits. All the state is
 * static and getId is synchronized, so calls within one process never hand out the same timestamp
 * and sequence pair twice.
 */
package cn.com.mivetia.bdy.basic.common;

/**
 * Twitter Snowflake 64 位 ID：41 位时间戳（毫秒，自 2020-01-01）+ 10 位机器 + 12 位序列
 */
public class SnowflakeIdWorker {
    private static final long EPOCH = 1577836800000L;
    private static final long WORKER_ID = 1L;
    private static final long SEQUENCE_MASK = 4095L;

    private static long lastTimestamp = -1L;
    private static long sequence = 0L;

    public static synchronized Long getId() {
        long ts = System.currentTimeMillis();
        // If the clock moves backwards, the last timestamp is reused, so IDs do not go down.
        if (ts < lastTimestamp) {
            ts = lastTimestamp;
        }
        if (ts == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            // The sequence wrapped after 4096 IDs in the same millisecond. The loop spins until
            // the clock passes lastTimestamp, then the method carries on with sequence 0 in the
            // new millisecond.
            if (sequence == 0) {
                while ((ts = System.currentTimeMillis()) <= lastTimestamp) {
                    Thread.yield();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = ts;
        return ((ts - EPOCH) << 22) | (WORKER_ID << 12) | sequence;
    }
}
