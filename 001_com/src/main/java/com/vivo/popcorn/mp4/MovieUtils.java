/*
 * Builds fragmented MP4 output from a CacheIndex read through a MovieProxy and writes it to a
 * WritableByteChannel. writeFromPosition opens one proxy only to map a byte position onto a seek
 * range, closes it, and passes the result to writeMp4Part with a SeekableSource factory.
 * writeMp4Part opens its own proxy and writes the ftyp, moov and sidx headers when the output
 * starts at the file's beginning. It then streams each fragment as a moof from createMoof followed
 * by an mdat filled through a StreamRequest. The byte readers and toBytes all use big-endian
 * order, and toBytes feeds packed index fields into SampleFlags and BitReaderBuffer.
 */
package com.vivo.popcorn.mp4;

import android.util.Base64;
import android.util.Pair;

import com.coremedia.iso.boxes.FileTypeBox;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.MediaInformationBox;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.SampleSizeBox;
import com.coremedia.iso.boxes.SampleTableBox;
import com.coremedia.iso.boxes.SampleToChunkBox;
import com.coremedia.iso.boxes.SoundMediaHeaderBox;
import com.coremedia.iso.boxes.StaticChunkOffsetBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.coremedia.iso.boxes.VideoMediaHeaderBox;
import com.coremedia.iso.boxes.fragment.MovieExtendsBox;
import com.coremedia.iso.boxes.fragment.MovieFragmentBox;
import com.coremedia.iso.boxes.fragment.MovieFragmentHeaderBox;
import com.coremedia.iso.boxes.fragment.SampleFlags;
import com.coremedia.iso.boxes.fragment.TrackExtendsBox;
import com.coremedia.iso.boxes.fragment.TrackFragmentBaseMediaDecodeTimeBox;
import com.coremedia.iso.boxes.fragment.TrackFragmentBox;
import com.coremedia.iso.boxes.fragment.TrackFragmentHeaderBox;
import com.coremedia.iso.boxes.fragment.TrackRunBox;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitReaderBuffer;
import com.googlecode.mp4parser.boxes.threegpp26244.SegmentIndexBox;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.cache.Files;


import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every member is static and no per-call state is kept; the public byte arrays are shared by every
 * movie built here, so changing one changes all later output.
 */
public class MovieUtils {

  /**
   * Written verbatim through RawBox into the media information box of both tracks, right after
   * each track's media header box.
   */
  public static final byte[] DINF_BOX =
      new byte[] {
        0, 0, 0, 36, 100, 105, 110, 102,
        0, 0, 0, 28, 100, 114, 101, 102,
        0, 0, 0, 0, 0, 0, 0, 1,
        0, 0, 0, 12, 117, 114, 108, 32,
        0, 0, 0, 1
      };

  /**
   * Inserted as raw bytes between the media header box and the media information box of track 1.
   */
  public static final byte[] VIDEO_HDLR_BOX =
      new byte[] {
        0,
        0,
        0,
        45,
        104,
        100,
        108,
        114,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        118,
        105,
        100,
        101,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        86,
        105,
        100,
        101,
        111,
        72,
        97,
        110,
        100,
        108,
        101,
        114,
        0
      };

  /**
   * Inserted as raw bytes at the same place in track 2.
   */
  public static final byte[] SOUND_HDLR_BOX =
      new byte[] {
        0,
        0,
        0,
        45,
        104,
        100,
        108,
        114,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        115,
        111,
        117,
        110,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        83,
        111,
        117,
        110,
        100,
        72,
        97,
        110,
        100,
        108,
        101,
        114,
        0
      };

  /** Marks the stream factory created by writeFromPosition, which may be seeded from a file offset. */
  private static class SeekableSource extends MixSeedStreamFactory {
    SeekableSource(Files files, String tag) {
      super(files, tag);
    }
  }

  /**
   * Combines four bytes most significant first, so bytes 0, 0, 1, 2 give 258. If the stream ends
   * early, readFully leaves the missing bytes zero, so a short read yields a value rather than an
   * exception.
   */
  public static int readInt(InputStream in) throws IOException {
    byte[] bytes = readFully(in, 4);
    return (bytes[0] & 0xFF) << 24
        | (bytes[1] & 0xFF) << 16
        | (bytes[2] & 0xFF) << 8
        | (bytes[3] & 0xFF);
  }

