/*
 * Defines an immutable proto3 message, built on the Wire library, with two int64 fields
 * (timeScale, presentationTime), two int32 fields (traceId, firstOffset) and a repeated list of
 * PBSidxItemInfo under tag 5. Scalar fields equal to 0 are left off the wire, and decoding gives
 * back 0 for any absent field, so a zero value and a missing one cannot be told apart. Builder
 * holds mutable copies of the fields, and build turns them into a message with an immutable list.
 * The companion ADAPTER works out the size, encodes in forward or reverse order, and decodes,
 * handing list elements to PBSidxItemInfo.ADAPTER.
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
import okio.ByteString

/**
 * The message that encodes the PB sidx index info.
 */
class PBSidxIndexInfo(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
        @JvmField
        val timeScale:Long = 0L,
        @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
        @JvmField
        val presentationTime:Long = 0L,
        @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
        @JvmField
        val traceId:Int = 0,
        @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
        @JvmField
        val firstOffset:Int = 0,
        sidxItemInfos:kotlin.collections.List<PBSidxItemInfo> = listOf(),
        unknownFields: ByteString = ByteString.EMPTY) : Message<PBSidxIndexInfo, PBSidxIndexInfo.Builder>(ADAPTER, unknownFields) {

    /**
     * Stored as an immutable copy of the constructor argument, so the Builder's mutable list can
     * be changed after build without affecting the message.
     */
    @field:WireField(tag = 5, adapter = "com.vivo.popcorn.seed.PBSidxItemInfo#ADAPTER", label = WireField.Label.REPEATED)
    @JvmField
    val sidxItemInfos:kotlin.collections.List<PBSidxItemInfo> = immutableCopyOf("sidxItemInfos", sidxItemInfos)

    /**
     * Copies every scalar field and a fresh mutable copy of sidxItemInfos, together with the
     * unknown fields, so the result can be edited and rebuilt into an equal message.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.timeScale = timeScale
        builder.presentationTime = presentationTime
        builder.traceId = traceId
        builder.firstOffset = firstOffset
        builder.sidxItemInfos = copyOf(sidxItemInfos)
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * Unknown fields take part in equality, so two messages with the same known values differ if
     * one was decoded with extra tags.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PBSidxIndexInfo) return false
        val that = other as PBSidxIndexInfo?
        return (unknownFields == that!!.unknownFields
                && timeScale == that.timeScale
                && presentationTime == that.presentationTime
                && traceId == that.traceId
                && firstOffset == that.firstOffset
                && sidxItemInfos == that.sidxItemInfos)
    }

    /**
     * Mixes each field into the running value with a multiplier of 37, and Int overflow simply
     * wraps. The Long fields go through Long.hashCode, while the Int fields are added directly.
     * The result is cached unless it comes out as 0.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + timeScale.hashCode()
            result = result * 37 + presentationTime.hashCode()
            result = result * 37 + traceId
            result = result * 37 + firstOffset
            result = result * 37 + sidxItemInfos.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * Unlike the list, the four scalar fields are always printed, even when they are 0. The
     * builder therefore always starts with ", timeScale=", and that leading ", " is what replace
     * overwrites with the type name.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(", timeScale=").append(timeScale)
        builder.append(", presentationTime=").append(presentationTime)
        builder.append(", traceId=").append(traceId)
        builder.append(", firstOffset=").append(firstOffset)
        if (sidxItemInfos.isNotEmpty()) builder.append(", sidxItemInfos=").append(sidxItemInfos)
        return builder.replace(0, 2, "PBSidxIndexInfo{").append('}').toString()
    }

    /**
     * The fields are public and mutable and start at the proto3 defaults. Nothing is checked
     * before build.
     */
    class Builder : Message.Builder<PBSidxIndexInfo, Builder>() {
        @JvmField
        var timeScale:Long = 0L

        @JvmField
        var presentationTime:Long = 0L

        @JvmField
        var traceId:Int = 0

        @JvmField
        var firstOffset:Int = 0

        @JvmField
        var sidxItemInfos:kotlin.collections.MutableList<PBSidxItemInfo> = newMutableList()

        /**
         * Passes the builder's list to the constructor, where it is copied, so this builder can be
         * reused after build.
         */
        override fun build(): PBSidxIndexInfo {
            return PBSidxIndexInfo(
                    timeScale = timeScale,
                    presentationTime = presentationTime,
                    traceId = traceId,
                    firstOffset = firstOffset,
                    sidxItemInfos = sidxItemInfos,
                    unknownFields = buildUnknownFields())
        }
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PBSidxIndexInfo> = object : ProtoAdapter<PBSidxIndexInfo>(
                FieldEncoding.LENGTH_DELIMITED,
                PBSidxIndexInfo::class,
                "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSidxIndexInfo",
                Syntax.PROTO_3,
                null,
                "message.proto"
        ) {

            // Must match encode exactly, because an enclosing writer uses it for the length
            // prefix. For example, a timeScale of 300 adds 3 bytes: 1 for the tag and 2 for the
            // varint. A negative firstOffset such as -1 costs 11 bytes, because int32 negatives
            // are sign-extended to a 10-byte varint.
            override fun encodedSize(value: PBSidxIndexInfo): Int {
                var size = 0
                if (value.timeScale != 0L) size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.timeScale)
                if (value.presentationTime != 0L) size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.presentationTime)
                if (value.traceId != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.traceId)
                if (value.firstOffset != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.firstOffset)
                // The repeated field has no zero guard. An empty list adds 0 bytes, and each
                // element adds its own tag, length and body.
                size += PBSidxItemInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, value.sidxItemInfos)
                size += value.unknownFields.size
                return size
            }

            override fun encode(writer: ProtoWriter, value: PBSidxIndexInfo) {
                if (value.timeScale != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeScale)
                if (value.presentationTime != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.presentationTime)
                if (value.traceId != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.traceId)
                if (value.firstOffset != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.firstOffset)
                PBSidxItemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.sidxItemInfos)
                writer.writeBytes(value.unknownFields)
            }

            // Writes the fields in exactly the reverse of the forward encode, because the reverse
            // writer prepends. Reordering these lines would change the byte order relative to
            // encode.
            override fun encode(writer: ReverseProtoWriter, value: PBSidxIndexInfo) {
                writer.writeBytes(value.unknownFields)
                PBSidxItemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.sidxItemInfos)
                if (value.firstOffset != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.firstOffset)
                if (value.traceId != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.traceId)
                if (value.presentationTime != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.presentationTime)
                if (value.timeScale != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeScale)
            }

            // Locals start at the proto3 defaults, so any tag missing from the input leaves its
            // field at 0 or an empty list.
            override fun decode(reader: ProtoReader): PBSidxIndexInfo {
                var timeScale = 0L
                var presentationTime = 0L
                var traceId = 0
                var firstOffset = 0
                val sidxItemInfos = mutableListOf<PBSidxItemInfo>()
                val token = reader.beginMessage()
                while (true) {
                    val tag = reader.nextTag()
                    if (tag == -1) break
                    when (tag) {
                        // If a scalar tag appears more than once, the last value read wins,
                        // whereas tag 5 adds another element each time.
                        1 -> timeScale = ProtoAdapter.INT64.decode(reader)
                        2 -> presentationTime = ProtoAdapter.INT64.decode(reader)
                        3 -> traceId = ProtoAdapter.INT32.decode(reader)
                        4 -> firstOffset = ProtoAdapter.INT32.decode(reader)
                        5 -> sidxItemInfos.add(PBSidxItemInfo.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return PBSidxIndexInfo(
                        timeScale = timeScale,
                        presentationTime = presentationTime,
                        traceId = traceId,
                        firstOffset = firstOffset,
                        sidxItemInfos = sidxItemInfos,
                        unknownFields = reader.endMessageAndGetUnknownFields(token))
            }

            // Copies all known fields unchanged, including the nested items, and clears only the
            // unknown fields.
            override fun redact(value: PBSidxIndexInfo): PBSidxIndexInfo = PBSidxIndexInfo(
                    timeScale = value.timeScale,
                    presentationTime = value.presentationTime,
                    traceId = value.traceId,
                    firstOffset = value.firstOffset,
                    sidxItemInfos = value.sidxItemInfos,
                    unknownFields = ByteString.EMPTY)
        }
    }
}
