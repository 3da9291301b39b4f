/*
 * Pairs two int32 values, filePos and offset, as a protobuf message that also keeps the raw bytes
 * of any tags it does not recognise. Its ADAPTER writes each value only when it is non-zero, and
 * decode starts both at 0, so a zero survives a round trip as an absent tag. newBuilder and
 * SampleToFileBuilder carry the two values and the unknown bytes between message and builder in
 * both directions.
 */
package com.vivo.popcorn.mp4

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

class SampleToFile(
        @JvmField
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                label = WireField.Label.OMIT_IDENTITY
        )
        val filePos: Int = 0,


        /**
         * 实际文件偏移
         */
        @JvmField
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                label = WireField.Label.OMIT_IDENTITY
        )
        val offset: Int = 0,


        unknownFields: ByteString = ByteString.EMPTY
) : Message<SampleToFile, SampleToFile.SampleToFileBuilder>(ADAPTER, unknownFields) {
    /**
     * Carries the unknown bytes over too, so a message rebuilt from this builder encodes them
     * again.
     */
    override fun newBuilder(): SampleToFileBuilder {
        val builder = SampleToFileBuilder()
        builder.filePos = filePos
        builder.offset = offset
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other !is SampleToFile -> false
        // Unknown bytes take part in equality, so two records with equal positions but different
        // unrecognised tags are not equal.
        unknownFields != other.unknownFields -> false
        filePos != other.filePos -> false
        offset != other.offset -> false
        else -> true
    }

    /**
     * For an Int, hashCode is the value itself, so adding filePos directly matches
     * offset.hashCode(). With unknown hash U, filePos 2 and offset 3 the result is (U * 37 + 2) *
     * 37 + 3. It is cached in the inherited field unless it comes out as 0.
     */
    override fun hashCode(): Int = hashCode.takeIf { it != 0 }
            ?: ((unknownFields.hashCode() * 37 + filePos) * 37 + offset.hashCode())
            .apply { hashCode = this }

    /**
     * Both fields are always appended, so the buffer begins with ", " before the replace.
     */
    override fun toString(): String = buildString {
        append(", file_pos=")
        append(filePos)
        append(", offset=")
        append(offset)
        // filePos 2 and offset 3 give PBSampleToFile{file_pos=2, offset=3}.
        replace(0, 2, "PBSampleToFile{")
        append('}')
    }

    class SampleToFileBuilder : Message.Builder<SampleToFile, SampleToFileBuilder>() {
        @JvmField
        var filePos: Int = 0
        @JvmField
        var offset: Int = 0
        /**
         * Fields are passed in constructor order, filePos then offset.
         */
        override fun build(): SampleToFile = SampleToFile(filePos, offset, buildUnknownFields())
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<SampleToFile> = object : ProtoAdapter<SampleToFile>(
                FieldEncoding.LENGTH_DELIMITED,
                SampleToFile::class,
                "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSampleToFile",
                Syntax.PROTO_3, null, "message.proto"
        ) {
            // Uses the same skip-on-zero rule as both encoders, so the size matches the bytes
            // written. filePos 2 costs one key byte plus one varint byte, and offset 300 costs one
            // plus two, giving 5 before the unknown bytes.
            override fun encodedSize(value: SampleToFile): Int {
                var size = 0
                if (value.filePos != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.filePos)
                if (value.offset != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.offset)
                return value.unknownFields.size + size
            }

            @Throws(IOException::class)
            override fun encode(writer: ProtoWriter, value: SampleToFile) {
                if (value.filePos != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.filePos)
                if (value.offset != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset)
                writer.writeBytes(value.unknownFields)
            }

            @Throws(IOException::class)
            override fun encode(writer: ReverseProtoWriter, value: SampleToFile) {
                // The reverse writer builds from the end, so unknown bytes go in first and tag 1
                // last, giving the same byte order as the forward encoder.
                writer.writeBytes(value.unknownFields)
                if (value.offset != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset)
                if (value.filePos != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.filePos)
            }

            // No field is marked redacted, so only the unknown fields are dropped.
            override fun redact(value: SampleToFile): SampleToFile = SampleToFile(value.filePos, value.offset, ByteString.EMPTY)

            @Throws(IOException::class)
            override fun decode(reader: ProtoReader): SampleToFile {
                var filePos = 0
                var offset = 0
                // The token must be passed to endMessageAndGetUnknownFields, which returns what
                // readUnknownField kept.
                val token = reader.beginMessage()
                while (true) {
                    // The loop ends only when nextTag returns -1. A repeated tag overwrites the
                    // earlier value, and a missing one leaves 0.
                    when (val field = reader.nextTag()) {
                        -1 -> return SampleToFile(filePos, offset, reader.endMessageAndGetUnknownFields(token))
                        1 -> filePos = ProtoAdapter.INT32.decode(reader)
                        2 -> offset = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(field)
                    }
                }
            }
        }
    }
}