  /**
   * Same big-endian order as readInt, through ByteBuffer's default order; bytes past the end of
   * the stream read as zero here too.
   */
  public static long readLong(InputStream in) throws IOException {
    byte[] bytes = readFully(in, 8);
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.put(bytes, 0, bytes.length);
    ((Buffer) buffer).flip(); // need flip
    // The flip sets the limit to the eight bytes just put and the position back to zero, which
    // getLong needs to read them.
    long result = buffer.getLong();
    return result;
  }

  /**
   * Loops because one read may return fewer bytes than asked for. On end of stream it returns the
   * array with the unread tail still zero, so callers cannot tell a short stream from real zero
   * bytes.
   */
  public static byte[] readFully(InputStream is, int count) throws IOException {
    byte[] bytes = new byte[count];
    int offset = 0;
    while (true) {
      // count holds the bytes still missing and offset where they go, so each read asks only for
      // the remainder; for count 8 and a first read of 3, the next read uses offset 3 and count 5.
      int read = is.read(bytes, offset, count);
      if (read == -1) {
        return bytes;
      } else if (read == count) {
        return bytes;
      } else {
        offset += read;
        count -= read;
      }
    }
  }

  /** int 转bytes */
  public static byte[] toBytes(int value) {
    // Big-endian, so 0x01020304 becomes {1, 2, 3, 4}; createMoof and writeMp4Part rely on this so
    // SampleFlags and BitReaderBuffer read the int's top bits first.
    byte[] src = new byte[4];
    src[3] = (byte) (value & 0xFF);
    src[2] = (byte) ((value >> 8) & 0xFF);
    src[1] = (byte) ((value >> 16) & 0xFF);
    src[0] = (byte) ((value >> 24) & 0xFF);
    return src;
  }

  /**
   * Only the major brand and minor version are set; the compatible brand list is left as
   * FileTypeBox creates it.
   */
  public static FileTypeBox createFtyp() {
    FileTypeBox ftyp = new FileTypeBox();
    ftyp.setMajorBrand("iso5");
    ftyp.setMinorVersion(512L);
    return ftyp;
  }

