/*
 * Parses a seed stream into an in-memory index and reports progress to a MovieProxy listener.
 * readHeader reads these parts in a fixed order: a version int that must be 0, a total size, a
 * length-prefixed moov record, a length-prefixed sidx record, a counted array of long pairs, and a
 * count of length-prefixed MoofMdat records. readInfos later reads more MoofMdat records into the
 * same infos list. Each MoofMdat becomes a (ChunkIndex, RangeInfo) pair, and its slot number goes
 * to publishIndex, which can block the reading thread until a consumer catches up. The cancelled
 * flag lets another thread stop new entries from being stored while the stream is still drained.
 */
package com.vivo.popcorn.mp4;

import android.util.Pair;

import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheIndex {
    /**
     * Filled from the header's pair array only when its count is positive, and left null
     * otherwise.
     */
    public Pair<Long, Long>[] ranges;
    /**
     * Number of MoofMdat records announced in the header. MovieProxy waits for it to become
     * non-zero and sizes its per-slot conditions by it.
     */
    public int infoCount;
    /**
     * Set by MovieProxy.setReadyIndex from another thread. Once it is true, readHeader still
     * decodes each remaining record but neither stores nor publishes it.
     */
    public volatile boolean cancelled = false;
    public int headerOne;
    public int headerTwo;
    public int headerThree;
    public int headerFour;
    public String headerName;
    public String headerLabel;
    /**
     * Entries from the sidx record, appended in message order. readHeader never clears this list,
     * so a second call appends after the old entries.
     */
    public List<BlockInfo> segments = new ArrayList<BlockInfo>();
    /**
     * Indexed by record number. readInfos may leave null placeholders here, and
     * MovieProxy.readInfo treats those as not yet available.
     */
    public List<Pair<ChunkIndex, RangeInfo>> infos;

    /**
     * One sidx index entry with its item list. As readHeader fills it, start and end hold the
     * message's timeScale and presentationTime, not byte offsets.
     */
    public static class BlockInfo {
        public long start;
        public long end;
        public int index;
        public int count;
        public List<BlockEntry> entries = new ArrayList<BlockEntry>();
    }

    public static class BlockEntry {
        public int index;
        public int size;
        public long offset;
    }

    public static class RangeInfo {
        public long totalSize;
        public List<Pair<Long, Long>> ranges = new ArrayList<Pair<Long, Long>>();

        /**
         * Copies mdatSize as totalSize and adds one (filePos, offset) pair per SampleToFile. A
         * null list gives an empty ranges list, not null.
         */
        public static RangeInfo fromMessage(MoofMdat moof) {
            RangeInfo info = new RangeInfo();
            info.totalSize = moof.mdatSize;
            List<SampleToFile> files = moof.sampleToFiles;
            if (files != null) {
                for (SampleToFile sampleToFile : files) {
                    info.ranges.add(new Pair<Long, Long>((long) sampleToFile.filePos, (long) sampleToFile.offset));
                }
            }
            return info;
        }
    }

    public static class ChunkIndex {
        public List<ChunkInfo> chunks = new ArrayList<ChunkInfo>();

        /**
         * Builds one ChunkInfo per TrafExIndexInfo, one FrameInfo2 per TrafIndexInfo inside it,
         * and one PacketInfo per TrunIndexInfo inside that, keeping message order at all three
         * levels. A null list at any level yields an empty list.
         */
        public static ChunkIndex fromMessage(MoofMdat moof) {
            ChunkIndex index = new ChunkIndex();
            List<TrafExIndexInfo> traf = moof.trafInfos;
            if (traf != null) {
                for (TrafExIndexInfo trafEx : traf) {
                    List<ChunkInfo> chunkInfos = index.chunks;
                    ChunkInfo info = new ChunkInfo();
                    List<TrafIndexInfo> trafInfos = trafEx.trafInfos;
                    if (trafInfos != null) {
                        for (TrafIndexInfo indexInfo : trafInfos) {
                            List<FrameInfo2> frames = info.frames;
                            FrameInfo2 frameInfo2 = new FrameInfo2();
                            // The FrameInfo2 and PacketInfo fields take differently named message
                            // fields: frame index takes firstTrunFlags and packet start takes
                            // sampleSize, for example. Read the mapping here rather than going by
                            // the target names.
                            frameInfo2.index = indexInfo.firstTrunFlags;
                            frameInfo2.start = indexInfo.firstTrunDataOffset;
                            frameInfo2.length = indexInfo.firstTrunSampleFlags;
                            frameInfo2.type = indexInfo.trunEntryCount;
                            List<TrunIndexInfo> trunInfos = indexInfo.truns;
                            if (trunInfos != null) {
                                for (TrunIndexInfo trunIndexInfo : trunInfos) {
                                    List<PacketInfo> list = frameInfo2.packets;
                                    PacketInfo packetInfo = new PacketInfo();
                                    packetInfo.index = trunIndexInfo.duration;
                                    packetInfo.start = trunIndexInfo.sampleSize;
                                    packetInfo.length = trunIndexInfo.sampleCts;
                                    list.add(packetInfo);
                                }
                            }
                            frames.add(frameInfo2);
                        }
                    }
                    // The chunk's own fields are set after its frames are built, so it is added to
                    // the list fully populated.
                    info.index = trafEx.trackId;
                    info.start = trafEx.baseDataOffset;
                    info.length = trafEx.defaultSampleDuration;
                    info.count = trafEx.defaultSampleSize;
                    info.level = trafEx.flags;
                    info.extra = trafEx.tfdtDecodeTime;
                    chunkInfos.add(info);
                }
            }
            return index;
        }
    }

    public static class ChunkInfo {
        public List<FrameInfo2> frames = new ArrayList<FrameInfo2>();
        public int index;
        public int start;
        public int length;
        public int count;
        public int level;
        public int extra;

    }

    public static class FrameInfo2 {
        public int index;
        public int start;
        public int length;
        public int type;
        public List<PacketInfo> packets = new ArrayList<PacketInfo>();
    }

    public static class PacketInfo {
        public int index;
        public int start;
        public int length;
    }

    public CacheIndex() {
        this.infos = new ArrayList<Pair<ChunkIndex, RangeInfo>>();
    }

    /**
     * Reads the records for slots oldInfosSize through newInfoCount - 1, first padding infos with
     * nulls so that set() has a slot for each. Example: with 3 stored entries, oldInfosSize 3 and
     * newInfoCount 5, two nulls are appended and records are read into slots 3 and 4. A
     * non-positive newInfoCount reads nothing. The listener must be a MovieProxy, or the cast
     * throws ClassCastException.
     */
    public void readInfos(int oldInfosSize, int newInfoCount, InputStream in, CacheListener listener) throws IOException {
        if (newInfoCount > 0) {
            int infosSize = this.infos.size();
            if (infosSize < newInfoCount) {
                for (int i = 0; i < newInfoCount - infosSize; i++) {
                    this.infos.add(null);
                }
            }
            // The logged oldInfosSize is the list size before padding, not the parameter of that
            // name.
            Log.i("acme_video", "acme_video infos.size:" + this.infos.size() + ", total count:" + newInfoCount + "," + "oldInfosSize:" + infosSize);
            for (int i = oldInfosSize; i < newInfoCount; i++) {
                int len = MovieUtils.readInt(in);
                byte[] buf = MovieUtils.readFully(in, len);
                MoofMdat moof = MoofMdat.ADAPTER.decode(buf);
                Pair<ChunkIndex, RangeInfo> pair = new Pair<ChunkIndex, RangeInfo>(ChunkIndex.fromMessage(moof), RangeInfo.fromMessage(moof));
                // The slot is stored before publishing, so a reader woken by publishIndex finds it
                // non-null.
                this.infos.set(i, pair);
                ((MovieProxy) listener).publishIndex(pair.first, pair.second, i);
            }
        }
    }

    /**
     * Every field is read by position with no markers to resync on, so this order must match the
     * writer's layout exactly. Any mismatch shifts every later read.
     */
    public void readHeader(InputStream input, CacheListener listener) throws IOException {
        int version = MovieUtils.readInt(input);
        // Only version 0 is accepted. Any other value aborts before anything is reported.
        if (version != 0) {
            throw new IOException("acme_video version not support, my version is :" + 0 + ", seed version is " + version);
        }
        // Reported before the moov record is read, so the listener learns the size even if later
        // parsing fails.
        long totalSize = MovieUtils.readLong(input);
        ((MovieProxy) listener).notifyTotalSize(totalSize);

        // read moov
        int len = MovieUtils.readInt(input);
        // A length of zero or less means no moov record, and the header fields keep their previous
        // values.
        if (len > 0) {
            byte[] buf = MovieUtils.readFully(input, len);
            MoovBox moov = MoovBox.ADAPTER.decode(buf);
            this.headerOne = moov.width;
            this.headerTwo = moov.height;
            this.headerThree = moov.videoTimeScale;
            this.headerFour = moov.audioTimeScale;
            this.headerName = moov.videoStsd;
            this.headerLabel = moov.audioStsd;
        }

        // read sidx
        int sidxLen = MovieUtils.readInt(input);
        // As with moov, a length of zero or less leaves segments untouched.
        if (sidxLen > 0) {
            byte[] buf = MovieUtils.readFully(input, sidxLen);
            PBSidxBox pbSidxBox = PBSidxBox.ADAPTER.decode(buf);
            List<PBSidxIndexInfo> indexInfoList = pbSidxBox.sidxInfos;
            if (indexInfoList != null) {
                for (PBSidxIndexInfo indexInfo : indexInfoList) {
                    List<BlockInfo> indexInfos = this.segments;
                    BlockInfo info = new BlockInfo();
                    info.start = indexInfo.timeScale;
                    info.end = indexInfo.presentationTime;
                    info.index = indexInfo.traceId;
                    info.count = indexInfo.firstOffset;
                    List<PBSidxItemInfo> itemInfos = indexInfo.sidxItemInfos;
                    if (itemInfos != null) {
                        for (PBSidxItemInfo itemInfo : itemInfos) {
                            List<BlockEntry> entries = info.entries;
                            BlockEntry entry = new BlockEntry();
                            entry.index = itemInfo.refSize;
                            entry.size = itemInfo.duration;
                            entry.offset = itemInfo.sap;
                            entries.add(entry);
                        }
                    }
                    indexInfos.add(info);
                }
            }
        }

        int rangesLen = MovieUtils.readInt(input);
        if (rangesLen > 0) {
            // Each pair is read as two longs. Java evaluates constructor arguments left to right,
            // so the first long read becomes first.
            @SuppressWarnings("unchecked")
            Pair<Long, Long>[] ranges = new Pair[rangesLen];
            for (int i = 0; i < rangesLen; i++) {
                ranges[i] = new Pair<Long, Long>(MovieUtils.readLong(input), MovieUtils.readLong(input));
            }
            this.ranges = ranges;
        }
        // notifyWritten wakes a thread blocked in MovieProxy.awaitInfoCount, which then reads
        // infoCount, so infoCount must be assigned before the call.
        this.infoCount = MovieUtils.readInt(input);
        ((MovieProxy) listener).notifyWritten(this.infoCount);
        if (this.infoCount > 0) {
            for (int i = 0; i < this.infoCount; i++) {
                int infoLen = MovieUtils.readInt(input);
                byte[] buf = MovieUtils.readFully(input, infoLen);
                MoofMdat moof = MoofMdat.ADAPTER.decode(buf);
                Pair<ChunkIndex, RangeInfo> pair = new Pair<ChunkIndex, RangeInfo>(ChunkIndex.fromMessage(moof), RangeInfo.fromMessage(moof));
                // Decoding happens before this check, so a cancelled run still consumes every
                // record's bytes. Only storing and publishing are skipped.
                if (!this.cancelled) {
                    // add(i, ...) needs infos to hold exactly i entries here, so readHeader
                    // expects an empty list. Because adds happen in order, each pair lands at its
                    // slot number.
                    this.infos.add(i, pair);
                    ((MovieProxy) listener).publishIndex(pair.first, pair.second, i);
                }
            }
        }
    }
}
