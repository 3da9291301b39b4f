package com.vivo.popcorn.cache2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Weighted percentile over a window bounded by total weight. The list is sorted lazily: by age for
 * add/evict, by value for queries, and each switch costs a full sort.
 */
public class PercentileTracker {
  public static final Comparator<Sample> BY_SEQUENCE =
      new Comparator<Sample>() {
        @Override
        public int compare(Sample a, Sample b) {
          return a.seq - b.seq;
        }
      };

  public static final Comparator<Sample> BY_VALUE =
      new Comparator<Sample>() {
        @Override
        public int compare(Sample a, Sample b) {
          float vala = a.value;
          float valb = b.value;
          if (vala < valb) {
            return -1;
          } else if (valb < vala) {
            return 1;
          }
          return 0;
        }
      };

  public static class Sample {
    public int seq;
    public int weight;
    public float value;
  }

  /** Pool of recycled samples, so removed samples can be reused instead of allocated again. */
  public final Sample[] pool;

  public int poolSize;

  /** Current total weight of all samples. */
  public int totalWeight;

  /**
   * Maximum cumulative [Sample.weight] of all samples, after which older samples are progressively
   * evicted if new samples come in.
   */
  public final int windowSize;

  /** Tracked samples. */
  public final ArrayList<Sample> samples;

  /** Counter that is incremented at each sample insertion. */
  public int nextSeq;

  // There are three valid states: -1 unsorted; 0 sorted by value; 1 sorted by age.
  public int sortState;

  public PercentileTracker(int maxWeight) {
    this.windowSize = maxWeight;
    // At most 5 evicted samples are recycled; any beyond that are left to the GC.
    this.pool = new Sample[5];
    this.samples = new ArrayList<>();
    this.sortState = -1;
  }

  /** Returns the [quantile]'s percentile of sample values. */
  public float percentile(float quantile) {
    if (sortState != 0) {
      Collections.sort(samples, BY_VALUE);
      sortState = 0;
    }
    // Example: weights 10, 20, 30 (total 60) and quantile 0.5 give a target of 30. The running
    // sums are 10, then 30, so the second value is returned.
    float targetWeight = quantile * totalWeight;
    int weight = 0;

    for (int i = 0; i < samples.size(); i++) {
      Sample sample = samples.get(i);
      weight += sample.weight;
      if (weight >= targetWeight) return sample.value;
    }
    // Reached only if the target was never met: NaN when empty, and the largest value when
    // quantile > 1.
    return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
  }

  /**
   * Adds a sample with a weight. Once the cumulative weight of added samples exceeds the max
   * weight, old samples are dropped.
   */
  public void add(int weight, float value) {
    // Eviction takes index 0, which must be the oldest sample, so the list is ordered by sequence
    // first.
    if (sortState != 1) {
      Collections.sort(samples, BY_SEQUENCE);
      sortState = 1;
    }
    Sample sample;
    if (poolSize > 0) {
      sample = pool[--poolSize];
    } else {
      sample = new Sample();
    }
    sample.seq = nextSeq++;
    sample.weight = weight;
    sample.value = value;
    samples.add(sample);
    totalWeight += weight;
    // Example: window 2000, total 1950, add weight 100 gives a total of 2050 and an excess of 50.
    // An oldest sample of weight 30 is removed (excess now 20), then the next oldest is shrunk by
    // 20.
    while (totalWeight > windowSize) {
      int excessWeight = totalWeight - windowSize;
      Sample firstSample = samples.get(0);
      // A single sample heavier than the whole window is cut down to exactly windowSize.
      if (firstSample.weight <= excessWeight) {
        totalWeight -= firstSample.weight;
        samples.remove(0);
        if (poolSize < pool.length) pool[poolSize++] = firstSample;
      } else {
        firstSample.weight -= excessWeight;
        totalWeight -= excessWeight;
      }
    }
  }
}
