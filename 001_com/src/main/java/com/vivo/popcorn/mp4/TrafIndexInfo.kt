/*
 * Holds the element type of TrafExIndexInfo.trafInfos as a proto3 message: four 32-bit integers
 * plus a repeated list of TrunIndexInfo entries, with protobuf encoding and decoding in ADAPTER.
 * The layout mirrors TrafExIndexInfo one level down. newBuilder() and Builder.build() copy values
 * between the immutable message and a mutable builder, and decode gathers tags into locals before
 * constructing. Encode and encodedSize skip zero scalars and hand each nested entry to
 * TrunIndexInfo.ADAPTER. Unrecognized tags survive a decode and re-encode through unknownFields.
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
 * Nothing in this class ties trunEntryCount to truns.size; decode takes each from its own tag, so
 * the two values are independent.
 */
class TrafIndexInfo(
    @field:WireField(
        tag = 1,
        label = WireField.Label.OMIT_IDENTITY,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val firstTrunFlags: Int,

    @field:WireField(
        tag = 2,
        label = WireField.Label.OMIT_IDENTITY,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val firstTrunDataOffset: Int,

    @field:WireField(
        tag = 3,
        label = WireField.Label.OMIT_IDENTITY,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val firstTrunSampleFlags: Int,

    @field:WireField(
        tag = 4,
        label = WireField.Label.OMIT_IDENTITY,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @JvmField
    val trunEntryCount: Int,

    truns: List<TrunIndexInfo>,

    unknown: ByteString
) : Message<TrafIndexInfo, TrafIndexInfo.Builder>(ADAPTER, unknown) {

    /**
     * Repeated tag 5: each element is one length-delimited TrunIndexInfo, kept in the order it
     * appeared on the wire.
     */
    @field:WireField(
        tag = 5,
        label = WireField.Label.REPEATED,
        adapter = "com.vivo.popcorn.seed.PBTrunIndexInfo#ADAPTER"
    )
    /**
     * An unmodifiable copy is taken at construction, so a decoded message never shares the
     * decoder's working list.
     */
    @JvmField
    val truns: List<TrunIndexInfo> = immutableCopyOf("truns", truns)

    /**
     * Gives truns a fresh mutable copy and carries unknownFields over, so editing the builder
     * never alters this message.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.firstTrunFlags = firstTrunFlags
        builder.firstTrunDataOffset = firstTrunDataOffset
        builder.firstTrunSampleFlags = firstTrunSampleFlags
        builder.trunEntryCount = trunEntryCount
        builder.truns = copyOf(truns)
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * Element order counts for truns, since List equality compares position by position, and
     * unknown bytes must match as well.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TrafIndexInfo) return false
        return unknownFields == other.unknownFields
                && firstTrunFlags == other.firstTrunFlags
                && firstTrunDataOffset == other.firstTrunDataOffset
                && firstTrunSampleFlags == other.firstTrunSampleFlags
                && trunEntryCount == other.trunEntryCount
                && truns == other.truns
    }

    /**
     * Computed once into the base-class hashCode field and reused, unless the result is 0, in
     * which case it is recomputed on each call.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + firstTrunFlags
            result = result * 37 + firstTrunDataOffset
            result = result * 37 + firstTrunSampleFlags
            result = result * 37 + trunEntryCount
            result = result * 37 + truns.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * The four scalars are always printed, truns only when non-empty; firstTrunFlags=1 with all
     * else zero and no truns prints PBTrafIndexInfo{firstTrunFlags=1, firstTrunDataOffset=0,
     * firstTrunSampleFlags=0, trunEntryCount=0}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "firstTrunFlags=$firstTrunFlags"
        result += "firstTrunDataOffset=$firstTrunDataOffset"
        result += "firstTrunSampleFlags=$firstTrunSampleFlags"
        result += "trunEntryCount=$trunEntryCount"
        if (truns.isNotEmpty()) result += "truns=$truns"
        return result.joinToString(prefix = "PBTrafIndexInfo{", separator = ", ", postfix = "}")
    }

    /**
     * All fields start at 0 or an empty list, matching what decode produces when the corresponding
     * tags are absent.
     */
    class Builder : Message.Builder<TrafIndexInfo, Builder>() {

        @JvmField
        var firstTrunFlags: Int = 0

        @JvmField
        var firstTrunDataOffset: Int = 0

        @JvmField
        var firstTrunSampleFlags: Int = 0

        @JvmField
        var trunEntryCount: Int = 0

        /**
         * Held by reference until build(), which passes it to the constructor for copying.
         */
        @JvmField
        var truns: List<TrunIndexInfo> = newMutableList()
        override fun build(): TrafIndexInfo {
            return TrafIndexInfo(
                firstTrunFlags = firstTrunFlags,
                firstTrunDataOffset = firstTrunDataOffset,
                firstTrunSampleFlags = firstTrunSampleFlags,
                trunEntryCount = trunEntryCount,
                truns = truns,
                unknown = buildUnknownFields()
            )
        }
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TrafIndexInfo> = object : ProtoAdapter<TrafIndexInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            TrafIndexInfo::class,
            "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBTrafIndexInfo",
            Syntax.PROTO_3,
            null,
            "message.proto"
        ) {
            // No field is marked redacted, so only the unknown fields are dropped.
            override fun redact(value: TrafIndexInfo): TrafIndexInfo = TrafIndexInfo(value.firstTrunFlags, value.firstTrunDataOffset, value.firstTrunSampleFlags, value.trunEntryCount, value.truns.redactElements(TrunIndexInfo.ADAPTER), ByteString.EMPTY)

            // Missing tags leave their local at 0 and truns empty. Each tag 5 is parsed by
            // TrunIndexInfo.ADAPTER within its own length prefix, and unrecognized tags are kept
            // raw.
            override fun decode(reader: ProtoReader): TrafIndexInfo {
                var firstTrunFlags: Int = 0
                var firstTrunDataOffset: Int = 0
                var firstTrunSampleFlags: Int = 0
                var trunEntryCount: Int = 0
                val truns = newMutableList<TrunIndexInfo>()
                val token = reader.beginMessage()
                while (true) {
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        1 -> firstTrunFlags = INT32.decode(reader)
                        2 -> firstTrunDataOffset = INT32.decode(reader)
                        3 -> firstTrunSampleFlags = INT32.decode(reader)
                        4 -> trunEntryCount = INT32.decode(reader)
                        5 -> truns.add(TrunIndexInfo.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Closes the message opened by beginMessage; it must use the same token and come
                // after the loop has seen -1.
                val unknown = reader.endMessageAndGetUnknownFields(token)
                return TrafIndexInfo(
                    firstTrunFlags = firstTrunFlags,
                    firstTrunDataOffset = firstTrunDataOffset,
                    firstTrunSampleFlags = firstTrunSampleFlags,
                    trunEntryCount = trunEntryCount,
                    truns = truns,
                    unknown = unknown
                )
            }

            // Writes tags 1 to 5 in ascending order, skipping zero scalars, then appends the
            // preserved unknown bytes.
            override fun encode(writer: ProtoWriter, value: TrafIndexInfo) {
                val firstTrunFlags = value.firstTrunFlags
                if (firstTrunFlags != 0) INT32.encodeWithTag(writer, 1, firstTrunFlags)
                val firstTrunDataOffset = value.firstTrunDataOffset
                if (firstTrunDataOffset != 0) INT32.encodeWithTag(writer, 2, firstTrunDataOffset)
                val firstTrunSampleFlags = value.firstTrunSampleFlags
                if (firstTrunSampleFlags != 0) INT32.encodeWithTag(writer, 3, firstTrunSampleFlags)
                val trunEntryCount = value.trunEntryCount
                if (trunEntryCount != 0) INT32.encodeWithTag(writer, 4, trunEntryCount)
                // An empty list writes nothing, so a message with all-zero scalars and no truns
                // encodes to only its unknown bytes.
                TrunIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.truns)
                writer.writeBytes(value.unknownFields)
            }

            // Same bytes as the forward encode, but emitted back to front as ReverseProtoWriter
            // requires: unknown bytes first, tag 1 last.
            override fun encode(writer: ReverseProtoWriter, value: TrafIndexInfo) {
                writer.writeBytes(value.unknownFields)
                TrunIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.truns)
                val trunEntryCount = value.trunEntryCount
                if (trunEntryCount != 0) INT32.encodeWithTag(writer, 4, trunEntryCount)
                val firstTrunSampleFlags = value.firstTrunSampleFlags
                if (firstTrunSampleFlags != 0) INT32.encodeWithTag(writer, 3, firstTrunSampleFlags)
                val firstTrunDataOffset = value.firstTrunDataOffset
                if (firstTrunDataOffset != 0) INT32.encodeWithTag(writer, 2, firstTrunDataOffset)
                val firstTrunFlags = value.firstTrunFlags
                if (firstTrunFlags != 0) INT32.encodeWithTag(writer, 1, firstTrunFlags)
            }

            // Has to match encode byte for byte, since a parent message uses it as this entry's
            // length prefix. For example, trunEntryCount=2 and one truns entry with a 3-byte body
            // gives 2 for tag 4, plus 1 key + 1 length + 3 body, which is 7.
            override fun encodedSize(value: TrafIndexInfo): Int {
                var result = 0
                val firstTrunFlags = value.firstTrunFlags
                if (firstTrunFlags != 0) result += INT32.encodedSizeWithTag(1, firstTrunFlags)
                val firstTrunDataOffset = value.firstTrunDataOffset
                if (firstTrunDataOffset != 0) result += INT32.encodedSizeWithTag(2, firstTrunDataOffset)
                val firstTrunSampleFlags = value.firstTrunSampleFlags
                if (firstTrunSampleFlags != 0) result += INT32.encodedSizeWithTag(3, firstTrunSampleFlags)
                val trunEntryCount = value.trunEntryCount
                if (trunEntryCount != 0) result += INT32.encodedSizeWithTag(4, trunEntryCount)
                result += TrunIndexInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, value.truns)
                result += value.unknownFields.size
                return result
            }
        }
    }
}
