package com.vivo.popcorn.base.seg;

/**
 * A byte range [start, end] of a cached file, both ends included. An end of -1 means "to the end
 * of the file" (length unknown). Segments sort by start, then by end.
 */
public class Segment implements Comparable<Segment>, Cloneable {
    public long start;
    public long end;

    public Segment() {
        this(0L, -1L);
    }

    public Segment(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /** Bytes covered; -1 while the end is open. */
    public long length() {
        return end == -1L ? -1L : end - start + 1;
    }

    /** A negative start, or a closed end before the start. */
    public boolean invalidSize() {
        return start < 0L || (end != -1L && end < start);
    }

    public boolean contains(long position) {
        return position >= start && (end == -1L || position <= end);
    }

    /** Whether this segment lies wholly inside the other one. */
    public boolean in(Segment other) {
        if (other == null || start < other.start) {
            return false;
        }
        if (other.end == -1L) {
            return true;
        }
        return end != -1L && end <= other.end;
    }

    @Override
    public Segment clone() {
        return new Segment(start, end);
    }

    @Override
    public int compareTo(Segment other) {
        if (start != other.start) {
            return start < other.start ? -1 : 1;
        }
        long thisEnd = end == -1L ? Long.MAX_VALUE : end;
        long otherEnd = other.end == -1L ? Long.MAX_VALUE : other.end;
        return Long.compare(thisEnd, otherEnd);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Segment)) {
            return false;
        }
        Segment other = (Segment) o;
        return start == other.start && end == other.end;
    }

    @Override
    public int hashCode() {
        return (int) (start * 31 + end);
    }

    @Override
    public String toString() {
        return "[" + start + "," + end + "]";
    }
}
