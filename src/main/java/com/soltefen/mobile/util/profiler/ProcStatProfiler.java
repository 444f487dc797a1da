package com.soltefen.mobile.util.profiler;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * A 'proc file'-based profiler that works on older APIs.
 *
 * Reads /proc/stat and /proc/PID/stat to calculate the CPU usage of the process.
 */
public class ProcStatProfiler implements CpuProfiler {

    private static final Logger logger = LogManager.getLogger(ProcStatProfiler.class);


    /**
     * Ring buffer holding the last 8 pairs of cumulative CPU counters.
     */
    private SampleBuffer samples = new SampleBuffer();
    private RandomAccessFile procStatFile = null;
    private RandomAccessFile procPidStatFile = null;

    /**
     * These buffers are reused: readLine appends to them, and sample() clears them afterwards.
     */
    private StringBuilder procStatBuffer = new StringBuilder(80);
    private StringBuilder pidStatBuffer = new StringBuilder(80);

    /**
     * 18 slots. Parsing stops once they are full, so later fields are ignored.
     */
    private long[] cpuTimes = new long[18];
    private long[] pidTimes = new long[18];
    private boolean available;

    /**
     * If either file can't be opened, available stays false.
     */
    ProcStatProfiler(String pid) {
        try {
            procStatFile = new RandomAccessFile("/proc/stat", "r");
            procPidStatFile = new RandomAccessFile("/proc/"+pid+"/stat", "r");
            available = true;
        } catch (FileNotFoundException e) {
            logger.logWithThrowable('e', e.getMessage(), e);
            if (procStatFile != null) {
                try {
                    procStatFile.close();
                } catch (IOException ce) {
                    logger.logWithThrowable('e', ce.getMessage(), ce);
                }
            }
        }
    }



    /**
     * Each space stores the digits read so far in the next slot. Non-digits are skipped, so "cpu
     * 794178 ..." stores 0 at indexes 0 and 1 and the first counter at index 2. A number with no
     * space after it is never stored.
     */
    private static void parseCpuTimes(StringBuilder line, long[] cpuTimes) {
        // parse CPU usage into array

        int current = 0; // current entry
        long count = 0; // current counter value

        // Example: 'cpu  794178 10680 251667 10475575 12996 0 6683 0 0 0'

        for (int i = 0; i < line.length(); ++i) {
            final char ch = line.charAt(i);
            // Shifts give count*2 + count*8 = count*10. For example, count 79 and digit 4 give 158
            // + 632 + 4 = 794.
            if (Character.isDigit(ch)) {
                // to decimal value
                final int digit = Character.getNumericValue(ch);
                // count = count*10 + digit ==> count<<1 + count<<3 + digit
                count = (count << 1) + (count << 3) + digit;
            } else if (ch == ' ') {
                // Don't worry about consuming the prefix string 'cpu' for
                // 'system wide' data. We can just use the values as-is.
                // finished reading one counter
                cpuTimes[current] = count;
                count = 0L;
                // Stops at the array length so that extra fields can't index past it.
                if (++current >= cpuTimes.length) {
                    break;
                }
            }
        }

    }


    /**
     *
     * Similar to RandomAccessFile.readLine() but handles all line-ending options.
     * The underlying code does something similar but won't handle '\r'-only.
     *
     * @param file File to read.
     * @param line StringBuilder holding the line that was read.
     *
     * @return False if the end of the file is reached and no character was read. Otherwise true.
     *
     * @throws IOException
     */
    private static boolean readLine(RandomAccessFile file, StringBuilder line) throws IOException {

        // Position just after the first '\r', where the next line starts.
        long prevPos = 0;
        boolean crFound = false;

        for (;;) {
            int ch = file.read();
            if (ch == -1) {
                break;
            }
            if (ch == '\n') {
                // File has '\n' or '\r\n' line ending. Leave the cursor after the '\n'
                return true;
            } else if (ch == '\r') {
                if (crFound) {
                    // Two '\r' in a row. Leave the cursor after the first one.
                    file.seek(prevPos);
                    return true;
                } else {
                    prevPos = file.getFilePointer();
                    crFound = true;
                }
            } else if (crFound) {
                // '\r' only line ending. Seek back so that the current
                // character starts the next line.
                file.seek(prevPos);
                return true;
            } else {
                line.append((char) ch);
            }
        }
        // Returns true if line is non-empty. Because line isn't cleared here, that includes text
        // left over from earlier calls.
        return line.length() != 0;
    }


    @Override
    public final boolean isAvailable() {
        return available;
    }

