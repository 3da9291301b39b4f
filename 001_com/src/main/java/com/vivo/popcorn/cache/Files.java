/*
 * Tracks the cache state of one content file on disk: which byte ranges (Segments) have been
 * fetched into it, its total size and content type, plus a parallel set of ranges for a companion
 * ".seed" file. At construction, state is restored from a ".des" sidecar written with Java
 * serialization. serial2disk writes it back, and the fetcher callbacks call it on prepare,
 * completion, state change and some resumes. Range queries such as available, blank, length and
 * cached work on sorted copies of the fetched list, merging touching ranges on demand. newFetcher
 * builds a fetcher whose dispatcher records finished segments here and forwards events to the
 * proxy listener broadcaster, and the open* methods build readers over this object.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.Keep;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playersdk.xyvodsdk.PCDNService;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.reader.SharedBytesReader;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.events.ProxyListenerBroadcaster;
import com.vivo.popcorn.export.proxycache.CacheRequest;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.DataSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class Files {
    private static final String TAG = "Files";

    /**
     * Values for newFetcher(int): DEFAULT yields a SegmentCache and any other value a
     * DiskRangeFetcher, but a non-default value only takes effect when range fetch is enabled in
     * the network settings.
     */
    public static final int FETCH_TYPE_DEFAULT = 0;
    public static final int FETCH_TYPE_RANGE = 1;

    private File file;
    private String path;
    private String uri;
    private String cacheKey;
    /**
     * -1 means unknown; length() never returns a negative number, so complete() stays false until
     * a real size is learned from a restored record or from a fetcher's info in onStop.
     */
    private long totalSize = -1;
    private String contentType = "";
    /**
     * Ranges written into the data file, in no particular order and possibly overlapping; queries
     * read copies from fetched(), so their sorting never reorders this list, and the copy-on-write
     * list lets the fetch callbacks add entries while copies are taken.
     */
    private CopyOnWriteArrayList<Segment> fetchedSegments;
    /**
     * Default limit handed to readers and fetchers through limitBufferSize(); callers may replace
     * it with setLimitBufferSize.
     */
    private long limitBufferSize;

    /**
     * Read once from the app's settings at construction, so later settings changes do not affect
     * this instance.
     */
    private boolean useRangeFetch;
    /**
     * Cleared at construction when a restored record has a positive total size but the seed file
     * is missing; while false, setSeedUri refuses any non-empty uri.
     */
    private boolean canUseSeed = true;

    private String appId;

    private Map<String, String> headers;
    private String seedUri;
    /**
     * Ranges of the seed file, kept separately from fetchedSegments and wiped by checkSeedExists
     * whenever the seed file is absent.
     */
    private CopyOnWriteArrayList<Segment> seedFetchedSegments;
    /**
     * Starts at 0 and is set to -1 by the import and clean paths; isCursorOutSeedBounds and
     * createSeedSegmentsByPosition treat values of 0 or less as an unknown size.
     */
    private long seedTotalSize;

    public Files(String path, String appId) {
        this(new File(path), appId);
    }

    /**
     * Restores state from the ".des" record when one can be read; otherwise makes sure the data
     * file and its parent directory exist, logging failures instead of throwing.
     */
    public Files(File file, String appId) {
        // The fallback id keeps the PlayerService lookups below and in the callbacks from
        // receiving an empty app id.
        if (TextUtils.isEmpty(appId)) {
            appId = "com.vivo.popcorn";
        }
        this.appId = appId;
        this.file = file;
        this.path = file.getAbsolutePath();
        this.fetchedSegments = new CopyOnWriteArrayList<Segment>();
        this.useRangeFetch = PlayerService.get(appId).settings().network.isRangeFetchEnabled();
        this.limitBufferSize = 819200L;
        // Returns null when no record exists or it cannot be deserialized, in which case the
        // instance starts with no fetched ranges and an unknown size.
        SerialInfo from = SerialInfo.from(this.path);
        if (from != null) {
            this.importSerialInfo(from);
        } else {
            try {
                if (!file.exists()) {
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    file.createNewFile();
                }
            } catch (Exception exception) {
                LogProxy.warn(TAG, exception.getMessage(), exception);
            }
        }

        // Must be created before importSeedSerialInfo runs, because that method adds the restored
        // seed ranges to this list.
        this.seedFetchedSegments = new CopyOnWriteArrayList<>();
        if (from != null) {
            importSeedSerialInfo(SeedSerialInfo.from(from));
        }
        if (from != null) {
            // A restored record with a known size but no seed file disables later seed uris, so
            // the seed state cannot restart against a file that has been removed.
            if (from.totalSize > 0 && !checkSeedExists()) canUseSeed = false;
        }
    }

    /**
     * Counts the contiguous bytes available from position by taking the segment that contains it
     * and extending it through following segments that overlap or touch it; returns -1 when none
     * does. Ends are inclusive, as the +1 implies: with [0,99] and [100,199] at position 50, the
     * second starts at 100 <= 99+1, giving [0,199] and 199-50+1 = 150. Sorts the passed list in
     * place.
     */
    private static long availableInternal(long position, List<Segment> fetchedSegments) {
        if (fetchedSegments.isEmpty()) {
            return -1;
        }
        Segment usedSeg = null;
        Collections.sort(fetchedSegments);
        for (Segment fetchedSeg : fetchedSegments) {
            if (fetchedSeg.invalidSize()) {
                continue;
            }
            if (usedSeg == null) {
                if (fetchedSeg.start <= position) {
                    if (fetchedSeg.contains(position)) {
                        usedSeg = fetchedSeg;
                    }
                } else {
                    // The loop treats the sorted list as ordered by start, so the first segment
                    // beginning after position means nothing can cover it.
                    break;
                }
            } else {
                // A gap after the current run ends the count; a segment lying wholly inside the
                // run adds nothing, and any other touching one extends the run to its end.
                if (fetchedSeg.start <= usedSeg.end + 1) {
                    if (!fetchedSeg.in(usedSeg)) {
                        usedSeg = new Segment(usedSeg.start, fetchedSeg.end);
                    }
                } else {
                    break;
                }
            }
        }
        return usedSeg == null ? -1 : usedSeg.end - position + 1;
    }

    /**
     * Clips segments to end: drops those starting after it and cuts open (-1) or longer ends down
     * to it. The Segment objects kept in the list are changed in place, not replaced.
     */
    private static void filterByEnd(List<Segment> segments, long end) {
        Iterator<Segment> iterator = segments.iterator();
        while (iterator.hasNext()) {
            Segment segment = iterator.next();
            if (segment.start > end) {
                iterator.remove();
                continue;
            }
            if (segment.end == -1 || segment.end > end) {
                segment.end = end;
            }
        }
    }

    /**
     * Collapses segments into a sorted list of disjoint, non-touching ranges, skipping nulls and
     * invalid sizes and dropping ones contained in the current run. Example: [0,9], [5,20],
     * [22,30] gives [0,20] and [22,30], because 22 > 20+1. Sorts the passed list in place.
     */
    private static ArrayList<Segment> mergeSegment(List<Segment> segments) {
        ArrayList<Segment> usedSegs = new ArrayList<>();
        Segment usedSeg = null;
        Collections.sort(segments);
        for (Segment fetchedSeg : segments) {
            if (fetchedSeg == null || fetchedSeg.invalidSize()) {
                continue;
            }
            if (usedSeg == null) {
                usedSeg = fetchedSeg;
            } else {
                if (fetchedSeg.in(usedSeg)) {
                    continue;
                }
                if (fetchedSeg.start <= usedSeg.end + 1) {
                    usedSeg = new Segment(usedSeg.start, fetchedSeg.end);
                } else {
                    usedSegs.add(usedSeg);
                    usedSeg = fetchedSeg;
                }
            }
        }
        if (usedSeg != null) {
            usedSegs.add(usedSeg);
        }
        return usedSegs;
    }

    /**
     * Called when the data file is gone, so the recorded ranges stop claiming bytes that are no
     * longer on disk.
     */
    private void reset() {
        fetchedSegments = new CopyOnWriteArrayList<Segment>();
    }

    private void resetSeed() {
        seedFetchedSegments = new CopyOnWriteArrayList<>();
    }

    /**
     * Goes through checkSeedExists, so a missing seed file also wipes the seed ranges and yields
     * an empty list.
     */
    private List<Segment> seedFetched() {
        if (!checkSeedExists()) {
            return new ArrayList<Segment>();
        }
        return new ArrayList<Segment>(seedFetchedSegments);
    }

    /**
     * Invalid segments are ignored, and so are segments equal to one already stored, judged by the
     * list's equals-based contains.
     */
    public void addSeedSegment(Segment segment) {
        if (segment.invalidSize() || seedFetchedSegments.contains(segment)) {
        } else {
            seedFetchedSegments.add(segment);
        }
    }

    public String appId() {
        return appId;
    }

    /**
     * Returns -1 both when the data file is missing and when no fetched range covers position.
     */
    public long available(long position) {
        if (!checkExists()) {
            return -1;
        }
        return Files.availableInternal(position, fetched());
    }

    /**
     * Finds the first unfetched range at or after position: it walks the sorted fetched segments,
     * moving past each one that contains the cursor, and returns the gap before the next one that
     * starts later. Example: totalSize 1000, fetched [0,99] and [200,299], position 50: the cursor
     * moves to 100, [200,299] starts later, so the result is [100,199]. Returns null when nothing
     * is left, and the end is -1 while the size is unknown.
     */
    public Segment blank(long position) {
        if (!checkExists()) {
            // With no data file, everything from position onward counts as blank, even though
            // fetched ranges were just cleared.
            return new Segment(position, totalSize > 0 ? totalSize - 1 : -1);
        }
        if (isCursorOutBounds(position)) {
            return null;
        }
        if (complete()) {
            return null;
        }
        // Negative positions are treated as 0.
        long next = Math.max(position, 0);
        List<Segment> fetched = fetched();
        Collections.sort(fetched);
        for (Segment fetchedSeg : fetched) {
            if (fetchedSeg.invalidSize()) {
                continue;
            }
            if (fetchedSeg.contains(next)) {
                next = fetchedSeg.end + 1;
                continue;
            }
            if (fetchedSeg.start > next) {
                return new Segment(next, fetchedSeg.start - 1);
            }
        }
        // The cursor may have been moved to or past the last byte by a segment reaching the end of
        // the file.
        if (isCursorOutBounds(next)) {
            return null;
        }
        return new Segment(next, totalSize > 0 ? totalSize - 1 : -1);
    }

    public String cacheKey() {
        return cacheKey;
    }

    /**
     * True when the whole file is complete; otherwise the segment must be valid and the bytes
     * contiguous from its start must cover its full length. Example: [100,199] needs
     * available(100) >= 100.
     */
    public boolean cached(Segment segment) {
        return complete() || !(segment == null || segment.invalidSize()) && available(segment.start) >= segment.length();
    }

    /**
     * Every query that calls this clears the fetched ranges once the data file has been deleted,
     * so the in-memory state follows the disk.
     */
    public boolean checkExists() {
        if (!this.file.exists()) {
            reset();
            return false;
        }
        return true;
    }

    public boolean checkSeedExists() {
        if (!new File(seedPath()).exists()) {
            resetSeed();
            return false;
        }
        return true;
    }

    /**
     * Compares merged coverage with totalSize; while the size is -1 this is always false.
     */
    public boolean complete() {
        return length() == totalSize;
    }

    public String contentType() {
        return contentType;
    }

    /**
     * @return <key: has matched list, value: remain list>
     */
    public Pair<List<Segment>, List<Segment>> createSeedSegmentsByPosition(long position, long end) {
        List<Segment> fetchedList = seedFetched();

        List<Segment> matchList = new ArrayList<>();
        List<Segment> unfetchedList = new ArrayList<>();
        Pair<List<Segment>, List<Segment>> pair = new Pair<>(matchList, unfetchedList);

        // Open-ended remainder used when nothing of the seed has been fetched.
        Segment tail = new Segment(position, -1);

        // seedFetched never returns null, so in practice only the empty case leads here:
        // everything from position onward is unfetched.
        if (fetchedList == null || fetchedList.size() == 0) {
            unfetchedList.add(tail);
            return pair;
        }

        Collections.sort(fetchedList);
        // Walks the sorted seed ranges, splitting the span from position into fetched and missing
        // parts; segments ending before position match neither branch and are skipped. Example:
        // ranges [0,99] and [200,299], position 50, seedTotalSize 500: the matches are [50,99] and
        // [200,299], the gap [100,199] is missing, and [300,-1] is added as the open tail.
        for (Segment fetched : fetchedList) {
            if (fetched.invalidSize()) {
                continue;
            }

            if (fetched.contains(position)) {
                matchList.add(new Segment(position, fetched.end));
                position = fetched.end + 1;
            } else if (position < fetched.start) {
                // The stored Segment object itself is added, not a copy, so clipping by
                // filterByEnd below also changes its end.
                matchList.add(fetched);
                unfetchedList.add(new Segment(position, fetched.start - 1));
                position = fetched.end + 1;
            }
        }

        // A tail is left out only when the walk ends exactly at a known seed size; with an unknown
        // size (-1 or 0) an open tail is always added.
        if (position != this.seedTotalSize) {
            unfetchedList.add(new Segment(position, -1));
        }

        // Continuing the example with end 250: the matches become [50,99] and [200,250], [300,-1]
        // is dropped because it starts after 250, and only [100,199] stays missing.
        if (end != -1) {
            filterByEnd(matchList, end);
            filterByEnd(unfetchedList, end);
        }

        return pair;
    }

    /**
     * Returns a copy, so callers may sort or edit it freely; the result is empty when the data
     * file is missing.
     */
    public List<Segment> fetched() {
        if (!checkExists()) {
            return new ArrayList<Segment>();
        }
        return new ArrayList<Segment>(fetchedSegments);
    }

    public long getSeedTotalSize() {
        return seedTotalSize;
    }

    /**
     * Adds the restored seed ranges, then checks the main data file at path: if it is missing, it
     * is created and all seed state is dropped; otherwise the recorded seed size is taken when the
     * main fetched list holds no null entry. Any exception also drops the seed state and sets the
     * size to -1.
     */
    public void importSeedSerialInfo(SeedSerialInfo seedSerialInfo) {
        if (seedSerialInfo != null) {
            ArrayList<Segment> segments = seedSerialInfo.segments;
            if (segments != null) {
                seedFetchedSegments.addAll(segments);
            }
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
                seedFetchedSegments.clear();
                seedTotalSize = -1;
            } else if (!fetchedSegments.contains(null)) {
                if (seedSerialInfo != null) {
                    seedTotalSize = seedSerialInfo.totalSize;
                }
            } else {
                seedFetchedSegments.clear();
                seedTotalSize = -1;
            }
        } catch (Exception exception) {
            LogProxy.warn(TAG, exception.getMessage(), exception);
            seedFetchedSegments.clear();
            seedTotalSize = -1;
        }
    }

    /**
     * Adds the restored ranges, then keeps them only when the data file exists, is at least as
     * long as their merged length and the list holds no null; otherwise it clears them and marks
     * the size unknown. Example: a record covering [0,999] (1000 bytes) beside a 600-byte file is
     * discarded. Any exception also clears the state.
     */
    public void importSerialInfo(SerialInfo info) {
        if (info != null && info.segments != null) {
            fetchedSegments.addAll(info.segments);
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
                fetchedSegments.clear();
                totalSize = -1;
            } else if (file.length() >= this.length() && !fetchedSegments.contains(null)) {
                totalSize = info.totalSize;
            } else {
                fetchedSegments.clear();
                totalSize = -1;
            }
        } catch (Exception exception) {
            LogProxy.warn(TAG, exception.getMessage(), exception);
            fetchedSegments.clear();
            totalSize = -1;
        }
    }

    /**
     * An unknown size (0 or less) never puts a position out of bounds.
     */
    public boolean isCursorOutBounds(long position) {
        return totalSize > 0 && position >= totalSize;
    }

    public boolean isCursorOutSeedBounds(long position) {
        return seedTotalSize > 0 && position >= seedTotalSize;
    }

    /**
     * Sums the merged, valid ranges so overlapping bytes count once. Example: [0,99], [50,149] and
     * [300,399] merge into [0,149] and [300,399], giving 150 + 100 = 250.
     */
    public long length() {
        if (!checkExists()) {
            return 0;
        }
        List<Segment> fetched = fetched();
        if (fetched.isEmpty()) {
            return 0;
        }
        Segment usedSeg = null;
        long length = 0;
        Collections.sort(fetched);
        for (Segment fetchedSeg : fetched) {
            if (fetchedSeg.invalidSize()) {
                continue;
            }
            if (usedSeg == null) {
                usedSeg = fetchedSeg;
            } else {
                if (fetchedSeg.in(usedSeg)) {
                    continue;
                }
                if (fetchedSeg.start <= usedSeg.end + 1) {
                    usedSeg = new Segment(usedSeg.start, fetchedSeg.end);
                } else {
                    length += usedSeg.length();
                    usedSeg = fetchedSeg;
                }
            }
        }
        if (usedSeg != null) {
            length += usedSeg.length();
        }
        return length;
    }

    public long limitBufferSize() {
        return limitBufferSize;
    }

    public Fetcher newFetcher() {
        return newFetcher(FETCH_TYPE_DEFAULT);
    }

    public Fetcher newFetcher(int earType) {
        // With range fetch disabled, every request falls back to SegmentCache.
        earType = useRangeFetch ? earType : FETCH_TYPE_DEFAULT;
        Fetcher cache = null;
        if (earType == FETCH_TYPE_DEFAULT) {
            cache = new SegmentCache(this);
        } else {
            cache = new DiskRangeFetcher(this);
        }

        // The callbacks read and write this instance's totalSize, contentType and fetchedSegments,
        // so what a fetcher reports becomes visible to the range queries.
        FetchStateDispatcher stateDispatcher = new FetchStateDispatcher(cache, appId) {
            @Override
            public void onStop(Fetcher fetcher) {
                // Only the first stop with an unknown size adopts the fetcher's reported total and
                // mime; a known size is never replaced here.
                if (totalSize <= 0) {
                    totalSize = fetcher.info().total();
                    contentType = fetcher.info().mime();
                }
                // The listener is notified through onStart, with the length and protocol taken
                // from the dispatcher's task info, or -1 and null when that info is absent.
                if (cacheInfo != null) {
                    cacheInfo.length = (task != null && task.info() != null)
                            ? task.info().available() : -1;
                    cacheInfo.mimeType = (task != null && task.info() != null)
                            ? task.info().protocol() : null;

                    ProxyListenerBroadcaster b = PlayerService.get(appId).listeners().proxyListenerBroadcaster;
                    cacheInfo.deepCopy();
                    b.onStart(cacheInfo);
                }
            }

            @Override
            public void onPause(Fetcher fetcher) {
                // Stores the fetcher's finished segment once, by equality, so available and blank
                // see it; then the old preload segment is kept as the tail segment before being
                // replaced and the progress is broadcast.
                Segment fetchedSegment = fetcher.getFetchedSegment();
                if (fetchedSegment == null) {
                    LogProxy.error(TAG, "onProgressChanged fetched segment null");
                } else {
                    if (!fetchedSegment.invalidSize()) {
                        if (!fetchedSegments.contains(fetchedSegment)) {
                            fetchedSegments.add(fetchedSegment);
                        }
                    }
                    if (cacheInfo != null) {
                        Segment preloadSegment = cacheInfo.preloadSegment;
                        if (preloadSegment != null) {
                            cacheInfo.tailSegment = preloadSegment.clone();
                        }
                        cacheInfo.setPreloadSegment(fetcher.getFetchedSegment());

                        ProxyListenerBroadcaster b = PlayerService.get(appId).listeners().proxyListenerBroadcaster;
                        cacheInfo.deepCopy();
                        cacheInfo.setPreloadSegment(fetcher.getFetchedSegment());
                        b.onProgressChanged(cacheInfo);
                    }
                }
            }

            @Override
            public void onComplete(Fetcher fetcher) {
                // Persists the ranges before the listener is told, through onStop, that the fetch
                // has finished.
                serial2disk();
                if (cacheInfo != null) {
                    ProxyListenerBroadcaster b = PlayerService.get(appId).listeners().proxyListenerBroadcaster;
                    cacheInfo.deepCopy();
                    b.onStop(cacheInfo);
                }
            }

            @Override
            public void onStateChanged(Fetcher fetcher, StateDetail state) {
                // The state detail is put on the object returned by deepCopy, not on cacheInfo,
                // and that object is sent through onError.
                serial2disk();
                if (cacheInfo != null) {
                    ProxyListenerBroadcaster b = PlayerService.get(appId).listeners().proxyListenerBroadcaster;
                    CacheRequest copy = cacheInfo.deepCopy();
                    if (state != null) {
                        copy.stateDetail = state.clone();
                    }
                    b.onError(copy);
                }
            }

            @Override
            public void onPrepare(Fetcher fetcher) {
                // Persists, then records the fetcher's segment and fetched byte count in cacheInfo
                // before broadcasting onSuccess.
                serial2disk();
                if(cacheInfo != null){
                    cacheInfo.setPreloadSegment(fetcher.getFetchedSegment());
                    cacheInfo.offset = fetcher.getFetchedSize();
                    ProxyListenerBroadcaster b = PlayerService.get(appId).listeners().proxyListenerBroadcaster;
                    cacheInfo.deepCopy();
                    b.onSuccess(cacheInfo);
                }
            }

            @Override
            public void onResume(Fetcher fetcher) {
                // Only a DiskRangeFetcher persists on resume. The data source's url is then
                // reported with the cache key when a PCDN service exists for this app id, and
                // onFinish is broadcast.
                if (fetcher instanceof DiskRangeFetcher) {
                    serial2disk();
                }
                DataSource dataSource = fetcher.getDataSource();
                if (dataSource != null) {
                    DataSpec spec = dataSource.spec();
                    if (spec != null) {
                        String dataUrl = spec.url();
                        PCDNService pCdnService = PCdnSdkManager.getInstance().getPcdnService(appId);
                        if (pCdnService != null) {
                            pCdnService.reportInfo(files.cacheKey(), dataUrl);
                        }
                    }
                }
                if (cacheInfo != null) {
                    ProxyListenerBroadcaster b = PlayerService.get(appId).listeners().proxyListenerBroadcaster;
                    cacheInfo.deepCopy();
                    b.onFinish(cacheInfo);
                }
            }
        };
        // Must be set before any callback fires, because onResume reads files.cacheKey().
        stateDispatcher.files = this;
        cache.setParam("appId", appId);
        cache.setCallback(stateDispatcher);
        return cache;
    }

    /**
     * Builds a MixedBytesReader for [position, end]; the range and start position are set only
     * when the reader's constructor left its segment null.
     */
    public CacheStream open(long position, long end) {
        MixedBytesReader mixedBytesReader = new MixedBytesReader(this);
        Segment segment = new Segment();
        segment.start = position;
        segment.end = end;
        if (mixedBytesReader.segment == null) {
            mixedBytesReader.segment = segment;
            mixedBytesReader.position = position;
        }
        return mixedBytesReader;
    }


    public CacheStream openDisk(long position, long end) {
        DiskBytesReader diskBytesReader = new DiskBytesReader(this);
        Segment segment = new Segment();
        segment.start = position;
        segment.end = end;
        if (diskBytesReader.segment == null) {
            diskBytesReader.segment = segment;
            diskBytesReader.position = position;
        }
        return diskBytesReader;
    }

    /**
     * Unlike the other open methods, this one hands the range to the reader through setRange
     * instead of setting its fields directly.
     */
    public CacheStream openNet(long position, long end) {
        NetBytesReader netBytesReader = new NetBytesReader(this);
        Segment segment = new Segment();
        segment.start = position;
        segment.end = end;
        netBytesReader.setRange(segment);
        return netBytesReader;
    }


    public CacheStream openShare(long position, long end) {
        SharedBytesReader mixedBytesReader = new SharedBytesReader(this);
        Segment segment = new Segment();
        segment.start = position;
        segment.end = end;
        if (mixedBytesReader.segment == null) {
            mixedBytesReader.segment = segment;
            mixedBytesReader.position = position;
        }
        return mixedBytesReader;
    }

    public String path() {
        return path;
    }

    /**
     * Same directory and name as the data file, with ".seed" appended.
     */
    public String seedPath() {
        return path + ".seed";
    }

    /**
     * Resets every piece of seed state, including the uri, and deletes the seed file if present;
     * failures are only logged.
     */
    public void cleanSeedInfo() {
        try {
            seedUri = null;
            seedTotalSize = -1;
            if (seedFetchedSegments != null) {
                seedFetchedSegments.clear();
            }
            if (checkSeedExists()) {
                new File(seedPath()).delete();
            }
        } catch (Exception e) {
            BBKLog.d(TAG, "cleanSeedInfo", e);
        }
    }

    public String seedUri() {
        return this.seedUri;
    }

    /**
     * Snapshots the current state into a record with merged ranges and writes it to the ".des"
     * sidecar. Seed data is embedded, as Base64 of a serialized SeedSerialInfo, only while seedUri
     * is non-empty. The record is returned even when writing fails, since toDisk only logs errors.
     */
    public SerialInfo serial2disk() {
        SerialInfo info = new SerialInfo();
        info.path = path;
        info.totalSize = totalSize;
        info.contentType = contentType;
        info.extra = "";
        info.segments = Files.mergeSegment(fetched());
        if (!TextUtils.isEmpty(seedUri)) {
            SeedSerialInfo seedSerialInfo = new SeedSerialInfo();
            seedSerialInfo.totalSize = seedTotalSize;
            seedSerialInfo.segments = Files.mergeSegment(seedFetched());
            seedSerialInfo.toMemory(info);
        }
        info.toDisk();
        return info;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setLimitBufferSize(long limitBufferSize) {
        this.limitBufferSize = limitBufferSize;
    }

    public void setSeedTotalSize(long seedTotalSize) {
        this.seedTotalSize = seedTotalSize;
    }

    public void setSeedUri(String seedUri) {
        // A non-empty uri is refused when canUseSeed was cleared at construction.
        if (!TextUtils.isEmpty(seedUri) && !canUseSeed) {
            BBKLog.d(TAG, "skip set seed uri when up");
            return;
        }

        // An empty uri while seed state exists clears all of it, which also sets seedUri to null,
        // instead of storing the empty value.
        if (TextUtils.isEmpty(seedUri) && (getSeedTotalSize() > 0 || checkSeedExists())) {
            cleanSeedInfo();
            BBKLog.d(TAG, "skip set seed uri when down");
            return;
        }

        this.seedUri = seedUri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long totalSize() {
        return totalSize;
    }

    public String uri() {
        return uri;
    }

    @Keep
    public static class SeedSerialInfo implements Serializable {
        public long totalSize;
        public String path;
        public ArrayList<Segment> segments;

        /**
         * Decodes the Base64 seedInfo text back into an object; returns null when there is none or
         * deserialization fails.
         */
        private static SeedSerialInfo from(SerialInfo serialInfo) {
            if (serialInfo == null || TextUtils.isEmpty(serialInfo.seedInfo)) return null;
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(serialInfo.seedInfo, Base64.DEFAULT)));
                return (SeedSerialInfo) in.readObject();
            } catch (Exception e) {
                LogProxy.warn(TAG, e.getMessage(), e);
            }
            return null;
        }

        /**
         * Stores the Base64 of this object's serialized form in the given record's seedInfo; on
         * failure that field keeps its previous value.
         */
        private void toMemory(SerialInfo serialInfo) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(baos);
                out.writeObject(this);
                serialInfo.seedInfo = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                LogProxy.warn(TAG, e.getMessage(), e);
            }
        }
    }

    @Keep
    public static class SerialInfo implements Serializable{

        /**
         * Java serialization checks this id when reading ".des" records; changing it makes
         * existing records unreadable, and from() then returns null, so their cached ranges are
         * ignored.
         */
        private static final long serialVersionUID = -1107423717181791027L;
        private String contentType;
        private String extra;
        private String path;
        private ArrayList<Segment> segments;
        private long totalSize;
        private String seedInfo;

        /**
         * The sidecar sits next to the data file with ".des" appended to its name; a null path
         * yields null.
         */
        private static File file(String path) {
            if (path == null) {
                return null;
            }
            File seg = new File(path);
            File parent = seg.getParentFile();
            String file = seg.getName() + ".des";
            return new File(parent, file);
        }

        private static SerialInfo from(String path) {
            SerialInfo info = null;
            File seg = file(path);
            if (seg.exists()) {
                try (FileInputStream fis = new FileInputStream(seg); ObjectInputStream oos = new ObjectInputStream(fis);) {
                    info = (SerialInfo) oos.readObject();
                } catch (Exception exception) {
                    LogProxy.warn(TAG, exception.getMessage(), exception);
                }
            }
            return info;
        }

        /**
         * Writes nothing when the sidecar is absent and its directory does not exist; otherwise
         * the whole record replaces any previous content, and errors are logged rather than
         * thrown.
         */
        private void toDisk() {
            File seg = file(path);
            if (seg == null) {
                return;
            }
            if (!seg.exists()) {
                File parent = seg.getParentFile();
                if (!parent.exists()) {
                    return;
                }
                try {
                    parent.createNewFile();
                } catch (IOException e) {
                    LogProxy.warn(TAG, e.getMessage(), e);
                    return;
                }
            }
            try (FileOutputStream fos = new FileOutputStream(seg); ObjectOutputStream out = new ObjectOutputStream(fos);) {
                out.writeObject(this);
            } catch (Exception exception) {
                LogProxy.warn(TAG, exception.getMessage(), exception);
            }
        }

    }
}