  /**
   * Builds a moov with video as track 1 and sound as track 2, taking the video width and height
   * from headerOne and headerTwo and the media timescales from headerThree and headerFour. Each
   * sample table holds empty time-to-sample, sample-to-chunk, sample-size and chunk-offset boxes;
   * samples are described later by the moof boxes from createMoof, which the appended mvex allows.
   */
  public static MovieBox createMovie(CacheIndex index) {
    double width = index.headerOne;
    double height = index.headerTwo;
    long videoTimeScale = index.headerThree;
    long soundTimeScale = index.headerFour;
    // headerName and headerLabel hold Base64 of complete sample entry boxes, copied as raw bytes
    // into the video and sound sample tables; Base64.decode throws IllegalArgumentException on
    // malformed input.
    byte[] avccBox = Base64.decode(index.headerName, Base64.DEFAULT);
    byte[] esdsBox = Base64.decode(index.headerLabel, Base64.DEFAULT);

    MovieHeaderBox movieHeaderBox = new MovieHeaderBox();
    Date date = new Date();
    // seconds since 1904 that no longer fit in 32 bits need a version 1 header (set by the setter)
    movieHeaderBox.setCreationTime(date);
    movieHeaderBox.setModificationTime(date);
    movieHeaderBox.setDuration(0L);
    // The movie timescale of 1000 is independent of the per-track timescales; the next track id of
    // 3 follows the two tracks created here with ids 1 and 2.
    movieHeaderBox.setTimescale(1000L);
    movieHeaderBox.setNextTrackId(3L);

    MovieBox movie = new MovieBox();

    TrackBox videoTrackBox = new TrackBox();
    TrackHeaderBox trackHeaderBox = createTrackHeader(1, width, height);
    MediaBox videoMediaBox = new MediaBox();
    MediaHeaderBox mediaHeaderBox = new MediaHeaderBox();
    mediaHeaderBox.setTimescale(videoTimeScale);
    mediaHeaderBox.setLanguage("und");
    MediaInformationBox videoMediaInformationBox = new MediaInformationBox();
    VideoMediaHeaderBox videoMediaHeaderBox = new VideoMediaHeaderBox();
    RawBox dataInformationBox = new RawBox(DINF_BOX);
    SampleTableBox videoSampleTableBox = new SampleTableBox();
    RawBox videoSampleEntryBox = new RawBox(avccBox);
    TimeToSampleBox videoTimeToSampleBox = new TimeToSampleBox();
    SampleToChunkBox videoSampleToChunkBox = new SampleToChunkBox();
    SampleSizeBox videoSampleSizeBox = new SampleSizeBox();
    StaticChunkOffsetBox videoChunkOffsetBox = new StaticChunkOffsetBox();

    videoSampleTableBox.addBox(videoSampleEntryBox);
    videoSampleTableBox.addBox(videoTimeToSampleBox);
    videoSampleTableBox.addBox(videoSampleToChunkBox);
    videoSampleTableBox.addBox(videoSampleSizeBox);
    videoSampleTableBox.addBox(videoChunkOffsetBox);
    videoMediaInformationBox.addBox(videoMediaHeaderBox);
    videoMediaInformationBox.addBox(dataInformationBox);
    videoMediaInformationBox.addBox(videoSampleTableBox);

    videoMediaBox.addBox(mediaHeaderBox);
    videoMediaBox.addBox(new RawBox(VIDEO_HDLR_BOX));
    videoMediaBox.addBox(videoMediaInformationBox);
    videoTrackBox.addBox(trackHeaderBox);
    videoTrackBox.addBox(videoMediaBox);

    TrackBox soundTrackBox = new TrackBox();
    // The sound track gets width and height 0.
    TrackHeaderBox soundHeaderBox = createTrackHeader(2, 0, 0);
    MediaBox soundMediaBox = new MediaBox();
    MediaHeaderBox soundMediaHeaderBox = new MediaHeaderBox();
    soundMediaHeaderBox.setTimescale(soundTimeScale);
    soundMediaHeaderBox.setLanguage("und");
    MediaInformationBox soundMediaInformationBox = new MediaInformationBox();
    SoundMediaHeaderBox smhd = new SoundMediaHeaderBox();
    RawBox dinf = new RawBox(DINF_BOX);
    SampleTableBox soundSampleTableBox = new SampleTableBox();
    RawBox soundSampleEntryBox = new RawBox(esdsBox);
    TimeToSampleBox soundTimeToSampleBox = new TimeToSampleBox();
    SampleToChunkBox soundSampleToChunkBox = new SampleToChunkBox();
    SampleSizeBox soundSampleSizeBox = new SampleSizeBox();
    StaticChunkOffsetBox soundChunkOffsetBox = new StaticChunkOffsetBox();

    soundSampleTableBox.addBox(soundSampleEntryBox);
    soundSampleTableBox.addBox(soundTimeToSampleBox);
    soundSampleTableBox.addBox(soundSampleToChunkBox);
    soundSampleTableBox.addBox(soundSampleSizeBox);
    soundSampleTableBox.addBox(soundChunkOffsetBox);
    soundMediaInformationBox.addBox(smhd);
    soundMediaInformationBox.addBox(dinf);
    soundMediaInformationBox.addBox(soundSampleTableBox);
    soundMediaBox.addBox(soundMediaHeaderBox);
    soundMediaBox.addBox(new RawBox(SOUND_HDLR_BOX));
    soundMediaBox.addBox(soundMediaInformationBox);
    soundTrackBox.addBox(soundHeaderBox);
    soundTrackBox.addBox(soundMediaBox);

    // One trex per track id 1 and 2, matching the track headers, each pointing at sample
    // description 1, the only sample entry in each table; each tfhd from createMoof carries its
    // own default duration, size and flags.
    MovieExtendsBox mvex = new MovieExtendsBox();
    for (int i = 0; i < 2; i++) {
      TrackExtendsBox trackExtendsBox = new TrackExtendsBox();
      SampleFlags defaultSampleFlags = new SampleFlags();
      trackExtendsBox.setDefaultSampleFlags(defaultSampleFlags);
      long trackId = i + 1;
      trackExtendsBox.setTrackId(trackId);
      trackExtendsBox.setDefaultSampleDescriptionIndex(1L);
      mvex.addBox(trackExtendsBox);
    }

    movie.addBox(movieHeaderBox);
    movie.addBox(videoTrackBox);
    movie.addBox(soundTrackBox);
    movie.addBox(mvex);
    return movie;
  }

