/*
 * Holds one protobuf message with two repeated sub-message lists and an int32 size, along with the
 * raw bytes of any tags it does not know. A message is made through the constructor or through
 * MoofMdatBuilder. newBuilder fills a builder with copies of the lists, so edits to the builder
 * never reach the source message. The companion ADAPTER turns a message into wire bytes and back
 * using tags 1, 2 and 3. A zero mdatSize is left out of the bytes and decodes back as the default
 * 0.
 */
package com.vivo.popcorn.mp4

import com.squareup.wire.internal.redactElements
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.copyOf
import com.squareup.wire.internal.newMutableList
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import java.io.IOException
import okio.ByteString

class MoofMdat(
        trafInfos: List<TrafExIndexInfo> = mutableListOf(),

        sampleToFiles: List<SampleToFile> = mutableListOf(),

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                label = WireField.Label.OMIT_IDENTITY
        )
        @JvmField
        val mdatSize: Int = 0,

        unknownFields: ByteString = ByteString.EMPTY
) : Message<MoofMdat, MoofMdat.MoofMdatBuilder>(ADAPTER, unknownFields) {

    @WireField(
            tag = 1,
            adapter = "com.vivo.popcorn.seed.PBTrafExIndexInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    /**
     * The constructor list is copied into an immutable list, so later changes to the caller's
     * list, or to a builder list passed in by build, do not show here.
     */
    @JvmField
    val trafInfos: List<TrafExIndexInfo> = immutableCopyOf("trafInfos", trafInfos)

    @WireField(
            tag = 2,
            adapter = "com.vivo.popcorn.seed.PBSampleToFile#ADAPTER",
            label = WireField.Label.REPEATED
    )
    /**
     * Same copy rule as trafInfos.
     */
    @JvmField
    val sampleToFiles: List<SampleToFile> = immutableCopyOf("sampleToFiles", sampleToFiles)

    /**
     * The lists are copied again here as mutable lists, so adding to the builder leaves this
     * message as it was.
     */
    override fun newBuilder(): MoofMdatBuilder {
        val builder = MoofMdatBuilder()
        builder.trafInfos = copyOf(trafInfos)
        builder.sampleToFiles = copyOf(sampleToFiles)
        builder.mdatSize = mdatSize
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other !is MoofMdat -> false
        // Unknown bytes are compared too, so two messages with the same known values but different
        // unrecognised tags are not equal.
        unknownFields != other.unknownFields -> false
        trafInfos != other.trafInfos -> false
        sampleToFiles != other.sampleToFiles -> false
        mdatSize != other.mdatSize -> false
        else -> true
    }

    /**
     * Folds each part in order as h = h * 37 + part, starting from the unknown-field hash. The
     * result is kept in the inherited hashCode field and reused. A stored 0 means not yet
     * computed, so a message whose mixed value is exactly 0 is recomputed on every call.
     */
    override fun hashCode(): Int = hashCode.takeIf { it != 0 }
            ?: (((unknownFields.hashCode() * 37 + trafInfos.hashCode()) * 37 +
            sampleToFiles.hashCode()) * 37 +
            mdatSize.hashCode()).apply { hashCode = this }

    override fun toString(): String = buildString {
        if (trafInfos.isNotEmpty()) {
            append(", trafInfos=")
            append(trafInfos)
        }
        if (sampleToFiles.isNotEmpty()) {
            append(", sampleToFiles=")
            append(sampleToFiles)
        }
        // mdatSize is appended unconditionally, so the buffer always starts with ", " when the
        // replace below runs, even if both lists are empty.
        append(", mdatSize=")
        append(mdatSize)
        // Swaps the leading ", " for the type prefix: with empty lists and mdatSize 5 the text is
        // PBMoofMdat{mdatSize=5}.
        replace(0, 2, "PBMoofMdat{")
        append('}')
    }

    class MoofMdatBuilder : Message.Builder<MoofMdat, MoofMdatBuilder>() {

        @JvmField
        var trafInfos: MutableList<TrafExIndexInfo> = newMutableList()
        @JvmField
        var sampleToFiles: MutableList<SampleToFile> = newMutableList()
        @JvmField
        var mdatSize: Int = 0

        /**
         * build hands over its own live lists. The constructor copies them, so the builder can
         * keep changing without affecting the built message.
         */
        override fun build(): MoofMdat = MoofMdat(trafInfos, sampleToFiles, mdatSize, buildUnknownFields())
    }

    /**
     * ADAPTER is passed to the Message base class by the constructor, so every encode and decode
     * of this type goes through it.
     */
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<MoofMdat> = object : ProtoAdapter<MoofMdat>(
                FieldEncoding.LENGTH_DELIMITED,
                MoofMdat::class,
                "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBMoofMdat",
                Syntax.PROTO_3,
                null,
                "message.proto"
        ) {
            override fun encodedSize(value: MoofMdat): Int {
                // Each list element costs a tag key, a length varint and its own encoded body. An
                // empty list adds nothing.
                var size = TrafExIndexInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.trafInfos) +
                        SampleToFile.ADAPTER.asRepeated().encodedSizeWithTag(2, value.sampleToFiles)
                // The same zero test as in both encoders keeps the reported size equal to the
                // bytes written. For mdatSize 300, the tag 3 key takes one byte and 300 takes two
                // varint bytes, adding 3.
                if (value.mdatSize != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.mdatSize)
                return value.unknownFields.size + size
            }

            @Throws(IOException::class)
            override fun encode(writer: ProtoWriter, value: MoofMdat) {
                TrafExIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.trafInfos)
                SampleToFile.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.sampleToFiles)
                if (value.mdatSize != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.mdatSize)
                writer.writeBytes(value.unknownFields)
            }

            @Throws(IOException::class)
            override fun encode(writer: ReverseProtoWriter, value: MoofMdat) {
                // The reverse writer fills its buffer from the end, so fields are given in
                // opposite order here. The output still reads tag 1, tag 2, tag 3 and then the
                // unknown bytes, as the forward encode writes it.
                writer.writeBytes(value.unknownFields)
                if (value.mdatSize != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.mdatSize)
                SampleToFile.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.sampleToFiles)
                TrafExIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.trafInfos)
            }

            // No field is marked redacted, so only the unknown fields are dropped.
            override fun redact(value: MoofMdat): MoofMdat = MoofMdat(value.trafInfos.redactElements(TrafExIndexInfo.ADAPTER), value.sampleToFiles.redactElements(SampleToFile.ADAPTER), value.mdatSize, ByteString.EMPTY)

            @Throws(IOException::class)
            override fun decode(reader: ProtoReader): MoofMdat {
                var mdatSize = 0
                val trafInfos: MutableList<TrafExIndexInfo> = newMutableList()
                val sampleToFiles: MutableList<SampleToFile> = newMutableList()
                // The token from beginMessage must be handed to endMessageAndGetUnknownFields,
                // which returns the bytes gathered by readUnknownField.
                val token = reader.beginMessage()
                while (true) {
                    // nextTag returns -1 once this message's bytes are used up.
                    when (val field = reader.nextTag()) {
                        -1 -> {
                            return MoofMdat(trafInfos, sampleToFiles, mdatSize, reader.endMessageAndGetUnknownFields(token))
                        }
                        // Each tag-1 record adds one element, so list order follows the order on
                        // the wire.
                        1 -> trafInfos.add(TrafExIndexInfo.ADAPTER.decode(reader))
                        2 -> sampleToFiles.add(SampleToFile.ADAPTER.decode(reader))
                        // If tag 3 appears more than once the last value wins. If it never
                        // appears, mdatSize stays 0.
                        3 -> mdatSize = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(field)
                    }
                }
            }
        }
    }
}
