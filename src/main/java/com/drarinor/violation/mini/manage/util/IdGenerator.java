/*
 * Builds string IDs from the current millisecond timestamp, optionally followed by a zero-padded
 * counter that wraps around. generateId reads the clock and takes the next counter value through
 * paddedSequence, which draws from nextSequence. Both counter methods lock the class, so
 * concurrent callers never receive the same counter value.
 */
package com.drarinor.violation.mini.manage.util;

/**
 * 产生自增的ID
 */
public class IdGenerator
{
    private static int sequence = 0;

    private static synchronized int nextSequence()
    {
        // The counter returns 1 through 99999, then resets to -1 so that the next return is 0, and
        // the cycle repeats.
        if (sequence == 99999)
        {
            sequence = -1;
        }
        return ++sequence;
    }

    private static synchronized String paddedSequence()
    {
        int parent = nextSequence();
        // Left-pads to five digits, e.g. 42 becomes "00042".
        return ((parent < 10) ? "0000" + String.valueOf(parent) : parent < 100 ? "000" + String.valueOf(parent) : parent < 1000 ? "00"
            + String.valueOf(parent) : parent < 10000 ? ("0" + String.valueOf(parent))
            : String.valueOf(parent));
    }

    /**
     * @param difference
     *            - 生成的ID的长度，不大于13时取时间戳（毫秒）的末尾几位
     * @return
     */
    public static String generateId(int difference)
    {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sequence = paddedSequence();
        String id;
        // For lengths above 13, the last difference-13 digits of the counter are appended. For
        // example, 15 with counter "00042" gives the timestamp plus "42". Lengths over 18 insert
        // difference-18 zeros before all five digits.
        if (difference > 13)
        {
            switch (difference - 13)
            {
                case 1:
                    id = timestamp + sequence.substring(sequence.length() - 1);
                    break;
                case 2:
                    id = timestamp + sequence.substring(sequence.length() - 2);
                    break;
                case 3:
                    id = timestamp + sequence.substring(sequence.length() - 3);
                    break;
                case 4:
                    id = timestamp + sequence.substring(sequence.length() - 4);
                    break;
                case 5:
                    id = timestamp + sequence;
                    break;
                default:
                    int plus = difference - 18;
                    String sup = "";
                    for (int i = 0; i < plus; i++)
                    {
                        sup += "0";
                    }
                    id = timestamp + sup + sequence;
                    break;
            }
        }
        else
        {
            // Relies on a 13-digit timestamp and keeps its last difference digits; difference must
            // lie between 0 and 13, or substring throws.
            id = timestamp.substring(13 - difference);
        }
        return id;
    }
}