  /**
   * Both tracks get alternate group 1 and volume 1.0, the video track included; the track id is
   * widened to long unchanged.
   */
  public static TrackHeaderBox createTrackHeader(int trackId, double width, double height) {
    TrackHeaderBox vth = new TrackHeaderBox();
    long id = trackId;
    vth.setTrackId(id);
    vth.setWidth(width);
    vth.setHeight(height);
    vth.setAlternateGroup(1);
    vth.setVolume(1.0F);
    vth.setFlags(3);
    return vth;
  }

  /**
   * Builds one moof: an mfhd with the given sequence number, then one traf per ChunkInfo in
   * chunks.chunks. ChunkInfo index becomes the track id, length the default sample duration, count
   * the default sample size, level the packed default sample flags and extra the base media decode
   * time. An empty chunk list yields a moof holding only the mfhd.
   */
  public static MovieFragmentBox createMoof(CacheIndex.ChunkIndex chunks, int sequence) {

    MovieFragmentBox moof = new MovieFragmentBox();

    MovieFragmentHeaderBox mfhd = new MovieFragmentHeaderBox();
    long sequenceNumber = sequence;
    mfhd.setSequenceNumber(sequenceNumber);
    moof.addBox(mfhd);

    for (int i = 0; i < chunks.chunks.size(); i++) {
      TrackFragmentBox traf = new TrackFragmentBox();

      TrackFragmentHeaderBox tfhd = new TrackFragmentHeaderBox();
      CacheIndex.ChunkInfo chunkInfo = chunks.chunks.get(i);
      int baseDataOffset = chunkInfo.start;
      long sampleDuration = chunkInfo.length;
      long sampleSize = chunkInfo.count;
      // level becomes four big-endian bytes so SampleFlags parses it as one 32-bit flag word.
      SampleFlags sampleFlags =
          new SampleFlags(ByteBuffer.wrap(toBytes(chunkInfo.level)));

      tfhd.setFlags(131128);
      tfhd.setDefaultSampleDuration(sampleDuration);
      tfhd.setDefaultSampleSize(sampleSize);
      tfhd.setDefaultSampleFlags(sampleFlags);
      long trackId = chunkInfo.index;
      tfhd.setTrackId(trackId);

      TrackFragmentBaseMediaDecodeTimeBox decodeTime = new TrackFragmentBaseMediaDecodeTimeBox();
      // Version 1 stores the decode time in 64 bits, so values of extra beyond 32 bits are kept.
      decodeTime.setVersion(1);
      long baseMediaDecodeTime = chunkInfo.extra;
      decodeTime.setBaseMediaDecodeTime(baseMediaDecodeTime);

      traf.addBox(tfhd);
      traf.addBox(decodeTime);

      // Each FrameInfo2 becomes one trun: index supplies the run's flags, start the data offset,
      // type the sample count and length the packed first-sample flags. Each PacketInfo supplies
      // one sample's size from start, composition offset from length and duration from index.
      for (CacheIndex.FrameInfo2 info : chunkInfo.frames) {
        TrackRunBox trun = new TrackRunBox();
        int flagValue = info.index;
        int dataOffset = info.start;
        int entrySize = info.type;
        ArrayList<TrackRunBox.Entry> entries = new ArrayList<>(entrySize);
        // info.packets must hold at least sampleCount entries, or get throws
        // IndexOutOfBoundsException. Extra samples are ignored.
        for (int index = 0; index < entrySize; index++) {
          CacheIndex.PacketInfo entry = info.packets.get(index);
          int size = entry.start;
          int compositionOffset = entry.length;
          TrackRunBox.Entry sampleEntry = new TrackRunBox.Entry();
          sampleEntry.setSampleSize(size);
          sampleEntry.setSampleCompositionTimeOffset(compositionOffset);
          sampleEntry.setSampleDuration(entry.index);
          entries.add(sampleEntry);
        }
        SampleFlags flags2 = new SampleFlags(ByteBuffer.wrap(toBytes(info.length)));
        trun.setDataOffset(dataOffset);
        trun.setFirstSampleFlags(flags2);
        trun.setFlags(flagValue);
        trun.setEntries(entries);
        traf.addBox(trun);
      }
      moof.addBox(traf);
    }
    return moof;
  }

