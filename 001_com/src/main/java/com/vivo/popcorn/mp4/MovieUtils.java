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
import com.googlecode.mp4parser.RequiresParseDetailAspect;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitReaderBuffer;
import com.googlecode.mp4parser.boxes.threegpp26244.SegmentIndexBox;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.cache.Files;

import org.mp4parser.aspectj.lang.JoinPoint;
import org.mp4parser.aspectj.runtime.reflect.Factory;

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
 * Writes a fragmented MP4 from the cache index: ftyp, a moov with video track 1 and sound track 2,
 * the sidx boxes, then one moof and mdat pair per cached fragment.
 */
public class MovieUtils {

  public static final byte[] DINF_BOX =
      new byte[] {
        0, 0, 0, 36, 100, 105, 110, 102,
        0, 0, 0, 28, 100, 114, 101, 102,
        0, 0, 0, 0, 0, 0, 0, 1,
        0, 0, 0, 12, 117, 114, 108, 32,
        0, 0, 0, 1
      };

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

  public static int readInt(InputStream in) throws IOException {
    byte[] bytes = readFully(in, 4);
    // Big-endian: bytes 00 00 01 02 give 258. A stream shorter than 4 bytes reads as if
    // zero-padded.
    return (bytes[0] & 0xFF) << 24
        | (bytes[1] & 0xFF) << 16
        | (bytes[2] & 0xFF) << 8
        | (bytes[3] & 0xFF);
  }

  public static long readLong(InputStream in) throws IOException {
    byte[] bytes = readFully(in, 8);
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.put(bytes, 0, bytes.length);
    ((Buffer) buffer).flip(); // need flip
    long result = buffer.getLong();
    return result;
  }

