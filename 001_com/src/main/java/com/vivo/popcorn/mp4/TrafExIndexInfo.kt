/*
 * Holds one track's index record as a proto3 message: six 32-bit integers plus a repeated list of
 * TrafIndexInfo entries, and converts it to and from protobuf bytes. Instances are immutable. To
 * change one, call newBuilder(), which copies every field into a mutable Builder, then build(),
 * which copies them back. ADAPTER does the byte work: decode fills locals tag by tag and then
 * calls the constructor, while both encode paths and encodedSize skip zero-valued scalars and hand
 * each nested entry to TrafIndexInfo.ADAPTER. Bytes under tags this class does not know are kept
 * in unknownFields and written back out on encode.
 */
package com.vivo.popcorn.mp4

import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.copyOf
import com.squareup.wire.internal.newMutableList
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.internal.redactElements
import okio.ByteString

/**
 * The six Int fields are OMIT_IDENTITY, so a zero value and an absent field are the same thing:
 * neither is written, and a decoded message missing the tag reads back 0.
 */
class TrafExIndexInfo(
    @field:WireField(
        tag = 1,
        label = WireField.Label.OMIT_IDENTITY,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val trackId: Int,

    @field:WireField(
        tag = 2,
        label = WireField.Label.OMIT_IDENTITY,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val baseDataOffset: Int,

    @field:WireField(
        tag = 3,
        label = WireField.Label.OMIT_IDENTITY,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val defaultSampleDuration: Int,

    @field:WireField(
        tag = 4,
        label = WireField.Label.OMIT_IDENTITY,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val defaultSampleSize: Int,

    @field:WireField(
        tag = 5,
        label = WireField.Label.OMIT_IDENTITY,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val flags: Int,

    @field:WireField(
        tag = 6,
        label = WireField.Label.OMIT_IDENTITY,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val tfdtDecodeTime: Int,

    trafInfos: List<TrafIndexInfo>,

    unknown: ByteString
) : Message<TrafExIndexInfo, TrafExIndexInfo.Builder>(ADAPTER, unknown) {

    /**
     * Repeated tag 7: each element is a separate length-delimited TrafIndexInfo on the wire, kept
     * in list order.
     */
    @field:WireField(
        tag = 7,
        label = WireField.Label.REPEATED,
        adapter = "com.vivo.popcorn.seed.PBTrafIndexInfo#ADAPTER"
    )
    /**
     * The constructor argument is copied into an unmodifiable list, so later changes to a
     * Builder's list or to the caller's list do not show through this message.
     */
    @JvmField
    val trafInfos: List<TrafIndexInfo> = immutableCopyOf("trafInfos", trafInfos)

    /**
     * Copies trafInfos into a fresh mutable list and re-attaches unknownFields, so
     * newBuilder().build() yields a message equal to this one.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.trackId = trackId
        builder.baseDataOffset = baseDataOffset
        builder.defaultSampleDuration = defaultSampleDuration
        builder.defaultSampleSize = defaultSampleSize
        builder.flags = flags
        builder.tfdtDecodeTime = tfdtDecodeTime
        builder.trafInfos = copyOf(trafInfos)
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * Unknown fields take part in equality, so two messages with the same known values but
     * different preserved unknown bytes are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TrafExIndexInfo) return false
        return unknownFields == other.unknownFields
                && trackId == other.trackId
                && baseDataOffset == other.baseDataOffset
                && defaultSampleDuration == other.defaultSampleDuration
                && defaultSampleSize == other.defaultSampleSize
                && flags == other.flags
                && tfdtDecodeTime == other.tfdtDecodeTime
                && trafInfos == other.trafInfos
    }

    override fun hashCode(): Int {
        // The cached hash lives in the base-class field hashCode, where 0 means not yet computed;
        // a hash that really comes out as 0 is recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Each step multiplies by 37 before adding, so field order matters: trackId=1 with
            // flags=2 and trackId=2 with flags=1 give different results.
            result = result * 37 + trackId
            result = result * 37 + baseDataOffset
            result = result * 37 + defaultSampleDuration
            result = result * 37 + defaultSampleSize
            result = result * 37 + flags
            result = result * 37 + tfdtDecodeTime
            result = result * 37 + trafInfos.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * Every scalar is printed even when it is 0, trafInfos appears only when non-empty, and
     * unknown fields are never printed; trackId=3 with all else zero and no entries gives
     * PBTrafExIndexInfo{track_id=3, baseDataOffset=0, defaultSampleDuration=0,
     * defaultSampleSize=0, flags=0, tfdtDecodeTime=0}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "track_id=$trackId"
        result += "baseDataOffset=$baseDataOffset"
        result += "defaultSampleDuration=$defaultSampleDuration"
        result += "defaultSampleSize=$defaultSampleSize"
        result += "flags=$flags"
        result += "tfdtDecodeTime=$tfdtDecodeTime"
        if (trafInfos.isNotEmpty()) result += "trafInfos=$trafInfos"
        return result.joinToString(prefix = "PBTrafExIndexInfo{", separator = ", ", postfix = "}")
    }

    /**
     * Mutable staging area whose fields start at their proto3 defaults, so build() on a fresh
     * Builder gives a message that encodes to zero bytes.
     */
    class Builder : Message.Builder<TrafExIndexInfo, Builder>() {

        @JvmField
        var trackId: Int = 0

        @JvmField
        var baseDataOffset: Int = 0

        @JvmField
        var defaultSampleDuration: Int = 0

        @JvmField
        var defaultSampleSize: Int = 0

        @JvmField
        var flags: Int = 0

        @JvmField
        var tfdtDecodeTime: Int = 0

        /**
         * A list assigned here is held by reference until build(), where the constructor takes its
         * own immutable copy, so the builder may keep changing the list afterward.
         */
        @JvmField
        var trafInfos: List<TrafIndexInfo> = newMutableList()
        override fun build(): TrafExIndexInfo {
            return TrafExIndexInfo(
                trackId = trackId,
                baseDataOffset = baseDataOffset,
                defaultSampleDuration = defaultSampleDuration,
                defaultSampleSize = defaultSampleSize,
                flags = flags,
                tfdtDecodeTime = tfdtDecodeTime,
                trafInfos = trafInfos,
                unknown = buildUnknownFields()
            )
        }
    }

    companion object {
        /**
         * LENGTH_DELIMITED means that when this message is nested in another, it is written as a
         * key, then a byte length taken from encodedSize, then the body.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<TrafExIndexInfo> = object : ProtoAdapter<TrafExIndexInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            TrafExIndexInfo::class,
            "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBTrafExIndexInfo",
            Syntax.PROTO_3,
            null,
            "message.proto"
        ) {
            // No field is marked redacted, so only the unknown fields are dropped.
            override fun redact(value: TrafExIndexInfo): TrafExIndexInfo = TrafExIndexInfo(value.trackId, value.baseDataOffset, value.defaultSampleDuration, value.defaultSampleSize, value.flags, value.tfdtDecodeTime, value.trafInfos.redactElements(TrafIndexInfo.ADAPTER), ByteString.EMPTY)

            // Reads tags until nextTag returns -1 at the end of this message. A scalar tag seen
            // twice keeps its last value, each tag 7 appends one more entry, and any other tag is
            // stored raw by readUnknownField.
            override fun decode(reader: ProtoReader): TrafExIndexInfo {
                var trackId: Int = 0
                var baseDataOffset: Int = 0
                var defaultSampleDuration: Int = 0
                var defaultSampleSize: Int = 0
                var flags: Int = 0
                var tfdtDecodeTime: Int = 0
                val trafInfos = newMutableList<TrafIndexInfo>()
                val token = reader.beginMessage()
                while (true) {
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        1 -> trackId = INT32.decode(reader)
                        2 -> baseDataOffset = INT32.decode(reader)
                        3 -> defaultSampleDuration = INT32.decode(reader)
                        4 -> defaultSampleSize = INT32.decode(reader)
                        5 -> flags = INT32.decode(reader)
                        6 -> tfdtDecodeTime = INT32.decode(reader)
                        7 -> trafInfos.add(TrafIndexInfo.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Must come after the loop: it closes the scope that beginMessage opened, using
                // the same token, and returns the raw unknown bytes collected in between.
                val unknown = reader.endMessageAndGetUnknownFields(token)
                return TrafExIndexInfo(
                    trackId = trackId,
                    baseDataOffset = baseDataOffset,
                    defaultSampleDuration = defaultSampleDuration,
                    defaultSampleSize = defaultSampleSize,
                    flags = flags,
                    tfdtDecodeTime = tfdtDecodeTime,
                    trafInfos = trafInfos,
                    unknown = unknown
                )
            }

            // Writes tags in ascending order from 1 to 7, then the preserved unknown bytes last;
            // an empty trafInfos writes nothing for tag 7.
            override fun encode(writer: ProtoWriter, value: TrafExIndexInfo) {
                val trackId = value.trackId
                // For example, trackId=5 writes the one-byte key for tag 1 and then 0x05, two
                // bytes in all. A negative value such as -1 takes ten bytes after the key, because
                // INT32 sign-extends to 64 bits.
                if (trackId != 0) INT32.encodeWithTag(writer, 1, trackId)
                val baseDataOffset = value.baseDataOffset
                if (baseDataOffset != 0) INT32.encodeWithTag(writer, 2, baseDataOffset)
                val defaultSampleDuration = value.defaultSampleDuration
                if (defaultSampleDuration != 0) INT32.encodeWithTag(writer, 3, defaultSampleDuration)
                val defaultSampleSize = value.defaultSampleSize
                if (defaultSampleSize != 0) INT32.encodeWithTag(writer, 4, defaultSampleSize)
                val flags = value.flags
                if (flags != 0) INT32.encodeWithTag(writer, 5, flags)
                val tfdtDecodeTime = value.tfdtDecodeTime
                if (tfdtDecodeTime != 0) INT32.encodeWithTag(writer, 6, tfdtDecodeTime)
                TrafIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.trafInfos)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its output from the end backward, so fields go in reverse:
            // unknown bytes first and tag 1 last. This yields the same byte layout as the forward
            // encode.
            override fun encode(writer: ReverseProtoWriter, value: TrafExIndexInfo) {
                writer.writeBytes(value.unknownFields)
                TrafIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.trafInfos)
                val tfdtDecodeTime = value.tfdtDecodeTime
                if (tfdtDecodeTime != 0) INT32.encodeWithTag(writer, 6, tfdtDecodeTime)
                val flags = value.flags
                if (flags != 0) INT32.encodeWithTag(writer, 5, flags)
                val defaultSampleSize = value.defaultSampleSize
                if (defaultSampleSize != 0) INT32.encodeWithTag(writer, 4, defaultSampleSize)
                val defaultSampleDuration = value.defaultSampleDuration
                if (defaultSampleDuration != 0) INT32.encodeWithTag(writer, 3, defaultSampleDuration)
                val baseDataOffset = value.baseDataOffset
                if (baseDataOffset != 0) INT32.encodeWithTag(writer, 2, baseDataOffset)
                val trackId = value.trackId
                if (trackId != 0) INT32.encodeWithTag(writer, 1, trackId)
            }

            // Must count exactly what encode writes, with the same zero checks, because the result
            // is used as the length prefix when this message is nested. For example, trackId=5 and
            // flags=1 with all else empty gives 2 + 2 = 4.
            override fun encodedSize(value: TrafExIndexInfo): Int {
                var result = 0
                val trackId = value.trackId
                if (trackId != 0) result += INT32.encodedSizeWithTag(1, trackId)
                val baseDataOffset = value.baseDataOffset
                if (baseDataOffset != 0) result += INT32.encodedSizeWithTag(2, baseDataOffset)
                val defaultSampleDuration = value.defaultSampleDuration
                if (defaultSampleDuration != 0) result += INT32.encodedSizeWithTag(3, defaultSampleDuration)
                val defaultSampleSize = value.defaultSampleSize
                if (defaultSampleSize != 0) result += INT32.encodedSizeWithTag(4, defaultSampleSize)
                val flags = value.flags
                if (flags != 0) result += INT32.encodedSizeWithTag(5, flags)
                val tfdtDecodeTime = value.tfdtDecodeTime
                if (tfdtDecodeTime != 0) result += INT32.encodedSizeWithTag(6, tfdtDecodeTime)
                // Adds, for each entry, its key byte, its length varint and its body size as
                // reported by TrafIndexInfo.ADAPTER; an empty list adds 0.
                result += TrafIndexInfo.ADAPTER.asRepeated().encodedSizeWithTag(7, value.trafInfos)
                result += value.unknownFields.size
                return result
            }
        }
    }
}