  /**
   * Maps a byte position to a seek range, then writes the movie from there. The scan stops at the
   * first range whose second exceeds position, so ranges must ascend by second. Example: seconds
   * 0, 1000, 5000 and position 3000 give index 1, offset 1000, next offset 5000. A position below
   * every second gives index 0, offset 0, next offset ranges[0].second; if no range exceeds
   * position, next offset stays 0.
   */
  public static void writeFromPosition(
      Files path, int position, String url, WritableByteChannel output, ProxyListener listener)
      throws IOException {

    // This proxy only reads the index and is closed before writeMp4Part opens its own.
    MovieProxy proxy =
        new MovieProxy(new MixSeedStreamFactory(path, "getPositionNew"), null, listener);
    SeekPosition<Long, Long, Long> seekPosition = null;
    try {
      proxy.awaitInfoCount();
      Pair<Long, Long>[] ranges = proxy.index.ranges;
      if (ranges != null) {
        long first = 0;
        long second = 0;
        long next = 0;
        for (int i = 0; i < ranges.length; i++) {
          if (ranges[i].second <= position) {
            first = i;
            second = ranges[i].second;
          } else {
            next = ranges[i].second;
            break;
          }
        }
        seekPosition = new SeekPosition<>(first, second, next);
      }
    } finally {
      proxy.close();
    }

    // A null range list leaves seekPosition null, so nothing is written to output.
    if (seekPosition == null) {
      LogProxy.error("MovieUtils", "vivo_video position is null");
      return;
    }
    LogProxy.info(
        "MovieUtils",
        "vivo_video seek index:" + seekPosition.index + ",offset:" + seekPosition.offset);

    // The SeekableSource lets writeMp4Part start a seed task at the range's file offset; the
    // MovieStreamFactory built from url and path is passed as the seed source.
    writeMp4Part(
        output,
        new SeekableSource(path, "generateMp4FromServerWithCallbackPosition"),
        new MovieStreamFactory(url, path),
        listener,
        seekPosition,
        position);
  }

