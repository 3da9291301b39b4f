/*
 * Defines an immutable proto3 message that carries four 32-bit integers describing one media data
 * fragment (duration, sample size, sample flags and sample composition time) plus any bytes the
 * decoder did not recognise. It also provides a mutable builder and a Wire adapter. The shared
 * ADAPTER handles size calculation, forward and reverse encoding, decoding and redaction. Because
 * instances cannot change, edits go through newBuilder, then field changes, then build.
 */
package com.vivo.popcorn.mp4

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import okio.Buffer
import okio.ByteString

/**
 * 描述某个媒体数据片段的数据分布情况
 */
class TrunIndexInfo(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
    )
    @JvmField
    val duration: Int,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
    )
    @JvmField
    val sampleSize: Int,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
    )
    @JvmField
    val sampleFlags: Int,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
    )
    @JvmField
    val sampleCts: Int,
    unknownFields: ByteString
) : Message<TrunIndexInfo, TrunIndexInfo.Builder>(ADAPTER, unknownFields) {

    /**
     * Copies every field, including the retained unknown bytes, so calling build() on an
     * unmodified builder yields an instance equal to this one.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.duration = duration
        builder.sampleSize = sampleSize
        builder.sampleFlags = sampleFlags
        builder.sampleCts = sampleCts
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TrunIndexInfo) return false
        // Unknown fields take part in equality, so two messages with identical known values but
        // different unrecognised bytes are not equal.
        return unknownFields == other.unknownFields
                && duration == other.duration
                && sampleSize == other.sampleSize
                && sampleFlags == other.sampleFlags
                && sampleCts == other.sampleCts
    }

    override fun hashCode(): Int {
        // The hash is cached in the base-class field, where 0 means not yet computed, so a message
        // whose hash really is 0 recomputes it on every call.
        var result = super.hashCode
        if (result != 0) return result
        result = unknownFields.hashCode()
        // Folds the fields in tag order with multiplier 37; for example, an unknown-fields hash of
        // 0 and duration 2 give 2, and then sampleSize 3 gives 77.
        result = result * 37 + duration
        result = result * 37 + sampleSize
        result = result * 37 + sampleFlags
        result = result * 37 + sampleCts
        super.hashCode = result
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(", duration=").append(duration)
        builder.append(", sampleSize=").append(sampleSize)
        builder.append(", sampleFlags=").append(sampleFlags)
        builder.append(", sampleCts=").append(sampleCts)
        // Every field appends a leading ", ", so the first two characters are always that
        // separator and get swapped for the prefix, giving e.g. PBTrunIndexInfo{duration=5,
        // sampleSize=0, sampleFlags=0, sampleCts=0}.
        return builder.replace(0, 2, "PBTrunIndexInfo{").append('}')
            .toString()
    }

    /**
     * Fields start at 0, the proto3 default that the encoder leaves out, so a builder left
     * untouched builds an all-zero message.
     */
    class Builder : Message.Builder<TrunIndexInfo, Builder>() {
        @JvmField
        var duration = 0

        @JvmField
        var sampleSize = 0

        @JvmField
        var sampleFlags = 0

        @JvmField
        var sampleCts = 0

        override fun build(): TrunIndexInfo {
            return TrunIndexInfo(duration, sampleSize, sampleFlags, sampleCts, buildUnknownFields())
        }
    }

    /**
     * Encodes the four fields as varint INT32 under tags 1 to 4; a zero value is never written and
     * decodes back as 0, so zeros survive a round trip.
     */
    class Adapter2 : ProtoAdapter<TrunIndexInfo>(
        FieldEncoding.LENGTH_DELIMITED,
        TrunIndexInfo::class,
        "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBTrunIndexInfo",
        Syntax.PROTO_3,
        null,
        "message.proto"
    ) {

        override fun encodedSize(value: TrunIndexInfo): Int {
            // Starts from the raw length of the retained unknown bytes, since both encode methods
            // append them unchanged.
            var size = value.unknownFields.size

            // Zero fields add nothing, which mirrors the skips in both encode methods, so the
            // reported size matches the bytes actually written.
            if (value.duration != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.duration)
            if (value.sampleSize != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.sampleSize)
            if (value.sampleFlags != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.sampleFlags)
            if (value.sampleCts != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.sampleCts)
            return size
        }

        override fun encode(writer: ProtoWriter, value: TrunIndexInfo) {
            if (value.duration != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.duration)
            if (value.sampleSize != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.sampleSize)
            if (value.sampleFlags != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.sampleFlags)
            if (value.sampleCts != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.sampleCts)
            writer.writeBytes(value.unknownFields)
        }

        /**
         * The reverse writer emits bytes back to front, so the unknown bytes come first and tags
         * run in descending order. This yields the same layout as the forward encoder: tags 1 to
         * 4, then the unknown fields.
         */
        override fun encode(writer: ReverseProtoWriter, value: TrunIndexInfo) {
            writer.writeBytes(value.unknownFields)
            if (value.sampleCts != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.sampleCts)
            if (value.sampleFlags != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.sampleFlags)
            if (value.sampleSize != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.sampleSize)
            if (value.duration != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.duration)
        }

        // No field is marked redacted, so only the unknown fields are dropped.
        override fun redact(value: TrunIndexInfo): TrunIndexInfo = TrunIndexInfo(value.duration, value.sampleSize, value.sampleFlags, value.sampleCts, ByteString.EMPTY)

        override fun decode(reader: ProtoReader): TrunIndexInfo {
            var duration = 0
            var sampleSize = 0
            var sampleFlags = 0
            var sampleCts = 0
            // Tags may arrive in any order or repeat; each assignment overwrites, so the last
            // occurrence of a tag wins and absent tags stay 0.
            val token = reader.beginMessage()
            while (true) {
                when (val tag = reader.nextTag()) {
                    -1 -> break
                    1 -> duration = ProtoAdapter.INT32.decode(reader)
                    2 -> sampleSize = ProtoAdapter.INT32.decode(reader)
                    3 -> sampleFlags = ProtoAdapter.INT32.decode(reader)
                    4 -> sampleCts = ProtoAdapter.INT32.decode(reader)
                    else -> reader.readUnknownField(tag)
                }
            }
            // Gathers the bytes of every unrecognised tag skipped in the loop so they survive a
            // decode followed by an encode.
            val bytes = reader.endMessageAndGetUnknownFields(token)
            var ops: Buffer? = null
            // Only non-empty unknown bytes are copied through a buffer; otherwise the message
            // receives ByteString.EMPTY.
            if (bytes.size > 0) {
                ops = Buffer()
                ops.write(ByteString.EMPTY)
                ops.write(bytes)
            }
            return TrunIndexInfo(
                duration, sampleSize, sampleFlags, sampleCts,
                ops?.readByteString() ?: ByteString.EMPTY
            )
        }
    }

    companion object {
        /**
         * Single adapter instance that every TrunIndexInfo passes to the Message base constructor.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<TrunIndexInfo> = Adapter2()
    }
}