    @Override
    public final void sample() {
        if (!available) {
            return;
        }
        long system = -1L;
        long process = -1L;
        try {
            // reads total system CPU usage
            if (readLine(procStatFile, procStatBuffer)) {
                // Example: 'cpu  794178 10680 251667 10475575 12996 0 6683 0 0 0'
                parseCpuTimes(procStatBuffer, cpuTimes);
                // Sum of user, nice, system, idle, iowait, irq and softirq, at indexes 2-8 because
                // of the two prefix slots. For the example line this is 11551779.
                system = cpuTimes[2] + cpuTimes[3] + cpuTimes[4] + cpuTimes[6] + cpuTimes[7] + cpuTimes[8] + cpuTimes[5];
            }

            // reads CPU usage of this process
            if (readLine(procPidStatFile, pidStatBuffer)) {
                parseCpuTimes(pidStatBuffer, pidTimes);
                // utime + stime, fields 14 and 15 of /proc/PID/stat. They sit at indexes 13 and 14
                // because the pid is stored at index 0 and the name and state store 0s in their
                // slots.
                process = pidTimes[13] + pidTimes[14];
            }

            // -1 is stored when a file gives no line.
            samples.cpuTotals.set(samples.index, system);
            samples.cpuProcess.set(samples.index, process);

            // Wraps to 0 after 8 samples, overwriting the oldest.
            samples.index++;
            if (samples.index >= samples.capacity) {
                samples.index = 0;
            }

        } catch (Throwable t) {
            logger.logWithThrowable('e', t.getMessage(), t);
        } finally {
            // Rewinds both files so the next sample rereads /proc from the start.
            try {
                // reset file cursors to start
                procStatFile.seek(0L);
                procPidStatFile.seek(0L);
                procStatBuffer.setLength(0);
                pidStatBuffer.setLength(0);
            } catch (IOException e) {
                logger.logWithThrowable('e', e.getMessage(), e);
            }
        }
    }

    @Override
    public final List<Integer> getSamples() {
        // Returns null when the files could not be opened, as CpuProfiler documents.
        if(!available) {
            return null;
        }

        // Not thread safe if new samples are added while those are being read.
        List<Integer> usages = new ArrayList<Integer>();
        for(Integer sample : samples) {
            usages.add(sample);
        }
        return usages;
    }


    //========================================================
    // Collects the CPU usage samples
    //========================================================

    static final class SampleBuffer implements Iterable<Integer> {

        /**
         * Slots hold cumulative counters, not percentages. Usage comes from the difference between
         * neighbouring slots.
         */
        int capacity = 8;
        AtomicLongArray cpuTotals = new AtomicLongArray(capacity);
        AtomicLongArray cpuProcess = new AtomicLongArray(capacity);
        int index = 0;

        public SampleBuffer() {
        }

        @Override
        public final Iterator<Integer> iterator() {
            return new SampleIterator();
        }

        final class SampleIterator implements Iterator {

            /**
             * Number of items that can be iterated.
             */
            int limit;

            /**
             * Current iteration position.
             */
            int position = 0;

            /*
             * The buffer has fixed size and is filled sequentially. Either
             * the buffer is already full or the index points to the item
             * that will be filled next.
             */
            int index;

            public SampleIterator() {
                this.limit = capacity;

                // The sample at the current index points to oldest
                // because the collection takes place cyclically.
                index = SampleBuffer.this.index;
                if (index >= capacity) {
                    index = 0;
                }
            }

            /**
             * Advances the internal index.
             */
            private void advance() {
                index++;
                if (index >= limit) {
                    index = 0;
                }
            }

            @Override
            public final boolean hasNext() {
                return position < limit;
            }

            @Override
            public final Object next() {
                // Calculates the CPU usage with two samples:
                //    CPU% = 100 * (delta ProcessCPUTime) / (delta TotalCPUTime)
                long total1 = cpuTotals.get(index);
                long proc1 = cpuProcess.get(index);
                //advance and fetch another sample...
                advance();
                long total2 = cpuTotals.get(index);
                long proc2 = cpuProcess.get(index);

                long delta = total2 - total1;
                // For example, proc going 1200→1250 and total going 100000→101000 gives
                // 50/1000*100 = 5%. A zero total delta gives 0 instead of dividing by zero.
                float usage = delta == 0 ? 0 : ((proc2 - proc1) / (float)(delta)) * 100f;
                // Each result uses two slots, so a full pass over 8 slots yields 4 percentages.
                position += 2;
                int usageInt = (int)usage;
                // Negative results are clamped to 0.
                if(usageInt < 0){
                    usageInt = 0;
                }
                final Integer sample = Integer.valueOf(usageInt);

                //advance again...
                advance();
                return sample;
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("remove");
            }
        }
    }
}
