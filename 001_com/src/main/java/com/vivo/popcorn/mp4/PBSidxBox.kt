/*
 * Defines an immutable protobuf message, built on the Wire library, that holds a list of
 * PBSidxIndexInfo entries under field tag 1 and keeps any unknown fields read from the wire.
 * Instances come from the constructor, from Builder.build or from ADAPTER.decode. The companion
 * ADAPTER turns the message into bytes and back, and hands each list element to
 * PBSidxIndexInfo.ADAPTER.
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
 * The message that holds the PB sidx index infos.
 */
class PBSidxBox(
        sidxInfos: kotlin.collections.List<PBSidxIndexInfo> = listOf(),
        unknownFields: ByteString = ByteString.EMPTY) : Message<PBSidxBox, PBSidxBox.Builder>(ADAPTER, unknownFields) {

    /**
     * The constructor argument is copied with immutableCopyOf, so later edits to the caller's or
     * the Builder's list do not change this message.
     */
    @field:WireField(tag = 1, adapter = "com.vivo.popcorn.seed.PBSidxIndexInfo#ADAPTER", label = WireField.Label.REPEATED)
    @JvmField
    val sidxInfos: kotlin.collections.List<PBSidxIndexInfo> = immutableCopyOf("sidxInfos", sidxInfos)

    /**
     * Gives the builder a fresh mutable copy of the list so that builder edits leave this message
     * untouched. The unknown fields are carried over so that a rebuilt message still encodes them.
     */
    override fun newBuilder(): Builder {
        val builder = Builder()
        builder.sidxInfos = copyOf(sidxInfos)
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PBSidxBox) return false
        val that = other as PBSidxBox?
        return unknownFields == that!!.unknownFields && sidxInfos == that.sidxInfos
    }

    /**
     * The hash is cached in the inherited hashCode field, where 0 means not yet computed. A hash
     * that works out to exactly 0 is recomputed on every call.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + sidxInfos.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * Each part begins with ", " and replace(0, 2, ...) swaps the first one for "PBSidxBox{". With
     * an empty list the builder is empty, the end index is clamped to 0, and the result is
     * "PBSidxBox{}".
     */
    override fun toString(): String {
        val builder = StringBuilder()
        if (sidxInfos.isNotEmpty()) builder.append(", sidxInfos=").append(sidxInfos)
        return builder.replace(0, 2, "PBSidxBox{").append('}').toString()
    }

    class Builder : Message.Builder<PBSidxBox, Builder>() {
        @JvmField
        var sidxInfos: kotlin.collections.MutableList<PBSidxIndexInfo> = newMutableList()

        override fun build(): PBSidxBox {
            return PBSidxBox(
                    sidxInfos = sidxInfos,
                    unknownFields = buildUnknownFields())
        }
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PBSidxBox> = object : ProtoAdapter<PBSidxBox>(
                FieldEncoding.LENGTH_DELIMITED,
                PBSidxBox::class,
                "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSidxBox",
                Syntax.PROTO_3,
                null,
                "message.proto"
        ) {

            override fun encodedSize(value: PBSidxBox): Int {
                var size = 0
                size += PBSidxIndexInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.sidxInfos)
                size += value.unknownFields.size
                return size
            }

            override fun encode(writer: ProtoWriter, value: PBSidxBox) {
                PBSidxIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.sidxInfos)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so fields go in reverse order,
            // with unknown fields first, to come out in the same order as the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: PBSidxBox) {
                writer.writeBytes(value.unknownFields)
                PBSidxIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.sidxInfos)
            }

            // Reads until nextTag returns -1. Each tag 1 record appends one element, so entries
            // spread over many records are all kept, in order.
            override fun decode(reader: ProtoReader): PBSidxBox {
                val sidxInfos = mutableListOf<PBSidxIndexInfo>()
                val token = reader.beginMessage()
                while (true) {
                    val tag = reader.nextTag()
                    if (tag == -1) break
                    when (tag) {
                        1 -> sidxInfos.add(PBSidxIndexInfo.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return PBSidxBox(
                        sidxInfos = sidxInfos,
                        unknownFields = reader.endMessageAndGetUnknownFields(token))
            }

            // Returns a copy with the unknown fields dropped. The list elements pass through
            // unchanged.
            override fun redact(value: PBSidxBox): PBSidxBox = PBSidxBox(sidxInfos = value.sidxInfos, unknownFields = ByteString.EMPTY)
        }
    }
}