  /**
   * position -1 writes the whole movie from the headers on; otherwise only bytes from position
   * onward are written, counted from seekPosition's offset at the first fragment of the seek
   * index. When position falls inside the first range of a request starting at index 0, headers
   * are written too and output is limited at position. The proxy is closed on every exit,
   * including the early return on a negative offset.
   */
  public static void writeMp4Part(
      WritableByteChannel output,
      SeedStreamFactory seedStreamFactory,
      SeedSource seedSource,
      ProxyListener listener,
      SeekPosition<Long, Long, Long> seekPosition,
      int position)
      throws IOException {
    // Each Long is narrowed with intValue, so offsets beyond the int range wrap; a null
    // seekPosition means index 0, offset 0 and content length 0.
    int seekIndex = seekPosition == null ? 0 : seekPosition.index.intValue();
    long seekOffset = seekPosition == null ? 0 : seekPosition.offset.intValue();
    long contentLength = seekPosition == null ? 0 : seekPosition.nextOffset.intValue();
    long offset = seekOffset;
    MovieProxy proxy = new MovieProxy(seedStreamFactory, seedSource, listener);
    try {
      int infoCount = proxy.awaitInfoCount();
      // True only for a request at index 0 and offset 0 whose position lies strictly inside the
      // first range's end. Example: contentLength 5000 with position 3000 qualifies; position 0 or
      // 5000 does not.
      boolean limitLength =
          position != -1
                  && seekPosition != null
                  && seekIndex == 0
                  && seekOffset == 0
                  && contentLength != 0
                  && position > 0
                  && position < contentLength
              ? true
              : false;
      WritableByteChannel limitChannel =
          limitLength ? new LimitedWriteChannel(output, position) : output;
      // the file headers are only written when the output starts at the beginning of the file
      if (position == -1 || limitLength) {
        // Headers go out as ftyp, moov, then one sidx per CacheIndex.BlockInfo, all through
        // limitChannel, so in the limited case they count toward the limit.
        createFtyp().getBox(limitChannel);
        MovieBox movie = createMovie(proxy.index);
        movie.getBox(limitChannel);
        // BlockInfo count becomes the first offset, index the reference id, start the timescale
        // and end the earliest presentation time.
        for (CacheIndex.BlockInfo blockInfo : proxy.index.segments) {
          SegmentIndexBox sidx = new SegmentIndexBox();
          sidx.setVersion(1);
          long firstOffset = blockInfo.count;
          sidx.setFirstOffset(firstOffset);
          long referenceId = blockInfo.index;
          sidx.setReferenceId(referenceId);
          long timescale = blockInfo.start;
          sidx.setTimeScale(timescale);
          long earliestPresentationTime = blockInfo.end;
          sidx.setEarliestPresentationTime(earliestPresentationTime);
          // With no entries, the sidx is written without calling setEntries.
          if (blockInfo.entries.size() > 0) {
            ArrayList<SegmentIndexBox.Entry> fileSequenceEntries = new ArrayList<>();
            for (CacheIndex.BlockEntry entry : blockInfo.entries) {
              SegmentIndexBox.Entry fileSequenceEntry = new SegmentIndexBox.Entry();
              // entry.index packs the reference type in its top bit and the referenced size in the
              // low 31 bits; 0x80000010 gives type 1 and size 16.
              BitReaderBuffer fse =
                  new BitReaderBuffer(ByteBuffer.wrap(toBytes(entry.index)));
              fileSequenceEntry.setReferenceType((byte) fse.readBits(1));
              fileSequenceEntry.setReferencedSize(fse.readBits(31));
              fileSequenceEntry.setSubsegmentDuration(entry.size);

              // entry.offset is cast to int and unpacked as 1 bit starts-with-SAP, 3 bits SAP type
              // and 28 bits SAP delta time.
              byte[] sapBytes = toBytes((int) entry.offset);
              fse = new BitReaderBuffer(ByteBuffer.wrap(sapBytes));

              fileSequenceEntry.setStartsWithSap((byte) fse.readBits(1));
              fileSequenceEntry.setSapType((byte) fse.readBits(3));
              fileSequenceEntry.setSapDeltaTime(fse.readBits(28));

              fileSequenceEntries.add(fileSequenceEntry);
            }
            sidx.setEntries(fileSequenceEntries);
          }
          sidx.getBox(limitChannel);
        }
      }

      // From here a limited request acts like a full one: every fragment is written through
      // limitChannel.
      if (limitLength) {
        position = -1;
      }

      Pair<Long, Long>[] ranges = proxy.index.ranges;
      boolean isSeekFile = false;
      int startIndex = 0;

      // Seeding needs a nonzero seek index inside the range array and a SeekableSource factory,
      // which writeFromPosition supplies. offset takes the range's first value here only to tell
      // the seed task where to start in the file.
      if (seekIndex != 0 && ranges != null) {
        if (seekIndex >= 0 && seekIndex < ranges.length) {
          offset = ranges[seekIndex].first;
          isSeekFile = seedStreamFactory instanceof SeekableSource;
        }
        if (isSeekFile) {
          // Seek ranges are counted as 20 fragments each here, so seek index 2 starts at fragment
          // 40.
          startIndex = seekIndex * 20;
          long fileOffset = offset;
          int fragmentCount = proxy.index.infoCount;
          final CountDownLatch countDownLatch = new CountDownLatch(1);
          AtomicBoolean achieved = new AtomicBoolean(true);
          // seed the cache from the seek offset and wait until the task releases the latch
          Thread seedThread =
              new Thread(
                  new SeedTask(
                      proxy, fileOffset, achieved, startIndex, countDownLatch, fragmentCount));
          seedThread.start();
          // Blocks until the seed task counts the latch down. An interrupt ends the wait early and
          // the output then starts from fragment 0.
          try {
            countDownLatch.await();
          } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            achieved.set(false);
          }
          // If achieved is false after the wait, startIndex is reset below and the loop starts
          // from fragment 0.
          isSeekFile &= achieved.get();
        }
      }
      if (isSeekFile) {
        LogProxy.debug("MovieUtils", "vivo_video seek index:" + startIndex);
      } else {
        startIndex = 0;
      }
      // offset returns to seekOffset, the output byte offset of the seek range, replacing the file
      // offset used for seeding.
      offset = seekOffset;
      int start = -1;
      // Compared with fragmentIndex after its increment, so this is the 1-based number of the seek
      // range's first fragment; seek index 2 gives 41, the fragment read at index 40.
      int firstIndex = seekIndex * 20 + 1;
      // fragmentIndex is incremented inside readInfo's argument, so readInfo sees 0-based indices
      // while createMoof and the checks below see the 1-based number.
      for (int fragmentIndex = startIndex; fragmentIndex < infoCount; ) {
        Pair infoPair = proxy.readInfo(fragmentIndex++);
        CacheIndex.ChunkIndex chunks = (CacheIndex.ChunkIndex) infoPair.first;
        CacheIndex.RangeInfo range = (CacheIndex.RangeInfo) infoPair.second;
        MovieFragmentBox moof = createMoof(chunks, fragmentIndex);
        long mdatSize = range.totalSize;
        StreamRequest streamRequest = new StreamRequest(proxy, range, chunks);
        MdatStreamBox mdat = new MdatStreamBox(mdatSize, streamRequest);

        // With position -1 every fragment is written whole; otherwise fragments numbered below
        // firstIndex are built but neither written nor counted in offset.
        if (position == -1) {
          moof.getBox(limitChannel);
          mdat.getBox(limitChannel);
        } else if (fragmentIndex >= firstIndex) {
          if (firstIndex == fragmentIndex) {
            offset = seekOffset;
          }
          LogProxy.info(
              "MovieUtils",
              "==================================seekIndex:"
                  + fragmentIndex
                  + ", positoin offset:"
                  + offset
                  + ",mdat size:"
                  + range.totalSize);

          // End offset of this fragment: its moof size plus its start plus the full mdat box size.
          // The MdatBox built with range.totalSize is used only for its size, which includes the box
          // header and not just the payload.
          long nextOffset = moof.getSize() + offset + new MdatBox(range.totalSize, null).getSize();

          // start marks the first fragment whose end passes position. Example: offset 1000, a
          // 200-byte moof and a 5000-byte mdat give nextOffset 6200, so position 3000 falls in
          // this fragment.
          if (start == -1 && nextOffset > position) {
            start = fragmentIndex;
          }

          if (start != -1) {
            if (fragmentIndex > start) {
              moof.getBox(limitChannel);
              mdat.getBox(limitChannel);
            } else if (fragmentIndex == start) {
              // attr is how far position lies into this fragment; a negative value means position
              // comes before it, and writing stops.
              long attr = position - offset;
              LogProxy.info("MovieUtils", "vivo_video write when i == moofIndex, offset:" + attr);
              if (attr < 0L) {
                LogProxy.error(
                    "MovieUtils",
                    "vivo_video error offset, offset:" + attr + ", moof size:" + moof.getSize());
                return;
              }
              // skip the part of this fragment that lies before the requested position
              if (attr > moof.getSize()) {
                // Position lies inside the mdat, so the moof is not written and the mdat goes
                // through a CountingWriteChannel seeded with the bytes before position; in the
                // example, attr 2000 minus moof 200 gives 1800.
                int skip = (int) attr - (int) moof.getSize();
                AtomicInteger count = new AtomicInteger(skip);
                mdat.getBox(new CountingWriteChannel(count, limitChannel));
              } else {
                // Position lies inside the moof, so the moof goes through a CountingWriteChannel
                // seeded with attr and the mdat is written whole.
                AtomicInteger count = new AtomicInteger((int) attr);
                WritableByteChannel channel = new CountingWriteChannel(count, limitChannel);
                moof.getBox(channel);
                mdat.getBox(limitChannel);
              }
            }
          }
          // The next fragment starts where this one ends, keeping offset in step even for
          // fragments written only in part.
          offset = nextOffset;
        }
      }
    } finally {
      proxy.close();
    }
  }
}
