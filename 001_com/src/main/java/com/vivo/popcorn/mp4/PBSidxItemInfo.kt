/*
 * Defines the innermost immutable proto3 message in this set, built on the Wire library, with an
 * int32 refSize, an int32 duration and an int64 sap. Lists of it are nested inside
 * PBSidxIndexInfo. It has no repeated fields, so the Builder copies plain values. The companion
 * ADAPTER skips any field equal to 0 when writing and restores 0 for any tag missing when reading.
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
import okio.ByteString

/**
 * The message that encodes the PB sidx item info.
 */
class PBSidxItemInfo(
        @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
        @JvmField
        val refSize:Int = 0,
        @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
        @JvmField
        val duration:Int = 0,
        @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
        @JvmField
        val sap:Long = 0L,
        unknownFields: ByteString = ByteString.EMPTY) : Message<PBSidxItemInfo, PBSidxItemInfo.Builder>(ADAPTER, unknownFields) {

    /**
     * The copied scalar values and unknown fields let a caller change one field and rebuild an
     * otherwise equal message.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.refSize = refSize
        builder.duration = duration
        builder.sap = sap
        builder.addUnknownFields(unknownFields)
        return builder
    }

    /**
     * The smart cast from the is check makes a separate cast unnecessary. All three fields and the
     * unknown fields must match for equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PBSidxItemInfo) return false
        val that = other
        return (unknownFields == that.unknownFields
                && refSize == that.refSize
                && duration == that.duration
                && sap == that.sap)
    }

    /**
     * Starts from the unknown-field hash and folds in refSize, duration and the hash of sap. The
     * cached value is reused unless the total is 0.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + refSize
            result = result * 37 + duration
            result = result * 37 + sap.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * All three fields are always printed, so the leading ", " that replace overwrites is always
     * there.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(", refSize=").append(refSize)
        builder.append(", duration=").append(duration)
        builder.append(", sap=").append(sap)
        return builder.replace(0, 2, "PBSidxItemInfo{").append('}').toString()
    }

    class Builder : Message.Builder<PBSidxItemInfo, Builder>() {
        @JvmField
        var refSize:Int = 0

        @JvmField
        var duration:Int = 0

        @JvmField
        var sap:Long = 0L

        /**
         * Builds a new message from the current builder values and its collected unknown fields.
         * The builder keeps its state afterwards.
         */
        override fun build(): PBSidxItemInfo {
            return PBSidxItemInfo(
                    refSize = refSize,
                    duration = duration,
                    sap = sap,
                    unknownFields = buildUnknownFields())
        }
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PBSidxItemInfo> = object : ProtoAdapter<PBSidxItemInfo>(
                FieldEncoding.LENGTH_DELIMITED,
                PBSidxItemInfo::class,
                "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSidxItemInfo",
                Syntax.PROTO_3,
                null,
                "message.proto"
        ) {

            // The zero guards mirror those in encode, so the sizes agree. An item with refSize 5,
            // duration 0 and sap 0 has a size of 2 bytes (1 tag byte and 1 varint byte), plus any
            // unknown bytes.
            override fun encodedSize(value: PBSidxItemInfo): Int {
                var size = 0
                if (value.refSize != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.refSize)
                if (value.duration != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.duration)
                if (value.sap != 0L) size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.sap)
                size += value.unknownFields.size
                return size
            }

            override fun encode(writer: ProtoWriter, value: PBSidxItemInfo) {
                if (value.refSize != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.refSize)
                if (value.duration != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.duration)
                if (value.sap != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.sap)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer prepends, so the order here is unknown fields, then sap, then
            // duration, then refSize. The finished bytes come out as tag 1, 2, 3 and then the
            // unknown fields, the same as the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: PBSidxItemInfo) {
                writer.writeBytes(value.unknownFields)
                if (value.sap != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.sap)
                if (value.duration != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.duration)
                if (value.refSize != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.refSize)
            }

            // Any tag other than 1 to 3 is kept by readUnknownField and handed to the constructor,
            // so re-encoding keeps data this class does not model.
            override fun decode(reader: ProtoReader): PBSidxItemInfo {
                var refSize = 0
                var duration = 0
                var sap = 0L
                val token = reader.beginMessage()
                while (true) {
                    val tag = reader.nextTag()
                    if (tag == -1) break
                    when (tag) {
                        1 -> refSize = ProtoAdapter.INT32.decode(reader)
                        2 -> duration = ProtoAdapter.INT32.decode(reader)
                        3 -> sap = ProtoAdapter.INT64.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return PBSidxItemInfo(
                        refSize = refSize,
                        duration = duration,
                        sap = sap,
                        unknownFields = reader.endMessageAndGetUnknownFields(token))
            }

            // Keeps refSize, duration and sap as they are and drops only the unknown fields.
            override fun redact(value: PBSidxItemInfo): PBSidxItemInfo = PBSidxItemInfo(
                    refSize = value.refSize,
                    duration = value.duration,
                    sap = value.sap,
                    unknownFields = ByteString.EMPTY)
        }
    }
}