  public static byte[] readFully(InputStream is, int count) throws IOException {
    byte[] bytes = new byte[count];
    int offset = 0;
    while (true) {
      // At end of stream the array is returned as is, so any bytes not read stay 0. A read of 0
      // bytes just loops again.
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
    // Big-endian, the inverse of readInt: 0x12345678 gives 12 34 56 78.
    byte[] src = new byte[4];
    src[3] = (byte) (value & 0xFF);
    src[2] = (byte) ((value >> 8) & 0xFF);
    src[1] = (byte) ((value >> 16) & 0xFF);
    src[0] = (byte) ((value >> 24) & 0xFF);
    return src;
  }

  public static FileTypeBox createFtyp() {
    FileTypeBox ftyp = new FileTypeBox();
    // Each field write is paired with the aspect call for the same value. Keep the pair together
    // when adding or moving a field.
    JoinPoint joinPoint = Factory.makeJP(FileTypeBox.q, ftyp, ftyp, "iso5");
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    ftyp.t = "iso5";
    joinPoint = Factory.makeJP(FileTypeBox.r, ftyp, ftyp, new Long(512L));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    ftyp.u = 512L;
    return ftyp;
  }

  public static MovieBox createMovie(CacheIndex index) {
    double width = index.width;
    double height = index.height;
    long videoDuration = index.videoDuration;
    long soundDuration = index.soundDuration;
    byte[] avccBox = Base64.decode(index.videoSampleDescription, Base64.DEFAULT);
    byte[] esdsBox = Base64.decode(index.soundSampleDescription, Base64.DEFAULT);

    MovieHeaderBox movieHeaderBox = new MovieHeaderBox();
    Date date = new Date();
    JoinPoint joinPoint =
        Factory.makeJP(MovieHeaderBox.C, movieHeaderBox, movieHeaderBox, date);
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    movieHeaderBox.H = date;
    // seconds since 1904 that no longer fit in 32 bits need a version 1 header
    if (date.getTime() / 1000L + 2082844800L >= 4294967296L) {
      movieHeaderBox.k(1);
    }
    joinPoint = Factory.makeJP(MovieHeaderBox.D, movieHeaderBox, movieHeaderBox, date);
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    movieHeaderBox.I = date;
    // The same 32-bit overflow check is applied to the second date. It always equals the first
    // here.
    if (date.getTime() / 1000L + 2082844800L >= 4294967296L) {
      movieHeaderBox.k(1);
    }
    joinPoint = Factory.makeJP(MovieHeaderBox.F, movieHeaderBox, movieHeaderBox, new Long(0L));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    movieHeaderBox.K = 0L;
    joinPoint =
        Factory.makeJP(MovieHeaderBox.E, movieHeaderBox, movieHeaderBox, new Long(1000L));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    movieHeaderBox.J = 1000L;
    joinPoint = Factory.makeJP(MovieHeaderBox.G, movieHeaderBox, movieHeaderBox, new Long(2L));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    movieHeaderBox.O = 2L;

    MovieBox movie = new MovieBox();

    TrackBox videoTrackBox = new TrackBox();
    TrackHeaderBox trackHeaderBox = createTrackHeader(1, width, height);
    MediaBox videoMediaBox = new MediaBox();
    MediaHeaderBox mediaHeaderBox = new MediaHeaderBox();
    joinPoint =
        Factory.makeJP(MediaHeaderBox.z, mediaHeaderBox, mediaHeaderBox, new Long(videoDuration));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    mediaHeaderBox.E = videoDuration;
    joinPoint = Factory.makeJP(MediaHeaderBox.A, mediaHeaderBox, mediaHeaderBox, "und");
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    mediaHeaderBox.G = "und";
    MediaInformationBox videoMediaInformationBox = new MediaInformationBox();
    VideoMediaHeaderBox videoMediaHeaderBox = new VideoMediaHeaderBox();
    RawBox dataInformationBox = new RawBox(DINF_BOX);
    SampleTableBox videoSampleTableBox = new SampleTableBox();
    RawBox videoSampleEntryBox = new RawBox(avccBox);
    TimeToSampleBox videoTimeToSampleBox = new TimeToSampleBox();
    SampleToChunkBox videoSampleToChunkBox = new SampleToChunkBox();
    SampleSizeBox videoSampleSizeBox = new SampleSizeBox();
    StaticChunkOffsetBox videoChunkOffsetBox = new StaticChunkOffsetBox();

    // The sample tables hold only the sample entry from the cached description. The timing, size
    // and offset tables stay empty, because samples are described per fragment in createMoof.
    videoSampleTableBox.f(videoSampleEntryBox);
    videoSampleTableBox.f(videoTimeToSampleBox);
    videoSampleTableBox.f(videoSampleToChunkBox);
    videoSampleTableBox.f(videoSampleSizeBox);
    videoSampleTableBox.f(videoChunkOffsetBox);
    videoMediaInformationBox.f(videoMediaHeaderBox);
    videoMediaInformationBox.f(dataInformationBox);
    videoMediaInformationBox.f(videoSampleTableBox);

    videoMediaBox.f(mediaHeaderBox);
    videoMediaBox.f(new RawBox(VIDEO_HDLR_BOX));
    videoMediaBox.f(videoMediaInformationBox);
    videoTrackBox.f(trackHeaderBox);
    videoTrackBox.f(videoMediaBox);

    TrackBox soundTrackBox = new TrackBox();
    TrackHeaderBox soundHeaderBox = createTrackHeader(2, 0, 0);
    MediaBox soundMediaBox = new MediaBox();
    MediaHeaderBox soundMediaHeaderBox = new MediaHeaderBox();
    joinPoint =
        Factory.makeJP(
            MediaHeaderBox.z, soundMediaHeaderBox, soundMediaHeaderBox, new Long(soundDuration));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    soundMediaHeaderBox.E = soundDuration;
    joinPoint = Factory.makeJP(MediaHeaderBox.A, soundMediaHeaderBox, soundMediaHeaderBox, "und");
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    soundMediaHeaderBox.G = "und";
    MediaInformationBox soundMediaInformationBox = new MediaInformationBox();
    SoundMediaHeaderBox smhd = new SoundMediaHeaderBox();
    RawBox dinf = new RawBox(DINF_BOX);
    SampleTableBox soundSampleTableBox = new SampleTableBox();
    RawBox soundSampleEntryBox = new RawBox(esdsBox);
    TimeToSampleBox soundTimeToSampleBox = new TimeToSampleBox();
    SampleToChunkBox soundSampleToChunkBox = new SampleToChunkBox();
    SampleSizeBox soundSampleSizeBox = new SampleSizeBox();
    StaticChunkOffsetBox soundChunkOffsetBox = new StaticChunkOffsetBox();

    soundSampleTableBox.f(soundSampleEntryBox);
    soundSampleTableBox.f(soundTimeToSampleBox);
    soundSampleTableBox.f(soundSampleToChunkBox);
    soundSampleTableBox.f(soundSampleSizeBox);
    soundSampleTableBox.f(soundChunkOffsetBox);
    soundMediaInformationBox.f(smhd);
    soundMediaInformationBox.f(dinf);
    soundMediaInformationBox.f(soundSampleTableBox);
    soundMediaBox.f(soundMediaHeaderBox);
    soundMediaBox.f(new RawBox(SOUND_HDLR_BOX));
    soundMediaBox.f(soundMediaInformationBox);
    soundTrackBox.f(soundHeaderBox);
    soundTrackBox.f(soundMediaBox);

    MovieExtendsBox mvex = new MovieExtendsBox();
    // Makes one trex for each track id 1 and 2. These must match the ids given to
    // createTrackHeader above.
    for (int i = 0; i < 2; i++) {
      TrackExtendsBox trackExtendsBox = new TrackExtendsBox();
      SampleFlags defaultSampleFlags = new SampleFlags();
      joinPoint =
          Factory.makeJP(TrackExtendsBox.v, trackExtendsBox, trackExtendsBox, defaultSampleFlags);
      RequiresParseDetailAspect.aspectOf().b(joinPoint);
      trackExtendsBox.A = defaultSampleFlags;
      long trackId = i + 1;
      joinPoint =
          Factory.makeJP(TrackExtendsBox.t, trackExtendsBox, trackExtendsBox, new Long(trackId));
      RequiresParseDetailAspect.aspectOf().b(joinPoint);
      trackExtendsBox.w = trackId;
      joinPoint = Factory.makeJP(TrackExtendsBox.u, trackExtendsBox, trackExtendsBox, new Long(1L));
      RequiresParseDetailAspect.aspectOf().b(joinPoint);
      trackExtendsBox.x = 1L;
      mvex.f(trackExtendsBox);
    }

    movie.f(movieHeaderBox);
    movie.f(videoTrackBox);
    movie.f(soundTrackBox);
    movie.f(mvex);
    return movie;
  }

  public static TrackHeaderBox createTrackHeader(int trackId, double width, double height) {
    TrackHeaderBox vth = new TrackHeaderBox();
    long id = trackId;
    JoinPoint joinPoint = Factory.makeJP(TrackHeaderBox.F, vth, vth, new Long(id));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    vth.M = id;
    joinPoint = Factory.makeJP(TrackHeaderBox.I, vth, vth, new Double(width));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    vth.S = width;
    joinPoint = Factory.makeJP(TrackHeaderBox.J, vth, vth, new Double(height));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    vth.T = height;
    joinPoint = Factory.makeJP(TrackHeaderBox.G, vth, vth, new Integer(1));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    vth.P = 1;
    joinPoint = Factory.makeJP(TrackHeaderBox.H, vth, vth, new Float(1.0F));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    vth.Q = 1.0F;
    vth.j(3);
    return vth;
  }

  public static MovieFragmentBox createMoof(CacheIndex.ChunkIndex chunks, int sequence) {

    MovieFragmentBox moof = new MovieFragmentBox();

    MovieFragmentHeaderBox mfhd = new MovieFragmentHeaderBox();
    long sequenceNumber = sequence;
    JoinPoint joinPoint =
        Factory.makeJP(MovieFragmentHeaderBox.t, mfhd, mfhd, new Long(sequenceNumber));
    RequiresParseDetailAspect.aspectOf().b(joinPoint);
    mfhd.v = sequenceNumber;
    moof.f(mfhd);

    for (int i = 0; i < chunks.chunks.size(); i++) {
      TrackFragmentBox traf = new TrackFragmentBox();

      TrackFragmentHeaderBox tfhd = new TrackFragmentHeaderBox();
      CacheIndex.ChunkInfo chunkInfo = chunks.chunks.get(i);
      int baseDataOffset = chunkInfo.baseDataOffset;
      long sampleDuration = chunkInfo.defaultSampleDuration;
      long sampleSize = chunkInfo.defaultSampleSize;
      SampleFlags sampleFlags =
          new SampleFlags(ByteBuffer.wrap(toBytes(chunkInfo.defaultSampleFlags)));

      tfhd.j(131128);
      joinPoint = Factory.makeJP(TrackFragmentHeaderBox.x, tfhd, tfhd, new Long(sampleDuration));
      RequiresParseDetailAspect.aspectOf().b(joinPoint);
      tfhd.j(tfhd.h() | 8);
      tfhd.F = sampleDuration;
      joinPoint = Factory.makeJP(TrackFragmentHeaderBox.z, tfhd, tfhd, new Long(sampleSize));
      RequiresParseDetailAspect.aspectOf().b(joinPoint);
      // A sampleSize of -1 takes the mask path that clears 0x10 from h() instead of setting it.
      if (sampleSize != -1L) {
        tfhd.j(tfhd.h() | 0x10);
      } else {
        tfhd.j(tfhd.h() & 0xffffef);
      }
      tfhd.G = sampleSize;
      joinPoint = Factory.makeJP(TrackFragmentHeaderBox.A, tfhd, tfhd, sampleFlags);
      RequiresParseDetailAspect.aspectOf().b(joinPoint);
      tfhd.j(tfhd.h() | 0x20);
      tfhd.H = sampleFlags;
      long trackId = chunkInfo.trackId;
      joinPoint = Factory.makeJP(TrackFragmentHeaderBox.t, tfhd, tfhd, new Long(trackId));
      RequiresParseDetailAspect.aspectOf().b(joinPoint);
      tfhd.C = trackId;

      TrackFragmentBaseMediaDecodeTimeBox decodeTime = new TrackFragmentBaseMediaDecodeTimeBox();
      decodeTime.k(1);
      long baseMediaDecodeTime = chunkInfo.baseMediaDecodeTime;
      joinPoint =
          Factory.makeJP(
              TrackFragmentBaseMediaDecodeTimeBox.t,
              decodeTime,
              decodeTime,
              new Long(baseMediaDecodeTime));
      RequiresParseDetailAspect.aspectOf().b(joinPoint);
      decodeTime.v = baseMediaDecodeTime;

      traf.f(tfhd);
      traf.f(decodeTime);

      for (CacheIndex.FrameInfo2 info : chunkInfo.runs) {
        TrackRunBox trun = new TrackRunBox();
        int flagValue = info.flags;
        int dataOffset = info.dataOffset;
        int entrySize = info.sampleCount;
        ArrayList<TrackRunBox.Entry> entries = new ArrayList<>(entrySize);
        // info.samples must hold at least sampleCount entries, or get throws
        // IndexOutOfBoundsException. Extra samples are ignored.
        for (int index = 0; index < entrySize; index++) {
          CacheIndex.PacketInfo entry = info.samples.get(index);
          int size = entry.size;
          int compositionOffset = entry.compositionOffset;
          TrackRunBox.Entry sampleEntry = new TrackRunBox.Entry();
          sampleEntry.b = size;
          sampleEntry.d = compositionOffset;
          sampleEntry.a = entry.duration;
          entries.add(sampleEntry);
        }
        SampleFlags flags2 = new SampleFlags(ByteBuffer.wrap(toBytes(info.firstSampleFlags)));
        joinPoint = Factory.makeJP(TrackRunBox.t, trun, trun, new Integer(dataOffset));
        RequiresParseDetailAspect.aspectOf().b(joinPoint);
        // A dataOffset of -1 takes the mask path that clears 1 from h() instead of setting it.
        if (dataOffset == -1) {
          trun.j(trun.h() & 0xfffffe);
        } else {
          trun.j(trun.h() | 1);
        }
        trun.C = dataOffset;
        joinPoint = Factory.makeJP(TrackRunBox.z, trun, trun, flags2);
        RequiresParseDetailAspect.aspectOf().b(joinPoint);
        trun.j(trun.h() | 4);
        trun.D = flags2;
        // The cached flag value is passed after the masks above, and it is not combined with them.
        trun.j(flagValue);
        joinPoint = Factory.makeJP(TrackRunBox.B, trun, trun, entries);
        RequiresParseDetailAspect.aspectOf().b(joinPoint);
        trun.E = entries;
        traf.f(trun);
      }
      moof.f(traf);
    }
    return moof;
  }

  public static void writeFromPosition(
      Files path, int position, String url, WritableByteChannel output, ProxyListener listener)
      throws IOException {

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
        // Picks the last range ending at or before position, and the end of the range after it.
        // Example: range ends 100, 250, 400 with position 300 give index 1, offset 250, next 400.
        // If position is below the first end, all three come from index 0 and offset stays 0. If
        // no range ends after position, next stays 0.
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

    // Null only when the index has no ranges. Then nothing is written to output.
    if (seekPosition == null) {
      LogProxy.error("MovieUtils", "vivo_video position is null");
      return;
    }
    LogProxy.info(
        "MovieUtils",
        "vivo_video seek index:" + seekPosition.index + ",offset:" + seekPosition.offset);

    // Passing SeekableSource here is what lets writeMp4Part take its seeded-seek path. The proxy
    // above was already closed and served only to read the ranges.
    writeMp4Part(
        output,
        new SeekableSource(path, "generateMp4FromServerWithCallbackPosition"),
        new MovieStreamFactory(url, path),
        listener,
        seekPosition,
        position);
  }

  public static void writeMp4Part(
      WritableByteChannel output,
      SeedStreamFactory seedStreamFactory,
      SeedSource seedSource,
      ProxyListener listener,
      SeekPosition<Long, Long, Long> seekPosition,
      int position)
      throws IOException {
    // A null seekPosition makes index, offset and contentLength all 0, so limitLength is false.
    int seekIndex = seekPosition == null ? 0 : seekPosition.index.intValue();
    long seekOffset = seekPosition == null ? 0 : seekPosition.offset.intValue();
    long contentLength = seekPosition == null ? 0 : seekPosition.nextOffset.intValue();
    long offset = seekOffset;
    MovieProxy proxy = new MovieProxy(seedStreamFactory, seedSource, listener);
    try {
      int infoCount = proxy.awaitInfoCount();
      // True only for a request that starts at the very first range (index 0, offset 0) with
      // position strictly between 0 and that range's end. Example: first range ends at 5000 and
      // position is 1200. Then headers and fragments are written through LimitedWriteChannel with
      // 1200 as its limit.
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
        createFtyp().a(limitChannel);
        MovieBox movie = createMovie(proxy.index);
        movie.a(limitChannel);
        // One sidx is written per cached block, after moov and before any fragment.
        for (CacheIndex.BlockInfo blockInfo : proxy.index.segments) {
          SegmentIndexBox sidx = new SegmentIndexBox();
          sidx.k(1);
          long firstOffset = blockInfo.firstOffset;
          JoinPoint joinPoint =
              Factory.makeJP(SegmentIndexBox.x, sidx, sidx, new Long(firstOffset));
          RequiresParseDetailAspect.aspectOf().b(joinPoint);
          sidx.D = firstOffset;
          long referenceId = blockInfo.referenceId;
          joinPoint = Factory.makeJP(SegmentIndexBox.u, sidx, sidx, new Long(referenceId));
          RequiresParseDetailAspect.aspectOf().b(joinPoint);
          sidx.A = referenceId;
          long timescale = blockInfo.timescale;
          joinPoint = Factory.makeJP(SegmentIndexBox.v, sidx, sidx, new Long(timescale));
          RequiresParseDetailAspect.aspectOf().b(joinPoint);
          sidx.B = timescale;
          long earliestPresentationTime = blockInfo.earliestPresentationTime;
          joinPoint =
              Factory.makeJP(SegmentIndexBox.w, sidx, sidx, new Long(earliestPresentationTime));
          RequiresParseDetailAspect.aspectOf().b(joinPoint);
          sidx.C = earliestPresentationTime;
          // The entry list is set only when references exist. An empty block keeps the box's own
          // default list.
          if (blockInfo.references.size() > 0) {
            ArrayList<SegmentIndexBox.Entry> fileSequenceEntries = new ArrayList<>();
            for (CacheIndex.BlockEntry entry : blockInfo.references) {
              SegmentIndexBox.Entry fileSequenceEntry = new SegmentIndexBox.Entry();
              BitReaderBuffer fse =
                  new BitReaderBuffer(ByteBuffer.wrap(toBytes(entry.referenceInfo)));
              // referenceInfo is split high bit first, from the big-endian bytes of toBytes. The
              // top bit goes to a and the low 31 bits to b. Example: 0x80000010 gives a = 1 and b
              // = 16.
              fileSequenceEntry.a = (byte) fse.readBits(1);
              fileSequenceEntry.b = fse.readBits(31);
              fileSequenceEntry.c = entry.duration;

              // sapInfo is narrowed to int before splitting, so only its low 32 bits are used: 1
              // bit to d, 3 to e, 28 to f.
              byte[] sapBytes = toBytes((int) entry.sapInfo);
              fse = new BitReaderBuffer(ByteBuffer.wrap(sapBytes));

              fileSequenceEntry.d = (byte) fse.readBits(1);
              fileSequenceEntry.e = (byte) fse.readBits(3);
              fileSequenceEntry.f = fse.readBits(28);

              fileSequenceEntries.add(fileSequenceEntry);
            }
            joinPoint = Factory.makeJP(SegmentIndexBox.t, sidx, sidx, fileSequenceEntries);
            RequiresParseDetailAspect.aspectOf().b(joinPoint);
            sidx.z = fileSequenceEntries;
          }
          sidx.a(limitChannel);
        }
      }

      // From here the capped output is treated like a full write, so the fragment loop writes
      // every fragment whole.
      if (limitLength) {
        position = -1;
      }

      Pair<Long, Long>[] ranges = proxy.index.ranges;
      boolean isSeekFile = false;
      int startIndex = 0;

      // The seeded path is taken only for a nonzero, in-range seekIndex and a SeekableSource
      // factory. Every other case starts from fragment 0.
      if (seekIndex != 0 && ranges != null) {
        if (seekIndex >= 0 && seekIndex < ranges.length) {
          offset = ranges[seekIndex].first;
          isSeekFile = seedStreamFactory instanceof SeekableSource;
        }
        if (isSeekFile) {
          startIndex = seekIndex * 20;
          long fileOffset = offset;
          int fragmentCount = proxy.index.fragmentCount;
          final CountDownLatch countDownLatch = new CountDownLatch(1);
          AtomicBoolean achieved = new AtomicBoolean(true);
          // seed the cache from the seek offset and wait until the task releases the latch
          Thread seedThread =
              new Thread(
                  new SeedTask(
                      proxy, fileOffset, achieved, startIndex, countDownLatch, fragmentCount));
          seedThread.start();
          // Blocks until the seed task counts the latch down. An interrupt ends the wait early and
          // the code goes on with the state it has.
          try {
            countDownLatch.await();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          isSeekFile |= achieved.get();
        }
      }
      if (isSeekFile) {
        LogProxy.debug("MovieUtils", "vivo_video seek index:" + startIndex);
      } else {
        startIndex = 0;
      }
      // ranges[seekIndex].first was needed only as the seed task's file offset. Output offsets are
      // counted again from the range end that writeFromPosition found.
      offset = seekOffset;
      int start = -1;
      // Same numbering as the post-increment fragmentIndex: the fragment read at index seekIndex *
      // 20 is numbered firstIndex. Fragments numbered below it are read but never written.
      int firstIndex = seekIndex * 20 + 1;
      // fragmentIndex is incremented inside the readInfo call. So readInfo sees the 0-based index,
      // while createMoof and the checks below see index + 1, which makes sequence numbers start at
      // 1.
      for (int fragmentIndex = startIndex; fragmentIndex < infoCount; ) {
        Pair infoPair = proxy.readInfo(fragmentIndex++);
        CacheIndex.ChunkIndex chunks = (CacheIndex.ChunkIndex) infoPair.first;
        CacheIndex.RangeInfo range = (CacheIndex.RangeInfo) infoPair.second;
        MovieFragmentBox moof = createMoof(chunks, fragmentIndex);
        long mdatSize = range.size;
        StreamRequest streamRequest = new StreamRequest(proxy, range, chunks);
        StreamMdatBox mdat = new StreamMdatBox(mdatSize, streamRequest);

        if (position == -1) {
          moof.a(limitChannel);
          mdat.a(limitChannel);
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
                  + range.size);

          // End offset of this fragment: its moof size plus its start plus the full mdat box size.
          // The MdatBox built with range.size is used only for its size, which includes the box
          // header and not just the payload.
          long nextOffset = moof.getSize() + offset + new MdatBox(range.size, null).getSize();

          // Start is the first fragment whose end passes the requested position. Every later
          // fragment is written whole.
          if (start == -1 && nextOffset > position) {
            start = fragmentIndex;
          }

          if (start != -1) {
            if (fragmentIndex > start) {
              moof.a(limitChannel);
              mdat.a(limitChannel);
            } else if (fragmentIndex == start) {
              long attr = position - offset;
              LogProxy.info("MovieUtils", "vivo_video write when i == moofIndex, offset:" + attr);
              // A negative distance means the position lies before the fragment chosen as start;
              // nothing more is written and the output ends where it is.
              if (attr < 0L) {
                LogProxy.error(
                    "MovieUtils",
                    "vivo_video error offset, offset:" + attr + ", moof size:" + moof.getSize());
                return;
              }
              // skip the part of this fragment that lies before the requested position
              if (attr > moof.getSize()) {
                // Example: offset 1000, moof size 600, position 1800 gives attr 800, so the moof
                // is dropped and the first 200 bytes of the mdat are skipped. With position 1300,
                // attr is 300, so the first 300 moof bytes are skipped and the mdat is written
                // whole.
                int skip = (int) attr - (int) moof.getSize();
                AtomicInteger count = new AtomicInteger(skip);
                mdat.a(new CountingWriteChannel(count, limitChannel));
              } else {
                AtomicInteger count = new AtomicInteger((int) attr);
                WritableByteChannel channel = new CountingWriteChannel(count, limitChannel);
                moof.a(channel);
                mdat.a(limitChannel);
              }
            }
          }
          offset = nextOffset;
        }
      }
    } finally {
      proxy.close();
    }
  }
}
